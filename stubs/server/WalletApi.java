// Part of the stand-in of the app's backend for this project: wallets. Recharge (quick pay with an SMS
// code), withdraw and transfer move balances and leave records; statements, month-grouped records,
// income plans, commissions and custom report rules are computed from those records.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * Answers wallet calls from the user's in-memory JSON records and the seeded config alone.
 * Recharges, withdrawals and transfers go through st.move and append records to the user object,
 * and the statement, income and commission figures are summed back from those records on each
 * request, so no bank, payment channel or outside payment page is involved.
 */
final class WalletApi extends Api {

    private static final String[] CHANNELS = {"HF", "YST", "RB", "YB"};

    WalletApi(StubServer s) {
        super(s);
        // ---- recharge ----
        on("/v6/bank/applyQuickRecharge", r -> {
            JsonObject u = r.user();
            BigDecimal amt = amount(r, "money");
            JsonObject c = find(arr(u, "cards"), "id", r.s("card_id"));
            need(c != null, 10067, "请先绑定银行卡");
            JsonObject rec = recharge(u, "YST", amt, c);
            st.sendSms(str(c, "phone").isEmpty() ? str(u, "phone") : str(c, "phone"), "recharge");
            return ok(o("recharge_id", str(rec, "orderNumber")), "短信已发送，请注意查收");
        });
        on("/v8/Rechargewithdraw/confirmRecharge", r -> {
            JsonObject u = r.user(), rec = find(arr(u, "recharges"), "orderNumber", r.s("recharge_id"));
            need(rec != null && str(rec, "status").equals("2"), 10065, "充值订单不存在或已处理");
            need(dec(rec, "amount").equals(dec(r.s("money"))), 10065, "充值金额有误，请重新获取验证码");
            need(st.checkSms(str(rec, "phone"), "recharge", r.s("code")), 10002, "验证码错误或已失效");
            // The balance is credited here as soon as the order is pending, the amount matches and
            // the SMS code checks out, with no settlement wait between confirming and the money
            // arriving.
            credit(u, rec);
            return ok(o("orderNumber", str(rec, "orderNumber")), "充值成功");
        });
        on("/api/v3/hf/recharge/quickPayRecharge", r -> {
            JsonObject u = r.user();
            need(str(st.wallet(u, "HF"), "open").equals("1"), 10066, "请先开通汇付管理账户");
            BigDecimal amt = amount(r, "rechargeAmount");
            BigDecimal limit = dec(st.config, "hfRechargeLimit");
            need(amt.compareTo(limit) <= 0, 40047, "该银行卡单笔充值限额" + money(limit) + "元，请调整充值金额");
            JsonObject c = find(arr(u, "cards"), "id", r.s("bankCardId"));
            need(c != null && str(c, "channel").equals("HF"), 10067, "请先绑定银行卡");
            JsonObject rec = recharge(u, "HF", amt, c);
            st.sendSms(str(rec, "phone"), "hfrecharge");
            return ok(o("orderNumber", str(rec, "orderNumber")), "短信已发送，请注意查收");
        });
        on("/api/v3/hf/recharge/quickPayRechargeConfirm", r -> {
            JsonObject u = r.user(), rec = find(arr(u, "recharges"), "orderNumber", r.s("orderNumber"));
            need(rec != null && str(rec, "status").equals("2"), 10065, "充值订单不存在或已处理");
            // The order is settled on the spot, as status 3 on a right code or status 4 with a
            // fail reason on a wrong one, even though the answer says 受理中. So
            // queryThirdRechargeOrder reports S or F straight after a confirm, never P.
            if (st.checkSms(str(rec, "phone"), "hfrecharge", r.s("messageCode"))) {
                credit(u, rec);
            } else {
                rec.addProperty("status", "4");
                rec.addProperty("failReason", "短信验证码不正确！");
            }
            return ok(null, "充值受理中");
        });
        on("/api/v3/hf/recharge/queryThirdRechargeOrder", r -> {
            JsonObject rec = find(arr(r.user(), "recharges"), "orderNumber", r.s("rechargeOrderNumber"));
            need(rec != null, 10065, "充值订单不存在");
            String status = str(rec, "status");
            return ok(o("transStat", status.equals("3") ? "S" : status.equals("4") ? "F" : "P", "orderNumber", str(rec, "orderNumber"),
                    "mesg", status.equals("3") ? "充值成功" : status.equals("4") ? str(rec, "failReason") : "银行处理中"));
        });
        on("/api/v1/recharge/rechargeSelectType", r -> ok(o("statusOutputList", st.config.get("rechargeStatus"), "typeOutputList", st.config.get("rechargeTypes"))));
        on("/api/v1/recharge/queryRechargeList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rec : each(arr(r.user(), "recharges"), x -> (r.s("status").isEmpty() || str(x, "status").equals(r.s("status")))
                    && (r.s("type").isEmpty() || str(x, "type").equals(r.s("type"))))) {
                out.add(0, o("id", str(rec, "orderNumber"), "orderNumber", str(rec, "orderNumber"), "status", str(rec, "status"),
                        "statusStr", label("rechargeStatus", str(rec, "status")), "type", str(rec, "type"), "typeStr", label("rechargeTypes", str(rec, "type")),
                        "amount", str(rec, "amount"), "createTime", fmt(rec.get("time").getAsLong(), "yyyy-MM-dd HH:mm:ss"),
                        "isTransfer", str(rec, "type").equals("2") ? "1" : "0", "failReason", str(rec, "failReason")));
            }
            return ok(pageJ(out, r));
        });
        on("/api/v1/amount/queryRechargeDetail", r -> {
            JsonObject u = r.user(), rec = find(arr(u, "recharges"), "orderNumber", r.s("orderNumber"));
            need(rec != null, 10065, "充值订单不存在");
            JsonObject c = find(arr(u, "cards"), "id", str(rec, "cardId"));
            JsonObject out = obj(st.config, "platformAccount").deepCopy();
            for (String[] kv : new String[][]{{"status", str(rec, "status")}, {"amount", str(rec, "amount")}, {"orderNumber", str(rec, "orderNumber")},
                    {"createTime", fmt(rec.get("time").getAsLong(), "yyyy-MM-dd HH:mm:ss")}, {"wayType", label("rechargeTypes", str(rec, "type"))},
                    {"payerBankNam", str(c, "bankName")}, {"payerName", str(u, "name")}, {"payerAccount", str(c, "cardNo")}}) {
                out.addProperty(kv[0], kv[1]);
            }
            return ok(out);
        });

        // ---- withdraw and transfer ----
        on("/v7/bank/getWithdrawInfo", r -> {
            JsonObject u = r.user();
            List<JsonObject> rb = cards(u, "RB");
            String ch = r.s("wallet_type").isEmpty() ? "YST" : r.s("wallet_type");
            return ok(o("config", st.config.get("withdraw"), "withdraw_quota", str(u, "freeQuota"), "balance", st.balance(u, ch),
                    "bank", rb.isEmpty() ? "" : str(rb.get(0), "bankName"), "bankaccount", rb.isEmpty() ? "" : str(rb.get(0), "cardNo")));
        });
        on("/v7/bank/ystWithdraw,/v6/bank/withdraw", r -> {
            JsonObject u = r.user();
            return withdraw(r, u, "YST", find(arr(u, "cards"), "id", r.s("card_id")), amount(r, "money"), r.s("is_free_quota").equals("1"));
        });
        on("/v7/bank/rbWithdraw", r -> {
            JsonObject u = r.user(), c = find(arr(u, "cards"), "id", r.s("card_id")); // the card chosen on the screen, else the RB card
            List<JsonObject> cs = cards(u, "RB");
            return withdraw(r, u, "RB", c != null ? c : cs.isEmpty() ? null : cs.get(0), amount(r, "money"), r.s("is_free_quota").equals("1"));
        });
        on("/api/v1/trade/withdraw/submit", r -> {
            JsonObject u = r.user();
            return withdraw(r, u, "HF", find(arr(u, "cards"), "id", r.s("cardId")), amount(r, "money"), r.s("isFreeQuota").equals("1"));
        });
        on("/api/v1/withdraw/queryWithdrawList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject w : each(arr(r.user(), "withdrawals"), x -> str(x, "status").equals("PROCESSING"))) {
                out.add(o("orderNumber", str(w, "orderNumber"), "estimateReceivedTime", str(w, "estimateReceivedTime"),
                        "actualReceivedAmount", str(w, "actualReceivedAmount"), "actualFee", str(w, "actualFee"), "amount", str(w, "amount"),
                        "bankName", str(w, "bankName"), "channelType", str(w, "channelType"), "submitTime", str(w, "submitTime")));
            }
            return ok(out);
        });
        on("/api/v1/withdraw/offline/queryOfflineBankCardInfo", r -> {
            JsonObject u = r.user();
            List<JsonObject> cs = cards(u, "YST");
            String owner = cs.isEmpty() ? str(u, "name") : str(cs.get(0), "owner");
            return ok(o("bankCardNo", cs.isEmpty() ? "" : str(cs.get(0), "cardNo"), "ownerName", owner, "denseOwnerName", maskName(owner)));
        });
        on("/api/v1/withdraw/offline/submitTransferToBankCard", r -> {
            JsonObject u = r.user();
            BigDecimal amt = amount(r, "amount");
            need(r.s("bankCardNo").matches("\\d{12,19}"), 10067, "请输入银行卡号");
            need(area(r.s("districtId")) != null, 10031, "请选择省市区");
            need(!r.s("branchName").isEmpty(), 10069, "请输入开户支行");
            JsonObject b = bankOf(r.s("bankCardNo"));
            JsonObject card = o("cardNo", r.s("bankCardNo"), "bankName", b == null ? "银行卡" : str(b, "bankName") + r.s("branchName"));
            JsonObject w = debit(u, channel(r), card, amt, BigDecimal.ZERO, "线下结清");
            return ok(o("orderNumber", str(w, "orderNumber")), "提交成功");
        });
        on("/api/v1/withdraw/offline/submitTransferToHFAccount", r -> {
            JsonObject u = r.user();
            need(str(st.wallet(u, "HF"), "open").equals("1"), 10066, "请先开通汇付管理账户");
            BigDecimal amt = amount(r, "amount");
            String no = st.orderNo("T");
            // Moving money between wallets is done as two in-memory moves under one order number,
            // taken out of one wallet and put into HF at once, with no pending step.
            st.move(u, channel(r), amt.negate(), "4", "TRANSFER", "转出至汇付账户", no, null);
            st.move(u, "HF", amt, "3", "TRANSFER", "转入", no, null);
            return ok(o("orderNumber", no), "提交成功");
        });
        on("/v1/fundwallet/transfer", r -> {
            JsonObject u = r.user();
            BigDecimal amt = amount(r, "money");
            need(st.balance(u, "AGENT").compareTo(amt) >= 0, 10050, "转出金额超出代理钱包可用余额");
            String no = st.orderNo("T");
            // This handler checks the AGENT balance before moving money, because st.move is called
            // directly here, not through debit, which does its own balance check.
            st.move(u, "AGENT", amt.negate(), "4", "TRANSFER", "代理钱包转出", no, null);
            st.move(u, "YST", amt, "3", "TRANSFER", "代理钱包转入", no, null);
            return ok(o("orderNumber", no), "转出请求发送成功");
        });
        on("/v8/Fundwallet/lockUsableMoneyList,/v7/fundwallet/lockmoneylist", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : each(arr(r.user(), "orders"), x -> str(x, "payStatus").equals("1"))) {
                out.add(o("create_time", fmt(o.get("createTime").getAsLong(), "yyyy-MM-dd HH:mm:ss"), "amount", str(o, "deposit"),
                        "order_number", str(o, "orderNumber"), "order_title", str(o, "title"), "status_cn", "待支付", "trade_type_cn", "代理订金",
                        "channel_type", str(o, "channelType"), "pay_url", r.base() + "/pay/page?orderNumber=" + str(o, "orderNumber"),
                        "is_cancel_pay", "1", "is_pay", "0", "source_order_number", str(o, "orderNumber")));
            }
            return ok(pageL(out, r));
        });
        on("/api/v1/amount/occupy/check", r -> {
            JsonObject u = r.user();
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject o : each(arr(u, "orders"), x -> str(x, "payStatus").equals("1"))) sum = sum.add(dec(o, "deposit"));
            if (r.s("type").equals("ALL")) for (String ch : CHANNELS) sum = sum.add(processing(u, ch));
            return ok(o("isOccupy", sum.signum() > 0 ? "1" : "0", "amount", sum));
        });
        on("/api/v1/amount/channel/close", r -> ok(st.config.get("channelClose")));
        on("/api/v1/amount/tobewithdrawn,/api/v1/amount/withdrawal", r -> {
            BigDecimal sum = BigDecimal.ZERO;
            List<JsonObject> ws = each(arr(r.user(), "withdrawals"), x -> str(x, "status").equals("PROCESSING"));
            for (JsonObject w : ws) sum = sum.add(dec(w, "amount"));
            return ok(o("amount", sum, "count", ws.size()));
        });

        // ---- statements ----
        on("/api/v1/custom/statement/account/management", r -> {
            JsonObject u = r.user();
            BigDecimal balance = BigDecimal.ZERO, deposit = BigDecimal.ZERO, fees = BigDecimal.ZERO;
            for (String ch : CHANNELS) balance = balance.add(st.balance(u, ch));
            for (JsonObject o : each(arr(u, "orders"), x -> str(x, "status").equals("EFFECT"))) deposit = deposit.add(dec(o, "deposit"));
            for (JsonObject i : st.incomes(u)) if (str(i, "status").equals("1")) fees = fees.add(dec(i, "agencyFee"));
            JsonObject out = o("totalAmount", balance.add(deposit), "lateFee", "0.00", "agencyFees", fees, "deposit", deposit, "balance", balance);
            JsonObject close = obj(st.config, "channelClose");
            for (String ch : new String[]{"YST", "RB", "HF"}) {
                out.add(ch.toLowerCase(), o("isOpen", str(st.wallet(u, ch), "open"), "isClose", str(close, ch.toLowerCase() + "Close"),
                        "withdrawAmount", st.balance(u, ch), "mentionedAmount", processing(u, ch)));
            }
            return ok(out);
        });
        on("/api/v1/custom/statement/data/statistics/v2", r -> {
            JsonObject u = r.user();
            String year = r.s("year").isEmpty() ? now("yyyy") : r.s("year");
            JsonObject out = new JsonObject();
            String[][] kinds = {{"pay", "1"}, {"withdraw", "2"}};
            for (String[] k : kinds) {
                BigDecimal total = BigDecimal.ZERO;
                JsonArray list = new JsonArray();
                for (String ch : CHANNELS) {
                    BigDecimal sum = BigDecimal.ZERO;
                    for (JsonObject f : each(arr(u, "flows"), x -> str(x, "type").equals(k[1]) && str(x, "channel").equals(ch)
                            && fmt(x.get("time").getAsLong(), "yyyy").equals(year))) sum = sum.add(dec(f, "amount").abs());
                    total = total.add(sum);
                    list.add(o("channelTypeName", channelName(ch), "channelType", ch, "aggregateAnmtmt", sum));
                }
                out.add(k[0] + "TotalAmount", j(total));
                out.add(k[0] + "TotalAmountList", list);
            }
            BigDecimal fees = BigDecimal.ZERO;
            JsonArray list = new JsonArray();
            for (String ch : CHANNELS) {
                BigDecimal sum = BigDecimal.ZERO;
                for (JsonObject i : st.incomes(u)) {
                    JsonObject o = st.order(u, str(i, "orderId"));
                    if (str(i, "status").equals("1") && str(o, "channelType").equals(ch) && fmt(i.get("time").getAsLong(), "yyyy").equals(year)) {
                        sum = sum.add(dec(i, "agencyFee"));
                    }
                }
                fees = fees.add(sum);
                list.add(o("channelTypeName", channelName(ch), "channelType", ch, "aggregateAnmtmt", sum));
            }
            out.add("agencyFeeTotalAmount", j(fees));
            out.add("agencyFeeTotalAmountList", list);
            return ok(out);
        });
        on("/api/v1/custom/statement/get/statistics/start/time", r -> ok(fmt(r.user().get("createTime").getAsLong(), "yyyy年MM月dd日")));
        on("/api/v3/user/V2/wallets", r -> { // each opened wallet: its money by state (list) and its yearly flows (list2)
            JsonObject u = r.user();
            JsonArray out = new JsonArray();
            for (String ch : CHANNELS) {
                if (!str(st.wallet(u, ch), "open").equals("1")) continue;
                BigDecimal[] v = {st.balance(u, ch), processing(u, ch), BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
                for (JsonObject o : each(arr(u, "orders"), x -> str(x, "channelType").equals(ch))) {
                    int at = str(o, "payStatus").equals("1") ? 2 : str(o, "status").equals("EFFECT") ? 3 : -1;
                    if (at > 0) v[at] = v[at].add(dec(o, "deposit"));
                }
                for (JsonObject i : st.incomes(u)) {
                    if (str(i, "status").equals("1") && str(st.order(u, str(i, "orderId")), "channelType").equals(ch)) v[4] = v[4].add(dec(i, "agencyFee"));
                }
                for (JsonObject f : each(arr(u, "flows"), x -> str(x, "channel").equals(ch) && fmt(x.get("time").getAsLong(), "yyyy").equals(now("yyyy")))) {
                    int at = str(f, "type").equals("1") ? 5 : str(f, "type").equals("2") ? 6 : -1;
                    if (at > 0) v[at] = v[at].add(dec(f, "amount").abs());
                }
                String[] names = {"可用余额", "在途资金", "占用资金", "订金", "代理费", "本年充值", "本年提现"};
                JsonArray list = new JsonArray(), list2 = new JsonArray();
                for (int k = 0; k < names.length; k++) (k < 5 ? list : list2).add(o("name", names[k], "amount", money(v[k])));
                out.add(o("channelType", ch, "channelTypeName", channelName(ch), "title", channelName(ch) + "账户总资产(元)",
                        "totalAmount", money(v[0].add(v[1]).add(v[2]).add(v[3]).add(v[4])), "list", list, "list2", list2));
            }
            return ok(out);
        });
        on("/api/v1/wallet/queryPaymentDetailType", r -> {
            String start = fmt(r.user().get("createTime").getAsLong(), "yyyy年M月d日");
            JsonArray out = new JsonArray();
            for (JsonObject t : each(arr(st.config, "paymentDetailTypes"))) out.add(o("id", str(t, "id"), "name", str(t, "name"), "startTime", start, "state", start));
            return ok(out);
        });
        on("/api/v3/user/paymentDetailList", r -> {
            JsonObject u = r.user();
            String type = r.s("queryType").isEmpty() ? "OTHER" : r.s("queryType");
            JsonArray groups = new JsonArray();
            for (YearMonth m : months(r, u, "isDown", YearMonth.now())) {
                List<JsonObject> fs = flows(u, m, f -> type.equals("OTHER") || str(f, "kind").equals(type));
                JsonArray list = new JsonArray();
                BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
                for (JsonObject f : fs) {
                    BigDecimal a = dec(f, "amount");
                    if (a.signum() >= 0) in = in.add(a); else out = out.add(a.abs());
                    list.add(o("id", str(f, "id"), "money", str(f, "amount"), "tradeTime", fmt(f.get("time").getAsLong(), "yyyy-MM-dd HH:mm:ss"),
                            "tradeTypeDesc", str(f, "typeWords")));
                }
                JsonObject g = o("year", String.valueOf(m.getYear()), "word", String.format("%02d", m.getMonthValue()), "list", list,
                        "totalPay", out, "totalIncome", in, "incomeDeposit", in, "pyaDeposit", out, "totalTransfer", in.add(out),
                        "totalSettle", out, "pendingAgencyFee", BigDecimal.ZERO, "processedAgencyFee", in);
                if (type.equals("AGENCY_FEE")) {
                    BigDecimal due = BigDecimal.ZERO, got = BigDecimal.ZERO;
                    for (JsonObject i : incomesIn(u, m)) {
                        if (str(i, "status").equals("1")) got = got.add(dec(i, "agencyFee")); else due = due.add(dec(i, "agencyFee"));
                        list.add(o("money", "+" + str(i, "agencyFee"), "tradeTime", str(i, "formatIncomeDate"), "tradeTypeDesc", "代理费" + str(i, "msg")));
                    }
                    g.add("pendingAgencyFee", j(due));
                    g.add("processedAgencyFee", j(got));
                }
                groups.add(g);
            }
            return ok(o("refresh", groups.size(), "detailListOutputs", groups));
        });
        on("/api/v1/walletFlow/detail", r -> {
            JsonObject f = find(arr(r.user(), "flows"), "id", r.s("id"));
            need(f != null, 10080, "记录不存在");
            String t = fmt(f.get("time").getAsLong(), "yyyy-MM-dd HH:mm:ss");
            return ok(o("order_id", Integer.parseInt(str(f, "order_id")), "handleMessage", str(f, "amount"), "handleMoney", str(f, "amount").replace("+", ""),
                    "typeWords", str(f, "typeWords"), "remarks", str(f, "remarks"), "fundMode", channelName(str(f, "channel")), "type", str(f, "type"),
                    "createTime", t, "recordTime", t, "usableMoney", str(f, "usableAfter"), "usableSum", str(f, "usableAfter"), "orderNo", str(f, "orderNo")));
        });
        on("/v7/index/FundRecordType", r -> ok(st.config.get("fundTypes")));
        on("/v7/fund/transaction", r -> {
            JsonObject u = r.user();
            String inType = r.s("income_type").isEmpty() ? "0" : r.s("income_type"), payType = r.s("pay_type").isEmpty() ? "0" : r.s("pay_type");
            JsonArray groups = new JsonArray();
            for (YearMonth m : months(r, u, "is_down", YearMonth.now())) {
                JsonArray list = new JsonArray();
                BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
                for (JsonObject f : flows(u, m, x -> {
                    boolean income = dec(x, "amount").signum() >= 0;
                    String want = income ? inType : payType;
                    return want.equals("0") || want.equals(str(x, "type"));
                })) {
                    BigDecimal a = dec(f, "amount");
                    if (a.signum() >= 0) in = in.add(a); else out = out.add(a.abs());
                    list.add(o("id", str(f, "id"), "handleSum", str(f, "amount"), "recordTime", fmt(f.get("time").getAsLong(), "yyyy-MM-dd HH:mm:ss"),
                            "type", str(f, "type"), "fund_mode", channelName(str(f, "channel"))));
                }
                groups.add(o("word", m.getYear() + "年" + String.format("%02d", m.getMonthValue()) + "月", "Pay", out, "Income", in, "list", list));
            }
            return ok(o("refresh", groups.size(), "list", groups));
        });

        // ---- income ----
        on("/api/v3/user/getMyIncome", r -> {
            JsonObject u = r.user();
            YearMonth m = month(r.s("year"), r.s("month"));
            BigDecimal has = BigDecimal.ZERO, due = BigDecimal.ZERO, balance = BigDecimal.ZERO, deposit = BigDecimal.ZERO, fees = BigDecimal.ZERO;
            for (JsonObject i : incomesIn(u, m)) {
                if (str(i, "status").equals("1")) has = has.add(dec(i, "capital")); else due = due.add(dec(i, "capital"));
            }
            List<JsonObject> all = st.incomes(u);
            for (JsonObject i : all) if (str(i, "status").equals("1")) fees = fees.add(dec(i, "agencyFee"));
            for (String ch : CHANNELS) balance = balance.add(st.balance(u, ch));
            List<JsonObject> live = each(arr(u, "orders"), x -> str(x, "status").equals("EFFECT"));
            for (JsonObject o : live) deposit = deposit.add(dec(o, "deposit"));
            long created = u.get("createTime").getAsLong();
            long end = Math.max(System.currentTimeMillis(), all.isEmpty() ? 0 : all.get(all.size() - 1).get("time").getAsLong());
            return ok(o("agencyNumber", live.size(), "balance", balance, "deposit", deposit, "agencyFee", fees, "hasIncome", has, "dueinIncome", due,
                    "params", days(u, m), "lastParams", days(u, m.minusMonths(1)), "nextParams", days(u, m.plusMonths(1)),
                    "beginDate", fmt(created, "yyyy-MM-dd"), "endDate", fmt(end, "yyyy-MM-dd")));
        });
        on("/api/v3/user/getMyIncomeDay,/api/v3/user/getMyIncomeDayV2", r -> {
            JsonObject u = r.user();
            String day = String.format("%04d-%02d-%02d", r.i("year", 0), r.i("month", 0), r.i("day", 0));
            JsonArray out = new JsonArray();
            for (JsonObject i : st.incomes(u)) {
                if (!str(i, "formatIncomeDate").equals(day)) continue;
                out.add(o("id", str(i, "id"), "title", str(i, "title"), "msg", str(i, "msg"), "actualTime", day, "formatIncomeDate", day,
                        "capital", str(i, "capital"), "status", str(i, "status"), "isDeposit", str(i, "isDeposit")));
            }
            return ok(out);
        });
        on("/api/v3/user/getMyIncomeDayDetail", r -> {
            JsonObject i = null;
            for (JsonObject x : st.incomes(r.user())) if (str(x, "id").equals(r.s("id"))) i = x;
            need(i != null, 10080, "记录不存在");
            return ok(o("msg", str(i, "msg"), "depositFee", str(i, "depositFee"), "agencyFee", str(i, "agencyFee"),
                    "actualTime", str(i, "formatIncomeDate"), "createTime", str(i, "createTime")));
        });
        on("/api/v3/user/getAllIncomeDateList", r -> {
            JsonObject u = r.user();
            List<JsonObject> all = st.incomes(u);
            YearMonth last = all.isEmpty() ? YearMonth.now() : ym(all.get(all.size() - 1).get("time").getAsLong());
            JsonArray groups = new JsonArray();
            for (YearMonth m : months(r, u, "isDown", last.isAfter(YearMonth.now()) ? last : YearMonth.now())) {
                JsonArray list = new JsonArray();
                BigDecimal due = BigDecimal.ZERO, got = BigDecimal.ZERO;
                for (JsonObject i : incomesIn(u, m)) {
                    if (str(i, "status").equals("1")) got = got.add(dec(i, "capital")); else due = due.add(dec(i, "capital"));
                    list.add(o("id", str(i, "id"), "capital", str(i, "capital"), "formatIncomeDate", str(i, "formatIncomeDate"), "productType", "1",
                            "status", str(i, "status"), "msg", str(i, "msg"), "title", str(i, "title"), "is_deposit", str(i, "isDeposit")));
                }
                groups.add(o("word", m.getYear() + "年" + String.format("%02d", m.getMonthValue()) + "月", "count", list.size(),
                        "dueMoney", due, "incomeMoney", got, "formatYear", String.valueOf(m.getYear()),
                        "formatMonth", String.format("%02d", m.getMonthValue()), "monthInfoApiOutputList", list));
            }
            return ok(o("refresh", groups.size(), "allIncomeDateListOutputs", groups));
        });

        // ---- commissions ----
        on("/api/v3/commission/list", r -> {
            List<JsonObject> out = each(arr(r.user(), "commissions"), c -> (r.s("status").isEmpty() || str(c, "status").equals(r.s("status")))
                    && (r.s("key").isEmpty() || str(c, "productName").contains(r.s("key")) || str(c, "orderNumber").contains(r.s("key"))));
            return ok(pageJ(out, r));
        });
        on("/api/v3/commission/detail", r -> {
            JsonObject c = find(arr(r.user(), "commissions"), "id", r.s("id"));
            need(c != null, 10080, "订单不存在");
            JsonObject out = c.deepCopy();
            out.addProperty("state", str(c, "statusStr"));
            return ok(out);
        });
        on("/api/v3/commission/statistics", r -> {
            List<JsonObject> cs = each(arr(r.user(), "commissions"));
            String month = r.s("time").isEmpty() ? now("yyyy-MM") : r.s("time");
            BigDecimal done = BigDecimal.ZERO, predicted = BigDecimal.ZERO, inMonth = BigDecimal.ZERO;
            int doneCount = 0;
            for (JsonObject c : cs) {
                if (str(c, "status").equals("3")) {
                    done = done.add(dec(c, "commission"));
                    doneCount++;
                } else if (!str(c, "status").equals("4")) predicted = predicted.add(dec(c, "commission"));
                if (str(c, "createTime").startsWith(month)) inMonth = inMonth.add(dec(c, "commission"));
            }
            return ok(o("views", cs.size(), "completeOrders", doneCount, "countMoneyByDate", inMonth,
                    "averageMoney", doneCount == 0 ? BigDecimal.ZERO : done.divide(new BigDecimal(doneCount), 2, RoundingMode.HALF_UP),
                    "completeMoney", done, "predictedMoney", predicted));
        });

        // ---- custom report rules ----
        on("/api/v3/stats/list", r -> {
            JsonObject u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : each(arr(u, "stats"))) {
                BigDecimal sum = BigDecimal.ZERO;
                List<String> names = new ArrayList<>();
                for (JsonElement ch : arr(x, "bankType")) {
                    sum = sum.add(st.balance(u, ch.getAsString()));
                    names.add(channelName(ch.getAsString()));
                }
                out.add(o("id", str(x, "id"), "name", str(x, "name"), "bank", String.join("、", names), "detail", str(x, "detail"), "money", sum));
            }
            return ok(pageJ(out, r));
        });
        on("/api/v3/stats/type", r -> {
            JsonObject u = r.user();
            return ok(o("rolelist", each(arr(st.config, "statsSystem"), x -> find(arr(u, "stats"), "systemId", str(x, "id")) == null),
                    "statuslist", st.config.get("statsTypes")));
        });
        on("/api/v3/stats/addSystem", r -> {
            JsonObject u = r.user();
            int added = 0;
            for (String id : ids(r.s("id"))) {
                JsonObject x = find(arr(st.config, "statsSystem"), "id", id);
                need(x != null, 10080, "规则不存在");
                if (find(arr(u, "stats"), "systemId", id) != null) continue;
                JsonObject copy = x.deepCopy();
                copy.addProperty("systemId", id);
                copy.addProperty("id", st.nextId());
                arr(u, "stats").add(copy);
                added++;
            }
            need(added > 0, 10081, "规则已添加");
            return ok(null, "添加成功");
        });
        on("/api/v3/stats/addRole", r -> {
            JsonObject u = r.user();
            need(!r.s("name").isEmpty(), 10082, "请输入规则名称");
            List<String> banks = ids(r.s("bankType")), other = ids(r.s("otherType"));
            need(!banks.isEmpty(), 10083, "请选择账户类型");
            need(!other.isEmpty(), 10084, "选填项至少选择一项");
            arr(u, "stats").add(o("id", st.nextId(), "name", r.s("name"), "bankType", banks, "otherType", other, "detail", String.join("、", other)));
            return ok(null, "添加成功");
        });
        on("/api/v3/stats/delete", r -> {
            JsonObject u = r.user(), x = find(arr(u, "stats"), "id", r.s("id"));
            need(x != null, 10080, "规则不存在");
            remove(arr(u, "stats"), x);
            return ok(null, "删除成功");
        });
    }

    private String channel(StubServer.Req r) {
        return r.s("channelType").isEmpty() ? "YST" : r.s("channelType");
    }

    private String channelName(String ch) {
        String n = str(obj(st.config, "channelNames"), ch);
        return n.isEmpty() ? ch : n;
    }

    private String label(String list, String key) {
        JsonObject x = find(arr(st.config, list), "key", key);
        return str(x, "value");
    }

    private JsonObject recharge(JsonObject u, String ch, BigDecimal amt, JsonObject card) {
        JsonObject rec = o("orderNumber", st.orderNo("R"), "amount", amt, "channel", ch, "type", "1", "status", "2", "cardId", str(card, "id"),
                "phone", str(card, "phone").isEmpty() ? str(u, "phone") : str(card, "phone"), "time", System.currentTimeMillis(), "failReason", "");
        arr(u, "recharges").add(rec);
        return rec;
    }

    private void credit(JsonObject u, JsonObject rec) {
        st.move(u, str(rec, "channel"), dec(rec, "amount"), "1", "OTHER", "快捷充值", str(rec, "orderNumber"), null);
        rec.addProperty("status", "3");
    }

    /** A withdrawal to a card: checks the minimum and balance, takes the fee (less free quota), lowers the balance. */
    private JsonObject withdraw(StubServer.Req r, JsonObject u, String ch, JsonObject card, BigDecimal amt, boolean free) {
        need(card != null, 10067, "请先绑定银行卡");
        JsonObject cfg = obj(st.config, "withdraw");
        BigDecimal min = dec(cfg, "withdraw_mini_limit");
        need(amt.compareTo(min) > 0, 10068, "单笔提现金额需>" + min.stripTrailingZeros().toPlainString() + "元");
        need(st.balance(u, ch).compareTo(amt) >= 0, 10050, "提现金额超出账户余额");
        BigDecimal covered = free ? dec(u, "freeQuota").min(amt) : BigDecimal.ZERO;
        u.addProperty("freeQuota", money(dec(u, "freeQuota").subtract(covered)));
        BigDecimal rest = amt.subtract(covered);
        BigDecimal fee = rest.signum() == 0 ? BigDecimal.ZERO
                : rest.multiply(new BigDecimal(str(cfg, "withdraw_charge_rate"))).max(dec(cfg, "withdraw_mini_service")).setScale(2, RoundingMode.HALF_UP);
        JsonObject w = debit(u, ch, card, amt, fee, "提现");
        // The returned links all point to this server's own /pay/page. They are built from the
        // Host the caller used, so they work on whatever port or host name the app reached.
        String url = r.base() + "/pay/page?orderNumber=" + str(w, "orderNumber");
        return ok(o("url", url, "requrl", url, "jump_url", url, "data", o("orderNumber", str(w, "orderNumber"), "amount", amt, "fee", fee)),
                "提现申请已提交");
    }

    private JsonObject debit(JsonObject u, String ch, JsonObject card, BigDecimal amt, BigDecimal fee, String words) {
        need(st.balance(u, ch).compareTo(amt) >= 0, 10050, "提现金额超出账户余额");
        String no = st.orderNo("W");
        st.move(u, ch, amt.negate(), "2", "SETTLE", words, no, null);
        // The withdrawal is only recorded here: the money leaves the balance at once, and the
        // record is stored as PROCESSING with an estimated arrival withdrawHours later. This
        // method sets no other status.
        long now = System.currentTimeMillis(), done = now + (long) (dec(st.config, "withdrawHours").doubleValue() * 3600 * 1000);
        JsonObject w = o("orderNumber", no, "amount", amt, "actualFee", fee, "actualReceivedAmount", amt.subtract(fee),
                "cardId", str(card, "id"), "bankName", str(card, "bankName"), "cardNo", str(card, "cardNo"), "channelType", ch, "status", "PROCESSING",
                "submitTime", fmt(now, "yyyy-MM-dd HH:mm:ss"), "estimateReceivedTime", fmt(done, "yyyy-MM-dd HH:mm:ss"), "time", now, "doneTime", done);
        arr(u, "withdrawals").add(w);
        return w;
    }

    private static BigDecimal processing(JsonObject u, String ch) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject w : each(arr(u, "withdrawals"), x -> str(x, "status").equals("PROCESSING") && str(x, "channelType").equals(ch))) {
            sum = sum.add(dec(w, "amount"));
        }
        return sum;
    }

    /** Ids sent as one value or as a JSON array text ("[1,2]", "[\"YST\"]"). */
    private static List<String> ids(String v) {
        List<String> out = new ArrayList<>();
        if (v.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) out.add(e.getAsString());
        } else if (!v.isEmpty()) {
            Collections.addAll(out, v.split(","));
        }
        return out;
    }

    private static YearMonth ym(long ms) {
        return YearMonth.from(Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()));
    }

    private static YearMonth month(String y, String m) {
        try {
            return YearMonth.of(Integer.parseInt(y.trim()), Integer.parseInt(m.trim()));
        } catch (RuntimeException e) {
            return YearMonth.now();
        }
    }

    /**
     * The months of a month-grouped list: from (year, month) towards older ones (isDown -1 or 2: that
     * month first, 0: the months before it) or newer ones (1: the months after it), at most limit,
     * within the user's lifetime up to last.
     */
    private static List<YearMonth> months(StubServer.Req r, JsonObject u, String downKey, YearMonth last) {
        YearMonth first = ym(u.get("createTime").getAsLong()), base = month(r.s("year"), r.s("month"));
        int down = r.i(downKey, -1), limit = Math.max(1, r.i("limit", 6));
        List<YearMonth> out = new ArrayList<>();
        YearMonth m = down == 0 ? base.minusMonths(1) : down == 1 ? base.plusMonths(1) : base;
        while (out.size() < limit && !m.isAfter(last) && !m.isBefore(first)) {
            out.add(m);
            m = down == 1 ? m.plusMonths(1) : m.minusMonths(1);
        }
        return out;
    }

    private static List<JsonObject> flows(JsonObject u, YearMonth m, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> out = each(arr(u, "flows"), f -> ym(f.get("time").getAsLong()).equals(m) && keep.test(f));
        Collections.reverse(out);
        return out;
    }

    private List<JsonObject> incomesIn(JsonObject u, YearMonth m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : st.incomes(u)) if (ym(i.get("time").getAsLong()).equals(m)) out.add(i);
        return out;
    }

    private JsonArray days(JsonObject u, YearMonth m) {
        TreeSet<Integer> d = new TreeSet<>();
        Function<JsonObject, Integer> day = i -> Integer.parseInt(str(i, "formatIncomeDate").substring(8));
        for (JsonObject i : incomesIn(u, m)) d.add(day.apply(i));
        return (JsonArray) j(new ArrayList<>(d));
    }
}
