package com.renbetec.entity;

/**
 * One tradable exchange code as the market codes list sends it. The tag is set on the client
 * (display order); codes sort by it.
 */
public class ExchangeCodes implements Comparable<ExchangeCodes> {
    private String code;
    private String name;
    private String tradeName;
    private int isHuobi;
    private int coinType;
    private boolean futures;
    private String slowQuodation;
    private String fastQuotation;
    private String currency;
    private String currencyType;
    private int tag;

    /**
     * Whether the code of the given entry equals the given code; a null entry matches nothing.
     */
    public static boolean compareCode(ExchangeCodes codes, String code) {
        return codes != null && codes.getCode() != null && codes.getCode().equals(code);
    }

    @Override
    public int compareTo(ExchangeCodes other) {
        return tag - other.tag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTradeName() {
        return tradeName;
    }

    public int getIsHuobi() {
        return isHuobi;
    }

    public int getCoinType() {
        return coinType;
    }

    public boolean isFutures() {
        return futures;
    }

    public String getSlowQuodation() {
        return slowQuodation;
    }

    public String getFastQuotation() {
        return fastQuotation;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
