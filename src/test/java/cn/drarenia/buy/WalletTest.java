/*
 * Drives the wallet screens under Robolectric against the test server from AppTest, then compares
 * what the screens show with what the server's JSON state records. Every test logs in with
 * loginBySms, opens a screen from a tab, a mine-tab row or an Intent, types and taps, then waits
 * for the UI or for the server state. Seeded records and wallet balances are read and written
 * while holding the monitor of server.state(), and some steps depend on static PublicResources
 * fields. The settle test restores the YST balance in a finally block because other tests expect
 * the seed's value.
 */
package cn.drarenia.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.drarenia.buy.Activity.AddcaptialdetialFragment;
import cn.drarenia.buy.Activity.CommonWebViewActivity5;
import cn.drarenia.buy.Activity.CommonX5WebViewActivity2;
import cn.drarenia.buy.Activity.InComedetialActivity;
import cn.drarenia.buy.Activity.MoreMoreActivity;
import cn.drarenia.buy.Activity.MyRepayPlanDetailFragment2;
import cn.drarenia.buy.Activity.MycapitalDetailActivity;
import cn.drarenia.buy.Activity.MycapitalNowActivity;
import cn.drarenia.buy.Activity.PayResultActivity;
import cn.drarenia.buy.Activity.RealNameRegist.HuifuSetpsdFragment2;
import cn.drarenia.buy.Activity.RealNameRegist.WithdrawFinishActivity;
import cn.drarenia.buy.Activity.RechargeFragment;
import cn.drarenia.buy.Activity.RechargehuifuFragment;
import cn.drarenia.buy.Activity.ReportManagerActivity;
import cn.drarenia.buy.Activity.ReportManager_detailActivity;
import cn.drarenia.buy.Activity.Settle_bankActivity;
import cn.drarenia.buy.Activity.SupplyPageDataFragment;
import cn.drarenia.buy.Activity.ShuangqianBankmanageFragment;
import cn.drarenia.buy.Activity.Tansfer_InActivity;
import cn.drarenia.buy.Activity.Tansfer_outActivity;
import cn.drarenia.buy.Activity.TransInActivity;
import cn.drarenia.buy.Activity.WithdrawHandleActivity;
import cn.drarenia.buy.Activity.Withdraw_xianxiaFragment;
import cn.drarenia.buy.Activity.WithdrawFragment;
import cn.drarenia.buy.Activity.WithdrawFragment2;
import cn.drarenia.buy.Activity.WithdrawQianyifuFragment;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.netutils.PublicResources;

/** Wallet jobs: recharge, withdraw, settle, transfer, fund records, statistics, income, balances, fund-account pages. */
public class WalletTest extends AppTest {

    /**
     * The seeded user that most tests log in as; its server wallets are the balances compared
     * after each operation.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void rechargeFromTheBoundCardWithAnSmsCode() {
        MainTabActivity2 main = loginBySms(PHONE);
        // One whole and one fractional amount. Each pass re-reads the balance, so the YST balance
        // must grow by exactly that amount per recharge.
        for (String amount : new String[]{"100", "250.5"}) {
            BigDecimal before = usable(PHONE, "YST");
            RechargeFragment r = openRow(main, 13, RechargeFragment.class);
            waitUntil("the bound card", () -> texts(r.findViewById(R.id.bankname)).contains("中国工商银行(6222 **** **** 4567)"));
            click(r, R.id.btn_bind_short_msg);
            // Submitting before any amount is typed must fail with the amount toast first.
            assertEquals("请输入正确金额", toast());
            type(r, R.id.et_recharge_amount, amount);
            askCode(r);
            // Reads the code the server last sent to this phone, so askCode has to run before this
            // line.
            type(r, R.id.et_bindshort_msg, server.lastSmsCode(PHONE));
            click(r, R.id.btn_submit_recharge);
            PayResultActivity result = waitForNext(r, PayResultActivity.class);
            assertTrue(texts(result.getWindow().getDecorView()).contains("充值结果"));
            assertEquals(before.add(new BigDecimal(amount)), usable(PHONE, "YST"));
        }
    }

    @Test
    public void transferInRecordsAndOneRecord() {
        MainTabActivity2 main = loginBySms(PHONE);
        String[] numbers = new String[2];
        // Adds the records under the same lock that usable and setUsable take, so the server never
        // reads a half-built array.
        synchronized (server.state()) {
            for (int i = 0; i < 2; i++) { // two bank transfers to the platform account have come in
                // Record 0 is 1000.00 with status "2"; record 1 is 2000.00 with status "3".
                numbers[i] = "R2024050100" + i;
                user(PHONE).getAsJsonArray("recharges").add(JsonParser.parseString("{\"orderNumber\":\"" + numbers[i] + "\",\"amount\":\""
                        + (i + 1) + "000.00\",\"channel\":\"YST\",\"type\":\"2\",\"status\":\"" + (i + 2) + "\",\"cardId\":\"501\",\"time\":"
                        + System.currentTimeMillis() + ",\"failReason\":\"\"}"));
            }
        }
        main.mTabHost.setCurrentTab(1);
        waitUntil("the statistics tab", () -> main.findViewById(R.id.tv_account) != null);
        click(main, R.id.tv_account);
        MycapitalNowActivity now = waitForNext(main, MycapitalNowActivity.class);
        click(now, R.id.tv_all);
        TransInActivity list = next(now, TransInActivity.class);
        RecyclerView rows = list.findViewById(R.id.lv);
        waitUntil("the records", () -> rows.getAdapter().getItemCount() >= 2 && texts(rows).containsAll(Arrays.asList("¥2000.00", "转入成功")));
        for (int i = 0; i < 2; i++) {
            // A RecyclerView only builds holders for laid-out rows. Scrolling and then idling the
            // looper lets findViewHolderForAdapterPosition return a holder instead of null.
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_detail).performClick();
            Tansfer_InActivity one = next(list, Tansfer_InActivity.class);
            // Row 0 is the later-added record (status "3", shown as 转入成功) and row 1 the earlier
            // one (status "2", shown as 转入中), so the list puts the newest first.
            String number = numbers[1 - i];
            waitUntil("the record", () -> texts(one.findViewById(R.id.tv_num)).contains(number));
            assertTrue(texts(one.getWindow().getDecorView()).containsAll(Arrays.asList(i == 0 ? "转入成功" : "转入中", "转账充值", "示例商城有限公司", "4000020009200012345")));
            click(one, R.id.iv_copy2);
            assertEquals("收款账户已复制", toast());
        }
    }

    @Test
    public void rechargeTheHfWalletByQuickPay() {
        loginBySms(PHONE);
        for (String amount : new String[]{"300", "1200.8"}) {
            BigDecimal before = usable(PHONE, "HF");
            RechargehuifuFragment r = start(RechargehuifuFragment.class, new Intent());
            waitUntil("the HF card", () -> texts(r.findViewById(R.id.bankname)).contains("中国建设银行（4567）"));
            type(r, R.id.et_recharge_amount, "."); // the digit before the point deleted: no amount to submit yet
            assertFalse(r.findViewById(R.id.btn_submit_recharge).isClickable());
            // 60000 is above the card's 50000.00 single-recharge limit, so asking for a code must
            // raise the limit dialog instead of sending an SMS.
            type(r, R.id.et_recharge_amount, "60000");
            click(r, R.id.btn_bind_short_msg);
            waitUntil("the limit reminder", () -> dialogShows("该银行卡单笔充值限额50000.00元，请调整充值金额"));
            type(r, R.id.et_recharge_amount, amount);
            askCode(r);
            type(r, R.id.et_bindshort_msg, server.lastSmsCode(PHONE));
            click(r, R.id.btn_submit_recharge);
            // The result screen starts only after the app's delayed steps run, so this check uses
            // later rather than waitUntil.
            later("the recharge result", () -> shadowOf(r).peekNextStartedActivity() != null);
            next(r, PayResultActivity.class);
            assertEquals(before.add(new BigDecimal(amount)), usable(PHONE, "HF"));
            // Finishing the screen lets the next amount start from a new RechargehuifuFragment.
            r.finish();
        }
    }

    @Test
    public void withdrawFromTheYstWalletThenSeeItInProcess() {
        MainTabActivity2 main = withdraw(14, WithdrawFragment.class, "YST", "中国工商银行(6222 **** **** 4567)", true);
        WithdrawHandleActivity h = openRow(main, 16, WithdrawHandleActivity.class);
        View root = h.getWindow().getDecorView();
        int inProcess = 0;
        // Counts the user's PROCESSING withdrawals on the server. The two just made by withdraw()
        // are among them, so the count is at least 2.
        synchronized (server.state()) {
            for (JsonElement x : user(PHONE).getAsJsonArray("withdrawals")) {
                inProcess += x.getAsJsonObject().get("status").getAsString().equals("PROCESSING") ? 1 : 0;
            }
        }
        int expected = inProcess;
        assertTrue(expected >= 2);
        RecyclerView rows = find(root, RecyclerView.class);
        // The in-process list must show exactly that count, and at least one row text ending in
        // 账户.
        waitUntil("the withdrawals in process", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == expected
                && texts(rows).stream().anyMatch(t -> t.endsWith("账户")));
    }

    @Test
    public void withdrawFromTheRbWallet() {
        withdraw(15, WithdrawFragment2.class, "RB", "招商银行(6214 **** **** 1234)", true);
    }

    @Test
    public void withdrawFromTheHfWallet() {
        // Row -1 starts the screen directly from an Intent. finishPage false skips the
        // WithdrawFinishActivity step that the other two withdraw tests take.
        withdraw(-1, WithdrawQianyifuFragment.class, "HF", "中国建设银行", false);
    }

    /** Withdraws twice from the screen of this mine-tab row (-1: none, the screen is started as the fund pages do). */
    private static MainTabActivity2 withdraw(int row, Class<? extends Activity> screen, String channel, String card, boolean finishPage) {
        MainTabActivity2 main = loginBySms(PHONE);
        for (String amount : new String[]{"200", "350.5"}) {
            BigDecimal before = usable(PHONE, channel);
            // A fresh screen each pass, so the card lookup and toasts start over.
            Activity w = row < 0 ? start(screen, new Intent()) : openRow(main, row, screen);
            waitUntil("the card", () -> String.join("", texts(w.findViewById(R.id.bankname))).contains(card));
            click(w, R.id.btn_submit_withdraw);
            assertEquals("请输入正确金额", toast());
            type(w, R.id.et_withdraw_amount, "."); // an amount begun with its point, then the free-quota toggle on and off
            click(w, R.id.rb_choose);
            click(w, R.id.rb_choose);
            // Toggling rb_choose twice must leave the typed "0." in place.
            assertEquals("0.", ((TextView) w.findViewById(R.id.et_withdraw_amount)).getText().toString());
            type(w, R.id.et_withdraw_amount, amount);
            // getNextStartedActivity removes intents from the shadow's queue, so this empty loop
            // drains every queue. submitWithdrawal then sees only the intent its own submit
            // produces.
            while (shadowOf(w).getNextStartedActivity() != null || shadowOf(w).getNextStartedActivityForResult() != null) {
                // screens started before this one
            }
            // A withdrawal continues in MoreMoreActivity, whose web fragment URL must end with the
            // new server order number.
            assertEquals(MoreMoreActivity.class.getName(), submitWithdrawal(w).getComponent().getClassName());
            JsonObject last = last(PHONE, "withdrawals");
            assertTrue(MoreMoreWebViewFragment.URL.endsWith("orderNumber=" + last.get("orderNumber").getAsString()));
            // Joins channel and status into one string, so a single assert reports both values on
            // failure.
            assertEquals(channel + " PROCESSING", last.get("channelType").getAsString() + " " + last.get("status").getAsString());
            assertEquals(before.subtract(new BigDecimal(amount)), usable(PHONE, channel));
            if (finishPage) {
                // Hands back a result for request code 123 from MoreMoreActivity with name "cg";
                // the screen must react by opening WithdrawFinishActivity.
                shadowOf(w).receiveResult(new Intent(w, MoreMoreActivity.class), 123, new Intent().putExtra("name", "cg"));
                next(w, WithdrawFinishActivity.class);
            }
            w.finish();
        }
        return main;
    }

    @Test
    public void transferOutOfTheAgentWallet() throws InterruptedException {
        MainTabActivity2 main = loginBySms(PHONE);
        for (String amount : new String[]{"100", "20.5"}) {
            // The transfer moves money from the AGENT wallet into YST, so both balances are read
            // before each pass.
            BigDecimal agent = usable(PHONE, "AGENT"), yst = usable(PHONE, "YST");
            Tansfer_outActivity t = rowWithYst(main, 18, Tansfer_outActivity.class);
            // The balance is printed with toPlainString, so the server's scale (e.g. "100.00")
            // must appear unchanged.
            assertEquals("代理钱包可用余额" + agent.toPlainString() + "元", texts(t.findViewById(R.id.can_use)).get(0));
            click(t, R.id.btn_submit_withdraw);
            assertEquals("请输入正确金额", toast());
            type(t, R.id.et_withdraw_amount, amount);
            click(t, R.id.btn_submit_withdraw);
            // The screen finishes itself only after the server answers, so the wait advances the
            // looper's timers.
            later("the transfer", () -> t.isFinishing());
            assertEquals("转出请求发送成功", toast());
            assertEquals(agent.subtract(new BigDecimal(amount)), usable(PHONE, "AGENT"));
            assertEquals(yst.add(new BigDecimal(amount)), usable(PHONE, "YST"));
        }
    }

    @Test
    public void settleTheYstBalanceToACardAndIntoHf() throws InterruptedException {
        MainTabActivity2 main = loginBySms(PHONE);
        BigDecimal hf = usable(PHONE, "HF"), yst = usable(PHONE, "YST");
        // Each pair holds a new card number and its branch. Each card replaces the one on file,
        // 6222020200001234567.
        String[][] cards = {{"6222020200009876543", "东莞南城支行"}, {"6217000010005555888", "东莞东城支行"}};
        try {
            for (String[] card : cards) {
                // Each settlement empties YST, so the balance is set back to 800.00 before every
                // pass.
                setUsable(PHONE, "YST", "800.00");
                Withdraw_xianxiaFragment x = rowWithYst(main, 17, Withdraw_xianxiaFragment.class);
                waitUntil("the balance", () -> texts(x.findViewById(R.id.tv_canuse)).contains("800.00元"));
                click(x, R.id.tv_bank);
                Settle_bankActivity b = next(x, Settle_bankActivity.class);
                waitUntil("the card on file", () -> texts(b.findViewById(R.id.et_bank_num)).contains("6222020200001234567"));
                // Clearing the prefilled number checks the empty-card toast before the area check.
                type(b, R.id.et_bank_num, "");
                click(b, R.id.btn_submit_withdraw);
                assertEquals("请输入银行卡号", toast());
                type(b, R.id.et_bank_num, card[0]);
                click(b, R.id.btn_submit_withdraw);
                assertEquals("请选择省市区", toast());
                int[] tick = {0}; // a tap before the area tree (it follows the card on file) has come only loads it: tap again
                // tick starts at 0, so the first check and every 25th after it tap ll_area.
                // performClick returns a boolean, and `&& false` makes that branch never end the
                // wait. Only the dialog showing 确定 ends it.
                waitUntil("the area picker", () -> dialogShows("确定") || tick[0]++ % 25 == 0 && b.findViewById(R.id.ll_area).performClick() && false);
                clickText(latestDialog().getWindow().getDecorView(), "确定");
                assertTrue(texts(b.findViewById(R.id.tv_area)).contains("广东省  东莞市  东城街道"));
                type(b, R.id.et_bank_zhi, card[1]);
                click(b, R.id.btn_submit_withdraw);
                waitUntil("the accepted notice", () -> latestDialog().isShowing() && latestDialog().findViewById(R.id.btn_know) != null);
                latestDialog().findViewById(R.id.btn_know).performClick();
                // Confirming the notice must close both the bank screen and the settle screen
                // beneath it.
                assertTrue(b.isFinishing() && x.isFinishing());
                JsonObject last = last(PHONE, "withdrawals");
                // The whole 800.00 goes to the card just entered, and YST drops to zero.
                assertEquals("800.00 " + card[0], last.get("amount").getAsString() + " " + last.get("cardNo").getAsString());
                assertEquals(0, usable(PHONE, "YST").signum());
            }
            // Without choosing a bank, submitting straight from the settle screen moves the 800.00
            // into HF, after one confirmation dialog.
            setUsable(PHONE, "YST", "800.00");
            Withdraw_xianxiaFragment x = rowWithYst(main, 17, Withdraw_xianxiaFragment.class);
            waitUntil("the balance", () -> texts(x.findViewById(R.id.tv_canuse)).contains("800.00元"));
            click(x, R.id.btn_submit_withdraw);
            waitUntil("the confirmation", () -> dialogShows("800.00元"));
            latestDialog().findViewById(R.id.btn_know).performClick();
            // The accepted notice is told apart from the confirmation because it has no
            // tv_shop_price view.
            waitUntil("the accepted notice", () -> latestDialog().isShowing() && latestDialog().findViewById(R.id.btn_know) != null
                    && latestDialog().findViewById(R.id.tv_shop_price) == null);
            latestDialog().findViewById(R.id.btn_know).performClick();
            assertTrue(x.isFinishing());
            assertEquals(hf.add(new BigDecimal("800")), usable(PHONE, "HF"));
            assertEquals(0, usable(PHONE, "YST").signum());
        } finally { // the other tests start from the seed's YST balance
            // toPlainString keeps the seed's scale, so the restored string matches the form the
            // seed used.
            setUsable(PHONE, "YST", yst.toPlainString());
        }
    }

    @Test
    public void walletBalancesAndYearlyTotals() {
        // A second seeded user, so the sum is checked for two sets of wallets.
        for (String phone : new String[]{PHONE, "13900139000"}) {
            MainTabActivity2 main = loginBySms(phone);
            BigDecimal sum = BigDecimal.ZERO;
            // The shown balance is the sum of these four wallets; AGENT is not counted.
            for (String ch : new String[]{"HF", "YST", "RB", "YB"}) {
                sum = sum.add(usable(phone, ch));
            }
            // BigDecimal addition keeps the larger scale: "1.50" plus "2.5" gives "4.00", so the
            // expected text is "￥4.00".
            String balance = "￥" + sum.toPlainString();
            main.mTabHost.setCurrentTab(1);
            waitUntil("the statistics tab", () -> main.findViewById(R.id.rv_zj_tongji) != null);
            click(main, R.id.rv_zj_tongji);
            ReportManagerActivity r = next(main, ReportManagerActivity.class);
            later("the balances", () -> texts(r.findViewById(R.id.tv_balance)).contains(balance));
            click(r, R.id.ll_to_leijidate);
            ReportManager_detailActivity d = next(r, ReportManager_detailActivity.class);
            // Only the form ￥ followed by digits and points is checked, not the yearly amounts
            // themselves.
            later("the yearly totals", () -> texts(d.findViewById(R.id.tv_tixian)).get(0).matches("￥[0-9.]+")
                    && texts(d.findViewById(R.id.tv_zhongzhi)).get(0).matches("￥[0-9.]+"));
        }
    }

    @Test
    public void fundRecordsByMonthAndType() {
        MainTabActivity2 main = loginBySms(PHONE);
        // Each row holds id, type, kind, typeWords, signed amount and the usable balance after the
        // flow. Only the first has kind DEPOSIT.
        String[][] flows = {{"F9001", "1", "DEPOSIT", "充值", "+123.45", "50123.45"}, {"F9002", "2", "OTHER", "提现", "-67.89", "50055.56"}};
        synchronized (server.state()) {
            for (String[] f : flows) {
                user(PHONE).getAsJsonArray("flows").add(JsonParser.parseString("{\"id\":\"" + f[0] + "\",\"orderNo\":\"\",\"order_id\":\"0\",\"channel\":\"HF\",\"type\":\""
                        + f[1] + "\",\"kind\":\"" + f[2] + "\",\"typeWords\":\"" + f[3] + "\",\"amount\":\"" + f[4] + "\",\"usableAfter\":\"" + f[5]
                        + "\",\"time\":" + System.currentTimeMillis() + ",\"remarks\":\"" + f[3] + "\"}"));
            }
        }
        main.mTabHost.setCurrentTab(1);
        waitUntil("the statistics tab", () -> main.findViewById(R.id.tv_account) != null);
        click(main, R.id.tv_account);
        MycapitalNowActivity now = waitForNext(main, MycapitalNowActivity.class);
        View root = now.getWindow().getDecorView();
        waitUntil("this month's records", () -> texts(root).containsAll(Arrays.asList("+123.45", "充值", "-67.89", "提现")));
        clickText(root, "订金");
        // After the 订金 filter, the DEPOSIT flow stays and the OTHER flow disappears.
        waitUntil("the deposit records", () -> texts(root).contains("+123.45") && !texts(root).contains("-67.89"));
    }

    @Test
    public void tapARecordOfEitherRecordListForItsDetail() {
        MainTabActivity2 main = loginBySms(PHONE);
        String[][] flows = {{"F9201", "1", "充值", "+321.09", "50321.09"}, {"F9202", "2", "提现", "-76.54", "50244.55"}};
        long time = System.currentTimeMillis();
        synchronized (server.state()) {
            for (String[] f : flows) {
                user(PHONE).getAsJsonArray("flows").add(JsonParser.parseString("{\"id\":\"" + f[0] + "\",\"orderNo\":\"\",\"order_id\":\"0\",\"channel\":\"HF\",\"type\":\""
                        + f[1] + "\",\"kind\":\"OTHER\",\"typeWords\":\"" + f[2] + "\",\"amount\":\"" + f[3] + "\",\"usableAfter\":\"" + f[4]
                        + "\",\"time\":" + time + ",\"remarks\":\"" + f[2] + "\"}"));
            }
        }
        // One timestamp is shared by both flows and formatted the way both detail screens must
        // show it.
        String at = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(time));
        main.mTabHost.setCurrentTab(1);
        waitUntil("the statistics tab", () -> main.findViewById(R.id.tv_account) != null);
        click(main, R.id.tv_account);
        Activity now = waitForNext(main, MycapitalNowActivity.class); // 货款明细: the wallet's detail ("now")
        Activity before = openRow(main, 11, MycapitalDetailActivity.class); // 迁移前资金明细: the fund's detail
        for (Activity list : new Activity[]{now, before}) {
            View root = list.getWindow().getDecorView();
            waitUntil("this month's records", () -> texts(root).containsAll(Arrays.asList(flows[0][3], flows[1][3])));
            for (String[] f : flows) {
                tapText(root, f[3]);
                AddcaptialdetialFragment one = next(list, AddcaptialdetialFragment.class);
                String amount = list == now ? f[3].replace("+", "") : f[3]; // the fund detail signs a positive amount itself
                // The wallet detail adds 元 to the balance after the flow; the fund detail shows
                // the bare number.
                List<String> expected = list == now ? Arrays.asList(amount, f[4] + "元", at) : Arrays.asList(amount, f[4], at);
                waitUntil("the record " + f[0], () -> texts(one.getWindow().getDecorView()).containsAll(expected)
                        && texts(one.findViewById(R.id.tv_type)).contains(f[2] + "-汇付"));
                assertEquals(amount, texts(one.findViewById(R.id.tv_inamount)).get(0));
                one.finish();
            }
        }
    }

    @Test
    public void incomeByMonthAndOneIncomeRecord() {
        MainTabActivity2 main = loginBySms(PHONE);
        main.mTabHost.setCurrentTab(1);
        waitUntil("the statistics tab", () -> main.findViewById(R.id.rv_zj_mx) != null);
        click(main, R.id.rv_zj_mx);
        InComedetialActivity in = waitForNext(main, InComedetialActivity.class);
        View root = in.getWindow().getDecorView();
        RecyclerView months = in.findViewById(R.id.lv);
        int[] at = {0};
        for (String stage : new String[]{"第1/6期", "第2/6期"}) {
            waitUntil("the income month of " + stage, () -> { // month by month through the list
                if (months.getAdapter() != null && months.getAdapter().getItemCount() > 0) {
                    // Each check scrolls one row further, modulo the row count, so every month row
                    // gets laid out in turn until the stage text is found.
                    months.scrollToPosition(at[0]++ % months.getAdapter().getItemCount());
                }
                return texts(root).contains(stage);
            });
            View row = rowOf(root, stage);
            // The row's amount is its first text starting with "¥ ". The detail must show it both
            // alone and after "+ ".
            String money = texts(row).stream().filter(t -> t.startsWith("¥ ")).findFirst().get();
            row.findViewById(R.id.ll_top).performClick();
            MyRepayPlanDetailFragment2 one = next(in, MyRepayPlanDetailFragment2.class);
            waitUntil("the income record", () -> texts(one.getWindow().getDecorView()).containsAll(Arrays.asList("收入详情", "已收取", stage, "+ " + money, money)));
        }
    }

    @Test
    public void fundRecordsBeforeTheMigrationByMonth() {
        MainTabActivity2 main = loginBySms(PHONE);
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        synchronized (server.state()) {
            for (String[] f : new String[][]{{"F9101", "1", "+123.45"}, {"F9102", "2", "-67.89"}}) { // one income, one payment this month
                user(PHONE).getAsJsonArray("flows").add(JsonParser.parseString("{\"id\":\"" + f[0] + "\",\"channel\":\"YST\",\"type\":\"" + f[1]
                        + "\",\"kind\":\"OTHER\",\"typeWords\":\"\",\"amount\":\"" + f[2] + "\",\"usableAfter\":\"0.00\",\"time\":" + System.currentTimeMillis() + "}"));
            }
            // Sums this month's flows, including the seed's. Positives go to `in` and the size of
            // negatives to `out`: +123.45 adds 123.45 to in and 0 to out, while -67.89 adds 0 to
            // in and 67.89 to out.
            String month = new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date());
            for (JsonElement f : user(PHONE).getAsJsonArray("flows")) {
                BigDecimal a = new BigDecimal(f.getAsJsonObject().get("amount").getAsString());
                if (new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date(f.getAsJsonObject().get("time").getAsLong())).equals(month)) {
                    in = in.add(a.max(BigDecimal.ZERO));
                    out = out.add(a.min(BigDecimal.ZERO).negate());
                }
            }
        }
        MycapitalDetailActivity d = openRow(main, 11, MycapitalDetailActivity.class); // "迁移前资金明细"
        View root = d.getWindow().getDecorView();
        // The month header must show the totals as "¥" plus toPlainString, next to both seeded
        // rows.
        List<String> expected = Arrays.asList("¥" + out.toPlainString(), "¥" + in.toPlainString(), "支出：", "收入：", "+123.45", "-67.89");
        waitUntil("this month's records", () -> texts(root).containsAll(expected));
        // a type tapped in the drawer and never confirmed filters no later reload
        DrawerLayout drawer = d.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.END, false);
        ((GridView) d.findViewById(R.id.gv_jiank)).performItemClick(null, 1, 1); // 转出
        drawer.closeDrawer(Gravity.END, false);
        // Reopens the month picker and confirms the same month, which reloads the list with the
        // unconfirmed drawer type.
        click(d, R.id.rl_choose);
        tapText(dialogWith("确定").getWindow().getDecorView(), "确定"); // this month again
        RecyclerView groups = d.findViewById(R.id.lv);
        waitUntil("this month's records again", () -> groups.getAdapter().getItemCount() > 0 && texts(root).containsAll(expected));
    }

    @Test
    public void statisticsChartPerWallet() {
        MainTabActivity2 main = loginBySms(PHONE);
        main.mTabHost.setCurrentTab(2);
        // Idles the main looper so the mine tab's list is laid out before a row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) main.findViewById(R.id.lv_account)).performItemClick(null, 12, 12); // "资金统计"
        SupplyPageDataFragment s = waitForNext(main, SupplyPageDataFragment.class);
        GridView tabs = s.findViewById(R.id.gv_jiank);
        assertEquals(Arrays.asList("汇付", "通联", "苏宁"), texts(tabs)); // the opened wallets
        String[][] wallets = {{"HF", "汇付", "10000.00"}, {"YST", "通联", "0.00"}}; // the seed order's deposit is in HF
        for (int i = 0; i < 2; i++) {
            tabs.performItemClick(tabs.getChildAt(i), i, i);
            shadowOf(Looper.getMainLooper()).idle();
            List<String> shown = texts(s.findViewById(R.id.gv_shop));
            // gv_shop alternates a label and its value. The first pair is the usable balance, and
            // the fourth pair (indexes 6 and 7) is the deposit.
            assertEquals(Arrays.asList("可用余额", usable(PHONE, wallets[i][0]).toPlainString()), shown.subList(0, 2));
            assertEquals(Arrays.asList("订金", wallets[i][2]), shown.subList(6, 8));
            BigDecimal total = BigDecimal.ZERO;
            // Adds the values at indexes 1, 3, 5, 7 and 9. The total field must equal the sum of
            // these five values.
            for (int k = 1; k < 10; k += 2) {
                total = total.add(new BigDecimal(shown.get(k)));
            }
            assertEquals(Arrays.asList(total.toPlainString(), wallets[i][1] + "账户总资产(元)"),
                    Arrays.asList(texts(s.findViewById(R.id.tv_zong_money)).get(0), texts(s.findViewById(R.id.tv_zong_title)).get(0)));
            assertTrue(texts(s.findViewById(R.id.lv_buttom)).containsAll(Arrays.asList("本年充值", "本年提现")));
        }
    }

    @Test
    public void fundAccountPagesJumpIntoTheNativeScreens() {
        MainTabActivity2 main = loginBySms(PHONE);
        main.mTabHost.setCurrentTab(1);
        // Waits for both the tab's view and the static HF-open flag, since the transfer-in entry
        // depends on that flag.
        waitUntil("the open HF account", () -> main.findViewById(R.id.tv_zhuanru) != null && "1".equals(PublicResources.wallet_hf_is_open));
        click(main, R.id.tv_zhuanru);
        CommonX5WebViewActivity2 x5 = next(main, CommonX5WebViewActivity2.class);
        assertTrue(texts(x5.getWindow().getDecorView()).contains("转入"));
        com.tencent.smtt.sdk.WebView page = x5.findViewById(R.id.wv_about);
        CommonWebViewActivity5 h5 = start(CommonWebViewActivity5.class, new Intent().putExtra("url", "https://fund.demo-shop.example/#/account_app").putExtra("title", "管理账户"));
        android.webkit.WebView page5 = h5.findViewById(R.id.wv_about);
        String[][] jumps = {{"type=recharge", RechargehuifuFragment.class.getName()}, {"type=withdraw", WithdrawQianyifuFragment.class.getName()},
                {"type=bank_card_info", ShuangqianBankmanageFragment.class.getName()}, {"type=change_password", HuifuSetpsdFragment2.class.getName()}};
        for (String[] j : jumps) {
            String url = "https://fund.demo-shop.example/#/account_app/jump?" + j[0];
            // Both the X5 WebView client and the platform WebView client must intercept each
            // account_app jump URL and start the same native screen.
            assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, url));
            assertTrue(shadowOf(page5).getWebViewClient().shouldOverrideUrlLoading(page5, url));
            shadowOf(Looper.getMainLooper()).idle();
            for (Activity a : new Activity[]{x5, h5}) {
                Intent started = shadowOf(a).getNextStartedActivity();
                assertEquals(j[1], started.getComponent().getClassName());
                // Only the change-password jump carries set_type "reset"; the others carry no
                // set_type extra.
                assertEquals(j[0].equals("type=change_password") ? "reset" : null, started.getStringExtra("set_type"));
            }
        }
        // The history jump has no native screen and only shows a toast.
        page.getWebViewClient().shouldOverrideUrlLoading(page, "https://fund.demo-shop.example/#/account_app/jump?type=history");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("历史账户暂不支持查看", toast());
    }

    /** The row (the parent) of the text view that shows text. */
    private static View rowOf(View root, String text) {
        // Depth-first in child order: returns the parent of the first TextView whose whole text
        // equals `text`, or null if none matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (View) root.getParent();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = rowOf(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** As waitUntil, letting the app's delayed steps (timers, polling) come due. */
    private static void later(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Each check moves the main looper's clock 500 ms, so timers and polling due within
            // that span run before the condition is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass makes the intent name the screen. setup() runs the activity through create,
        // start and resume.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens this mine-tab row once the tab has read the YST balance the server holds (rows 17 and 18 pass it on). */
    private <T extends Activity> T rowWithYst(MainTabActivity2 main, int row, Class<T> type) throws InterruptedException {
        PublicResources.wallet_yst_usable_money = ""; // forgotten, so that the wait sees the user centre's fresh answer
        // Leaving tab 2 and coming back makes the mine tab load the balances again.
        main.mTabHost.setCurrentTab(0);
        main.mTabHost.setCurrentTab(2);
        waitUntil("the YST balance", () -> usable(PHONE, "YST").toPlainString().equals(PublicResources.wallet_yst_usable_money));
        settle(); // other screens' wallet answers set that balance too; the mine tab's own (with the agent wallet) may still be on its way
        return openRow(main, row, type);
    }

    /** Asks for the SMS code and waits for the app's notice of it. */
    private static void askCode(Activity a) {
        // Clears earlier toasts, so a notice left over from a previous request cannot end the
        // wait.
        ShadowToast.reset();
        click(a, R.id.btn_bind_short_msg);
        waitUntil("the SMS code", () -> "请注意查收短信".equals(toast()));
    }

    private static boolean dialogShows(String text) {
        Dialog d = latestDialog();
        // False when no dialog has been shown, or when the latest one is closed.
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
    }

    /**
     * Depth-first search that also checks root itself; returns the first view of that class, or
     * null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps every TextView in the tree whose text matches, not only the first. Recursion idles the
     * looper once per visited view.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setUsable(String phone, String channel, String amount) {
        synchronized (server.state()) {
            // Sets the wallet's usable balance as the string given, so its scale is what the
            // screens will show.
            user(phone).getAsJsonObject("wallets").getAsJsonObject(channel).addProperty("usable", amount);
        }
    }


    private static BigDecimal usable(String phone, String channel) {
        synchronized (server.state()) {
            // Parses the stored string, keeping its scale, so equality checks against BigDecimal
            // results compare scale as well as value.
            return new BigDecimal(user(phone).getAsJsonObject("wallets").getAsJsonObject(channel).get("usable").getAsString());
        }
    }
}
