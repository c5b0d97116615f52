/*
 * Walks the app's first run from its launcher entry to the tabbed main screen: consent dialog,
 * welcome screen, SMS-code login, gesture setup, then checks of the home, statistics and mine
 * tabs. The launcher activity is taken from the package's launch intent rather than named in the
 * test, so it follows whatever the manifest declares. Each screen is obtained from the one before
 * it, so the steps only work in this order.
 */
package cn.drarenia.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.drarenia.buy.Activity.CreateGestureActivity;
import cn.drarenia.buy.Activity.LoginActivity;

/** The app's start: launcher, privacy consent, onboarding, SMS-code login, the three tabs. */
public class StartTest extends AppTest {

    @Test
    public void fromLauncherThroughConsentOnboardingAndLoginToTheTabs() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cn.drarenia.buy");
        // Class.forName loads the declared launcher class by name, and setup drives it to resumed;
        // after that the consent dialog is read as the latest dialog shown.
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Dialog consent = latestDialog();
        assertTrue(texts(consent.getWindow().getDecorView()).contains("服务协议和隐私政策"));
        consent.findViewById(R.id.btn_ok).performClick();

        WelcomeActivity welcome = next(launcher, WelcomeActivity.class);
        click(welcome, R.id.btn_jump);
        LoginActivity login = waitForNext(welcome, LoginActivity.class);

        type(login, R.id.et_login_user, "13800138000");
        click(login, R.id.btn_regist_short_msg);
        // The code can only be read back once the server has recorded the request, so the test
        // waits for it rather than reading straight after the tap, which could yield null.
        waitUntil("the SMS code", () -> server.lastSmsCode("13800138000") != null);
        type(login, R.id.et_regest_shortmsg, server.lastSmsCode("13800138000"));
        click(login, R.id.layout_agree);
        click(login, R.id.btn_login);
        CreateGestureActivity gesture = waitForNext(login, CreateGestureActivity.class);
        click(gesture, R.id.ll_cancer);
        MainTabActivity2 main = next(gesture, MainTabActivity2.class);
        assertEquals(View.VISIBLE, main.findViewById(android.R.id.tabs).getVisibility());
        View root = main.getWindow().getDecorView();
        waitUntil("the home page's goods, quotes and seek list", () -> texts(root).containsAll(
                Arrays.asList("缅甸花梨原木 A级", "¥8800.00", "求购缅甸花梨原木50方")));
        waitUntil("the home page's loading overlay to go", () -> main.findViewById(R.id.view_wait).getVisibility() == View.GONE);
        RecyclerView home = main.findViewById(R.id.recy);
        // Scrolling to the last adapter position makes the RecyclerView bind the bottom rows,
        // whose news text is not in the view tree until then.
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        waitUntil("the home page's news", () -> texts(root).contains("新手必读：如何预约代理商品"));
        main.mTabHost.setCurrentTab(1);
        // Built from today with no zero padding, e.g. April 2024 gives 2024年4月, the form the
        // statistics tab shows.
        String month = java.time.LocalDate.now().getYear() + "年" + java.time.LocalDate.now().getMonthValue() + "月";
        waitUntil("the statistics tab with its calendar", () -> texts(root).containsAll(Arrays.asList("财务统计", month)));
        main.mTabHost.setCurrentTab(2);
        waitUntil("the mine tab with the user's account", () -> texts(root).containsAll(Arrays.asList("张三", "138****8000")));
    }
}
