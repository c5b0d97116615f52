// Part of the stand-in of the app's backend for this project: the base of the handler groups, with the
// JSON reply helpers (envelope {code, msg, data}), paging, money, dates and masking used by all of them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

abstract class Api {

    /** A refused request: answered as {code, msg, data}. */
    static final class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    static final long DAY = 24L * 3600 * 1000;

    final StubServer s;
    final State st;

    Api(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    /** Registers one handler under each comma-separated path (a trailing * matches a prefix). */
    void on(String paths, StubServer.Handler h) {
        for (String p : paths.split(",")) s.route(p.trim(), h);
    }

    static JsonObject env(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", j(data));
        return o;
    }

    static JsonObject ok(Object data) {
        return env(1, "操作成功", data);
    }

    static JsonObject ok(Object data, String msg) {
        return env(1, msg, data);
    }

    static void need(boolean cond, int code, String msg) {
        if (!cond) throw new Fail(code, msg, null);
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg, null);
    }

    /** Any value as JSON: null, JsonElement, String, Number, Boolean, BigDecimal (as "0.00"), collections. */
    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof BigDecimal) return new JsonPrimitive(money((BigDecimal) v));
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    /** A JSON object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonArray a(Object... items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(j(x));
        return a;
    }

    /** Text of a field, "" when absent or null. */
    static String str(JsonObject o, String k) {
        if (o == null) return "";
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            o.add(k, e);
        }
        return e.getAsJsonObject();
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(k, e);
        }
        return e.getAsJsonArray();
    }

    /** The objects of an array, filtered. */
    static List<JsonObject> each(JsonArray a, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonObject() && keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static List<JsonObject> each(JsonArray a) {
        return each(a, x -> true);
    }

    /** Whether x has the state and place (attrStateId, attrPlaceId) that the request asks for; an empty one asks for any. */
    static boolean hasAttrs(StubServer.Req r, JsonObject x) {
        return (r.s("attrStateId").isEmpty() || str(x, "attrStateId").equals(r.s("attrStateId")))
                && (r.s("attrPlaceId").isEmpty() || str(x, "attrPlaceId").equals(r.s("attrPlaceId")));
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonObject x : each(a)) if (str(x, key).equals(value)) return x;
        return null;
    }

    static boolean remove(JsonArray a, JsonObject x) {
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) == x) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    static BigDecimal dec(String v) {
        try {
            return new BigDecimal(v.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static BigDecimal dec(JsonObject o, String k) {
        BigDecimal d = dec(str(o, k));
        return d == null ? BigDecimal.ZERO.setScale(2) : d;
    }

    static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A positive amount parameter, or a refusal. */
    static BigDecimal amount(StubServer.Req r, String... keys) {
        BigDecimal d = dec(r.any(keys));
        need(d != null && d.signum() > 0, 10040, "请输入正确金额");
        return d;
    }

    static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String now(String pattern) {
        return fmt(System.currentTimeMillis(), pattern);
    }

    static long parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    static boolean phoneOk(String p) {
        return p.matches("1\\d{10}");
    }

    static String maskPhone(String p) {
        return p.length() == 11 ? p.substring(0, 3) + "****" + p.substring(7) : p;
    }

    static String maskName(String n) {
        if (n.length() <= 1) return n;
        return n.length() == 2 ? n.charAt(0) + "*" : n.charAt(0) + "*".repeat(n.length() - 2) + n.charAt(n.length() - 1);
    }

    static String maskCard(String c) {
        return c.length() > 10 ? c.substring(0, 6) + "****" + c.substring(c.length() - 4) : c;
    }

    /** A page of items in the shape of the Java API: {dataList, totalPage, totalPages, total, page}. */
    static JsonObject pageJ(List<? extends JsonElement> items, StubServer.Req r) {
        return page(items, r, "dataList", "totalPage");
    }

    /** A page of items in the shape of the legacy API: {list, last_page, total, current_page}. */
    static JsonObject pageL(List<? extends JsonElement> items, StubServer.Req r) {
        return page(items, r, "list", "last_page");
    }

    static JsonObject page(List<? extends JsonElement> items, StubServer.Req r, String listKey, String pagesKey) {
        int page = Math.max(1, r.i("page", r.i("p", 1)));
        int limit = Math.max(1, r.i("limit", 10));
        int pages = (items.size() + limit - 1) / limit;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(items.size(), page * limit); i++) list.add(items.get(i));
        JsonObject o = o(listKey, list, pagesKey, pages, "total", items.size(), "page", page, "current_page", page);
        if (pagesKey.equals("totalPage")) o.addProperty("totalPages", pages);
        return o;
    }

    /** A province, city or district of the seeded area tree by id. */
    JsonObject area(String id) {
        for (JsonObject p : each(st.areas)) {
            if (str(p, "id").equals(id)) return p;
            for (JsonObject c : each(arr(p, "cityList"))) {
                if (str(c, "id").equals(id)) return c;
                for (JsonObject d : each(arr(c, "districtList"))) if (str(d, "id").equals(id)) return d;
            }
        }
        return null;
    }

    /** A URL the app can load for an uploaded key (or the URL itself when it already is one). */
    String fileUrl(StubServer.Req r, String key) {
        if (key.isEmpty() || key.startsWith("http")) return key;
        String p = st.filePath(key);
        return r.base() + (p != null ? p : "/" + key.replaceFirst("^/", ""));
    }

    /** The seeded bank a card number belongs to (by its BIN prefix), or null. */
    JsonObject bankOf(String cardNo) {
        for (JsonObject b : each(st.banks)) {
            for (JsonElement bin : arr(b, "bins")) if (cardNo.startsWith(bin.getAsString())) return b;
        }
        return null;
    }

    /** A user's bank cards of one channel (YST, HF, RB, YB). */
    static List<JsonObject> cards(JsonObject u, String channel) {
        return each(arr(u, "cards"), c -> str(c, "channel").equals(channel));
    }

    /** A new card of the user on a channel; refused for card numbers of no supported bank. */
    JsonObject addCard(JsonObject u, String channel, String cardNo, String phone) {
        String no = cardNo.replace(" ", "");
        JsonObject b = bankOf(no);
        need(no.matches("\\d{12,19}") && b != null, 11009, "该卡所属银行暂不支持，请更换银行卡");
        boolean first = cards(u, channel).isEmpty();
        JsonObject c = o("id", st.nextId(), "channel", channel, "cardNo", no, "bankName", str(b, "bankName"), "bankCode", str(b, "code"),
                "logo_url", str(b, "logo"), "phone", phone, "owner", str(u, "name"),
                "rechargeDefault", first ? "1" : "0", "withdrawDefault", first ? "1" : "0");
        arr(u, "cards").add(c);
        return c;
    }

    /** Checks the ID-card number (GB 11643 check digit) for 18-digit numbers; 15 digits pass by form. */
    static boolean idCardOk(String id) {
        if (id.matches("\\d{15}")) return true;
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
