/*
 * Rx Action1 that hands each emitted List, together with the map fixed at creation, to the owning
 * presenter's populateItems. Emissions that are not Lists throw ClassCastException.
 */
package com.renbetec.homemarket.exchange;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

final class MapListConsumer implements Action1 {
    private final PriceAlertPresenter owner;
    private final Map map;
    private MapListConsumer(PriceAlertPresenter presenter, Map map) {
        owner = presenter;
        this.map = map;
    }

    public static Action1 create(PriceAlertPresenter owner, Map map) {
        return new MapListConsumer(owner, map);
    }

    @Override
    public void call(Object o) {
        owner.populateItems(map, (List) o);
    }
}
