// Part of the stand-in of the app's backend for this project: the in-memory state every answer is
// computed from, seeded from seed.json (catalogues, config, a couple of users): users with their wallets,
// cards, orders and records, issued tokens, SMS codes (printed to the console: the stand-in SMS gateway)
// and uploaded files.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class State {

    /** An uploaded object. */
    static final class Blob {
        final byte[] data;
        final String type, md5;

        Blob(byte[] data, String type) {
            this.data = data;
            this.type = type;
            this.md5 = StubServer.md5(data);
        }
    }

    public final JsonObject seed, config;
    public final JsonArray products, news, seeks, banks, areas, cardTypes, messages, helps, woods, timber;
    /** Users by id; each holds its wallets, cards, orders, records and lists. */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Token → user id. */
    public final Map<String, String> tokens = new HashMap<>();
    /** "phone|action" → code, and the last code per phone. */
    public final Map<String, String> sms = new HashMap<>(), lastSms = new HashMap<>();
    public final Map<String, Blob> files = new LinkedHashMap<>();
    /** Feedback and app page logs of all users, newest last. */
    public final JsonArray feedback = new JsonArray(), userLogs = new JsonArray();
    /** Queue positions per "userId|productId" (reservation queue). */
    public final Map<String, Integer> queue = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long seq = 100000;

    private State(JsonObject seed) {
        this.seed = seed;
        config = Api.obj(seed, "config");
        products = Api.arr(seed, "products");
        news = Api.arr(seed, "news");
        seeks = Api.arr(seed, "seeks");
        banks = Api.arr(seed, "banks");
        areas = Api.arr(seed, "areas");
        cardTypes = Api.arr(seed, "cardTypes");
        messages = Api.arr(seed, "messages");
        helps = Api.arr(seed, "helps");
        woods = Api.arr(seed, "woods");
        timber = Api.arr(seed, "timber");
        long now = System.currentTimeMillis();
        for (JsonObject p : Api.each(products)) {
            p.addProperty("open_time", now / 1000 + p.get("opensInSeconds").getAsLong());
            p.addProperty("publish_time", Api.fmt(now - 7 * Api.DAY, "yyyy-MM-dd HH:mm:ss"));
        }
        for (JsonObject u : Api.each(Api.arr(seed, "users"))) {
            u.addProperty("createTime", now - u.get("createDaysAgo").getAsLong() * Api.DAY);
            List<JsonObject> orders = Api.each(Api.arr(u, "orders"));
            u.add("orders", new JsonArray());
            users.put(Api.str(u, "id"), fill(u));
            for (JsonObject o : orders) {
                JsonObject order = createOrder(u, product(Api.str(o, "productId")), Api.dec(o, "deposit"), Api.str(o, "channelType"));
                order.addProperty("createTime", now - o.get("daysAgo").getAsLong() * Api.DAY);
                if (o.has("paid")) payOrder(u, order, false);
                order.addProperty("contractSignStatus", Api.str(o, "contractSignStatus"));
            }
        }
    }

    /** Loads seed.json: -Dstub.seed, else the copy the build puts on the class path beside this class. */
    static State load() throws Exception {
        String prop = System.getProperty("stub.seed");
        String text = null;
        if (prop != null) text = Files.readString(java.nio.file.Path.of(prop));
        if (text == null) {
            try (InputStream in = State.class.getResourceAsStream("seed.json")) {
                if (in != null) text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        if (text == null) throw new IllegalStateException("seed.json not found");
        return new State(JsonParser.parseString(text).getAsJsonObject());
    }

    synchronized String nextId() {
        return Long.toString(++seq);
    }

    String orderNo(String prefix) {
        return prefix + Api.now("yyyyMMddHHmmss") + nextId();
    }

    // ---- users, tokens, SMS ----

    JsonObject userByPhone(String phone) {
        if (phone.isEmpty()) return null;
        for (JsonObject u : users.values()) if (Api.str(u, "phone").equals(phone)) return u;
        return null;
    }

    /** A new user with empty wallets and nothing verified. */
    JsonObject newUser(String phone, String password) {
        JsonObject u = Api.o("id", nextId(), "phone", phone, "password", password, "createTime", System.currentTimeMillis());
        fill(u);
        users.put(Api.str(u, "id"), u);
        return u;
    }

    private static JsonObject fill(JsonObject u) {
        String[][] defaults = {{"payPassword", ""}, {"name", ""}, {"idCard", ""}, {"cardType", "1"}, {"authStatus", "INIT"},
                {"authType", ""}, {"userName", ""}, {"avatar", ""}, {"address", ""}, {"provinceId", ""}, {"provinceName", ""},
                {"cityId", ""}, {"cityName", ""}, {"recommender", ""}, {"agentStatus", "1001"}, {"contractStatus", "0"},
                {"answerStatus", "0"}, {"ssqStatus", "0"}, {"storeStatus", "init"}, {"freeQuota", "0.00"}, {"password", ""},
                {"idAddress", ""}, {"idStart", ""}, {"idEnd", ""}, {"idFront", ""}, {"idBack", ""}};
        for (String[] d : defaults) if (!u.has(d[0])) u.addProperty(d[0], d[1]);
        JsonObject w = Api.obj(u, "wallets");
        for (String ch : new String[]{"HF", "YST", "RB", "YB", "AGENT"}) {
            JsonObject x = Api.obj(w, ch);
            if (!x.has("usable")) x.addProperty("usable", "0.00");
            if (!x.has("open")) x.addProperty("open", "0");
            if (!x.has("mobile")) x.addProperty("mobile", Api.str(u, "phone"));
        }
        for (String k : new String[]{"cards", "orders", "flows", "recharges", "withdrawals", "bookings", "collections",
                "commissions", "stats", "feedback", "readMessages", "shop"}) Api.arr(u, k);
        Api.obj(u, "company");
        return u;
    }

    String issueToken(JsonObject u) {
        StringBuilder t = new StringBuilder("tk");
        for (int i = 0; i < 16; i++) t.append(String.format("%02x", random.nextInt(256)));
        tokens.put(t.toString(), Api.str(u, "id"));
        return t.toString();
    }

    /** Generates a code for the phone and action and "sends" it: printed to the console. */
    String sendSms(String phone, String action) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone + "|" + action, code);
        lastSms.put(phone, code);
        System.out.println("[SMS] to " + phone + " (" + action + "): 您的验证码是 " + code);
        return code;
    }

    boolean smsIssued(String phone, String action) {
        return sms.containsKey(phone + "|" + action);
    }

    /** Checks (and on success uses up) the code sent to the phone for the action (null: any action). */
    boolean checkSms(String phone, String action, String code) {
        if (code == null || code.isEmpty()) return false;
        for (Map.Entry<String, String> e : new ArrayList<>(sms.entrySet())) {
            boolean key = action == null ? e.getKey().startsWith(phone + "|") : e.getKey().equals(phone + "|" + action);
            if (key && e.getValue().equals(code)) {
                sms.remove(e.getKey());
                return true;
            }
        }
        return false;
    }

    // ---- wallets ----

    JsonObject wallet(JsonObject u, String channel) {
        String ch = channel == null || channel.isEmpty() ? "HF" : channel.toUpperCase();
        return Api.obj(Api.obj(u, "wallets"), Api.obj(u, "wallets").has(ch) ? ch : "HF");
    }

    BigDecimal balance(JsonObject u, String channel) {
        return Api.dec(wallet(u, channel), "usable");
    }

    /**
     * Moves money in (delta > 0) or out of a wallet and leaves a flow record. kind is the statement
     * group (OTHER, DEPOSIT, TRANSFER, SETTLE, AGENCY_FEE); type the record type id (see config.fundTypes).
     */
    JsonObject move(JsonObject u, String channel, BigDecimal delta, String type, String kind, String words, String orderNo, String orderId) {
        JsonObject w = wallet(u, channel);
        BigDecimal after = Api.dec(w, "usable").add(delta);
        if (after.signum() < 0) throw Api.fail(10050, "账户余额不足");
        w.addProperty("usable", Api.money(after));
        JsonObject f = Api.o("id", nextId(), "orderNo", orderNo, "order_id", orderId == null ? "0" : orderId,
                "channel", channel.toUpperCase(), "type", type, "kind", kind, "typeWords", words,
                "amount", (delta.signum() >= 0 ? "+" : "") + Api.money(delta), "usableAfter", Api.money(after),
                "time", System.currentTimeMillis(), "remarks", words + " " + Api.money(delta.abs()) + "元");
        Api.arr(u, "flows").add(f);
        return f;
    }

    // ---- goods and orders ----

    JsonObject product(String id) {
        JsonObject p = Api.find(products, "id", id);
        if (p == null) p = Api.find(products, "encryptAgencyProductId", id);
        return p;
    }

    /** Copies (yuan of deposit) still free on a product: total less every live order of every user. */
    BigDecimal surplus(JsonObject p) {
        BigDecimal used = BigDecimal.ZERO;
        for (JsonObject u : users.values()) {
            for (JsonObject o : Api.each(Api.arr(u, "orders"))) {
                if (Api.str(o, "productId").equals(Api.str(p, "id")) && !Api.str(o, "status").equals("CANCEL")) {
                    used = used.add(Api.dec(o, "deposit"));
                }
            }
        }
        return Api.dec(p, "total_copies").subtract(used).max(BigDecimal.ZERO);
    }

    JsonObject createOrder(JsonObject u, JsonObject p, BigDecimal deposit, String channel) {
        String id = nextId();
        JsonObject o = Api.o("orderId", id, "orderNumber", orderNo("A"), "productId", Api.str(p, "id"), "userId", Api.str(u, "id"),
                "title", Api.str(p, "title"), "deposit", deposit, "rate", Api.str(p, "agent_rate"),
                "agencyStage", p.get("agency_stage_max").getAsInt(), "channelType", channel, "status", "INIT", "payStatus", "1",
                "createTime", System.currentTimeMillis(), "expireTime", System.currentTimeMillis() + 30 * 60 * 1000L,
                "contractId", "C" + id, "contractSignStatus", "0");
        Api.arr(u, "orders").add(o);
        return o;
    }

    /** Pays an order's deposit from its wallet (when charge) and puts it into effect. */
    void payOrder(JsonObject u, JsonObject o, boolean charge) {
        if (charge) {
            move(u, Api.str(o, "channelType"), Api.dec(o, "deposit").negate(), "5", "DEPOSIT", "支付订金", Api.str(o, "orderNumber"), Api.str(o, "orderId"));
        }
        o.addProperty("status", "EFFECT");
        o.addProperty("payStatus", "2");
        o.addProperty("payTime", charge ? System.currentTimeMillis() : o.get("createTime").getAsLong());
    }

    JsonObject order(JsonObject u, String idOrNumber) {
        for (JsonObject o : Api.each(Api.arr(u, "orders"))) {
            if (Api.str(o, "orderId").equals(idOrNumber) || Api.str(o, "orderNumber").equals(idOrNumber)) return o;
        }
        return null;
    }

    /**
     * Brings a user's records up to the present: unpaid orders past their expiry turn into expired ones
     * (payStatus 4, cancelled), withdrawals past their arrival time are done, an individual-business
     * verification under review for config.individualReviewSeconds is approved.
     */
    void expire(JsonObject u) {
        JsonObject ind = u.has("individual") ? u.getAsJsonObject("individual") : null;
        if (ind != null && Api.str(ind, "step").equals("3")
                && System.currentTimeMillis() - ind.get("submitTime").getAsLong() >= config.get("individualReviewSeconds").getAsLong() * 1000) {
            JsonObject l = Api.obj(ind, "licenceInfo"), p = Api.obj(ind, "operatorInfo"), c = Api.obj(u, "company");
            String[][] copy = {{"company_name", "companyName"}, {"unified_credit_code", "unifiedCreditCode"}, {"company_address", "companyAddress"},
                    {"licenseBeginDate", "beginTime"}, {"licenseEndDate", "endTime"}};
            for (String[] k : copy) c.addProperty(k[0], Api.str(l, k[1]));
            c.addProperty("legal_person", Api.str(p, "name"));
            c.addProperty("legal_person_card_type", "1");
            c.addProperty("legal_person_card_num", Api.str(p, "cardNum"));
            String[][] id = {{"name", "name"}, {"idCard", "cardNum"}, {"idAddress", "address"}, {"idStart", "startTime"}, {"idEnd", "endTime"}};
            for (String[] k : id) u.addProperty(k[0], Api.str(p, k[1]));
            u.addProperty("cardType", "1");
            u.addProperty("authType", "INDIVIDUAL");
            u.addProperty("authStatus", "PASSED");
            ind.addProperty("step", 4);
        }
        for (JsonObject w : Api.each(Api.arr(u, "withdrawals"))) {
            if (w.get("doneTime").getAsLong() < System.currentTimeMillis()) w.addProperty("status", "SUCCESS");
        }
        for (JsonObject o : Api.each(Api.arr(u, "orders"))) {
            if (Api.str(o, "payStatus").equals("1") && o.get("expireTime").getAsLong() < System.currentTimeMillis()) {
                o.addProperty("payStatus", "4");
                o.addProperty("status", "CANCEL");
            }
        }
    }

    /**
     * The income plan of a user's paid orders: one agency-fee entry a month over the agency stage, the
     * last one also returning the deposit; collected ("1") once its day has come.
     */
    List<JsonObject> incomes(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject o : Api.each(Api.arr(u, "orders"))) {
            if (!o.has("payTime")) continue;
            int n = Math.max(1, o.get("agencyStage").getAsInt());
            BigDecimal deposit = Api.dec(o, "deposit");
            BigDecimal fee = deposit.multiply(Api.dec(o, "rate")).divide(new BigDecimal(100 * n), 2, java.math.RoundingMode.HALF_UP);
            for (int i = 1; i <= n; i++) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(o.get("payTime").getAsLong());
                c.add(Calendar.MONTH, i);
                boolean last = i == n;
                out.add(Api.o("id", Api.str(o, "orderId") + "-" + i, "orderId", Api.str(o, "orderId"), "title", Api.str(o, "title"),
                        "capital", last ? fee.add(deposit) : fee, "agencyFee", fee, "depositFee", last ? deposit : BigDecimal.ZERO,
                        "time", c.getTimeInMillis(), "formatIncomeDate", Api.fmt(c.getTimeInMillis(), "yyyy-MM-dd"),
                        "status", c.getTimeInMillis() <= now ? "1" : "0", "msg", "第" + i + "/" + n + "期",
                        "isDeposit", last ? "1" : "0", "productType", "1", "createTime", Api.fmt(o.get("payTime").getAsLong(), "yyyy-MM-dd HH:mm:ss")));
            }
        }
        out.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
        return out;
    }

    // ---- files ----

    Blob putFile(String path, byte[] data, String type) {
        Blob b = new Blob(data, type);
        files.put(path, b);
        return b;
    }

    /** The object stored under the path, or under a path ending with it (bucket prefixes differ). */
    Blob file(String path) {
        Blob b = files.get(path);
        if (b != null) return b;
        for (Map.Entry<String, Blob> e : files.entrySet()) {
            if (e.getKey().endsWith(path) || path.endsWith(e.getKey())) return e.getValue();
        }
        return null;
    }

    /** The path an uploaded key is stored under, when one is. */
    String filePath(String key) {
        for (String p : files.keySet()) if (p.equals(key) || p.endsWith("/" + key.replaceFirst("^/", ""))) return p;
        return null;
    }
}
