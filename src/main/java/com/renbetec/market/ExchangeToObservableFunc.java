/*
 * Shared, stateless Func1 that turns a list of ExchangeCodes into an Observable emitting each
 * element in list order, letting loadExchangeList flatMap one loaded list into single items it can
 * filter.
 */
package com.renbetec.market;

import com.renbetec.entity.ExchangeCodes;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ExchangeToObservableFunc implements Func1<List<ExchangeCodes>, Observable<ExchangeCodes>> {

    private static final ExchangeToObservableFunc instance = new ExchangeToObservableFunc();

    private ExchangeToObservableFunc() {
    }

    public static Func1<List<ExchangeCodes>, Observable<ExchangeCodes>> getInstance() {
        return instance;
    }

    @Override
    public Observable<ExchangeCodes> call(List list) {
        return Observable.from(list);
    }
}
