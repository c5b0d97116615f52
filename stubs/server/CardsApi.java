// Part of the stand-in of the app's backend for this project: bank cards and payment passwords. Cards
// of the legacy (YST), HF and RB accounts listed, set default, bound and unbound; payment and trading
// passwords set after SMS checks; the fund-account phone and card changed; bank and branch catalogues.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class CardsApi extends Api {

    CardsApi(StubServer s) {
        super(s);
        on("/v7/bank/getcard,/v1/bank/getcard", r -> {
            JsonObject u = r.user();
            List<JsonObject> cs = cards(u, "YST");
            JsonArray list = new JsonArray();
            for (JsonObject c : cs) list.add(view(c));
            boolean pending = !each(arr(u, "withdrawals"), w -> str(w, "status").equals("PROCESSING") && str(w, "channelType").equals("YST")).isEmpty();
            return ok(o("total", cs.size(), "banckcards", list, "list", list, "recharge_card", view(preferred(cs, "rechargeDefault")),
                    "withdraw_card", view(preferred(cs, "withdrawDefault")), "apply_warn", pending ? 1 : 0));
        });
        on("/v7/bank/getCardDetail", r -> {
            JsonObject c = card(r.user(), r.any("id", "card_id"));
            return ok(o("owner_name", str(c, "owner"), "phone", str(c, "phone"), "cardNo", str(c, "cardNo"), "bankName", str(c, "bankName"),
                    "is_recharge_default", str(c, "rechargeDefault"), "is_withdraw_default", str(c, "withdrawDefault")));
        });
        on("/v7/bank/setDefaultCard", r -> {
            JsonObject u = r.user(), c = card(u, r.s("card_id"));
            String key = r.s("type").equals("2") ? "withdrawDefault" : "rechargeDefault";
            for (JsonObject x : cards(u, str(c, "channel"))) x.addProperty(key, x == c ? "1" : "0");
            return ok(null, "设置成功");
        });
        on("/v5/Userbank/unBindBankCard", r -> {
            JsonObject u = r.user(), c = card(u, r.s("id"));
            need(st.checkSms(str(u, "phone"), "unbind", r.s("code")), 10002, "验证码错误或已失效");
            remove(arr(u, "cards"), c);
            return ok(null, "解绑成功");
        });
        on("/v1/bank/banklogo", r -> {
            JsonObject b = bankOf(r.s("cardNo").replace(" ", ""));
            need(b != null, 11009, "暂不支持该银行卡");
            return ok(o("logo_url", str(b, "logo"), "bank_name", str(b, "bankName"), "bank_code", str(b, "code")));
        });
        on("/api/v1/hf/area/area/linkageQuery,/api/v1/yb/area/area/linkageQuery", r -> ok(st.areas));
        on("/v1/auth/getcardtype", r -> ok(o("list", st.cardTypes)));
        on("/v1/bank/getbanksupport", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : each(st.banks)) list.add(o("id", str(b, "id"), "bankName", str(b, "bankName"), "code", str(b, "code")));
            return ok(o("list", list));
        });
        on("/v1/bank/getbankdata", r -> {
            JsonObject b = find(st.banks, "bankName", r.s("parentBank"));
            need(b != null, 10070, "请选择开户银行");
            need(!r.s("city").isEmpty(), 10071, "请选择开户地区");
            String city = r.s("city").replaceAll("市$", "");
            JsonArray list = new JsonArray();
            int i = 0;
            for (JsonObject x : each(arr(st.config, "branchSuffixes"))) {
                list.add(o("id", str(b, "id") + "-" + r.s("city").hashCode() % 1000 + "-" + (++i), "name", str(b, "bankName") + city + str(x, "name")));
            }
            return ok(o("list", list));
        });

        on("/api/v3/hf/bank/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : cards(r.user(), "HF")) {
                list.add(o("id", str(c, "id"), "bankName", str(c, "bankName"), "bank", str(c, "bankCode"), "cardNo", str(c, "cardNo"),
                        "phone", str(c, "phone"), "isRechargeDefault", str(c, "rechargeDefault"), "logo_url", str(c, "logo_url")));
            }
            return ok(list);
        });
        on("/api/v3/hf/bank/unbind", r -> {
            JsonObject u = r.user();
            checkPayPassword(u, r.s("paypwd"));
            JsonObject c = null;
            for (JsonObject x : cards(u, "HF")) if (!r.s("oldBankNo").isEmpty() && str(x, "cardNo").endsWith(r.s("oldBankNo"))) c = x;
            need(c != null, 10072, "银行卡不存在");
            remove(arr(u, "cards"), c);
            return ok(null, "解绑成功");
        });
        // Binding a card to the HF wallet: the application (type bind, reset or change) sends the SMS code;
        // confirm adds the card (reset: in place of the bound ones), change replaces the card named by bid/oldBankNo.
        on("/api/v1/hf/bank/bindApply", r -> {
            JsonObject u = r.user();
            String no = r.s("bankNo").replace(" ", ""), phone = r.s("phone");
            need(phoneOk(phone), 10011, "请输入银行预留手机号");
            need(no.matches("\\d{12,19}") && bankOf(no) != null, 11009, "该卡所属银行暂不支持，请更换银行卡");
            need(each(arr(u, "cards"), c -> str(c, "channel").equals("HF") && str(c, "cardNo").equals(no)).isEmpty(), 10074, "该银行卡已绑定");
            JsonObject a = o("reqSeq", st.orderNo("B"), "type", r.s("type").isEmpty() ? "bind" : r.s("type"), "cardNo", no, "phone", phone,
                    "province", r.s("province"), "city", r.s("city"), "district", r.s("district"));
            u.add("hfBindApply", a);
            st.sendSms(phone, "hfbind");
            return ok(o("reqSeq", str(a, "reqSeq")), "短信已发送，请注意查收");
        });
        on("/api/v3/hf/bank/bind/confirm,/api/v3/hf/bank/bind/change", r -> {
            JsonObject u = r.user(), a = u.has("hfBindApply") ? u.getAsJsonObject("hfBindApply") : null;
            need(a != null && !r.s("reqSeq").isEmpty() && str(a, "reqSeq").equals(r.s("reqSeq")), 10080, "绑卡申请不存在，请重新获取验证码");
            need(st.checkSms(str(a, "phone"), "hfbind", r.s("smsCode")), 10002, "验证码错误或已失效");
            boolean change = r.path.endsWith("/change");
            List<JsonObject> old = change || str(a, "type").equals("reset") ? cards(u, "HF") : new java.util.ArrayList<>();
            String bid = r.s("bid"), oldNo = r.s("oldBankNo").replace(" ", "");
            List<JsonObject> named = each(arr(u, "cards"), c -> str(c, "channel").equals("HF") && (str(c, "id").equals(bid)
                    || (oldNo.length() >= 4 && str(c, "cardNo").endsWith(oldNo.substring(oldNo.length() - 4)))));
            if (change && !named.isEmpty()) old = named;
            JsonObject c = addCard(u, "HF", str(a, "cardNo"), str(a, "phone"));
            for (JsonObject x : old) remove(arr(u, "cards"), x);
            for (String k : new String[]{"rechargeDefault", "withdrawDefault"}) {
                if (each(arr(u, "cards"), x -> str(x, "channel").equals("HF") && str(x, k).equals("1")).isEmpty()) c.addProperty(k, "1");
            }
            u.remove("hfBindApply");
            return ok(o("id", str(c, "id"), "cardNo", str(c, "cardNo"), "bankName", str(c, "bankName")), change ? "更换成功" : "绑定成功");
        });
        on("/api/v3/hf/bank/send/sms,/api/v1/hf/bank/sendSms,/api/v1/yb/bank/sendSms", r -> {
            need(phoneOk(r.s("phone")), 10011, "请输入正确的手机号码");
            st.sendSms(r.s("phone"), r.any("action").isEmpty() ? "bank" : r.s("action"));
            return ok(null, "短信已发送，请注意查收");
        });
        on("/api/v3/hf/bank/checkSmsCode", r -> {
            JsonObject u = r.user();
            need(st.checkSms(r.s("phone"), r.s("action"), r.s("smsCode")), 10002, "验证码错误或已失效");
            u.addProperty("smsChecked", r.s("action"));
            return ok(null, "验证成功");
        });
        on("/api/v3/hf/bank/updatePayPass", r -> {
            JsonObject u = r.user();
            need(str(u, "smsChecked").equals(r.s("action")) && !r.s("action").isEmpty(), 10062, "请先验证手机号");
            newPayPassword(u, r.s("passWord"), r.s("twicePassWord"));
            u.remove("smsChecked");
            return ok(null, r.s("action").equals("setPwd") ? "支付密码设置成功" : "支付密码修改成功");
        });
        on("/api/v3/hf/bank/update", r -> {
            JsonObject u = r.user();
            need(st.checkSms(r.s("phone"), r.s("action"), r.s("smsCode")), 10002, "验证码错误或已失效");
            newPayPassword(u, r.s("passWord"), r.s("twicePassWord"));
            return ok(null, "支付密码修改成功");
        });
        on("/api/v1/rb/send/verifyCode", r -> {
            st.sendSms(str(st.wallet(r.user(), "RB"), "mobile"), "rb");
            return ok(null, "短信已发送，请注意查收");
        });
        on("/api/v1/rb/set/tradingPassword", r -> {
            JsonObject rb = st.wallet(r.user(), "RB");
            need(r.s("password").matches("[0-9A-Za-z]{6,20}"), 10073, "请输入6-20位数字或字母密码");
            need(r.s("password").equals(r.s("confirmPassword")), 10047, "两次输入密码不一致");
            need(st.checkSms(str(rb, "mobile"), "rb", r.s("code")), 10002, "验证码错误或已失效");
            rb.addProperty("tradePassword", r.s("password"));
            return ok(null, r.s("setType").equals("SET") ? "交易密码设置成功" : "交易密码修改成功");
        });

        on("/v8/Fundaccount/sendUpdateAccountCode", r -> {
            JsonObject u = r.user();
            String phone = r.s("phone");
            need(phoneOk(phone), 10011, "请输入正确的手机号码");
            if (r.s("type").equals("1")) need(phone.equals(str(st.wallet(u, "RB"), "mobile")), 10063, "请使用资金账户绑定的手机号");
            st.sendSms(phone, "fund" + r.s("type"));
            return ok(null, "短信已发送，请注意查收");
        });
        on("/v8/Fundaccount/updatePhone", r -> {
            JsonObject rb = st.wallet(r.user(), "RB");
            need(phoneOk(r.s("phone")), 10011, "请输入正确的手机号码");
            need(st.checkSms(str(rb, "mobile"), "fund1", r.s("code")), 10002, "验证码错误或已失效");
            rb.addProperty("mobile", r.s("phone"));
            return ok(null, "手机号修改成功");
        });
        on("/v8/Fundaccount/checkBankCard", r -> {
            JsonObject u = r.user();
            boolean match = false;
            for (JsonObject c : each(arr(u, "cards"))) match |= str(c, "cardNo").equals(r.s("bankcard").replace(" ", ""));
            need(match && r.s("idcard").equalsIgnoreCase(str(u, "idCard")), 10064, "银行卡号或身份证号不匹配");
            u.addProperty("fundPhoneChecked", true);
            return ok(null, "验证成功");
        });
        on("/v8/Fundaccount/sendModifyPhoneCode", r -> {
            need(phoneOk(r.s("phone")), 10011, "请输入正确的手机号码");
            st.sendSms(r.s("phone"), "fundnew");
            return ok(null, "短信已发送，请注意查收");
        });
        on("/v8/Fundaccount/confirmChangePhone", r -> {
            JsonObject u = r.user();
            need(u.has("fundPhoneChecked"), 10064, "请先验证银行卡信息");
            need(st.checkSms(r.s("phone"), "fundnew", r.s("code")), 10002, "验证码错误或已失效");
            st.wallet(u, "RB").addProperty("mobile", r.s("phone"));
            u.remove("fundPhoneChecked");
            return ok(null, "手机号修改成功");
        });
        on("/v8/Fundaccount/updateAccount", r -> {
            JsonObject u = r.user();
            need(st.checkSms(r.s("phone"), "fund2", r.s("code")), 10002, "验证码错误或已失效");
            List<JsonObject> old = cards(u, "RB");
            JsonObject c = addCard(u, "RB", r.s("bank_card"), r.s("phone"));
            for (JsonObject x : old) remove(arr(u, "cards"), x);
            c.addProperty("rechargeDefault", "1");
            c.addProperty("withdrawDefault", "1");
            return ok(null, "银行卡更换成功");
        });
        on("/v8/user/getUserBankInfo", r -> {
            JsonObject u = r.user(), hf = st.wallet(u, "HF"), rb = st.wallet(u, "RB"), company = obj(u, "company");
            List<JsonObject> hc = cards(u, "HF"), rc = cards(u, "RB");
            JsonObject h = hc.isEmpty() ? new JsonObject() : hc.get(0), k = rc.isEmpty() ? new JsonObject() : rc.get(0);
            String apply = str(hf, "open").equals("1") ? (str(u, "authType").equals("INDIVIDUAL") ? "HF_SELF_COMPANY" : "HF_PERSON")
                    : str(hf, "applyType").isEmpty() ? "NULL" : str(hf, "applyType");
            return ok(o("bank_hf_data", o("apply_type", apply, "bind_bankcard", hc.isEmpty() ? "0" : "1", "is_open", str(hf, "open"),
                            "bank_data", o("name", str(u, "name"), "id_no", maskCard(str(u, "idCard")), "address", str(u, "idAddress"),
                                    "merchant_name", str(company, "company_name"), "businesslicenseno", str(company, "unified_credit_code"),
                                    "bank", str(h, "bankName"), "card_no", str(h, "cardNo"), "bank_card_name", str(h, "owner"),
                                    "has_password", str(u, "payPassword").isEmpty() ? "0" : "1", "mobilephone", str(hf, "mobile"))),
                    "bank_rb_data", o("is_open", str(rb, "open"), "bank_data", o("accountname", str(u, "name"), "bank", str(k, "bankName"),
                            "bankaccount", str(k, "cardNo"), "mobilephone", str(rb, "mobile")))));
        });
    }

    private static JsonObject view(JsonObject c) {
        if (c == null) return null;
        return o("id", str(c, "id"), "cardNo", str(c, "cardNo"), "bankName", str(c, "bankName"), "bankCode", str(c, "bankCode"),
                "logo_url", str(c, "logo_url"), "is_recharge_default", str(c, "rechargeDefault"), "is_withdraw_default", str(c, "withdrawDefault"));
    }

    private static JsonObject preferred(List<JsonObject> cs, String key) {
        for (JsonObject c : cs) if (str(c, key).equals("1")) return c;
        return cs.isEmpty() ? null : cs.get(0);
    }

    private static JsonObject card(JsonObject u, String id) {
        JsonObject c = find(arr(u, "cards"), "id", id);
        need(c != null, 10072, "银行卡不存在");
        return c;
    }

    static void checkPayPassword(JsonObject u, String pwd) {
        need(!str(u, "payPassword").isEmpty(), 20112, "请先设置支付密码");
        need(str(u, "payPassword").equals(pwd), 10061, "支付密码错误");
    }

    private static void newPayPassword(JsonObject u, String pwd, String again) {
        need(pwd.matches("[0-9A-Za-z]{6,20}"), 10073, "请输入6-20位数字或字母密码");
        need(pwd.equals(again), 10047, "两次输入密码不一致");
        u.addProperty("payPassword", pwd);
    }
}
