package com.renbetec.finance.presenter;

import com.renbetec.network.response.StringStatusResponse;

/**
 * What WithdrawResponseMapper hands each response to.
 */
interface StatusResponsePresenter {
    Object handleStatusResponse(StringStatusResponse response);
}
