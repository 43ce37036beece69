/*
 * The stand-in's market WebSocket (Java-WebSocket server): JSON text frames. "req":"kline" gets one
 * reply of history bars; "sub" kline / depth / detail subscribes (or with "subscribe":false
 * unsubscribes) a connection, which gets the current value at once and then a push whenever
 * trades (kline, detail) or the open orders (depth) of that symbol change. Every frame carries
 * "status":"ok", or "status":"error" with errCode and errMsg.
 */
package stubs.exchange;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import stubs.exchange.ExchangeState.Fail;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class MarketFeed extends WebSocketServer implements Market.Listener {
    private final ExchangeState state;
    private final Gson gson = new Gson();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    MarketFeed(ExchangeState state, InetSocketAddress address) {
        super(address);
        this.state = state;
        setReuseAddr(true);
        setDaemon(true);
        state.market.listener = this;
    }

    void startAndWait() throws IOException {
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure != null || started.getCount() > 0) {
            throw new IOException("WebSocket port not available", failure);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new LinkedHashSet<String>());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        String symbol = null;
        try {
            JsonObject m = JsonParser.parseString(text).getAsJsonObject();
            symbol = text(m, "symbol", "");
            synchronized (state) {
                if ("kline".equals(text(m, "req", ""))) {
                    JsonObject params = m.has("params") ? m.getAsJsonObject("params") : new JsonObject();
                    String period = text(params, "period", text(m, "period", "1min"));
                    int count = params.has("count") ? params.get("count").getAsInt() : 300;
                    long from = m.has("from") ? m.get("from").getAsLong() : 0;
                    conn.send(gson.toJson(ExchangeServer.map("rep", "kline", "status", "ok", "symbol", symbol,
                            "period", period, "data", state.market.klines(symbol, period, count, from))));
                } else if (m.has("sub")) {
                    String sub = text(m, "sub", "");
                    String key = sub + "|" + symbol + "|" + ("kline".equals(sub) ? text(m, "period", "1min") : "depth".equals(sub) ? text(m, "step", "step0") : "");
                    Map<String, Object> frame = frame(key);
                    Set<String> subs = conn.getAttachment();
                    if (!m.has("subscribe") || m.get("subscribe").getAsBoolean()) {
                        subs.add(key);
                        if (frame != null) {
                            conn.send(gson.toJson(frame));
                        }
                    } else {
                        subs.remove(key);
                    }
                } else {
                    throw new Fail("invalid-request", "Unknown request");
                }
            }
        } catch (Fail e) {
            conn.send(gson.toJson(ExchangeServer.map("status", "error", "symbol", symbol, "errCode", e.code, "errMsg", e.getMessage())));
        } catch (RuntimeException e) {
            conn.send(gson.toJson(ExchangeServer.map("status", "error", "symbol", symbol, "errCode", "invalid-request", "errMsg", String.valueOf(e))));
        }
    }

    private static String text(JsonObject m, String name, String fallback) {
        return m.has(name) && m.get(name).isJsonPrimitive() ? m.get(name).getAsString() : fallback;
    }

    /** The push for a subscription key "kind|symbol|period or step"; null when there is nothing yet. */
    private Map<String, Object> frame(String key) {
        String[] k = key.split("\\|", -1);
        Market market = state.market;
        switch (k[0]) {
            case "kline":
                List<Map<String, Object>> bars = market.klines(k[1], k[2], 1, 0);
                return bars.isEmpty() ? null : ExchangeServer.map("ch", "kline", "status", "ok", "symbol", k[1], "period", k[2], "tick", bars.get(0));
            case "depth":
                return ExchangeServer.map("ch", "depth", "status", "ok", "symbol", k[1], "step", k[2], "tick", market.depth(k[1], k[2]));
            case "detail":
                return ExchangeServer.map("ch", "detail", "status", "ok", "symbol", k[1], "tick", market.detail(k[1]));
            default:
                throw new Fail("invalid-request", "Unknown subscription " + k[0]);
        }
    }

    @Override
    public void changed(String symbol, boolean traded) {
        for (WebSocket conn : getConnections()) {
            Set<String> subs = conn.getAttachment();
            if (subs == null || !conn.isOpen()) {
                continue;
            }
            for (String key : subs) {
                if (key.split("\\|")[1].equals(symbol) && (traded || key.startsWith("depth|"))) {
                    Map<String, Object> frame = frame(key);
                    if (frame != null) {
                        conn.send(gson.toJson(frame));
                    }
                }
            }
        }
    }
}
