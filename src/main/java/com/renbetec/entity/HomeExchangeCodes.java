package com.renbetec.entity;

import java.util.List;

/**
 * The market codes list: every tradable exchange code.
 */
public class HomeExchangeCodes {
    private List<ExchangeCodes> codes;

    public List<ExchangeCodes> getCodes() {
        return codes;
    }
}
