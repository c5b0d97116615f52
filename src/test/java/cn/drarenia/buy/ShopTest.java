/*
 * Drives the app's shopping screens under Robolectric against the in-process test server. Each
 * test logs in, seeds or changes the server's state while holding its lock, opens a screen, and
 * polls until the expected rows or texts appear. The ticking helper advances the main looper's
 * clock between polls. Rows are read both from the views and from the adapters' items, so rows off
 * screen still count. Reflection reaches private members: the server's order factory and the web
 * page's JavaScript bridge. A config change that other tests would see is reset in a finally
 * block.
 */
package cn.drarenia.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.smtt.export.external.interfaces.JsResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.drarenia.buy.Activity.AboutSearchActivity2;
import cn.drarenia.buy.Activity.AdvancedPlayActivity2;
import cn.drarenia.buy.Activity.ChooseBale_shopActivity;
import cn.drarenia.buy.Activity.MyGaoYongActivity;
import cn.drarenia.buy.Activity.MyYouXuanActivity;
import cn.drarenia.buy.Activity.MoreMoreActivity;
import cn.drarenia.buy.Activity.MyChoiceFragment;
import cn.drarenia.buy.Activity.MyObligationFragment;
import cn.drarenia.buy.Activity.MySpecsActivity;
import cn.drarenia.buy.Activity.OrderFragment1;
import cn.drarenia.buy.Activity.SearchActivity;
import cn.drarenia.buy.Activity.Supply_detailActivity;
import cn.drarenia.buy.Adapter.BuyAdapter2;
import cn.drarenia.buy.Adapter.ChoiceAdapter;
import cn.drarenia.buy.Adapter.ObligationAdapter;
import cn.drarenia.buy.Adapter.OrderAdapter2;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.Fragment.next.FragmentItem2;
import cn.drarenia.buy.Fragment.next.FragmentItem6;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.ShopBean;
import server.State;

/** Home, goods cards, reservations, the queue and the pay page, specifications, search, collections, recommended goods, pending orders. */
public class ShopTest extends AppTest {

    /**
     * The first constant names goods that take a deposit, the second the goods that are not yet
     * open. Order lists are checked against these titles.
     */
    private static final String GOODS = "缅甸花梨原木 A级", NO_DEPOSIT = "北美白橡木 即将开放";

    @Test
    public void homeShowsQuotesSeeksAndGoodsAndOpensGoodsCards() {
        MainTabActivity2 main = loginBySms("13800138000");
        View root = main.getWindow().getDecorView();
        waitUntil("the home page", () -> texts(root).containsAll(List.of("缅甸花梨", "¥15000.00", "求购缅甸花梨原木50方", "北美白橡木 即将开放"))
                && card(main, "老挝红酸枝板材 专属") != null);
        // No placeholder words on the home tab, and a goods card begins with its name.
        assertTrue(texts(root).toString(), Collections.disjoint(texts(root), List.of("名称", "标签", "订金", "入口")));
        assertEquals("缅甸花梨原木 A级", texts(card(main, "缅甸花梨原木 A级")).get(0));
        ListView quotes = main.findViewById(R.id.gv_home);
        // The quote's list is copied before its row is bound again. The comparison below then
        // fails if binding reorders the bean's list in place.
        ActBean quote = (ActBean) quotes.getAdapter().getItem(0);
        List<ShopBean> prices = new ArrayList<>(quote.list);
        quotes.getAdapter().getView(0, null, quotes); // the row bound again, as when it scrolls back
        assertEquals("the quote's price history keeps its order", prices, quote.list);
        // A null code means no exclusive-code dialog is expected for these goods.
        AdvancedPlayActivity2 open = openGoods(main, "缅甸花梨原木 A级", null);
        assertEquals("1", open.getIntent().getStringExtra("bid"));
        // The price centre's prompt shows over the home page, and after the next login over the new one.
        priceCentrePrompt(main).cancel();
        MainTabActivity2 next = loginBySms("13800138000");
        // ownedBy is expected to tie the prompt to the new home page, not to the earlier one from
        // the first login.
        assertTrue("the prompt over the new home page", ownedBy(priceCentrePrompt(next), next));
    }

    /** Taps the home page's price centre (木材报价) and returns the prompt that shows. */
    private static Dialog priceCentrePrompt(MainTabActivity2 main) {
        // The price centre view appears only once the home page has loaded, so it is waited for
        // before the click.
        waitUntil("the price centre", () -> main.findViewById(R.id.ll_jiage) != null);
        click(main, R.id.ll_jiage);
        return dialogWith("即将打开“木材报价中心”小程序");
    }

    @Test
    public void reserveGoodsThroughTheQueueLeaveItThenPayOnThePayPage() throws Exception {
        MainTabActivity2 main = loginBySms("13800138000");
        AdvancedPlayActivity2 goods = openGoods(main, "老挝红酸枝板材 专属", "888888");
        assertEquals("2", goods.getIntent().getStringExtra("bid"));
        assertEquals("888888", goods.getIntent().getStringExtra("real_password"));
        View root = goods.getWindow().getDecorView();
        // A one-element array lets the lambda below keep the intent it captured.
        Intent[] asked = new Intent[1];
        // The specification button is clicked again on each poll until the started intent carries
        // the expected product id, which shows the goods detail has loaded.
        ticking("the goods detail", () -> {
            click(goods, R.id.tv_guige);
            asked[0] = shadowOf(goods).getNextStartedActivity();
            return "E1002".equals(asked[0].getStringExtra("encryptAgencyProductId"));
        });
        // The specifications screen is built from the captured intent by hand, since Robolectric
        // only records started activities and does not launch them.
        MySpecsActivity specs = Robolectric.buildActivity(MySpecsActivity.class, asked[0]).setup().get();
        ticking("the specifications", () -> texts(specs.getWindow().getDecorView()).contains("厚5cm 宽30cm"));
        // After one tap on the agreement row, the reservation below is refused with the toast. The
        // second tap restores agreement before the real reservation.
        click(goods, R.id.layout_agree);
        click(goods, R.id.tv_appointment);
        assertEquals("请阅读并同意签署《交易合同》", toast());
        click(goods, R.id.layout_agree);
        // queueLength lives in the shared server config, so the finally block resets it to 0
        // whether or not the steps inside fail.
        try {
            synchronized (server.state()) {
                // With queueLength at 2, the reservation shows the queue dialog, and the test
                // leaves the queue from there.
                server.state().config.addProperty("queueLength", 2);
            }
            // The deposit of 10000 typed here is the amount the pay page is checked for at the
            // end.
            type(goods, R.id.to_price, "10000");
            click(goods, R.id.tv_appointment);
            tap(dialogWith("老挝红酸枝板材 专属").findViewById(R.id.btn_know));
            ticking("the queue", () -> isShowing("排队中"));
            tap(dialogWith("排队中").findViewById(R.id.btn_ok));
            tap(dialogWith("排队中").findViewById(R.id.btn_sure));
            // Leaving the queue has to close the dialog and also empty the server's queue; the
            // assertion below checks that no order was created for these goods.
            ticking("leaving the queue", () -> !isShowing("排队中") && server.state().queue.isEmpty());
            assertNull(order("2"));
            synchronized (server.state()) {
                // With queueLength at 1, the next reservation reaches its turn, which the test
                // sees as a started activity.
                server.state().config.addProperty("queueLength", 1);
            }

            click(goods, R.id.tv_appointment);
            tap(dialogWith("老挝红酸枝板材 专属").findViewById(R.id.btn_know));
            ticking("the turn in the queue", () -> shadowOf(goods).peekNextStartedActivity() != null);
        } finally {
            synchronized (server.state()) {
                server.state().config.addProperty("queueLength", 0);
            }
        }
        next(goods, MoreMoreActivity.class);
        // Reaching the pay page leaves the order with payStatus "1".
        assertEquals("1", order("2").get("payStatus").getAsString());
        // The pay page is fetched straight from the server through the URL the fragment exposes,
        // not from the web view.
        String page = get(MoreMoreWebViewFragment.URL);
        assertTrue(page, page.contains("支付订金 ¥10000"));
    }

    @Test
    public void searchPurchaseRequestsBySupplyAndOpenOne() {
        MainTabActivity2 main = loginBySms("13800138000");
        waitUntil("the home page", () -> texts(main.getWindow().getDecorView()).contains("求购白橡木板材100方"));
        click(main, R.id.ll_serch);
        SearchActivity search = next(main, SearchActivity.class);
        View list = search.getWindow().getDecorView();
        RecyclerView rows = search.findViewById(R.id.lv);
        ticking("the purchase requests", () -> texts(list).contains("求购缅甸花梨原木50方") && rows.getAdapter().getItemCount() == 3);
        // Opening the area filter, picking the entry at position 1 and confirming should narrow
        // the three requests to one.
        click(search, R.id.ll_caital_all1);
        GridView places = search.findViewById(R.id.lv_my);
        places.performItemClick(null, 1, 1);
        click(search, R.id.btn_sure);
        ticking("the requests from 老挝", () -> texts(list).contains("求购红酸枝板材20方") && rows.getAdapter().getItemCount() == 1);
        tapText(list, "求购红酸枝板材20方");
        Supply_detailActivity detail = next(search, Supply_detailActivity.class);
        ticking("the request detail", () -> texts(detail.getWindow().getDecorView()).containsAll(List.of("求购红酸枝板材20方", "厚5cm，干燥处理")));
        click(detail, R.id.tv_pay);
        // The contact dialog shows the phone number masked, not in full.
        assertTrue(texts(dialogWith("板材批发").getWindow().getDecorView()).contains("136****6000"));

        click(search, R.id.ll_caital_gained3);
        AboutSearchActivity2 supply = next(search, AboutSearchActivity2.class);
        View found = supply.getWindow().getDecorView();
        RecyclerView supplies = supply.findViewById(R.id.lv);
        ticking("the first load", () -> supplies.getAdapter().getItemCount() > 1); // before a person could type
        type(supply, R.id.et_search2, "白橡木");
        ticking("the supply search", () -> texts(found).contains("求购白橡木板材100方") && supplies.getAdapter().getItemCount() == 1);
    }

    @Test
    public void payOneAndCancelAnotherPendingOrder() throws Exception {
        MainTabActivity2 main = loginBySms("13800138000");
        // The first two orders are on the goods at index 2, the ones not yet open. The order on
        // index 0 gives the deposit tab a row.
        JsonObject first = pendingOrder(2, "1000"), second = pendingOrder(2, "2000");
        pendingOrder(0, "3000");
        synchronized (server.state()) {
            // Changing a field of a server order needs the lock, as every edit of server state
            // does.
            pendingOrder(2, "500").addProperty("expireTime", 0L); // expired: cancelled
        }
        MyObligationFragment pending = openRow(main, 5, MyObligationFragment.class);
        View root = pending.getWindow().getDecorView();
        RecyclerView rows = pending.findViewById(R.id.lv);
        ticking("the pending orders of goods with a deposit", () -> titles(rows).contains(GOODS) && !titles(rows).contains(NO_DEPOSIT));
        tap(root.findViewById(R.id.tv_no_ding));
        // Three orders have no deposit: first, second and the expired one.
        ticking("those of goods without", () -> titles(rows).equals(Collections.nCopies(3, NO_DEPOSIT)));
        tap(root.findViewById(R.id.iv_invest_to_gain));
        // This filter drops the expired order, leaving first and second.
        ticking("those not cancelled", () -> titles(rows).equals(Collections.nCopies(2, NO_DEPOSIT)));
        // Each row shows its expiry as the server's epoch milliseconds formatted to the minute.
        assertTrue(texts(rows).toString(), texts(rows).containsAll(List.of("失效时间：" + time("yyyy-MM-dd HH:mm", first, "expireTime"),
                "失效时间：" + time("yyyy-MM-dd HH:mm", second, "expireTime"))));
        // findViewById returns the first matching view in the tree. Here that is the cancel button
        // of second's row, which the assertion below checks is cancelled.
        tap(root.findViewById(R.id.btn_is_cancel));
        tap(dialogWith("您确定需要取消订单吗？").findViewById(R.id.btn_ok));
        ticking("the cancelled order", () -> "取消订单提交成功".equals(toast()));
        assertEquals("CANCEL", second.get("status").getAsString());

        // The remaining pay button belongs to first, so the pay page must show its deposit of
        // 1000.
        tap(root.findViewById(R.id.btn_begin));
        MoreMoreActivity pay = waitForNext(pending, MoreMoreActivity.class);
        String page = get(MoreMoreWebViewFragment.URL);
        assertTrue(page, page.contains("支付订金 ¥1000"));
        // the page's alert is answered, and the page bridge shows the page's messages
        boolean[] answered = {false};
        // The chrome client's alert handler is called directly. The JsResult records whether the
        // app confirmed the alert.
        MoreMoreWebViewFragment.webView.getWebChromeClient().onJsAlert(MoreMoreWebViewFragment.webView, MoreMoreWebViewFragment.URL, "请确认支付", new JsResult() {
            public void confirm() {
                answered[0] = true;
            }

            public void cancel() {
            }
        });
        assertTrue("the page's alert is answered", answered[0]);
        // The bridge registered under "local_obj" is taken from the system web view's shadow. Its
        // methods are called by reflection, since its class is not referenced here.
        Object bridge = shadowOf(systemWebView(MoreMoreWebViewFragment.webView)).getJavascriptInterface("local_obj");
        Method show = bridge.getClass().getMethod("showInfoFromJs", String.class), source = bridge.getClass().getMethod("showSource", String.class);
        show.setAccessible(true);
        source.setAccessible(true);
        show.invoke(bridge, "正在支付");
        assertEquals("正在支付", toast());
        // showSource takes the value of the hidden Message input. The main looper has to be idled
        // before its toast can be read.
        source.invoke(bridge, "<head><input id=\"Message\" name=\"Message\" value=\"余额不足\" type=\"hidden\"></head>");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("余额不足", toast());
        // get returns the redirect target of the confirm address. Handing that to
        // shouldOverrideUrlLoading acts as the page navigating there, which should open the goods
        // list and set payStatus to "2".
        String back = get(server("/pay/confirm?orderNumber=" + first.get("orderNumber").getAsString()));
        MoreMoreWebViewFragment.webView.getWebViewClient().shouldOverrideUrlLoading(MoreMoreWebViewFragment.webView, back);
        MyChoiceFragment mine = waitForNext(pay, MyChoiceFragment.class);
        assertEquals("2", first.get("payStatus").getAsString());
        RecyclerView goods = mine.findViewById(R.id.lv);
        ticking("my goods with a deposit", () -> titles(goods).contains(GOODS) && !titles(goods).contains(NO_DEPOSIT));
        tap(mine.findViewById(R.id.tv_no_ding));
        ticking("my goods without", () -> titles(goods).equals(Collections.nCopies(3, NO_DEPOSIT)));
        tap(mine.findViewById(R.id.iv_invest_gained));
        ticking("the one in effect", () -> titles(goods).equals(List.of(NO_DEPOSIT)));
        // The payment time is shown to the second, unlike the expiry time, which is shown to the
        // minute.
        assertTrue(texts(goods).toString(), texts(goods).contains("下单时间：" + time("yyyy-MM-dd HH:mm:ss", first, "payTime")));

        OrderFragment1 all = openRow(main, 6, OrderFragment1.class); // 全部待收取
        RecyclerView orders = all.findViewById(R.id.lv);
        // The count must match the server's orders array for this user, whatever earlier steps
        // added to it.
        ticking("all my orders", () -> ((OrderAdapter2) orders.getAdapter()).getAdapterItemCount() == user("13800138000").getAsJsonArray("orders").size()
                && texts(orders).contains("李四"));
        for (int i = 0; i < orders.getChildCount(); i++) { // each card lists its order's one item
            assertEquals(1, ((ListView) orders.getChildAt(i).findViewById(R.id.lv_img)).getAdapter().getCount());
        }
    }

    @Test
    public void collectionsSearchCancelOneThenTheRest() {
        MainTabActivity2 main = loginBySms("13800138000");
        JsonArray saved;
        synchronized (server.state()) {
            saved = new JsonArray();
            // Three collected goods, ids 1 to 3, are seeded under the lock.
            for (String id : new String[]{"1", "2", "3"}) saved.add(id);
            user("13800138000").add("collections", saved);
        }
        ChooseBale_shopActivity mine = openRow(main, 4, ChooseBale_shopActivity.class); // 我的收藏
        View root = mine.getWindow().getDecorView();
        RecyclerView rows = mine.findViewById(R.id.lv_person);
        ticking("the collections", () -> texts(root).contains("缅甸花梨原木 A级") && rows.getAdapter().getItemCount() == 3);
        type(mine, R.id.et_search3, "红酸枝");
        click(mine, R.id.tv_search);
        ticking("the search", () -> rows.getAdapter().getItemCount() == 1);
        type(mine, R.id.et_search3, "");
        ticking("all again", () -> rows.getAdapter().getItemCount() == 3);
        // saved is the array placed in the server's user record, so its size follows the server's
        // removals as long as the server edits it in place.
        tap(rows.getChildAt(0).findViewById(R.id.tv_dele));
        ticking("the cancelled one", () -> saved.size() == 2 && rows.getAdapter().getItemCount() == 2);
        // Committing in choose mode with nothing selected gives the toast instead of removing
        // anything.
        click(mine, R.id.btn_choose);
        click(mine, R.id.btn_commit);
        assertEquals("请先选择", toast());
        click(mine, R.id.rb_choose_all);
        ticking("all ticked", () -> ((ToggleButton) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rb_choose)).isChecked());
        tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rb_choose)); // one unticked, then the select-all row ticks them all again
        click(mine, R.id.ll_check);
        click(mine, R.id.btn_commit);
        ticking("the rest cancelled", () -> saved.size() == 0);
    }

    @Test
    public void recommendedAndBestSellers() {
        MainTabActivity2 main = loginBySms("13800138000");
        MyGaoYongActivity hot = openRow(main, 7, MyGaoYongActivity.class);
        RecyclerView hotRows = hot.findViewById(R.id.lv);
        // Recommended goods show per-item earnings, and exactly two rows are expected.
        ticking("the recommended goods", () -> texts(hot.getWindow().getDecorView()).contains("每件赚¥960") && hotRows.getAdapter().getItemCount() == 2);
        tapText(hot.getWindow().getDecorView(), GOODS);
        // Opening a recommended card shows that goods' price, term and minimum deposit.
        assertEquals("¥1200000|6个月|1000元起", terms(next(hot, AdvancedPlayActivity2.class)));
        MyYouXuanActivity best = openRow(main, 8, MyYouXuanActivity.class);
        RecyclerView bestRows = best.findViewById(R.id.lv);
        ticking("the best sellers", () -> texts(best.getWindow().getDecorView()).contains("缅甸花梨原木 A级") && bestRows.getAdapter().getItemCount() == 2);
        tapText(best.getWindow().getDecorView(), "北美白橡木 即将开放");
        AdvancedPlayActivity2 goods = next(best, AdvancedPlayActivity2.class);
        // The best-seller card passes its channel and payment mode to the goods page as extras.
        assertEquals("YST", goods.getIntent().getStringExtra("channel_type"));
        assertEquals("0", goods.getIntent().getStringExtra("payment_mode"));
        assertEquals("¥300000|3个月|1000元起", terms(goods));
        ticking("the YST balance", () -> ((TextView) goods.findViewById(R.id.tv_can_use)).getText().toString().equals("￥ 8000.00"));

        // offline the best sellers hide behind the no-network view, and come back with the network
        ActivityController<MyYouXuanActivity> again = Robolectric.buildActivity(MyYouXuanActivity.class, best.getIntent()).setup();
        RecyclerView againRows = again.get().findViewById(R.id.lv);
        ticking("the best sellers again", () -> againRows.getAdapter().getItemCount() == 2);
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the offline check.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        again.pause().resume();
        assertEquals(View.GONE, again.get().findViewById(R.id.listview_my_message).getVisibility());
        shadowOf(net).setActiveNetworkInfo(online);
        again.pause().resume();
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.listview_my_message).getVisibility());
    }

    @Test
    public void filterTheGoodsList() {
        MainTabActivity2 main = loginBySms("13800138000");
        // The goods list fragment is added straight into the content view. commitNow makes its
        // view exist before the next line reads it.
        FragmentItem2 goods = new FragmentItem2();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, goods).commitNow();
        View root = goods.getView();
        RecyclerView rows = root.findViewById(R.id.lv);
        ticking("the goods list", () -> shown(rows).size() == 3);
        android.widget.ListView options = root.findViewById(R.id.lv_my);
        tap(root.findViewById(R.id.ll_caital_all1));
        // Option position 2 picks goods without a deposit, and option 1 later picks those with
        // one.
        options.performItemClick(null, 2, 0);
        ticking("the goods without deposit", () -> shown(rows).equals(List.of("北美白橡木 即将开放")) && texts(rows).contains("北美白橡木 即将开放"));
        View row = rows.getChildAt(0); // a card that showed goods with a deposit, bound again
        assertEquals("50000|50000", ((TextView) row.findViewById(R.id.tv_money)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_ding)).getText());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_top2).getVisibility());
        tap(root.findViewById(R.id.ll_caital_all1));
        options.performItemClick(null, 1, 0);
        ticking("the goods with deposit", () -> shown(rows).equals(List.of("老挝红酸枝板材 专属", "缅甸花梨原木 A级")));
        assertEquals("有订金", ((TextView) root.findViewById(R.id.iv_caital_all1)).getText().toString());
        // This tab narrows the deposit goods to the one that needs an exclusive code.
        tap(root.findViewById(R.id.rb3));
        ticking("the goods with a code", () -> shown(rows).equals(List.of("老挝红酸枝板材 专属")));
    }

    // ---- helpers ----

    /** An unpaid order of 13800138000 on these goods (2: the goods not yet open), as a reservation leaves it. */
    private static JsonObject pendingOrder(int goods, String deposit) throws Exception {
        // createOrder is private on State, so reflection is used to reach it. It is called under
        // the lock with the user, the product at the given index, the deposit as a BigDecimal and
        // the channel "YST".
        Method create = State.class.getDeclaredMethod("createOrder", JsonObject.class, JsonObject.class, BigDecimal.class, String.class);
        create.setAccessible(true);
        synchronized (server.state()) {
            // products.get throws if the index is out of range.
            return (JsonObject) create.invoke(server.state(), user("13800138000"), server.state().products.get(goods).getAsJsonObject(), new BigDecimal(deposit), "YST");
        }
    }

    /** The titles of the goods list's rows. */
    private static List<String> shown(RecyclerView rows) {
        List<String> out = new java.util.ArrayList<>();
        // Titles are read from the BuyAdapter2 items, not from the views, so rows not laid out
        // still count.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) out.add(((BuyAdapter2) rows.getAdapter()).getItem(i).getTitle());
        return out;
    }

    /** The titles of an order list's rows. */
    private static List<String> titles(RecyclerView rows) {
        RecyclerView.Adapter<?> a = rows.getAdapter();
        List<String> out = new java.util.ArrayList<>();
        // Only ObligationAdapter and ChoiceAdapter are handled; any other adapter fails the cast.
        for (int i = 0; i < ((BaseRecyclerAdapter<?>) a).getAdapterItemCount(); i++) {
            out.add((a instanceof ObligationAdapter ? ((ObligationAdapter) a).getItem(i) : ((ChoiceAdapter) a).getItem(i)).getTitle());
        }
        return out;
    }

    /** An order's time (epoch milliseconds on the server) as its row shows it. */
    private static String time(String pattern, JsonObject order, String field) {
        synchronized (server.state()) {
            // SimpleDateFormat uses the default time zone, as a row formatting the same
            // milliseconds would. The lock is held because the order object belongs to the server
            // state.
            return new SimpleDateFormat(pattern).format(new Date(order.get(field).getAsLong()));
        }
    }

    /** The goods page's price, term and minimum deposit, as its starter gave them. */
    private static String terms(AdvancedPlayActivity2 goods) {
        // The minimum deposit is read from the field's hint, not its text, since the field starts
        // empty.
        return ((TextView) goods.findViewById(R.id.shop_price)).getText() + "|" + ((TextView) goods.findViewById(R.id.tv_discount)).getText()
                + "|" + ((TextView) goods.findViewById(R.id.to_price)).getHint();
    }

    /** The latest order of 13800138000 on these goods, or null. */
    private static JsonObject order(String productId) {
        synchronized (server.state()) {
            JsonObject found = null;
            // Each match overwrites the last, so the latest order is the last one in the array.
            // With no match the result is null.
            for (JsonElement o : user("13800138000").getAsJsonArray("orders")) {
                if (o.getAsJsonObject().get("productId").getAsString().equals(productId)) found = o.getAsJsonObject();
            }
            return found;
        }
    }

    /** The home banner's card of the goods with this title. */
    private static View card(MainTabActivity2 main, String title) {
        return card(main.getSupportFragmentManager(), title);
    }

    /**
     * The search is depth-first through child fragment managers. It visits only added fragments
     * and returns the first card whose title matches.
     */
    private static View card(FragmentManager fm, String title) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof FragmentItem6 && f.getView() != null
                    && title.equals(((TextView) f.getView().findViewById(R.id.act_title)).getText().toString())) {
                return f.getView();
            }
            View v = f.isAdded() ? card(f.getChildFragmentManager(), title) : null;
            if (v != null) return v;
        }
        return null;
    }

    /** Taps the goods card on the home banner, giving the exclusive code (a wrong one first) where asked. */
    private static AdvancedPlayActivity2 openGoods(MainTabActivity2 main, String title, String code) {
        // The card appears only after the home banner loads, so it is waited for and then looked
        // up again.
        waitUntil("the goods card " + title, () -> card(main, title) != null);
        View card = card(main, title);
        tap(card.findViewById(R.id.ll_center));
        if (code != null) {
            Dialog d = dialogWith("该商品为专属商品，输入专属码才能查看");
            // The code input is taken as the last child of the code container.
            EditText input = (EditText) ((ViewGroup) d.findViewById(R.id.pc_date)).getChildAt(
                    ((ViewGroup) d.findViewById(R.id.pc_date)).getChildCount() - 1);
            // A wrong code goes in first, to check the rejection toast, before the real one is
            // entered in the same field.
            input.setText("123456");
            tap(d.findViewById(R.id.btn_ok));
            assertEquals("专属码不正确，请确认后重新输入", toast());
            input.setText(code);
            tap(d.findViewById(R.id.btn_ok));
        }
        return next(main, AdvancedPlayActivity2.class);
    }

    /** Waits while the main looper's clock runs on (timers, delayed posts). */
    private static void ticking(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The condition runs under the server state's lock, so checks that read server objects
            // see one consistent state.
            synchronized (server.state()) {
                return condition.getAsBoolean();
            }
        });
    }

    private static boolean isShowing(String text) {
        // Dialogs once shown stay in this list after dismissal, so each is also checked for
        // isShowing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return true;
        }
        return false;
    }

    private static void tap(View v) {
        v.performClick();
        // Idling after the click runs whatever the click posted to the main looper before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String server(String path) {
        return "http://127.0.0.1:" + server.port() + path;
    }

    /** The page at this address as a browser would fetch it; a redirect gives its target. */
    private static String get(String url) throws Exception {
        // The scheme and host are swapped for the local server, and the path is kept. Redirects
        // are not followed, so any 3xx response returns its Location header instead of a body.
        HttpURLConnection c = (HttpURLConnection) new URL(url.replaceFirst("^https?://[^/]+", server(""))).openConnection();
        c.setInstanceFollowRedirects(false);
        if (c.getResponseCode() / 100 == 3) return c.getHeaderField("Location");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
