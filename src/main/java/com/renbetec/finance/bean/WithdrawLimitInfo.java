package com.renbetec.finance.bean;

/**
 * Withdraw limits of one coin and what was used of them; a negative limit means none.
 */
public class WithdrawLimitInfo {
    private String monthlyUsed;
    private String monthlyLimit;
    private String dailyUsed;
    private String dailyLimit;
    private String singleUsed;
    private String singleLimit;

    public String getMonthlyUsed() {
        return monthlyUsed;
    }

    public String getMonthlyLimit() {
        return monthlyLimit;
    }

    public String getDailyUsed() {
        return dailyUsed;
    }

    public String getDailyLimit() {
        return dailyLimit;
    }

    public String getSingleUsed() {
        return singleUsed;
    }

    public String getSingleLimit() {
        return singleLimit;
    }
}
