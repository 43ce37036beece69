/*
 * Applies CreateMapper through flatMap, so each upstream StringStatusResponse is replaced by the
 * IntStatusResponse its inner Observable emits; the stateless singleton is shared by all callers.
 */
package com.renbetec.network;

import rx.Observable;

final class FlatMapTransformer implements Observable.Transformer {

    private static final FlatMapTransformer INSTANCE = new FlatMapTransformer();

    private FlatMapTransformer() {

    }

    public static Observable.Transformer getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((Observable) o).flatMap(CreateMapper.getInstance());
    }
}
