package cn.drarenia.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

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
import cn.drarenia.buy.Activity.MyDingdanlistActivity;
import cn.drarenia.buy.Activity.OrderActivity;
import cn.drarenia.buy.Activity.OrderlistActivity;
import cn.drarenia.buy.Activity.RealNameRegist.HetongResultActivity;
import cn.drarenia.buy.Activity.RealNameRegist.OpenAuthenticationActivity;
import cn.drarenia.buy.Activity.RealNameRegist.RookieActivity;
import cn.drarenia.buy.Activity.RealNameRegist.ToOdertActivity;
import cn.drarenia.buy.Activity.RealName_JoinActivity;
import cn.drarenia.buy.Activity.RealName_JoinActivity2;
import cn.drarenia.buy.Test.PageFragment2;
import cn.drarenia.buy.Test.PageFragment3;
import cn.drarenia.buy.Test.PageFragment4;
import cn.drarenia.buy.netutils.PublicResources;

/** Becoming an agent, contracts, reservations and agency orders. */
public class AgentTest extends AppTest {

    @Test
    public void checklistThenJoinRequestWaitsForReview() {
        // an agent with every step done leaves the checklist for the gesture set-up
        login("13800138000");
        RealName_JoinActivity agent = Robolectric.buildActivity(RealName_JoinActivity.class).setup().get();
        waitUntil("the agent's steps", () -> texts(agent.findViewById(R.id.view_contract)).contains("已开通"));
        later(300);
        next(agent, CreateGestureActivity.class);

        // a user with nothing verified reaches it from the intro: the steps wait, the account needs real-name first
        login("13900139000");
        synchronized (server.state()) {
            JsonObject u = user("13900139000");
            u.addProperty("authStatus", "INIT");
            u.addProperty("agentStatus", "1001");
            u.addProperty("contractStatus", "0");
            u.getAsJsonObject("wallets").getAsJsonObject("HF").addProperty("open", "0");
        }
        OpenAuthenticationActivity intro = Robolectric.buildActivity(OpenAuthenticationActivity.class).setup().get();
        click(intro, R.id.tv_to_shengqing);
        ActivityController<RealName_JoinActivity> c = Robolectric.buildActivity(RealName_JoinActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup();
        RealName_JoinActivity join = c.get();
        waitUntil("the steps", () -> texts(join.findViewById(R.id.tv_title)).contains("Hi，139****9000欢迎加入云木屋！"));
        assertEquals("[实名认证, 去认证]", texts(join.findViewById(R.id.view_realname)).toString());
        assertEquals("[管理账户, 去开通]", texts(join.findViewById(R.id.view_account)).toString());
        click(join, R.id.view_account);
        assertEquals("请先完成实名认证", toast());

        synchronized (server.state()) {
            JsonObject u = user("13900139000");
            u.addProperty("authStatus", "PASSED");
            u.addProperty("contractStatus", "1");
            u.getAsJsonObject("wallets").getAsJsonObject("HF").addProperty("open", "1");
            server.state().config.addProperty("autoApproveAgents", false);
        }
        c.pause().resume();
        waitUntil("the steps done", () -> texts(join.findViewById(R.id.view_realname)).contains("已认证"));
        click(join, R.id.tv_join);
        HetongResultActivity result = waitForNext(join, HetongResultActivity.class);
        waitUntil("the review state", () -> texts(result.findViewById(R.id.tv_result1)).contains("审核中"));
        synchronized (server.state()) {
            assertEquals("1002", user("13900139000").get("agentStatus").getAsString());
            user("13900139000").addProperty("agentStatus", "1");
        }
        click(result, R.id.tv_reset);
        waitUntil("the approval", () -> texts(result.findViewById(R.id.tv_result1)).contains("审核成功"));
        later(1000);
        assertEquals(3, next(result, MainTabActivity2.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void olderFlowCreatesAndSignsTheAgencyContract() {
        login("13800138000");
        RealName_JoinActivity2 agent = Robolectric.buildActivity(RealName_JoinActivity2.class).setup().get();
        waitUntil("the agent's status", () -> texts(agent.findViewById(R.id.view_shiming)).contains("已认证"));
        later(300);
        next(agent, CreateGestureActivity.class);

        login("13900139000");
        synchronized (server.state()) {
            JsonObject u = user("13900139000");
            u.addProperty("authStatus", "PASSED");
            u.addProperty("agentStatus", "1001");
            u.addProperty("contractStatus", "0");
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

    @Test
    public void introAndNewcomerGuide() {
        RookieActivity guide = Robolectric.buildActivity(RookieActivity.class).setup().get();
        List<String> shown = texts(guide.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("新手指引", "1.云木屋是什么？", "3.怎么成为代理商？")));
        PublicResources.LOGIN_SUCCESS = false;
        OpenAuthenticationActivity intro = Robolectric.buildActivity(OpenAuthenticationActivity.class).setup().get();
        click(intro, R.id.tv_to_shengqing);
        next(intro, LoginActivity.class);
    }

    @Test
    public void bookTwoReservations() {
        login("13800138000");
        ToOdertActivity fixed = booking();
        click(fixed, R.id.btn_person_login);
        assertEquals("请选择固定期间", toast());
        click(fixed, R.id.ll_qijain);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("3个月", ((TextView) fixed.findViewById(R.id.tv_choose_qijian)).getText().toString());
        pickToday(fixed, R.id.ll_begin_time_zhizhao);
        pickToday(fixed, R.id.ll_end_time_zhizhao);
        click(fixed, R.id.btn_person_login);
        waitUntil("the first booking", fixed::isFinishing);
        assertEquals("提交成功", toast());

        ToOdertActivity range = booking();
        GridView deposits = range.findViewById(R.id.gv_jiank);
        deposits.performItemClick(null, 3, 3);
        type(range, R.id.tv_price, "25000");
        click(range, R.id.tv_longtime_zhizhao);
        click(range, R.id.ll_qijain_small);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        click(range, R.id.ll_qijain_big);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        pickToday(range, R.id.ll_begin_time_zhizhao);
        pickToday(range, R.id.ll_end_time_zhizhao);
        click(range, R.id.btn_person_login);
        waitUntil("the second booking", range::isFinishing);
        synchronized (server.state()) {
            JsonArray b = user("13800138000").getAsJsonArray("bookings");
            JsonObject first = b.get(b.size() - 2).getAsJsonObject(), second = b.get(b.size() - 1).getAsJsonObject();
            assertEquals("1000.00|1|3|3", first.get("deposit").getAsString() + "|" + first.get("periodType").getAsString() + "|"
                    + first.get("periodMin").getAsString() + "|" + first.get("periodMax").getAsString());
            assertEquals("25000.00|2|1|6", second.get("deposit").getAsString() + "|" + second.get("periodType").getAsString() + "|"
                    + second.get("periodMin").getAsString() + "|" + second.get("periodMax").getAsString());
        }
    }

    @Test
    public void listReservationsAndCancelOne() {
        login("13900139000");
        synchronized (server.state()) {
            JsonArray b = user("13900139000").getAsJsonArray("bookings");
            long now = System.currentTimeMillis() / 1000;
            for (String[] x : new String[][]{{"B1", "缅甸花梨", "1000", "1"}, {"B2", "老挝红酸枝", "5000", "2"}}) {
                b.add(JsonParser.parseString("{orderNumber:" + x[0] + ",woodName:" + x[1] + ",deposit:" + x[2] + ",periodType:" + x[3]
                        + ",periodMin:3,periodMax:6,status:'0',startTime:" + now + ",endTime:" + now + "}"));
            }
        }
        OrderlistActivity list = Robolectric.buildActivity(OrderlistActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        waitUntil("the reservations", () -> texts(root).contains("老挝红酸枝"));
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("¥5000", "3个月~6个月", "预约中")));
        row(root, "老挝红酸枝").findViewById(R.id.tv_cancel).performClick();
        latestDialog().findViewById(R.id.btn_know).performClick();
        waitUntil("the cancellation", () -> "取消提交成功".equals(toast()));
        waitUntil("the next row", () -> texts(root).containsAll(Arrays.asList("缅甸花梨", "¥1000", "6个月")) && !texts(root).contains("老挝红酸枝"));
        synchronized (server.state()) {
            JsonArray b = user("13900139000").getAsJsonArray("bookings");
            assertEquals("0", b.get(b.size() - 2).getAsJsonObject().get("status").getAsString());
            assertEquals("5", b.get(b.size() - 1).getAsJsonObject().get("status").getAsString());
        }
    }

    @Test
    public void reserveExclusiveGoodsOnTheReservationScreen() {
        login("13800138000");
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        waitUntil("the goods", () -> texts(root).containsAll(Arrays.asList("缅甸花梨原木 A级", "老挝红酸枝板材 专属")));
        ((ViewPager) screen.findViewById(R.id.bannerViewPager)).setCurrentItem(2);
        later(300);
        TextView reserve = screen.findViewById(R.id.tv_appointment);
        assertEquals("立即解锁", reserve.getText().toString());
        reserve.performClick();
        Dialog code = latestDialog();
        ViewGroup boxes = code.findViewById(R.id.pc_date);
        EditText input = (EditText) boxes.getChildAt(boxes.getChildCount() - 1);
        input.setText("123456");
        code.findViewById(R.id.btn_ok).performClick();
        later(100);
        assertEquals("专属码不正确，请确认后重新输入", toast());
        input.setText("888888");
        code.findViewById(R.id.btn_ok).performClick();
        later(100);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("老挝红酸枝板材 专属", "5000份")));
        latestDialog().findViewById(R.id.btn_know).performClick();
        waitForNext(screen, MoreMoreActivity.class);
        synchronized (server.state()) {
            JsonArray orders = user("13800138000").getAsJsonArray("orders");
            JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
            assertEquals("2|5000.00|1", o.get("productId").getAsString() + "|" + o.get("deposit").getAsString() + "|" + o.get("payStatus").getAsString());
        }
    }

    @Test
    public void openContractServiceThenSignAndViewTheOrderContract() throws Exception {
        login("13800138000");
        String orderId;
        synchronized (server.state()) {
            JsonObject u = user("13800138000"), o = u.getAsJsonArray("orders").get(0).getAsJsonObject();
            u.addProperty("ssqStatus", "0");
            o.addProperty("contractSignStatus", "0");
            orderId = o.get("orderId").getAsString();
        }
        ActivityController<DailiDetialActivity> c = Robolectric.buildActivity(DailiDetialActivity.class, new Intent()
                .putExtra("bid", orderId).putExtra("ctype", "HF").putExtra("id", orderId).putExtra("detailId", "1")).setup();
        DailiDetialActivity detail = c.get();
        waitUntil("the order", () -> "签署合同".equals(((TextView) detail.findViewById(R.id.btn_choose)).getText().toString()));
        click(detail, R.id.btn_choose);
        waitUntil("the e-contract dialog", () -> latestDialog() != null && latestDialog().findViewById(R.id.btn_know) != null);
        latestDialog().findViewById(R.id.btn_know).performClick();
        AboutHetongFragment service = next(detail, AboutHetongFragment.class);
        waitUntil("the service state", () -> "开通电子合同服务".equals(((Button) service.findViewById(R.id.btn_begin)).getText().toString()));
        synchronized (server.state()) {
            assertEquals(orderId, user("13800138000").get("ssqRecordId").getAsString());
        }
        click(service, R.id.btn_begin);
        waitUntil("the registration", () -> "申请CA证书".equals(((Button) service.findViewById(R.id.btn_begin)).getText().toString()));
        click(service, R.id.btn_begin);
        waitUntil("the certificate", () -> "完成开通".equals(((Button) service.findViewById(R.id.btn_begin)).getText().toString()));
        later(1000);
        assertTrue(service.isFinishing());

        click(detail, R.id.btn_choose);
        HTWebViewActivity2 sign = waitForNext(detail, HTWebViewActivity2.class);
        assertEquals("签署合同", ((TextView) sign.findViewById(R.id.tv_head_title)).getText().toString());
        String url = shadowOf((WebView) sign.findViewById(R.id.wv_about)).getLastLoadedUrl();
        assertTrue(url, url.contains("/sign/page?type=order"));
        HttpURLConnection confirm = (HttpURLConnection) new URL(url.replace("/sign/page", "/sign/confirm")).openConnection();
        confirm.setInstanceFollowRedirects(false);
        assertEquals(302, confirm.getResponseCode());
        c.pause().resume();
        waitUntil("the signed order", () -> "查看合同".equals(((TextView) detail.findViewById(R.id.btn_choose)).getText().toString()));
        click(detail, R.id.btn_choose);
        CommonWebViewActivity view = waitForNext(detail, CommonWebViewActivity.class);
        assertEquals("查看合同", view.getIntent().getStringExtra("title"));
        assertTrue(view.getIntent().getStringExtra("url").contains("/contract/view?id="));
    }

    @Test
    public void renewSealAuthorisation() throws Exception {
        login("13800138000");
        String orderId;
        synchronized (server.state()) {
            JsonObject u = user("13800138000");
            u.addProperty("msignExpire", System.currentTimeMillis() + 5 * 86400000L);
            orderId = u.getAsJsonArray("orders").get(0).getAsJsonObject().get("orderId").getAsString();
        }
        ActivityController<DailiDetialActivity> c = Robolectric.buildActivity(DailiDetialActivity.class, new Intent()
                .putExtra("bid", orderId).putExtra("ctype", "HF").putExtra("id", orderId).putExtra("detailId", "1")).setup();
        DailiDetialActivity detail = c.get();
        waitUntil("the expiry banner", () -> ((TextView) detail.findViewById(R.id.tv_info)).getText().toString().startsWith("木签签印章授权于"));
        click(detail, R.id.ll_info);
        HTWebViewActivity2 seal = waitForNext(detail, HTWebViewActivity2.class);
        assertEquals("电子合同服务", ((TextView) seal.findViewById(R.id.tv_head_title)).getText().toString());
        String url = seal.getIntent().getStringExtra("url");
        String page = url.substring(url.indexOf("pdjurl=") + 7);
        assertTrue(page, page.contains("/sign/page?type=seal"));
        ((HttpURLConnection) new URL(page.replace("/sign/page", "/sign/confirm")).openConnection()).getResponseCode();
        PublicResources.CHANG_HETONG = true;
        c.pause().resume();
        later(300);
        waitUntil("the banner gone", () -> detail.findViewById(R.id.ll_info).getVisibility() == View.GONE);
    }

    @Test
    public void orderStockRevenueAndTraceability() {
        login("13800138000");
        String orderId;
        synchronized (server.state()) {
            orderId = user("13800138000").getAsJsonArray("orders").get(0).getAsJsonObject().get("orderId").getAsString();
        }
        DailiDetialActivity detail = Robolectric.buildActivity(DailiDetialActivity.class, new Intent()
                .putExtra("bid", orderId).putExtra("ctype", "HF").putExtra("id", orderId).putExtra("detailId", "1")).setup().get();
        waitUntil("the order", () -> "查看".equals(((TextView) detail.findViewById(R.id.tv_mingxi)).getText().toString()));
        assertEquals("缅甸花梨原木 A级", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        click(detail, R.id.tv_genzong);
        PageFragment2 stock = next(detail, PageFragment2.class);
        waitUntil("the stock records", () -> texts(stock.getWindow().getDecorView()).contains("第1/6期代理费已结算"));
        click(detail, R.id.tv_mingxi);
        PageFragment3 shares = next(detail, PageFragment3.class);
        waitUntil("the revenue shares", () -> texts(shares.getWindow().getDecorView()).toString().contains("已到账"));
        detail.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PageFragment4("1")).commitNow();
        waitUntil("the traceability records", () -> texts(detail.getWindow().getDecorView()).contains("DG-2024-0001"));
    }

    @Test
    public void agentRecordsOfTwoGoods() {
        login("13800138000");
        DaililistActivity first = Robolectric.buildActivity(DaililistActivity.class,
                new Intent().putExtra("product_id", "1").putExtra("storeType", "1")).setup().get();
        waitUntil("the records", () -> texts(first.getWindow().getDecorView()).contains("138****8000"));
        DaililistActivity second = Robolectric.buildActivity(DaililistActivity.class,
                new Intent().putExtra("product_id", "3").putExtra("storeType", "1")).setup().get();
        waitUntil("no records", () -> second.findViewById(R.id.message_no_record_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void commissionOrdersThenOneOrderAndItsNumber() {
        login("13800138000");
        MyDingdanlistActivity list = Robolectric.buildActivity(MyDingdanlistActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        waitUntil("the commission orders", () -> texts(root).containsAll(Arrays.asList("缅甸花梨原木 A级", "老挝红酸枝板材 专属")));
        ((TabLayout) list.findViewById(R.id.tablayout)).getTabAt(2).select();
        waitUntil("the orders to settle", () -> !texts(root).contains("缅甸花梨原木 A级") && texts(root).contains("老挝红酸枝板材 专属"));
        type(list, R.id.et_search, "花梨");
        click(list, R.id.tv_cancle);
        waitUntil("no match", () -> !texts(root).contains("老挝红酸枝板材 专属"));
        ((TabLayout) list.findViewById(R.id.tablayout)).getTabAt(0).select();
        waitUntil("the search result", () -> texts(root).contains("缅甸花梨原木 A级"));
        tap(root, "缅甸花梨原木 A级");
        DingdanDateActivity order = next(list, DingdanDateActivity.class);
        waitUntil("the order", () -> ((TextView) order.findViewById(R.id.dingdan_bh)).getText().toString().equals("CM202404010001"));
        assertEquals("264.00", ((TextView) order.findViewById(R.id.tv_dlf)).getText().toString());
        click(order, R.id.dingdan_fz);
        assertEquals("订单编号已复制", toast());
        ClipboardManager cm = (ClipboardManager) order.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CM202404010001", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void storeHeaderOfTwoAgents() {
        login("13800138000");
        AboutStoreActivity store = Robolectric.buildActivity(AboutStoreActivity.class).setup().get();
        waitUntil("the store", () -> ((TextView) store.findViewById(R.id.tv_account_info_username)).getText().toString().equals("张三的小店"));
        assertEquals("1", ((TextView) store.findViewById(R.id.tv_in_price)).getText().toString());
        login("13900139000");
        AboutStoreActivity other = Robolectric.buildActivity(AboutStoreActivity.class).setup().get();
        waitUntil("the other store", () -> ((TextView) other.findViewById(R.id.tv_account_info_username)).getText().toString().equals("139****9000的小店"));
        assertEquals("0", ((TextView) other.findViewById(R.id.tv_in_price)).getText().toString());
    }

    /** Logs in afresh: the code of an earlier login must not be taken for the new one. */
    private static void login(String phone) {
        synchronized (server.state()) {
            server.state().lastSms.remove(phone);
        }
        loginBySms(phone);
    }

    private static ToOdertActivity booking() {
        ToOdertActivity a = Robolectric.buildActivity(ToOdertActivity.class).setup().get();
        waitUntil("the deposit options", () -> ((GridView) a.findViewById(R.id.gv_jiank)).getAdapter().getCount() == 4);
        return a;
    }

    /** Opens the date picker of the row and confirms the date it offers (today). */
    private static void pickToday(Activity a, int row) {
        click(a, row);
        tap(latestDialog().getWindow().getDecorView(), "确定");
    }

    /** Clicks the text's nearest ancestor that listens for clicks. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row that shows the text. */
    private static View row(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }


    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
