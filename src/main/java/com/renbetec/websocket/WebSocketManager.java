/*
 * A JSON WebSocket client, one per symbol, that sends requests and routes each reply or push to
 * the callbacks registered for it. register serialises the request, derives a key from its fields,
 * records the callback under that key, opens the socket if none is open, and sends. On an incoming
 * frame, receiversOf builds the same kind of key from the frame and returns that key's receivers,
 * or every receiver when the frame has neither "rep" nor "ch". Each Receiver parses on the
 * socket's thread and posts the result to the main thread. The receivers map and socket are
 * guarded by the instance lock.
 */
package com.renbetec.websocket;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.constants.ApiUrls;
import com.renbetec.websocket.bean.ResponseCallback;
import com.renbetec.websocket.bean.SocketCallback;
import com.renbetec.websocket.bean.SubscribeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The market WebSocket (ApiUrls.WS_URL), one connection per symbol. Requests and subscriptions go
 * out as JSON; each frame that comes back goes to the callbacks of its kind: the reply of a "req"
 * to the callbacks that sent that request, the pushes of a "sub" to the callbacks that subscribed
 * (same symbol, and period or step), an error frame to every callback of the connection. Each
 * callback parses the frame itself; it gets the result on the main thread. A closed connection
 * opens again with the next request.
 */
public class WebSocketManager {
    /**
     * One manager per symbol, created on first use; the shown code never removes an entry.
     */
    private static final Map<String, WebSocketManager> connections = new HashMap<>();
    /**
     * One client shared by every symbol's connection.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    /** Callbacks by frame key, each callback once. */
    private final Map<String, Map<Object, Receiver>> receivers = new HashMap<>();
    private WebSocket socket;
    private volatile boolean connected;

    private WebSocketManager() {
    }

    /**
     * Synchronised on the class because connections is a plain HashMap reached from any thread.
     */
    public static synchronized WebSocketManager getClient(String symbol) {
        WebSocketManager connection = connections.get(symbol);
        if (connection == null) {
            connection = new WebSocketManager();
            connections.put(symbol, connection);
        }
        return connection;
    }

    public static WebSocketManager getConnection(String symbol) {
        return getClient(symbol);
    }

    public static WebSocketManager forSymbol(String symbol) {
        return getClient(symbol);
    }

    public boolean isConnected() {
        return connected;
    }

    /** Sends a request (or a subscription); the reply and pushes go to the callback. */
    public <T> void send(Object request, ResponseCallback<T> callback) {
        // The method references bind this callback's own parse and delivery methods into one
        // Receiver.
        register(request, callback, callback::parseMessage, callback::onMessage);
    }

    public <T> void subscribe(Object subscription, SocketCallback<T> callback) {
        register(subscription, callback, callback::decode, callback::onMessage);
    }

    public <T> void subscribe(Object subscription, SubscribeCallback<T> callback) {
        register(subscription, callback, callback::parse, callback::onResponse);
    }

    private synchronized <T> void register(Object request, Object callback, Func1<String, T> parser, Action1<T> consumer) {
        // The request is serialised once; the same text is sent and also parsed back to read its
        // fields for the key.
        String text = gson.toJson(request);
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        // A "req" is keyed with "rep" and its name, matching the reply frame whose "rep" holds the
        // same name; anything else is keyed with "ch" and its "sub". For example,
        // {"sub":"k","symbol":"s","period":"p"} gives "ch|k|s|p|".
        String key = json.has("req") ? key(json, "rep", "req") : key(json, "ch", "sub");
        Map<Object, Receiver> forKey = receivers.get(key);
        if (forKey == null) {
            // A LinkedHashMap delivers in registration order, and registering the same callback
            // again replaces its receiver instead of adding a second one.
            forKey = new LinkedHashMap<>();
            receivers.put(key, forKey);
        }
        // A request with "subscribe": false removes this callback from the key, and its text is
        // still sent.
        if (json.has("subscribe") && !json.get("subscribe").getAsBoolean()) {
            forKey.remove(callback);
        } else {
            forKey.put(callback, new Receiver<>(parser, consumer));
        }
        // The socket opens lazily; OkHttp queues text sent before the connection opens.
        if (socket == null) {
            socket = client.newWebSocket(new Request.Builder().url(ApiUrls.WS_URL).build(), new Listener());
        }
        socket.send(text);
    }

    /** kind|name|symbol|period|step of a request or a frame. */
    private static String key(JsonObject json, String kind, String nameField) {
        // A missing or non-primitive field becomes an empty string, so a request and a frame share
        // a key only when they carry the same symbol, period and step fields.
        return kind + "|" + text(json, nameField) + "|" + text(json, "symbol") + "|" + text(json, "period") + "|" + text(json, "step");
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    /**
     * Copies the receivers under the lock, so delivery runs outside it and a register during
     * delivery doesn't change the list being walked.
     */
    private synchronized List<Receiver> receiversOf(String frame) {
        JsonObject json = JsonParser.parseString(frame).getAsJsonObject();
        List<Receiver> found = new ArrayList<>();
        // A frame with neither "rep" nor "ch" goes to every callback of the connection.
        if (json.has("rep") || json.has("ch")) {
            // A reply is keyed with its "rep" value as the name, the same key that register built
            // from the request's "req".
            Map<Object, Receiver> forKey = receivers.get(json.has("rep") ? key(json, "rep", "rep") : key(json, "ch", "ch"));
            if (forKey != null) {
                found.addAll(forKey.values());
            }
        } else {
            for (Map<Object, Receiver> forKey : receivers.values()) {
                found.addAll(forKey.values());
            }
        }
        return found;
    }

    /**
     * Only the current socket is cleared, so a late close of an older socket leaves a newer one in
     * place.
     */
    private synchronized void closed(WebSocket webSocket) {
        if (socket == webSocket) {
            socket = null;
            connected = false;
        }
    }

    private static class Receiver<T> {
        final Func1<String, T> parser;
        final Action1<T> consumer;

        Receiver(Func1<String, T> parser, Action1<T> consumer) {
            this.parser = parser;
            this.consumer = consumer;
        }

        void deliver(String frame) {
            // Parsing runs on the OkHttp reader thread; only the consumer runs on the main thread.
            T message = parser.call(frame);
            mainHandler.post(() -> consumer.call(message));
        }
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // Cleared again in closed() when this socket closes or fails.
            connected = true;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // A RuntimeException from parsing the frame or from a receiver is logged and ends
            // delivery of that frame.
            try {
                for (Receiver receiver : receiversOf(text)) {
                    receiver.deliver(text);
                }
            } catch (RuntimeException e) {
                AppLogger.log(e);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            closed(webSocket);
            // Clears the socket first, then answers the server's close with the same code and
            // reason.
            webSocket.close(code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            AppLogger.log(t);
            // No reconnect happens here; the next register opens a new socket.
            closed(webSocket);
        }
    }
}
