/*
 * Rx callback bound to one IndexPresenter that hands each list the subscribed stream emits to the
 * presenter's saveLocalCodes. No filtering or copying happens here.
 */
package com.renbetec.index.presenter;

import java.util.List;

import rx.functions.Action1;

final class ListLoadAction implements Action1<List> {
    private final IndexPresenter presenter;

    private ListLoadAction(final IndexPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1<List> create(final IndexPresenter presenter) {
        return new ListLoadAction(presenter);
    }

    @Override
    public void call(final List codes) {
        presenter.saveLocalCodes(codes);
    }
}
