// Part of the stand-in of the app's backend for this project: goods and orders. Agency goods lists and
// details, reservations (with exclusive codes, queue, stock left), the pay page that pays an order's
// deposit from the wallet, order lists and details, contracts and their signing, collections, sharing,
// goods bookings (预约) and agent records; all computed from the seeded goods and the users' orders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Registers each goods and order route in the constructor, and all of them share the state st:
 * seeded products, every user's orders, bookings, wallets and incomes, and the queue map. An
 * order's shown state comes from state, where an EFFECT order turns ENDING once none of its
 * incomes has status 0. reserve checks the goods, the exclusive code, the buyer and the wallet
 * balance. It then either counts the caller down through the queue, throwing 100001 with the
 * places left, or creates an unpaid order and answers with a /pay/page link. /pay/confirm pays the
 * deposit through st.payOrder and redirects to a result URL marked success or fail. lookup scans
 * every user for an order, withdrawal or recharge with the given number. Stock left, sold percent
 * and copies are all derived from st.surplus and product_price_agent.
 */
final class GoodsApi extends Api {

    GoodsApi(StubServer s) {
        super(s);
        // ---- goods ----
        on("/api/v1/product/agency/list/v2,/v7/mall/reserveAgencyList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject p : each(st.products)) all.add(goods(p, r));
            JsonObject page = r.s("page").isEmpty() ? o("dataList", all, "totalPage", 1) : pageJ(all, r);
            JsonObject env = ok(page.get("dataList"));
            env.add("totalPage", page.get("totalPage"));
            return env;
        });
        on("/api/v1/product/agency/detail", r -> {
            JsonObject p = product(r.any("agencyProductId", "id"));
            JsonObject g = goods(p, r);
            if (st.surplus(p).signum() <= 0) throw new Fail(10080, "货物已购满", g);
            return ok(g);
        });
        on("/v3/mall/mallList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : each(st.products, p -> match(r, p))) {
                JsonObject x = pick(p, "title", "product_img", "store_name", "realname", "product_type", "product_area", "furniture_category",
                        "type_name", "product_amount_deposit", "agent_rate", "number", "product_date", "total_copies", "is_deposit",
                        "store_status", "open_time", "publish_time", "unit", "channel_type", "payment_mode");
                JsonObject u = r.userOrNull();
                x.addProperty("product_id", str(p, "id"));
                x.addProperty("product_amount", money(st.surplus(p)));
                x.addProperty("open_time_left", openLeft(p));
                x.addProperty("start_status", status(p));
                x.addProperty("rate", soldPercent(p));
                x.addProperty("is_password", str(p, "code").isEmpty() ? "0" : "1");
                x.addProperty("has_agency", u != null && mine(u, p, "EFFECT") != null ? "1" : "0");
                out.add(x);
            }
            String field = r.s("field").equals("agency_rate") ? "agent_rate" : "publish_time";
            out.sort(Comparator.comparing(x -> field.equals("agent_rate") ? String.format("%08.2f", Double.parseDouble(str(x, field))) : str(x, field)));
            if (!r.s("sort").equalsIgnoreCase("asc")) java.util.Collections.reverse(out);
            if (r.s("page").isEmpty()) r.p.put("page", "1");
            return ok(pageL(out, r));
        });
        on("/v1/mall/mallSearchInfo", r -> ok(st.config.get("filters")));
        on("/v1/mall/agentRecord", r -> {
            JsonObject p = product(r.s("product_id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : st.users.values()) {
                for (JsonObject o : each(arr(u, "orders"), x -> str(x, "productId").equals(str(p, "id")) && !str(x, "status").equals("CANCEL"))) {
                    out.add(o("id", str(o, "orderId"), "agent_phone", maskPhone(str(u, "phone")), "agent_time", fmt(o.get("createTime").getAsLong(), "yyyy-MM-dd HH:mm"),
                            "agent_deposit", str(o, "deposit"), "agent_copies", copies(p, o)));
                }
            }
            out.sort(Comparator.comparing(x -> str((JsonObject) x, "agent_time")).reversed());
            return ok(pageL(out, r));
        });
        on("/api/v3/product/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : each(st.products, p -> r.s("type").isEmpty() || arr(p, "listTypes").contains(j(r.s("type"))))) out.add(item(p));
            return ok(pageJ(out, r));
        });
        on("/api/v1/relation/agency/getAgencySpecs", r -> ok(page(each(arr(product(r.s("encryptAgencyProductId")), "specs")), r, "items", "totalPages")));
        on("/api/v1/relation/agency/query/agency/product/source/info", r -> ok(pageJ(each(arr(product(r.s("agencyProductId")), "sourceInfos")), r)));

        // ---- reservation, queue, payment ----
        on("/api/v1/relation/agency/reservation/v2,/v7/mall/agency", r -> reserve(r, false));
        on("/api/v1/relation/agency/queue/v2,/api/v1/relation/agency/queue,/v1/mall/getAgencyOccupyType", r -> reserve(r, true));
        on("/api/v1/relation/agency/exit", r -> {
            JsonObject u = r.user(), p = product(r.s("agencyProductId"));
            need(st.queue.remove(str(u, "id") + "|" + str(p, "id")) != null, 10110, "您不在排队中");
            return ok(null, "已退出排队");
        });
        on("/pay/page", r -> {
            JsonObject[] f = lookup(r.s("orderNumber"));
            need(f != null, 10080, "订单不存在");
            JsonObject x = f[1];
            String body = x.has("deposit")
                    ? "<p>" + RealnameApi.esc(str(x, "title")) + "</p><p>订单号 " + str(x, "orderNumber") + "</p><p>支付订金 ¥" + str(x, "deposit")
                    + "（" + str(x, "channelType") + " 账户余额 ¥" + money(st.balance(f[0], str(x, "channelType"))) + "）</p>"
                    + (str(x, "payStatus").equals("1") ? "<a id='pay' href='/pay/confirm?orderNumber=" + str(x, "orderNumber") + "'>确认支付</a> " : "<p>订单已处理</p>")
                    + "<a href='" + result(x, "fail") + "'>取消</a>"
                    : "<p>提现 ¥" + str(x, "amount") + " 至 " + RealnameApi.esc(str(x, "bankName")) + "</p><p>手续费 ¥" + str(x, "actualFee")
                    + "，预计 " + str(x, "estimateReceivedTime") + " 到账</p><a id='pay' href='/pay/confirm?orderNumber=" + str(x, "orderNumber") + "'>完成</a>";
            return StubServer.Raw.html(RealnameApi.page(x.has("deposit") ? "订单支付确认" : "提现确认", body));
        });
        on("/pay/confirm", r -> {
            JsonObject[] f = lookup(r.s("orderNumber"));
            need(f != null, 10080, "订单不存在");
            JsonObject x = f[1];
            if (x.has("deposit") && str(x, "payStatus").equals("1")) {
                try {
                    st.payOrder(f[0], x, true);
                } catch (Fail e) {
                    return StubServer.Raw.redirect(result(x, "fail") + "&msg=" + java.net.URLEncoder.encode(e.getMessage(), StandardCharsets.UTF_8));
                }
            }
            return StubServer.Raw.redirect(result(x, x.has("deposit") && !str(x, "payStatus").equals("2") ? "fail" : "success"));
        });
        on("/api/v1/unified/generate/link,/api/v1/payment/hf/generate/link", r -> {
            JsonObject u = r.user(), o = st.order(u, r.s("orderNumber"));
            need(o != null && str(o, "payStatus").equals("1"), 10111, "订单不存在或已支付");
            return ok(o("paymentLink", r.base() + "/pay/page?orderNumber=" + str(o, "orderNumber")));
        });
        on("/api/v1/unify/order/adapter/cancel/agency", r -> {
            JsonObject u = r.user(), o = st.order(u, r.s("orderNumber"));
            if (o != null) {
                need(str(o, "payStatus").equals("1"), 10112, "订单已支付，无法取消");
                o.addProperty("status", "CANCEL");
                o.addProperty("payStatus", "3");
                return ok(o("orderNumber", str(o, "orderNumber"), "status", "CANCEL"), "取消成功");
            }
            JsonObject b = find(arr(u, "bookings"), "orderNumber", r.s("orderNumber"));
            need(b != null && str(b, "status").equals("0"), 10080, "订单不存在或已取消");
            b.addProperty("status", "5");
            return ok(o("orderNumber", str(b, "orderNumber"), "status", "5"), "取消成功");
        });
        on("/apps/buyquery,/apps/cashquery", r -> {
            JsonObject[] f = lookup(r.s("recharge_id"));
            JsonObject x = f == null ? null : f[1];
            String state = x == null ? "" : x.has("deposit") ? str(x, "payStatus") : str(x, "status");
            int code = state.equals("2") || state.equals("SUCCESS") || state.equals("3") ? 0 : state.equals("PROCESSING") || state.equals("1") ? 2 : 10000;
            String msg = code == 0 ? "处理成功" : code == 2 ? "正在处理中" : x == null ? "订单不存在" : "处理失败";
            JsonObject env = env(code, msg, null);
            env.addProperty("message", msg);
            return env;
        });
        on("/apps/center", r -> {
            JsonObject env = env(0, "操作成功", null);
            env.addProperty("params", o("auth_data", o("contract_status", str(r.user(), "contractStatus"))).toString());
            return env;
        });

        // ---- my orders ----
        on("/api/v1/relation/agency/mine/v2", r -> {
            JsonObject u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : each(arr(u, "orders"), x -> picked(r, u, x))) {
                String state = state(u, o);
                JsonObject p = st.product(str(o, "productId"));
                out.add(0, o("productName", str(o, "title"), "productImg", str(p, "product_img"), "productDeposit", str(o, "deposit"),
                        "price", str(p, "product_price_agent"), "stock", copies(p, o), "unit", str(p, "productUnit"), "agencyStage", str(o, "agencyStage"),
                        "orderIdNum", Integer.parseInt(str(o, "orderId")), "orderId", str(o, "orderId"), "agencyStatus", state,
                        "agencyTime", (o.has("payTime") ? o.get("payTime").getAsLong() : o.get("createTime").getAsLong()) / 1000,
                        "channelType", str(o, "channelType")));
            }
            return ok(pageJ(out, r));
        });
        on("/m1/Order/ordOrderList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : each(arr(r.user(), "orders"))) {
                JsonObject p = st.product(str(o, "productId"));
                out.add(0, o("id", Integer.parseInt(str(o, "orderId")), "realname", str(p, "realname"), "status", str(o, "status"), "receive_type", str(o, "channelType"),
                        "amount", str(o, "deposit"), "sons_order", a(o("product_type", str(p, "product_type"), "area_name", str(p, "product_area"),
                                "woodname", str(p, "title"), "place_name", str(p, "productPlace"), "level_name", str(p, "productLevel"), "specs", str(p, "productSku"),
                                "price", str(p, "price"), "unit_name", str(p, "unit"), "number", copies(p, o), "img_path", str(p, "product_img"), "sons_id", str(o, "orderId")))));
            }
            return ok(pageL(out, r));
        });
        on("/api/v1/relation/agency/order/unpaid/list", r -> {
            JsonObject u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : each(arr(u, "orders"), x -> (str(x, "payStatus").equals("1") || str(x, "payStatus").equals("4")) && picked(r, u, x))) {
                JsonObject p = st.product(str(o, "productId"));
                out.add(0, o("productName", str(o, "title"), "productImg", str(p, "product_img"), "productDeposit", str(o, "deposit"),
                        "agencyRate", Double.parseDouble(str(o, "rate")) / 100, "agencyStage", str(o, "agencyStage"),
                        "orderId", str(o, "orderId"), "payStatus", str(o, "payStatus"), "channelType", str(o, "channelType"),
                        "orderExpirationTime", o.get("expireTime").getAsLong() / 1000, "sourceOrderNumber", str(o, "orderNumber")));
            }
            return ok(pageJ(out, r));
        });
        on("/api/v1/relation/agency/order/detail/info", r -> {
            JsonObject u = r.user(), o = order(u, r.s("orderId")), p = st.product(str(o, "productId"));
            return ok(o("agencyMineOrderDetailOutput", o("status", state(u, o), "contractId", str(o, "contractId"), "contractSignStatus", str(o, "contractSignStatus"),
                            "encryptAgencyProductId", str(p, "encryptAgencyProductId"), "orderNumber", str(o, "orderNumber"), "contractSignChannelType", "MSIGN",
                            "agencyTime", (o.has("payTime") ? o.get("payTime").getAsLong() : o.get("createTime").getAsLong()) / 1000, "agencyStage", str(o, "agencyStage"),
                            "productDeposit", str(o, "deposit"), "showProductSourceInfoFlag", arr(p, "sourceInfos").size() > 0 ? "1" : "0"),
                    "agencyProductDetailOutput", o("productAmount", str(p, "total_copies"), "productPrice", str(p, "product_price_agent"), "orderId", str(o, "orderId"),
                            "productId", str(p, "id"), "salesProductType", str(p, "salesProductType"), "productImg", str(p, "product_img"), "productTitle", str(p, "title"),
                            "productPlace", str(p, "productPlace"), "productLevel", str(p, "productLevel"), "realStock", str(p, "realStock"),
                            "productUnit", str(p, "productUnit"), "productWarehouse", str(p, "house_name"),
                            "agentRate", Double.parseDouble(str(o, "rate")) / 100, "productSku", str(p, "productSku")),
                    "agencyShopDetailApiOutput", o("shopLogo", str(p, "product_img"), "companyName", str(p, "store_name"), "shopName", str(p, "store_name"))));
        });
        on("/api/v1/relation/agency/getStockDetail", r -> {
            JsonObject u = r.user(), o = order(u, r.any("orderId", "agencyRelationDepositId"));
            List<JsonObject> out = new ArrayList<>();
            out.add(o("statusMsg", "下单成功", "createTime", o.get("createTime").getAsLong() / 1000));
            if (o.has("payTime")) out.add(o("statusMsg", "订金支付成功，货物已锁定", "createTime", o.get("payTime").getAsLong() / 1000));
            for (JsonObject i : st.incomes(u)) {
                if (str(i, "orderId").equals(str(o, "orderId")) && str(i, "status").equals("1")) {
                    out.add(o("statusMsg", str(i, "msg") + "代理费已结算", "createTime", i.get("time").getAsLong() / 1000));
                }
            }
            if (state(u, o).equals("ENDING")) out.add(o("statusMsg", "代理结束，订金已退还", "createTime", out.get(out.size() - 1).get("createTime").getAsLong()));
            java.util.Collections.reverse(out);
            return ok(pageJ(out, r));
        });
        on("/api/v1/relation/agency/center/getAgentList", r -> {
            JsonObject u = r.user(), o = order(u, r.s("agencyRelationDepositId"));
            JsonArray list = new JsonArray();
            for (JsonObject i : st.incomes(u)) {
                if (!str(i, "orderId").equals(str(o, "orderId"))) continue;
                list.add(o("statusMsg", str(i, "msg") + (str(i, "status").equals("1") ? " 已到账" : " 待到账"), "stock", str(i, "capital"),
                        "dateTime", str(i, "formatIncomeDate")));
            }
            return ok(o("agencyOneOutputList", list));
        });

        // ---- contracts ----
        on("/v1/bank/Signcontract", r -> {
            JsonObject u = r.user();
            return ok(str(u, "contractStatus").equals("1") ? null : o("status", "0", "url", signUrl(r, "xieyi", "电子协议")));
        });
        on("/v1/bank/signcontract,/v5/Userbank/signContract,/m1/Userbank/signContract,/v1/agency/viewAgencySign", r -> {
            r.user();
            String url = r.path.endsWith("viewAgencySign") ? signUrl(r, "agency", "代理协议") : signUrl(r, "xieyi", "电子协议");
            return ok(o("requrl", url, "url", url, "data", o("ticket", r.token())));
        });
        on("/api/v1/msign/queryProgress", r -> {
            JsonObject u = r.user();
            long exp = u.has("msignExpire") ? u.get("msignExpire").getAsLong() : u.get("createTime").getAsLong() + 365 * DAY, now = System.currentTimeMillis();
            return ok(o("status", exp < now ? "EXPIRE" : exp < now + 30 * DAY ? "NEAR_EXPIRE" : "NORMAL", "expireTimeStr", fmt(exp, "yyyy-MM-dd")));
        });
        on("/api/v1/msign/userSealAccredit", r -> {
            r.user();
            return ok(signUrl(r, "seal", "印章授权"));
        });
        on("/api/v1/esign/getAgencyDepositContractSignUrl", r -> {
            JsonObject u = r.user(), o = order(u, r.s("agencyRelationId"));
            need(str(u, "ssqStatus").equals("2"), 130002, "请先开通电子合同服务");
            if (str(o, "contractSignStatus").equals("3")) return ok(o("status", "1", "contractId", str(o, "contractId"), "signUrl", ""));
            String url = signUrl(r, "order", "代理合同") + "&orderId=" + str(o, "orderId")
                    + "&redirect=" + java.net.URLEncoder.encode(r.s("redirectUrl").isEmpty() ? "http://filecloud.shop.example/sign" : r.s("redirectUrl"), StandardCharsets.UTF_8);
            return ok(o("status", "2", "contractId", str(o, "contractId"), "signUrl", url));
        });
        on("/api/v1/contract/template", r -> ok(r.base() + "/contract/template?type=" + java.net.URLEncoder.encode(r.s("contractType"), StandardCharsets.UTF_8)));
        on("/contract/template", r -> StubServer.Raw.html(RealnameApi.page("代理合同（范本" + r.s("type") + "）",
                "<p>甲方（代理人）按约定支付订金，乙方按代理期每月结算代理费，代理期满退还订金。</p>")));
        on("/api/v1/esign/getPersonSignUrl", r -> {
            JsonObject u = r.user();
            need(phoneOk(r.s("mobile")), 10011, "请输入正确的手机号码");
            need(str(u, "authStatus").equals("PASSED"), 10020, "请先完成实名认证");
            return ok(signUrl(r, "esign", "电子签约") + "&redirect=" + java.net.URLEncoder.encode("http://filecloud.shop.example/sign", StandardCharsets.UTF_8));
        });
        on("/api/v1/contract/preview/*", r -> {
            JsonObject u = r.user();
            String id = r.path.substring(r.path.lastIndexOf('/') + 1);
            JsonObject o = find(arr(u, "orders"), "contractId", id);
            need(o != null, 10080, "合同不存在");
            need(str(o, "contractSignStatus").equals("3"), 10113, "合同尚未签署");
            return ok(r.base() + "/contract/view?id=" + id);
        });
        on("/contract/view", r -> {
            for (JsonObject u : st.users.values()) {
                JsonObject o = find(arr(u, "orders"), "contractId", r.s("id"));
                if (o != null) {
                    return StubServer.Raw.html(RealnameApi.page("代理合同 " + r.s("id"), "<p>甲方：" + RealnameApi.esc(str(u, "name")) + "</p><p>商品："
                            + RealnameApi.esc(str(o, "title")) + "</p><p>订金：¥" + str(o, "deposit") + "，代理期 " + str(o, "agencyStage") + " 个月</p>"));
                }
            }
            throw new Fail(10080, "合同不存在", null);
        });

        // ---- collections, store, sharing ----
        on("/api/v3/agency/collectList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : arr(r.user(), "collections")) {
                JsonObject p = st.product(id.getAsString());
                if (p != null && str(p, "title").contains(r.s("title"))) out.add(item(p));
            }
            return ok(pageJ(out, r));
        });
        on("/api/v3/product/check/status", r -> {
            JsonArray c = arr(r.user(), "collections");
            String v = r.s("agencyProductId");
            List<String> ids = new ArrayList<>();
            for (String x : v.replaceAll("[\\[\\]\" ]", "").split(",")) if (!x.isEmpty()) ids.add(product(x).get("id").getAsString());
            need(!ids.isEmpty(), 10080, "请先选择");
            for (String id : ids) {
                c.remove(j(id));
                if (!r.s("type").equals("0")) c.add(id);
            }
            return ok(null, r.s("type").equals("0") ? "已取消收藏" : "收藏成功");
        });
        on("/api/v3/agency/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            if (!r.s("courseTypeId").isEmpty()) {
                for (JsonObject n : each(st.news, n -> str(n, "courseTypeId").equals(r.s("courseTypeId")) && !str(n, "id").equals(r.s("notId")))) {
                    out.add(o("id", str(n, "id"), "title", str(n, "title"), "createTime", str(n, "publishTime"), "cover", str(n, "imgPath"),
                            "status", "1", "type", str(n, "courseTypeId"), "views", str(n, "views")));
                }
            } else {
                JsonObject u = r.user();
                for (JsonObject p : each(st.products)) if (mine(u, p, "EFFECT") != null || arr(u, "shop").contains(j(str(p, "id")))) out.add(item(p));
            }
            return ok(pageJ(out, r));
        });
        on("/api/v3/agency/agencyStore", r -> {
            JsonObject u = r.user();
            BigDecimal income = BigDecimal.ZERO;
            for (JsonObject i : st.incomes(u)) if (str(i, "status").equals("1")) income = income.add(dec(i, "agencyFee"));
            int orders = each(arr(u, "orders"), o -> str(o, "payStatus").equals("2")).size();
            String name = str(u, "name").isEmpty() ? maskPhone(str(u, "phone")) : str(u, "name");
            return ok(o("name", name + "的小店", "income", income, "orders", orders, "logo", fileUrl(r, str(u, "avatar"))));
        });
        on("/api/v3/agency/build", r -> {
            JsonObject u = r.user(), p = product(r.s("agencyNoDepositProductId").replaceFirst("^N", ""));
            if (!arr(u, "shop").contains(j(str(p, "id")))) arr(u, "shop").add(str(p, "id"));
            return ok(null, "已加入我的小店");
        });
        on("/api/v3/product/share", r -> {
            JsonObject u = r.user();
            if (r.s("type").equals("2")) {
                String name = str(u, "name").isEmpty() ? maskPhone(str(u, "phone")) : str(u, "name");
                String link = r.base() + "/share/store?u=" + str(u, "id");
                return ok(o("url", fileUrl(r, str(u, "avatar")), "imgUrl", fileUrl(r, str(u, "avatar")), "title", name + "的小店",
                        "text", "欢迎光临" + name + "的小店", "specs", "", "price", "", "unit", "", "httpUrl", link));
            }
            JsonObject p = product(r.s("id"));
            List<JsonObject> specs = each(arr(p, "specs"));
            return ok(o("url", str(p, "product_img"), "imgUrl", str(p, "product_img"), "title", str(p, "title"), "text", str(p, "shareText"),
                    "specs", specs.isEmpty() ? "" : str(specs.get(0), "specs"), "price", str(p, "price"), "unit", str(p, "unit"),
                    "httpUrl", r.base() + "/share/product?id=" + str(p, "id") + "&u=" + str(u, "id")));
        });
        on("/share/product,/share/store", r -> {
            JsonObject p = st.product(r.s("id"));
            return StubServer.Raw.html(RealnameApi.page(p == null ? "示例商城小店" : str(p, "title"), p == null ? "<p>好货推荐</p>"
                    : "<img src='" + str(p, "product_img") + "'><p>¥" + str(p, "price") + "/" + str(p, "unit") + "</p>"));
        });

        // ---- goods bookings (预约) ----
        on("/api/v1/agency/reservation/info/getConfig", r -> ok(st.config.get("reservationConfig")));
        on("/api/v1/agency/reservation/info/submit", r -> {
            JsonObject u = r.user();
            JsonObject cfg = find(arr(obj(st.config, "reservationConfig"), "depositConfigList"), "depositType", r.s("depositType"));
            need(cfg != null, 10120, "请选择订金");
            BigDecimal deposit = amount(r, "deposit"), min = dec(cfg, "deposit");
            need(r.s("depositType").equals("4") ? deposit.compareTo(min) >= 0 : deposit.compareTo(min) == 0, 10121, "请输入" + min.stripTrailingZeros().toPlainString() + "元及以上的整数");
            need(r.s("periodType").equals("1") || r.s("periodType").equals("2"), 10122, "请选择期间");
            need(!r.s("periodMin").isEmpty() || !r.s("periodMax").isEmpty(), 10122, "请选择期间");
            need(!r.s("periodType").equals("2") || r.i("periodMax", 0) >= r.i("periodMin", 0), 10123, "最大期间不得小于最小期间");
            long start = r.i("startTime", -1), end = r.i("endTime", -1);
            need(start > 0 && end >= start, 10124, "请选择预约开始和结束时间");
            JsonObject wood = r.s("woodId").isEmpty() ? null : find(st.woods, "id", r.s("woodId"));
            JsonObject b = o("id", st.nextId(), "orderNumber", st.orderNo("B"), "woodName", wood == null ? r.s("woodName") : str(wood, "woodName"),
                    "woodId", r.s("woodId"), "periodType", r.s("periodType"), "periodMin", r.s("periodMin"), "periodMax", r.s("periodMax").isEmpty() ? r.s("periodMin") : r.s("periodMax"),
                    "status", "0", "deposit", deposit, "startTime", String.valueOf(start), "endTime", String.valueOf(end), "isTransfer", "0",
                    "failReason", "", "depositType", r.s("depositType"), "createTime", System.currentTimeMillis());
            arr(u, "bookings").add(b);
            return ok(o("orderNumber", str(b, "orderNumber")), "提交成功");
        });
        on("/api/v1/agency/reservation/info/list", r -> {
            List<JsonObject> out = each(arr(r.user(), "bookings"), b -> hasAttrs(r, b));
            java.util.Collections.reverse(out);
            return ok(pageJ(out, r));
        });
        on("/api/v1/agency/reservation/info/queryWoodNameSkuList", r -> ok(pageJ(each(st.woods, w -> str(w, "woodName").contains(r.s("woodName"))), r)));
        on("/api/v1/agency/reservation/info/currentStatus", r -> {
            List<JsonObject> bs = each(arr(r.user(), "bookings"));
            JsonObject b = bs.isEmpty() ? null : bs.get(bs.size() - 1);
            // a booking's list status (0 booking, 1 to pay, 2 paying) as the home strip counts it (1 matching, 2 matched, 3 paying)
            return ok(o("status", String.valueOf(b == null ? 0 : "012".indexOf(str(b, "status")) + 1), "orderNumber", str(b, "orderNumber")));
        });
        on("/api/v1/agency/reservation/info/checkHasExclusiveOrderPay", r -> {
            JsonObject u = r.user();
            for (JsonObject o : each(arr(u, "orders"), x -> str(x, "payStatus").equals("1"))) {
                JsonObject p = st.product(str(o, "productId"));
                if (!str(p, "code").isEmpty()) {
                    return ok(o("hasPay", "1", "title", str(o, "title"), "orderNumber", str(o, "orderNumber"), "deposit", str(o, "deposit"),
                            "agencyStage", str(o, "agencyStage"), "receiveAmount", str(o, "deposit"), "agencyRate", str(o, "rate")));
                }
            }
            return ok(o("hasPay", "0"));
        });
    }

    private JsonObject product(String id) {
        JsonObject p = st.product(id);
        need(p != null, 10080, "商品不存在");
        return p;
    }

    private JsonObject order(JsonObject u, String id) {
        JsonObject o = st.order(u, id);
        need(o != null, 10080, "订单不存在");
        return o;
    }

    private static JsonObject pick(JsonObject p, String... keys) {
        JsonObject x = new JsonObject();
        for (String k : keys) x.addProperty(k, str(p, k));
        return x;
    }

    private static long openLeft(JsonObject p) {
        return Math.max(0, p.get("open_time").getAsLong() - System.currentTimeMillis() / 1000);
    }

    /** 1 not open yet, 2 open, 3 full. */
    private String status(JsonObject p) {
        return openLeft(p) > 0 ? "1" : st.surplus(p).signum() > 0 ? "2" : "3";
    }

    /** The share of the goods already reserved, in percent (the progress bar of the goods). */
    private String soldPercent(JsonObject p) {
        BigDecimal total = dec(p, "total_copies");
        if (total.signum() <= 0) return "100";
        return total.subtract(st.surplus(p)).multiply(new BigDecimal(100)).divide(total, 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static int copies(JsonObject p, JsonObject o) {
        return dec(o, "deposit").divide(dec(p, "product_price_agent").max(new BigDecimal("0.01")), 0, RoundingMode.DOWN).intValue();
    }

    /** One agency-goods card as the home banner, goods list and detail read it. */
    private JsonObject goods(JsonObject p, StubServer.Req r) {
        String code = str(p, "code");
        JsonObject agency = pick(p, "agent_rate", "product_amount_deposit", "display_logo_flag", "contract_type", "channel_type",
                "productSku", "productPlace", "realStock", "productUnit", "step_size", "is_deposit", "product_date", "total_copies",
                "product_status", "product_price_agent", "start_copies", "payment_mode");
        agency.addProperty("product_amount", str(p, "total_copies"));
        agency.addProperty("rate", soldPercent(p));
        agency.addProperty("product_surplus", money(st.surplus(p)));
        agency.addProperty("open_time_left", openLeft(p));
        agency.addProperty("agency_stage_max", p.get("agency_stage_max").getAsInt());
        agency.addProperty("agency_stage_min", p.get("agency_stage_min").getAsInt());
        agency.add("channel_type_new", arr(p, "channel_type_new"));
        JsonObject info = pick(p, "title", "house_name", "highPrice", "product_img", "encryptAgencyProductId", "salesProductType");
        info.addProperty("product_id", str(p, "id"));
        info.add("productImgList", arr(p, "imgs"));
        String hash = code.isEmpty() ? "" : StubServer.md5((code + "yunmuwu").getBytes(StandardCharsets.UTF_8)) + StubServer.md5((code + "appsalt").getBytes(StandardCharsets.UTF_8));
        return o("product_info", info, "agency_info", agency, "password_info", o("is_password", code.isEmpty() ? "0" : "1", "password", hash));
    }

    private JsonObject item(JsonObject p) {
        JsonObject x = o("agencyProductId", str(p, "id"), "agencyProductNoDepositId", "N" + str(p, "id"), "title", str(p, "title"), "income", str(p, "income"),
                "hot", str(p, "hot"), "price", str(p, "price"), "unit", str(p, "unit"), "url", str(p, "product_img"), "commissionRate", str(p, "commissionRate"),
                "channel_type", str(p, "channel_type"), "payment_mode", str(p, "payment_mode"));
        for (String k : new String[]{"product_amount_deposit", "start_copies", "step_size", "product_date", "highPrice"}) x.addProperty(k, str(p, k));
        x.addProperty("product_surplus", money(st.surplus(p)));
        return x;
    }

    /** The goods-list filters: ids "0"/"" mean all; is_type 1 upcoming, 2 open, 3 full; agency_model; is_password. */
    private boolean match(StubServer.Req r, JsonObject p) {
        for (String k : new String[]{"style_id", "name_id", "region_id", "area_id"}) {
            String v = r.s(k);
            if (!v.isEmpty() && !v.equals("0") && !v.equals(str(p, k))) return false;
        }
        if (!r.s("is_type").isEmpty() && !r.s("is_type").equals("0") && !r.s("is_type").equals(status(p))) return false;
        String model = r.s("agency_model");
        if ((model.equals("0") && !str(p, "is_deposit").equals("1")) || (model.equals("1") && str(p, "is_deposit").equals("1"))) return false;
        String pw = r.s("is_password");
        return !(pw.equals("0") && !str(p, "code").isEmpty()) && !(pw.equals("1") && str(p, "code").isEmpty());
    }

    private JsonObject mine(JsonObject u, JsonObject p, String state) {
        for (JsonObject o : each(arr(u, "orders"))) if (str(o, "productId").equals(str(p, "id")) && state(u, o).equals(state)) return o;
        return null;
    }

    /** The order lists' filters: status 1 INIT, 2 EFFECT, 3 ENDING, 4 CANCEL (0 all); is_deposit 1 goods with a deposit, 2 without. */
    private boolean picked(StubServer.Req r, JsonObject u, JsonObject o) {
        String want = new String[]{"", "INIT", "EFFECT", "ENDING", "CANCEL"}[Math.max(0, Math.min(4, r.i("status", 0)))];
        String deposit = str(st.product(str(o, "productId")), "is_deposit").equals("1") ? "1" : "2";
        return (want.isEmpty() || want.equals(state(u, o))) && (r.s("is_deposit").isEmpty() || r.s("is_deposit").equals(deposit));
    }

    /** INIT (unpaid), EFFECT (running), ENDING (every income paid out), CANCEL. */
    private String state(JsonObject u, JsonObject o) {
        if (!str(o, "status").equals("EFFECT")) return str(o, "status");
        for (JsonObject i : st.incomes(u)) if (str(i, "orderId").equals(str(o, "orderId")) && str(i, "status").equals("0")) return "EFFECT";
        return "ENDING";
    }

    /**
     * A reservation: checks the goods (open, exclusive code, stock left, minimum), the buyer (payment
     * password, signed agreement, open wallet with the balance, no open order on the goods) and, in the
     * queue, waits its turn; then creates the unpaid order and answers the pay page.
     */
    private JsonObject reserve(StubServer.Req r, boolean queue) {
        JsonObject u = r.user(), p = product(r.any("agencyProductId", "product_id"));
        BigDecimal copies = amount(r, "agencyCopies", "copies");
        String ch = r.s("channelType").isEmpty() ? str(p, "channel_type") : r.s("channelType").toUpperCase();
        need(openLeft(p) <= 0, 20230, "商品即将开始，请稍后再试");
        String code = str(p, "code"), pw = r.any("password", "text_password");
        need(code.isEmpty() || pw.equals(code) || (!pw.isEmpty() && str(goods(p, r).getAsJsonObject("password_info"), "password").contains(pw)), 10221, "专属码不正确，请确认后重新输入");
        need(!str(u, "payPassword").isEmpty(), 20112, "请先设置支付密码");
        need(str(u, "contractStatus").equals("1"), 10401, "请先签订电子协议");
        for (JsonObject o : each(arr(u, "orders"), x -> str(x, "productId").equals(str(p, "id")))) {
            if (str(o, "payStatus").equals("1")) {
                if (queue) throw new Fail(100017, "您正在抢购该商品，请勿重复操作", null);
                throw new Fail(100021, "您有一笔该商品的订单待支付，请先完成支付", str(o, "orderNumber"));
            }
            if (state(u, o).equals("EFFECT")) throw new Fail(100018, "您已代理过该商品，请选择其他商品进行代理", null);
        }
        BigDecimal surplus = st.surplus(p);
        need(surplus.signum() > 0, queue ? 100002 : 10080, "货物已购满，请重新选择货物");
        need(copies.compareTo(surplus) <= 0, 100003, "货物可下单订金不足，当前仅可预约" + money(surplus));
        need(copies.compareTo(dec(p, "start_copies")) >= 0, 10222, "当前输入小于起订数，起订" + str(p, "start_copies"));
        JsonObject w = st.wallet(u, ch);
        need(str(w, "open").equals("1"), 10223, "您暂未开通相应的管理账户");
        BigDecimal deposit = copies.multiply(dec(p, "product_price_agent")).setScale(2, RoundingMode.HALF_UP);
        need(st.balance(u, ch).compareTo(deposit) >= 0, 10050, "当前余额不足");
        // While buyers queue for goods (queueLength > 0), a direct reservation is sent to the queue.
        if (!queue && st.config.get("queueLength").getAsInt() > 0) throw new Fail(100001, "排队中", o("queueLength", st.config.get("queueLength")));
        if (queue) {
            String key = str(u, "id") + "|" + str(p, "id");
            int left = st.queue.containsKey(key) ? st.queue.get(key) : st.config.get("queueLength").getAsInt();
            if (left > 0) {
                st.queue.put(key, left - 1);
                throw new Fail(100001, "排队中", o("queueLength", left));
            }
            st.queue.remove(key);
        }
        JsonObject o = st.createOrder(u, p, deposit, ch);
        String url = r.base() + "/pay/page?orderNumber=" + str(o, "orderNumber");
        return ok(o("payUrl", url, "url", url, "orderNumber", str(o, "orderNumber"), "orderId", str(o, "orderId")), "预约成功，请尽快支付");
    }

    /** The user and the order or withdrawal with this number, or null. */
    private JsonObject[] lookup(String number) {
        for (JsonObject u : st.users.values()) {
            st.expire(u);
            JsonObject o = st.order(u, number);
            if (o == null) o = find(arr(u, "withdrawals"), "orderNumber", number);
            if (o == null) o = find(arr(u, "recharges"), "orderNumber", number);
            if (o != null) return new JsonObject[]{u, o};
        }
        return null;
    }

    private static String result(JsonObject x, String status) {
        return "https://api.shop.example/pay/result?status=" + status + "&orderNumber=" + str(x, "orderNumber");
    }

    private static String signUrl(StubServer.Req r, String type, String title) {
        return r.base() + "/sign/page?type=" + type + "&title=" + java.net.URLEncoder.encode(title, StandardCharsets.UTF_8) + "&ticket=" + r.token();
    }
}
