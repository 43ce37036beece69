/*
 * Flat-maps each StringStatusResponse to its unwrapped data through StringResponseMapper. Because
 * flatMap forwards inner errors, the first failed response ends the whole stream.
 */
package com.renbetec.network.rx;

import rx.Observable;

final class StringResponseTransformer implements Observable.Transformer {

    private static final StringResponseTransformer INSTANCE = new StringResponseTransformer();

    private StringResponseTransformer() {

    }

    public static Observable.Transformer getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((Observable) o).flatMap(StringResponseMapper.getInstance());
    }
}
