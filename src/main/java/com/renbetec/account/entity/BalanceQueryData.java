package com.renbetec.account.entity;

import java.util.List;

/**
 * Balance of an account (GET /v1/account/accounts/{id}/balance): one entry per currency and
 * sub-account type.
 */
public class BalanceQueryData {
    private List<SubaccountQueryData> list;

    public List<SubaccountQueryData> getList() {
        return list;
    }

    /**
     * The "trade" (available) balance of the currency, "0" when the account has none.
     */
    public String getAvailableBalance(String currency) {
        if (list != null) {
            for (SubaccountQueryData data : list) {
                if (currency.equals(data.getCurrency()) && "trade".equals(data.getType())) {
                    return data.getBalance();
                }
            }
        }
        return "0";
    }
}
