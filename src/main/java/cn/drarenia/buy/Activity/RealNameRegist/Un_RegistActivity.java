/*
 * Lets a signed-in user close their account in two server round trips. Ticking the agreement row
 * sets flag2, and only then does the action button call checkCanLogoff. Its four check results
 * choose a layout for the one shared dialog: a status list when any result is not "1", or an SMS
 * code sheet when all four are "1". In the sheet, the code button calls ValidateCodeTask, which
 * starts the CountTimerUtil6 countdown whose ticks come back through onSelect, and the confirm
 * button calls DataTask to submit the code. An SMS receiver, registered in onCreate and removed in
 * onDestroy, copies any six-digit code it finds into the code box through a Handler.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.CommonWebViewActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.CountTimerUtil6;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.version.PackageUtils;
import cn.drarenia.buy.view.NoLineClickSpan;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//账号注销
public class Un_RegistActivity extends BaseActivity2 implements CountTimerUtil6.onSelectListener {
    private Intent intent;
    private View head;
    private TextView title;
    LinearLayout forignLL, personalLL, companyLL;
    EditText nameEt, idEt;
    TextView personalTV, companyTV, forignTV, looklook;
    Button bindBankBtn;
    private int accountType = 1;
    private Button submit, btnVerifyCode;
    private TextView reset;
    private CountTimerUtil6 ctu;
    /**
     * Matches a run of exactly six digits that has no digit on either side, so "code 123456 sent"
     * yields "123456" while "1234567" yields nothing.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    /**
     * One dialog is built in onCreate and reused: show and show2 each replace its content view
     * every time they run, so only the most recent layout's views are live.
     */
    private AlertDialog dialog;
    private EditText valiCodeEt, et;
    /**
     * Holds the code copied out of the text box at submit time; DataTask sends this field.
     */
    private String valiCode = "";
    private TextView result2;
    private ImageView icon;
    private Handler handler;
    /**
     * Written by the SMS receiver and read by the handler when it gets message 1, so the two share
     * the last code found.
     */
    private String strContent;
    private String come;
    private ImageView agree_rules;
    private ImageView back;
    private ImageView iv_head_back;
    private TextView tv_trade;
    private TextView tv_bank;
    private TextView tv_other;
    /**
     * Newline-joined lines from the last eligibility check, shown in show2 only when non-empty;
     * each one is rebuilt only when the response holds an array under its key.
     */
    private String tradeMsg = "", bankMsg = "", otherMsg = "";
    private StringBuffer sb1;
    /**
     * Seconds left on the resend countdown as last reported through onSelect; show reads it so a
     * rebuilt sheet keeps the button disabled until it reaches 0.
     */
    private long lasttime = 0;
    private boolean flag2 = false;//是否勾选协议

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_un_regist);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色哦
                .init();
        come = getIntent().getStringExtra("come");
        // Created once here so the same dialog can be shown, cancelled and reshown as either
        // layout during this activity's lifetime.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        ctu = new CountTimerUtil6();
        // The listener is set before any countdown can start, so every tick reaches onSelect.
        ctu.setOnSelectListener(this);
        initUI();
        // Registers the SMS receiver for the whole life of the activity; onDestroy is the matching
        // unregister.
        hasCode();
    }

    private void hasCode() {
        // Message 1 is the only case handled; it writes the latest strContent into the code box of
        // the SMS sheet.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        valiCodeEt.setText(strContent);
                        break;
                }

            }

        };
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority lets this receiver be among the first to see the broadcast.
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // The broadcast carries its raw messages under "pdus"; each one is decoded on its
                // own, so a code split across several parts is looked for part by part.
                Object[] objects = (Object[]) bundle.get("pdus");
                for (Object obj : objects) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) obj);
                    String msgBody = smsMessage.getMessageBody();
                    // Only messages that report a non-empty sender address are scanned.
                    if (!TextUtils.isEmpty(smsMessage.getOriginatingAddress())) {
                        //res 是匹配到的验证码 号码
                        String res = patternCode(msgBody);
                        // Each part that contains a code overwrites strContent and posts message
                        // 1, so the last matching part wins.
                        if (!TextUtils.isEmpty(res)) {
                            strContent = res;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        registerReceiver(smsReceiver, filter2);
    }

    /**
     * Returns the first six-digit run found in the message, or null for an empty message or no
     * match.
     */
    private String patternCode(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);

        Matcher matcher = p.matcher(msg);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick reaches onSelect after the activity is gone.
        ctu.doCountStop();
        if (smsReceiver != null) {
            // The field is cleared after unregistering so the receiver is only unregistered once.
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    private void initUI() {
        head = findViewById(R.id.in_project_head);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) head.findViewById(
                R.id.ll_home).getLayoutParams();
        // Pushes the header down by PublicResources.TOPH so the title row sits below the status
        // bar.
        params.setMargins(0, PublicResources.TOPH, 0, 0);
        head.findViewById(R.id.iv_head_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        TextView tv_logoff_agreement = findViewById(R.id.tv_agree_tip_use_rule);
        SpannableStringBuilder styleBuilder = new SpannableStringBuilder("我已阅读并同意《演示站账户注销协议》");
        styleBuilder.setSpan(new NoLineClickSpan(Un_RegistActivity.this, R.color.home_black131) {
            @Override
            public void onClick(View widget) {
                String url = "https://info.example/cancellation-agreement?from=1&version=" +
                        PackageUtils.getVersionName(Un_RegistActivity.this.getApplicationContext());
                Intent intent = new Intent(Un_RegistActivity.this, CommonWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "演示站账户注销协议");
                startActivity(intent);
            }

        }, 7, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A white highlight keeps the tapped link from showing a coloured press background.
        tv_logoff_agreement.setHighlightColor(ContextCompat.getColor(this, R.color.white));//背景颜色
        tv_logoff_agreement.setText(styleBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
        tv_logoff_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout linearLayout = findViewById(R.id.layout_agree);
        agree_rules = findViewById(R.id.cb_agree_rules);
        // The checkbox image mirrors flag2 through its selected state; the whole row is the tap
        // target.
        agree_rules.setSelected(flag2);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag2 = !flag2;
                agree_rules.setSelected(flag2);
                if (!flag2) {
                    UIUtils.showToast("请阅读并同意《演示站账户注销协议》");
                }
            }
        });

        title = head.findViewById(R.id.tv_head_title);
        title.setText("账号注销");
        PAGENAME = title.getText().toString();
        reset = findViewById(R.id.to_acc);
        icon = findViewById(R.id.iv_icon);
        result2 = findViewById(R.id.tv_result2);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any dialog that is still open is closed before either the toast or a new
                // eligibility check.
                dialog.cancel();
                if (!flag2) {
                    UIUtils.showToast("请阅读并同意《演示站账户注销协议》");
                    return;
                } else {
                    checkCanLogoff();
                }
            }
        });


    }

    // 判断用户是否可以注销账号
    private void checkCanLogoff() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        // The request map is replaced with whatever NetVisitor.getmap_java returns for this
        // activity.
        map = NetVisitor.getmap_java(map, Un_RegistActivity.this);
        RetrofitHelper.getInstance_java("https://unified-auth.example/").requestercheckCanLogoff_post_map(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(Un_RegistActivity.this) {
                    @Override
                    public void onNext(JsonObject value) {
                        dismissLoadingDialog();
                        // When Response3 yields null, nothing more happens and no dialog is shown.
                        JsonObject t = NetVisitor.Response3(value, Un_RegistActivity.this, "PRODUCT/DETAIL");
                        Log.i("demoapp", "onNext  value=数据结果" + t);

                        if (t == null)
                            return;
                        // The four results and three message lists are read only when the code is
                        // "1" and data is present.
                        if (t.get("code").getAsString().equals("1")) {   //获取成功
                            if (!t.get("data").isJsonNull()) {   //判断是否为空
                                JsonObject object = RequestSender.decodeJsonStr(t.get("data").toString());
                                String safeResult = RequestSender.getField(object, "safe");
                                String bankResult = RequestSender.getField(object, "bank");
                                String tradeResult = RequestSender.getField(object, "trade");
                                String otherResult = RequestSender.getField(object, "other");

                                // Joins the array with newlines and no trailing newline; ["a","b"]
                                // becomes "a\nb".
                                if (object.get("tradeMsg").isJsonArray()) {
                                    JsonArray jsonArray = object.get("tradeMsg").getAsJsonArray();
                                    sb1 = new StringBuffer();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        if (i == jsonArray.size() - 1) {
                                            sb1.append(jsonArray.get(i).getAsString());
                                        } else {
                                            sb1.append(jsonArray.get(i).getAsString() + "\n");
                                        }
                                    }
                                    tradeMsg = sb1.toString();
                                }

                                if (object.get("bankMsg").isJsonArray()) {
                                    JsonArray jsonArray2 = object.get("bankMsg").getAsJsonArray();
                                    sb1 = new StringBuffer();
                                    for (int i = 0; i < jsonArray2.size(); i++) {
                                        if (i == jsonArray2.size() - 1) {
                                            sb1.append(jsonArray2.get(i).getAsString());
                                        } else {
                                            sb1.append(jsonArray2.get(i).getAsString() + "\n");
                                        }
                                    }
                                    bankMsg = sb1.toString();
                                }

                                if (object.get("otherRMsg").isJsonArray()) {
                                    JsonArray jsonArray3 = object.get("otherRMsg").getAsJsonArray();
                                    sb1 = new StringBuffer();
                                    for (int i = 0; i < jsonArray3.size(); i++) {
                                        if (i == jsonArray3.size() - 1) {
                                            sb1.append(jsonArray3.get(i).getAsString());
                                        } else {
                                            sb1.append(jsonArray3.get(i).getAsString() + "\n");
                                        }
                                    }
                                    otherMsg = sb1.toString();
                                }

                                // The code sheet opens only when all four checks are "1"; any
                                // other value sends all four results to the status list.
                                if (safeResult.equals("1") && bankResult.equals("1") && tradeResult.equals("1") && otherResult.equals("1")) {
                                    show();
                                } else {
                                    show2(safeResult, bankResult, tradeResult, otherResult);
                                }
                            }

                        }

                    }   //成功后取值方法

                    @Override
                    public void onError(Throwable e) {
                        // On failure no dialog opens and flag2 is left as it was, so tapping the
                        // action button again retries the check.
                        Log.e("MainActivity", "onError  e=" + e);
                        // A failure closes the loading dialog and tells the user the check failed.
                        dismissLoadingDialog();
                        UIUtils.showToast("网络异常，请稍后重试");
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Shows one icon per check, true or false, plus the non-empty message lists. Both of its
     * buttons only close the dialog, so this layout is informational and never leads to the SMS
     * step.
     */
    private void show2(String safeResult, String bankResult, String tradeResult, String otherResult) {
        // Skipped when the activity is finishing, since a late network reply must not show a
        // dialog on a closing window.
        if (isFinishing())
            return;
        dialog.show();
        // Clearing this flag allows the dialog to receive keyboard input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // The content view is set after show(), so the window exists when it is replaced.
        window.setContentView(R.layout.alertdialog_un_regist_check);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置显示位置
        window.setGravity(Gravity.CENTER);

        RelativeLayout cancer = window.findViewById(R.id.ll_cancer);
        submit = window.findViewById(R.id.btn_quren);
        ImageView mIcon_bank = window.findViewById(R.id.iv_check_bank);
        ImageView mIcon_safe = window.findViewById(R.id.iv_check_safe);
        ImageView mIcon_trade = window.findViewById(R.id.iv_check_trade);

        tv_trade = window.findViewById(R.id.tv_trade);
        tv_bank = window.findViewById(R.id.tv_bank);
        tv_other = window.findViewById(R.id.tv_other);

        if (!tradeMsg.isEmpty()) {
            tv_trade.setText(tradeMsg);
            tv_trade.setVisibility(View.VISIBLE);
        } else {
            tv_trade.setVisibility(View.GONE);
        }
        if (!bankMsg.isEmpty()) {
            tv_bank.setText(bankMsg);
            tv_bank.setVisibility(View.VISIBLE);
        } else {
            tv_bank.setVisibility(View.GONE);
        }
        if (!otherMsg.isEmpty()) {
            tv_other.setText(otherMsg);
            tv_other.setVisibility(View.VISIBLE);
        } else {
            tv_other.setVisibility(View.GONE);
        }

        ImageView icon_all = window.findViewById(R.id.iv_check_all);

        if (safeResult.equals("1")) {
            mIcon_safe.setBackground(ContextCompat.getDrawable(this, R.drawable.check_true));
        } else {
            mIcon_safe.setBackground(ContextCompat.getDrawable(this, R.drawable.check_false));
        }
        if (bankResult.equals("1")) {
            mIcon_bank.setBackground(ContextCompat.getDrawable(this, R.drawable.check_true));
        } else {
            mIcon_bank.setBackground(ContextCompat.getDrawable(this, R.drawable.check_false));
        }
        if (tradeResult.equals("1")) {
            mIcon_trade.setBackground(ContextCompat.getDrawable(this, R.drawable.check_true));
        } else {
            mIcon_trade.setBackground(ContextCompat.getDrawable(this, R.drawable.check_false));
        }
        // The "other" result drives the icon named iv_check_all.
        if (otherResult.equals("1")) {
            icon_all.setBackground(ContextCompat.getDrawable(this, R.drawable.check_true));
        } else {
            icon_all.setBackground(ContextCompat.getDrawable(this, R.drawable.check_false));
        }

        cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * Builds the bottom sheet in which the user requests an SMS code and submits it. This sheet is
     * the only route to DataTask.
     */
    private void show() {
        if (isFinishing())
            return;
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_un_regist);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        TextView phone = window.findViewById(R.id.tv_phone);
        // A masked phone is shown only when the number is longer than 7 characters: the first 3
        // and last 4 characters are kept, so 12345678901 becomes 123****8901; shorter values leave
        // the layout's text unchanged.
        if (PublicResources.PHONE != null && PublicResources.PHONE.length() > 7)
            phone.setText(PublicResources.PHONE.substring(0, 3) + "****" + PublicResources.PHONE.substring(PublicResources.PHONE.length() - 4, PublicResources.PHONE.length()));

        valiCodeEt = window.findViewById(R.id.et_bindshort_msg);
        btnVerifyCode = window.findViewById(R.id.btn_bind_short_msg);
        // Restores the resend button from lasttime, so reopening the sheet mid-countdown shows,
        // for example, "重新发送(42)" and stays disabled.
        if (lasttime < 1) {
            btnVerifyCode.setClickable(true);
            btnVerifyCode.setText("获取验证码");
        } else {
            btnVerifyCode.setText("重新发送" + "("
                    + lasttime + ")");
            btnVerifyCode.setClickable(false);
        }
        LinearLayout cancer = window.findViewById(R.id.ll_cancer);
        submit = window.findViewById(R.id.btn_quren);

        valiCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断确认按钮是否可用
                if (valiCodeEt.getText().length() > 0) {
                    submit.setTextColor(ContextCompat.getColor(Un_RegistActivity.this, R.color.white));
                    submit.setBackground(ContextCompat.getDrawable(Un_RegistActivity.this, R.drawable.commit_shape11));
                } else {
                    submit.setTextColor(ContextCompat.getColor(Un_RegistActivity.this, R.color.homeblack3F3));
                    submit.setBackground(ContextCompat.getDrawable(Un_RegistActivity.this, R.drawable.commit_shape_grey_all));
                }
            }
        });

        cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // The keyboard is hidden after cancelling so it does not stay open over the
                // activity.
                InputTools.HideKeyboard(valiCodeEt);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                valiCode = valiCodeEt.getText().toString();
                if (valiCodeEt.getText().toString().isEmpty()) {
                    UIUtils.showToast("请输入验证码");
                    return;
                }
                // The code is read into valiCode just above because DataTask sends that field, not
                // the text box.
                DataTask(dialog);
                InputTools.HideKeyboard(valiCodeEt);
            }
        });
        btnVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the old code before a new one is requested, so the receiver or the user
                // fills in only the newest one.
                valiCodeEt.setText("");
                ValidateCodeTask(PublicResources.PHONE);
                InputTools.HideKeyboard(valiCodeEt);
            }
        });
        // Repeats the clickable state from lasttime after the listener is attached, because
        // attaching a click listener makes a view clickable again.
        btnVerifyCode.setClickable(lasttime < 1);

    }

    //获取验证码的接口
    private void ValidateCodeTask(String phone) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("action", "logoff");
        map.put("t", System.currentTimeMillis() + "");
        NetVisitor.getInstance_Javajson2(map, this, getApplication(),
                "https://appapi-v2.example/api/v1/user/sendSmsCode",
                "GETCODE", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject value) throws IOException {
                        dismissLoadingDialog();
                        // The countdown starts only on a reply with code "1"; any other reply or a
                        // failure leaves the button usable at once.
                        if (value != null && value.get("code").getAsString().equals("1")) {
                            UIUtils.showToast("请注意查收短信");
                            ctu.doCountDown();
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Submits valiCode together with the map prepared by NetVisitor.getmap_java. The sheet is
     * closed only on code "1", so after a rejected code the user can correct it in place.
     */
    private void DataTask(AlertDialog dialog) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("smsCode", valiCode);
        NetVisitor.getmap_java(map, Un_RegistActivity.this);
        NetVisitor.getInstance_Javajson2(map, Un_RegistActivity.this, getApplication(),
                "https://unified-auth.example/api/v1/user/logoff", "user/logoff", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject value) throws IOException {
                        dismissLoadingDialog();
                        JsonObject t = NetVisitor.Response3(value, Un_RegistActivity.this, "PRODUCT/DETAIL");
                        Log.i("demoapp", "onNext  value=数据结果" + t);

                        if (t == null)
                            return;
                        if (t.get("code").getAsString().equals("1")) {   //获取成功
                            dialog.cancel();

                            // Only data equal to 1 opens the result screen with "wait" and
                            // finishes this activity; another value closes the sheet and stays
                            // here.
                            if (t.get("data").getAsInt() == 1)   //data在这里体现
                            {
                                intent = new Intent(Un_RegistActivity.this, Un_RegistResultActivity.class);
                                intent.putExtra("result", "wait");
                                startActivity(intent);
                                Un_RegistActivity.this.finish();
                            }
                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        //失败时候调用的方法，直接就是exception
                        Log.e("MainActivity", "onError  e=" + e);
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }


                });

    }

    /**
     * 回调到外部进行获取验证码按钮的状态改变
     */
    @Override
    public void onSelect(long time) {
        // Stored even when the sheet has not been built, so a later show can restore the button
        // from it.
        this.lasttime = time;
        if (btnVerifyCode != null) {
            // At 0 or below the button is enabled again and the countdown is stopped, so it
            // reports no further ticks.
            if (time < 1) {
                btnVerifyCode.setClickable(true);
                btnVerifyCode.setText("获取验证码");
                ctu.doCountStop();
            } else {
                btnVerifyCode.setText("重新发送" + "("
                        + (time) + ")");
                btnVerifyCode.setClickable(false);
            }
        }

    }

}
