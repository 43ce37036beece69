/*
 * Stand-in state of the exchange: users and their tokens, the three account spaces of each user
 * ("legacy" = the old CNY account with cny/btc/ltc, "bitex" = the dawn spot account, "pro" = the
 * pro spot account), withdraw addresses, withdrawals, deposits and transfers between the spaces,
 * finance records, and the app data (update, notice, ads). Seeded from exchange-data.json. Kept in
 * memory; every caller holds the lock of this object.
 */
package stubs.exchange;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class ExchangeState {
    static final BigDecimal ZERO = BigDecimal.ZERO;

    /** An error reply: code is the error code, message the text the app shows. */
    public static class Fail extends RuntimeException {
        public final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A wrong, old or missing token. */
    public static class TokenFail extends Fail {
        TokenFail() {
            super("token-invalid", "Your login has expired, please log in again");
        }
    }

    public static class Balance {
        public BigDecimal available = ZERO, frozen = ZERO, loan = ZERO;
    }

    public static class Code {
        public String code, name, tradeName, slowQuodation, fastQuotation, currency;
        public int isHuobi, coinType, currencyType;
        public boolean futures;
        /** The account space it trades in, and the price step of its depth at step0. */
        public String account;
        public BigDecimal priceTick;

        public String base() {
            return code.substring(0, code.length() - currency.length());
        }
    }

    public static class Address {
        public long id;
        public String address, alias, currency, level;
    }

    public static class Finance {
        public long id, transactionId, updatedAt;
        public String type, state, currency, amount, toAddress = "", errorMsg = "";
    }

    public static class User {
        public String loginName, password, assetPassword, uid, fullName, phone, email;
        public boolean white, needC2, finishVideo, needVideo, proUser, subAccount;
        public int authStatus, kycLevel, kycStep;
        public Map<String, Object> authCheck;
        Map<String, Map<String, BigDecimal>> balances;
        Map<String, BigDecimal> loans;
        public List<Map<String, Object>> coupons = new ArrayList<>(), messages = new ArrayList<>();
        public List<Address> addresses = new ArrayList<>();
        public List<Finance> finances = new ArrayList<>();
        /** The valid token; null when logged out. A new login makes the old token invalid. */
        public transient String token;
        /** The last SMS code sent per SMS type (nothing is really sent). */
        public transient Map<String, String> smsCodes;
        public transient Map<String, String> depositAddresses;
        transient Map<String, Map<String, Balance>> accounts;

        /** The balance of a currency in a space ("legacy", "bitex" or "pro"). */
        public Balance balance(String space, String currency) {
            return accounts.computeIfAbsent(space, s -> new LinkedHashMap<>())
                    .computeIfAbsent(currency, c -> new Balance());
        }

        /** The id of the REST spot account of a space. */
        public int accountId(String space) {
            return Integer.parseInt(uid) * 10 + ("pro".equals(space) ? 2 : 1);
        }
    }

    /** A withdrawal or a transfer between spaces, from create to place. */
    public static class Transfer {
        public long id;
        public User user;
        public String kind, currency, state = "created";
        public BigDecimal amount, fee = ZERO;
        public Address address;
        public long createdAt;
        Finance record;
    }

    static class WithdrawRule {
        BigDecimal fee, single, daily, monthly;
    }

    static class Data {
        BigDecimal feeRate;
        String maker;
        List<Code> codes;
        List<User> users;
        Map<String, WithdrawRule> withdraw;
        Map<String, List<BigDecimal[]>> trades;
        Map<String, List<String[]>> book;
        Map<String, Object> update, topNotice;
        List<Map<String, Object>> ads;
    }

    Data data;
    final Map<Long, Transfer> transfers = new HashMap<>();
    /** Price alerts stored per device id: cid, userId, deviceType and the parsed price list. */
    public final Map<String, Map<String, Object>> priceAlerts = new HashMap<>();
    public Market market;
    private final Random random = new Random();
    private long nextId = 1000;

    ExchangeState() {
        reset();
    }

    /** Back to the data file's state (tests start each test from it); WebSocket clients stay. */
    public synchronized void reset() {
        transfers.clear();
        priceAlerts.clear();
        try (Reader in = new InputStreamReader(ExchangeState.class.getResourceAsStream("exchange-data.json"),
                StandardCharsets.UTF_8)) {
            data = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create().fromJson(in, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("exchange-data.json not readable", e);
        }
        for (User u : data.users) {
            u.smsCodes = new HashMap<>();
            u.depositAddresses = new HashMap<>();
            u.accounts = new LinkedHashMap<>();
            u.balances.forEach((space, map) -> map.forEach((c, v) -> u.balance(space, c).available = v));
            if (u.loans != null) {
                u.loans.forEach((c, v) -> u.balance("legacy", c).loan = v);
            }
        }
        Market.Listener listener = market == null ? null : market.listener;
        market = new Market(this);
        market.listener = listener;
    }

    long nextId() {
        return ++nextId;
    }

    long now() {
        return System.currentTimeMillis();
    }

    /** The update check's answer (data file "update"); tests change it. */
    public Map<String, Object> update() {
        return data.update;
    }

    /** The top notice (data file "topNotice"); tests change it. */
    public Map<String, Object> topNotice() {
        return data.topNotice;
    }

    public User user(String loginName) {
        for (User u : data.users) {
            if (u.loginName.equals(loginName)) {
                return u;
            }
        }
        return null;
    }

    public List<Code> codes() {
        return data.codes;
    }

    public Code code(String symbol) {
        for (Code c : data.codes) {
            if (c.code.equals(symbol)) {
                return c;
            }
        }
        throw new Fail("invalid-symbol", "Unknown symbol " + symbol);
    }

    /** The legacy code of a coin type and market, as the old order forms send them. */
    Code code(String coinType, String market) {
        for (Code c : data.codes) {
            if (String.valueOf(c.coinType).equals(coinType) && c.currency.equals(market)) {
                return c;
            }
        }
        throw new Fail("invalid-symbol", "Unknown coin type " + coinType + "/" + market);
    }

    /** Logs a user in and hands out a new token; the old one stops working. */
    public String login(String loginName, String password) {
        User u = user(loginName);
        if (u == null || !u.password.equals(password)) {
            throw new Fail("login-failed", "Wrong login name or password");
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    /**
     * Opens a new account (KYC not done, no money) and logs it in. The uid follows the last one;
     * a taken login name, or an empty name or password, fails.
     */
    public String signup(String loginName, String password, String email) {
        if (loginName == null || loginName.isEmpty() || password == null || password.isEmpty()) {
            throw new Fail("signup-failed", "Login name and password are required");
        }
        if (user(loginName) != null) {
            throw new Fail("signup-failed", "This login name is taken");
        }
        User u = new User();
        u.loginName = loginName;
        u.password = password;
        u.assetPassword = password;
        u.email = email == null ? "" : email;
        u.fullName = u.phone = "";
        u.uid = String.valueOf(Integer.parseInt(data.users.get(data.users.size() - 1).uid) + 1);
        u.authCheck = new LinkedHashMap<>(Map.of("assetPwd", true, "smsCode", true, "assetGa", false, "smsType", "sms"));
        u.smsCodes = new HashMap<>();
        u.depositAddresses = new HashMap<>();
        u.accounts = new LinkedHashMap<>();
        data.users.add(u);
        return login(loginName, password);
    }

    public User byToken(String token) {
        for (User u : data.users) {
            if (u.token != null && u.token.equals(token)) {
                return u;
            }
        }
        throw new TokenFail();
    }

    /** Makes the user's token old, as when the session ends on the server. */
    public void expireToken(String loginName) {
        user(loginName).token = null;
    }

    /** Stores a new 6-digit SMS code for the user; tests read it from user.smsCodes. */
    String sendSms(User u, String smsType) {
        String code = String.format("%06d", random.nextInt(1000000));
        u.smsCodes.put(smsType == null ? "sms" : smsType, code);
        return code;
    }

    /**
     * Checks the AuthData header (JSON of assetPwd, smsCode, smsType, assetGa). The asset password
     * is sent as the lower-case hex MD5 of its text. passwordOnly is the case of a "security"
     * withdraw address, where the app asks for the asset password alone.
     */
    void checkAuth(User u, Map<String, String> auth, boolean passwordOnly) {
        if (Boolean.TRUE.equals(u.authCheck.get("assetPwd")) && !md5(u.assetPassword).equals(auth.get("assetPwd"))) {
            throw new Fail("asset-password-error", "Wrong asset password");
        }
        if (!passwordOnly && Boolean.TRUE.equals(u.authCheck.get("smsCode"))) {
            String sent = u.smsCodes.get(String.valueOf(u.authCheck.get("smsType")));
            if (sent == null || !sent.equals(auth.get("smsCode"))) {
                throw new Fail("sms-code-error", "Wrong SMS code");
            }
            u.smsCodes.remove(String.valueOf(u.authCheck.get("smsType")));
        }
    }

    static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static BigDecimal dec(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (Exception e) {
            throw new Fail("invalid-amount", "Invalid number: " + text);
        }
    }

    static String str(BigDecimal v) {
        return v == null || v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    void move(User u, String fromSpace, String toSpace, String currency, BigDecimal amount) {
        Balance from = u.balance(fromSpace, currency);
        if (from.available.compareTo(amount) < 0) {
            throw new Fail("insufficient-balance", "Insufficient " + currency + " balance");
        }
        from.available = from.available.subtract(amount);
        u.balance(toSpace, currency).available = u.balance(toSpace, currency).available.add(amount);
    }

    Finance record(User u, long transactionId, String type, String state, String currency, BigDecimal amount, String toAddress) {
        Finance f = new Finance();
        f.id = nextId();
        f.transactionId = transactionId;
        f.type = type;
        f.state = state;
        f.currency = currency;
        f.amount = str(amount);
        f.updatedAt = now();
        f.toAddress = toAddress == null ? "" : toAddress;
        u.finances.add(f);
        return f;
    }

    /** Step 1 of a legal deposit/withdraw or a transfer: kind is the path word, e.g. "transfer-in". */
    long createTransfer(User u, String kind, String currency, String amount) {
        Transfer t = new Transfer();
        t.id = nextId();
        t.user = u;
        t.kind = kind;
        t.currency = currency == null ? "cny" : currency;
        t.amount = dec(amount);
        if (t.amount.signum() <= 0) {
            throw new Fail("invalid-amount", "The amount must be above 0");
        }
        t.createdAt = now();
        transfers.put(t.id, t);
        return t.id;
    }

    /** Step 2: moves the funds at once and writes the finance record; returns the transaction id. */
    long placeTransfer(User u, String kind, long id) {
        Transfer t = transfers.get(id);
        if (t == null || t.user != u || !t.kind.equals(kind) || !"created".equals(t.state)) {
            throw new Fail("invalid-id", "No such request");
        }
        boolean oldCoin = "btc".equals(t.currency) || "ltc".equals(t.currency);
        String from, to, type;
        switch (kind) {
            case "deposit-legal": from = "legacy"; to = "bitex"; type = kind; break;
            case "withdraw-legal": from = "bitex"; to = "legacy"; type = kind; break;
            case "transfer-in": from = oldCoin ? "legacy" : "bitex"; to = "pro"; type = oldCoin ? "oldhuobi-to-bitexpro" : "bitex-to-bitexpro"; break;
            default: from = "pro"; to = oldCoin ? "legacy" : "bitex"; type = oldCoin ? "bitexpro-to-oldhuobi" : "bitexpro-to-bitex";
        }
        move(u, from, to, t.currency, t.amount);
        t.state = "placed";
        t.record = record(u, t.id, type, kind.endsWith("legal") ? "finished" : "transfered", t.currency, t.amount, null);
        return t.id;
    }

    WithdrawRule rule(String currency) {
        WithdrawRule r = data.withdraw.get(currency);
        if (r == null) {
            throw new Fail("invalid-currency", "No withdrawals of " + currency);
        }
        return r;
    }

    /** Sum of the withdrawals of a currency placed since the given time and not canceled. */
    BigDecimal withdrawnSince(User u, String currency, long since) {
        BigDecimal sum = ZERO;
        for (Transfer t : transfers.values()) {
            if (t.user == u && "withdraw-virtual".equals(t.kind) && t.currency.equals(currency)
                    && "placed".equals(t.state) && t.createdAt >= since) {
                sum = sum.add(t.amount);
            }
        }
        return sum;
    }

    Map<String, Object> withdrawLimits(User u, String currency) {
        WithdrawRule r = rule(currency);
        long day = now() - 86400000L;
        long month = now() - 30L * 86400000L;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("monthlyUsed", str(withdrawnSince(u, currency, month)));
        m.put("monthlyLimit", str(r.monthly));
        m.put("dailyUsed", str(withdrawnSince(u, currency, day)));
        m.put("dailyLimit", str(r.daily));
        m.put("singleUsed", "0");
        m.put("singleLimit", str(r.single));
        return m;
    }

    private static boolean over(BigDecimal used, BigDecimal limit) {
        return limit.signum() >= 0 && used.compareTo(limit) > 0;
    }

    long createWithdraw(User u, Map<String, String> auth, String addressId, String amount) {
        Address a = address(u, addressId);
        checkAuth(u, auth, "security".equals(a.level));
        WithdrawRule r = rule(a.currency);
        BigDecimal value = dec(amount);
        if (value.signum() <= 0) {
            throw new Fail("invalid-amount", "The amount must be above 0");
        }
        if (over(value, r.single) || over(withdrawnSince(u, a.currency, now() - 86400000L).add(value), r.daily)
                || over(withdrawnSince(u, a.currency, now() - 30L * 86400000L).add(value), r.monthly)) {
            throw new Fail("limit-exceeded", "The amount is over the withdraw limit");
        }
        if (u.balance("bitex", a.currency).available.compareTo(value.add(r.fee)) < 0) {
            throw new Fail("insufficient-balance", "Insufficient " + a.currency + " balance");
        }
        long id = createTransfer(u, "withdraw-virtual", a.currency, amount);
        transfers.get(id).address = a;
        transfers.get(id).fee = r.fee;
        return id;
    }

    private Transfer withdrawal(User u, long id, String state) {
        Transfer t = transfers.get(id);
        if (t == null || t.user != u || !"withdraw-virtual".equals(t.kind) || !state.equals(t.state)) {
            throw new Fail("invalid-id", "No such withdrawal, or not in this state");
        }
        return t;
    }

    /** Freezes amount plus fee and lists the withdrawal as submitted (for review). */
    String placeWithdraw(User u, long id) {
        Transfer t = withdrawal(u, id, "created");
        Balance b = u.balance("bitex", t.currency);
        BigDecimal total = t.amount.add(t.fee);
        if (b.available.compareTo(total) < 0) {
            throw new Fail("insufficient-balance", "Insufficient " + t.currency + " balance");
        }
        b.available = b.available.subtract(total);
        b.frozen = b.frozen.add(total);
        t.state = "placed";
        t.createdAt = now();
        t.record = record(u, t.id, "withdraw-virtual", "submitted", t.currency, t.amount, t.address.address);
        return String.valueOf(t.id);
    }

    void cancelWithdraw(User u, long id) {
        Transfer t = withdrawal(u, id, "placed");
        Balance b = u.balance("bitex", t.currency);
        b.frozen = b.frozen.subtract(t.amount.add(t.fee));
        b.available = b.available.add(t.amount.add(t.fee));
        t.state = "canceled";
        t.record.state = "canceled";
        t.record.updatedAt = now();
    }

    Address address(User u, String id) {
        for (Address a : u.addresses) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        throw new Fail("invalid-address", "No such address");
    }

    /** The deposit address of a currency, assigned on the first request and kept. */
    String depositAddress(User u, String currency) {
        rule(currency);
        return u.depositAddresses.computeIfAbsent(currency, c -> {
            StringBuilder sb = new StringBuilder("0x");
            for (int i = 0; i < 40; i++) {
                sb.append(Character.forDigit(random.nextInt(16), 16));
            }
            return sb.toString();
        });
    }

    /**
     * Records of the user, newest first: types and currency filter, from = record id to page
     * from, direct "next" gives older records and "prev" newer ones.
     */
    List<Finance> finances(User u, String types, String currency, String from, String direct, int size) {
        boolean prev = "prev".equals(direct);
        List<Finance> out = new ArrayList<>();
        for (int i = u.finances.size() - 1; i >= 0; i--) {
            Finance f = u.finances.get(i);
            if ((types == null || types.isEmpty() || (',' + types + ',').contains(',' + f.type + ','))
                    && (currency == null || currency.isEmpty() || currency.equals(f.currency))
                    && (from == null || from.isEmpty() || (prev ? f.id > Long.parseLong(from) : f.id < Long.parseLong(from)))) {
                out.add(f);
            }
        }
        int size2 = Math.min(size, out.size());
        return new ArrayList<>(prev ? out.subList(out.size() - size2, out.size()) : out.subList(0, size2));
    }

    /**
     * Transfers into or out of the legacy account as the old fund-transfer list shows them:
     * direction 1 = out of the legacy account, 2 = into it; currency 12 = cny, 13 = ltc, 14 = btc;
     * datetime in seconds. Newest first.
     */
    List<Map<String, Object>> fundTransfers(User u, Map<String, String> p) {
        long begin = Long.parseLong(p.getOrDefault("begin_time", "0"));
        long end = Long.parseLong(p.getOrDefault("end_time", String.valueOf(Long.MAX_VALUE / 1000)));
        String base = p.get("base_id");
        boolean newer = "1".equals(p.get("page_direction"));
        int size = Integer.parseInt(p.getOrDefault("page_size", "10"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < u.finances.size(); i++) {
            Finance f = newer ? u.finances.get(i) : u.finances.get(u.finances.size() - 1 - i);
            int direction = f.type.equals("deposit-legal") || f.type.equals("oldhuobi-to-bitexpro") ? 1
                    : f.type.equals("withdraw-legal") || f.type.equals("bitexpro-to-oldhuobi") ? 2 : 0;
            int currency = "cny".equals(f.currency) ? 12 : "btc".equals(f.currency) ? 14 : 13;
            long time = f.updatedAt / 1000;
            if (direction == 0 || time < begin || time > end
                    || p.containsKey("direction") && !p.get("direction").equals(String.valueOf(direction))
                    || p.containsKey("currency") && !p.get("currency").equals(String.valueOf(currency))
                    || base != null && !base.isEmpty() && (newer ? f.id <= Long.parseLong(base) : f.id >= Long.parseLong(base))
                    || out.size() >= size) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", f.id);
            m.put("datetime", time);
            m.put("direction", direction);
            m.put("currency", currency);
            m.put("amount", f.amount);
            out.add(newer ? 0 : out.size(), m);
        }
        return out;
    }

    /** The legacy account as the old asset form shows it, valued in cny at the last prices. */
    Map<String, Object> userAsset(User u) {
        BigDecimal total = ZERO, loans = ZERO;
        Map<String, Object> m = new LinkedHashMap<>();
        for (String c : new String[]{"cny", "btc", "ltc"}) {
            Balance b = u.balance("legacy", c);
            BigDecimal price = "cny".equals(c) ? BigDecimal.ONE : market.lastPrice(c + "cny");
            total = total.add(b.available.add(b.frozen).multiply(price));
            loans = loans.add(b.loan.multiply(price));
            String suffix = "cny".equals(c) ? "" : "_" + c;
            m.put("available" + suffix + "_display", str(b.available));
            m.put("frozen" + suffix + "_display", str(b.frozen));
            m.put("loan" + suffix + "_display", str(b.loan));
        }
        m.put("total", str(total.setScale(2, RoundingMode.DOWN)));
        m.put("net_asset", str(total.subtract(loans).setScale(2, RoundingMode.DOWN)));
        return m;
    }

    /**
     * Margin risk of the legacy account: total_div_loan = assets / loans in percent, and the
     * btc (ltc) price at which that ratio falls to 110 % while the other price stays.
     */
    Map<String, Object> blustInfo(User u) {
        BigDecimal btc = market.lastPrice("btccny"), ltc = market.lastPrice("ltccny");
        Balance c = u.balance("legacy", "cny"), b = u.balance("legacy", "btc"), l = u.balance("legacy", "ltc");
        BigDecimal cash = c.available.add(c.frozen), coinsB = b.available.add(b.frozen), coinsL = l.available.add(l.frozen);
        BigDecimal assets = cash.add(coinsB.multiply(btc)).add(coinsL.multiply(ltc));
        BigDecimal loans = c.loan.add(b.loan.multiply(btc)).add(l.loan.multiply(ltc));
        BigDecimal k = new BigDecimal("1.1");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total_div_loan", loans.signum() == 0 ? "0" : str(assets.multiply(BigDecimal.valueOf(100)).divide(loans, 2, RoundingMode.DOWN)));
        // cash + coinsB*p + coinsL*ltc = 1.1 * (c.loan + b.loan*p + l.loan*ltc), solved for p (and the same for ltc)
        m.put("btc_burst_price", burst(k.multiply(c.loan.add(l.loan.multiply(ltc))).subtract(cash).subtract(coinsL.multiply(ltc)), coinsB.subtract(k.multiply(b.loan))));
        m.put("ltc_burst_price", burst(k.multiply(c.loan.add(b.loan.multiply(btc))).subtract(cash).subtract(coinsB.multiply(btc)), coinsL.subtract(k.multiply(l.loan))));
        return m;
    }

    private static String burst(BigDecimal numerator, BigDecimal denominator) {
        if (denominator.signum() <= 0 || numerator.signum() <= 0) {
            return "0";
        }
        return str(numerator.divide(denominator, 2, RoundingMode.UP));
    }

    /** Page p (from 1) of ps coupons with the given status (all when absent). */
    List<Map<String, Object>> coupons(User u, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("p", "1")));
        int size = Integer.parseInt(p.getOrDefault("ps", "10"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> c : u.coupons) {
            if (!p.containsKey("status") || p.get("status").equals(String.valueOf(((Number) c.get("status")).intValue()))) {
                all.add(c);
            }
        }
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
    }

    /** The user as the app reads it (login.bean.User, AccountHelper and KycManager). */
    Map<String, Object> userInfo(User u) {
        return ExchangeServer.map("uid", u.uid, "fullName", u.fullName, "phone", u.phone, "email", u.email,
                "white", u.white, "needC2", u.needC2, "finishVideo", u.finishVideo, "needVideo", u.needVideo,
                "authStatus", u.authStatus, "kycLevel", u.kycLevel, "kycStep", u.kycStep,
                "proUser", u.proUser, "subAccount", u.subAccount, "codes", String.join(",", tradableCodes()));
    }

    private List<String> tradableCodes() {
        List<String> all = new ArrayList<>();
        for (Code c : data.codes) {
            if (c.isHuobi == 1) {
                all.add(c.code);
            }
        }
        return all;
    }
}
