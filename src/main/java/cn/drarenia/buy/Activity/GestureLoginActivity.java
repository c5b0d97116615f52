/*
 * Checks a drawn gesture pattern against the one stored for an account and then routes the user
 * according to the "base" intent extra. Accounts live as a JSON list of AccountInfoBean under
 * "accinfo" in the "acc_info" preferences, and each carries its pattern as a JSON byte array.
 * onCreate binds views through init. onResume reads the phone, base and token extras, shows the
 * account's name and avatar, and loads the stored pattern with getDataList3. patternListener sends
 * each finished drawing to updateStatus, which shows the result and calls loginGestureSuccess on a
 * match. The static counter time allows five failed tries; when it runs out, or when the user
 * confirms "forgot" in the dialog, clearpwd and clearlock wipe the stored lock before
 * LoginActivity opens.
 */
package cn.drarenia.buy.Activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.lock.LockPatternUtil;
import cn.drarenia.buy.lock.LockPatternView;
import cn.drarenia.buy.netutils.ACache;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GestureLoginActivity extends BaseActivity2 {

    private static final String TAG = "LoginGestureActivity";
    /**
     * Account list decoded from preferences. onResume and clearpwd each replace it as a whole
     * rather than merging into it.
     */
    ArrayList<AccountInfoBean> arrayList2 = new ArrayList<>();
    LockPatternView lockPatternView;
    TextView messageTv;
    TextView messagename;
    Button forgetGestureBtn;
    private static final long DELAYTIME = 600L;
    /**
     * Remaining attempts. It is static, so failures count across instances of this activity until
     * a success or a lockout resets it to 5.
     */
    private static int time = 5;
    private ACache aCache;
    private List<LockPatternView.Cell> gesturePassword2;
    private List<AccountInfoBean> alterSamples;
    private String base;
    private SharedPreferences.Editor editor;
    private String token;
    /**
     * Time of the last cancel or back press, used by the 2000 ms double-press exit.
     */
    private long mExitTime;
    private String lockpwd;
    /**
     * Index of the matching account found by getDataList3, or -1 when none matched.
     */
    private int cURRENTITEM;
    /**
     * Stored pattern for the current account. When it is null, any drawing is handled as
     * Status.PASS instead of being compared.
     */
    private byte[] gesturePassword;
    private AlertDialog dialog2;
    private String come;
    private RoundImageView usericon;
    /**
     * Index of the last account in arrayList2 whose real id matched phone during onResume.
     */
    private int curr;
    private String name;
    private String headImg;
    private String phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_login);
        // 是否开启状态栏沉浸
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoNavigationBarDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume. It is the key compared with each account's getReal_id.
        phone = this.getIntent().getStringExtra("phone");
        Gson gson = new Gson();
        SharedPreferences sp = this.getSharedPreferences("acc_info", this.MODE_PRIVATE);
        AccountInfoBean infoBean = new AccountInfoBean();
        String info = sp.getString("accinfo", null);
        if (info != null) {
            // If "accinfo" is absent, the list from the previous resume or from clearpwd stays in
            // place.
            arrayList2 = gson.fromJson(info, new TypeToken<List<AccountInfoBean>>() {
            }.getType());
        }
        if (arrayList2.size() > 0) {
            // The loop has no break, so the last matching entry supplies name and headImg. With no
            // match, both keep whatever value an earlier resume gave them.
            for (int j = 0; j < arrayList2.size(); j++) {
                // Every stored entry needs a non-null real id here; otherwise equals is called on
                // null.
                if (arrayList2.get(j).getReal_id().equals(phone)) {
                    curr = j;
                    name = arrayList2.get(j).getStorename();
                    headImg = arrayList2.get(curr).getHead();
                    Log.i("itcast",arrayList2.get(curr).getReal_id()+arrayList2.get(curr).getHead());
                    Log.i("XING", curr + "顶我");
                }
            }
        }
        PAGENAME = "手势登录";
        base = this.getIntent().getStringExtra("base");
        token = this.getIntent().getStringExtra("token");
        // Falls back to a masked PublicResources.REAL_NAME when the account has no store name.
        // Length 5 "ABCDE" gives "A**E", length 3 "ABC" gives "A*C", length 2 "AB" gives "A*". A
        // length of 1 is shown as is, and null becomes the text "null" through concatenation.
        if (name != null &&!name.isEmpty()) {
            messagename.setText("" + name);
        }else if (PublicResources.REAL_NAME != null && PublicResources.REAL_NAME.length() > 3)
        messagename.setText(PublicResources.REAL_NAME.substring(0, 1) +"**"+PublicResources.REAL_NAME.substring(PublicResources.REAL_NAME.length() - 1));
        else if (PublicResources.REAL_NAME != null && PublicResources.REAL_NAME.length() == 3)
            messagename.setText(PublicResources.REAL_NAME.substring(0, 1) + "*" +PublicResources.REAL_NAME.substring(PublicResources.REAL_NAME.length() - 1));
        else if (PublicResources.REAL_NAME != null && PublicResources.REAL_NAME.length() == 2)
            messagename.setText(PublicResources.REAL_NAME.substring(0, 1) + "*");
        else
            messagename.setText("" + PublicResources.REAL_NAME);
        if (headImg != null &&!headImg.isEmpty()){
            // Skips the Glide load while the activity is finishing.
            if(!isFinishing()){
            displayRoundImage(headImg, usericon);
        }
        }else {
            usericon.setImageResource(R.drawable.my_head_buy);
        }


        // Every branch loads the same stored pattern. Only chang3 and chang_pwd also set their own
        // prompt text, which the DEFAULT status later leaves in place because it sets no text.
        if (base != null && base.equals("chang")) {
            gesturePassword = getDataList3(phone);
        } else if (base != null && base.equals("chang2")) {
            gesturePassword = getDataList3(phone);
        } else if (base != null && base.equals("chang3")) {
            messageTv.setText("输入原手势密码关闭手势");
            gesturePassword = getDataList3(phone);
        } else if (base != null && base.equals("chang_pwd")) {
            messageTv.setText("请输入原手势密码");
            gesturePassword = getDataList3(phone);
        } else if (base != null && base.equals("splash")) {
            gesturePassword = getDataList3(phone);
        } else {
            gesturePassword = getDataList3(phone);
        }

        lockPatternView.setOnPatternListener(patternListener);
        Log.i("itcast", gesturePassword + base + "base");
        // Only chang2 gets DEFAULT2, which overwrites the prompt with its own text.
        if (base != null && base.equals("chang2")) {
            updateStatus(Status.DEFAULT2);
        } else {
            updateStatus(Status.DEFAULT);
        }
    }

    private void init() {
        // The header's top margin is set to PublicResources.TOPH pixels. Because these are the
        // view's own LayoutParams, the change applies at the next layout.
        LinearLayout.LayoutParams Paramsd1 = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.iv_login_top)).getLayoutParams();
        Paramsd1.setMargins(0, PublicResources.TOPH, 0, 0);

        ((LinearLayout) findViewById(R.id.ll_cancer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In splash mode, cancel must be tapped twice within 2000 ms to exit the app. For
                // example, taps at 0 ms and 1500 ms exit, while taps at 0 ms and 2500 ms only show
                // the toast again.
                if (base != null && base.equals("splash")) {
                    if (System.currentTimeMillis() - mExitTime > 2000) {
                        UIUtils.showToast("再按一次退出星河商城");
                        mExitTime = System.currentTimeMillis();
                    } else {
                        GlobalApplication.getInstance().exit();
                    }
                } else {
                    // Both branches finish without a transition animation.
                    if (base != null && base.equals("base")) {
                        GestureLoginActivity.this.finish();
                        overridePendingTransition(0, 0);
                    } else {
                        GestureLoginActivity.this.finish();
                        overridePendingTransition(0, 0);
                    }
                }
            }
        });
        aCache = ACache.get(this);
        lockPatternView = findViewById(R.id.lockPatternView);
        messageTv = findViewById(R.id.messageTv);
        forgetGestureBtn = findViewById(R.id.forgetGestureBtn);
        usericon = findViewById(R.id.iv_account_info_user_icon);
        // One dialog is built here and reused every time show() is called.
        dialog2 = new AlertDialog.Builder(GestureLoginActivity.this, R.style.Dialog_Fullscreen).create();
        forgetGestureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忘记手势密码
                show();
            }
        });
        messagename = findViewById(R.id.messagename);
    }

    // 弹出“忘记手势密码”确认对话框
    protected void show() {
        // A dialog that is already showing is cancelled and shown again, so the setup below always
        // runs on a fresh show.
        if (dialog2 != null && !dialog2.isShowing()) {
            dialog2.show();
        } else {
            dialog2.cancel();
            dialog2.show();
        }
        dialog2.setCancelable(true);
        //设置窗口大小
        Window window = dialog2.getWindow();
        // The custom layout replaces the window content after show(). AlertDialog installs its own
        // layout when it is first shown, which would otherwise overwrite it.
        window.setContentView(R.layout.alertdialog1);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.CENTER);
        //title和两个按钮的显示分别控制
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);

        TextView title = window.findViewById(R.id.title);
        TextView message1 = window.findViewById(R.id.message1);
        title.setText("是否忘记当前手势密码");
        message1.setText("忘记手势密码后使用账号密码登录，登录后需重新绘制手势图案");
        // INVISIBLE hides this row but keeps its space in the layout.
        iv_qux.setVisibility(View.INVISIBLE);
        Button ok = window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忘记手势密码
                if (phone != null) {
                    // Order matters here. The account's stored pattern is cleared first, then the
                    // global lock flags are reset, and only then does forgetGesturePasswrod open
                    // LoginActivity and finish this screen.
                    clearpwd(phone);
                } else {
                    clearpwd(PublicResources.PHONE);
                }
                clearlock(GestureLoginActivity.this);
                forgetGesturePasswrod();
                dialog2.cancel();
            }
        });

        Button no = window.findViewById(R.id.btn_cancel);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
            }
        });
    }

    //获取本地手势密码
    public byte[] getDataList3(String sp_ID) {
        // The default is null, so this method returns null whenever no stored pattern is found.
        byte temp[] = null;
        lockpwd = null;
        // The -1 sentinel means no stored account matched sp_ID.
        cURRENTITEM = -1;
        SharedPreferences sp = GestureLoginActivity.this.getSharedPreferences("acc_info", GestureLoginActivity.this.MODE_PRIVATE);
        String str = sp.getString("accinfo", null);
        Gson gson = new Gson();

        if (str != null) {
            // alterSamples is overwritten on each call with the freshly decoded list.
            alterSamples = gson.fromJson(str, new TypeToken<List<AccountInfoBean>>() {
            }.getType());
            if (alterSamples.size() > 0) {
                // The loop has no break, so the last entry with a matching real id wins.
                for (int j = 0; j < alterSamples.size(); j++) {
                    if (alterSamples.get(j).getReal_id().equals(sp_ID)) {
                        Log.i("itcast", j + "");
                        cURRENTITEM = j;
                    }
                }
                if (cURRENTITEM >= 0) {
                    lockpwd = alterSamples.get(cURRENTITEM).getLockpwd();
                }
                Log.i("itcast", "HEHE" + sp_ID);
            }
        }
        // lockpwd is reset above, so only a pattern stored for this account is used here.
        if (lockpwd != null) {
            // Gson decodes the JSON number array into bytes; for example "[0,1,2]" gives {0,1,2}.
            // The result goes to LockPatternUtil.checkPattern.
            temp = gson.fromJson(lockpwd, new TypeToken<byte[]>() {
            }.getType());
            return temp;
        } else
            return temp;

    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Cancels the 600 ms clear posted after an error, so a new drawing is not wiped
            // partway through.
            lockPatternView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // Without a stored pattern, nothing can be compared. PASS shows a message and then
            // redirects to LoginActivity.
            if (gesturePassword == null){
                updateStatus(Status.PASS);
            }else {
                // A null pattern is ignored and leaves the status unchanged.
                if (pattern != null) {
                    if (LockPatternUtil.checkPattern(pattern, gesturePassword)) {
                        updateStatus(Status.CORRECT);
                    } else {
                        if (gesturePassword != null && LockPatternUtil.checkPattern(pattern, gesturePassword)) {
                            updateStatus(Status.CORRECT);
                        } else {
                            // The counter drops before updateStatus so the message shows what is
                            // left. The first error takes it from 5 to 4; the fifth takes it to 0
                            // and triggers the lockout.
                            time--;
                            updateStatus(Status.ERROR);
                        }
                    }
                }
            }
        }
    };


    private void updateStatus(Status status) {
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case DEFAULT2:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                messageTv.setText("请绘制原手势密码");
                break;
            case ERROR:
                // From 1 to 4 tries left, the message shakes and stays on this screen. At 0 or
                // below, the stored lock is cleared and LoginActivity opens.
                if (time > 0 && time < 5) {
                    messageTv.setText("手势密码绘制错误,你还可以绘制" + time + "次");
                    final ObjectAnimator nope = nope(messageTv);
                    nope.setRepeatCount(2);
                    nope.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nope.end();
                        }
                    }, 200);
                } else if (time < 1) {
                    // Falls back to PublicResources.REAL_ID here, while the forget dialog falls
                    // back to PublicResources.PHONE.
                    if (phone != null)
                        clearpwd(phone);
                    else
                        clearpwd(PublicResources.REAL_ID);
                    // Here "this" is the activity itself, because updateStatus is an instance
                    // method and not an anonymous class.
                    clearlock(this);
                    Intent intent = new Intent(GestureLoginActivity.this, LoginActivity.class);
                    intent.putExtra("login", PublicResources.LOGIN_STATUS);
                    intent.putExtra("page", "off");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                    // Reset after finishing, so the next instance starts again with five tries.
                    time = 5;

                }
                // Every error, lockout included, shows the error display, which clears itself
                // after DELAYTIME (600 ms).
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                break;

            case CORRECT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.NORMAL);
                // Only CORRECT and PASS show their enum string. ERROR builds its own text,
                // DEFAULT2 uses a literal, and DEFAULT sets none.
                messageTv.setText(status.strId);
                loginGestureSuccess();
                break;
            case PASS:
                messageTv.setText(status.strId);

                final ObjectAnimator nope = nope(messageTv);
                // Loops forever; the handler below stops it after 500 ms.
                nope.setRepeatCount(ValueAnimator.INFINITE);
                nope.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nope.end();
                    }
                }, 500);
                // The PASS message shakes for 500 ms. At 3000 ms, LoginActivity opens with page
                // "off" and this screen finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(GestureLoginActivity.this, LoginActivity.class);
                        intent.putExtra("login", PublicResources.LOGIN_STATUS);
                        intent.putExtra("page", "off");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }, 3000);

                break;

            default:
                break;
        }

        // Every status, DEFAULT included, ends by applying its color to the message.
        messageTv.setTextColor(getResources().getColor(status.colorId));
    }

    /**
     * Pairs each state with a string resource and a color resource. updateStatus always uses the
     * color, but uses the string only for PASS and CORRECT.
     */
    private enum Status {
        //默认的状态
        DEFAULT(R.string.gesture_default, R.color.home_black090),
        DEFAULT2(R.string.gesture_default2, R.color.home_black090),
        ERROR(R.string.gesture_error, R.color.bg_hotred),
        PASS(R.string.gesture_pass, R.color.bg_red),
        CORRECT(R.string.gesture_correct, R.color.home_black090);
        private int strId;
        private int colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;

        }

    }

    private void loginGestureSuccess() {
        // A success restores the full five tries for later checks.
        time = 5;
        Log.i("itcast", "gesturePassword2s" + base);
        // 手势密码输入正确
        if (base != null && base.equals("chang")) {
            SharedPreferences.Editor editor = getSharedPreferences("login", getApplicationContext().MODE_PRIVATE).edit();
            editor.putString("logintype", token);
            editor.apply();
            PublicResources.UPLOADSUCCESS = true;
            SharedPreferences.Editor editor2 = getSharedPreferences("Gestlock", getApplicationContext().MODE_PRIVATE).edit();
            editor2.putBoolean("gestlock", true);
            editor2.apply();
            UpDateTask2(GestureLoginActivity.this);
        } else if (base != null && base.equals("chang2")) {
            // For chang2, as for chang_pwd below, the user is sent to draw a new pattern, with the
            // phone passed under "phone3".
            Intent intent = new Intent(GestureLoginActivity.this, CreateGestureActivity.class);
            intent.putExtra("phone3", phone);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } else if (base != null && base.equals("chang3")) {
            // For chang3, the activity returns result code 1 with an empty Intent to whichever
            // activity launched it for a result.
            Intent data = new Intent();
            setResult(1, data);
            finish();
            overridePendingTransition(0, 0);
        } else if (base != null && base.equals("chang_pwd")) {
            Intent intent = new Intent(GestureLoginActivity.this, CreateGestureActivity.class);
            intent.putExtra("phone3", phone);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } else if (base != null && base.equals("base")) {
            GestureLoginActivity.this.finish();
            overridePendingTransition(0, 0);
        } else if (base != null && base.equals("splash")) {
            // For splash, the app opens the main tab on item 0 and clears PublicResources.lock and
            // realpsd before leaving.
            Intent intent = new Intent(GestureLoginActivity.this, MainTabActivity2.class);
            intent.putExtra("login", PublicResources.LOGIN_STATUS);
            PublicResources.LOGIN = "精选";
            intent.putExtra("id", 0);
            PublicResources.LOGIN_SUCCESS = true;
            PublicResources.lock.clear();
            PublicResources.realpsd.clear();
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }

    }

    void forgetGesturePasswrod() {
        //忘记手势密码
        Intent intent = new Intent(GestureLoginActivity.this, LoginActivity.class);
        // Page "token" marks the forgot-pattern entry. The lockout and PASS paths send "off"
        // instead.
        intent.putExtra("page", "token");
        if (phone != null) {
            intent.putExtra("phone", phone);
        } else
            intent.putExtra("phone", PublicResources.PHONE);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    public static void displayRoundImage(String image, ImageView imageView) {
        Context context = imageView.getContext();
        // The default head image serves as both the placeholder while loading and the image shown
        // on failure.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.my_head_buy)
                .error(R.drawable.my_head_buy).centerCrop();
        Glide.with(context).load(image).apply(options).into(imageView);
    }

    public static ObjectAnimator nope(View view) {
        // Shake width comes from the margin_top dimension. The keyframes move the X translation
        // between -delta and +delta, starting and ending at 0, over 300 ms per cycle.
        int delta = view.getResources().getDimensionPixelOffset(R.dimen.margin_top);
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.5f, -delta),
                Keyframe.ofFloat(.86f, +delta),
                Keyframe.ofFloat(.5f, -delta),
                Keyframe.ofFloat(.9f, +delta),
                Keyframe.ofFloat(.5f, -delta),
                Keyframe.ofFloat(.9f, +delta),
                Keyframe.ofFloat(.5f, -delta),
                Keyframe.ofFloat(.9f, +delta),
                Keyframe.ofFloat(1f, 0)
        );
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(300);
    }

    /**
     * Turns gesture locking off in two places: the gestlock flag is set to false in "Gestlock",
     * and "logintype" is emptied in "login".
     */
    public static void clearlock(Activity activity) {

        SharedPreferences.Editor editor = activity.getSharedPreferences("Gestlock", activity.MODE_PRIVATE).edit();
        editor.putBoolean("gestlock", false);
        editor.apply();
        SharedPreferences.Editor editor2 = activity.getSharedPreferences("login", activity.MODE_PRIVATE).edit();
        editor2.putString("logintype", "");
        editor2.apply();

    }

    /**
     * Decodes every account, resets lockpwd, haslock and islogin on each entry whose real id
     * equals number, and writes the whole list back. If "accinfo" is missing, nothing is written.
     */
    public void clearpwd(String number) {
        SharedPreferences sp = this.getSharedPreferences("acc_info", this.MODE_PRIVATE);
        String str = sp.getString("accinfo", null);
        Gson gson = new Gson();
        if (str != null) {
            arrayList2 = gson.fromJson(str, new TypeToken<List<AccountInfoBean>>() {
            }.getType());
            for (int j = 0; j < arrayList2.size(); j++) {
                if (arrayList2.get(j).getReal_id().equals(number)) {
                    Log.i("icast", "忘记密码" + number + arrayList2.get(curr).getPhone());
                    arrayList2.get(j).setLockpwd(null);
                    arrayList2.get(j).setHaslock(false);
                    arrayList2.get(j).setIslogin(false);
                }
            }
            SharedPreferences.Editor editor = this.getSharedPreferences("acc_info", this.MODE_PRIVATE).edit();
            String objectStr = new Gson().toJson(arrayList2);
            // SharedPreferences applies clear() before any puts in the same editor, no matter the
            // call order. Every other key in "acc_info" is removed, and only "accinfo" remains.
            editor.clear();
            editor.putString("accinfo", objectStr);
            editor.apply();
        }
    }

    //点击返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only on key-down and returns true, so the system's default back handling never
        // runs. When base is "base", a second press within 2000 ms exits the app; otherwise the
        // screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (base != null && base.equals("base")) {
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    UIUtils.showToast("再按一次退出");
                    mExitTime = System.currentTimeMillis();
                } else {
                    GlobalApplication.getInstance().exit();
                }
            } else if (base != null && base.equals("base")) {
                GestureLoginActivity.this.finish();
                overridePendingTransition(0, 0);
            } else {
                GestureLoginActivity.this.finish();
                overridePendingTransition(0, 0);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Shows a loading dialog and requests the user-center node with an empty parameter map. Only a
     * response whose "code" is "1" with non-null "data" resets the ID-card and page globals and
     * replaces this screen with MainTabActivity2. Any other response, or a failure, only dismisses
     * the dialog and stays here.
     */
    public static void UpDateTask2(final BaseActivity2 mContext) {
        mContext.showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        String nodeID = "UserCenter";
        NetVisitor.getInstance_Javajson2(map, mContext, mContext.getApplication(), "https://appapi.shop.example/api/v3/user/getUserCenter", nodeID, new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject result) throws IOException {
                        // Dismissed first, so the dialog also closes on success responses that
                        // lead to no navigation.
                        mContext.dismissLoadingDialog();

                        if (result != null) {

                            if (result.get("code").getAsString().equals("1")) {
                                if (result.get("data").isJsonNull()) {

                                } else {
                                    PublicResources.id_card_name = null;
                                    PublicResources.id_card_number = null;
                                    PublicResources.id_card_address = null;
                                    PublicResources.id_card_end_date = null;
                                    PublicResources.license_end_date = null;
                                    PublicResources.start_date = null;
                                    PublicResources.end_date = null;
                                    // The shared images list is cleared in place, so other holders
                                    // of the list see it empty too.
                                    PublicResources.images.clear();
                                    PublicResources.home_isshow = 2;

                                    Intent intent = new Intent(mContext, MainTabActivity2.class);
                                    PublicResources.ACOUNT_INFO_VISITED = false;
                                    PublicResources.MYISREFRESH = true;
                                    PublicResources.HETONG_FIRST = "";
                                    intent.putExtra("login", PublicResources.LOGIN_STATUS);
                                    intent.putExtra("id", 0);
                                    mContext.startActivity(intent);
                                    // Finishes the given activity, which is the screen that
                                    // started the request.
                                    mContext.finish();
                                    mContext.overridePendingTransition(0, 0);
                                }
                            }

                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        Log.e("MainActivity", "onError  e=" + e);
                        e.printStackTrace();
                        mContext.dismissLoadingDialog();

                    }
                }

        );
    }

}
