// Part of the stand-in of the app's backend for this project: real-name checks and account opening.
// Person and company verification (ID numbers checked by their check digit, one identity per account),
// updates of ID data, management (fund) accounts opened with bank card and SMS code, e-contract service
// (SSQ), the entry quiz, and the web pages for choosing a signing way, signing agreements and setting the payment password.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class RealnameApi extends Api {

    RealnameApi(StubServer s) {
        super(s);
        on("/api/v1/individual/auth/queryAuthInfo", r -> {
            JsonObject u = r.user(), c = obj(u, "company");
            String name = str(u, "name"), id = str(u, "idCard");
            return ok(o("authType", str(u, "authType"), "authStatus", str(u, "authStatus"),
                    "personAuthInfo", o("name", maskName(name), "nameN", name, "corporateIDCardTypeName", cardTypeName(str(u, "cardType")),
                            "corporateIDCard", maskCard(id), "corporateIDCardN", id, "corporateIDCardAddress", str(u, "idAddress"),
                            "idCardFront", fileUrl(r, str(u, "idFront")), "idCardReverseSide", fileUrl(r, str(u, "idBack")),
                            "corporateIDCardStartTime", str(u, "idStart"), "corporateIDCardEndTime", str(u, "idEnd")),
                    "companyAuthInfo", o("merchantName", str(c, "company_name"), "address", str(c, "company_address"), "mobile", str(c, "company_phone"),
                            "name", str(c, "legal_person"), "corporateIDCard", maskCard(str(c, "legal_person_card_num")),
                            "businesslicenseno", str(c, "unified_credit_code"), "licenseBeginDate", str(c, "licenseBeginDate"),
                            "licenseEndDate", str(c, "licenseEndDate"), "corporateIDCardStartTime", str(u, "idStart"), "corporateIDCardEndTime", str(u, "idEnd"))));
        });
        on("/api/v1/individual/auth/queryProgress", r -> {
            JsonObject u = r.user();
            return ok(o("step", step(u), "status", str(u, "upgradeStatus")));
        });
        on("/api/v1/update/individual/queryProgressV2", r -> {
            JsonObject u = r.user();
            long end = parseDate(str(u, "idEnd"), "yyyy-MM-dd"), now = System.currentTimeMillis();
            String expiry = end < 0 ? "2" : end < now ? "0" : end < now + 30 * DAY ? "1" : "2";
            return ok(o("identityIsExpiry", expiry.equals("0") ? "1" : "0", "licenseIsExpiry", "0", "step", 0, "expiryStatus", expiry,
                    "expiryDay", expiry, "authType", str(u, "authType"), "isAbnormal", "0"));
        });
        on("/api/v1/update/individual/getApplyResult,/api/v1/update/individual/getMailInfo", r -> {
            JsonObject a = obj(r.user(), "updateApply");
            need(r.s("applyId").isEmpty() || r.s("applyId").equals(str(a, "id")), 10080, "申请不存在");
            return ok(o("status", str(a, "status"), "applyId", str(a, "id")));
        });
        on("/api/v1/individual/auth/submitPersonAuthInfo", r -> {
            JsonObject u = r.user();
            need(!str(u, "authStatus").equals("PASSED"), 10092, "您已完成实名认证");
            person(u, r, r.s("realName"), r.s("cardNo"), "1");
            return ok(o("status", "PASSED"), "认证成功");
        });
        on("/api/v1/update/individual/person/info", r -> {
            JsonObject u = r.user();
            need(str(u, "authStatus").equals("PASSED"), 10020, "请先完成实名认证");
            need(r.s("cardNo").equalsIgnoreCase(str(u, "idCard")) && r.s("realName").equals(str(u, "name")), 10094, "不支持变更实名主体，请重新提交");
            person(u, r, r.s("realName"), r.s("cardNo"), str(u, "cardType"));
            JsonObject a = o("id", st.nextId(), "status", "PASSED");
            u.add("updateApply", a);
            return ok(o("applyId", str(a, "id"), "status", "PASSED"), "提交成功");
        });
        on("/v5/auth/getapplyinfo", r -> {
            JsonObject u = r.user();
            if (!r.s("type").equals("COMPANY")) {
                return ok(o("realname", str(u, "name"), "card_type", str(u, "authStatus").equals("INIT") ? "" : str(u, "cardType"), "card_num", str(u, "idCard"), "status", str(u, "authStatus")));
            }
            JsonObject c = obj(u, "company").deepCopy();
            for (String k : new String[]{"company_name", "company_address", "company_phone", "unified_credit_code", "trade_type_id",
                    "legal_person", "legal_person_card_type", "legal_person_card_num", "phone"}) {
                if (!c.has(k)) c.addProperty(k, "");
            }
            return ok(c);
        });
        on("/v5/auth/personauth", r -> {
            JsonObject u = r.user();
            need(!str(u, "authStatus").equals("PASSED"), 10092, "您已完成实名认证");
            need(find(st.cardTypes, "id", r.s("card_type")) != null, 10098, "请先选择证件类型");
            person(u, r, r.s("realname"), r.s("card_num"), r.s("card_type"));
            return ok(o("status", "PASSED"), "认证成功");
        });
        on("/v5/auth/companyauthfirst", r -> {
            JsonObject u = r.user();
            need(!str(u, "authStatus").equals("PASSED") || str(u, "authType").equals("COMPANY"), 10092, "您已完成个人实名认证");
            for (String k : new String[]{"trade_type_id", "company_name", "company_address", "unified_credit_code"}) need(!r.s(k).isEmpty(), 10099, "请完善企业信息");
            need(r.s("unified_credit_code").matches("[0-9A-Z]{18}"), 10095, "统一社会信用代码有误");
            company(u, r);
            u.addProperty("authType", "COMPANY");
            u.addProperty("authStatus", "PASSED");
            return ok(o("status", "PASSED"), "提交成功");
        });

        // ---- management (fund) accounts ----
        on("/v5/Userbank/setInfopersonbybankcard", r -> {
            JsonObject u = verified(r);
            need(r.s("name").equals(str(u, "name")) && r.s("card_num").equalsIgnoreCase(str(u, "idCard")), 10096, "开户信息与实名信息不一致");
            need(phoneOk(r.s("phone")), 10011, "请输入您的银行预留手机号");
            need(bankOf(r.s("bankcard").replace(" ", "")) != null, 11009, "该卡所属银行暂不支持，请更换银行卡");
            JsonObject a = o("apply_id", st.nextId(), "phone", r.s("phone"), "bankcard", r.s("bankcard"));
            u.add("openApply", a);
            st.sendSms(r.s("phone"), "openaccount");
            return ok(o("apply_id", str(a, "apply_id")), "短信已发送，请注意查收");
        });
        on("/v5/Userbank/createPerson", r -> {
            JsonObject u = verified(r);
            need(r.s("name").equals(str(u, "name")) && r.s("card_num").equalsIgnoreCase(str(u, "idCard")), 10096, "开户信息与实名信息不一致");
            JsonObject w = st.wallet(u, "YST");
            need(!str(w, "open").equals("1"), 10100, "管理账户已开通");
            String applyId = r.s("apply_id").equals("null") ? "" : r.s("apply_id");
            if (!applyId.isEmpty()) {
                JsonObject a = obj(u, "openApply");
                need(applyId.equals(str(a, "apply_id")), 10080, "开户申请不存在");
                need(st.checkSms(str(a, "phone"), "openaccount", r.s("code")), 10002, "验证码错误或已失效");
                addCard(u, "YST", str(a, "bankcard"), str(a, "phone"));
            }
            w.addProperty("open", "1");
            return ok(o("status", "SUCCESS"), "开户成功");
        });
        on("/v5/Userbank/createEnterpriseFirst", r -> {
            JsonObject u = r.user();
            for (String k : new String[]{"company_name", "company_address", "unified_credit_code", "legal_person", "legal_person_card_type", "legal_person_card_num", "legal_phone"}) {
                need(!r.s(k).isEmpty(), 10099, "请完善企业信息");
            }
            need(r.s("unified_credit_code").matches("[0-9A-Z]{18}"), 10095, "统一社会信用代码有误");
            company(u, r);
            obj(u, "company").addProperty("phone", r.s("legal_phone"));
            return ok(null, "提交成功");
        });
        on("/v5/Userbank/createEnterpriseSecond", r -> {
            JsonObject u = r.user(), c = obj(u, "company");
            need(!str(c, "company_name").isEmpty(), 10099, "请先填写企业信息");
            need(!r.s("bank_id").isEmpty() && r.s("account_no").matches("\\d{8,30}"), 10070, "请输入企业银行对公账户");
            JsonObject b = find(st.banks, "id", r.s("bank_id").split("-")[0]);
            need(b != null, 10070, "请选择开户银行");
            arr(u, "cards").add(o("id", st.nextId(), "channel", "YST", "cardNo", r.s("account_no"), "bankName", str(b, "bankName"),
                    "bankCode", str(b, "code"), "logo_url", str(b, "logo"), "phone", str(c, "phone"), "owner", str(c, "company_name"),
                    "rechargeDefault", "1", "withdrawDefault", "1", "branchId", r.s("bank_id")));
            st.wallet(u, "YST").addProperty("open", "1");
            return ok(o("status", "SUCCESS"), "提交成功");
        });
        on("/v5/userbank/bindPhoneCode", r -> {
            need(phoneOk(r.s("phone")), 10011, "请输入正确的手机号码");
            st.sendSms(r.s("phone"), "bindphone");
            return ok(null, "短信已发送，请注意查收");
        });
        on("/v5/Userbank/bindPhone", r -> {
            JsonObject u = r.user();
            need(st.checkSms(r.s("phone"), "bindphone", r.s("code")), 10002, "验证码错误或已失效");
            st.wallet(u, "YST").addProperty("mobile", r.s("phone"));
            return ok(null, "验证成功");
        });
        on("/v5/Userbank/setPassword", r -> {
            r.user();
            return ok(o("url", r.base() + "/paypwd/page?ticket=" + r.token(), "data", new JsonObject()));
        });
        on("/api/v1/wallet/queryAccountOpenType", r -> {
            JsonObject u = verified(r);
            return ok(o("authType", AccountApi.type(u), "channelType", r.s("channelType")));
        });
        // HF account opening: one applies with the card (SMS to the reserved phone, reqSeq back), two checks
        // the code, three opens the account with the card; query answers step 3 once it is open.
        on("/api/v3/hf/person/account/open/step/query,/api/v3/hf/individual/account/open/step/query", r -> {
            JsonObject w = st.wallet(r.user(), "HF");
            int step = str(w, "open").equals("1") ? 3 : w.has("openStep") ? w.get("openStep").getAsInt() : 0;
            return ok(o("step", step, "isOpen", str(w, "open"), "applyType", str(w, "applyType")));
        });
        on("/api/v3/hf/person/account/open/step/one,/api/v3/hf/individual/account/open/step/one", r -> {
            JsonObject u = verified(r), w = st.wallet(u, "HF");
            boolean individual = r.path.contains("/individual/");
            need(!individual || AccountApi.type(u).equals("INDIVIDUAL"), 10020, "请先完成个体工商户认证");
            need(!str(w, "open").equals("1"), 10100, "管理账户已开通");
            JsonObject a = openApply(r, "bankCardNo");
            w.add("openApply", a);
            w.addProperty("applyType", individual ? "HF_SELF_COMPANY" : "HF_PERSON");
            w.addProperty("openStep", 1);
            st.sendSms(str(a, "phone"), "hfopen");
            return ok(o("reqSeq", str(a, "reqSeq"), "step", 1), "短信已发送，请注意查收");
        });
        on("/api/v3/hf/person/account/open/step/two,/api/v3/hf/individual/account/open/step/two", r -> {
            JsonObject w = st.wallet(r.user(), "HF"), a = applied(w, r);
            need(st.checkSms(str(a, "phone"), "hfopen", r.s("smsCode")), 10002, "验证码错误或已失效");
            w.addProperty("openStep", 2);
            return ok(o("reqSeq", str(a, "reqSeq"), "step", 2), "验证成功");
        });
        on("/api/v3/hf/person/account/sendSms,/api/v3/hf/individual/account/send/sms,/api/v3/hf/individual/account/send/bind/card/sms", r -> {
            need(phoneOk(r.any("phone", "mobile")), 10011, "请输入正确的手机号码");
            st.sendSms(r.any("phone", "mobile"), "hfopen");
            return ok(null, "短信已发送，请注意查收");
        });
        on("/api/v3/hf/person/account/open/step/three,/api/v3/hf/individual/account/open/step/three", r -> {
            JsonObject u = r.user(), w = st.wallet(u, "HF"), a = applied(w, r);
            need(w.get("openStep").getAsInt() >= 2, 10101, "请先完成短信验证");
            addCard(u, "HF", str(a, "cardNo"), str(a, "phone"));
            w.addProperty("open", "1");
            w.addProperty("openStep", 3);
            w.addProperty("mobile", str(a, "phone"));
            w.remove("openApply");
            return ok(o("step", 3), "开户成功");
        });
        // YB account opening in one submission, with the code of yb/bank/sendSms (action open).
        on("/api/v1/yb/account/open/submit", r -> {
            JsonObject u = verified(r), w = st.wallet(u, "YB");
            need(r.s("authType").equals(AccountApi.type(u)), 10096, "开户类型与认证类型不一致");
            need(!str(w, "open").equals("1"), 10100, "管理账户已开通");
            JsonObject a = openApply(r, "bankCardNo");
            need(st.checkSms(str(a, "phone"), "open", r.s("smsCode")), 10002, "验证码错误或已失效");
            addCard(u, "YB", str(a, "cardNo"), str(a, "phone"));
            w.addProperty("open", "1");
            w.addProperty("mobile", str(a, "phone"));
            w.addProperty("applyType", "YB_" + AccountApi.type(u));
            return ok(o("status", "SUCCESS"), "开户成功");
        });

        // ---- individual business (个体工商户) verification: licence (step 1), operator's ID card (2), review (3), approved (4) ----
        on("/api/v3/auth/individual/checkProgress", r -> {
            JsonObject u = r.user();
            return ok(o("step", individualStep(u), "authStatus", str(u, "authStatus")));
        });
        on("/api/v3/auth/individual/information/query", r -> {
            JsonObject u = r.user(), ind = u.has("individual") ? u.getAsJsonObject("individual") : new JsonObject();
            JsonElement op = ind.get("operatorInfo");
            if (op == null && !str(u, "name").isEmpty()) {
                op = o("name", str(u, "name"), "cardNum", str(u, "idCard"), "address", str(u, "idAddress"), "startTime", str(u, "idStart"), "endTime", str(u, "idEnd"));
            }
            return ok(o("step", individualStep(u), "licenceInfo", ind.get("licenceInfo"), "operatorInfo", op));
        });
        on("/api/v3/auth/individual/submitOperatorInfo", r -> {
            JsonObject u = r.user();
            need(r.s("authType").equals("INDIVIDUAL"), 10099, "认证类型有误");
            need(individualStep(u) != 3, 10104, "认证信息审核中，请耐心等待");
            for (String k : new String[]{"companyName", "unifiedCreditCode", "companyAddress"}) need(!r.s(k).isEmpty(), 10099, "请完善营业执照信息");
            need(r.s("unifiedCreditCode").matches("[0-9A-Z]{18}"), 10095, "统一社会信用代码有误");
            dates(r.s("beginTime"), r.s("endTime"), "营业执照");
            JsonObject ind = obj(u, "individual");
            ind.add("licenceInfo", o("companyName", r.s("companyName"), "unifiedCreditCode", r.s("unifiedCreditCode"),
                    "companyAddress", r.s("companyAddress"), "beginTime", r.s("beginTime"), "endTime", r.s("endTime")));
            ind.addProperty("step", 2);
            return ok(o("step", 2), "提交成功");
        });
        on("/api/v3/auth/individual/submitAuthInfo", r -> {
            JsonObject u = r.user();
            need(individualStep(u) == 2, 10101, "请先填写营业执照信息");
            String name = r.s("name"), card = r.s("cardNum").toUpperCase();
            need(!name.isEmpty(), 10090, "请输入真实姓名");
            need(idCardOk(card), 10090, "身份证号码有误");
            need(!r.s("address").isEmpty(), 10090, "请输入身份证地址");
            dates(r.s("startTime"), r.s("endTime"), "身份证");
            boolean passed = str(u, "authStatus").equals("PASSED");
            need(!passed || (name.equals(str(u, "name")) && card.equalsIgnoreCase(str(u, "idCard"))), 10094, "不支持变更实名主体，请重新提交");
            for (JsonObject x : st.users.values()) {
                if (x != u && str(x, "idCard").equalsIgnoreCase(card) && str(x, "authStatus").equals("PASSED")) {
                    throw new Fail(20116, "该证件已认证其他账号", o("id", str(x, "id"), "checkMobile", maskPhone(str(x, "phone"))));
                }
            }
            JsonObject ind = obj(u, "individual");
            ind.add("operatorInfo", o("name", name, "cardNum", card, "address", r.s("address"), "startTime", r.s("startTime"), "endTime", r.s("endTime")));
            ind.addProperty("step", 3);
            ind.addProperty("submitTime", System.currentTimeMillis());
            if (!passed) {
                u.addProperty("authType", "INDIVIDUAL");
                u.addProperty("authStatus", "AUDIT");
            }
            return ok(o("step", 3, "status", "AUDIT"), "提交成功，请等待审核");
        });
        on("/api/v1/hf/company/account/upgrade/queryStepStatus", r -> ok(o("step", step(st.wallet(r.user(), "HF")))));
        on("/api/v1/yb/account/open/upgrade/company/queryOpenStatus", r -> ok(o("step", step(st.wallet(r.user(), "YB")))));
        on("/api/v1/individual/auth/query/profile/auth", r -> ok(o("isVerify", str(r.user(), "authStatus").equals("PASSED") ? "1" : "0")));
        on("/api/v1/user/service/agreement/showYbPayUserServiceAgreement", r -> ok(r.base() + "/page/agreement?name=yb"));

        // ---- e-contract service (SSQ) and the entry quiz ----
        on("/v1/ssq/SignProcessQuery", r -> {
            JsonObject u = r.user();
            u.addProperty("ssqRecordId", r.s("id")); // the record (order) whose signing process was asked about last
            return ok(o("status", str(u, "ssqStatus")));
        });
        on("/v1/ssq/ssqregister", r -> {
            JsonObject u = verified(r);
            if (str(u, "ssqStatus").equals("0")) u.addProperty("ssqStatus", "1");
            return ok(o("status", str(u, "ssqStatus")), "注册成功");
        });
        on("/v1/ssq/ssqca", r -> {
            JsonObject u = r.user();
            need(!str(u, "ssqStatus").equals("0"), 10097, "请先完成电子合同注册");
            u.addProperty("ssqStatus", "2");
            u.addProperty("contractStatus", "1");
            return ok(o("status", "2"), "证书申请成功");
        });
        on("/api/v3/agency/survey", r -> {
            JsonArray qs = new JsonArray();
            for (JsonObject q : each(arr(st.config, "survey"))) {
                JsonObject c = q.deepCopy();
                c.remove("answer");
                qs.add(c);
            }
            return ok(o("list", qs, "answerStatus", str(r.user(), "answerStatus")));
        });
        on("/api/v3/agency/saveSurvey", r -> {
            JsonObject u = r.user();
            String text = r.any("answers", "answer", "data");
            JsonElement a = text.startsWith("{") || text.startsWith("[") ? JsonParser.parseString(text) : r.json;
            need(a != null, 10102, "请完成全部试题");
            int right = 0, total = 0;
            for (JsonObject q : each(arr(st.config, "survey"))) {
                total++;
                String given = "";
                if (a.isJsonObject()) given = str(a.getAsJsonObject(), str(q, "id"));
                else for (JsonObject x : each(a.getAsJsonArray())) if (str(x, "id").equals(str(q, "id"))) given = str(x, "answer");
                if (given.equals(str(q, "answer"))) right++;
            }
            need(right == total, 10103, "答对" + right + "/" + total + "题，请重新作答");
            u.addProperty("answerStatus", "1");
            return ok(o("score", right), "答题通过");
        });

        // ---- web pages: agreements to sign, payment password ----
        on("/sign/page", r -> StubServer.Raw.html(page("签署确认", "<p>" + esc(r.s("title").isEmpty() ? "电子协议" : r.s("title")) + "</p>"
                + "<a id='sign' href='/sign/confirm?" + query(r) + "'>确认签署</a> <a href='" + back(r, "fail") + "'>取消</a>")));
        on("/sign/select_sign", r -> {
            StringBuilder ways = new StringBuilder();
            for (String[] w : new String[][]{{"MSIGN", "木签签"}, {"ESIGN", "e签宝"}, {"SSQ", "上上签"}}) {
                ways.append("<p><a href='/sign/page?type=contract&way=").append(w[0]).append("&title=")
                        .append(java.net.URLEncoder.encode(w[1] + "电子签名", java.nio.charset.StandardCharsets.UTF_8))
                        .append("&ticket=").append(java.net.URLEncoder.encode(r.s("t"), java.nio.charset.StandardCharsets.UTF_8)).append("'>").append(w[1]).append("</a></p>");
            }
            return StubServer.Raw.html(page("选择签署方式", ways.toString()));
        });
        on("/sign/confirm", r -> {
            JsonObject u = st.users.get(st.tokens.getOrDefault(r.s("ticket"), ""));
            switch (r.s("type")) {
                case "order": {
                    for (JsonObject x : st.users.values()) {
                        JsonObject o = st.order(x, r.s("orderId"));
                        if (o != null) o.addProperty("contractSignStatus", "3");
                    }
                    break;
                }
                case "seal":
                    need(u != null, 20103, "登录已失效");
                    u.addProperty("msignExpire", System.currentTimeMillis() + 365 * DAY);
                    break;
                default:
                    need(u != null, 20103, "登录已失效");
                    u.addProperty("contractStatus", "1");
            }
            return StubServer.Raw.redirect(back(r, "success"));
        });
        on("/paypwd/page", r -> StubServer.Raw.html(page("设置支付密码", "<form action='/paypwd/set' method='get'>"
                + "<input type='hidden' name='ticket' value='" + esc(r.s("ticket")) + "'>"
                + "<input type='password' name='password' placeholder='支付密码'><input type='password' name='again' placeholder='确认支付密码'>"
                + "<button type='submit'>确定</button></form>")));
        on("/paypwd/set", r -> {
            JsonObject u = st.users.get(st.tokens.getOrDefault(r.s("ticket"), ""));
            need(u != null, 20103, "登录已失效");
            need(r.s("password").matches("[0-9A-Za-z]{6,20}") && r.s("password").equals(r.s("again")), 10073, "请输入两次相同的6-20位数字或字母密码");
            u.addProperty("payPassword", r.s("password"));
            return StubServer.Raw.redirect("https://api.payment-gateway.example/?status=success");
        });
        on("/page/agreement", r -> StubServer.Raw.html(page("协议", "<p>" + esc(r.s("name")) + " 服务协议</p>")));
    }

    private JsonObject verified(StubServer.Req r) {
        JsonObject u = r.user();
        need(str(u, "authStatus").equals("PASSED"), 10020, "请先完成实名认证");
        return u;
    }

    /** A user's step of the individual verification (an approved individual without a draft: 4). */
    private static int individualStep(JsonObject u) {
        JsonObject ind = u.has("individual") ? u.getAsJsonObject("individual") : null;
        if (ind != null && ind.has("step")) return ind.get("step").getAsInt();
        return AccountApi.type(u).equals("INDIVIDUAL") && str(u, "authStatus").equals("PASSED") ? 4 : 1;
    }

    /** Checks a validity period (yyyy-MM-dd; the end 2999-12-31 stands for long term): in order and not over. */
    private static void dates(String begin, String end, String what) {
        long b = parseDate(begin, "yyyy-MM-dd"), e = parseDate(end, "yyyy-MM-dd");
        need(b >= 0 && e >= 0, 10093, "请选择" + what + "有效期");
        need(e >= b, 10093, "结束时间不能小于开始时间");
        need(e > System.currentTimeMillis(), 10093, what + "已过期，请使用有效证件");
    }

    /** An account-opening application from the card form: card of a supported bank, reserved phone, region. */
    private JsonObject openApply(StubServer.Req r, String cardKey) {
        String no = r.s(cardKey).replace(" ", ""), phone = r.s("phone");
        need(no.matches("\\d{12,19}") && bankOf(no) != null, 11009, "该卡所属银行暂不支持，请更换银行卡");
        need(phoneOk(phone), 10011, "请输入银行预留手机号");
        need(area(r.s("province")) != null && area(r.s("city")) != null, 10031, "请选择开户地区");
        return o("reqSeq", st.orderNo("K"), "cardNo", no, "phone", phone, "province", r.s("province"), "city", r.s("city"),
                "district", r.s("district"), "bankType", r.s("bankType"));
    }

    /** The HF opening application the request's reqSeq names. */
    private static JsonObject applied(JsonObject w, StubServer.Req r) {
        JsonObject a = w.has("openApply") ? w.getAsJsonObject("openApply") : null;
        need(a != null && !r.s("reqSeq").isEmpty() && str(a, "reqSeq").equals(r.s("reqSeq")), 10080, "开户申请不存在，请重新获取验证码");
        return a;
    }

    private String cardTypeName(String id) {
        return str(find(st.cardTypes, "id", id), "name");
    }

    private static int step(JsonObject w) {
        return w.has("upgradeStep") ? w.get("upgradeStep").getAsInt() : 0;
    }

    /** Verifies a person: name, a well-formed ID number no other account holds; stores the ID data sent. */
    private void person(JsonObject u, StubServer.Req r, String name, String card, String type) {
        need(!name.isEmpty(), 10090, "请输入真实姓名");
        need(!type.equals("1") || idCardOk(card), 10090, "身份证号码有误");
        need(card.length() >= 5, 10090, "证件号码有误");
        for (JsonObject x : st.users.values()) {
            if (x != u && str(x, "idCard").equalsIgnoreCase(card) && str(x, "authStatus").equals("PASSED")) {
                throw new Fail(20116, "该证件已认证其他账号", o("id", str(x, "id"), "checkMobile", maskPhone(str(x, "phone"))));
            }
        }
        String front = r.any("cardNumWitnessUrl"), back = r.any("cardNumBackUrl"), end = r.s("cardEndTime");
        if (r.p.containsKey("cardNumWitnessUrl") || r.p.containsKey("cardNumBackUrl")) need(!front.isEmpty() && !back.isEmpty(), 10091, "请上传身份证照片");
        long endMs = parseDate(end, "yyyy-MM-dd");
        need(endMs < 0 || endMs > System.currentTimeMillis(), 10093, "身份证已过期，请使用有效证件");
        u.addProperty("name", name);
        u.addProperty("idCard", card.toUpperCase());
        u.addProperty("cardType", type);
        if (!front.isEmpty()) u.addProperty("idFront", front);
        if (!back.isEmpty()) u.addProperty("idBack", back);
        if (!r.s("cardAddress").isEmpty()) u.addProperty("idAddress", r.s("cardAddress"));
        if (!r.s("cardStartTime").isEmpty()) u.addProperty("idStart", r.s("cardStartTime"));
        if (!end.isEmpty()) u.addProperty("idEnd", end);
        u.addProperty("authType", "PERSON");
        u.addProperty("authStatus", "PASSED");
        for (JsonObject c : each(arr(u, "cards"))) if (str(c, "owner").isEmpty()) c.addProperty("owner", name);
    }

    private static void company(JsonObject u, StubServer.Req r) {
        JsonObject c = obj(u, "company");
        for (String k : new String[]{"company_name", "company_address", "company_phone", "unified_credit_code", "trade_type_id",
                "legal_person", "legal_person_card_type", "legal_person_card_num"}) {
            if (!r.s(k).isEmpty()) c.addProperty(k, r.s(k));
        }
    }

    /** The query of this request again (for the confirm link of a page). */
    private static String query(StubServer.Req r) {
        StringBuilder q = new StringBuilder();
        r.p.forEach((k, v) -> q.append(q.length() == 0 ? "" : "&").append(java.net.URLEncoder.encode(k, java.nio.charset.StandardCharsets.UTF_8))
                .append('=').append(java.net.URLEncoder.encode(v, java.nio.charset.StandardCharsets.UTF_8)));
        return q.toString();
    }

    /** Where a signing page returns: its redirect parameter, else the app's close URL, with the status. */
    private static String back(StubServer.Req r, String status) {
        String to = r.s("redirect").isEmpty() ? "https://api.shop.example/sign/result" : r.s("redirect");
        return to + (to.contains("?") ? "&" : "?") + "status=" + status + "&type=" + r.s("type");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>"
                + body + "</body></html>";
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
