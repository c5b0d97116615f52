/*
 * Exercises the statistics tab and income calendar, custom and recommended report rules, messages
 * and notices, the activity centre, news search, feedback with an image upload, customer service
 * and the live camera list. Each test logs in or opens a screen directly, drives views by id,
 * visible text or raw touch events, then checks what is drawn, the toasts and dialogs, and the
 * JSON the test server recorded. Reads and writes of server.state() are done while holding that
 * object's monitor. A nested content provider serves one picture to the image picker, and private
 * helpers start activities, click by id, find views by type and simulate a pull gesture.
 */
package cn.drarenia.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import cn.drarenia.buy.Activity.AboutFeedBackFragment;
import cn.drarenia.buy.Activity.AboutFeedDetialFragment;
import cn.drarenia.buy.Activity.AboutFeedFinishFragment;
import cn.drarenia.buy.Activity.AboutZiXunActivity;
import cn.drarenia.buy.Activity.AboutZiXunActivity2;
import cn.drarenia.buy.Activity.CustomerServiceActivity;
import cn.drarenia.buy.Activity.EZRealPlayActivity;
import cn.drarenia.buy.Activity.HomepageNoticeActivity;
import cn.drarenia.buy.Activity.MyActionCenterActivity;
import cn.drarenia.buy.Activity.MyActivityActivity;
import cn.drarenia.buy.Activity.MyMessageFragment;
import cn.drarenia.buy.Activity.ReportManager_AddActivity2;
import cn.drarenia.buy.Activity.SettingFragment;
import cn.drarenia.buy.Activity.ZixunDetialActivity;
import cn.drarenia.buy.Activity.ZixunDetialActivity2;
import cn.drarenia.buy.Fragment.RevenueActivity;
import cn.drarenia.buy.Test.KefuManagerActivity;
import cn.drarenia.buy.calendar.ScheduleLayout;
import cn.drarenia.buy.calendar.ScheduleRecyclerView;
import cn.drarenia.buy.image.ImagesGridActivity;

/** Statistics, report rules, messages, news, feedback, customer service and video jobs. */
public class StatsTest extends AppTest {

    /**
     * Runs the same checks for a user with money and one held good and for an empty user; the
     * goods-held figure in the user's row picks which calendar branch is tested.
     */
    @Test
    public void showsFinanceStatisticsAndTheIncomeCalendar() {
        String month = java.time.LocalDate.now().getYear() + "年" + java.time.LocalDate.now().getMonthValue() + "月";
        // One month on from today; across December the year rolls, e.g. December 2024 gives
        // 2025年1月.
        java.time.LocalDate later = java.time.LocalDate.now().plusMonths(1);
        String nextMonth = later.getYear() + "年" + later.getMonthValue() + "月";
        // balance, deposit, agency fee, goods held
        String[][] users = {{"13800138000", "60000.00", "10000.00", "266.66", "1"}, {"13900139000", "0.00", "0.00", "0.00", "0"}};
        for (String[] u : users) {
            MainTabActivity2 main = loginBySms(u[0]);
            main.mTabHost.setCurrentTab(1);
            View root = main.getWindow().getDecorView();
            waitUntil("the statistics tab", () -> texts(root).containsAll(Arrays.asList("财务统计", month)));
            TextView balance = main.findViewById(R.id.tv_account), deposit = main.findViewById(R.id.tv_has_back), fee = main.findViewById(R.id.tv_no_back);
            // The money figures are only compared once the goods-held count shows the user's
            // value, taken as the sign the month's data has arrived.
            waitUntil("the month's figures", () -> texts(main.findViewById(R.id.tv_has_shop)).contains(u[4]));
            // Figures start masked; tapping the eye control is expected to reveal the three
            // values.
            assertEquals("****", balance.getText().toString());
            click(main, R.id.tv_eye);
            assertEquals(Arrays.asList(u[1], u[2], u[3]), Arrays.asList(balance.getText().toString(), deposit.getText().toString(), fee.getText().toString()));
            // The full text list is the failure message, so a failing run shows everything that
            // was on screen.
            assertTrue(texts(root).toString(), java.util.Collections.disjoint(texts(root), Arrays.asList("用户名", "日期", "展示")));
            // The month row: its caption between the two month controls, and the next month one tap away.
            View next = main.findViewById(R.id.rl_next);
            // The caption is looked up from the next-month control's parent, so the check fails if
            // the caption leaves that row.
            TextView caption = ((View) next.getParent()).findViewById(R.id.tv_head_title2);
            assertEquals(month, caption.getText().toString());
            assertTrue("the month row is cut", caption.getWidth() > 0 && onScreen(next));
            if (u[4].equals("1")) {
                next.performClick();
                waitUntil("the next month", () -> caption.getText().toString().equals(nextMonth));
                // The goods' payment that falls in next month marks its day; a tap there lists it below the grid.
                Calendar due = Calendar.getInstance();
                // payTime is read in epoch milliseconds while holding the state's monitor.
                synchronized (server.state()) {
                    due.setTimeInMillis(user(u[0]).getAsJsonArray("orders").get(0).getAsJsonObject().get("payTime").getAsLong());
                }
                // Moves the due date into next month, keeping its day; Calendar.MONTH is
                // zero-based, hence the minus one. E.g. due March 2024 (MONTH 2) and later April
                // 2024: 0*12 + 4 - 1 - 2 = 1 month added. Calendar.add clamps the day if the
                // target month is shorter.
                due.add(Calendar.MONTH, (later.getYear() - due.get(Calendar.YEAR)) * 12 + later.getMonthValue() - 1 - due.get(Calendar.MONTH));
                View grid = main.findViewById(R.id.mcvCalendar);
                Calendar first = (Calendar) due.clone();
                first.set(Calendar.DAY_OF_MONTH, 1);
                // DAY_OF_WEEK is 1 on Sunday, so a month starting on Wednesday (4) puts day 1 in
                // cell 3, and day 15 in cell 17, that is row 2, column 3.
                int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + due.get(Calendar.DAY_OF_MONTH) - 1; // rows start on a Sunday
                // Centre of that cell, taking seven columns and six rows across the grid view; on
                // a 700-pixel-wide grid, column 3 gives x = 3.5 * 100 = 350.
                float x = (cell % 7 + 0.5f) * grid.getWidth() / 7, y = (cell / 7 + 0.5f) * grid.getHeight() / 6;
                long t = SystemClock.uptimeMillis();
                // A down and an up at the same point, 50 ms apart, form a tap on that day.
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                ScheduleRecyclerView list = ((ScheduleLayout) main.findViewById(R.id.slSchedule)).getSchedulerRecyclerView();
                // %tF renders the Calendar as yyyy-MM-dd, and the list must hold exactly one row
                // carrying that date.
                waitUntil("the day's entry in the list", () -> list.getChildCount() == 1 && String.format("%tF", due).equals(
                        ((TextView) list.getChildAt(0).findViewById(R.id.tv_incomeDate)).getText().toString()));
                assertTrue("the day's entry is not drawn", onScreen(list.getChildAt(0).findViewById(R.id.tv_money)));
                assertTrue("the month's last row is cut", onScreen(grid));
            } else {
                // The empty user has no managing account, so the transfer control is expected to
                // raise the prompt dialog and the day list to show its empty state.
                click(main, R.id.tv_zhuanru);
                dialogWith("您暂未开通相应的管理账户，无法使用此功能，请您尽快前往开通");
                assertTrue("当日暂无记录 is not drawn", onScreen(main.findViewById(R.id.rlNoTask)));
            }

            // The calendar screen is also opened on its own while the same user stays logged in.
            RevenueActivity calendar = start(RevenueActivity.class, new Intent());
            View cal = calendar.getWindow().getDecorView();
            TextView has = calendar.findViewById(R.id.tv_has_back), due = calendar.findViewById(R.id.tv_no_back);
            // The received figure must read as digits, a dot and two decimals, e.g. 0.00, before
            // it is compared.
            waitUntil("the calendar's month", () -> texts(cal).contains(month) && has.getText().toString().matches("\\d+\\.\\d\\d"));
            if (u[4].equals("0")) {
                assertEquals(Arrays.asList("0.00", "0.00"), Arrays.asList(has.getText().toString(), due.getText().toString()));
            }
        }
    }

    /**
     * Adds two custom rules through the add screen, checks their summaries in the list, then
     * deletes one with a two-step swipe action and checks what the server kept.
     */
    @Test
    public void managesCustomReportRules() {
        loginBySms("13800138000");
        KefuManagerActivity list = start(KefuManagerActivity.class, new Intent());
        View root = list.getWindow().getDecorView();
        waitUntil("the empty list", () -> texts(root).contains("暂无报表"));
        // 通联 comes ticked.
        String[][] rules = {{"通联余额", "处理中", "可用余额"}, {"汇付充值", "汇付", "充值"}};
        for (String[] rule : rules) {
            click(list, R.id.btn_choose);
            ReportManager_AddActivity2 add = waitForNext(list, ReportManager_AddActivity2.class);
            // Only on the first pass is an empty submit tried, which must toast the name prompt.
            if (rule == rules[0]) {
                click(add, R.id.btn_submit);
                assertEquals("请输入规则名称", toast());
            }
            type(add, R.id.et_guize_name, rule[0]);
            tapText(add.getWindow().getDecorView(), rule[1]);
            tapText(add.getWindow().getDecorView(), rule[2]);
            click(add, R.id.btn_submit);
            waitUntil("the rule to be added", add::isFinishing);
            // The list started the add screen for a result; Robolectric does not deliver it on its
            // own, so the started intent is taken and the add screen's result code and data are
            // handed back by hand.
            Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
            shadowOf(list).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            waitUntil("the rule in the list", () -> texts(root).contains(rule[0]));
        }
        // The list shows channels and types in its own wording joined by 、; ticking 汇付 on top of
        // the preset 通联 is expected to read 汇付、通联.
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("汇付、通联", "RECHARGE", "通联", "balance、processing")));
        View row = findVisible(root, "通联余额");
        // Climbs from the label to the ListView's direct child, the row that holds the swipe
        // layout.
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        View delete = ((cn.drarenia.buy.view.SwipeLayout) row.findViewById(R.id.rootview2)).getBackView();
        // The first tap only relabels the back view as 确认删除; the second tap deletes.
        delete.performClick();
        assertEquals("确认删除", ((TextView) row.findViewById(R.id.tv_dele)).getText().toString());
        delete.performClick();
        waitUntil("the rule to be deleted", () -> !texts(root).contains("通联余额") && texts(root).contains("汇付充值"));
        synchronized (server.state()) {
            com.google.gson.JsonArray stats = user("13800138000").getAsJsonArray("stats");
            assertEquals(1, stats.size());
            assertEquals("汇付充值", stats.get(0).getAsJsonObject().get("name").getAsString());
            // The remaining rule's bankType array is compared as exact JSON, order included.
            assertEquals("[\"HF\",\"YST\"]", stats.get(0).getAsJsonObject().get("bankType").toString());
        }
    }

    /**
     * Opens the recommended rules, confirms with nothing ticked, then ticks two rules and checks
     * both are stored.
     */
    @Test
    public void addsRecommendedReportRules() {
        loginBySms("13900139000");
        KefuManagerActivity list = start(KefuManagerActivity.class, new Intent());
        View root = list.getWindow().getDecorView();
        waitUntil("the empty list", () -> texts(root).contains("暂无报表"));
        click(list, R.id.btn_choose);
        ReportManager_AddActivity2 add = waitForNext(list, ReportManager_AddActivity2.class);
        View page = add.getWindow().getDecorView();
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("推荐规则", "全部账户余额", "各管理账户可用余额合计", "确认添加")));
        // Nothing ticked: the screen closes and adds nothing.
        click(add, R.id.tv_btn);
        assertTrue(add.isFinishing() && shadowOf(add).getResultIntent() == null);
        // The first start request is taken off the queue so the next
        // getNextStartedActivityForResult returns the second opening of the add screen.
        shadowOf(list).getNextStartedActivityForResult();
        click(list, R.id.btn_choose);
        ReportManager_AddActivity2 again = waitForNext(list, ReportManager_AddActivity2.class);
        String[] rules = {"全部账户余额", "汇付账户余额"};
        for (int i = 0; i < rules.length; i++) {
            ((androidx.recyclerview.widget.RecyclerView) again.findViewById(R.id.lv_person)).scrollToPosition(i);
            String rule = rules[i];
            waitUntil("the row " + rule, () -> findVisible(again.getWindow().getDecorView(), rule) != null);
            ((View) findVisible(again.getWindow().getDecorView(), rule).getParent()).findViewById(R.id.rb_choose).performClick();
        }
        click(again, R.id.tv_btn);
        waitUntil("the rules to be added", again::isFinishing);
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        waitUntil("the rules in the list", () -> texts(root).containsAll(Arrays.asList("全部账户余额", "汇付账户余额", "汇付")));
        synchronized (server.state()) {
            com.google.gson.JsonArray stats = user("13900139000").getAsJsonArray("stats");
            assertEquals(2, stats.size());
            // The two stored rules are expected to carry systemId 1 and 2, in the order they were
            // ticked.
            assertEquals(Arrays.asList("1", "2"), Arrays.asList(stats.get(0).getAsJsonObject().get("systemId").getAsString(),
                    stats.get(1).getAsJsonObject().get("systemId").getAsString()));
        }
    }

    @Test
    public void readsMessagesAndNotices() {
        HomepageNoticeActivity notices = openRow(loginBySms("13800138000"), 2, HomepageNoticeActivity.class);
        View root = notices.getWindow().getDecorView();
        waitUntil("the categories", () -> texts(root).containsAll(Arrays.asList("系统消息", "系统维护通知", "活动事件", "五一代理费加息活动", "平台公告")));
        tapText(root, "系统消息");
        MyMessageFragment system = next(notices, MyMessageFragment.class);
        waitUntil("the system messages", () -> texts(system.getWindow().getDecorView()).containsAll(Arrays.asList("欢迎使用示例商城", "系统维护通知")));
        // The notices screen's own root is tapped again, so both categories are opened from that
        // screen.
        tapText(root, "活动事件");
        MyActivityActivity events = next(notices, MyActivityActivity.class);
        waitUntil("the events", () -> texts(events.getWindow().getDecorView()).containsAll(Arrays.asList("活动事件", "五一代理费加息活动", "活动期间代理费上浮0.5%。")));
        synchronized (server.state()) {
            com.google.gson.JsonArray read = user("13800138000").getAsJsonArray("readMessages");
            // JsonArray.contains compares JsonPrimitive values, so the ids must be stored as the
            // strings 1 to 3, not as numbers.
            for (String id : new String[]{"1", "2", "3"}) {
                assertTrue(read.toString(), read.contains(new com.google.gson.JsonPrimitive(id)));
            }
        }
    }

    @Test
    public void opensTheActivityCentre() {
        loginBySms("13800138000");
        MyActionCenterActivity centre = start(MyActionCenterActivity.class, new Intent());
        View root = centre.getWindow().getDecorView();
        waitUntil("the activity messages on open", () -> texts(root).containsAll(Arrays.asList("系统维护通知", "每件赚¥本周六凌晨2点至4点系统维护。")));
        RecyclerView rows = centre.findViewById(R.id.lv);
        // The count before the pull is kept so the refresh is checked to neither add duplicates
        // nor drop rows.
        int shown = rows.getAdapter().getItemCount();
        pull(centre.findViewById(R.id.listview_my_message));
        waitUntil("the refreshed messages", () -> rows.getAdapter().getItemCount() == shown);
        click(centre, R.id.iv_ymzx);
        dialogWith("即将前往“示例优选”").findViewById(R.id.btn_ok).performClick();
        // The OK tap posts its work to the main looper, so the looper is run before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您未安装微信不能拉起小程序", toast());
    }

    @Test
    public void readsAndSearchesTheNews() throws InterruptedException {
        AboutZiXunActivity news = start(AboutZiXunActivity.class, new Intent());
        View root = news.getWindow().getDecorView();
        waitUntil("the news list", () -> texts(root).containsAll(Arrays.asList("今年一季度红木进口量同比增长", "来源：示例资讯 | 2024-04-02")));
        tapText(root, "今年一季度红木进口量同比增长");
        ZixunDetialActivity detail = next(news, ZixunDetialActivity.class);
        View page = detail.getWindow().getDecorView();
        waitUntil("the article", () -> texts(page).containsAll(Arrays.asList("今年一季度红木进口量同比增长", "东莞木材市场周报")));
        tapText(page, "东莞木材市场周报");
        ZixunDetialActivity2 following = next(detail, ZixunDetialActivity2.class);
        waitUntil("the next article", () -> texts(following.getWindow().getDecorView()).containsAll(Arrays.asList("东莞木材市场周报", "新手必读：如何预约代理商品")));

        // Clicks through the news list's own view tree, as the detail screens now sit on top of
        // it.
        clickId(root, R.id.ll_serch);
        AboutZiXunActivity2 search = next(news, AboutZiXunActivity2.class);
        click(search, R.id.tv_search2);
        assertEquals("请输入关键词", toast());
        type(search, R.id.et_search2, "红木");
        click(search, R.id.tv_search2);
        // Searched at once: the screen's own first load, posted for 200 ms after it opened, goes out after it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        View found = search.getWindow().getDecorView();
        waitUntil("the search result", () -> texts(found).contains("今年一季度红木进口量同比增长"));
        // After everything settles the match must appear exactly once, so the delayed first load
        // has not added a second copy.
        settle();
        assertEquals(1, java.util.Collections.frequency(texts(found), "今年一季度红木进口量同比增长"));
        assertTrue(!texts(found).contains("东莞木材市场周报"));
    }

    @Test
    public void sendsFeedbackWithATypeARemarkAndImages() throws Exception {
        SettingFragment setting = openRow(loginBySms("13800138000"), 1, SettingFragment.class);
        // The first tap is followed by waiting for the static feedback types and OSS client to be
        // filled; only the second tap is expected to open the feedback screen.
        click(setting, R.id.setting_back);
        waitUntil("the feedback types and OSS", () -> cn.drarenia.buy.netutils.PublicResources.oss != null
                && cn.drarenia.buy.netutils.PublicResources.FEEDBACKLIST.size() > 0);
        click(setting, R.id.setting_back);
        AboutFeedBackFragment feedback = next(setting, AboutFeedBackFragment.class);
        View root = feedback.getWindow().getDecorView();
        click(feedback, R.id.btn_send);
        assertEquals("请输入反馈信息", toast());
        type(feedback, R.id.edt_content, "希望增加夜间模式");
        click(feedback, R.id.btn_send);
        assertEquals("请选择问题类型", toast()); // and nothing is sent: the server keeps this one feedback only
        tapText(root, "产品建议");
        click(feedback, R.id.btn_send);
        waitUntil("the feedback to be sent", feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());

        // No screen of the app opens the detail form (its caller is not part of it): started as that would.
        AboutFeedDetialFragment detail = start(AboutFeedDetialFragment.class, new Intent().putExtra("id", "1").putExtra("name", "功能异常"));
        type(detail, R.id.et_now_phone, "提现页面打不开");
        // A real 20 by 20 JPEG is written to the app's files directory so the picker and upload
        // have a file to read.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // path is static, so it has to be set before the provider answers its first query.
        Photos.path = photo.getPath();
        // Registers the provider under the authority media, the authority MediaStore URIs use, so
        // the picker's image queries reach it.
        Robolectric.setupContentProvider(Photos.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES);
        tapText(detail.getWindow().getDecorView(), "+ 添加图片");
        ImagesGridActivity picker = next(detail, ImagesGridActivity.class);
        android.widget.GridView grid = find(picker.getWindow().getDecorView(), android.widget.GridView.class);
        // The item listener is called for position 0, the only picture, with no view.
        grid.performItemClick(null, 0, 0);
        // The button counts picks against a limit of five, so one pick reads 完成(1/5).
        tapText(picker.getWindow().getDecorView(), "完成(1/5)");
        // The detail screen is handed only the picker's result code, with no data intent.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), null);
        click(detail, R.id.btn_send);
        AboutFeedFinishFragment done = waitForNext(detail, AboutFeedFinishFragment.class);
        synchronized (server.state()) {
            com.google.gson.JsonArray sent = user("13800138000").getAsJsonArray("feedback");
            assertEquals(2, sent.size());
            com.google.gson.JsonObject first = sent.get(0).getAsJsonObject(), second = sent.get(1).getAsJsonObject();
            assertEquals(Arrays.asList("希望增加夜间模式", "产品建议"), Arrays.asList(first.get("content").getAsString(), first.get("type_name").getAsString()));
            assertEquals(Arrays.asList("功能异常", "功能异常", "提现页面打不开"), Arrays.asList(second.get("content").getAsString(),
                    second.get("type_name").getAsString(), second.get("remark").getAsString()));
            // images is stored as a JSON string holding an array; its first key must be the tail
            // of some file name the server received.
            String key = com.google.gson.JsonParser.parseString(second.get("images").getAsString()).getAsJsonArray().get(0).getAsString();
            assertTrue(key, server.state().files.keySet().stream().anyMatch(f -> f.endsWith(key)));
        }
        click(done, R.id.btn_send);
        assertTrue(done.isFinishing());
    }

    @Test
    public void callsOrChatsWithCustomerService() {
        CustomerServiceActivity service = start(CustomerServiceActivity.class, new Intent());
        click(service, R.id.tv_phone);
        // Without the phone permission the first tap only shows the rationale dialog; after
        // granting, the second tap starts the dial intent.
        dialogWith("需要获取拨打电话的权限，以便继续操作");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        click(service, R.id.tv_phone);
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getData().toString());
        click(service, R.id.ll_kefu);
        assertEquals("在线客服暂不可用", toast());
    }

    @Test
    public void showsTheLiveCameras() {
        loginBySms("13800138000");
        synchronized (server.state()) {
            // A second camera is added to the server config before the screen opens, so the list
            // must show both entries.
            server.state().config.getAsJsonArray("cameras").add(com.google.gson.JsonParser.parseString(
                    "{\"realtimeurl\":\"rtsp://127.0.0.1/2\",\"realtimeImg\":\"\",\"realtimetitle\":\"广州二号仓\"}"));
        }
        EZRealPlayActivity live = start(EZRealPlayActivity.class, new Intent());
        View root = live.getWindow().getDecorView();
        waitUntil("the cameras", () -> texts(root).containsAll(Arrays.asList("东莞一号仓", "广州二号仓")));
        tapText(root, "广州二号仓");
        // Tapping the added rtsp entry is expected to end in the path error toast.
        assertEquals("视频路径异常", toast());
    }

    /**
     * Points the intent at the given activity and drives it through create, start and resume with
     * setup; extras already on the intent are kept.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }


    /**
     * Clicks by id within any view tree rather than an activity, then runs the main looper's
     * queued work so the click's effects show.
     */
    private static void clickId(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The device's photo collection: one picture. */
    public static class Photos extends ContentProvider {
        /**
         * Returned as the DATA column of every query; null until a test sets it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Drags a finger down over the view, as a person pulls a list to refresh it. */
    private static void pull(View v) {
        // All events share down time t; the moves run from y 100 to 1000 in steps of 50, nineteen
        // events each stamped y ms after the down, and the up comes at t + 1100. The down is at y
        // 50, so the first move already travels 50 pixels.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 1000; y += 50) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
        // Runs the main looper so a refresh started by the gesture gets going before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
