/*
 * Flat-maps each IntCodeResponse to its unwrapped data through IntCodeMapper. Because flatMap
 * forwards inner errors, the first failed response ends the whole stream.
 */
package com.renbetec.network.rx;

import rx.Observable;

final class IntCodeTransformer implements Observable.Transformer {

    private static final IntCodeTransformer INSTANCE = new IntCodeTransformer();

    private IntCodeTransformer() {

    }

    public static Observable.Transformer getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((Observable) o).flatMap(IntCodeMapper.getInstance());
    }
}
