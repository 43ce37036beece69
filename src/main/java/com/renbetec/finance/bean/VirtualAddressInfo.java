/*
 * Holds one withdraw address for the address list, with getters and setters for id, address,
 * alias, currency and level, plus two transient fields. The presenter sets the select flag and the
 * delete listener on each item before the list binds it. getViewHandlerName always names
 * VirtualAddressAdapter.
 */
package com.renbetec.finance.bean;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.finance.adapter.VirtualAddressAdapter;

/**
 * A saved withdraw address. Only id, address, alias, currency and level travel as JSON; the select
 * flag and the delete listener are set by the list screen.
 */
public class VirtualAddressInfo implements ItemModel {
    private long id;
    private String address;
    private String alias;
    private String currency;
    private String level;
    /**
     * Marked transient so serialization skips it, and false until setIsSelect is called.
     */
    private transient boolean isSelect;
    /**
     * Transient as well, and null until setOnDeleteClickListener is called, so a freshly read item
     * carries no listener.
     */
    private transient VirtualAddressAdapter.OnDeleteClickListener onDeleteClickListener;

    public long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public VirtualAddressAdapter.OnDeleteClickListener getOnDeleteClickListener() {
        return onDeleteClickListener;
    }

    public void setOnDeleteClickListener(VirtualAddressAdapter.OnDeleteClickListener listener) {
        this.onDeleteClickListener = listener;
    }

    @Override
    public String getViewHandlerName() {
        return VirtualAddressAdapter.class.getName();
    }
}
