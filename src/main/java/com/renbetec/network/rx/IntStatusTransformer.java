/*
 * Flat-maps each IntStatusResponse to its unwrapped data through IntStatusMapper. Because flatMap
 * forwards inner errors, the first failed response ends the whole stream.
 */
package com.renbetec.network.rx;

import rx.Observable;

final class IntStatusTransformer implements Observable.Transformer {

    private static final IntStatusTransformer INSTANCE = new IntStatusTransformer();

    private IntStatusTransformer() {

    }

    public static Observable.Transformer getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((Observable) o).flatMap(IntStatusMapper.getInstance());
    }
}
