/*
 * Drives the app's agent screens under Robolectric against a local HTTP server whose shared JSON
 * state each test edits and then checks. Each test logs in by SMS as one of two seeded accounts,
 * builds activities, taps their views and follows the intents they start, then compares on-screen
 * texts and the server's user records. Every read or write of that state sits in a block
 * synchronized on server.state(), the object the server also works on. The @After method puts back
 * each field the tests change, so tests can run in any order. Private helpers reach screens the
 * way a user does: the home header, the statistics tab, the product-name picker, date dialogs and
 * the signing pages.
 */
package cn.drarenia.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.drarenia.buy.Activity.AboutHetongFragment;
import cn.drarenia.buy.Activity.AboutStoreActivity;
import cn.drarenia.buy.Activity.CommonWebViewActivity;
import cn.drarenia.buy.Activity.CreateGestureActivity;
import cn.drarenia.buy.Activity.DailiDetialActivity;
import cn.drarenia.buy.Activity.DaililistActivity;
import cn.drarenia.buy.Activity.DingdanDateActivity;
import cn.drarenia.buy.Activity.HTWebViewActivity2;
import cn.drarenia.buy.Activity.LoginActivity;
import cn.drarenia.buy.Activity.MoreMoreActivity;
import cn.drarenia.buy.Activity.MyChoiceFragment;
import cn.drarenia.buy.Activity.MyDingdanlistActivity;
import cn.drarenia.buy.Activity.MycapitalNowActivity;
import cn.drarenia.buy.Activity.OrderActivity;
import cn.drarenia.buy.Activity.OrderlistActivity;
import cn.drarenia.buy.Activity.RealNameRegist.HetongResultActivity;
import cn.drarenia.buy.Activity.RealNameRegist.OpenAuthenticationActivity;
import cn.drarenia.buy.Activity.RealNameRegist.RookieActivity;
import cn.drarenia.buy.Activity.RealNameRegist.ToOdertActivity;
import cn.drarenia.buy.Activity.RealName_JoinActivity;
import cn.drarenia.buy.Activity.RealName_JoinActivity2;
import cn.drarenia.buy.Activity.SearchActivity;
import cn.drarenia.buy.Activity.TransInActivity;
import cn.drarenia.buy.Test.ChooseprojectName;
import cn.drarenia.buy.Test.PageFragment2;
import cn.drarenia.buy.Test.PageFragment3;
import cn.drarenia.buy.Test.PageFragment4;
import cn.drarenia.buy.netutils.PublicResources;

/** Becoming an agent, contracts, reservations and agency orders. */
public class AgentTest extends AppTest {

    /**
     * Walks the newer checklist twice. The seeded agent, with every step done, goes straight on to
     * gesture set-up. The new account must pass real-name, open the wallet, sign the contract and
     * apply, and its approved result sends it to the main tab screen.
     */
    @Test
    public void checklistThenJoinRequestWaitsForReview() throws Exception {
        // an agent with every step done leaves the checklist for the gesture set-up
        loginBySms("13800138000");
        // setup() runs create, start and resume, so the screen has already asked the server for
        // the steps by the time waitUntil starts polling.
        RealName_JoinActivity agent = Robolectric.buildActivity(RealName_JoinActivity.class).setup().get();
        waitUntil("the agent's steps", () -> texts(agent.findViewById(R.id.view_contract)).contains("已开通"));
        waitForNext(agent, CreateGestureActivity.class);

        // a user with nothing verified reaches it from the intro: the steps wait, the account needs real-name first
        loginBySms("13900139000");
        synchronized (server.state()) {
            user("13900139000").addProperty("agentStatus", "1003"); // an earlier application failed
        }
        OpenAuthenticationActivity intro = Robolectric.buildActivity(OpenAuthenticationActivity.class).setup().get();
        click(intro, R.id.tv_to_shengqing);
        // The checklist is built from the intent the intro started, so any extras the intro put on
        // it reach the screen as they would on a device.
        ActivityController<RealName_JoinActivity> c = Robolectric.buildActivity(RealName_JoinActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup();
        RealName_JoinActivity join = c.get();
        // With agentStatus 1003 the checklist first opens the result screen with come set to fail.
        // The assertions after it check that the checklist's own rows are still drawn.
        assertEquals("fail", waitForNext(join, HetongResultActivity.class).getIntent().getStringExtra("come"));
        waitUntil("the steps", () -> texts(join.findViewById(R.id.tv_title)).contains("Hi，139****9000欢迎加入云木屋！"));
        assertEquals("[实名认证, 去认证]", texts(join.findViewById(R.id.view_realname)).toString());
        assertEquals("[管理账户, 去开通]", texts(join.findViewById(R.id.view_account)).toString());
        // Tapping the account row before real-name has passed only raises a toast, which is read
        // straight away.
        click(join, R.id.view_account);
        assertEquals("请先完成实名认证", toast());

        // These edits happen behind the app's back, so the screen sees them only when it fetches
        // its steps again.
        synchronized (server.state()) {
            JsonObject u = user("13900139000");
            u.addProperty("authStatus", "PASSED");
            u.getAsJsonObject("wallets").getAsJsonObject("HF").addProperty("open", "1");
            // With auto-approval off, the later application stops in review (1002), so the review
            // text can be checked before approval is set by hand.
            server.state().config.addProperty("autoApproveAgents", false);
        }
        // Pausing and resuming makes the screen reload its steps, as when the user comes back to
        // it.
        c.pause().resume();
        waitUntil("the steps done", () -> texts(join.findViewById(R.id.view_realname)).contains("已认证"));
        // The intent checked at the start was already taken from the queue, so null here means the
        // reload opened no new screen.
        assertNull("back from the result, the steps stay", shadowOf(join).getNextStartedActivity());
        synchronized (server.state()) {
            // 1001 is the seed's value; it replaces the failed status before the contract is
            // signed.
            user("13900139000").addProperty("agentStatus", "1001");
        }
        click(join, R.id.view_contract); // the contract row: choose a way, then sign
        HTWebViewActivity2 select = next(join, HTWebViewActivity2.class);
        assertEquals("选择签署方式", ((TextView) select.findViewById(R.id.tv_head_title)).getText().toString());
        // The web view only records the URL it was asked to load. chosen fetches that page over
        // HTTP and returns the link for the named way, and confirm requests it as a tap would.
        confirm(chosen(shadowOf((WebView) select.findViewById(R.id.wv_about)).getLastLoadedUrl(), "上上签"));
        c.pause().resume();
        waitUntil("the contract signed", () -> texts(join.findViewById(R.id.view_contract)).contains("已开通"));
        click(join, R.id.tv_join);
        // tv_join sends the application. The assertion inside the next block shows that the server
        // has set the status to 1002.
        HetongResultActivity result = waitForNext(join, HetongResultActivity.class);
        waitUntil("the review state", () -> texts(result.findViewById(R.id.tv_result1)).contains("审核中"));
        synchronized (server.state()) {
            assertEquals("1002", user("13900139000").get("agentStatus").getAsString());
            // Status 1 means approved. The result screen learns of it only when tv_reset asks
            // again.
            user("13900139000").addProperty("agentStatus", "1");
        }
        click(result, R.id.tv_reset);
        waitUntil("the approval", () -> texts(result.findViewById(R.id.tv_result1)).contains("审核成功"));
        // The approved result opens the main tab screen with an id extra of 3. The default of 0
        // makes a missing extra fail the check.
        assertEquals(3, waitForNext(result, MainTabActivity2.class).getIntent().getIntExtra("id", 0));
    }

    /**
     * The older join screen with the same two accounts. The seeded agent goes on to gesture
     * set-up. The new account, once its real-name status is PASSED, applies through tv_reset,
     * which opens the result screen with come set to wait and leaves contractStatus 1 and
     * agentStatus 1002 on the server.
     */
    @Test
    public void olderFlowCreatesAndSignsTheAgencyContract() {
        loginBySms("13800138000");
        RealName_JoinActivity2 agent = Robolectric.buildActivity(RealName_JoinActivity2.class).setup().get();
        waitUntil("the agent's status", () -> texts(agent.findViewById(R.id.view_shiming)).contains("已认证"));
        waitForNext(agent, CreateGestureActivity.class);

        loginBySms("13900139000");
        synchronized (server.state()) {
            user("13900139000").addProperty("authStatus", "PASSED");
            server.state().config.addProperty("autoApproveAgents", false);
        }
        RealName_JoinActivity2 join = Robolectric.buildActivity(RealName_JoinActivity2.class).setup().get();
        waitUntil("the status", () -> texts(join.findViewById(R.id.view_shiming)).contains("已认证"));
        assertTrue(texts(join.findViewById(R.id.tv_title)).contains("Hi，139****9000"));
        click(join, R.id.tv_reset);
        assertEquals("wait", waitForNext(join, HetongResultActivity.class).getIntent().getStringExtra("come"));
        synchronized (server.state()) {
            assertEquals("1", user("13900139000").get("contractStatus").getAsString());
            assertEquals("1002", user("13900139000").get("agentStatus").getAsString());
        }
    }

    /** The seed's state again, whatever a test left: agents approved at once, 13800138000's contracts signed, 13900139000 with nothing verified. */
    @After
    public void seedAgain() {
        // These fields are the ones the tests in this class change. A new test that edits any
        // other shared field must restore it here, or the tests after it see its leftovers.
        synchronized (server.state()) {
            server.state().config.addProperty("autoApproveAgents", true);
            JsonObject agent = user("13800138000");
            agent.addProperty("ssqStatus", "2");
            // Drops the expiry that renewSealAuthorisation sets, so other tests open the order
            // without the expiry banner's data.
            agent.remove("msignExpire");
            // Only the first order is touched, since it is the one the contract test resets to
            // unsigned.
            agent.getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("contractSignStatus", "3");
            JsonObject u = user("13900139000");
            u.addProperty("authStatus", "INIT");
            u.addProperty("agentStatus", "1001");
            u.addProperty("contractStatus", "0");
            u.getAsJsonObject("wallets").getAsJsonObject("HF").addProperty("open", "0");
        }
    }

    /**
     * Checks the guide's headings, then checks that the intro sends someone who is not logged in
     * to the login screen instead of the checklist.
     */
    @Test
    public void introAndNewcomerGuide() {
        RookieActivity guide = Robolectric.buildActivity(RookieActivity.class).setup().get();
        List<String> shown = texts(guide.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("新手指引", "1.云木屋是什么？", "3.怎么成为代理商？")));
        // LOGIN_SUCCESS is a static field shared by every test. It is saved here and put back in
        // finally, so a failed assertion cannot leave later tests looking logged out.
        boolean loggedIn = PublicResources.LOGIN_SUCCESS;
        PublicResources.LOGIN_SUCCESS = false; // nobody logged in yet
        try {
            OpenAuthenticationActivity intro = Robolectric.buildActivity(OpenAuthenticationActivity.class).setup().get();
            click(intro, R.id.tv_to_shengqing);
            next(intro, LoginActivity.class);
        } finally {
            PublicResources.LOGIN_SUCCESS = loggedIn;
        }
    }

    /**
     * Books one fixed-period and one ranged reservation through the same form, then checks the two
     * bookings the server stored.
     */
    @Test
    public void bookTwoReservations() {
        MainTabActivity2 main = loginBySms("13800138000");
        ToOdertActivity fixed = fromHome(main, R.id.tv_pay_ding, ToOdertActivity.class);
        // The four deposit options come from the server. Tapping before they arrive would hit an
        // empty grid.
        waitUntil("the deposit options", () -> ((GridView) fixed.findViewById(R.id.gv_jiank)).getAdapter().getCount() == 4);
        pickName(fixed, "红酸枝", "老挝红酸枝");
        click(fixed, R.id.btn_person_login);
        // A form with a name but no period is refused with a toast, and no request is sent.
        assertEquals("请选择固定期间", toast());
        click(fixed, R.id.ll_qijain);
        // The dialog's OK accepts the value it offers first, which the next assertion shows as
        // three months.
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("3个月", ((TextView) fixed.findViewById(R.id.tv_choose_qijian)).getText().toString());
        pickToday(fixed, R.id.ll_begin_time_zhizhao);
        pickToday(fixed, R.id.ll_end_time_zhizhao);
        click(fixed, R.id.btn_person_login);
        waitUntil("the first booking", fixed::isFinishing);
        assertEquals("提交成功", toast());

        ToOdertActivity range = fromHome(main, R.id.tv_pay_ding, ToOdertActivity.class);
        GridView deposits = range.findViewById(R.id.gv_jiank);
        waitUntil("the deposit options", () -> deposits.getAdapter().getCount() == 4);
        pickName(range, "紫檀", "非洲紫檀");
        // Selects the grid's fourth option (position 3). The stored booking below shows that the
        // 25000 typed next becomes its deposit.
        deposits.performItemClick(null, 3, 3);
        type(range, R.id.tv_price, "25000");
        // tv_longtime_zhizhao switches the form to a period range, which the stored booking
        // records as periodType 2 with the two picked bounds, 1 and 6.
        click(range, R.id.tv_longtime_zhizhao);
        click(range, R.id.ll_qijain_small);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        click(range, R.id.ll_qijain_big);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        pickToday(range, R.id.ll_begin_time_zhizhao);
        pickToday(range, R.id.ll_end_time_zhizhao);
        click(range, R.id.btn_person_login);
        // The form closes itself only after the server accepts the booking, so isFinishing marks
        // success.
        waitUntil("the second booking", range::isFinishing);
        synchronized (server.state()) {
            JsonArray b = user("13800138000").getAsJsonArray("bookings");
            String[] want = {"1000.00|1|3|3|2|老挝红酸枝", "25000.00|2|1|6|4|非洲紫檀"};
            for (int i = 0; i < 2; i++) {
                // Bookings are appended, so the last two are the two made here, in order. With 7
                // entries, i = 0 reads index 5 and i = 1 reads index 6.
                JsonObject x = b.get(b.size() - 2 + i).getAsJsonObject();
                assertEquals(want[i], x.get("deposit").getAsString() + "|" + x.get("periodType").getAsString() + "|" + x.get("periodMin").getAsString()
                        + "|" + x.get("periodMax").getAsString() + "|" + x.get("woodId").getAsString() + "|" + x.get("woodName").getAsString());
            }
        }
    }

    @Test
    public void listReservationsAndCancelOne() throws Exception {
        MainTabActivity2 main = loginBySms("13900139000");
        synchronized (server.state()) {
            JsonArray b = user("13900139000").getAsJsonArray("bookings");
            // Seconds since the epoch, used for both start and end of each booking.
            long now = System.currentTimeMillis() / 1000;
            for (String[] x : new String[][]{{"B0", "北美白橡木", "800", "1", "3"}, {"B1", "缅甸花梨", "1000", "1", "1"}, {"B2", "老挝红酸枝", "5000", "2", "2"}}) {
                // Gson's parseString reads leniently, so the unquoted keys and values parse. Every
                // field becomes a string except the period bounds and times, which become numbers.
                b.add(JsonParser.parseString("{orderNumber:" + x[0] + ",woodName:" + x[1] + ",deposit:" + x[2] + ",periodType:" + x[3]
                        + ",periodMin:3,periodMax:6,status:'0',startTime:" + now + ",endTime:" + now + ",attrPlaceId:'" + x[4] + "'}"));
            }
        }
        // the list's place filter takes its tab from the transfer records and its places from the purchase search, once seen
        main.mTabHost.setCurrentTab(1);
        // The statistics tab builds its views only once it is shown, so tv_account is null until
        // then.
        waitUntil("the statistics tab", () -> main.findViewById(R.id.tv_account) != null);
        click(main, R.id.tv_account);
        MycapitalNowActivity wallet = waitForNext(main, MycapitalNowActivity.class);
        click(wallet, R.id.tv_all);
        next(wallet, TransInActivity.class);
        // typeOutputList and PLACELIST2 are static lists filled by the transfer and search
        // screens. The reservation list's place filter reads them.
        waitUntil("the transfer filters", () -> !PublicResources.typeOutputList.isEmpty());
        main.mTabHost.setCurrentTab(0);
        fromHome(main, R.id.ll_serch, SearchActivity.class);
        waitUntil("the places", () -> !PublicResources.PLACELIST2.isEmpty());
        OrderlistActivity list = fromHome(main, R.id.tv_jilv, OrderlistActivity.class);
        View root = list.getWindow().getDecorView();
        waitUntil("the reservations", () -> texts(root).contains("老挝红酸枝"));
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("¥5000", "3个月~6个月", "预约中")));
        // row climbs from the name's text view to the list row, so the cancel button tapped is the
        // one in the same row.
        row(root, "老挝红酸枝").findViewById(R.id.tv_cancel).performClick();
        latestDialog().findViewById(R.id.btn_know).performClick();
        waitUntil("the cancellation", () -> "取消提交成功".equals(toast()));
        // A cancelled row leaves the list. For the fixed-period row (periodType 1) the list shows
        // the single text 6个月 and not a range.
        waitUntil("the next row", () -> texts(root).containsAll(Arrays.asList("缅甸花梨", "¥1000", "6个月")) && !texts(root).contains("老挝红酸枝"));
        synchronized (server.state()) {
            JsonArray b = user("13900139000").getAsJsonArray("bookings");
            // Only the last booking, the one tapped, becomes 5. The one before stays 0, which
            // shows that the cancel hit the right row.
            assertEquals("0", b.get(b.size() - 2).getAsJsonObject().get("status").getAsString());
            assertEquals("5", b.get(b.size() - 1).getAsJsonObject().get("status").getAsString());
        }
        click(list, R.id.ll_caital_all1);
        Thread.sleep(600); // the tabs take one tap per half second of the wall clock
        click(list, R.id.ll_open1);
        ((GridView) list.findViewById(R.id.lv_my)).performItemClick(null, 2, 2);
        click(list, R.id.btn_sure);
        waitUntil("the reservations from 北美", () -> texts(root).contains("北美白橡木"));
        assertFalse(texts(root).toString(), texts(root).contains("缅甸花梨"));
    }

    @Test
    public void reserveExclusiveGoodsOnTheReservationScreen() {
        loginBySms("13800138000");
        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class).setup();
        waitUntil("the goods", () -> texts(c.get().getWindow().getDecorView()).containsAll(Arrays.asList("缅甸花梨原木 A级", "老挝红酸枝板材 专属")));
        c.recreate(); // turned: the screen and its goods pages are built again from the saved state
        OrderActivity screen = c.get();
        View root = screen.getWindow().getDecorView();
        waitUntil("the goods", () -> texts(root).containsAll(Arrays.asList("缅甸花梨原木 A级", "老挝红酸枝板材 专属")));
        ((ViewPager) screen.findViewById(R.id.bannerViewPager)).setCurrentItem(2);
        TextView reserve = screen.findViewById(R.id.tv_appointment);
        waitUntil("the exclusive goods", () -> "立即解锁".equals(reserve.getText().toString()));
        reserve.performClick();
        Dialog code = latestDialog();
        ViewGroup boxes = code.findViewById(R.id.pc_date);
        // The code view keeps its input as the last child of its group. Setting text there stands
        // in for typing the six digits.
        EditText input = (EditText) boxes.getChildAt(boxes.getChildCount() - 1);
        input.setText("123456");
        code.findViewById(R.id.btn_ok).performClick();
        // A wrong code only raises a toast and leaves the dialog open, so the same input and OK
        // button are used again.
        waitUntil("the wrong code's message", () -> "专属码不正确，请确认后重新输入".equals(toast()));
        input.setText("888888");
        code.findViewById(R.id.btn_ok).performClick();
        // The goods dialog is found by its text rather than as the latest dialog, so the code
        // dialog cannot be taken for it.
        waitUntil("the goods' dialog", () -> shownDialog(d -> texts(d.getWindow().getDecorView()).contains("5000份")) != null);
        Dialog goods = dialogWith("5000份");
        assertTrue(texts(goods.getWindow().getDecorView()).contains("老挝红酸枝板材 专属"));
        goods.findViewById(R.id.btn_know).performClick();
        waitForNext(screen, MoreMoreActivity.class);
        synchronized (server.state()) {
            JsonArray orders = user("13800138000").getAsJsonArray("orders");
            JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
            // The new order is appended last: product 2, deposit 5000.00, payStatus 1.
            assertEquals("2|5000.00|1", o.get("productId").getAsString() + "|" + o.get("deposit").getAsString() + "|" + o.get("payStatus").getAsString());
        }
    }

    @Test
    public void openContractServiceThenSignAndViewTheOrderContract() throws Exception {
        MainTabActivity2 main = loginBySms("13800138000");
        String orderId;
        synchronized (server.state()) {
            JsonObject u = user("13800138000"), o = u.getAsJsonArray("orders").get(0).getAsJsonObject();
            // ssqStatus 0 and an unsigned first order make the detail screen offer 签署合同 and send
            // the user to open the e-contract service first.
            u.addProperty("ssqStatus", "0");
            o.addProperty("contractSignStatus", "0");
            orderId = o.get("orderId").getAsString();
        }
        ActivityController<DailiDetialActivity> c = myOrder(main, "缅甸花梨原木 A级");
        DailiDetialActivity detail = c.get();
        waitUntil("the order", () -> "签署合同".equals(((TextView) detail.findViewById(R.id.btn_choose)).getText().toString()));
        click(detail, R.id.btn_choose);
        waitUntil("the e-contract dialog", () -> latestDialog() != null && latestDialog().findViewById(R.id.btn_know) != null);
        latestDialog().findViewById(R.id.btn_know).performClick();
        AboutHetongFragment service = next(detail, AboutHetongFragment.class);
        waitUntil("the service state", () -> "开通电子合同服务".equals(((Button) service.findViewById(R.id.btn_begin)).getText().toString()));
        synchronized (server.state()) {
            // Opening the service stores this order's id as ssqRecordId on the server, linking the
            // registration to the order.
            assertEquals(orderId, user("13800138000").get("ssqRecordId").getAsString());
        }
        // Tapping the same button twice runs two server steps: registration, then the CA
        // certificate. Its label changes after each step, and the screen then closes itself.
        click(service, R.id.btn_begin);
        waitUntil("the registration", () -> "申请CA证书".equals(((Button) service.findViewById(R.id.btn_begin)).getText().toString()));
        click(service, R.id.btn_begin);
        waitUntil("the certificate", () -> "完成开通".equals(((Button) service.findViewById(R.id.btn_begin)).getText().toString()));
        waitUntil("the service screen closing", service::isFinishing);

        click(detail, R.id.btn_choose);
        HTWebViewActivity2 sign = waitForNext(detail, HTWebViewActivity2.class);
        assertEquals("签署合同", ((TextView) sign.findViewById(R.id.tv_head_title)).getText().toString());
        String url = shadowOf((WebView) sign.findViewById(R.id.wv_about)).getLastLoadedUrl();
        // The signing page for an order carries type=order. confirm keeps that query and requests
        // the matching confirm path.
        assertTrue(url, url.contains("/sign/page?type=order"));
        confirm(url);
        c.pause().resume();
        waitUntil("the signed order", () -> "查看合同".equals(((TextView) detail.findViewById(R.id.btn_choose)).getText().toString()));
        click(detail, R.id.btn_choose);
        CommonWebViewActivity view = waitForNext(detail, CommonWebViewActivity.class);
        assertEquals("查看合同", view.getIntent().getStringExtra("title"));
        assertTrue(view.getIntent().getStringExtra("url").contains("/contract/view?id="));
    }

    @Test
    public void renewSealAuthorisation() throws Exception {
        MainTabActivity2 main = loginBySms("13800138000");
        synchronized (server.state()) {
            // The expiry is in milliseconds: now plus 5 × 86,400,000 = 432,000,000 ms, five days
            // ahead. That is close enough for the detail screen to show its banner.
            user("13800138000").addProperty("msignExpire", System.currentTimeMillis() + 5 * 86400000L);
        }
        ActivityController<DailiDetialActivity> c = myOrder(main, "缅甸花梨原木 A级");
        DailiDetialActivity detail = c.get();
        waitUntil("the expiry banner", () -> ((TextView) detail.findViewById(R.id.tv_info)).getText().toString().startsWith("木签签印章授权于"));
        click(detail, R.id.ll_info);
        HTWebViewActivity2 seal = waitForNext(detail, HTWebViewActivity2.class);
        assertEquals("电子合同服务", ((TextView) seal.findViewById(R.id.tv_head_title)).getText().toString());
        String url = seal.getIntent().getStringExtra("url");
        // The url extra wraps the signing page after pdjurl=. Adding 7, the length of that key,
        // starts the substring at the page's own scheme.
        String page = url.substring(url.indexOf("pdjurl=") + 7);
        assertTrue(page, page.contains("/sign/page?type=seal"));
        confirm(page);
        c.pause().resume();
        waitUntil("the banner gone", () -> detail.findViewById(R.id.ll_info).getVisibility() == View.GONE);
    }

    @Test
    public void orderStockRevenueAndTraceability() {
        DailiDetialActivity detail = myOrder(loginBySms("13800138000"), "缅甸花梨原木 A级").get();
        waitUntil("the order", () -> "查看".equals(((TextView) detail.findViewById(R.id.tv_mingxi)).getText().toString()));
        assertEquals("缅甸花梨原木 A级", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        click(detail, R.id.tv_genzong);
        PageFragment2 stock = next(detail, PageFragment2.class);
        waitUntil("the stock records", () -> texts(stock.getWindow().getDecorView()).contains("第1/6期代理费已结算"));
        click(detail, R.id.tv_mingxi);
        PageFragment3 shares = next(detail, PageFragment3.class);
        waitUntil("the revenue shares", () -> texts(shares.getWindow().getDecorView()).toString().contains("已到账"));
        // The traceability fragment is added straight over the detail's content view. commitNow
        // runs the transaction at once, so its views exist before the wait.
        detail.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PageFragment4("1")).commitNow();
        waitUntil("the traceability records", () -> texts(detail.getWindow().getDecorView()).contains("DG-2024-0001"));
        assertTrue("the traceability list is not drawn", onScreen(findVisible(detail.getWindow().getDecorView(), "DG-2024-0001")));
    }

    /**
     * Product 1 has records that show the first account's masked number. Product 3 has none, so
     * the screen's empty-record view becomes visible.
     */
    @Test
    public void agentRecordsOfTwoGoods() {
        loginBySms("13800138000");
        DaililistActivity first = Robolectric.buildActivity(DaililistActivity.class,
                new Intent().putExtra("product_id", "1").putExtra("storeType", "1")).setup().get();
        waitUntil("the records", () -> texts(first.getWindow().getDecorView()).contains("138****8000"));
        DaililistActivity second = Robolectric.buildActivity(DaililistActivity.class,
                new Intent().putExtra("product_id", "3").putExtra("storeType", "1")).setup().get();
        waitUntil("no records", () -> second.findViewById(R.id.message_no_record_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void commissionOrdersThenOneOrderAndItsNumber() {
        loginBySms("13800138000");
        ActivityController<MyDingdanlistActivity> c = Robolectric.buildActivity(MyDingdanlistActivity.class).setup();
        MyDingdanlistActivity list = c.get();
        View root = list.getWindow().getDecorView();
        waitUntil("the commission orders", () -> texts(root).containsAll(Arrays.asList("缅甸花梨原木 A级", "老挝红酸枝板材 专属")));
        ((TabLayout) list.findViewById(R.id.tablayout)).getTabAt(2).select();
        waitUntil("the orders to settle", () -> !texts(root).contains("缅甸花梨原木 A级") && texts(root).contains("老挝红酸枝板材 专属"));
        type(list, R.id.et_search, "花梨");
        // tv_cancle applies the typed text. On the settle tab no order contains 花梨, so that list
        // empties.
        click(list, R.id.tv_cancle);
        waitUntil("no match", () -> !texts(root).contains("老挝红酸枝板材 专属"));
        ((TabLayout) list.findViewById(R.id.tablayout)).getTabAt(0).select();
        waitUntil("the search result", () -> texts(root).contains("缅甸花梨原木 A级"));
        tapText(root, "缅甸花梨原木 A级");
        DingdanDateActivity order = next(list, DingdanDateActivity.class);
        waitUntil("the order", () -> ((TextView) order.findViewById(R.id.dingdan_bh)).getText().toString().equals("CM202404010001"));
        // The agency fee is shown with two decimals.
        assertEquals("264.00", ((TextView) order.findViewById(R.id.tv_dlf)).getText().toString());
        click(order, R.id.dingdan_fz);
        assertEquals("订单编号已复制", toast());
        ClipboardManager cm = (ClipboardManager) order.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the order number as the clip's first item, and it matches the number shown
        // on the screen.
        assertEquals("CM202404010001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        c.pause().resume(); // back to the list, which still shows its orders and no 暂无 notice
        assertEquals(View.GONE, list.findViewById(R.id.message_no_record_view).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.listview_my_message).getVisibility());
    }

    @Test
    public void storeHeaderOfTwoAgents() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream(); // the first shop's logo, uploaded as the app does; the other has none
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The upload goes straight to the server with a PUT. The avatar field then points at the
        // same path without its leading slash.
        HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/upload/user/shop.png").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(png.toByteArray());
        // 200 means the server kept the PNG, so the store screen can load it as the logo.
        assertEquals(200, put.getResponseCode());
        synchronized (server.state()) {
            user("13800138000").addProperty("avatar", "upload/user/shop.png");
        }
        loginBySms("13800138000");
        AboutStoreActivity store = Robolectric.buildActivity(AboutStoreActivity.class).setup().get();
        waitUntil("the store", () -> ((TextView) store.findViewById(R.id.tv_account_info_username)).getText().toString().equals("张三的小店"));
        // tv_in_price reads 1 for the first account and 0 for the second, each taken from that
        // account's seed data.
        assertEquals("1", ((TextView) store.findViewById(R.id.tv_in_price)).getText().toString());
        settle(); // the logo has come too
        loginBySms("13900139000");
        AboutStoreActivity other = Robolectric.buildActivity(AboutStoreActivity.class).setup().get();
        waitUntil("the other store", () -> ((TextView) other.findViewById(R.id.tv_account_info_username)).getText().toString().equals("139****9000的小店"));
        assertEquals("0", ((TextView) other.findViewById(R.id.tv_in_price)).getText().toString());
    }

    /** Opens a screen from the home page's header, as the home tab does. */
    private static <T extends Activity> T fromHome(MainTabActivity2 main, int button, Class<T> type) {
        // The header views exist only after the home page has loaded, so tapping at once could
        // find no button.
        waitUntil("the home page's header", () -> main.findViewById(button) != null);
        click(main, button);
        return next(main, type);
    }

    /** Opens the order of these goods the app's way: the statistics tab, my goods (我的货物), the goods' row. */
    private static ActivityController<DailiDetialActivity> myOrder(MainTabActivity2 main, String goods) {
        main.mTabHost.setCurrentTab(1);
        // Running the main looper's queued tasks lets the statistics tab build its views before
        // ll_shop is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.ll_shop);
        MyChoiceFragment mine = next(main, MyChoiceFragment.class);
        View root = mine.getWindow().getDecorView();
        RecyclerView rows = mine.findViewById(R.id.lv);
        // Each poll either finds the goods' text visible or scrolls the list 400 pixels further
        // and tries again.
        waitUntil("my goods", () -> {
            if (findVisible(root, goods) != null) return true;
            rows.scrollBy(0, 400); // down the list, as a person would
            return false;
        });
        tapText(root, goods);
        // The row starts the detail through an intent. Building the detail from that intent keeps
        // its extras, and returning the controller lets tests pause and resume it.
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(DailiDetialActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(DailiDetialActivity.class, detail).setup();
    }

    /** Picks the product name through the 品名 row: a search with no match, then a search and its one match. */
    private static void pickName(ToOdertActivity booking, String search, String name) {
        click(booking, R.id.ll_pingming);
        // The picker is started for a result. Robolectric does not hand results between activities
        // built on their own, so receiveResult below delivers it by hand.
        Intent asked = shadowOf(booking).getNextStartedActivityForResult().intent;
        ChooseprojectName names = Robolectric.buildActivity(ChooseprojectName.class, asked).setup().get();
        ListView list = names.findViewById(R.id.lv_addbankcard);
        // Five names are listed before any search is typed.
        waitUntil("the product names", () -> list.getAdapter().getCount() == 5);
        type(names, R.id.et_search, "柚木"); // no such name
        waitUntil("the empty view", () -> findVisible(names.getWindow().getDecorView(), "搜索无结果") != null);
        type(names, R.id.et_search, search);
        // The real search must narrow the list to exactly one visible match.
        waitUntil("the names with " + search, () -> list.getAdapter().getCount() == 1 && findVisible(list, name) != null);
        tapText(list, name);
        // Tapping the match sets the picker's result and finishes it. That result fills the
        // booking's 品名 row.
        assertTrue(names.isFinishing());
        shadowOf(booking).receiveResult(asked, shadowOf(names).getResultCode(), shadowOf(names).getResultIntent());
        assertEquals(name, ((TextView) booking.findViewById(R.id.tv_pingming)).getText().toString());
    }

    /** Opens the date picker of the row and confirms the date it offers (today). */
    private static void pickToday(Activity a, int row) {
        click(a, row);
        tapText(latestDialog().getWindow().getDecorView(), "确定");
    }

    /** Confirms on the stand-in's signing page, as the person does in the web view. */
    private static void confirm(String page) throws Exception {
        // Swaps /sign/page for /sign/confirm and keeps the query. With redirects off,
        // getResponseCode sends the request and stops at the first answer, which is not checked.
        HttpURLConnection c = (HttpURLConnection) new URL(page.replace("/sign/page", "/sign/confirm")).openConnection();
        c.setInstanceFollowRedirects(false);
        c.getResponseCode();
    }

    /** The signing page behind this way on the choosing page at this address, as the person taps it in the web view. */
    private static String chosen(String select, String way) throws Exception {
        String base = "http://127.0.0.1:" + server.port();
        HttpURLConnection c = (HttpURLConnection) new URL(select.replaceFirst("^https?://[^/]+", base)).openConnection();
        String html = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Finds an anchor with a single-quoted href followed directly by the way's text. way goes
        // into the pattern as it is, so it must hold no regex metacharacters.
        Matcher m = Pattern.compile("href='([^']*)'>" + way + "<").matcher(html);
        assertTrue(html, m.find());
        // The captured href is a path, so it is joined to the local base to give a full address.
        return base + m.group(1);
    }

    /** The list row that shows the text. */
    private static View row(View root, String text) {
        View v = find(root, text);
        // Walks up the parents until the view is a direct child of a RecyclerView. If no
        // RecyclerView holds the text, the walk reaches the view root, which is not a View, and
        // the cast throws.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
