/*
 * The stand-in exchange's order books and market data. Orders freeze funds when placed, match the
 * opposite side by price then time (the resting order sets the price), fill and move balances
 * with the fee of the data file taken from what each side receives. Plan (stop) orders place an
 * order once the last price crosses their trigger. Prices, klines, 24h details and depth are
 * computed from the trades and the open orders. Callers hold the lock of the ExchangeState.
 */
package stubs.exchange;

import stubs.exchange.ExchangeState.Balance;
import stubs.exchange.ExchangeState.Code;
import stubs.exchange.ExchangeState.Fail;
import stubs.exchange.ExchangeState.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * newOrder only checks an order and lists it in the created state, so place must follow it to
 * freeze funds and match. A market order never rests on the book: place ends it once it is filled
 * or no acceptable opposite order is left. Each trade is added to a per-symbol list that is kept
 * sorted by time, so lastPrice, klines and detail all read the newest trade last. After a trade,
 * changed runs triggerPlans before telling the listener, and the orders that triggered plans place
 * can trade and trigger further plans in turn. Depth, klines, details and prices are worked out
 * afresh on each call, with nothing cached.
 */
public class Market {
    static final BigDecimal ZERO = BigDecimal.ZERO;
    static final Map<String, Long> PERIODS = new LinkedHashMap<>();

    static {
        String[] names = {"1min", "5min", "15min", "30min", "60min", "1day", "1week", "1mon"};
        long[] seconds = {60, 300, 900, 1800, 3600, 86400, 604800, -1};
        for (int i = 0; i < names.length; i++) {
            PERIODS.put(names[i], seconds[i]);
        }
    }

    /** Told of each change of a symbol's book (traded = false) or trades (traded = true). */
    interface Listener {
        void changed(String symbol, boolean traded);
    }

    public static class Order {
        public long id, createdAt, finishedAt;
        public User user;
        /** buy-limit, sell-limit, buy-market (amount = money to spend) or sell-market. */
        public String symbol, type, state = "created";
        public BigDecimal price = ZERO, amount, filled = ZERO, filledCash = ZERO, fees = ZERO, frozen = ZERO;
        public final List<Fill> fills = new ArrayList<>();

        boolean buy() {
            return type.startsWith("buy");
        }

        boolean isMarket() {
            return type.endsWith("market");
        }

        public boolean open() {
            return "submitted".equals(state) || "partial-filled".equals(state);
        }
    }

    public static class Fill {
        public long id, matchId, time;
        public BigDecimal price, amount, fee;
    }

    public static class Trade {
        public long id, time;
        public BigDecimal price, amount;
    }

    public static class Plan {
        public long id, created;
        public User user;
        public String symbol;
        /** tradeType 1 buy / 2 sell, orderType 0 limit / 1 market, triggerType 0 (≤) / 1 (≥); status 0 waiting, 1 triggered, 2 canceled, 9 failed. */
        public int tradeType, orderType, triggerType, status;
        public BigDecimal triggerPrice, orderPrice, orderAmount;
    }

    final ExchangeState state;
    public final List<Order> orders = new ArrayList<>();
    public final Map<String, List<Trade>> trades = new HashMap<>();
    public final List<Plan> plans = new ArrayList<>();
    Listener listener;

    Market(ExchangeState state) {
        this.state = state;
        long now = state.now();
        state.data.trades.forEach((symbol, list) -> {
            for (BigDecimal[] t : list) {
                addTrade(symbol, t[1], t[2], now - t[0].longValue() * 1000);
            }
        });
        User maker = state.user(state.data.maker);
        state.data.book.forEach((symbol, list) -> {
            for (String[] o : list) {
                place(newOrder(maker, symbol, o[0] + "-limit", o[1], o[2]));
            }
        });
    }

    Order newOrder(User u, String symbol, String type, String price, String amount) {
        state.code(symbol);
        if (!type.matches("(buy|sell)-(limit|market)")) {
            throw new Fail("invalid-type", "Unknown order type " + type);
        }
        Order o = new Order();
        o.id = state.nextId();
        o.user = u;
        o.symbol = symbol;
        o.type = type;
        o.amount = ExchangeState.dec(amount);
        o.price = o.isMarket() ? ZERO : ExchangeState.dec(price);
        if (o.amount.signum() <= 0 || !o.isMarket() && o.price.signum() <= 0) {
            throw new Fail("invalid-amount", "Price and amount must be above 0");
        }
        o.createdAt = state.now();
        orders.add(o);
        return o;
    }

    public Order order(User u, long id) {
        for (Order o : orders) {
            if (o.id == id && o.user == u) {
                return o;
            }
        }
        throw new Fail("invalid-id", "No such order");
    }

    /** Freezes the funds of a created order, matches it and keeps a limit rest on the book. */
    void place(Order o) {
        if (!"created".equals(o.state)) {
            throw new Fail("invalid-state", "The order is already placed");
        }
        Code c = state.code(o.symbol);
        Balance b = o.user.balance(c.account, o.buy() ? c.currency : c.base());
        BigDecimal need = o.buy() && !o.isMarket() ? o.price.multiply(o.amount) : o.amount;
        if (b.available.compareTo(need) < 0) {
            o.state = "canceled";
            throw new Fail("insufficient-balance", "Insufficient " + (o.buy() ? c.currency : c.base()) + " balance");
        }
        b.available = b.available.subtract(need);
        b.frozen = b.frozen.add(need);
        o.frozen = need;
        o.state = "submitted";
        boolean traded = false, bookEmpty = false;
        while (o.open()) {
            Order m = best(o.symbol, !o.buy());
            if (m == null || !o.isMarket() && (o.buy() ? m.price.compareTo(o.price) > 0 : m.price.compareTo(o.price) < 0)) {
                bookEmpty = true;
                break;
            }
            BigDecimal q = m.amount.subtract(m.filled);
            q = o.buy() && o.isMarket() ? q.min(o.amount.subtract(o.filledCash).divide(m.price, 8, RoundingMode.DOWN))
                    : q.min(o.amount.subtract(o.filled));
            if (q.signum() <= 0) {
                break;
            }
            execute(o, m, q);
            traded = true;
        }
        if (o.isMarket() && o.open()) {
            finish(o, bookEmpty ? (o.filled.signum() > 0 ? "partial-canceled" : "canceled") : "filled");
        }
        changed(o.symbol, traded);
    }

    /** The best open limit order of a side, the oldest first at one price. */
    private Order best(String symbol, boolean buy) {
        Order best = null;
        for (Order o : orders) {
            if (o.open() && !o.isMarket() && o.buy() == buy && o.symbol.equals(symbol) && (best == null
                    || (buy ? o.price.compareTo(best.price) > 0 : o.price.compareTo(best.price) < 0))) {
                best = o;
            }
        }
        return best;
    }

    private void execute(Order taker, Order maker, BigDecimal q) {
        Code c = state.code(taker.symbol);
        BigDecimal price = maker.price, cost = price.multiply(q), rate = state.data.feeRate;
        Order buy = taker.buy() ? taker : maker, sell = taker.buy() ? maker : taker;
        BigDecimal spent = buy.isMarket() ? cost : buy.price.multiply(q);
        Balance quote = buy.user.balance(c.account, c.currency);
        quote.frozen = quote.frozen.subtract(spent);
        quote.available = quote.available.add(spent.subtract(cost));
        buy.frozen = buy.frozen.subtract(spent);
        Balance base = buy.user.balance(c.account, c.base());
        base.available = base.available.add(q.subtract(q.multiply(rate)));
        Balance sold = sell.user.balance(c.account, c.base());
        sold.frozen = sold.frozen.subtract(q);
        sell.frozen = sell.frozen.subtract(q);
        Balance got = sell.user.balance(c.account, c.currency);
        got.available = got.available.add(cost.subtract(cost.multiply(rate)));
        Trade t = addTrade(taker.symbol, price, q, state.now());
        fill(buy, t, q.multiply(rate));
        fill(sell, t, cost.multiply(rate));
    }

    private void fill(Order o, Trade t, BigDecimal fee) {
        Fill f = new Fill();
        f.id = state.nextId();
        f.matchId = t.id;
        f.time = t.time;
        f.price = t.price;
        f.amount = t.amount;
        f.fee = fee;
        o.fills.add(f);
        o.filled = o.filled.add(t.amount);
        o.filledCash = o.filledCash.add(t.price.multiply(t.amount));
        o.fees = o.fees.add(fee);
        if (!(o.buy() && o.isMarket()) && o.filled.compareTo(o.amount) >= 0) {
            finish(o, "filled");
        } else {
            o.state = "partial-filled";
        }
    }

    /** Ends an order and gives back what is still frozen for it. */
    private void finish(Order o, String end) {
        Code c = state.code(o.symbol);
        Balance b = o.user.balance(c.account, o.buy() ? c.currency : c.base());
        b.frozen = b.frozen.subtract(o.frozen);
        b.available = b.available.add(o.frozen);
        o.frozen = ZERO;
        o.state = end;
        o.finishedAt = state.now();
    }

    void cancel(Order o) {
        if (!o.open()) {
            throw new Fail("order-not-open", "The order can not be canceled");
        }
        finish(o, o.filled.signum() > 0 ? "partial-canceled" : "canceled");
        changed(o.symbol, false);
    }

    private Trade addTrade(String symbol, BigDecimal price, BigDecimal amount, long time) {
        Trade t = new Trade();
        t.id = state.nextId();
        t.price = price;
        t.amount = amount;
        t.time = time;
        List<Trade> list = trades.computeIfAbsent(symbol, s -> new ArrayList<>());
        list.add(t);
        list.sort(Comparator.comparingLong(x -> x.time));
        return t;
    }

    private void changed(String symbol, boolean traded) {
        if (traded) {
            triggerPlans(symbol);
        }
        if (listener != null) {
            listener.changed(symbol, traded);
        }
    }

    Plan createPlan(User u, Map<String, String> p) {
        Code c = state.code(p.get("symbol"));
        if (!"legacy".equals(c.account)) {
            throw new Fail("invalid-symbol", "Plan orders are for " + "btccny and ltccny only");
        }
        Plan plan = new Plan();
        plan.id = state.nextId();
        plan.user = u;
        plan.symbol = c.code;
        plan.tradeType = Integer.parseInt(p.getOrDefault("trade_type", "1"));
        plan.orderType = Integer.parseInt(p.getOrDefault("order_type", "0"));
        plan.triggerType = Integer.parseInt(p.getOrDefault("trigger_type", "1"));
        plan.triggerPrice = ExchangeState.dec(p.getOrDefault("trigger_price", ""));
        plan.orderPrice = plan.orderType == 1 ? ZERO : ExchangeState.dec(p.getOrDefault("order_price", ""));
        plan.orderAmount = ExchangeState.dec(p.getOrDefault("order_amount", ""));
        if (plan.triggerPrice.signum() <= 0 || plan.orderAmount.signum() <= 0 || plan.orderType == 0 && plan.orderPrice.signum() <= 0) {
            throw new Fail("invalid-amount", "Prices and amount must be above 0");
        }
        plan.created = state.now() / 1000;
        plans.add(plan);
        triggerPlans(c.code);
        return plan;
    }

    /**
     * Places the order of every waiting plan whose trigger the last price has crossed. A market
     * buy spends order_amount times the last price. No funds: status 9.
     */
    private void triggerPlans(String symbol) {
        BigDecimal last = lastPrice(symbol);
        for (Plan plan : new ArrayList<>(plans)) {
            if (plan.status != 0 || !plan.symbol.equals(symbol)
                    || (plan.triggerType == 1 ? last.compareTo(plan.triggerPrice) < 0 : last.compareTo(plan.triggerPrice) > 0)) {
                continue;
            }
            plan.status = 1;
            boolean marketBuy = plan.tradeType == 1 && plan.orderType == 1;
            try {
                place(newOrder(plan.user, symbol, (plan.tradeType == 1 ? "buy" : "sell") + (plan.orderType == 1 ? "-market" : "-limit"),
                        plan.orderPrice.toPlainString(), (marketBuy ? plan.orderAmount.multiply(last) : plan.orderAmount).toPlainString()));
            } catch (Fail e) {
                plan.status = 9;
            }
        }
    }

    void cancelPlan(User u, String id) {
        for (Plan plan : plans) {
            if (String.valueOf(plan.id).equals(id) && plan.user == u) {
                if (plan.status != 0) {
                    throw new Fail("plan-not-waiting", "The plan order can not be canceled");
                }
                plan.status = 2;
                return;
            }
        }
        throw new Fail("invalid-id", "No such plan order");
    }

    /** Newest first: plans of a symbol with ids below base_id (all when 0), of one status if given. */
    List<Map<String, Object>> planList(User u, Map<String, String> p) {
        long base = Long.parseLong(p.getOrDefault("base_id", "0"));
        int size = Integer.parseInt(p.getOrDefault("page_size", "10"));
        String status = p.get("status");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = plans.size() - 1; i >= 0 && out.size() < size; i--) {
            Plan plan = plans.get(i);
            if (plan.user == u && plan.symbol.equals(p.get("symbol")) && (base == 0 || plan.id < base)
                    && (status == null || status.isEmpty() || status.equals(String.valueOf(plan.status)))) {
                out.add(ExchangeServer.map("id", plan.id, "symbol", plan.symbol, "trade_type", plan.tradeType,
                        "created", plan.created, "status", plan.status, "trigger_price", ExchangeState.str(plan.triggerPrice),
                        "order_price", ExchangeState.str(plan.orderPrice), "order_amount", ExchangeState.str(plan.orderAmount),
                        "order_type", plan.orderType, "trigger_type", plan.triggerType));
            }
        }
        return out;
    }

    public BigDecimal lastPrice(String symbol) {
        List<Trade> list = trades.get(symbol);
        return list == null || list.isEmpty() ? ZERO : list.get(list.size() - 1).price;
    }

    static long barStart(long seconds, String period) {
        long length = PERIODS.get(period);
        if (length > 0 && length != 604800) {
            return Math.floorDiv(seconds, length) * length;
        }
        long day = Math.floorDiv(seconds, 86400);
        if (length == 604800) {
            return (day - Math.floorMod(day + 3, 7)) * 86400;
        }
        ZonedDateTime t = Instant.ofEpochSecond(seconds).atZone(ZoneOffset.UTC);
        return t.withDayOfMonth(1).toLocalDate().atStartOfDay(ZoneOffset.UTC).toEpochSecond();
    }

    static long nextBar(long start, String period) {
        long length = PERIODS.get(period);
        return length > 0 ? start + length : Instant.ofEpochSecond(start).atZone(ZoneOffset.UTC).plusMonths(1).toEpochSecond();
    }

    /**
     * The last count bars of a period up to now, oldest first, from the trades. A bar without
     * trades repeats the close before it with amount 0; bars before the first trade are left out.
     */
    public List<Map<String, Object>> klines(String symbol, String period, int count, long from) {
        if (!PERIODS.containsKey(period)) {
            throw new Fail("invalid-period", "Unknown period " + period);
        }
        state.code(symbol);
        count = Math.max(1, Math.min(count, 2000));
        long now = state.now() / 1000, current = barStart(now, period);
        long length = PERIODS.get(period);
        long start = length > 0 ? current - (count - 1) * length
                : Instant.ofEpochSecond(current).atZone(ZoneOffset.UTC).minusMonths(count - 1).toEpochSecond();
        BigDecimal prevClose = null;
        Map<Long, Map<String, Object>> bars = new TreeMap<>();
        for (Trade t : trades.getOrDefault(symbol, new ArrayList<>())) {
            long s = t.time / 1000;
            if (s < start) {
                prevClose = t.price;
            } else if (s <= now) {
                add(bars.computeIfAbsent(barStart(s, period), id -> newBar(id, t.price)), t);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (long id = start; id <= current; id = nextBar(id, period)) {
            Map<String, Object> bar = bars.get(id);
            if (bar == null && prevClose != null) {
                bar = newBar(id, prevClose);
            }
            if (bar != null) {
                prevClose = BigDecimal.valueOf((double) bar.get("close"));
                if (id >= from) {
                    out.add(bar);
                }
            }
        }
        return out;
    }

    private static void add(Map<String, Object> bar, Trade t) {
        double p = t.price.doubleValue();
        bar.put("close", p);
        bar.put("high", Math.max((double) bar.get("high"), p));
        bar.put("low", Math.min((double) bar.get("low"), p));
        bar.put("amount", (double) bar.get("amount") + t.amount.doubleValue());
    }

    private static Map<String, Object> newBar(long id, BigDecimal price) {
        Map<String, Object> bar = new LinkedHashMap<>();
        double p = price.doubleValue();
        bar.put("id", id);
        bar.put("open", p);
        bar.put("close", p);
        bar.put("high", p);
        bar.put("low", p);
        bar.put("amount", 0.0);
        return bar;
    }

    /** The last 24 hours: open is the price 24 hours ago (or the first trade since), close the last price. */
    public Map<String, Object> detail(String symbol) {
        state.code(symbol);
        long now = state.now();
        Map<String, Object> d = null;
        BigDecimal before = null;
        for (Trade t : trades.getOrDefault(symbol, new ArrayList<>())) {
            if (t.time < now - 86400000L) {
                before = t.price;
                continue;
            }
            if (d == null) {
                d = newBar(now / 1000, before != null ? before : t.price);
            }
            add(d, t);
        }
        return d != null ? d : newBar(now / 1000, before != null ? before : ZERO);
    }

    /**
     * Open limit orders summed per price level: step0 the exact prices, stepN levels of the
     * price tick times 10^N (bids rounded down, asks up). Asks ascending, bids descending, 20 each.
     */
    public Map<String, Object> depth(String symbol, String step) {
        Code c = state.code(symbol);
        int n = step != null && step.matches("step[0-5]") ? step.charAt(4) - '0' : 0;
        BigDecimal unit = c.priceTick.scaleByPowerOfTen(n);
        TreeMap<BigDecimal, BigDecimal> asks = new TreeMap<>(), bids = new TreeMap<>(Comparator.reverseOrder());
        for (Order o : orders) {
            if (o.open() && !o.isMarket() && o.symbol.equals(symbol)) {
                BigDecimal level = n == 0 ? o.price
                        : o.price.divide(unit, 0, o.buy() ? RoundingMode.FLOOR : RoundingMode.CEILING).multiply(unit);
                (o.buy() ? bids : asks).merge(level, o.amount.subtract(o.filled), BigDecimal::add);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("asks", levels(asks));
        m.put("bids", levels(bids));
        return m;
    }

    private static List<double[]> levels(TreeMap<BigDecimal, BigDecimal> side) {
        List<double[]> out = new ArrayList<>();
        side.forEach((price, amount) -> {
            if (out.size() < 20) {
                out.add(new double[]{price.doubleValue(), amount.doubleValue()});
            }
        });
        return out;
    }

    /**
     * Index prices: code, name, last price (cprice), price 24 hours ago (oprice), 24h amount; in the
     * order the codes are asked for (all codes when none are).
     */
    List<Map<String, Object>> prices(String codes) {
        List<Code> asked = new ArrayList<>();
        if (codes == null || codes.isEmpty()) {
            asked.addAll(state.codes());
        } else {
            for (String code : new LinkedHashSet<>(Arrays.asList(codes.split(",")))) {
                state.codes().stream().filter(c -> c.code.equals(code)).forEach(asked::add);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Code c : asked) {
            Map<String, Object> d = detail(c.code), m = new LinkedHashMap<>();
            m.put("code", c.code);
            m.put("name", c.name);
            m.put("cprice", ExchangeState.str(lastPrice(c.code)));
            m.put("oprice", ExchangeState.str(BigDecimal.valueOf((double) d.get("open"))));
            m.put("amount", ExchangeState.str(BigDecimal.valueOf((double) d.get("amount"))));
            out.add(m);
        }
        return out;
    }

    /** An order as GET /v1/order/orders lists it. */
    Map<String, Object> restView(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("symbol", o.symbol);
        m.put("type", o.type);
        m.put("state", o.state);
        m.put("price", ExchangeState.str(o.price));
        m.put("amount", ExchangeState.str(o.amount));
        m.put("filledAmount", ExchangeState.str(o.filled));
        m.put("filledCashAmount", ExchangeState.str(o.filledCash));
        m.put("filledFees", ExchangeState.str(o.fees));
        m.put("createdAt", o.createdAt);
        m.put("finishedAt", o.finishedAt);
        return m;
    }

    static String legacyType(Order o) {
        return String.valueOf((o.buy() ? 1 : 2) + (o.isMarket() ? 2 : 0));
    }

    static String legacyStatus(Order o) {
        switch (o.state) {
            case "partial-filled": return "1";
            case "filled": return "2";
            case "canceled": case "partial-canceled": return "3";
            default: return "0";
        }
    }

    /** An order as the old order forms list it (current orders and history). */
    static Map<String, Object> legacyView(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("type", legacyType(o));
        m.put("order_type", o.isMarket() ? "1" : "0");
        m.put("order_price", ExchangeState.str(o.price));
        m.put("order_amount", ExchangeState.str(o.amount));
        m.put("order_tprice", ExchangeState.str(o.isMarket() ? (o.buy() ? o.amount : ZERO) : o.price.multiply(o.amount)));
        m.put("processed_amount", ExchangeState.str(o.filled));
        m.put("tamount", ExchangeState.str(o.filled));
        m.put("tprice", ExchangeState.str(o.filledCash));
        m.put("aprice", o.filled.signum() == 0 ? "0" : ExchangeState.str(o.filledCash.divide(o.filled, 8, RoundingMode.HALF_UP)));
        m.put("fees", ExchangeState.str(o.fees));
        m.put("status", legacyStatus(o));
        m.put("order_time", o.createdAt / 1000);
        return m;
    }
}
