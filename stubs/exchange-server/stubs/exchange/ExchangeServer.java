/*
 * Stands in for the exchange's servers, which can't be had here: the old form API, the dawn and
 * pro REST APIs, the web pages and the market WebSocket that the app calls. It keeps its state in
 * memory (ExchangeState, Market) seeded from exchange-data.json, and does the work of each call.
 * Ports: the base port serves the old forms, the dawn REST API and the web pages; the next port
 * the pro REST API (same paths, the pro spot account); the one after it the WebSocket at /ws.
 * Run alone with {@code main [port]} (default 8080); tests start it on free ports.
 */
package stubs.exchange;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.exchange.ExchangeState.Address;
import stubs.exchange.ExchangeState.Fail;
import stubs.exchange.ExchangeState.TokenFail;
import stubs.exchange.ExchangeState.User;
import stubs.exchange.Market.Fill;
import stubs.exchange.Market.Order;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ExchangeServer {
    private final ExchangeState state = new ExchangeState();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
    private final int port;
    private final HttpServer base, pro;
    private final MarketFeed feed;

    public static void main(String[] args) throws IOException {
        ExchangeServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Exchange server on " + server.baseUrl() + " (pro REST on port " + (server.port + 1)
                + ", WebSocket " + server.wsUrl() + "); test user tester / test1234");
    }

    /** Starts on port, port + 1 and port + 2; port 0 takes three free ports in a row. */
    public static ExchangeServer start(int port) throws IOException {
        for (int attempt = 0; ; attempt++) {
            int p = port;
            if (p == 0) {
                try (ServerSocket s = new ServerSocket(0)) {
                    p = s.getLocalPort();
                }
            }
            try {
                return new ExchangeServer(p);
            } catch (IOException e) {
                if (port != 0 || attempt > 20) {
                    throw e;
                }
            }
        }
    }

    private ExchangeServer(int port) throws IOException {
        this.port = port;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        base = HttpServer.create(new InetSocketAddress(loopback, port), 50);
        try {
            pro = HttpServer.create(new InetSocketAddress(loopback, port + 1), 50);
        } catch (IOException e) {
            base.stop(0);
            throw e;
        }
        feed = new MarketFeed(state, new InetSocketAddress(loopback, port + 2));
        try {
            feed.startAndWait();
        } catch (IOException e) {
            base.stop(0);
            pro.stop(0);
            throw e;
        }
        for (HttpServer s : new HttpServer[]{base, pro}) {
            s.createContext("/", ex -> handle(ex, s == pro));
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "exchange-http");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    /** The value of the app's renbetec.server setting for this server. */
    public String baseUrl() {
        return "http://localhost:" + port;
    }

    public String wsUrl() {
        return "ws://localhost:" + (port + 2) + "/ws";
    }

    /** The state, for tests to read back (lock it while reading). */
    public ExchangeState state() {
        return state;
    }

    private void handle(HttpExchange ex, boolean isPro) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/web/img/")) {
            image(ex, path);
            return;
        }
        String kind = path.startsWith("/v1/") ? "rest" : "/order/place".equals(path) ? "code" : "form";
        int status = 200;
        String body, type = "application/json; charset=utf-8";
        try {
            Map<String, String> params = params(ex);
            if (path.startsWith("/web/") || "/app/download".equals(path)) {
                type = "text/html; charset=utf-8";
                body = page(path, ex.getRequestHeaders());
            } else {
                Object data;
                synchronized (state) {
                    data = route(ex.getRequestMethod(), path, params, ex.getRequestHeaders(), isPro);
                }
                body = gson.toJson("rest".equals(kind) ? map("status", "ok", "data", data)
                        : map("code".equals(kind) ? "code" : "status", 0, "message", "", "data", data));
            }
        } catch (TokenFail e) {
            status = 401;
            body = error(kind, e);
        } catch (Fail e) {
            status = "not-found".equals(e.code) ? 404 : 200;
            body = error(kind, e);
        } catch (RuntimeException e) {
            status = 500;
            body = error(kind, new Fail("server-error", String.valueOf(e)));
        }
        byte[] bytes = body.replace("{base}", "http://" + ex.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The pictures the ads name (/web/img/<name>.png): a plain 96 x 48 PNG, one colour per name. */
    private static void image(HttpExchange ex, String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x406080 + (path.hashCode() & 0x3f3f3f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** Error replies: REST {status:"error",errCode,errMsg}; forms {status:1,message}; the order form {code:1,message}. */
    private String error(String kind, Fail e) {
        return gson.toJson("rest".equals(kind) ? map("status", "error", "errCode", e.code, "errMsg", e.getMessage())
                : map("code".equals(kind) ? "code" : "status", e instanceof TokenFail ? 401 : 1, "message", e.getMessage()));
    }

    /** Query string plus a form or JSON body, all as strings. */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(),
                    e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        } else {
            decode(body, p);
        }
        return p;
    }

    private static void decode(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private User user(Headers h, Map<String, String> p) {
        String token = h.getFirst("Token") != null ? h.getFirst("Token") : p.get("token");
        if (token == null || token.isEmpty()) {
            throw new TokenFail();
        }
        return state.byToken(token);
    }

    private Map<String, String> authData(Headers h) {
        String json = h.getFirst("AuthData");
        Map<String, String> auth = new LinkedHashMap<>();
        if (json != null && json.trim().startsWith("{")) {
            JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> auth.put(e.getKey(), e.getValue().getAsString()));
        }
        return auth;
    }

    private Object route(String method, String path, Map<String, String> p, Headers h, boolean isPro) {
        // Numeric path segments are ids: /v1/order/orders/123/place is routed as /v1/order/orders/{}/place.
        StringBuilder r = new StringBuilder();
        String id = null;
        for (String segment : path.split("/")) {
            if (segment.matches("\\d+")) {
                id = segment;
                r.append("/{}");
            } else if (!segment.isEmpty()) {
                r.append('/').append(segment);
            }
        }
        String route = r.toString();
        String[] parts = route.split("/");
        Market market = state.market;
        boolean get = "GET".equals(method);
        User u;
        switch (route) {
            // REST (dawn on the base port, pro on the next one); token in the Token header.
            case "/v1/user/login":
                String token = state.login(p.get("login-name"), p.get("password"));
                return map("token", token, "uid", state.byToken(token).uid);
            case "/v1/user/signup":
                String newToken = state.signup(p.get("login-name"), p.get("password"), p.get("email"));
                return map("token", newToken, "uid", state.byToken(newToken).uid);
            case "/v1/user/info":
                return state.userInfo(user(h, p));
            case "/v1/user/auth-check-info":
                return user(h, p).authCheck;
            case "/v1/user/sms-code":
                state.sendSms(user(h, p), p.get("use-type"));
                return null;
            case "/v1/account/accounts":
                u = user(h, p);
                return List.of(map("id", u.accountId(isPro ? "pro" : "bitex"), "type", "spot"));
            case "/v1/account/accounts/{}/balance":
                return balance(user(h, p), id);
            case "/v1/dw/withdraw-legal/create":
            case "/v1/dw/deposit-legal/create":
            case "/v1/dw/transfer-in/create":
            case "/v1/dw/transfer-out/create":
                return state.createTransfer(user(h, p), parts[3], p.get("currency"), p.getOrDefault("amount", ""));
            case "/v1/dw/withdraw-legal/{}/place":
            case "/v1/dw/deposit-legal/{}/place":
            case "/v1/dw/transfer-in/{}/place":
            case "/v1/dw/transfer-out/{}/place":
                return state.placeTransfer(user(h, p), parts[3], Long.parseLong(id));
            case "/v1/order/orders":
                return get ? restOrders(user(h, p), p) : restCreate(user(h, p), p);
            case "/v1/order/orders/{}/place":
                market.place(market.order(user(h, p), Long.parseLong(id)));
                return Long.parseLong(id);
            case "/v1/order/orders/{}/submitcancel":
                market.cancel(market.order(user(h, p), Long.parseLong(id)));
                return Long.parseLong(id);
            case "/v1/order/orders/{}/matchresults":
                return matches(market.order(user(h, p), Long.parseLong(id)));
            case "/v1/query/dw/withdraw-virtual/limitdetails":
                return state.withdrawLimits(user(h, p), p.get("currency"));
            case "/v1/dw/withdraw-virtual/addresses":
                return get ? addresses(user(h, p), p.get("currency")) : addAddress(user(h, p), authData(h), p);
            case "/v1/dw/withdraw-virtual/addresses/{}/delete":
                u = user(h, p);
                Address a = state.address(u, id);
                Map<String, String> auth = authData(h);
                if (!auth.isEmpty() || "security".equals(a.level)) {
                    state.checkAuth(u, auth, false);
                }
                u.addresses.remove(a);
                return id;
            case "/v1/dw/withdraw-virtual/create":
                return (int) state.createWithdraw(user(h, p), authData(h), p.get("address-id"), p.getOrDefault("amount", ""));
            case "/v1/dw/withdraw-virtual/{}/place":
                return state.placeWithdraw(user(h, p), Long.parseLong(id));
            case "/v1/dw/withdraw-virtual/{}/cancel":
                state.cancelWithdraw(user(h, p), Long.parseLong(id));
                return null;
            case "/v1/dw/withdraw-virtual/fee":
                user(h, p);
                return ExchangeState.str(state.rule(p.get("currency")).fee);
            case "/v1/dw/deposit-virtual/addresses":
                return state.depositAddress(user(h, p), p.get("currency"));
            case "/v1/query/finances":
                return state.finances(user(h, p), p.get("types"), p.get("currency"), p.get("from"),
                        p.getOrDefault("direct", p.get("direction")), Integer.parseInt(p.getOrDefault("size", "10")));
            // Old form API (GET or form POST); token as the "token" field where the user matters.
            case "/app/update":
                return state.data.update;
            case "/app/top_notice":
                return map("top_notice", state.data.topNotice);
            case "/app/ads":
                List<Object> ads = new ArrayList<>();
                for (Map<String, Object> ad : state.data.ads) {
                    if (String.valueOf(((Number) ad.get("type")).intValue()).equals(p.get("type"))) {
                        ads.add(ad);
                    }
                }
                return map("adList", ads);
            case "/app/price_alert":
                state.priceAlerts.put(p.getOrDefault("deviceId", ""), map("cid", p.get("cid"), "userId", p.get("userId"),
                        "deviceType", p.get("deviceType"), "prices", gson.fromJson(p.getOrDefault("priceListJson", "[]"), List.class)));
                return null;
            case "/app/user_messages":
                return map("list", user(h, p).messages);
            case "/market/codes":
                return map("codes", state.codes());
            case "/market/prices":
                return map("list", market.prices(p.get("codes")));
            case "/account/user_asset":
                return state.userAsset(user(h, p));
            case "/account/blust_info":
                return state.blustInfo(user(h, p));
            case "/account/fund_transfer_records":
                return map("list", state.fundTransfers(user(h, p), p));
            case "/account/lever_coupons":
                return map("list", state.coupons(user(h, p), p));
            case "/order/place":
                return legacyPlace(user(h, p), p);
            case "/order/cancel":
                market.cancel(market.order(user(h, p), Long.parseLong(p.getOrDefault("id", "0"))));
                return null;
            case "/order/current":
            case "/order/history":
                return map("list", legacyOrders(user(h, p), p, "/order/current".equals(route)));
            case "/order/detail":
                return legacyDetail(market.order(user(h, p), Long.parseLong(p.getOrDefault("id", "0"))));
            case "/plan/create":
                return map("id", market.createPlan(user(h, p), p).id);
            case "/plan/list":
                return map("list", market.planList(user(h, p), p));
            case "/plan/cancel":
                market.cancelPlan(user(h, p), p.get("id"));
                return null;
            case "/user/token_login":
                user(h, p);
                return null;
            default:
                throw new Fail("not-found", "No such call: " + path);
        }
    }

    /** The spot account's balances: per currency a "trade" (available) and a "frozen" entry. */
    private Object balance(User u, String accountId) {
        String space = String.valueOf(u.accountId("pro")).equals(accountId) ? "pro"
                : String.valueOf(u.accountId("bitex")).equals(accountId) ? "bitex" : null;
        if (space == null) {
            throw new Fail("invalid-account", "No such account");
        }
        Set<String> currencies = new LinkedHashSet<>();
        for (ExchangeState.Code c : state.codes()) {
            if (c.account.equals(space)) {
                currencies.add(c.currency);
                currencies.add(c.base());
            }
        }
        List<Object> list = new ArrayList<>();
        for (String c : currencies) {
            list.add(map("currency", c, "type", "trade", "balance", ExchangeState.str(u.balance(space, c).available)));
            list.add(map("currency", c, "type", "frozen", "balance", ExchangeState.str(u.balance(space, c).frozen)));
        }
        return map("list", list);
    }

    private Object restCreate(User u, Map<String, String> p) {
        String symbol = p.getOrDefault("symbol", "");
        String space = state.code(symbol).account;
        if (p.containsKey("account-id") && ("legacy".equals(space) || !p.get("account-id").equals(String.valueOf(u.accountId(space))))) {
            throw new Fail("invalid-account", "The account does not trade " + symbol);
        }
        return state.market.newOrder(u, symbol, p.getOrDefault("type", ""), p.get("price"), p.getOrDefault("amount", "")).id;
    }

    /** Newest first; from = order id, direct next = older, prev = newer. */
    private Object restOrders(User u, Map<String, String> p) {
        String types = "," + p.getOrDefault("types", "") + ",", states = "," + p.getOrDefault("states", "") + ",";
        String from = p.get("from");
        boolean prev = "prev".equals(p.get("direct"));
        int size = Integer.parseInt(p.getOrDefault("size", "10"));
        List<Object> out = new ArrayList<>();
        List<Order> orders = state.market.orders;
        for (int i = 0; i < orders.size(); i++) {
            Order o = prev ? orders.get(i) : orders.get(orders.size() - 1 - i);
            if (o.user == u && o.symbol.equals(p.get("symbol")) && !"created".equals(o.state)
                    && (",,".equals(types) || types.contains("," + o.type + ",")) && (",,".equals(states) || states.contains("," + o.state + ","))
                    && (from == null || from.isEmpty() || (prev ? o.id > Long.parseLong(from) : o.id < Long.parseLong(from)))
                    && out.size() < size) {
                out.add(prev ? 0 : out.size(), state.market.restView(o));
            }
        }
        return out;
    }

    private Object matches(Order o) {
        List<Object> out = new ArrayList<>();
        for (Fill f : o.fills) {
            out.add(map("id", f.id, "matchId", f.matchId, "symbol", o.symbol, "price", ExchangeState.str(f.price),
                    "filledAmount", ExchangeState.str(f.amount), "filledFees", ExchangeState.str(f.fee), "createdAt", f.time));
        }
        return out;
    }

    private Object addresses(User u, String currency) {
        List<Address> out = new ArrayList<>();
        for (Address a : u.addresses) {
            if (currency == null || currency.equals(a.currency)) {
                out.add(a);
            }
        }
        return out;
    }

    private Object addAddress(User u, Map<String, String> auth, Map<String, String> p) {
        state.checkAuth(u, auth, false);
        Address a = new Address();
        a.id = state.nextId();
        a.address = p.getOrDefault("address", "").trim();
        a.alias = p.getOrDefault("alias", "");
        a.currency = p.getOrDefault("currency", "");
        a.level = p.getOrDefault("level", "default");
        state.rule(a.currency);
        if (a.address.isEmpty()) {
            throw new Fail("invalid-address", "The address is empty");
        }
        u.addresses.add(a);
        return a.id;
    }

    /** The old order form: coin_type + market (or symbol), type 1 buy limit, 2 sell limit, 3 buy market (amount = money), 4 sell market. */
    private Object legacyPlace(User u, Map<String, String> p) {
        String symbol = p.containsKey("symbol") ? p.get("symbol") : state.code(p.get("coin_type"), p.get("market")).code;
        int type = Integer.parseInt(p.getOrDefault("type", "1"));
        Order o = state.market.newOrder(u, symbol, (type % 2 == 1 ? "buy" : "sell") + (type > 2 ? "-market" : "-limit"),
                p.get("price"), p.getOrDefault("amount", ""));
        state.market.place(o);
        return map("id", o.id);
    }

    /** Page p (from 1) of ps orders, newest first: open limit orders, or finished ones for the history. */
    private Object legacyOrders(User u, Map<String, String> p, boolean current) {
        String symbol = state.code(p.get("coin_type"), p.get("market")).code;
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("p", "1"))), size = Integer.parseInt(p.getOrDefault("ps", "10"));
        List<Object> all = new ArrayList<>();
        List<Order> orders = state.market.orders;
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            String status = Market.legacyStatus(o);
            if (o.user == u && o.symbol.equals(symbol) && !"created".equals(o.state)
                    && (current ? o.open() && !o.isMarket() : "2".equals(status) || "3".equals(status))) {
                all.add(Market.legacyView(o));
            }
        }
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
    }

    private Object legacyDetail(Order o) {
        List<Object> list = new ArrayList<>();
        for (Fill f : o.fills) {
            list.add(map("id", f.id, "processed_price", ExchangeState.str(f.price), "processed_amount", ExchangeState.str(f.amount),
                    "processed_money", ExchangeState.str(f.price.multiply(f.amount)), "processed_time", f.time / 1000));
        }
        return map("orderinfo", map("fee", ExchangeState.str(o.fees)), "list", list);
    }

    /** A plain page for each web page address; with a valid "token" header it names the user. */
    private String page(String path, Headers h) {
        String name = path.replaceAll("[^A-Za-z0-9_/.-]", "");
        String who = "";
        String token = h.getFirst("token");
        if (token != null) {
            synchronized (state) {
                try {
                    who = "<p>Signed in as " + state.byToken(URLDecoder.decode(token, StandardCharsets.UTF_8)).loginName + "</p>";
                } catch (TokenFail e) {
                    who = "<p>Not signed in</p>";
                }
            }
        }
        return "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1>" + who + "</body></html>";
    }
}
