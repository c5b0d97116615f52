// Part of the stand-in of the app's backend for this project: content. News (lists, search, detail with
// previous/next), purchase requests (seek), timber prices, messages with unread counts, help, feedback,
// version check, explanation texts, filter catalogues, shop status, page logs, upload credentials for the
// OSS uploads (which this server itself stores) and the camera list.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers each content route with on in the constructor, with most handlers reading or changing
 * the shared seeded state st (news, seeks, messages, feedback, config) or the calling user's JSON
 * object. Lists are filtered with each, then paged by pageJ or pageL, and a missing record ends
 * the request through need with an error code. Opening a news or seek detail adds one to its
 * views. Listing messages records their ids in the user's readMessages, and the message index
 * counts unread messages against that list, treating every message as unread when no user is
 * signed in. The oss credentials are built from the user id, a fresh id and the request token, and
 * point at this server.
 */
final class ContentApi extends Api {

    ContentApi(StubServer s) {
        super(s);
        on("/api/v1/mediaReport/list", r -> {
            List<JsonObject> out = each(st.news, n -> str(n, "title").contains(r.s("title")));
            return ok(pageJ(out, r));
        });
        on("/v1/information/report", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : each(st.news)) {
                JsonObject x = n.deepCopy();
                x.addProperty("url", r.base() + "/news/page?id=" + str(n, "id"));
                out.add(x);
            }
            return ok(pageL(out, r));
        });
        on("/api/v1/mediaReport/detail", r -> {
            List<JsonObject> all = each(st.news);
            int i = all.indexOf(find(st.news, "id", r.s("id")));
            need(i >= 0, 10080, "资讯不存在");
            JsonObject n = all.get(i), out = n.deepCopy();
            n.addProperty("views", n.get("views").getAsInt() + 1);
            JsonObject prev = i > 0 ? all.get(i - 1) : null, next = i + 1 < all.size() ? all.get(i + 1) : null;
            out.addProperty("furtherId", str(prev, "id"));
            out.addProperty("furtherTitle", str(prev, "title"));
            out.addProperty("nextId", str(next, "id"));
            out.addProperty("nextTitle", str(next, "title"));
            return ok(out);
        });
        on("/news/page", r -> {
            JsonObject n = find(st.news, "id", r.s("id"));
            need(n != null, 10080, "资讯不存在");
            return StubServer.Raw.html(RealnameApi.page(str(n, "title"), str(n, "content")));
        });
        on("/api/v1/timber/price/List", r -> {
            JsonArray items = new JsonArray();
            for (JsonObject t : each(st.timber)) {
                JsonArray ch = arr(t, "priceChange");
                BigDecimal last = dec(ch.get(ch.size() - 1).getAsJsonObject(), "price"), before = dec(ch.get(Math.max(0, ch.size() - 2)).getAsJsonObject(), "price");
                int cmp = last.compareTo(before);
                items.add(o("id", str(t, "id"), "name", str(t, "name"), "price", last, "priceChange", ch,
                        "increase", cmp > 0 ? "上涨" : cmp < 0 ? "下跌" : "持平", "increaseNumber", last.subtract(before).abs()));
            }
            JsonObject page = pageJ(each(items), r);
            page.add("items", page.get("dataList"));
            return ok(page);
        });

        on("/api/v1/seek/list", r -> {
            List<JsonObject> out = each(st.seeks, x -> (str(x, "title").contains(r.s("searchValue")) || str(x, "details").contains(r.s("searchValue")))
                    && hasAttrs(r, x));
            if (r.s("timeOrderBy").equals("1")) java.util.Collections.reverse(out);
            return ok(pageJ(out, r));
        });
        on("/api/v1/seek/detail", r -> {
            JsonObject x = find(st.seeks, "id", r.s("id"));
            need(x != null, 10080, "求购信息不存在");
            x.addProperty("views", x.get("views").getAsInt() + 1);
            return ok(x);
        });
        on("/api/v1/seek/query/condition", r -> ok(st.config.get("seekConditions")));

        on("/v1/message/list", r -> {
            JsonObject u = r.userOrNull();
            String mode = r.s("mode").isEmpty() ? "1" : r.s("mode");
            List<JsonObject> out = each(st.messages, m -> str(m, "mode").equals(mode));
            java.util.Collections.reverse(out);
            JsonObject page = pageL(out, r);
            if (u != null) for (JsonElement m : page.getAsJsonArray("list")) markRead(u, str(m.getAsJsonObject(), "id"));
            return ok(page);
        });
        on("/v1/message/index", r -> {
            JsonObject u = r.userOrNull();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject mode : each(arr(st.config, "messageModes"))) {
                List<JsonObject> ms = each(st.messages, m -> str(m, "mode").equals(str(mode, "mode")));
                JsonObject newest = ms.isEmpty() ? null : ms.get(ms.size() - 1);
                int unread = 0;
                for (JsonObject m : ms) if (u == null || !arr(u, "readMessages").contains(j(str(m, "id")))) unread++;
                out.add(o("id", str(mode, "mode"), "mode", mode.get("mode"), "mode_msg", str(mode, "mode_msg"), "newest_title", str(newest, "title"),
                        "newest_time", str(newest, "publish_time"), "url", str(newest, "url"), "unread_count", unread));
            }
            return ok(pageL(out, r));
        });
        on("/v7/index/myList", r -> ok(o("help_list", st.helps)));
        on("/v1/general/publishfeedback,/v7/general/publishfeedback", r -> {
            JsonObject u = r.user();
            need(!r.s("content").isEmpty(), 10130, "请输入反馈信息");
            JsonObject type = find(arr(st.config, "feedbackTypes"), "id", r.s("type_id"));
            JsonObject f = o("id", st.nextId(), "userId", str(u, "id"), "content", r.s("content"), "type_id", r.s("type_id"),
                    "type_name", str(type, "name"), "remark", r.s("remark"), "images", r.s("images"), "time", now("yyyy-MM-dd HH:mm:ss"));
            arr(u, "feedback").add(f);
            st.feedback.add(f);
            return ok(o("id", str(f, "id")), "提交成功，感谢您的反馈");
        });
        on("/v1/general/feedbacktype", r -> ok(o("list", st.config.get("feedbackTypes"))));
        on("/v1/general/tradetype,/v1/auth/getindustry", r -> ok(o("list", st.config.get("tradeTypes"))));
        on("/v1/index/checkVesion", r -> {
            JsonObject v = obj(st.config, "version");
            boolean legacy = r.p.containsKey("versioncode");
            int local = r.i(legacy ? "versioncode" : "localCode", 0);
            boolean newer = v.get("versioncode").getAsInt() > local && str(v, "update_switch").equals("1");
            JsonObject out = v.deepCopy();
            if (!str(v, "url").startsWith("http")) out.addProperty("url", r.base() + str(v, "url"));
            if (!newer) return env(20104, "当前是最新版本", null);
            if (!legacy) return ok(out);
            JsonObject env = env(0, "有新版本", null);
            env.addProperty("params", out.toString());
            return env;
        });
        // The update package the version check hands out (a stand-in file: no real build can be had).
        JsonObject ver = obj(st.config, "version");
        if (!str(ver, "url").startsWith("http")) on(str(ver, "url"), r -> new StubServer.Raw(200, "application/vnd.android.package-archive",
                ("stand-in update package " + str(ver, "versionname")).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        on("/api/v1/baseword/recharge,/api/v1/baseword/withdraw", r -> {
            String key = r.any("key", "code", "type", "wordType");
            JsonObject words = obj(st.config, "baseword");
            JsonArray list = key.isEmpty() ? null : words.getAsJsonArray(key);
            if (list == null) list = words.getAsJsonArray(r.path.endsWith("recharge") ? "YST_RECHARGE" : "YST_WITHDRAW");
            return ok(list);
        });
        on("/parameter/product", r -> {
            JsonObject p = obj(st.config, "parameters");
            return env(0, "success", o("areas", p.get("areas"), "places", p.get("places"), "woodNames", p.get("woodNames"), "states", p.get("states")));
        });
        on("/parameter/furniture", r -> {
            JsonObject p = obj(st.config, "parameters");
            return env(0, "success", o("brands", p.get("brands"), "categorys", p.get("categorys"), "provinces", p.get("provinces"), "materias", p.get("materias")));
        });
        on("/v1/storeattest/index", r -> {
            JsonObject u = r.user();
            if (r.s("from").equals("REFUED")) u.addProperty("storeStatus", "init");
            return ok(o("shop_type", str(u, "shopType"), "code", str(u, "storeStatus"), "details", str(u, "storeRefuseReason")));
        });
        on("/v1/index/checkstorestatus", r -> {
            JsonObject u = r.user();
            return ok(o("store_status", str(u, "storeStatus").equals("refused") ? "Refued" : str(u, "storeStatus")));
        });
        on("/api/v1/userlog/upload", r -> {
            JsonObject u = r.userOrNull();
            JsonArray logs = r.json != null && r.json.isJsonArray() ? r.json.getAsJsonArray() : a(o("page", r.s("page")));
            for (JsonElement e : logs) st.userLogs.add(o("userId", str(u, "id"), "log", e));
            return ok(o("count", logs.size()));
        });
        on("/api/v1/oss/sts", r -> {
            JsonObject u = r.user();
            JsonObject oss = obj(st.config, "oss");
            return ok(o("accessKeyId", "STS." + str(u, "id"), "accessKeySecret", st.nextId(), "securityToken", r.token(),
                    "expiration", fmt(System.currentTimeMillis() + 3600 * 1000, "yyyy-MM-dd'T'HH:mm:ss'Z'"), "bucket", str(oss, "bucket"),
                    "endpoint", r.base(), "host", r.base() + "/" + str(oss, "bucket") + "/", "dir", "upload/user/" + now("yyyyMMdd") + "/"));
        });
        on("/api/v1/device/monitoring/getLiveUrlList", r -> {
            r.user();
            return ok(o("list", st.config.get("cameras")));
        });
    }

    private static void markRead(JsonObject u, String id) {
        JsonArray read = arr(u, "readMessages");
        if (!read.contains(j(id))) read.add(id);
    }
}
