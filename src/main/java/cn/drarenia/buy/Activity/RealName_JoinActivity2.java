/*
 * Runs the screen where a user joins as an agent: a real-name verification row, a contract-signing
 * button, a logout button and a draggable customer-service badge. Each onResume and each
 * pull-to-refresh calls getdate. It fetches the user's status, updates the verification row and
 * stores the user id and phone in PublicResources. Depending on agentStatus, it either opens
 * HetongResultActivity once or, after a 300 ms delay, leaves for the main tabs or gesture setup. A
 * PASSED authStatus also triggers getdate2, which turns a second endpoint's account fields into
 * rb_bank_status. Leaving through the header arrow or a double back press starts MainTabActivity2
 * on tab 7 unless the screen was opened with a "come" extra.
 */
package cn.drarenia.buy.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.RealNameRegist.HetongResultActivity;
import cn.drarenia.buy.Activity.RealNameRegist.RealnameChooseActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.DensityUtil;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.Requester;
import cn.drarenia.buy.view.ShadowContainer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealName_JoinActivity2 extends BaseActivity2 {

    private SmartRefreshLayout refreshLayout;
    private LinearLayout regist, cancer;
    private TextView tv_title, tv_reset;
    private TextView ziji_bangding_name, ziji_bangding_value,shiming_value;
    private ImageView zijin_bangding_item_go;
    private View shiming, ziji_bangding;
    private List<AccountInfoBean> alterSamples;
    /**
     * Time of the last back press that showed the "press again" toast; a second press within 2000
     * ms of it leaves the screen.
     */
    private long mExitTime;
    private Intent accintent;
    /**
     * come is read from the launching intent in onCreate; when it is null, leaving this screen
     * starts MainTabActivity2 first.
     */
    private String code,come;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Finger position at ACTION_DOWN, in the badge's own coordinates, so each move adds only the
     * offset from that grip point.
     */
    private float downY;
    private float downX;
    /**
     * Screen size in pixels, filled once by getimgTouch and used to clamp and snap the badge.
     */
    private int height;
    private int with;
    /**
     * Built once in onCreate and reused by showDialog2, which replaces its content each time it is
     * shown.
     */
    private AlertDialog dialog;
    /**
     * Result of getDataList3 for the current phone; it picks where agentStatus "1" sends the user.
     */
    private boolean hasPhone = false;


    boolean isrefesh = true;
    /** The result screen opens once; back from it, the user stays on these steps. */
    private boolean resultShown;

    /**
     * Badge position at ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    float downViewX = 0;
    float downViewY = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join2);
        // The status bar is made transparent, so initview pushes the header down by
        // PublicResources.TOPH.
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();





        // Read before initview, so the back handlers can see it.
        come=getIntent().getStringExtra("come");
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        initview();
        PAGENAME = "成为代理商";

    }

    /**
     * Refetching on every resume means returning from RealnameChooseActivity or
     * HetongResultActivity shows the latest server state without a manual refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getdate();

    }

    private String user_role, bank_type, status, type, bank_status, rb_bank_status, rb_bank_type;
    private long vipDeadline;

    /**
     * Sends the status request with no extra parameters and applies the reply on success. A reply
     * whose code is not "1", or whose data is JSON null, only closes the loading dialog and leaves
     * every view and field as it was.
     */
    private void getdate() {
        showLoadingDialog();
        Map<String, String> map_param2 = new HashMap<>();
        NetVisitor.getInstance2(map_param2, RealName_JoinActivity2.this, getApplication(), "https://api.example/v5/auth/getuserstatus",  "GETUSERSTATUS", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject data) throws IOException {
                dismissLoadingDialog();
                if (data != null && data.get("code").getAsString().equals("1")) {
                    if (data.get("data").isJsonNull())
                        return;
                    JsonObject object = RequestSender.decodeJsonStr(data.get("data").toString());
                    String authStatus = RequestSender.getField(object, "authStatus");
                    type = RequestSender.getField(object, "type");
                    status = RequestSender.getField(object, "status");
                    // hasMoneyAccount is optional; when it is absent, bank_type and bank_status
                    // keep their values from an earlier reply.
                    if (object.has("hasMoneyAccount")) {
                        JsonObject hasMoneyAccount = RequestSender.decodeJsonStr(object.get("hasMoneyAccount").toString());
                        bank_type = RequestSender.getField(hasMoneyAccount, "bank_type");
                        bank_status = RequestSender.getField(hasMoneyAccount, "bank_status");
                    }
                    // Clickable is reset to true before the switch, so only AUDIT and PASSED lock
                    // the row. An authStatus outside the four cases keeps the row tappable and
                    // keeps its previous label.
                    shiming.setClickable(true);

                    switch (authStatus) {
                        case "INIT":
                            //未认证
                            shiming_value.setText("去认证");
                            shiming_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity2.this, R.color.home_black666));
                            break;
                        case "AUDIT":
                            //审核中
                            shiming_value.setText("审核中");
                            shiming.setClickable(false);
                            shiming_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity2.this, R.color.red_F52F3E));
                            break;
                        case "PASSED":
                            //审核通过

                            getdate2();
                            shiming_value.setText("已认证");
                            shiming.setClickable(false);
                            shiming_value.setBackground(null);
                            shiming_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity2.this, R.color.home_black999));
                            break;
                        case "REFUSED":
                            //审核失败
                            shiming_value.setText("认证失败");
                            shiming.setClickable(true);
                            shiming_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity2.this, R.color.red_F52F3E));

                            break;
                    }
                    PublicResources.REAL_ID = RequestSender.getField(object,"user_id");
                    PublicResources.PHONE=RequestSender.getField(object,"phone");
                    String agentStatus=RequestSender.getField(object,"agentStatus");
                    // Eight or more characters keeps the first three and the last four digits
                    // apart. For example, "12345678901" shows as "Hi，123****8901".
                    if (PublicResources.PHONE != null && PublicResources.PHONE.length() > 7) {
                        // getDataList3 also writes the gesture-lock flag to preferences as a side
                        // effect.
                        hasPhone =  getDataList3(PublicResources.PHONE);
                        tv_title.setText("Hi，" + PublicResources.PHONE.substring(0, 3) + "****" + PublicResources.PHONE.substring(PublicResources.PHONE.length() - 4, PublicResources.PHONE.length()));
                    }

                    // Codes 1002, 1003 and 1004 open HetongResultActivity with "wait", "fail" and
                    // "other", once: back from it, the user stays here.
                    if (agentStatus.equals("1001")){//已通过认证

                    }else if (agentStatus.equals("1002") && !resultShown){//待上传协议
                        // The flag is set before starting the result screen, so the onResume that
                        // follows its return does not reopen it. Nothing clears the flag, so this
                        // holds for the life of this activity instance.
                        resultShown = true;
                        Intent in = new Intent(RealName_JoinActivity2.this, HetongResultActivity.class);
                        in.putExtra("come", "wait");
                        startActivity(in);
                    }else if (agentStatus.equals("1003") && !resultShown){//协议未通过
                        resultShown = true;
                        Intent in = new Intent(RealName_JoinActivity2.this, HetongResultActivity.class);
                        in.putExtra("come", "fail");
                        startActivity(in);
                    }else if (agentStatus.equals("1004") && !resultShown){//协议审核中
                        resultShown = true;
                        Intent in = new Intent(RealName_JoinActivity2.this, HetongResultActivity.class);
                        in.putExtra("come", "other");
                        startActivity(in);
                    }else if (agentStatus.equals("1")){
                        // The check runs 300 ms later through a Handler on the calling thread's
                        // looper. It reads the label rather than authStatus, so it acts only if a
                        // PASSED reply has set it to 已认证.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (shiming_value.getText().toString().equals("已认证")) {
                                    if (hasPhone) {
                                        // With a stored gesture lock, the user goes to tab 4 of
                                        // the main screen; without one, the user goes to
                                        // CreateGestureActivity to set one up.
                                        accintent = new Intent(RealName_JoinActivity2.this, MainTabActivity2.class);
                                        accintent.putExtra("id", 4);
                                        accintent.putExtra("login", PublicResources.LOGIN_STATUS);
                                        startActivity(accintent);
                                    } else {
                                        accintent = new Intent(RealName_JoinActivity2.this, CreateGestureActivity.class);
                                        accintent.putExtra("id", "real");
                                        startActivity(accintent);
                                    }
                                    // The refresh flags are set after finish() so the next tab
                                    // screens reload their data.
                                    finish();
                                    PublicResources.MYISREFRESH = true;
                                    PublicResources.FINDISREFRESH = true;
                                }

                            }
                        }, 300);
                    }

                }
            }

            @Override
            public void failed(IOException e) {
                // A network failure only closes the loading dialog; the row keeps its earlier
                // label and clickability.
                dismissLoadingDialog();

            }
        });

    }

    /**
     * Parses the account list saved as JSON under "accinfo" and looks for the first entry whose
     * phone equals the argument. It writes the Gestlock preference to whether that entry has a
     * lock password and returns the same value. With no saved list, an empty list or no match, it
     * returns false and leaves Gestlock untouched.
     */
    public boolean getDataList3(String phone) {
        SharedPreferences shared1 = getSharedPreferences("acc_info", MODE_PRIVATE);
        String accinfo = shared1.getString("accinfo", null);
        if (accinfo != null) {
            alterSamples = new Gson().fromJson(accinfo, new TypeToken<List<AccountInfoBean>>() {
            }.getType());
            if (alterSamples.size() > 0) {
                for (int i = 0; i < alterSamples.size(); i++) {
                    if (alterSamples.get(i).getPhone().equals(phone)) {
                        String gestlocks = alterSamples.get(i).getLockpwd();
                        if (gestlocks != null) {
                            SharedPreferences sp = getSharedPreferences("Gestlock", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("gestlock", true);
                            // commit writes synchronously, so the flag is on disk before the
                            // result is returned.
                            editor.commit();
                            return true;
                        } else {
                            SharedPreferences sp = getSharedPreferences("Gestlock", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("gestlock", false);
                            editor.commit();
                            return false;
                        }
                    }
                }
            }
        }

        return false;
    }


    private void initview() {

        LinearLayout topmargin_ll = findViewById(R.id.ll_head_back_text);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topmargin_ll.getLayoutParams();
        // Moves the header below the transparent status bar by the height kept in
        // PublicResources.TOPH.
        lp.setMargins(0, PublicResources.TOPH, 0, 0);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableFooterTranslationContent(true);//是否上拉Footer的时候向上平移列表或者Scrollview
        refreshLayout.setEnableAutoLoadMore(false);//是否在列表滚动到底部时自动加载更多
        refreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh is called right after the request is sent, so the pull indicator
                // closes before the reply; the loading dialog covers the wait.
                getdate();
                refreshlayout.finishRefresh();

            }
        });
        TextView gaoji = findViewById(R.id.tv_gaoji);
        // The gradient runs from x=0 to nine times the text size and clamps to the end colour
        // beyond that. At a 14 px text size, colours blend over the first 126 px.
        LinearGradient mLinearGradient2 = new LinearGradient(0, 0, gaoji.getPaint().getTextSize() * 9, 0, ContextCompat.getColor(this, R.color.home_black642), ContextCompat.getColor(this, R.color.reve_red9D5), Shader.TileMode.CLAMP);
        gaoji.getPaint().setShader(mLinearGradient2);

        ((ImageView) findViewById(R.id.iv_head_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same leaving rule as the back key in onKeyDown.
                if (come == null) {
                    Intent i = new Intent(RealName_JoinActivity2.this, MainTabActivity2.class);
                    i.putExtra("login", PublicResources.LOGIN_STATUS);
                    i.putExtra("id", 7);
                    startActivity(i);
                }
                PublicResources.MYISREFRESH = true;
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        shiming = findViewById(R.id.view_shiming);
        TextView shiming_key = shiming.findViewById(R.id.tv_item_text);
        shiming_value = shiming.findViewById(R.id.tv_code_text);
        shiming_value.setTextColor(ContextCompat.getColor(this, R.color.home_black666));
        shiming_key.setText("实名认证");
        shiming_value.setText("去认证");
        shiming.setClickable(false);
        shiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No result is read here; onResume refetches the status when the user comes back.
                startActivity(new Intent(RealName_JoinActivity2.this, RealnameChooseActivity.class));
            }
        });

        ShadowContainer iv_lx_kefu = findViewById(R.id.iv_lx_kefu);
        // Attaches the drag, snap and tap handling to the customer-service badge.
        getimgTouch(iv_lx_kefu);

        tv_reset =  findViewById(R.id.tv_reset);
        tv_reset.setClickable(false);
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contract signing; httpreq4 locks this button until its request answers.
                httpreq4();
            }
        });
        TextView tv_cancer = findViewById(R.id.tv_cancer);
        tv_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logout is handed entirely to Requester.
                Requester.LogOff(RealName_JoinActivity2.this);

            }
        });


    }
    /**
     * Posts the sign request with no parameters. A reply with code "1" opens HetongResultActivity
     * in "wait" mode. This path does not set resultShown, so it opens the screen on every success.
     */
    private void httpreq4() {


        // Blocks repeat taps while the sign request runs. Both callbacks turn it back on.
        tv_reset.setClickable(false);
        showLoadingDialog();
        Map<String, String> map_param = new HashMap<>();
        NetVisitor.getInstance2(map_param, RealName_JoinActivity2.this,
                getApplication(), "https://api.example/v5/agency/createandsign",
                "SSQSIGN", new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject data) throws IOException {
                        dismissLoadingDialog();
                        // Logs the whole response body for debugging.
                        Log.i("data", data +"ssqsign状态查询");
                        tv_reset.setClickable(true);
                        if (data != null && data.get("code").getAsString().equals("1")) {
                            Intent in = new Intent(RealName_JoinActivity2.this, HetongResultActivity.class);
                            in.putExtra("come", "wait");
                            startActivity(in);
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                        tv_reset.setClickable(true);

                    }
                });
    }


    @SuppressLint("ClickableViewAccessibility")
    private void getimgTouch(ShadowContainer iv_lx_kefu) {
        // Screen size is read once from the default display; later rotation does not update with
        // and height.
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        with = metrics.widthPixels;
        height = metrics.heightPixels;

        iv_lx_kefu.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // MotionEvent.getX/getY are relative to the badge, while v.getX/getY are its
                    // position in the parent.
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        downViewX = v.getX();
                        downViewY = v.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Since the badge follows the finger, this offset stays small per event
                        // and is added to the badge's current position.
                        float dx = event.getX() - downX;
                        float dy = event.getY() - downY;
                        float ViewX = v.getX();
                        float ViewY = v.getY();
                        int mywidth = v.getWidth();
                        int myHeight = v.getHeight();
                        // Keeps the badge within 0..with horizontally. With with=1080, width 150,
                        // x 950 and dx 20, 950+20+150 exceeds 1080, so x becomes 930.
                        if (ViewX + dx + mywidth > with) {
                            v.setX(with - mywidth);
                        } else if (ViewX + dx <= 0) {
                            v.setX(0);
                        } else {
                            v.setX(ViewX + dx);
                        }

                        // Touching either vertical edge sets the badge 60 dp inside it. With
                        // height 2340, badge height 150 and 60 dp = 180 px, the bottom case gives
                        // y = 2010.
                        if (ViewY + dy + myHeight >= height) {
                            int dp60 = DensityUtil.dip2px(RealName_JoinActivity2.this, 60f);
                            v.setY(height - myHeight - dp60);
                        } else if (ViewY + dy <= 0) {
                            int dp60 = DensityUtil.dip2px(RealName_JoinActivity2.this, 60f);
                            v.setY(dp60);
                        } else {
                            v.setY(ViewY + dy);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // Positions are read before snapping, so the tap test compares the
                        // unsnapped position with the one at ACTION_DOWN.
                        float newViewY = v.getY();
                        float newViewX = v.getX();

                        // The snap compares the badge's left edge, not its centre, with half the
                        // screen width. On 1080 px with a 150 px badge and 10 dp = 30 px, x 600
                        // snaps to 900 and x 500 snaps to 30.
                        int f = with / 2;
                        if (v.getX() > f) {
                            int dp3 = DensityUtil.dip2px(RealName_JoinActivity2.this, 10f);
                            v.setX(with - v.getWidth() - dp3);
                        } else {
                            int dp3 = 0;
                            dp3 = dp3 + DensityUtil.dip2px(RealName_JoinActivity2.this, 10f);
                            v.setX(dp3);
                            // 拖动到左边了
                        }
                        //如果相同时就是为了点击，不相同时就是为了滑动
                        if (downViewX == newViewX && downViewY == newViewY) {
                            // No movement between down and up counts as a tap and opens the call
                            // dialog.
                            showDialog2();
                            return false;
                        }
                        break;
                    default:
                        // Other actions such as ACTION_CANCEL are not consumed.
                        return false;
                }
                // Returning true for ACTION_DOWN keeps the later move and up events coming to this
                // listener.
                return true;
            }
        });
    }

    private void showDialog2() {
        // No dialog is shown on a finishing activity, whose window is going away.
        if (isFinishing()) {
            return;
        }
        // The same dialog object is reused, so a visible copy is closed before it is shown again.
        if (dialog.isShowing())
            dialog.cancel();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // Content is set after show() on each call, which replaces the previous view and binds
        // fresh listeners to the new buttons.
        window.setContentView(R.layout.alertdialog22);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout iv_qx = window.findViewById(R.id.iv_qux);
        iv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        Button btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasPermission and show3 come from the base class. Without the permission, show3
                // gets the "CALL" tag instead of the dialer opening.
                boolean donGotIt = hasPermission(Manifest.permission.CALL_PHONE);
                if (donGotIt) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    dialog.cancel();
                } else {
                    show3(RealName_JoinActivity2.this, "CALL");
                    dialog.cancel();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // mExitTime starts at 0, so the first press always shows the toast. For example, a
            // press at 10 000 ms sets mExitTime, and a second press at 11 500 ms is 1 500 ms
            // later, within 2000, so the screen is left.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast toast = Toast.makeText(GlobalApplication.getContext(), "再按一次返回", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                mExitTime = System.currentTimeMillis();
                return false;
            } else {
                if (come == null) {
                    Intent i = new Intent(RealName_JoinActivity2.this, MainTabActivity2.class);
                    i.putExtra("login", PublicResources.LOGIN_STATUS);
                    i.putExtra("id", 7);
                    startActivity(i);
                }
                PublicResources.MYISREFRESH = true;
                finish();
                // super still runs after finish(), giving the default back handling the same
                // event.
                return super.onKeyDown(keyCode, event);
            }

        }
        // Other keys and key-up events return false without reaching super.
        return false;
    }
    /**
     * Builds the parameters through NetVisitor.getmap, then posts them through Retrofit on an IO
     * thread and handles the reply on the main thread. The rb_user_bank fields are stored in
     * rb_bank_type, PublicResources.rb_mobile and rb_bank_status.
     */
    private void getdate2() {
        showLoadingDialog();

        Map<String, String> map_param = new HashMap<>();
        Map<String, String> map = NetVisitor.getmap(map_param, this);

        RetrofitHelper.getInstance_java("https://appapi-j.example").request_rbzijin_post_map(map)
                .subscribeOn(Schedulers.io())// 在子线程执行 在IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())// 在主线程执行
                .subscribe(new NetSubscribe<JsonObject>(this) {

                    @Override
                    public void onNext(JsonObject data) {
                        Log.i("MainActivity", "onNext  value=rbzijin数据结果  " + data.toString());
                        dismissLoadingDialog();
                        // NetVisitor.Response3 unwraps the reply under the tag "rbzijin"; a null
                        // result or a code other than "1" leaves every field as it was.
                        JsonObject object = NetVisitor.Response3(data, RealName_JoinActivity2.this, "rbzijin");
                        if (object != null && object.get("code").getAsString().equals("1")) {
                            object = RequestSender.decodeJsonStr(object.get("data").toString());


                            if (object.has("rb_user_bank")) {
                                JsonObject rb_user_bank = RequestSender.decodeJsonStr(object.get("rb_user_bank").toString());
                                String account_status = RequestSender.getField(rb_user_bank, "account_status");
                                PublicResources.rb_mobile = RequestSender.getField(rb_user_bank, "mobilephone");
                                String account_open_status = RequestSender.getField(rb_user_bank, "step");
                                rb_bank_type = RequestSender.getField(rb_user_bank, "bank_type");

                                // step chooses the table: empty returns early, "0" gives REFUSED
                                // for account_status "4" and INIT otherwise. "1" reads
                                // account_status fully, and any other step means SUCCESS. For
                                // example, step "1" with account_status "3" gives AUDIT.
                                if (account_open_status.isEmpty()) {//没有申领账户
                                    return;
                                } else if (account_open_status.equals("0")) {//开户步骤
                                    switch (account_status) {
                                        case "4":
                                            rb_bank_status = "REFUSED";
                                            break;
                                        default:
                                            rb_bank_status = "INIT";
                                            break;
                                    }
                                } else if (account_open_status.equals("1")) {//已开通账户，查绑卡审核状态
                                    switch (account_status) {
                                        case "1":
                                            rb_bank_status = "SUCCESS";
                                            break;
                                        case "2":
                                            rb_bank_status = "NEXT";
                                            break;
                                        case "3":
                                            rb_bank_status = "AUDIT";
                                            break;
                                        case "4":
                                            rb_bank_status = "REFUSED";
                                            break;
                                        default:
                                            rb_bank_status = "INIT";
                                            break;
                                    }
                                } else {//已开通账户和绑卡
                                    rb_bank_status = "SUCCESS";
                                }

                            }


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only close the loading dialog; rb_bank_status keeps its earlier
                        // value.
                        dismissLoadingDialog();

                    }
                });

    }

}
