/*
 * Shows the checklist a user completes before joining as an agent: a quiz, real-name verification,
 * a managed account and an electronic contract, plus a join button. Each onResume calls getdate,
 * which fetches role info, paints each row's status text, colour, arrow and clickability, and also
 * starts getUserInfo to refresh the shared profile fields in PublicResources. The painted status
 * texts then act as the state: later checks compare them to decide whether the join button is
 * enabled, whether the screen leaves, and whether the account and contract rows may open. The join
 * button posts signEnterAgency and moves to the result screen. A draggable floating label opens
 * customer service, and two back presses within two seconds exit the app.
 */
package cn.drarenia.buy.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.RealNameRegist.HetongResultActivity;
import cn.drarenia.buy.Activity.RealNameRegist.RealnameChooseActivity;
import cn.drarenia.buy.Activity.RealNameRegist.ZijinChoose_OpenActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.configuration;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.DensityUtil;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.Requester;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.version.PackageUtils;
import cn.drarenia.buy.view.NoLineClickSpan;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class RealName_JoinActivity extends BaseActivity2 {

    /**
     * Only getCode and setCode touch this field; the callbacks below declare their own local
     * variables named code, which shadow it.
     */
    private String code;
    /**
     * Filled from the role-info response and appended to the contract signing URL, so it is null
     * if the contract row is tapped before the first successful getdate.
     */
    private String authType;
    private String status;
    /**
     * These value labels hold each step's state as text; the gating checks compare their text with
     * the exact strings getdate writes, so changing a label string means changing every comparison
     * too.
     */
    private TextView contract_value;
    private TextView dati_value;
    private TextView account_value;
    private TextView account_name;
    private TextView realname_value;
    /**
     * The row containers; getdate toggles their clickability so that finished or pending steps
     * ignore taps.
     */
    private View dati;
    private View realname;
    private View account;
    private View contract;
    /**
     * The trailing arrows are hidden when a step is finished or under review, and shown again on
     * the next refresh if it is not.
     */
    private ImageView dati_item_go;
    private ImageView realname_item_go;
    private ImageView contract_item_go;
    private ImageView view_account_item_go;
    /**
     * Filled by getDataList3 from the saved account list.
     */
    private List<AccountInfoBean> alterSamples;
    private Intent accintent;
    private LinearLayout cancer;
    /**
     * Launch extra read in onCreate; when it is null the back arrow opens the main tab before
     * finishing, otherwise it just finishes.
     */
    private String come;
    /**
     * Set by getDataList3: true only when the saved account for the current phone has a gesture
     * lock password; it picks the screen opened once every step is done.
     */
    private boolean hasPhone = false;
    private TextView tv_title;
    private LinearLayout regist;
    /**
     * A single fullscreen-styled dialog created in onCreate and reused by showDialog2, which
     * cancels it before showing it again.
     */
    private AlertDialog dialog;
    private SmartRefreshLayout refreshLayout;
    private View line_dati;
    /**
     * Starts at "0" so the equals check works when the response has no bank data. Neither field is
     * reset between refreshes, so a "1" from one response stays for the life of this activity.
     */
    private String finish_bank_status = "0";
    private String finish_bank_status2 = "0";
    boolean isrefesh= true;
    /** The result screen opens once; back from it, the user stays on these steps. */
    private boolean resultShown;

    /**
     * Position of the floating label at touch down, compared on release to tell a tap from a drag.
     */
    float downViewX = 0, downViewY = 0;
    /**
     * Finger position inside the label at touch down, in the label's own coordinates.
     */
    float downX, downY;
    /**
     * Screen size in pixels, captured in getimgTouch and used as the drag bounds.
     */
    private int with;
    private int height;
    private TextView tv_join;

    /**
     * 获取用户code
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the white status bar with dark icons before any views are looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)

                .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题,默认为false
                .autoStatusBarDarkModeEnable(true, 0.2f)//状态栏字体是深色，不写默认为亮色
                .init();


        // May be null when the launcher passes no extra; the back handler branches on that.
        come = getIntent().getStringExtra("come");

        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        // Views must exist before onResume runs getdate, which writes to them.
        initview();//初始化组件
        // Runs after initview, so it overrides the page name initview set from the quiz row title.
        PAGENAME = "加入云木屋";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the cached license end date, then refetches so each row reflects whatever the
        // user just did on a step screen.
        PublicResources.license_end_date = null;
        getdate();
    }

    /**
     * Fetches the user profile and stores id, phone and display name in PublicResources; a "1"
     * code with non-null data is the only path that changes anything.
     */
    private void getUserInfo() {
        showLoadingDialog();
        String url = "https://unified-auth.company.example/api/v1/user/getUserInfo";
        HashMap<String, String> objectObjectHashMap = new HashMap<>();
        NetVisitor.MyNetCall2 myNetCall = new NetVisitor.MyNetCall2() {
            private JsonArray array;
            private CapitalBean actBean;

            @Override
            public void success(JsonObject data) throws IOException {
                dismissLoadingDialog();
                if (data != null) {
                    String code = data.get("code").getAsString();
                    if (code.equals("1")) {
                        // A null data object is ignored and the earlier values in PublicResources
                        // stay.
                        if (data.get("data").isJsonNull()) {

                        } else {
                            JsonObject dataobj = RequestSender.decodeJsonStr(data.get("data").toString());
                            PublicResources.REAL_ID = RequestSender.getField(dataobj, "id");
                            PublicResources.PHONE = RequestSender.getField(dataobj, "mobilePhone");
                            String denseRealName = RequestSender.getField(dataobj, "denseRealName");
                            // With no name on file, the display name becomes the masked phone:
                            // "12345678901" gives "123****8901". Phones of eight characters or
                            // fewer leave REAL_NAME unchanged.
                            if (denseRealName.isEmpty()) {
                                if (PublicResources.PHONE != null && PublicResources.PHONE.length() > 8) {
                                    PublicResources.REAL_NAME = PublicResources.PHONE.substring(0, 3) + "****" + PublicResources.PHONE.substring(PublicResources.PHONE.length() - 4, PublicResources.PHONE.length());
                                }
                            } else {
                                PublicResources.REAL_NAME = denseRealName;
                            }

                            // A fixed role label, later passed to the main tab as the "login"
                            // extra.
                            PublicResources.LOGIN_STATUS = "普通买家";
                            PublicResources.MAPURL = "";
                            // Persists the phone just stored in PublicResources.
                            configuration.savePhone(RealName_JoinActivity.this);

                        }
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                // Failure only closes the loading dialog; the profile fields keep their old
                // values.
                dismissLoadingDialog();

            }
        };
        NetVisitor.getInstance_Javajson2(objectObjectHashMap, this, getApplication(), url, "getUserInfo", myNetCall);
    }


    /**
     * Main state refresh: reads role info, paints the four rows, decides the join button state and
     * may navigate away. Runs on every onResume and every pull-to-refresh.
     */
    private void getdate() {
        showLoadingDialog();
        String url = "https://appapi-j.shop.example/api/v3/user/getUserRoleInfo";
        HashMap<String, String> objectObjectHashMap = new HashMap<>();
        NetVisitor.MyNetCall2 myNetCall = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject data) throws IOException {
                dismissLoadingDialog();
                if (data != null) {
                    String code = data.get("code").getAsString();
                    if (code.equals("1")) {
                        // Null data leaves every row as the previous refresh painted it.
                        if (data.get("data").isJsonNull()) {

                        } else {
                            JsonObject dataobj = RequestSender.decodeJsonStr(data.get("data").toString());
                            String st = RequestSender.getField(dataobj, "authStatus");
                            authType = RequestSender.getField(dataobj, "authType");
                            PublicResources.CARDTYPETEXT = RequestSender.getField(dataobj, "authCardType");
                            PublicResources.user_type = authType;
                            status = RequestSender.getField(dataobj, "status");
                            PublicResources.REAL_NAME2 = RequestSender.getField(dataobj, "authRealName");
                            PublicResources.IDCARD3 = RequestSender.getField(dataobj, "authCardNum");

                            // Starts the profile request, which shows its own loading dialog. The
                            // phone checks below read PublicResources.PHONE as the next line sets
                            // it.
                            getUserInfo();
                            PublicResources.PHONE = RequestSender.getField(dataobj, "userMobileEn");
                            // 是否完成存管绑定开户 1-完成

                            if (dataobj.has("ybBankData")) {
                                JsonObject obj = RequestSender.decodeJsonStr(dataobj.get("ybBankData").toString());
                                finish_bank_status = RequestSender.getField(obj, "finishBankStatus");

                            }
                            if (dataobj.has("hfBankData")) {
                                JsonObject obj2 = RequestSender.decodeJsonStr(dataobj.get("hfBankData").toString());
                                finish_bank_status2 = RequestSender.getField(obj2, "finishBankStatus");
                            }

                            // Either provider reporting "1" counts as opened.
                            if (finish_bank_status.equals("1") || finish_bank_status2.equals("1")) {
                                // A finished account row ignores taps, and "已开通" is the text the
                                // gating checks look for.
                                account.setClickable(false);
                                view_account_item_go.setVisibility(View.INVISIBLE);
                                account_value.setText("已开通");
                                account_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this, R.color.home_black131));
                            } else {
                                account.setClickable(true);
                                view_account_item_go.setVisibility(View.VISIBLE);
                                account_value.setText("去开通");
                                account_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this, R.color.home_black666));

                            }

                            // Resets the row to tappable with the arrow shown, so a change from
                            // review back to refused restores both. An authStatus not listed
                            // leaves the previous text in place, initially "去认证".
                            realname.setClickable(true);
                            realname_item_go.setVisibility(View.VISIBLE);
                            switch (st) {
                                case "INIT":
                                    realname_value.setText("去认证");

                                    realname_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this, R.color.home_black666));
                                    break;
                                // Under review the row is locked and shown in red until a later
                                // refresh reports another state.
                                case "AUDIT":
                                    realname_value.setText("审核中");
                                    realname.setClickable(false);
                                    realname_item_go.setVisibility(View.INVISIBLE);
                                    realname_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this, R.color.red_F52F3E));
                                    break;
                                case "PASSED":              //认证通过状态
                                    realname_value.setText("已认证");
                                    realname.setClickable(false);
                                    realname_item_go.setVisibility(View.INVISIBLE);
                                    realname_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this, R.color.home_black131));
                                    break;
                                // The arrow stays visible from the reset above, so the user can
                                // retry from here.
                                case "REFUSED":
                                    realname_value.setText("认证失败");
                                    realname.setClickable(true);
                                    realname_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this, R.color.red_F52F3E));
                                    break;
                            }
                            // Reset first so a contract that reverts to "0" shows its arrow again;
                            // a value other than "0" or "1" leaves the text unchanged.
                            contract_item_go.setVisibility(View.VISIBLE);
                            String contracSt = RequestSender.getField(dataobj, "contractStatus");        //电子合同开通情况 0-未开通 1-已开通
                            String isNeedAnswer = RequestSender.getField(dataobj, "isNeedAnswer");
                            String answerStatus = RequestSender.getField(dataobj, "answerStatus");

                            // Only "0" counts as not answered; any other value, including an empty
                            // one, paints the quiz row as done.
                            if (answerStatus.equals("0")) {
                                dati.setClickable(true);
                                dati_value.setText("去答题");
                                dati_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this, R.color.home_black666));
                                dati_item_go.setVisibility(View.VISIBLE);
                            } else {
                                dati_item_go.setVisibility(View.INVISIBLE);
                                dati.setClickable(false);
                                dati_value.setText("已答题");
                                dati_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this, R.color.home_black131));
                            }

                            // Clickable again on each refresh; only status "1" locks it below.
                            contract.setClickable(true);
                            switch (contracSt) {
                                case "0":
                                    contract_value.setText("去开通");
                                    contract_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this, R.color.home_black666));
                                    break;
                                case "1":
                                    contract.setClickable(false);
                                    contract_value.setText("已开通");
                                    contract_item_go.setVisibility(View.INVISIBLE);
                                    contract_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this, R.color.home_black131));
                                    break;
                            }
                            String agentStatus = RequestSender.getField(dataobj, "agentStatus");

                            // Masks the phone for the greeting, e.g. "12345678901" becomes
                            // "123****8901". This call also decides hasPhone and updates the saved
                            // gesture lock flag.
                            if (PublicResources.PHONE != null) {

                                if (PublicResources.PHONE.length() > 7) {
                                    hasPhone = getDataList3(PublicResources.PHONE);
                                    tv_title.setText("Hi，" + PublicResources.PHONE.substring(0, 3) + "****" + PublicResources.PHONE.substring(PublicResources.PHONE.length() - 4, PublicResources.PHONE.length()) + "欢迎加入云木屋！");
                                }
                            }

                            // "1" may leave the screen once all steps show as done. "1002" to
                            // "1004" open the result screen with "wait", "fail" or "other", once.
                            // "1001" and unlisted values stay here.
                            switch (agentStatus) {
                                case "1":
                                    // Handler() binds to this thread's Looper; after 300 ms the
                                    // check reads the row texts, which the switches above have
                                    // painted by then.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {


                                            // Leaves only when real name, account and contract all
                                            // show done; the quiz row is not part of this check.
                                            if (realname_value.getText().toString().equals("已认证")&&account_value.getText().toString().equals("已开通")&&contract_value.getText().toString().equals("已开通")){
                                                // With a gesture password saved for this phone, the
                                                // main tab opens at id 4; without one, the gesture
                                                // setup screen opens with id "real".
                                                if (hasPhone) {
                                                    accintent = new Intent(RealName_JoinActivity.this, MainTabActivity2.class);
                                                    accintent.putExtra("id", 4);
                                                    accintent.putExtra("login", PublicResources.LOGIN_STATUS);

                                                    startActivity(accintent);
                                                } else {
                                                    accintent = new Intent(RealName_JoinActivity.this, CreateGestureActivity.class);
                                                    accintent.putExtra("id", "real");
                                                    startActivity(accintent);

                                                }
                                                finish();
                                                // Tells the other tabs to reload after this screen
                                                // closes.
                                                PublicResources.MYISREFRESH = true;
                                                PublicResources.FINDISREFRESH= true;
                                            }


                                        }
                                    }, 300);

                                    break;
                                case "1001":
                                    break;
                                case "1002":        //审核中
                                    // Because onResume refetches after the result screen closes,
                                    // this flag is what stops the activity from opening it again
                                    // in a loop.
                                    if (resultShown) break;
                                    resultShown = true;
                                    Intent intent2 = new Intent(RealName_JoinActivity.this, HetongResultActivity.class);
                                    intent2.putExtra("come", "wait");
                                    startActivity(intent2);
                                    break;
                                case "1003":        //失败
                                    if (resultShown) break;
                                    resultShown = true;
                                    Intent intent3 = new Intent(RealName_JoinActivity.this, HetongResultActivity.class);
                                    intent3.putExtra("come", "fail");
                                    startActivity(intent3);
                                    break;
                                case "1004":        //其它
                                    if (resultShown) break;
                                    resultShown = true;
                                    Intent intent4 = new Intent(RealName_JoinActivity.this, HetongResultActivity.class);
                                    intent4.putExtra("come", "other");
                                    startActivity(intent4);
                                    break;
                            }


                            // When the quiz is not required, its row and divider are hidden and
                            // the button needs only the other three steps; otherwise the quiz must
                            // also show "已答题".
                            if (isNeedAnswer.equals("0")) {
                                dati.setVisibility(View.GONE);
                                line_dati.setVisibility(View.GONE);

                                if (realname_value.getText().toString().equals("已认证")&&account_value.getText().toString().equals("已开通")&&contract_value.getText().toString().equals("已开通")){
                                    tv_join.setClickable(true);
                                    // The enabled state is both clickability and the background
                                    // drawable, so they change together here.
                                    tv_join.setBackground(ContextCompat.getDrawable(RealName_JoinActivity.this, R.drawable.commit_shape11));
                                }else {
                                    tv_join.setClickable(false);
                                    tv_join.setBackground(ContextCompat.getDrawable(RealName_JoinActivity.this, R.drawable.commit_shape2));
                                }

                            } else {
                                dati.setVisibility(View.VISIBLE);
                                line_dati.setVisibility(View.VISIBLE);


                                if (dati_value.getText().toString().equals("已答题")&&realname_value.getText().toString().equals("已认证")&&account_value.getText().toString().equals("已开通")&&contract_value.getText().toString().equals("已开通")){
                                    tv_join.setClickable(true);
                                    tv_join.setBackground(ContextCompat.getDrawable(RealName_JoinActivity.this, R.drawable.commit_shape11));
                                }else {
                                    tv_join.setClickable(false);
                                    tv_join.setBackground(ContextCompat.getDrawable(RealName_JoinActivity.this, R.drawable.commit_shape2));
                                }

                            }
                        }

                    }

                }
            }

            @Override
            public void failed(IOException e) {
                // Failure only closes the dialog; rows and the button keep their current state.
                dismissLoadingDialog();

            }
        };
        NetVisitor.getInstance_Javajson2(objectObjectHashMap, this, getApplication(), url, "getUserRoleInfo", myNetCall);
    }




    /**
     * Reads the saved account list (a JSON array under "accinfo") and finds the first entry whose
     * phone matches. If that entry has a lock password, the "gestlock" flag is written as true and
     * true is returned; if not, the flag is written as false. With no list or no match, it returns
     * false and leaves the flag as it was.
     */
    public boolean getDataList3(String phone) {
        SharedPreferences sp = getSharedPreferences("acc_info", Context.MODE_PRIVATE);
        String alter = sp.getString("accinfo", null);
        if (alter != null) {
            Gson gson = new Gson();
            alterSamples = gson.fromJson(alter, new TypeToken<List<AccountInfoBean>>() {
            }.getType());
            if (alterSamples.size() > 0) {
                for (int i = 0; i < alterSamples.size(); i++) {
                    if (alterSamples.get(i).getPhone().equals(phone)) {
                        if (alterSamples.get(i).getLockpwd() != null) {
                            SharedPreferences sp_gest = getSharedPreferences("Gestlock", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor_gest = sp_gest.edit();
                            editor_gest.putBoolean("gestlock", true);
                            // commit writes synchronously, so the flag is stored before the method
                            // returns.
                            editor_gest.commit();
                            return true;
                        } else {
                            SharedPreferences sp_gest = getSharedPreferences("Gestlock", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor_gest = sp_gest.edit();
                            editor_gest.putBoolean("gestlock", false);
                            editor_gest.commit();
                            return false;
                        }
                    }
                }
            }
        }

        return false;

    }


    /**
     * Looks up the views, fills the static row titles and wires every tap handler. The rows start
     * in a default state until getdate repaints them.
     */
    private void initview() {
        LinearLayout viewid = findViewById(R.id.ll_head_back_text);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) viewid.getLayoutParams();
        // Pushes the header down by the stored top inset so it sits below the status bar.
        p.setMargins(0, PublicResources.TOPH, 0, 0);


        refreshLayout = findViewById(R.id.refreshLayout);
        //设置是否启用嵌套滚动功能
        refreshLayout.setEnableNestedScroll(true);
        //设置是否启用下拉刷新功能
        refreshLayout.setEnableRefresh(true);
        //设置是否启用上拉加载功能
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        //是否启用越界拖动（仿苹果效果）
        refreshLayout.setEnableOverScrollDrag(true);
        //设置 Header 起始位置偏移量
        refreshLayout.setHeaderInsetStart(10);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // finishRefresh runs right after the request starts, so the pull indicator closes
                // at once and the loading dialog covers the wait.
                getdate();
                refreshLayout.finishRefresh();

            }
        });

        ImageView back = findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no "come" extra, the main tab is opened at id 7 before this screen closes;
                // otherwise finishing returns to the caller.
                if (come == null) {
                    Intent intent = new Intent(RealName_JoinActivity.this, MainTabActivity2.class);
                    intent.putExtra("login", PublicResources.LOGIN_STATUS);
                    intent.putExtra("id", 7);
                    startActivity(intent);
                }


                PublicResources.MYISREFRESH= true;
                finish();
                overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);

            }
        });

        tv_title = findViewById(R.id.tv_title);

        dati = findViewById(R.id.view_dati);
        line_dati = findViewById(R.id.line_dati);

        TextView textView3 = dati.findViewById(R.id.tv_item_text);

        dati_value = dati.findViewById(R.id.tv_code_text);

        dati_item_go = dati.findViewById(R.id.iv_item_go);

        textView3.setText("入驻试题答卷");
        // Set from the quiz row title; onCreate overrides it once initview returns.
        PAGENAME = textView3.getText().toString();
        dati_value.setText("去答题");
        dati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quiz flow is started through RequestSender with this activity as context.
                RequestSender.getsurvey_date(RealName_JoinActivity.this);
            }
        });
        /**
         * 实名认证View布局
         */
        realname = findViewById(R.id.view_realname);

        TextView textView4 = realname.findViewById(R.id.tv_item_text);

        realname_value = realname.findViewById(R.id.tv_code_text);
        realname_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this, R.color.home_black666));

        realname_item_go = realname.findViewById(R.id.iv_item_go);

        textView4.setText("实名认证");

        realname_value.setText("去认证");
        // Starts locked; getdate makes it clickable on its first successful response.
        realname.setClickable(false);
        realname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RealName_JoinActivity.this, RealnameChooseActivity.class);
                startActivity(intent);


            }
        });

        /**
         *管理账户
         * */
        account = findViewById(R.id.view_account);

        account_name = account.findViewById(R.id.tv_item_text);
        account_value = account.findViewById(R.id.tv_code_text);
        view_account_item_go = account.findViewById(R.id.iv_item_go);

        account_name.setText("管理账户");
        account_value.setText("去开通");
        account.setClickable(true);
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening an account requires real-name verification; the check reads the
                // displayed label, so it follows the last refresh.
                if (realname_value.getText().toString().equals("已认证")) {
                    Intent intent = new Intent(RealName_JoinActivity.this, ZijinChoose_OpenActivity.class);
                    startActivity(intent);
                } else {
                    UIUtils.showToast("请先完成实名认证");
                }

            }
        });


        contract = findViewById(R.id.view_contract);
        TextView textView8 = contract.findViewById(R.id.tv_item_text);
        contract_value = contract.findViewById(R.id.tv_code_text);
        contract_item_go = contract.findViewById(R.id.iv_item_go);
        textView8.setText("电子合同服务");
        contract_value.setText("去开通");
        contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same real-name gate as the account row. The signing page URL carries the session
                // token, the current authType and the app version name.
                if (realname_value.getText().toString().equals("已认证")) {
                    Intent intent = new Intent(RealName_JoinActivity.this, HTWebViewActivity2.class);
                    intent.putExtra("url", "https://info.company.example/sign/select_sign?source=YUNMUWU_APP&titleType=0&t=" + GlobalApplication.TOKEN + "&authType=" + authType + "&version=" + PackageUtils.getVersionName(RealName_JoinActivity.this));
                    intent.putExtra("title", "选择签署方式");
                    startActivity(intent);
                } else {
                    UIUtils.showToast("请完成实名认证");
                }


            }
        });

        // Locked until getdate reports the contract status.
        contract.setClickable(false);


        /**
         * 规则说明
         * */

        TextView tv_agree_tip = findViewById(R.id.tv_agree_tip_use_rule);
        SpannableStringBuilder builder = new SpannableStringBuilder("点击“加入云木屋”表示我同意《云木屋运营规则》");
        // The span runs from index 14 to 23, the end of the 23-character text, which covers the
        // bracketed rules title; changing the sentence means changing both offsets.
        builder.setSpan(new NoLineClickSpan(this, R.color.home_black131) {
            @Override
            public void onClick(View widget) {

                String url = "https://info.company.example/operate?from=1&version=" + PackageUtils.getVersionName(getApplicationContext());
                Intent intent = new Intent(RealName_JoinActivity.this, CommonWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "云木屋运营规则");
                RealName_JoinActivity.this.startActivity(intent);
            }
        }, 14, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // A background-coloured highlight hides the default flash when the link is pressed.
        tv_agree_tip.setHighlightColor(ContextCompat.getColor(this, R.color.background));
        tv_agree_tip.setText(builder);
        // ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
        tv_agree_tip.setMovementMethod(LinkMovementMethod.getInstance());

        TextView iv_lx_kefu = findViewById(R.id.iv_lx_kefu);
        // Makes the customer-service label draggable; a short tap still opens the service screen.
        getimgTouch(iv_lx_kefu);


        tv_join = findViewById(R.id.tv_join);
        // Stays disabled until getdate finds all required steps done.
        tv_join.setClickable(false);
        tv_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpreq4();

            }
        });

        TextView cancer = findViewById(R.id.tv_cancer);
        cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel label logs the user out through Requester.
                Requester.LogOff(RealName_JoinActivity.this);
            }
        });
    }

    /**
     * Submits the join request. The button is disabled first so it cannot be sent twice while the
     * request runs.
     */
    private void httpreq4() {
        tv_join.setClickable(false);
        showLoadingDialog();
        String url = "https://appapi-j.shop.example/api/v3/user/signEnterAgency";
        HashMap<String, String> objectObjectHashMap = new HashMap<>();
        NetVisitor.MyNetCall2 myNetCall = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject data) throws IOException {
                dismissLoadingDialog();
                Log.i("data", data + "ssqsign状态查询");


                // Re-enabled whenever a response arrives, so the user can retry when the code is
                // not "1". On failure only the dialog closes and the button stays locked until the
                // next getdate.
                tv_join.setClickable(true);
                if (data != null) {
                    String code = data.get("code").getAsString();

                    // Code "1" means the signing is pending review: the result screen opens with
                    // "wait" and this screen closes.
                    if (code.equals("1")) {         //签约中待审核
                        Intent intentt = new Intent(RealName_JoinActivity.this, HetongResultActivity.class);
                        intentt.putExtra("come", "wait");
                        startActivity(intentt);
                        finish();
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        };
        NetVisitor.getInstance_Javajson2(objectObjectHashMap, this, getApplication(), url, "signEnterAgency", myNetCall);
    }

    /**
     * Captures the screen size, then handles drag, edge snapping and taps for the floating label.
     */
    private void getimgTouch(TextView imageView) {
        //动态的获取屏幕尺寸
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        with = metrics.widthPixels;
        height = metrics.heightPixels;
        //给联系客服注册监听器
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {

                    case MotionEvent.ACTION_DOWN:
                        // Stores the finger offset inside the view and the view's own position;
                        // MOVE uses the first, and UP compares against the second.
                        downX = event.getX();
                        downY = event.getY();
                        downViewX = imageView.getX();
                        downViewY = imageView.getY();

                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float currentX = event.getX();
                        float currentY = event.getY();
                        // The touch coordinates are view-local, so the delta is how far the finger
                        // has moved from its grab point. For example, grabbed at x=20 and now at
                        // x=35, the view shifts 15 px right.
                        float moveX = currentX - downX;
                        float moveY = currentY - downY;
                        // 这里的 downX/downY 是控件当前位置（局部变量，遮蔽同名字段）
                        float downX = imageView.getX();
                        float downY = imageView.getY();

                        int width = imageView.getWidth();
                        int hei = imageView.getHeight();
                        // Horizontal movement is clamped to between 0 and the screen width minus
                        // the view width.
                        if ((downX + moveX + width) > with) {
                            imageView.setX(with - width);
                        } else if ((downX + moveX) <= 0) {
                            imageView.setX(0);

                        } else {
                            imageView.setX(downX + moveX);
                        }

                        // Vertically, going past either edge snaps the view 60 dp inside the
                        // screen rather than to the edge itself.
                        if ((downY + moveY + hei) >= height) {
                            imageView.setY(height - hei - DensityUtil.dip2px(RealName_JoinActivity.this, 60));
                        } else if ((downY + moveY) <= 0) {
                            imageView.setY(DensityUtil.dip2px(RealName_JoinActivity.this, 60));
                        } else {
                            imageView.setY(downY + moveY);
                        }


                        return true;

                    case MotionEvent.ACTION_UP:
                        // A switch shares one scope, so downX and downY here are the locals
                        // declared in the move case; they take the view's position before the edge
                        // snap, and the fields are left unchanged.
                        downY = imageView.getY();
                        downX = imageView.getX();
                        //与参考线比较
                        if (imageView.getX() > with / 2) {
                            imageView.setX(with - imageView.getWidth() - DensityUtil.dip2px(RealName_JoinActivity.this, 10));
                        } else {
                            imageView.setX(0 + DensityUtil.dip2px(RealName_JoinActivity.this, 10));
                        }
                        // If the view ended within 30 px of its start position on both axes, the
                        // gesture counts as a tap. For example, moving from x=100 to x=120 is
                        // still a tap, while moving to x=140 is a drag.
                        if (downViewX - downX < 30 && downViewX - downX > -30 && downViewY- downY<30 && downViewY- downY>-30) {
                            startActivity(new Intent(RealName_JoinActivity.this, CustomerServiceActivity.class));
                            return false;
                        }

                        return true;

                }
                return false;
            }
        });
    }

    /**
     * Shows the call-service dialog, returning early while the activity is finishing so the dialog
     * is never shown on a closing window.
     */
    private void showDialog2() {
        if (isFinishing()) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        dialog.show();

        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // The layout is set after show(), because AlertDialog installs its own content when first
        // shown and would replace a layout set earlier.
        window.setContentView(R.layout.alertdialog22);
        // 设置大小
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置位置
        window.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout back = window.findViewById(R.id.iv_qux);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });


        Button cancel = window.findViewById(R.id.btn_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the permission, the dialer opens with the service number and the dialog
                // closes; without it, show3 handles the "CALL" case and the dialog still closes.
                if (hasPermission(Manifest.permission.CALL_PHONE)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    dialog.cancel();
                } else {
                    show3(RealName_JoinActivity.this, "CALL");
                    dialog.cancel();
                }
            }
        });


    }


  /**
   * Time of the last first back press; it starts at 0, so the first press always falls outside the
   * two-second window.
   */
  private long mExitTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {


            // A second press within 2000 ms moves the task to the back and exits the app through
            // GlobalApplication.
            if ((System.currentTimeMillis() - mExitTime) <= 2000) {
                moveTaskToBack(true);  // true 对任何Activity都适用
                GlobalApplication.getInstance().exit();

                return super.onKeyDown(keyCode, event);
            } else {
                // The first press only shows the toast and records the time; super is reached only
                // on the second press.
                Toast toast = Toast.makeText(GlobalApplication.getContext(), "再按一次退出", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                mExitTime = System.currentTimeMillis();
            }
        }
        return false;
    }
}
