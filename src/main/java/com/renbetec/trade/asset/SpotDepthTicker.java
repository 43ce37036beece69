/*
 * Keeps a five-level ask/bid book plus a latest-price row for one symbol and pushes them to a view
 * as one adapter list. Two websocket callbacks decode JSON, drop messages for other symbols, and
 * refill reused row objects in place. They then rebuild the item list as asks, price row, bids.
 * `subscribe` and `toggleSubscription` set the current symbol and step and send subscribe or
 * unsubscribe messages. A task rerun every five seconds resubscribes once the connection is lost.
 * The view is held weakly and only receives updates while still referenced.
 */
package com.renbetec.trade.asset;

import com.alibaba.fastjson.JSON;
import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.util.TaskScheduler;
import com.renbetec.market.bean.MarketDetailResponse;
import com.renbetec.trade.bean.TradeBuySellData;
import com.renbetec.trade.bean.TradeDepthResponse;
import com.renbetec.trade.bean.TradeFillBean;
import com.renbetec.trade.bean.TradeOptionBean;
import com.renbetec.trade.listener.TradeDetail;
import com.renbetec.trade.presenter.TradeSpotPresenter;
import com.renbetec.websocket.WebSocketManager;
import com.renbetec.websocket.bean.MarketDepthSub;
import com.renbetec.websocket.bean.MarketDetailSub;
import com.renbetec.websocket.bean.SocketCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpotDepthTicker {

    /**
     * Depth step sent with the depth subscription; "step0" together with an empty symbol is the
     * unsubscribed state.
     */
    public String step = "step0";
    public String symbol = "";
    public TradeSpotPresenter.TradeSpotView getPresenter() {
        return this.presenterRef.get();
    }
    private WeakReference<TradeSpotPresenter.TradeSpotView> presenterRef;
    private ListAdapter<ItemModel> adapter;
    /**
     * The adapter was built on this list, so `refreshList` must change its contents in place
     * rather than replace it.
     */
    private List<ItemModel> items;
    private List<TradeFillBean> askRows;
    private List<TradeFillBean> bidRows;
    private TradeOptionBean summaryRow;
    /**
     * Previous close used to flag rises and falls; 0 means none is known for the current symbol.
     */
    private double lastClosePrice;
    private TradeDetail listener;

    public SpotDepthTicker(TradeSpotPresenter.TradeSpotView view){
        this.presenterRef = new WeakReference<>(view);
        this.items = new ArrayList<>();
        this.adapter = new ListAdapter<>(this.items);
        this.askRows = new ArrayList<>();
        this.bidRows = new ArrayList<>();
        // Five reusable rows per side; `fillRows` only updates them and never adds or removes.
        for (int i = 0; i < 5; i++){
            this.askRows.add(new TradeFillBean());
            this.bidRows.add(new TradeFillBean());
        }
        this.summaryRow = new TradeOptionBean();
    }


    private SocketCallback<TradeDepthResponse> depthSubscriber = new SocketCallback() {
        @Override
        public void onMessage(Object message) {
            handleDepth((TradeDepthResponse) message);
        }

        @Override
        public Object decode(String in) {
            return parse(in);
        }

        public TradeDepthResponse parse(String in) {
            return JSON.parseObject(in,TradeDepthResponse.class);
        }

        public void handleDepth(TradeDepthResponse resp) {
            if(resp != null){
                // Messages for any symbol other than the current one are ignored, including all
                // messages after an unsubscribe clears the symbol.
                if(resp.getSymbol().equals(symbol)){
                    TradeBuySellData tick = resp.getTick();
                    List asks = tick.getAsks();
                    List bids = tick.getBids();
                    // Leaves the previous rows unchanged when either side is missing.
                    if(asks == null || bids == null){
                        return;
                    }
                    // One maximum across both sides keeps bar widths comparable between asks and
                    // bids.
                    double maxVolume = findMaxVolume(tick);
                    fillRows(symbol, askRows, asks, maxVolume, 1);
                    fillRows(symbol, bidRows, bids, maxVolume, 0);
                    refreshList();
                }
            }
        }
    };



    private SocketCallback<MarketDetailResponse> detailSubscriber = new SocketCallback() {
        @Override
        public void onMessage(Object message) {
            handleDetail((MarketDetailResponse) message);
        }

        @Override
        public Object decode(String in) {
            return parse(in);
        }

        public MarketDetailResponse parse(String in) {
            return JSON.parseObject(in,MarketDetailResponse.class);
        }

        public void handleDetail(MarketDetailResponse resp) {
            if (resp == null || !resp.getSymbol().equals(symbol)){
                return;
            }
            double close = resp.getTick().getClose();
            // An equal close leaves the up/down flag as it was. A higher close sets it true and a
            // lower one false. After a reset the stored close is 0, so any positive close reads as
            // a rise.
            int compare = Double.compare(close, lastClosePrice);
            summaryRow.setNote(symbol);
            summaryRow.setPrice(close);
            if (compare != 0) {
                summaryRow.setChecked(compare > 0);
            }
            lastClosePrice = close;
            refreshList();
        }
    };

    // largest volume among the first five bids and asks
    private double findMaxVolume(TradeBuySellData tick) {
        // Reads volume at index 1 of at most the first five levels per side; asks are only scanned
        // when bids are present.
        double result = 0.0D;
        if (tick != null && tick.getBids() != null){
            int maxSize = Math.min(5, tick.getBids().size());
            for (int i = 0; i < maxSize; i++) {
                result = result < tick.getBids().get(i)[1]
                        ? tick.getBids().get(i)[1] : result;
            }

            if(tick != null && tick.getAsks() != null) {
                int maxAskSize = Math.min(5, tick.getAsks().size());
                for (int i = 0; i < maxAskSize; i++) {
                    result = result < tick.getAsks().get(i)[1]
                            ? tick.getAsks().get(i)[1] : result;
                }
            }
        }
        return result;
    }

    private void fillRows(String label, List<TradeFillBean> rows,List<Double[]> levels, double maxVolume, int direction) {
        int length = Math.min(5, levels.size());
        // Rows past the available levels are unselected but keep their old values.
        for (int i = 0; i < rows.size(); i++) {
            TradeFillBean row = rows.get(i);
            row.setSelected(false);
            if (i < length) {
                row.setSelected(true);
                row.setLabel(label);
                row.setAmount(levels.get(i)[0]);
                row.setMoney(levels.get(i)[1]);
                double volume = levels.get(i)[1];
                // Bar width in percent of the largest volume, truncated and floored at 1. With max
                // 8, volume 2 gives 25 and volume 0.01 gives 1. A zero max gives 1.
                int mode = (int) (Double.compare(maxVolume, 0.0D) == 0 ? 1.0D : volume * 100.0D / maxVolume);
                if (mode < 1) {
                    mode = 1;
                }
                row.setMode(mode);
                // One-based level rank, set before any reversal.
                row.setState(i + 1);
                row.setDetail(listener);
                row.setCount(direction);
            }
        }
        if (direction == 1) {
            // Rows are refilled by index before each reversal, so the ask list always ends with
            // level one, next to the price row.
            Collections.reverse(rows);
        }
    }

    public double getLastClose() {
        return lastClosePrice;
    }

    public void setListener(TradeDetail tradeDetail) {
        this.listener = tradeDetail;
    }

    public void subscribe(String symbol, String step) {
        // Does nothing unless symbol or step changes; otherwise it unsubscribes with the current
        // step, then subscribes with the new one.
        if (!this.symbol.equals(symbol) || !this.step.equals(step)) {
            applySubscription(symbol, this.step, true);
            applySubscription(symbol, step, false);
        }
    }

    public void toggleSubscription(String symbol,boolean unsubscribe) {
        applySubscription(symbol, step, unsubscribe);
    }

    private void applySubscription(String symbol, String depth, boolean unsubscribe) {
        // Without a connection for the symbol, neither state nor subscriptions change.
        if (symbol == null || WebSocketManager.getConnection(symbol) == null) {
            return;
        }

        if (!unsubscribe) {
            // The close compared with is kept only for the symbol it came from.
            if (!symbol.equals(summaryRow.getNote())) {
                lastClosePrice = 0;
            }
            this.symbol = symbol;
            this.step = depth;
        } else {
            this.symbol = "";
            this.step = "step0";
        }

        // The same callback objects serve subscribe and unsubscribe; the boolean in each message
        // says which.
        WebSocketManager.getConnection(symbol).subscribe(new MarketDepthSub(!unsubscribe, symbol, depth), depthSubscriber);
        WebSocketManager.getConnection(symbol).subscribe(new MarketDetailSub(!unsubscribe, symbol), detailSubscriber);

        if (!unsubscribe) {
            // Each subscribe schedules a connection check in five seconds; an unsubscribe cancels
            // it and shows emptied rows.
            TaskScheduler.getInstance().postDelayed(refreshTask, 5000);
        } else {
            TaskScheduler.getInstance().remove(refreshTask);
            resetRows();
            refreshList();
        }
    }

    public void resetRows() {
        for (TradeFillBean row : askRows) {
            row.resetAmounts();
        }
        for (TradeFillBean row : bidRows) {
            row.resetAmounts();
        }
        summaryRow.resetPrice();
    }

    private void refreshList() {
        // Row order is asks, price row, bids; the view is skipped once it has been collected.
        items.clear();
        items.addAll(askRows);
        items.add(summaryRow);
        items.addAll(bidRows);

        if (getPresenter() == null) {
            return;
        }
        getPresenter().showDialog(adapter);
    }

    // resubscribes when the connection is lost, otherwise checks again later
    private Runnable refreshTask = new Runnable() {
        @Override public void run() {
            // When disconnected, it resubscribes with the current symbol and step, which schedules
            // a fresh check. Otherwise it reschedules itself, so checks run until an unsubscribe
            // removes the task.
            if (!WebSocketManager.getConnection(symbol).isConnected()) {
                toggleSubscription(symbol, false);
            } else {
                TaskScheduler.getInstance().postDelayed(this, 5000);
            }
        }
    };
}
