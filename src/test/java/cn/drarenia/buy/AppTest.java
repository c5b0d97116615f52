package cn.drarenia.buy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import cn.drarenia.buy.Activity.CreateGestureActivity;
import cn.drarenia.buy.Activity.LoginActivity;
import server.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server, started in-process on a free port; the app's
 * HTTP clients are pointed at it through the "buy.server" setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;
    private static int port;

    @BeforeClass
    @SuppressWarnings("removal")
    public static void startServer() {
        // The app may end its process (GlobalApplication.exit): in a test that is a failure, not an exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the app called System.exit(" + status + ")");
            }
        });
        // A fresh server (fresh state) for each test class, always on the same port: the app keeps clients
        // (the OSS client among them) in static fields from one class to the next.
        server = StubServer.start(port);
        port = server.port();
        System.setProperty("buy.server", "http://127.0.0.1:" + port);
    }

    @AfterClass
    @SuppressWarnings("removal")
    public static void stopServer() {
        System.setSecurityManager(null);
        server.stop();
    }

    @Before
    public void deviceFolders() {
        // A device gives every app a native-library folder (Fresco's SoLoader reads it); Robolectric gives none.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                RuntimeEnvironment.getApplication().getDir("lib", 0).getPath();
        // A fresh install has no saved accounts; configuration keeps the list it read last in a static field,
        // which outlives Robolectric's reset of the app's data between tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("acc_info", 0).edit().putString("accinfo", "[]").commit();
        // The application reads its area database on a thread of its own at start; the area pickers need it.
        waitUntil("the area list", () -> !cn.drarenia.buy.netutils.PublicResources.AREA.isEmpty());
    }

    /** Lets answers still on their way reach this test's screens, then closes them, so that none is drawn in the next test. */
    @After
    public void closeScreens() throws InterruptedException {
        settle();
        for (View root : new ArrayList<>(android.view.WindowManagerGlobal.getInstance().getWindowViews())) {
            android.view.WindowManagerGlobal.getInstance().removeView(root, true);
        }
    }

    /** Lets answers still on their way reach this test's screens, not the next test's. */
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 500) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, while the app's requests run on their own threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Lets the app's clock move on too, so that frames are drawn and delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast() + "; on screen: " + onScreen());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static List<String> onScreen() {
        List<String> out = new ArrayList<>();
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            out.addAll(texts(root));
        }
        return out;
    }

    /** Starts the activity that the given one started last, the way Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T waitForNext(Activity from, Class<T> type) {
        List<Intent> seen = new ArrayList<>();
        waitUntil(type.getSimpleName() + " to start", () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())
                    || (i != null && seen.add(shadowOf(from).getNextStartedActivity()) && false);
        });
        return next(from, type);
    }

    /** Asks for an SMS code with this button and returns it once the app has shown its own notice of it. */
    protected static String askSmsCode(Activity a, int button, String phone) {
        synchronized (server.state()) {
            server.state().lastSms.remove(phone);
        }
        ShadowToast.reset();
        click(a, button);
        // The app's own answer (its toast) too, so that it can't replace a later screen's toast.
        waitUntil("the SMS code to " + phone, () -> server.lastSmsCode(phone) != null && "请注意查收短信".equals(toast()));
        return server.lastSmsCode(phone);
    }

    /** Logs in by SMS code through LoginActivity; returns it once the app has started the next screen. */
    protected static LoginActivity smsLogin(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_user, phone);
        type(login, R.id.et_regest_shortmsg, askSmsCode(login, R.id.btn_regist_short_msg, phone));
        click(login, R.id.layout_agree);
        click(login, R.id.btn_login);
        waitUntil("the login answer", () -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Logs in through the app's own SMS-code login (skipping the gesture lock) and returns the main tabs. */
    protected static MainTabActivity2 loginBySms(String phone) {
        LoginActivity login = smsLogin(phone);
        if (CreateGestureActivity.class.getName().equals(shadowOf(login).peekNextStartedActivity().getComponent().getClassName())) {
            CreateGestureActivity gesture = next(login, CreateGestureActivity.class);
            click(gesture, R.id.ll_cancer);
            return next(gesture, MainTabActivity2.class);
        }
        return next(login, MainTabActivity2.class);
    }

    /** The server's record of the user with this phone (the live object). */
    protected static JsonObject user(String phone) {
        synchronized (server.state()) {
            for (JsonObject u : server.state().users.values()) {
                if (phone.equals(u.get("phone").getAsString())) {
                    return u;
                }
            }
        }
        throw new AssertionError("no user " + phone);
    }

    /** The user's latest record of this kind (recharges, withdrawals). */
    protected static JsonObject last(String phone, String kind) {
        synchronized (server.state()) {
            JsonArray a = user(phone).getAsJsonArray(kind);
            return a.get(a.size() - 1).getAsJsonObject();
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits a withdrawal screen (confirming a repeat application) and returns the page it opens for the result. */
    protected static Intent submitWithdrawal(Activity w) {
        click(w, R.id.btn_submit_withdraw);
        Dialog again = shownDialog(d -> texts(d.getWindow().getDecorView()).contains("您已申请过提现，是否需要再次申请？")); // asked when a withdrawal is still in process
        if (again != null) {
            again.findViewById(R.id.btn_ok).performClick();
        }
        waitUntil("the withdrawal page", () -> shadowOf(w).peekNextStartedActivityForResult() != null);
        return shadowOf(w).getNextStartedActivityForResult().intent;
    }

    /** Opens this row of the mine tab (AccountInfoFragment3) and returns the screen it starts. */
    protected static <T extends Activity> T openRow(MainTabActivity2 main, int row, Class<T> type) {
        main.mTabHost.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = main.findViewById(R.id.lv_account);
        rows.performItemClick(null, row, row);
        return next(main, type);
    }

    /** The showing dialog, latest first, that shows this text. */
    protected static Dialog dialogWith(String text) {
        Dialog d = shownDialog(x -> texts(x.getWindow().getDecorView()).contains(text));
        if (d == null) {
            throw new AssertionError("no dialog shows " + text);
        }
        return d;
    }

    /** The showing dialog, latest first, that is the one wanted (a later dialog, such as an update notice, may cover it), or null. */
    protected static Dialog shownDialog(Predicate<Dialog> wanted) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && wanted.test(shown.get(i))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Whether this screen's loading dialog (a spinner that can't be cancelled) is showing over it. */
    protected static boolean loadingShown(Activity a) {
        return shownDialog(d -> {
            ViewGroup content = d.findViewById(android.R.id.content);
            return ownedBy(d, a) && content.getChildCount() > 0 && content.getChildAt(0) instanceof ProgressBar;
        }) != null;
    }

    /** Whether the dialog belongs to this screen. */
    protected static boolean ownedBy(Dialog d, Activity a) {
        Context owner = d.getContext();
        while (owner != a && owner instanceof ContextWrapper) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == a;
    }

    /** Taps the visible text's nearest clickable view, or its row where it stands in a list. */
    protected static void tapText(View root, String text) {
        View v = findVisible(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the whole view is drawn on screen once its screen is scrolled to it, as a person would. */
    protected static boolean onScreen(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        return v.getHeight() > 0 && v.getGlobalVisibleRect(shown) && shown.width() == v.getWidth() && shown.height() == v.getHeight();
    }

    /** The visible text view showing exactly this text in a view tree, or null. */
    protected static View findVisible(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findVisible(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The text view showing exactly this text in a view tree, or null. */
    protected static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The first platform WebView in a view tree. */
    protected static WebView systemWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = systemWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Every text visible in a view tree, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
