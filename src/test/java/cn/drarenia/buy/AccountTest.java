/*
 * Robolectric tests that drive the account screens by clicks and typing, then check the result in
 * the in-process server's state. That state is read only while holding the lock on server.state().
 * The helpers here read that state: smsCode waits for the code stored under "phone|action", field
 * reads a user's property by phone, and tokenOwner maps the token saved in the "login" preferences
 * to a user id. Remembered accounts are read as a JSON array from the "acc_info" preferences. Most
 * tests loop over two cases that differ in referrer, avatar or code, so each outcome is checked
 * both ways.
 */
package cn.drarenia.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import cn.drarenia.buy.Activity.AccoutManagementActivity2;
import cn.drarenia.buy.Activity.CreateGestureActivity;
import cn.drarenia.buy.Activity.ForgetActivity;
import cn.drarenia.buy.Activity.LoginActivity;
import cn.drarenia.buy.Activity.MyCollectActivity2;
import cn.drarenia.buy.Activity.RealNameRegist.HetongResultActivity;
import cn.drarenia.buy.Activity.RealNameRegist.RealnameSuccessActivity;
import cn.drarenia.buy.Activity.RealNameRegist.SetPsdAcitvity;
import cn.drarenia.buy.Activity.RealNameRegist.SmsCheckFragment;
import cn.drarenia.buy.Activity.RealNameRegist.Un_RegistActivity;
import cn.drarenia.buy.Activity.RealNameRegist.Un_RegistResultActivity;
import cn.drarenia.buy.Activity.RealName_JoinActivity;
import cn.drarenia.buy.Activity.RefferBindActivity;
import cn.drarenia.buy.Activity.RegistActivity;
import cn.drarenia.buy.Activity.SavePwdFragment;
import cn.drarenia.buy.Activity.SettingFragment;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RsaKey;
import cn.drarenia.buy.wxapi.WXEntryActivity;

/** Account jobs: register, the logins, referrer, password set and reset, log out, switch, cancel. */
public class AccountTest extends AppTest {

    @Test
    public void registerWithCodePasswordAndReferrer() {
        // Two cases, one with a referrer and one with an empty referrer; the second checks that an
        // empty recommender is stored as empty.
        for (String[] u : new String[][]{{"13700000001", "13800138000"}, {"13700000002", ""}}) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login, R.id.tv_regist);
            RegistActivity reg = next(login, RegistActivity.class);
            type(reg, R.id.et_regist_user, u[0]);
            type(reg, R.id.et_regist_inviter, u[1]);
            // Cleared so that the wait below matches the toast of this code request and not an
            // older one.
            ShadowToast.reset();
            click(reg, R.id.btn_regist_short_msg);
            waitUntil("the code sent", () -> "请注意查收短信".equals(toast()));
            type(reg, R.id.et_regest_shortmsg, smsCode(u[0], "register"));
            type(reg, R.id.et_regist_pwd, "pw" + u[0]);
            click(reg, R.id.btn_regist);
            // The first register click, before the terms are ticked, must be refused.
            assertEquals("请阅读并同意用户条款", toast());
            click(reg, R.id.layout_agree);
            click(reg, R.id.btn_regist);
            waitUntil("the registration", () -> shadowOf(reg).peekNextStartedActivity() != null);
            assertEquals("pw" + u[0], field(u[0], "password"));
            assertEquals(u[1], field(u[0], "recommender"));
            synchronized (server.state()) { // the other steps done, so that the checklist offers 立即加入
                JsonObject n = user(u[0]);
                n.addProperty("authStatus", "PASSED");
                n.addProperty("contractStatus", "1");
                n.getAsJsonObject("wallets").getAsJsonObject("HF").addProperty("open", "1");
            }
            RealName_JoinActivity join = next(reg, RealName_JoinActivity.class);
            // The masked form keeps the first three and the last four digits: 13700000001 shows as
            // 137****0001.
            String masked = u[0].substring(0, 3) + "****" + u[0].substring(7);
            waitUntil("the new user's checklist", () -> texts(join.findViewById(R.id.tv_title)).contains("Hi，" + masked + "欢迎加入云木屋！")
                    && texts(join.findViewById(R.id.view_contract)).contains("已开通"));
            click(join, R.id.tv_join);
            waitForNext(join, HetongResultActivity.class);
            assertEquals("1", field(u[0], "agentStatus"));
        }
    }

    @Test
    public void logInBySmsCodeRegistersUnknownPhones() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_user, "13800138000");
        click(login, R.id.layout_agree);
        click(login, R.id.btn_login);
        // With the terms agreed but no code typed, the login is refused.
        assertEquals("短信验证码不能为空！", toast());
        type(login, R.id.et_regest_shortmsg, "123");
        click(login, R.id.ll_dele_sms); // the code field's clear button
        assertEquals("", ((EditText) login.findViewById(R.id.et_regest_shortmsg)).getText().toString());

        // A known phone goes on to gesture setup. An unknown phone becomes a new user with an
        // empty password and goes on to referrer binding.
        next(smsLogin("13800138000"), CreateGestureActivity.class);
        assertEquals(field("13800138000", "id"), tokenOwner());
        next(smsLogin("13700000011"), RefferBindActivity.class);
        assertEquals(field("13700000011", "id"), tokenOwner());
        assertEquals("", field("13700000011", "password"));
    }

    @Test
    public void logInByPasswordEncryptedWithTheServersKey() {
        for (String phone : new String[]{"13800138000", "13900139000"}) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The login button is pressed only once RsaKey.PARAMS_PUBLIC_KEY holds more than one
            // character, so both attempts run with a key in place.
            waitUntil("the server's key", () -> RsaKey.PARAMS_PUBLIC_KEY.length() > 1);
            click(login, R.id.tv_chang);
            click(login, R.id.layout_agree);
            type(login, R.id.et_login_user, phone);
            type(login, R.id.et_login_pwd, "wrong123");
            // A wrong password is tried first and must be refused before the right one logs in.
            click(login, R.id.btn_login);
            waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
            type(login, R.id.et_login_pwd, "abc12345");
            click(login, R.id.btn_login);
            waitForNext(login, CreateGestureActivity.class);
            assertEquals(field(phone, "id"), tokenOwner());
        }
    }

    @Test
    public void logInWithWeChat() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_wxlogin);
        // A denied authorization must close the WeChat screen at once.
        WXEntryActivity denied = Robolectric.buildActivity(WXEntryActivity.class,
                wechatAnswer(BaseResp.ErrCode.ERR_AUTH_DENIED, null)).setup().get();
        assertTrue(denied.isFinishing());
        java.util.Set<String> owners = new java.util.HashSet<>();
        for (String code : new String[]{"wx-code-1", "wx-code-2"}) {
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                    wechatAnswer(BaseResp.ErrCode.ERR_OK, code)).setup().get();
            waitForNext(entry, MainTabActivity2.class);
            assertTrue(owners.add(tokenOwner())); // each WeChat account logs in as its own user
        }
        // The login screen opened first is closed by the successful WeChat logins.
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInBySmsCodeThenSetAPassword() {
        boolean first = true;
        for (String phone : new String[]{"13700000021", "13700000022"}) {
            Intent intent = new Intent().putExtra("phone", phone);
            SmsCheckFragment check = Robolectric.buildActivity(SmsCheckFragment.class, intent).setup().get();
            ShadowToast.reset();
            click(check, R.id.btn_regist);
            String code = smsCode(phone, "smslogin");
            waitUntil("the code sent", () -> "请注意查收短信".equals(toast()));
            if (first) {
                // On the first pass a code that differs from the real one goes in first: 000000,
                // or 111111 when 000000 is the real code.
                typeCode(check, code.equals("000000") ? "111111" : "000000");
                waitUntil("the wrong code's message", () -> texts(check.getWindow().getDecorView()).contains("验证码输入错误"));
            }
            typeCode(check, code);
            SetPsdAcitvity set = waitForNext(check, SetPsdAcitvity.class);
            click(set, R.id.btn_regist);
            assertEquals("请设置6～20位登录密码", toast());
            type(set, R.id.et_regist_pwd, "set" + phone);
            type(set, R.id.et_again_pwd, "set" + phone);
            if (!first) type(set, R.id.et_regist_inviter, "13800138000"); // the optional referrer goes with the password
            click(set, R.id.btn_regist);
            waitForNext(set, RealName_JoinActivity.class);
            assertEquals("密码设置成功", toast());
            assertEquals("set" + phone, field(phone, "password"));
            // Only the second pass typed a referrer, so only it has a recommender stored.
            assertEquals(first ? "" : "13800138000", field(phone, "recommender"));
            first = false;
        }
    }

    @Test
    public void bindAReferrerAfterTheFirstLogin() {
        for (String[] c : new String[][]{{"13700000031", "13800138000"}, {"13700000032", "13900139000"}}) {
            RefferBindActivity bind = next(smsLogin(c[0]), RefferBindActivity.class);
            // An empty referrer is refused with a toast.
            click(bind, R.id.btn_regist);
            assertEquals("请输入业务推荐人手机号", toast());
            type(bind, R.id.et_regist_pwd, c[1]);
            click(bind, R.id.btn_regist);
            waitForNext(bind, SetPsdAcitvity.class);
            assertEquals(c[1], field(c[0], "recommender"));
        }
    }

    @Test
    public void resetAForgottenPassword() {
        for (String phone : new String[]{"13700000041", "13700000042"}) {
            // Logs in once by code so the phone exists as a user before the reset.
            smsLogin(phone);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login, R.id.tv_forget);
            ForgetActivity forget = next(login, ForgetActivity.class);
            type(forget, R.id.et_login_user2, phone);
            // Cleared so that the code-sent wait matches the toast of this request.
            ShadowToast.reset();
            click(forget, R.id.btn_regist_short_msg);
            type(forget, R.id.et_short_msg, smsCode(phone, "forgetpwd"));
            waitUntil("the code sent", () -> "请注意查收短信".equals(toast()));
            click(forget, R.id.btn_login);
            // The second step's fields exist only after the code is accepted, so their presence
            // marks the step.
            waitUntil("the second step", () -> forget.findViewById(R.id.et_forg_user) != null);
            type(forget, R.id.et_forg_user, "new" + phone);
            type(forget, R.id.et_new_pass, "other" + phone);
            click(forget, R.id.btn_login);
            // Mismatched new passwords must be refused before the matching pair is sent.
            assertEquals("两次密码不一致", toast());
            type(forget, R.id.et_new_pass, "new" + phone);
            click(forget, R.id.btn_login);
            waitUntil("the reset", forget::isFinishing);
            assertEquals("密码重置成功", toast());
            assertEquals("new" + phone, field(phone, "password"));
        }
    }

    @Test
    public void logOutFromTheSettings() {
        synchronized (server.state()) {
            user("13800138000").addProperty("avatar", "upload/user/13800138000.jpg"); // the first account has an avatar, the next none
        }
        for (String phone : new String[]{"13800138000", "13900139000"}) {
            MainTabActivity2 main = loginBySms(phone);
            // The mine tab and the remembered account show this account's own avatar: the next one has none of the previous one's.
            main.mTabHost.setCurrentTab(2);
            waitUntil("the account remembered", () -> entry(main, phone) != null && entry(main, phone).get("islogin").getAsBoolean());
            boolean avatar = phone.equals("13800138000");
            assertEquals("an avatar in the remembered account", avatar, entry(main, phone).has("head"));
            assertEquals("an avatar on the mine tab", avatar, ((ImageView) main.findViewById(R.id.iv_account_info)).getDrawable() != null);
            SettingFragment settings = openRow(main, 1, SettingFragment.class);
            assertTrue(texts(settings.getWindow().getDecorView()).contains(phone.substring(0, 3) + "****" + phone.substring(7)));
            PublicResources.ACOUNT_INFO = new ArrayList<>(); // as after a restart: the remembered accounts are in the preferences alone
            click(settings, R.id.btn_logoff); // while the page's own requests are still on their way
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            LoginActivity login = next(settings, LoginActivity.class);
            // Logging out lands on the login screen with page "off" and sets the saved token to an
            // empty string. The account stays remembered with islogin false.
            assertEquals("off", login.getIntent().getStringExtra("page"));
            assertEquals("", login.getSharedPreferences("login", Context.MODE_PRIVATE).getString("logintype", null));
            assertFalse(accounts(login), entry(login, phone).get("islogin").getAsBoolean());
        }
    }

    @Test
    public void switchBetweenRememberedAccounts() {
        loginBySms("13800138000");
        MainTabActivity2 main = loginBySms("13900139000");
        // Both accounts must be remembered before the saved-account list can offer the first one.
        waitUntil("both accounts remembered", () -> accounts(main).contains("13800138000") && accounts(main).contains("13900139000"));
        MyCollectActivity2 saved = openRow(main, 20, MyCollectActivity2.class);
        tapAccount(saved, "13800138000");
        MainTabActivity2 switched = waitForNext(saved, MainTabActivity2.class);
        // After the switch the app must send the first account's token.
        assertEquals(field("13800138000", "id"), tokenOwner());

        SettingFragment settings = openRow(switched, 1, SettingFragment.class);
        click(settings, R.id.setting_modify_phone);
        AccoutManagementActivity2 manage = next(settings, AccoutManagementActivity2.class);
        tapAccount(manage, "13900139000");
        waitForNext(manage, MainTabActivity2.class);
        assertEquals(field("13900139000", "id"), tokenOwner());

        // After a restart the remembered accounts are in the preferences alone; switching account from the real-name result keeps them.
        waitUntil("the switch remembered", () -> accounts(manage).lastIndexOf("13900139000") > accounts(manage).lastIndexOf("13800138000"));
        PublicResources.ACOUNT_INFO = new ArrayList<>();
        RealnameSuccessActivity success = Robolectric.buildActivity(RealnameSuccessActivity.class).setup().get();
        click(success, R.id.tv_chang);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        LoginActivity login = next(success, LoginActivity.class);
        // After switching from the real-name result, the first account is still remembered and the
        // account just left is marked as not logged in.
        assertNotNull(accounts(login), entry(login, "13800138000"));
        assertFalse(entry(login, "13900139000").get("islogin").getAsBoolean());
    }

    @Test
    public void cancelTheAccount() {
        Un_RegistActivity refused = cancelPage(loginBySms("13800138000"));
        click(refused, R.id.to_acc);
        // Cancelling without ticking the agreement is refused with a toast.
        assertEquals("请阅读并同意《演示站账户注销协议》", toast());
        click(refused, R.id.layout_agree);
        click(refused, R.id.to_acc);
        // This account fails the server's checks, shown in a dialog whose text holds 未清零, and must
        // still exist afterwards.
        waitUntil("the checks", () -> shownDialog(d -> texts(d.getWindow().getDecorView()).toString().contains("未清零")) != null);
        assertNotNull(field("13800138000", "id"));

        next(smsLogin("13700000051"), RefferBindActivity.class); // registers the phone
        Un_RegistActivity un = cancelPage(loginBySms("13700000051"));
        click(un, R.id.layout_agree);
        click(un, R.id.to_acc);
        waitUntil("the code dialog", () -> shownDialog(d -> d.findViewById(R.id.btn_bind_short_msg) != null) != null);
        Dialog sms = shownDialog(d -> d.findViewById(R.id.btn_bind_short_msg) != null);
        sms.findViewById(R.id.btn_bind_short_msg).performClick();
        ((EditText) sms.findViewById(R.id.et_bindshort_msg)).setText(smsCode("13700000051", "logoff"));
        sms.findViewById(R.id.btn_quren).performClick();
        Un_RegistResultActivity result = waitForNext(un, Un_RegistResultActivity.class);
        // A fresh account passes the checks and confirms with its SMS code. It then reaches the
        // result screen with result "wait" and is gone from the server.
        assertEquals("wait", result.getIntent().getStringExtra("result"));
        assertNull(field("13700000051", "id"));
    }

    /** Opens the cancelling screen from the security page of Settings, as a person does. */
    private static Un_RegistActivity cancelPage(MainTabActivity2 main) {
        SettingFragment settings = openRow(main, 1, SettingFragment.class);
        click(settings, R.id.setting_modify_loginpwd);
        SavePwdFragment page = next(settings, SavePwdFragment.class);
        click(page, R.id.changpay_zhuxiao);
        return next(page, Un_RegistActivity.class);
    }

    /** Waits for the code the server sent the phone for the action (codes are used up when accepted). */
    private static String smsCode(String phone, String action) {
        // The one-slot array lets the lambda hand the code back out.
        String[] code = new String[1];
        waitUntil("the SMS code for " + action, () -> {
            synchronized (server.state()) {
                // Codes are kept per phone and action, for example 13800138000|register.
                return (code[0] = server.state().sms.get(phone + "|" + action)) != null;
            }
        });
        return code[0];
    }

    /** A field of the server's user with this phone, or null when there is no such user. */
    private static String field(String phone, String key) {
        synchronized (server.state()) {
            for (JsonObject u : server.state().users.values()) {
                if (phone.equals(u.get("phone").getAsString())) {
                    return u.get(key).getAsString();
                }
            }
        }
        // The result is null only when no user has this phone.
        return null;
    }

    /** The id of the user whose token the app now sends. */
    private static String tokenOwner() {
        String token = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("login", Context.MODE_PRIVATE).getString("logintype", "");
        synchronized (server.state()) {
            // The token is looked up in the server's token map, so a token the server does not
            // know gives null.
            return server.state().tokens.get(token);
        }
    }

    private static String accounts(Activity a) {
        return a.getSharedPreferences("acc_info", Context.MODE_PRIVATE).getString("accinfo", "");
    }

    /** The remembered-account entry of this phone, or null. */
    private static JsonObject entry(Activity a, String phone) {
        for (JsonElement e : JsonParser.parseString(accounts(a)).getAsJsonArray()) {
            if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps the remembered account with this phone in a saved-account list. */
    private static void tapAccount(Activity list, String phone) {
        ListView lv = list.findViewById(R.id.my_eqList);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter, so every entry is checked whether it is on
            // screen or not.
            View row = lv.getAdapter().getView(i, null, lv);
            if (texts(row).contains(phone)) {
                row.findViewById(R.id.ll_project_item).performClick();
                return;
            }
        }
        throw new AssertionError(phone + " not listed");
    }

    private static void typeCode(Activity a, String code) {
        ViewGroup box = a.findViewById(R.id.pc_date);
        // Puts the whole code into each EditText in the code box, then idles the main looper so
        // their listeners run.
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof EditText) {
                ((EditText) box.getChildAt(i)).setText(code);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent WeChat sends back to the app's WXEntryActivity after an authorization request. */
    private static Intent wechatAnswer(int errCode, String code) {
        // Builds the auth answer carrying the given result code and login code, packed into the
        // extras that handleIntent reads.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_demo";
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int version = 638058496;
        return new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, version, "com.tencent.mm")); // the SDK's own checksum
    }
}
