/*
 * Holds one finance record in fields that are read only through getters, since there are no
 * setters, and picks the adapter that draws its row. The list asks getViewHandlerName for a class
 * name, and the record's type string alone decides which of four adapters it gets.
 */
package com.renbetec.finance.bean;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.finance.adapter.ConvertRecordAdapter;
import com.renbetec.finance.adapter.DepositRecordAdapter;
import com.renbetec.finance.adapter.LegalRecordAdapter;
import com.renbetec.finance.adapter.WithdrawRecordAdapter;

/**
 * One finance record (deposit, withdrawal or transfer between accounts); its type picks the row
 * that shows it.
 */
public class FinanceRecordItem implements ItemModel {
    private long id;
    private long transactionId;
    private String type;
    private String state;
    private String currency;
    private String amount;
    private long updatedAt;
    private String toAddress;
    private String errorMsg;

    public long getId() {
        return id;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String getViewHandlerName() {
        // The literal is compared against type, so a null or unknown type matches no branch and
        // ends at ConvertRecordAdapter. For example, "withdraw-legal" misses the two virtual
        // checks and goes to LegalRecordAdapter.
        if ("deposit-virtual".equals(type)) {
            return DepositRecordAdapter.class.getName();
        }
        if ("withdraw-virtual".equals(type)) {
            return WithdrawRecordAdapter.class.getName();
        }
        if ("withdraw-legal".equals(type) || "deposit-legal".equals(type)) {
            return LegalRecordAdapter.class.getName();
        }
        // Any type other than the four named strings, including null, lands here.
        return ConvertRecordAdapter.class.getName();
    }
}
