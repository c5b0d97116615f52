/*
 * Exercises the app's bank-card screens end to end against the test server. Each test first logs
 * in by SMS code, then builds the screen under test with the extras its caller in the app would
 * pass, types into and taps its views, and waits for the app's asynchronous answers. Outcomes are
 * checked twice: on screen through the view-text helpers, and in the server's live user record
 * through cards and field. Those helpers and addCard all hold the server-state lock while they
 * read or change it.
 */
package cn.drarenia.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.drarenia.buy.Activity.AddBankCardBeforeFragment;
import cn.drarenia.buy.Activity.BankmanageFragment;
import cn.drarenia.buy.Activity.ChangBindBankFragment;
import cn.drarenia.buy.Activity.ChangebankcardFragment;
import cn.drarenia.buy.Activity.ChoosebankcardFragment2;
import cn.drarenia.buy.Activity.CommonWebViewActivity;
import cn.drarenia.buy.Activity.HuifuBindBankFragment;
import cn.drarenia.buy.Activity.MoreMoreActivity;
import cn.drarenia.buy.Activity.PayResultActivity;
import cn.drarenia.buy.Activity.RealNameRegist.ChangBankFinishActivity;
import cn.drarenia.buy.Activity.RechargeFragment;
import cn.drarenia.buy.Activity.ShuangqianBankmanageFragment;
import cn.drarenia.buy.Activity.SuNingBankmanageFragment;
import cn.drarenia.buy.Activity.UnBindBankFragment;
import cn.drarenia.buy.Activity.WithdrawFragment;
import cn.drarenia.buy.Activity.WithdrawFragment2;
import cn.drarenia.buy.netutils.PublicResources;

/** Bank cards: identity before adding, binding (HF), defaults, choosing, unbinding, the HF and RB cards. */
public class BankCardTest extends AppTest {

    /**
     * The default user's phone; most tests log in as this user, and addCard always adds to this
     * user's record.
     */
    private static final String ME = "13800138000";

    @Test
    public void identityAndDocumentTypeBeforeAddingACard() {
        // Only the login's side effect matters here; the card screen is built directly rather than
        // reached through the tabs.
        loginBySms(ME);
        AddBankCardBeforeFragment add = Robolectric.buildActivity(AddBankCardBeforeFragment.class).setup().get();
        View root = add.getWindow().getDecorView();
        // The document type arrives in a later answer, so the test waits for it before checking
        // the masked name and number shown beside it.
        waitUntil("the document type", () -> texts(root).contains("身份证"));
        assertTrue(texts(root).toString(), texts(root).containsAll(List.of("绑定银行卡", "张*", "110101****8515")));
        click(add, R.id.btn_choose);
        Intent web = shadowOf(add).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("支持银行", web.getStringExtra("title"));
        click(add, R.id.btn_add_bank_next);
        // The next button finishes this screen rather than starting another one that the test
        // would have to follow.
        assertTrue(add.isFinishing());
    }

    @Test
    public void bindTwoCardsToTheHfWallet() {
        // A second user, so that the HF list starts empty and the count after each binding is
        // exactly i + 1.
        loginBySms("13900139000");
        String[][] cards = {{"6222020200009876543", "中国工商银行"}, {"6217000010005555666", "中国建设银行"}};
        for (int i = 0; i < cards.length; i++) {
            // As RechargehuifuFragment opens it when no card is bound.
            HuifuBindBankFragment bind = Robolectric.buildActivity(HuifuBindBankFragment.class,
                    new Intent().putExtra("cardNo", "")).setup().get();
            // Each pass builds a fresh binding screen with an empty cardNo extra, then fills in
            // one card's number and bank.
            type(bind, R.id.et_bank_num, cards[i][0]);
            type(bind, R.id.et_bank_name, cards[i][1]);
            type(bind, R.id.et_bank_phone, "13900139000");
            // Only the first pass checks that asking for a code before an area is picked gives the
            // area notice instead.
            if (i == 0) {
                click(bind, R.id.btn_bind_short_msg);
                assertEquals("请选择开户地区", toast());
            }
            pickArea(bind, PublicResources.areaList);
            askCode(bind);
            type(bind, R.id.et_bindshort_msg, server.lastSmsCode("13900139000"));
            click(bind, R.id.btn_add_bank_next);
            // Both the success toast and the screen closing are required, so the count that
            // follows is read only after the binding is stored.
            waitUntil("the binding", () -> "绑定成功".equals(toast()) && bind.isFinishing());
            assertEquals(i + 1, cards("13900139000", "HF").size());
        }
        // The server keeps the cards in the order they were bound.
        assertEquals(List.of(cards[0][0], cards[1][0]), cards("13900139000", "HF"));
    }

    @Test
    public void viewCardsAndMakeOneTheDefault() {
        loginBySms(ME);
        // Card 9601 is added with neither default, so the two default clicks below have something
        // to change.
        addCard("9601", "6217000010009999000", "中国建设银行");
        BankmanageFragment first = manage("501", "6222020200001234567", "中国工商银行", "orange", "1", "1");
        View root1 = first.getWindow().getDecorView();
        waitUntil("the card detail", () -> texts(root1).contains("138****8000"));
        assertTrue(texts(root1).toString(), texts(root1).containsAll(List.of("张三", "中国工商银行储蓄卡", "4567")));
        // Card 501 is passed in as both the recharge and the withdrawal default, and for such a
        // card ll_all is expected hidden.
        assertEquals(View.GONE, first.findViewById(R.id.ll_all).getVisibility());

        BankmanageFragment second = manage("9601", "6217000010009999000", "中国建设银行", "blue", "0", "0");
        waitUntil("the card detail", () -> texts(second.getWindow().getDecorView()).contains("138****8000"));
        assertEquals(View.GONE, second.findViewById(R.id.tv_recharge).getVisibility());
        click(second, R.id.set_recharge);
        // tv_recharge only becomes visible once the server has accepted the new recharge default.
        waitUntil("the recharge default", () -> second.findViewById(R.id.tv_recharge).getVisibility() == View.VISIBLE);
        click(second, R.id.set_withdraw);
        waitUntil("the withdrawal default", () -> second.findViewById(R.id.ll_all).getVisibility() == View.GONE);
        // The two defaults are joined as recharge|withdraw, so a single assertion checks both:
        // 9601 now holds both defaults and 501 has lost both.
        assertEquals("1|1", field(ME, "9601", "rechargeDefault") + "|" + field(ME, "9601", "withdrawDefault"));
        assertEquals("0|0", field(ME, "501", "rechargeDefault") + "|" + field(ME, "501", "withdrawDefault"));
    }

    @Test
    @Config(qualifiers = "h1600dp") // a tall screen: every card of the list is shown at once
    public void pickOneOfMyCards() {
        loginBySms(ME);
        addCard("9602", "6228480000002222333", "中国农业银行");
        ChoosebankcardFragment2 choose = Robolectric.buildActivity(ChoosebankcardFragment2.class,
                new Intent().putExtra("come", "choose")).setup().get();
        View root = choose.getWindow().getDecorView();
        // Each row reads bank(first four **** **** last four); waiting for the added card's row
        // means the whole list has loaded.
        waitUntil("my cards", () -> texts(root).contains("中国农业银行(6228 **** **** 2333)"));
        assertTrue(texts(root).toString(), texts(root).contains("中国工商银行(6222 **** **** 4567)"));
        // In the "choose" mode none of the management texts shows in the list.
        assertTrue(texts(root).toString(), java.util.Collections.disjoint(texts(root), List.of("银行名称", "银行卡号", "解绑")));
        ((View) find(root, "中国农业银行(6228 **** **** 2333)").getParent()).findViewById(R.id.ll_bankinfo).performClick();
        // Picking a row sets result code 111 and returns the card number and its bid.
        assertEquals(111, shadowOf(choose).getResultCode());
        Intent picked = shadowOf(choose).getResultIntent();
        assertEquals("6228480000002222333", picked.getStringExtra("cardNo"));
        assertEquals("9602", picked.getStringExtra("bid"));
        assertTrue(choose.isFinishing());
    }

    @Test
    @Config(qualifiers = "h1600dp") // a tall screen: every card of the list is shown at once
    public void chooseTheCardOnTheRechargeAndWithdrawScreens() throws InterruptedException {
        MainTabActivity2 main = loginBySms(ME);
        addCard("9605", "6216610000001111222", "中国银行");
        // Each entry holds a row of the mine tab, the screen that row opens, and the text its
        // bankname view should show after the pick.
        Object[][] screens = {{13, RechargeFragment.class, "6216 **** **** 1222"}, {14, WithdrawFragment.class, "6216 **** **** 1222"},
                {15, WithdrawFragment2.class, "中国银行(6216 **** **** 1222)"}}; // 充值, 提现, 苏宁钱包提现
        for (Object[] s : screens) {
            main.mTabHost.setCurrentTab(2); // as openRow, keeping the screen's controller
            shadowOf(Looper.getMainLooper()).idle();
            ((ListView) main.findViewById(R.id.lv_account)).performItemClick(null, (int) s[0], (int) s[0]);
            // The screen is built from the intent the main screen recorded, and its controller is
            // kept so that it can be paused and resumed around the pick.
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) s[1], shadowOf(main).getNextStartedActivity()).setup();
            Activity w = c.get();
            // Each get call removes one recorded start, so the loop ends once both queues are
            // empty and the next start read is the one the button makes.
            while (shadowOf(w).getNextStartedActivity() != null || shadowOf(w).getNextStartedActivityForResult() != null) {
                // screens started before this one
            }
            // Waits until a masked card number is shown, then settles so that later answers cannot
            // overwrite the text checked next.
            waitUntil("the card on file", () -> ((TextView) w.findViewById(R.id.bankname)).getText().toString().contains(" **** **** "));
            settle();
            // The card on file at first is not the one added, so a 1222 shown later can only come
            // from the pick.
            assertTrue(!((TextView) w.findViewById(R.id.bankname)).getText().toString().contains("1222"));
            click(w, R.id.view_withdraw_add_bankcard);
            ShadowActivity.IntentForResult asked = shadowOf(w).getNextStartedActivityForResult();
            // Class name and request code go into one string, so a single assertion reports both
            // when either is wrong.
            assertEquals(ChoosebankcardFragment2.class.getName() + " 111", asked.intent.getComponent().getClassName() + " " + asked.requestCode);
            // Pausing before the chooser opens, then handing its result back and resuming, follows
            // the order Android uses when a chosen result returns.
            c.pause();
            ChoosebankcardFragment2 choose = Robolectric.buildActivity(ChoosebankcardFragment2.class, asked.intent).setup().get();
            View list = choose.getWindow().getDecorView();
            waitUntil("my cards", () -> texts(list).contains("中国银行(6216 **** **** 1222)"));
            tapText(list, "中国银行(6216 **** **** 1222)");
            assertTrue(choose.isFinishing());
            shadowOf(w).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
            c.resume();
            settle(); // the screen's own answers on resuming
            assertTrue(((TextView) w.findViewById(R.id.bankname)).getText().toString().contains((String) s[2]));
            JsonObject last;
            // Recharge needs an amount and an SMS code and opens a pay-result screen; both
            // withdrawal screens open a page for the result instead.
            if (w instanceof RechargeFragment) {
                type(w, R.id.et_recharge_amount, "100");
                askCode(w);
                type(w, R.id.et_bindshort_msg, server.lastSmsCode(ME));
                click(w, R.id.btn_submit_recharge);
                waitForNext(w, PayResultActivity.class);
                last = last(ME, "recharges");
            } else {
                type(w, R.id.et_withdraw_amount, "200");
                assertEquals(MoreMoreActivity.class.getName(), submitWithdrawal(w).getComponent().getClassName());
                last = last(ME, "withdrawals");
            }
            // Whichever path ran, the server's newest record must name the picked card 9605.
            assertEquals("9605", last.get("cardId").getAsString());
            // Finished so that its requests and screens do not mix with the next pass.
            w.finish();
        }
    }

    @Test
    public void unbindTwoCardsWithAnSmsCode() {
        loginBySms(ME);
        for (String[] c : new String[][]{{"9603", "6214830200004444555"}, {"9604", "6216610000006666777"}}) {
            addCard(c[0], c[1], "招商银行");
            // The bank name is passed as 银行, so the unbinding screen shows 银行(6214 **** **** 4555)
            // for card 6214830200004444555.
            BankmanageFragment manage = manage(c[0], c[1], "银行", "green", "0", "0");
            click(manage, R.id.tv_bank_unbind);
            UnBindBankFragment unbind = next(manage, UnBindBankFragment.class);
            // For 19-digit numbers substring(15) is the last four digits: 6214830200004444555
            // gives 6214 and 4555.
            assertTrue(texts(unbind.getWindow().getDecorView()).contains("银行(" + c[1].substring(0, 4) + " **** **** " + c[1].substring(15) + ")"));
            click(unbind, R.id.btn_add_bank_next);
            // Submitting before any code is entered only shows this notice.
            assertEquals("请输入短信验证码", toast());
            askCode(unbind);
            type(unbind, R.id.et_bindshort_msg, server.lastSmsCode(ME));
            click(unbind, R.id.btn_add_bank_next);
            // A successful unbinding closes both the unbinding screen and the manage screen that
            // opened it.
            waitUntil("the unbinding", () -> unbind.isFinishing() && manage.isFinishing());
            // Cards from addCard are on the YST channel, so that is where the unbound number must
            // be gone.
            assertTrue(!cards(ME, "YST").contains(c[1]));
        }
    }

    @Test
    public void viewChangeAndUnbindTheHfCard() {
        loginBySms(ME);
        // As EasyPay_ZijinDateActivity opens it for a bound card.
        ActivityController<ShuangqianBankmanageFragment> c = Robolectric.buildActivity(ShuangqianBankmanageFragment.class,
                new Intent().putExtra("from", "suning").putExtra("name", "张三").putExtra("cardNo", "6217000010001234567")
                        .putExtra("cardname", "中国建设银行")).setup();
        ShuangqianBankmanageFragment hf = c.get();
        View root = hf.getWindow().getDecorView();
        // The card number ends in 4567 and is shown as ****4567, with the phone masked beside it.
        waitUntil("the HF card", () -> texts(root).contains("****4567"));
        assertTrue(texts(root).toString(), texts(root).containsAll(List.of("中国建设银行", "138****8000")));

        click(hf, R.id.tv_bank_unbind);
        ChangBindBankFragment change = next(hf, ChangBindBankFragment.class);
        type(change, R.id.et_bank_num, "6214830200007777888");
        type(change, R.id.et_bank_name, "招商银行");
        type(change, R.id.et_bank_phone, ME);
        pickArea(change, PublicResources.areaList);
        askCode(change);
        type(change, R.id.et_bindshort_msg, server.lastSmsCode(ME));
        click(change, R.id.btn_add_bank_next);
        waitUntil("the change", () -> "更换成功".equals(toast()) && change.isFinishing());
        // The change replaces the HF card, so only the new number remains.
        assertEquals(List.of("6214830200007777888"), cards(ME, "HF"));
        // Pausing and resuming makes the screen fetch its card again, as returning to it from the
        // change screen would.
        c.pause().resume();
        waitUntil("the new HF card", () -> texts(root).contains("****7888"));

        click(hf, R.id.tv_bank_unbind2);
        // The unbinding asks for its code in a dialog; the first EditText in that dialog's tree
        // takes it.
        View dialog = latestDialog().getWindow().getDecorView();
        EditText code = editText(dialog);
        // The dialog reacts to the text itself, without a tap; the server refuses this code and
        // accepts the one set below, and the card count shows the refusal changed nothing.
        code.setText("654321");
        waitUntil("the refusal", () -> texts(dialog).contains("解绑失败"));
        assertEquals(1, cards(ME, "HF").size());
        code.setText("123456");
        waitUntil("the unbinding", () -> texts(dialog).contains("解绑成功"));
        assertEquals(List.of(), cards(ME, "HF"));
    }

    @Test
    public void viewTheRbCardAndReplaceItTwice() {
        // Row 19 of the mine tab opens the RB card screen.
        SuNingBankmanageFragment rb = openRow(loginBySms(ME), 19, SuNingBankmanageFragment.class);
        View root = rb.getWindow().getDecorView();
        waitUntil("the RB card", () -> texts(root).contains("1234"));
        assertTrue(texts(root).toString(), texts(root).containsAll(List.of("招商银行", "张三", "138****8000")));
        for (String no : new String[]{"6222020200003333444", "6217000010008888999"}) {
            click(rb, R.id.tv_bank_unbind);
            ChangebankcardFragment change = next(rb, ChangebankcardFragment.class);
            click(change, R.id.btn_bind_short_msg);
            // Asking for a code before a card number is typed only shows this notice.
            assertEquals("请输入完整银行卡号", toast());
            type(change, R.id.et_bank_num, no);
            type(change, R.id.et_id_num, ME);
            askCode(change);
            type(change, R.id.et_bindshort_msg, server.lastSmsCode(ME));
            click(change, R.id.btn_add_bank_next);
            waitUntil("the replacement", () -> "银行卡更换成功".equals(toast()) && change.isFinishing());
            ChangBankFinishActivity done = next(change, ChangBankFinishActivity.class);
            assertTrue(texts(done.getWindow().getDecorView()).contains("更改成功"));
            // Each replacement leaves exactly one RB card, the number just typed.
            assertEquals(List.of(no), cards(ME, "RB"));
        }
    }

    private static BankmanageFragment manage(String bid, String cardNo, String name, String color, String recha, String withd) {
        // The card arrives only through extras: bid, number, name, color and the two default flags
        // as "1" or "0"; the logo is left empty.
        return Robolectric.buildActivity(BankmanageFragment.class, new Intent().putExtra("bid", bid).putExtra("cardNo", cardNo)
                .putExtra("name", name).putExtra("logo", "").putExtra("color", color).putExtra("recha", recha)
                .putExtra("withd", withd)).setup().get();
    }

    /** Asks for the SMS code and waits for its notice (a notice of an earlier code is not taken for it). */
    private static void askCode(Activity a) {
        // Clearing the toasts first means the notice waited for below must come from this request.
        ShadowToast.reset();
        click(a, R.id.btn_bind_short_msg);
        waitUntil("the code", () -> "请注意查收短信".equals(toast()));
    }

    /** Picks the region the picker offers first (广东 东莞) once the region tree has loaded. */
    private static void pickArea(Activity a, List<?> regions) {
        waitUntil("the regions", () -> !regions.isEmpty());
        // The picker is recognized as a newly shown dialog by comparing it with whatever dialog
        // was latest before the tap.
        Dialog before = latestDialog();
        click(a, R.id.ll_area);
        waitUntil("the region picker", () -> latestDialog() != before && latestDialog().isShowing());
        Dialog d = latestDialog();
        // Confirming without touching the wheels keeps the first offered region.
        find(d.getWindow().getDecorView(), "确定").performClick();
        // Done only once the chosen region is written into tv_area.
        waitUntil("the region", () -> ((TextView) a.findViewById(R.id.tv_area)).getText().length() > 0);
    }

    /**
     * Depth-first: returns the first EditText met in child order, or null if the tree has none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText f = editText(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }


    /** A second legacy (YST) card of the seeded user, neither default. */
    private static void addCard(String id, String cardNo, String bank) {
        synchronized (server.state()) {
            JsonObject c = new JsonObject();
            // The record carries the legacy YST channel, the default user's phone and owner, and
            // "0" for both defaults.
            for (String[] kv : new String[][]{{"id", id}, {"channel", "YST"}, {"cardNo", cardNo}, {"bankName", bank}, {"logo_url", ""}, {"phone", ME}, {"owner", "张三"}, {"rechargeDefault", "0"}, {"withdrawDefault", "0"}}) {
                c.addProperty(kv[0], kv[1]);
            }
            // Added to the live user record, so the app's next request to the server already sees
            // the card.
            user(ME).getAsJsonArray("cards").add(c);
        }
    }

    /**
     * Card numbers of one channel in stored order; an empty list when the user has none on that
     * channel.
     */
    private static List<String> cards(String phone, String channel) {
        synchronized (server.state()) {
            List<String> out = new ArrayList<>();
            for (JsonElement e : user(phone).getAsJsonArray("cards")) {
                if (channel.equals(e.getAsJsonObject().get("channel").getAsString())) {
                    out.add(e.getAsJsonObject().get("cardNo").getAsString());
                }
            }
            return out;
        }
    }

    /**
     * The first card whose id matches decides the result; if that card lacks the key, get returns
     * null and getAsString fails.
     */
    private static String field(String phone, String id, String key) {
        synchronized (server.state()) {
            for (JsonElement e : user(phone).getAsJsonArray("cards")) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                    return e.getAsJsonObject().get(key).getAsString();
                }
            }
            // No card of the user has this id.
            return null;
        }
    }
}
