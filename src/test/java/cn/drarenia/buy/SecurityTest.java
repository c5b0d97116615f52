/*
 * Robolectric tests that drive the app's security screens end to end: gesture lock creation,
 * unlock and removal, login and payment passwords, and the login and fund-account phones. Each
 * test signs in through the real LoginActivity with an SMS code. It then moves between screens by
 * clicks and typed text, and checks the texts and toasts shown, the intents started, the
 * SharedPreferences files Gestlock, mima and acc_info, and the user record the test server holds.
 * The app keeps one queue of started screens, so login and open empty it first; the next screen a
 * test inspects is then the one just started. Async steps are awaited by until, which advances the
 * main looper's clock between polls.
 */
package cn.drarenia.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.drarenia.buy.Activity.ChangePhoneFragment;
import cn.drarenia.buy.Activity.ChangePhoneFragment2;
import cn.drarenia.buy.Activity.ChangePhone_chooseFragment;
import cn.drarenia.buy.Activity.ChangePwdFragment;
import cn.drarenia.buy.Activity.ChangePwdFragment2;
import cn.drarenia.buy.Activity.ChangePwd_chooseFragment;
import cn.drarenia.buy.Activity.ChangeJYPwdFragment2;
import cn.drarenia.buy.Activity.ChangeYSTPhoneFragment;
import cn.drarenia.buy.Activity.ChangeYSTPhoneFragment2;
import cn.drarenia.buy.Activity.ChangeYSTbankPhoneFragment;
import cn.drarenia.buy.Activity.ChcekPhoneFragment;
import cn.drarenia.buy.Activity.CreateGestureActivity;
import cn.drarenia.buy.Activity.GestureLoginActivity;
import cn.drarenia.buy.Activity.LoginActivity;
import cn.drarenia.buy.Activity.RealNameRegist.ChangPhoneActivity2;
import cn.drarenia.buy.Activity.RealNameRegist.ChangphoneFinishActivity;
import cn.drarenia.buy.Activity.RealNameRegist.EasyPay_ZijinDateActivity;
import cn.drarenia.buy.Activity.RealNameRegist.HuifuSetpsdFragment2;
import cn.drarenia.buy.Activity.RealNameRegist.SuningSetpsdFragment2;
import cn.drarenia.buy.Activity.MyCollectActivity2;
import cn.drarenia.buy.Activity.RechargeFragment;
import cn.drarenia.buy.Activity.SavePwdFragment;
import cn.drarenia.buy.Activity.SettingFragment;
import cn.drarenia.buy.Activity.SuNingBankmanageFragment;
import cn.drarenia.buy.Activity.VideoActivity;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.lock.LockPatternUtil;
import cn.drarenia.buy.lock.LockPatternView;

/** Security jobs: gesture lock, login and payment passwords, login and fund-account phones, the security page. */
public class SecurityTest extends AppTest {

    /**
     * A and B are the phones most tests sign in with; A's masked form 138****8000 is what
     * reviewTheAccountSecurityState expects on the phone row.
     */
    private static final String A = "13800138000", B = "13900139000";
    /**
     * Patterns are cell indexes 0-8 read row by row, so P1 is the top row and then the
     * middle-right cell. WRONG also has four cells, so it passes the four-point minimum and is
     * judged as a wrong pattern, not a too-short one.
     */
    private static final int[] P1 = {0, 1, 2, 5}, P2 = {6, 3, 4, 5, 8}, WRONG = {0, 3, 6, 7};

    @Test
    public void createGestureAfterLoginOrSkipIt() {
        // build asserts that the intent from the login targets CreateGestureActivity, so a first
        // login is expected to lead to gesture creation.
        CreateGestureActivity create = build(login(A), CreateGestureActivity.class);
        // Three cells is below the four-point minimum, so the screen asks for a redraw and nothing
        // is stored yet.
        draw(create, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(create, R.id.messageTv));
        // The first P1 draw records the pattern and the second confirms it; only the matching pair
        // produces the success message.
        draw(create, P1);
        draw(create, P1);
        assertEquals("手势密码设置成功", text(create, R.id.messageTv));
        assertEquals(2, started(create).getIntExtra("id", 0));
        // The default is false, so this passes only if the screen wrote true. The next line
        // rebuilds the expected value from hash(P1) serialized by Gson, so it must match the
        // stored string exactly.
        assertTrue(prefs("Gestlock").getBoolean("gestlock", false));
        assertEquals(new Gson().toJson(hash(P1)), prefs("mima").getString("mimas", null));

        // Preferences persist within one test, so B's screen starts with A's stored gesture still
        // in mima.
        CreateGestureActivity skip = build(login(B), CreateGestureActivity.class);
        click(skip, R.id.resetBtn);
        assertEquals(7, started(skip).getIntExtra("id", 0));
        // The default true makes the assertion pass only if skipping explicitly wrote false. The
        // null check then shows A's saved mimas entry was removed, not merely never written.
        assertFalse(prefs("Gestlock").getBoolean("gestlock", true));
        assertNull(prefs("mima").getString("mimas", null));
    }

    @Test
    public void unlockWithGestureOrFallBackToPasswordLogin() {
        // Both phones get a gesture and B logs in last, so B is the current user when row 20 of
        // the mine tab opens MyCollectActivity2 and A's phone is tapped there.
        withGesture(A, P1);
        MyCollectActivity2 saved = openRow(withGesture(B, P2), 20, MyCollectActivity2.class);
        tapText(saved.getWindow().getDecorView(), A);
        // Switching to an account that has a gesture goes through GestureLoginActivity with that
        // account's pattern, here A's P1.
        GestureLoginActivity unlock = waitForNext(saved, GestureLoginActivity.class);
        draw(unlock, P1);
        assertEquals("手势密码正确", text(unlock, R.id.messageTv));
        assertEquals(0, started(unlock).getIntExtra("id", -1));

        MainTabActivity2 main = next(unlock, MainTabActivity2.class);
        main.mTabHost.setCurrentTab(2); // the mine tab reloads the current user: the list marks A's row current
        // The app's static PublicResources.REAL_ID must equal the server id of A's user, showing
        // the mine tab's reload finished before the list is opened again.
        waitUntil("A current", () -> user(A).get("id").getAsString().equals(cn.drarenia.buy.netutils.PublicResources.REAL_ID));
        MyCollectActivity2 again = openRow(main, 20, MyCollectActivity2.class);
        tapText(again.getWindow().getDecorView(), B);
        GestureLoginActivity lock = waitForNext(again, GestureLoginActivity.class);
        // left runs 4, 3, 2, 1: each wrong draw costs one attempt and the message shows how many
        // remain, so the fifth wrong draw below uses the last of five.
        for (int left = 4; left > 0; left--) {
            draw(lock, WRONG);
            assertEquals("手势密码绘制错误,你还可以绘制" + left + "次", text(lock, R.id.messageTv));
        }
        draw(lock, WRONG);
        // After the attempts run out, the lock sends the user to LoginActivity with page "off",
        // and B's stored gesture and the Gestlock flag are both cleared.
        assertEquals("off", next(lock, LoginActivity.class).getIntent().getStringExtra("page"));
        assertNull(account(B).getLockpwd());
        assertFalse(prefs("Gestlock").getBoolean("gestlock", true));
    }

    @Test
    public void changeOrTurnOffTheGestureFromTheSecurityPage() {
        SavePwdFragment page = securityPage(withGesture(A, P1));
        assertEquals("已设置", text(page, R.id.tv_shoushi));
        // This row asks for the old pattern first. One wrong draw shows four attempts left; the
        // correct P1 then opens CreateGestureActivity titled for a new pattern.
        click(page, R.id.chang_pwd2);
        GestureLoginActivity check = next(page, GestureLoginActivity.class);
        assertEquals("请输入原手势密码", text(check, R.id.messageTv));
        draw(check, WRONG);
        assertEquals("手势密码绘制错误,你还可以绘制4次", text(check, R.id.messageTv));
        draw(check, P1);
        CreateGestureActivity create = next(check, CreateGestureActivity.class);
        assertEquals("设置新手势密码", text(create, R.id.tv_head_midle_title));
        draw(create, P2);
        draw(create, P2);
        MainTabActivity2 main = next(create, MainTabActivity2.class);
        String p2 = new Gson().toJson(hash(P2));
        // The account entry in acc_info is updated after the screens have moved on, so the test
        // polls until its lockpwd holds P2's hash.
        until("the new gesture saved", () -> p2.equals(account(A).getLockpwd()));

        SavePwdFragment again = securityPage(main);
        click(again, R.id.mTogBtn);
        // peekNextStartedActivityForResult does not consume the entry, so the request intent is
        // kept here before next takes the screen. Robolectric does not return results by itself,
        // so the result code 1 from the unlock is handed back with receiveResult. Only then does
        // the security page clear the gesture.
        Intent request = shadowOf(again).peekNextStartedActivityForResult().intent;
        GestureLoginActivity off = next(again, GestureLoginActivity.class);
        assertEquals("输入原手势密码关闭手势", text(off, R.id.messageTv));
        draw(off, P2);
        assertEquals(1, shadowOf(off).getResultCode());
        shadowOf(again).receiveResult(request, 1, new Intent());
        assertNull(account(A).getLockpwd());
        assertFalse(prefs("Gestlock").getBoolean("gestlock", true));
    }

    @Test
    public void reviewTheAccountSecurityState() {
        SavePwdFragment page = securityPage(loginBySms(A));
        // The payment and real-name rows fill in asynchronously, so both must be non-empty before
        // any row is read.
        until("A's security state", () -> !row(page, R.id.changpay_psd).isEmpty() && !row(page, R.id.setting_modify_realname).isEmpty());
        // The phone row keeps the first three and last four digits: 13800138000 becomes
        // 138****8000.
        assertEquals("138****8000", row(page, R.id.changphone_psd));
        assertEquals("已设置", row(page, R.id.changlogin_psd));
        assertEquals("已设置", row(page, R.id.changpay_psd));
        assertEquals("个人认证", row(page, R.id.setting_modify_realname));
        assertEquals("未设置", text(page, R.id.tv_shoushi));
        // loadingShown checks that no loading dialog still covers the page after the loads end.
        assertFalse("the loading dialog covers the page", loadingShown(page));

        // The phone is registered through login first; loginBySms then opens the main tabs for it.
        login("13600136031"); // registers the phone
        SavePwdFragment other = securityPage(loginBySms("13600136031"));
        until("a new user's security state", () -> !row(other, R.id.changpay_psd).isEmpty());
        // 13600136031 masks to 136****6031. A fresh user shows both the login and payment
        // passwords as not set.
        assertEquals("136****6031", row(other, R.id.changphone_psd));
        assertEquals("未设置", row(other, R.id.changlogin_psd));
        assertEquals("未设置", row(other, R.id.changpay_psd));
        assertFalse("the loading dialog covers the page", loadingShown(other));
    }

    @Test
    public void changeTheLoginPasswordWithTheOldOne() {
        // Both phones run the same flow, each ending in a forced re-login.
        for (String phone : new String[]{A, B}) {
            SavePwdFragment page = securityPage(loginBySms(phone));
            until("the login password state", () -> row(page, R.id.changlogin_psd).equals("已设置"));
            click(page, R.id.changlogin_psd);
            ChangePwd_chooseFragment choose = next(page, ChangePwd_chooseFragment.class);
            click(choose, R.id.ll_bank_item2);
            ChangePwdFragment change = next(choose, ChangePwdFragment.class);
            // The new password uses the phone's last four digits plus the old password's length.
            // For A with an eight-character old password, substring(7) is "8000" and pwd is
            // "pw80008".
            String old = read(phone, "password"), pwd = "pw" + phone.substring(7) + old.length();
            type(change, R.id.et_old_pwd, old);
            type(change, R.id.et_new_pwd, pwd);
            // The confirmation gets an extra "1", so the first submit must fail with the mismatch
            // toast before the real confirmation is typed.
            type(change, R.id.et_new_pwd_confirm, pwd + "1");
            click(change, R.id.btn_submit);
            assertEquals("两次输入密码不一致", toast());
            type(change, R.id.et_new_pwd_confirm, pwd);
            click(change, R.id.btn_submit);
            // The submit is answered asynchronously; the test waits until a screen is started
            // before reading the toast and the LoginActivity intent.
            until("the re-login", () -> shadowOf(change).peekNextStartedActivity() != null);
            assertEquals("修改成功，请用新密码重新登录", toast());
            assertEquals("off", next(change, LoginActivity.class).getIntent().getStringExtra("page"));
            // read fetches the server's stored password for the phone, proving the change reached
            // the server and not only the screen.
            assertEquals(pwd, read(phone, "password"));
        }
    }

    @Test
    public void setOrChangeTheLoginPasswordWithAnSmsCode() {
        SavePwdFragment security = securityPage(loginBySms(A));
        until("the login password state", () -> row(security, R.id.changlogin_psd).equals("已设置"));
        click(security, R.id.changlogin_psd);
        ChangePwd_chooseFragment menu = next(security, ChangePwd_chooseFragment.class);
        // A already has a login password, so the row opens the choose menu. ll_bank_item takes the
        // SMS-code path, while ll_bank_item2 in the test above takes the old-password path.
        click(menu, R.id.ll_bank_item);
        ChangePwdFragment2 change = next(menu, ChangePwdFragment2.class);
        type(change, R.id.et_new_pwd, "sms12345");
        type(change, R.id.et_new_pwd_confirm, "sms12345");
        click(change, R.id.btn_submit);
        // Submitting before a code is typed must stop at the "enter the code" toast. askSmsCode
        // then requests a code with the given button and returns it.
        assertEquals("请输入验证码", toast());
        type(change, R.id.et_regest_shortmsg, askSmsCode(change, R.id.btn_regist_short_msg, A));
        click(change, R.id.btn_submit);
        until("the re-login", () -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals("off", next(change, LoginActivity.class).getIntent().getStringExtra("page"));
        assertEquals("sms12345", read(A, "password"));

        // A freshly registered phone has no login password, so the same row skips the choose menu
        // and opens ChangePwdFragment2 directly.
        String fresh = "13600136001";
        login(fresh); // registers the phone
        SavePwdFragment page = securityPage(loginBySms(fresh));
        until("the login password state", () -> row(page, R.id.changlogin_psd).equals("未设置"));
        click(page, R.id.changlogin_psd);
        ChangePwdFragment2 set = next(page, ChangePwdFragment2.class);
        type(set, R.id.et_regest_shortmsg, askSmsCode(set, R.id.btn_regist_short_msg, fresh));
        type(set, R.id.et_new_pwd, "first123");
        type(set, R.id.et_new_pwd_confirm, "first123");
        click(set, R.id.btn_submit);
        // The success toast arrives after the server replies, so it is polled rather than read
        // once.
        until("the password set", () -> "密码设置成功".equals(toast()));
        assertEquals("first123", read(fresh, "password"));
    }

    @Test
    public void setOrChangeThePaymentPassword() {
        SavePwdFragment page = securityPage(loginBySms(B));
        // B has no payment password yet. The row first opens ChcekPhoneFragment, which checks an
        // SMS code before ChangeJYPwdFragment2 lets the password be set.
        until("the payment password state", () -> row(page, R.id.changpay_psd).equals("未设置"));
        click(page, R.id.changpay_psd);
        ChcekPhoneFragment check = next(page, ChcekPhoneFragment.class);
        click(check, R.id.btn_add_bank_next);
        assertEquals("请输入验证码", toast());
        type(check, R.id.et_bindshort_msg, askSmsCode(check, R.id.btn_bind_short_msg, B));
        click(check, R.id.btn_add_bank_next);
        until("the password screen", () -> shadowOf(check).peekNextStartedActivity() != null);
        ChangeJYPwdFragment2 set = next(check, ChangeJYPwdFragment2.class);
        type(set, R.id.et_first_pwd, "654321");
        type(set, R.id.et_sencond_pwd, "654321");
        click(set, R.id.btn_add_bank_next);
        until("the password saved", () -> "支付密码设置成功".equals(toast()));
        assertEquals("654321", read(B, "payPassword"));

        // login(A) only establishes A's session; its returned intent is ignored. open then starts
        // HuifuSetpsdFragment2 directly with set_type RESET instead of navigating to it.
        login(A);
        HuifuSetpsdFragment2 hf = open(HuifuSetpsdFragment2.class, "set_type", "RESET");
        type(hf, R.id.et_bindshort_msg, askSmsCode(hf, R.id.btn_bind_short_msg, A));
        type(hf, R.id.et_first_pwd, "112233");
        type(hf, R.id.et_sencond_pwd, "112233");
        click(hf, R.id.btn_add_bank_next);
        until("the HF password saved", () -> "支付密码修改成功".equals(toast()));
        assertEquals("112233", read(A, "payPassword"));

        open(SuNingBankmanageFragment.class);
        // The trading-password code is sent to the wallet's phone, read from the server by the
        // dotted path wallets.RB.mobile, not to the login phone.
        String rb = read(A, "wallets.RB.mobile");
        SuningSetpsdFragment2 suning = open(SuningSetpsdFragment2.class, "set_type", "SET");
        type(suning, R.id.et_bindshort_msg, askSmsCode(suning, R.id.btn_bind_short_msg, rb));
        type(suning, R.id.et_first_pwd, "rb2468");
        type(suning, R.id.et_sencond_pwd, "rb2468");
        click(suning, R.id.btn_add_bank_next);
        until("the trading password saved", () -> "交易密码设置成功".equals(toast()));
        assertEquals("rb2468", read(A, "wallets.RB.tradePassword"));
    }

    @Test
    public void changeTheLoginPhone() {
        // Each pair is an unused old phone and its new phone. The first pair skips the video and
        // the second lets it finish, so both paths must reach the choose screen.
        String[][] phones = {{"13600136011", "13600136012"}, {"13600136021", "13600136022"}};
        for (String[] p : phones) {
            login(p[0]); // registers the phone
            SavePwdFragment page = securityPage(loginBySms(p[0]));
            click(page, R.id.changphone_psd);
            ChangPhoneActivity2 intro = next(page, ChangPhoneActivity2.class);
            // The intro shows the current phone masked the same way as the security page, first
            // three and last four digits.
            assertEquals("当前手机号码：" + p[0].substring(0, 3) + "****" + p[0].substring(7), text(intro, R.id.tv_result1));
            click(intro, R.id.tv_reset);
            VideoActivity video = next(intro, VideoActivity.class);
            ShadowVideoView player = shadowOf((android.widget.VideoView) video.findViewById(R.id.vido_test));
            assertEquals("android.resource://cn.drarenia.buy/" + R.raw.test, player.getVideoURIString());
            // Robolectric's VideoView only records state, so the test checks the raw resource URI
            // and the START state instead of real playback.
            assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
            if (p == phones[0]) {
                click(video, R.id.frameLayout1); // skips the video
            } else {
                // Calling the completion listener directly stands for the video reaching its end.
                player.getOnCompletionListener().onCompletion(null); // the video plays to its end
            }
            ChangePhone_chooseFragment choose = next(video, ChangePhone_chooseFragment.class);
            click(choose, R.id.ll_bank_item2);
            ChangePhoneFragment old = next(choose, ChangePhoneFragment.class);
            click(old, R.id.btn_add_bank_next);
            assertEquals("请输入验证码", toast());
            type(old, R.id.et_bindshort_msg, askSmsCode(old, R.id.btn_bind_short_msg, p[0]));
            click(old, R.id.btn_add_bank_next);
            // The old phone's code is checked first; only after that does the new-phone step
            // start.
            until("the new-phone step", () -> shadowOf(old).peekNextStartedActivity() != null);
            ChangePhoneFragment2 bind = next(old, ChangePhoneFragment2.class);
            type(bind, R.id.et_new_phone, p[1]);
            type(bind, R.id.et_bindshort_msg, askSmsCode(bind, R.id.btn_bind_short_msg, p[1]));
            click(bind, R.id.btn_add_bank_next);
            until("the finish page", () -> shadowOf(bind).peekNextStartedActivity() != null);
            ChangphoneFinishActivity done = next(bind, ChangphoneFinishActivity.class);
            // The finish page starts LoginActivity after a delay, which until reaches by advancing
            // the looper clock.
            until("the re-login", () -> shadowOf(done).peekNextStartedActivity() != null);
            assertEquals("修改成功，请用新的手机号重新登录", toast());
            assertEquals(LoginActivity.class.getName(), started(done).getComponent().getClassName());
            // read returns non-null only when the server holds a user with the new phone, so
            // equality proves the phone was moved on the server.
            assertEquals(p[1], read(p[1], "phone"));
        }
    }

    @Test
    public void changeTheFundAccountPhone() {
        login(A);
        open(SuNingBankmanageFragment.class);
        String rb = read(A, "wallets.RB.mobile");
        // The static PublicResources.rb_mobile must equal the server's wallet phone, showing the
        // bank-management screen's load has finished before the account screen is opened.
        until("the fund-account phone", () -> rb.equals(cn.drarenia.buy.netutils.PublicResources.rb_mobile));
        EasyPay_ZijinDateActivity account = open(EasyPay_ZijinDateActivity.class);
        click(account, R.id.chang_yst_phone);
        ChangeYSTPhoneFragment change = next(account, ChangeYSTPhoneFragment.class);
        // The current wallet phone shows masked as first three and last four digits.
        assertEquals(rb.substring(0, 3) + "****" + rb.substring(7), text(change, R.id.tv_form));
        type(change, R.id.et_bindshort_msg, askSmsCode(change, R.id.btn_bind_short_msg, rb));
        type(change, R.id.et_new_phone, "13700137001");
        click(change, R.id.btn_add_bank_next);
        until("the finish page", () -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(ChangphoneFinishActivity.class.getName(), started(change).getComponent().getClassName());
        assertEquals("13700137001", read(A, "wallets.RB.mobile"));

        ChangeYSTbankPhoneFragment bank = open(ChangeYSTbankPhoneFragment.class);
        // The card number is typed with spaces. Submitting without an ID number must stop at the
        // ID toast, and a second submit then proceeds to the new-phone step.
        type(bank, R.id.et_bank_num, "6222 0202 0000 1234 567");
        click(bank, R.id.btn_add_bank_next);
        assertEquals("请输入身份证号码", toast());
        type(bank, R.id.et_id_num, "110101199003078515");
        click(bank, R.id.btn_add_bank_next);
        until("the new-phone step", () -> shadowOf(bank).peekNextStartedActivity() != null);
        ChangeYSTPhoneFragment2 bind = next(bank, ChangeYSTPhoneFragment2.class);
        type(bind, R.id.et_new_phone, "13700137002");
        // On this path the SMS code goes to the new phone, not the old one.
        type(bind, R.id.et_bindshort_msg, askSmsCode(bind, R.id.btn_bind_short_msg, "13700137002"));
        click(bind, R.id.btn_add_bank_next);
        until("the finish page", () -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(ChangphoneFinishActivity.class.getName(), started(bind).getComponent().getClassName());
        assertEquals("13700137002", read(A, "wallets.RB.mobile"));

        // a screen that reads the SMS code stops listening once it is closed
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // For each screen, receivers matching SMS_RECEIVED are counted before and after setup and
        // destroy. Equal counts mean any receiver registered during setup was unregistered on
        // destroy. The set_type extra is supplied for the screens that read it.
        for (Class<? extends Activity> type : List.of(ChangeYSTPhoneFragment.class, ChangeYSTPhoneFragment2.class, SuningSetpsdFragment2.class, RechargeFragment.class)) {
            int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sms).size();
            Robolectric.buildActivity(type, new Intent().putExtra("set_type", "SET")).setup().destroy();
            assertEquals(type.getSimpleName(), listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sms).size());
        }
    }

    // ---- helpers

    /** Runs the main looper, its clock moving on (the screens post delayed steps), until the condition holds. */
    private static void until(String what, BooleanSupplier condition) {
        // Each poll first moves the main looper 100 ms of virtual time so delayed posts run, then
        // checks the condition. waitUntil decides how long polling continues.
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Logs in with an SMS code through LoginActivity, waits until the session is saved; the screen it opens. */
    private static Intent login(String phone) {
        // A new LoginActivity is built for every call, so earlier screens do not affect it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_user, phone);
        type(login, R.id.et_regest_shortmsg, askSmsCode(login, R.id.btn_regist_short_msg, phone));
        // layout_agree is clicked before btn_login so the login runs with the agreement accepted.
        click(login, R.id.layout_agree);
        click(login, R.id.btn_login);
        // Three things must hold: the account is stored in acc_info, its token equals the
        // in-memory GlobalApplication.TOKEN, and the login has started a screen.
        waitUntil("the session of " + phone, () -> account(phone) != null && GlobalApplication.TOKEN.equals(account(phone).getToken())
                && shadowOf(login).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the first entry. drain then removes every other entry so
        // later next and started calls see only screens started afterwards.
        Intent first = shadowOf(login).getNextStartedActivity();
        drain();
        return first;
    }

    /** Forgets the screens started so far (Robolectric keeps them in one queue for the whole app). */
    private static void drain() {
        // The loop body is empty because each call in the condition removes one entry. Because of
        // the ||, it ends only when a pass finds both the plain and the for-result queues empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult() != null) {
            // next
        }
    }

    private static <T extends Activity> T build(Intent intent, Class<T> type) {
        // A clear failure names the expected screen when the intent targets a different one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in and draws the pattern twice on the gesture screen the login opens; waits until the account keeps it. */
    private static MainTabActivity2 withGesture(String phone, int... cells) {
        CreateGestureActivity create = build(login(phone), CreateGestureActivity.class);
        draw(create, cells);
        draw(create, cells);
        MainTabActivity2 main = next(create, MainTabActivity2.class);
        // The wait checks only that lockpwd is non-null; the exact value is compared by the tests
        // that need it.
        until("the gesture of " + phone + " saved", () -> account(phone).getLockpwd() != null);
        return main;
    }

    /** Opens the security page from Settings (mine-tab row 1), as a person does. */
    private static SavePwdFragment securityPage(MainTabActivity2 main) {
        SettingFragment settings = openRow(main, 1, SettingFragment.class);
        click(settings, R.id.setting_modify_loginpwd);
        SavePwdFragment page = next(settings, SavePwdFragment.class);
        // The page loads its rows after it opens; 300 ms of looper time lets those posted steps
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return page;
    }

    /** Draws across the pad's cells (0-8, row by row) with one finger. */
    private static void draw(Activity a, int... cells) {
        LockPatternView v = a.findViewById(R.id.lockPatternView);
        until("the pattern pad laid out", () -> v.getWidth() > 0);
        // w and h are the area inside the padding, and a cell is a square of a third of the
        // smaller side. For a 300 by 300 view with no padding, size is 100, and cell 5 (column 2,
        // row 1) is touched at x 250, y 150.
        float w = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(), h = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
        float size = Math.min(w, h) / 3;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = v.getPaddingLeft() + (w - 3 * size) / 2 + size * (cells[i] % 3 + 0.5f);
            float y = v.getPaddingTop() + (h - 3 * size) / 2 + size * (cells[i] / 3 + 0.5f);
            // The first cell gets ACTION_DOWN and the rest ACTION_MOVE, all with the same
            // timestamps. An empty cells array sends no events and only idles the looper.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                // ACTION_UP is sent at the last cell's position, so a single cell yields DOWN then
                // UP.
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Idling lets the screen's delayed reaction to the finished pattern run before the caller
        // reads its message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static byte[] hash(int... cells) {
        List<LockPatternView.Cell> pattern = new ArrayList<>();
        for (int c : cells) {
            // Cell takes row then column, c/3 and c%3, matching draw's layout, so hash gives the
            // value the tests compare with the stored gesture.
            pattern.add(new LockPatternView.Cell(c / 3, c % 3));
        }
        return LockPatternUtil.patternToHash(pattern);
    }

    private static <T extends Activity> T open(Class<T> type, String... extras) {
        // Earlier entries are drained first, because started on the new screen would otherwise see
        // screens started before it.
        drain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come as key and value pairs; an odd count makes extras[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return a;
    }

    /** The activity the given one started last (not consumed). */
    private static Intent started(Activity a) {
        // Waits for an entry, then peeks without consuming it, so next can still take the same
        // screen afterwards.
        until("a screen started from " + a.getClass().getSimpleName(), () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).peekNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The state shown on a row of the security page. */
    private static String row(Activity a, int id) {
        // Each security row is a compound view whose inner tv_code_text holds the state text, such
        // as the set or not-set label or a masked phone.
        return ((TextView) a.findViewById(id).findViewById(R.id.tv_code_text)).getText().toString();
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE, the same files the app writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** The saved account (prefs acc_info) of the phone, or null. */
    private static AccountInfoBean account(String phone) {
        // accinfo holds a Gson array of accounts. A missing key gives an empty loop and null; if
        // two entries share the phone, the later one wins.
        String list = prefs("acc_info").getString("accinfo", null);
        AccountInfoBean found = null;
        for (AccountInfoBean b : list == null ? new AccountInfoBean[0] : new Gson().fromJson(list, AccountInfoBean[].class)) {
            if (phone.equals(b.getPhone())) {
                found = b;
            }
        }
        return found;
    }

    /** A value the server holds for the user with this phone, by a dotted path. */
    private static String read(String phone, String path) {
        // The server state object is locked while its users are scanned, so code that also
        // synchronizes on it cannot interleave with the read.
        synchronized (server.state()) {
            for (com.google.gson.JsonObject u : server.state().users.values()) {
                if (phone.equals(u.get("phone").getAsString())) {
                    JsonElement e = u;
                    // Each dotted step descends one object: "wallets.RB.mobile" reads users'
                    // wallets, then RB, then mobile. A missing middle key leaves e null, and the
                    // next step throws.
                    for (String k : path.split("\\.")) {
                        e = e.getAsJsonObject().get(k);
                    }
                    // A missing leaf returns an empty string, while null below means no user has
                    // this phone.
                    return e == null ? "" : e.getAsString();
                }
            }
        }
        return null;
    }
}
