// Part of the stand-in of the app's backend for this project: accounts. The RSA key, time sync, SMS
// codes, registration, login (SMS code, password decrypted with the handed-out key), tokens, passwords,
// phone changes, profile and user centre, referrer, onboarding (reseller) status and account cancellation.
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers the app's account endpoints out of shared in-memory state. The constructor maps each
 * path, or comma-separated group of alias paths, to a handler with on(). Each handler reads
 * request fields with r.s or r.any, checks each precondition with need and its error code and
 * message, then edits the user JsonObject in st. Users are keyed by id, and st.tokens maps each
 * issued token to a user id. Login issues a token through issueToken and returns it both in the
 * body and in the Authorization header. Two flows need their calls in order. For a password reset,
 * forgetVerify stores a forgetToken, which forgetSubmit must echo back and then removes. For a
 * phone change, checkOldMobile sets oldPhoneChecked, which changeloginmobile requires before it
 * runs. Logoff succeeds only when every flag from logoffCheck is "1". It then drops the user and
 * every token that points to that user.
 */
final class AccountApi extends Api {

    AccountApi(StubServer s) {
        super(s);
        on("/api/v3/user/getkey", r -> ok(s.publicKeyText()));
        on("/api/v3/user/lockInTime,/v6/index/timediff", r -> {
            long now = System.currentTimeMillis() / 1000;
            long t = r.s("time").matches("\\d{10}") ? Long.parseLong(r.s("time")) : now;
            return ok(o("time_diff", now - t, "time", now));
        });
        on("/api/v1/user/referral/switch", r -> ok(st.config.get("referralRequired")));
        on("/api/v1/user/registration/switch/get", r -> ok(o("status", "1")));
        on("/api/v1/user/prompt/alter/account/third/type", r -> ok(null));

        on("/api/v1/user/sendSmsCode,/api/v3/user/sendSms,/v1/sms/sendsms", r -> {
            String phone = r.any("mobile", "phone"), action = r.any("action");
            need(phoneOk(phone), 10011, "请输入正确的手机号码");
            JsonObject u = st.userByPhone(phone);
            if (action.equals("register")) need(u == null, 10012, "该手机号已注册，请直接登录");
            if (action.equals("changemobile")) need(u == null, 10012, "该手机号已被其他账号使用");
            if (action.equals("forgetpwd")) need(u != null, 10013, "该手机号未注册");
            st.sendSms(phone, action.isEmpty() ? "default" : action);
            return ok(null, "短信已发送，请注意查收");
        });

        on("/api/v1/user/register", r -> {
            String phone = r.any("phone", "mobile"), pwd = r.s("password"), ref = r.s("recommender");
            need(phoneOk(phone), 10011, "请输入正确的手机号码");
            need(st.userByPhone(phone) == null, 10012, "该手机号已注册，请直接登录");
            need(pwd.length() >= 6 && pwd.length() <= 20, 10014, "请设置6-20位登录密码");
            need(!ref.isEmpty() || st.config.get("referralRequired").getAsInt() != 1, 10015, "请输入推荐人手机号码");
            if (!ref.isEmpty()) checkRecommender(ref, phone);
            need(st.checkSms(phone, "register", r.any("smsCode", "code")), 10002, "验证码错误或已失效");
            JsonObject u = st.newUser(phone, pwd);
            u.addProperty("recommender", ref);
            u.addProperty("ybAgreement", r.s("hasOpenYbPayUserServiceAgreement"));
            return login(u, "注册成功", "1");
        });

        on("/api/v1/user/loginBySmsCode", r -> {
            String phone = r.any("mobile", "phone");
            need(phoneOk(phone), 10011, "请输入正确的手机号码");
            need(st.smsIssued(phone, "smslogin"), 100074, "验证码已失效，请重新获取验证码");
            need(st.checkSms(phone, "smslogin", r.any("smsCode", "code")), 10002, "验证码输入错误");
            JsonObject u = st.userByPhone(phone);
            boolean fresh = u == null;
            if (fresh) u = st.newUser(phone, "");
            return login(u, "登录成功", fresh ? "1" : "0");
        });

        on("/api/v1/user/loginByPass,/api/v3/user/login", r -> {
            if (r.s("type").equals("wechat")) return wechatLogin(r.s("code"));
            String phone = r.any("mobile", "phone", "username"), pwd = r.s("password");
            need(!phone.isEmpty() && !pwd.isEmpty(), 10005, "登录信息无法解密，请重试");
            JsonObject u = st.userByPhone(phone);
            need(u != null, 10006, "该手机号未注册");
            need(!str(u, "password").isEmpty() && str(u, "password").equals(pwd), 10007, "账号或密码错误");
            return login(u, "登录成功", "0");
        });

        on("/api/v3/user/verifyjwt", r -> {
            String id = st.tokens.get(r.s("jwt"));
            JsonObject u = id == null ? null : st.users.get(id);
            need(u != null, 10003, "当前账号登录已过期，请重新登录");
            return ok(o("userId", id, "mobilePhone", str(u, "phone")));
        });

        on("/api/v1/user/getUserInfo", r -> {
            JsonObject u = r.user();
            String name = str(u, "name");
            return ok(o("id", str(u, "id"), "userId", str(u, "id"), "mobilePhone", str(u, "phone"),
                    "denseRealName", name.isEmpty() ? "" : maskName(name), "realName", name,
                    "loginPasswordStatus", str(u, "password").isEmpty() ? "0" : "1",
                    "isReffer", str(u, "recommender").isEmpty() ? "0" : "1", "recommender", str(u, "recommender"),
                    "isSetSystemPassword", str(u, "payPassword").isEmpty() ? "0" : "1",
                    "hasOpenAccount", str(st.wallet(u, "HF"), "open"), "hasOpenESign", str(u, "contractStatus"),
                    "hasOpenMSign", "0", "hasOpenSsq", str(u, "ssqStatus").equals("2") ? "1" : "0",
                    "authStatus", str(u, "authStatus"), "authType", str(u, "authType")));
        });
        on("/api/v3/user/getUserInfo", r -> {
            JsonObject u = r.user();
            String nick = !str(u, "userName").isEmpty() ? str(u, "userName") : !str(u, "name").isEmpty() ? str(u, "name") : maskPhone(str(u, "phone"));
            return ok(o("userName", nick, "url", fileUrl(r, str(u, "avatar")), "address", str(u, "address"),
                    "provinceName", str(u, "provinceName"), "provinceId", str(u, "provinceId"),
                    "cityName", str(u, "cityName"), "cityId", str(u, "cityId"), "mobilePhone", str(u, "phone")));
        });
        on("/api/v3/user/editUserInfo", r -> {
            JsonObject u = r.user();
            if (!r.s("url").isEmpty()) u.addProperty("avatar", r.s("url"));
            if (!r.s("address").isEmpty()) u.addProperty("address", r.s("address"));
            for (String k : new String[]{"province", "city"}) {
                String id = r.s(k + "Id");
                if (id.isEmpty()) continue;
                JsonObject area = area(id);
                need(area != null, 10031, "所选地区不存在");
                u.addProperty(k + "Id", id);
                u.addProperty(k + "Name", str(area, "name"));
            }
            if (!r.s("userName").isEmpty()) u.addProperty("userName", r.s("userName"));
            return ok(null, "提交成功");
        });
        on("/v1/general/changheadimg", r -> {
            JsonObject u = r.user();
            need(!r.s("head_img").isEmpty(), 10032, "请上传头像");
            u.addProperty("avatar", r.s("head_img"));
            return ok(o("url", fileUrl(r, r.s("head_img"))), "头像修改成功");
        });

        on("/api/v3/user/getUserCenter", r -> {
            JsonObject u = r.user();
            if (str(u, "agentStatus").equals("1002")) throw new Fail(21025, "代理商申请审核中", null);
            return ok(center(u, r));
        });
        on("/v6/user/getUserCenter", r -> {
            JsonObject u = r.user();
            JsonObject w = new JsonObject();
            for (String ch : new String[]{"YST", "RB", "HF", "YB", "AGENT"}) {
                if (ch.equals("AGENT") && !obj(u, "wallets").has(ch)) continue;
                w.add("wallet_" + ch.toLowerCase(), o("usable_money", st.balance(u, ch), "is_open", str(st.wallet(u, ch), "open")));
            }
            return ok(o("type", type(u), "auth_info", o("realname", str(u, "name"), "company_name", str(obj(u, "company"), "company_name")),
                    "user_info", o("user_id", str(u, "id"), "mobilePhone", str(u, "phone"), "store_log_url", fileUrl(r, str(u, "avatar"))),
                    "bank_info", o("contract_status", str(u, "contractStatus")), "wallet", w));
        });

        on("/api/v1/user/pass/update", r -> {
            JsonObject u = r.user();
            if (!str(u, "password").isEmpty()) {
                need(!r.s("oldPassword").isEmpty(), 10041, "请输入旧的密码");
                need(r.s("oldPassword").equals(str(u, "password")), 10042, "旧密码不正确");
            }
            String ref = str(u, "recommender").isEmpty() ? r.s("recommender") : "";
            if (!ref.isEmpty()) checkRecommender(ref, str(u, "phone"));
            setPassword(u, r, "password");
            if (!ref.isEmpty()) u.addProperty("recommender", ref);
            return ok(null, "密码设置成功");
        });
        on("/api/v1/user/pass/updateBySmsCode", r -> {
            JsonObject u = r.user();
            checkNewPassword(r);
            need(st.checkSms(str(u, "phone"), "changePwd", r.s("smsCode")), 10002, "验证码错误或已失效");
            setPassword(u, r, "password");
            return ok(null, "密码设置成功");
        });
        on("/api/v1/user/pass/forgetVerify", r -> {
            String phone = r.any("mobile", "phone");
            JsonObject u = st.userByPhone(phone);
            need(u != null, 10013, "该手机号未注册");
            need(st.checkSms(phone, "forgetpwd", r.s("smsCode")), 10002, "验证码错误或已失效");
            String t = "fp" + st.nextId() + Long.toHexString(Double.doubleToLongBits(Math.random()));
            u.addProperty("forgetToken", t);
            return ok(t);
        });
        on("/api/v1/user/pass/forgetSubmit", r -> {
            JsonObject u = st.userByPhone(r.any("mobile", "phone"));
            need(u != null && !r.s("accessToken").isEmpty() && r.s("accessToken").equals(str(u, "forgetToken")), 10043, "验证已失效，请重新获取验证码");
            setPassword(u, r, "password");
            u.remove("forgetToken");
            return ok(null, "密码重置成功");
        });

        on("/v1/general/checkOldMobile", r -> {
            JsonObject u = r.user();
            need(r.s("mobile").equals(str(u, "phone")), 10044, "请输入当前账号绑定的手机号");
            need(st.checkSms(str(u, "phone"), "changemobileconfirm", r.s("code")), 10002, "验证码错误或已失效");
            u.addProperty("oldPhoneChecked", System.currentTimeMillis());
            return ok(null, "验证成功");
        });
        on("/v1/general/changeloginmobile", r -> {
            JsonObject u = r.user();
            String phone = r.s("new_mobile");
            need(u.has("oldPhoneChecked"), 10045, "请先验证原手机号");
            need(phoneOk(phone), 10011, "请输入正确的手机号码");
            need(st.userByPhone(phone) == null, 10012, "该手机号已被其他账号使用");
            need(st.checkSms(phone, "changemobile", r.s("code")), 10002, "验证码错误或已失效");
            u.addProperty("phone", phone);
            u.remove("oldPhoneChecked");
            return ok(null, "手机号修改成功");
        });
        on("/api/v3/user/updateRecommender", r -> {
            JsonObject u = r.user();
            need(str(u, "recommender").isEmpty(), 10046, "已绑定推荐人");
            checkRecommender(r.s("recommender"), str(u, "phone"));
            u.addProperty("recommender", r.s("recommender"));
            return ok(null, "绑定成功");
        });

        on("/api/v1/user/canLogoff", r -> ok(logoffCheck(r.user())));
        on("/api/v1/user/logoff", r -> {
            JsonObject u = r.user();
            need(st.checkSms(str(u, "phone"), "logoff", r.s("smsCode")), 10002, "验证码错误或已失效");
            JsonObject c = logoffCheck(u);
            need(str(c, "safe").equals("1") && str(c, "bank").equals("1") && str(c, "trade").equals("1") && str(c, "other").equals("1"),
                    10030, "账户暂不满足注销条件");
            st.users.remove(str(u, "id"));
            st.tokens.values().removeIf(id -> id.equals(str(u, "id")));
            return ok(1, "注销申请已提交");
        });

        on("/m1/logoff/againapply", r -> {
            JsonObject c = logoffCheck(r.user());
            need(str(c, "trade").equals("1") && str(c, "bank").equals("1") && str(c, "other").equals("1"), 10030, "账户暂不满足注销条件");
            return ok(null, "已重新提交");
        });
        on("/api/v3/user/getUserRoleInfo", r -> {
            JsonObject u = r.user();
            JsonObject hf = st.wallet(u, "HF"), yb = st.wallet(u, "YB");
            return ok(o("authStatus", str(u, "authStatus"), "authType", str(u, "authType"), "authCardType", str(u, "cardType"),
                    "status", str(u, "authStatus"), "authRealName", maskName(str(u, "name")), "authCardNum", maskCard(str(u, "idCard")),
                    "userMobileEn", maskPhone(str(u, "phone")),
                    "hfBankData", o("finishBankStatus", str(hf, "open"), "bankType", str(hf, "open").equals("1") ? "" : str(hf, "applyType")),
                    "ybBankData", o("finishBankStatus", str(yb, "open"), "bankType", str(yb, "open").equals("1") ? "" : str(yb, "applyType")),
                    "contractStatus", str(u, "contractStatus"), "isNeedAnswer", str(st.config, "isNeedAnswer"),
                    "answerStatus", str(u, "answerStatus"), "agentStatus", str(u, "agentStatus")));
        });
        on("/api/v3/user/signEnterAgency", r -> {
            JsonObject u = r.user();
            need(str(u, "authStatus").equals("PASSED"), 10020, "请先完成实名认证");
            need(str(st.wallet(u, "HF"), "open").equals("1") || str(st.wallet(u, "YB"), "open").equals("1"), 10021, "请先开通管理账户");
            need(str(u, "contractStatus").equals("1"), 10022, "请先开通电子合同服务");
            need(!str(st.config, "isNeedAnswer").equals("1") || !str(u, "answerStatus").equals("0"), 10023, "请先完成入驻答题");
            return applyAgency(u);
        });
        on("/v5/auth/getuserstatus", r -> {
            JsonObject u = r.user();
            return ok(o("authStatus", str(u, "authStatus"), "type", type(u), "status", str(u, "authStatus"),
                    "hasMoneyAccount", o("bank_type", str(st.wallet(u, "YST"), "open").equals("1") ? "YST" : "", "bank_status", str(st.wallet(u, "YST"), "open")),
                    "user_id", str(u, "id"), "phone", maskPhone(str(u, "phone")), "agentStatus", str(u, "agentStatus")));
        });
        on("/v5/agency/createandsign", r -> {
            JsonObject u = r.user();
            need(str(u, "authStatus").equals("PASSED"), 10020, "请先完成实名认证");
            u.addProperty("contractStatus", "1");
            return applyAgency(u);
        });
        on("/api/v3/user/bank/statusinfo", r -> {
            JsonObject rb = st.wallet(r.user(), "RB");
            return ok(o("rb_user_bank", o("account_status", str(rb, "open"), "mobilephone", str(rb, "mobile"),
                    "step", str(rb, "open").equals("1") ? "3" : "0", "bank_type", "RB")));
        });
    }

    /**
     * WeChat login: the authorization code stands for the WeChat account (its openid is derived from
     * the code); the first login creates the user, without a phone.
     */
    private StubServer.Raw wechatLogin(String code) {
        need(!code.isEmpty(), 10008, "微信授权失败，请重试");
        String openid = "o" + StubServer.md5(code.getBytes(StandardCharsets.UTF_8)).substring(0, 27);
        JsonObject u = null;
        for (JsonObject x : st.users.values()) if (str(x, "openid").equals(openid)) u = x;
        boolean fresh = u == null;
        if (fresh) {
            u = st.newUser("", "");
            u.addProperty("openid", openid);
            u.addProperty("userName", "微信用户" + openid.substring(openid.length() - 4));
        }
        return login(u, "登录成功", fresh ? "1" : "0");
    }

    /** The login answer: the token at the top level and in the Authorization header. */
    private StubServer.Raw login(JsonObject u, String msg, String isNew) {
        String t = st.issueToken(u);
        JsonObject env = ok(o("userId", str(u, "id"), "token", t, "isNewUser", isNew, "mobilePhone", str(u, "phone"), "mobile", str(u, "phone")), msg);
        env.addProperty("token", t);
        env.addProperty("authorization", t);
        return new StubServer.Raw(200, "application/json;charset=UTF-8", env.toString().getBytes(StandardCharsets.UTF_8)).header("Authorization", t);
    }

    private void checkRecommender(String ref, String own) {
        need(phoneOk(ref), 10016, "请输入正确推荐人号码");
        need(!ref.equals(own), 10017, "推荐人不能是自己");
        need(st.userByPhone(ref) != null, 10018, "推荐人不存在");
    }

    private static void checkNewPassword(StubServer.Req r) {
        String p = r.s("password");
        need(p.length() >= 6 && p.length() <= 20, 10014, "请设置6-20位登录密码");
        need(p.equals(r.any("passwordAgain", "password")), 10047, "两次输入密码不一致");
    }

    private static void setPassword(JsonObject u, StubServer.Req r, String key) {
        checkNewPassword(r);
        need(!r.s(key).equals(str(u, "password")) || r.s("oldPassword").isEmpty(), 10048, "新旧密码不能一样");
        u.addProperty("password", r.s(key));
    }

    private JsonObject applyAgency(JsonObject u) {
        need(!str(u, "agentStatus").equals("1"), 10024, "您已是代理商");
        u.addProperty("agentStatus", st.config.get("autoApproveAgents").getAsBoolean() ? "1" : "1002");
        u.addProperty("agentApplyTime", System.currentTimeMillis());
        return ok(o("agentStatus", str(u, "agentStatus")), "申请已提交");
    }

    static String type(JsonObject u) {
        return str(u, "authType").isEmpty() ? "PERSON" : str(u, "authType");
    }

    /** The user centre as the /api/v3 screens read it. */
    JsonObject center(JsonObject u, StubServer.Req r) {
        JsonObject w = new JsonObject();
        String[][] keys = {{"walletRb", "RB"}, {"walletYst", "YST"}, {"walletHf", "HF"}, {"walletYb", "YB"}};
        for (String[] k : keys) {
            JsonObject x = st.wallet(u, k[1]);
            w.add(k[0], o("usableMoney", st.balance(u, k[1]), "isOpen", str(x, "open"), "mobilephone", str(x, "mobile")));
        }
        JsonObject c = obj(u, "company");
        JsonObject auth = !type(u).equals("PERSON")
                ? o("companyName", str(c, "company_name"), "legalPerson", str(c, "legal_person"),
                "legalPersonCardNum", maskCard(str(c, "legal_person_card_num")), "legalPersonCardType", str(c, "legal_person_card_type"))
                : o("realname", str(u, "name"), "cardNum", maskCard(str(u, "idCard")), "cardType", str(u, "cardType"));
        return o("type", type(u), "userId", str(u, "id"), "authStatus", str(u, "authStatus"), "authInfo", auth,
                "userInfo", o("mobilePhone", str(u, "phone"), "refferee", str(u, "recommender"), "headImg", fileUrl(r, str(u, "avatar"))),
                "wallet", w, "isSetSystemPassword", str(u, "payPassword").isEmpty() ? "0" : "1", "agentStatus", str(u, "agentStatus"));
    }

    private JsonObject logoffCheck(JsonObject u) {
        st.expire(u);
        List<String> trade = new ArrayList<>(), bank = new ArrayList<>(), other = new ArrayList<>();
        for (JsonObject o : each(arr(u, "orders"))) {
            String status = str(o, "status");
            if (status.equals("INIT") || status.equals("EFFECT")) trade.add("订单" + str(o, "orderNumber") + "尚未完结");
        }
        for (String ch : new String[]{"HF", "YST", "RB", "YB", "AGENT"}) {
            BigDecimal b = st.balance(u, ch);
            if (b.signum() > 0) bank.add(ch + "账户余额" + money(b) + "元未清零");
        }
        for (JsonObject w : each(arr(u, "withdrawals"), x -> str(x, "status").equals("PROCESSING"))) {
            other.add("提现" + str(w, "orderNumber") + "处理中");
        }
        return o("safe", "1", "trade", trade.isEmpty() ? "1" : "0", "bank", bank.isEmpty() ? "1" : "0", "other", other.isEmpty() ? "1" : "0",
                "tradeMsg", trade, "bankMsg", bank, "otherRMsg", other);
    }
}
