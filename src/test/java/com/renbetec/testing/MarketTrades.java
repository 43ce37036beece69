/*
 * Makes one buy on the test exchange server the way a second account would: it logs the "maker"
 * user in directly on the server's shared state, then creates a buy-limit order over HTTP and
 * places it with a second call that uses the id the first call returned. Price and amount are sent
 * as strings, so they arrive as the caller wrote them.
 */
package com.renbetec.testing;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.exchange.ExchangeServer;

/**
 * Makes a trade on the exchange replacement over its REST API: the market maker buys from the book
 * with a limit order, as another user of the exchange would.
 */
public final class MarketTrades {
    private static final MediaType JSON = MediaType.parse("application/json");

    private MarketTrades() {
    }

    public static void buy(String symbol, String price, String amount) throws IOException {
        ExchangeServer server = TestServer.start();
        String token;
        // The server's threads use the same state object, so the login runs under its lock.
        synchronized (server.state()) {
            token = server.state().login("maker", "maker1234");
        }
        Map<String, String> order = new HashMap<>();
        order.put("symbol", symbol);
        order.put("type", "buy-limit");
        order.put("price", price);
        order.put("amount", amount);
        OkHttpClient http = new OkHttpClient();
        String created = http.newCall(new Request.Builder().url(server.baseUrl() + "/v1/order/orders").header("Token", token)
                .post(RequestBody.create(JSON, new Gson().toJson(order))).build()).execute().body().string();
        // Gson reads JSON numbers in a plain Map as Double, so the id is taken through Number.
        long id = ((Number) new Gson().fromJson(created, Map.class).get("data")).longValue();
        // An order is only created by the first call; this call places it and closes the response.
        http.newCall(new Request.Builder().url(server.baseUrl() + "/v1/order/orders/" + id + "/place").header("Token", token)
                .post(RequestBody.create(JSON, "{}")).build()).execute().close();
    }
}
