package com.renbetec.entity;

/**
 * The price alert of one exchange code: alert when the price reaches tprice (top) or falls to
 * bprice (bottom); upload marks an alert that is on and sent to the push service. Stored as JSON.
 */
public class PriceConfig {
    private String name;
    private String code;
    private String tprice;
    private String bprice;
    private boolean upload;
    private int isHuobi;
    private String currency;
    private int isBtc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTprice() {
        return tprice;
    }

    public void setTprice(String tprice) {
        this.tprice = tprice;
    }

    public String getBprice() {
        return bprice;
    }

    public void setBprice(String bprice) {
        this.bprice = bprice;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public int getIsHuobi() {
        return isHuobi;
    }

    public void setIsHuobi(int isHuobi) {
        this.isHuobi = isHuobi;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setIsBtc(int isBtc) {
        this.isBtc = isBtc;
    }
}
