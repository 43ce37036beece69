package com.renbetec.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.Gson;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;
import com.renbetec.websocket.bean.KlineParams;
import com.renbetec.websocket.bean.KlineRequest;
import com.renbetec.websocket.bean.MarketDetailSub;
import com.renbetec.websocket.bean.ResponseCallback;
import com.renbetec.websocket.bean.SubscribeCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest {

    @Test
    public void klineReplyAndSubscriptionPushReachTheirCallbacksOnTheMainThread() {
        TestServer.start();
        Gson gson = new Gson();
        List<Map<?, ?>> replies = new ArrayList<>();
        List<Map<?, ?>> pushes = new ArrayList<>();
        WebSocketManager.getClient("ethcny").send(new KlineRequest("ethcny", "1min", KlineParams.of("1min", 10), 0L),
                new ResponseCallback<Map<?, ?>>() {
                    @Override
                    public Map<?, ?> parseMessage(String message) {
                        return gson.fromJson(message, Map.class);
                    }

                    @Override
                    public void onMessage(Map<?, ?> message) {
                        assertSame(Looper.getMainLooper(), Looper.myLooper());
                        replies.add(message);
                    }
                });
        WebSocketManager.forSymbol("ethcny").subscribe(new MarketDetailSub(true, "ethcny"), new SubscribeCallback<Map<?, ?>>() {
            @Override
            public Map<?, ?> parse(String message) {
                return gson.fromJson(message, Map.class);
            }

            @Override
            public void onResponse(Map<?, ?> message) {
                pushes.add(message);
            }
        });
        MainLooperWait.until("kline reply and detail push", () -> !replies.isEmpty() && !pushes.isEmpty());

        assertEquals("kline", replies.get(0).get("rep"));
        assertEquals(10, ((List<?>) replies.get(0).get("data")).size());
        assertEquals("detail", pushes.get(0).get("ch"));
        assertTrue((Double) ((Map<?, ?>) pushes.get(0).get("tick")).get("close") > 0);
        assertEquals(1, replies.size());
        assertTrue(WebSocketManager.getConnection("ethcny").isConnected());
    }
}
