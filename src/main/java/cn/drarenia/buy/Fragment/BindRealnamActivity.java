/*
 * Shows the signed-in user's real-name verification details and offers the paths for updating or
 * upgrading them. Each time the screen resumes, getdate loads the verified record and sets the
 * layout for a person, an individual business or a company. Its success handler then calls
 * getquery, whose success handler calls queryAuthInfo, so the three requests always run in that
 * order. getquery stores the upgrade step and review status, and queryAuthInfo stores the update
 * step and the expiry flags. The click handlers read these fields later to decide where to
 * navigate. One shared AlertDialog is reused to show either the update/upgrade chooser or a
 * message that points to customer service.
 */
package cn.drarenia.buy.Fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Activity.CustomerServiceActivity;
import cn.drarenia.buy.Activity.RealNameRegist.IndividualActivity2;
import cn.drarenia.buy.Activity.RealNameRegist.IndividualUpActivity;
import cn.drarenia.buy.Activity.RealNameRegist.PersonaAcitvity2;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BindRealnamActivity extends BaseActivity2 {

    private TextView headtitle;
    private TextView textView2;
    private LinearLayout ll_view1;
    private LinearLayout ll_view2;
    private TextView name;
    private TextView idType;
    private TextView idNum;
    private TextView com_name;
    private TextView com_address;
    private TextView com_phone;
    private TextView faren;
    private TextView faren_id;
    private TextView faren_idnum;
    private TextView faren_phone;
    private TextView zhizhao_date;
    private TextView faren_name;
    private TextView faren_idtype;
    private TextView faren_idname;
    private TextView xinyong_num;
    private TextView bank_name;
    private TextView bank_area;
    private TextView bank_zhi_name;
    private TextView bank_public;
    private TextView tobe_qiye;
    private TextView tv_type;
    /**
     * Starts from the intent extra and is overwritten once getdate maps the server's authType, so
     * later clicks use the server's value whenever a known authType came back.
     */
    private String user_type;
    private TextView tv_idNum_info;
    private TextView tv_idcard_date;
    private TextView tv_idcard_date_name;

    private LinearLayout ll_audit;//升级

    /**
     * Created once in onCreate; show_choose and show5 both rebuild its window content, so only one
     * of the two dialogs is visible at any time.
     */
    private AlertDialog dialog;

    /**
     * Unless this is exactly "home", leaving the screen also opens the main tab activity on tab id
     * 3.
     */
    private String come;
    private String upgrade_status;

    private Button btn_self_company;
    /**
     * Update step set by queryAuthInfo and passed as the "step" extra to IndividualActivity2; it
     * stays 0 until that request succeeds.
     */
    private int step;

    /**
     * Set by getquery and forced to 4 when the status is REFUSED; show_choose only reads it to
     * decide whether the upgrade button reads as a continuation.
     */
    private int step1;//个体升级进度

    /**
     * Starts empty, so the contains check in show_choose fails until the person record loads, and
     * taps made before that lead to the customer-service message.
     */
    private String corporateIDCardTypeName="";
    /**
     * Starts empty rather than null, so the AUDIT comparison in the upgrade click handler is safe
     * before getquery has answered.
     */
    private String status="";

    /**
     * Reads the three intent extras and builds the views, but loads no data; onResume starts the
     * request chain so the details refresh after every return from a child screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bindbank3);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        user_type = getIntent().getStringExtra("user_type");//user_type 1个人 2个体 3企业
        come=getIntent().getStringExtra("come");
        upgrade_status=getIntent().getStringExtra("upgrade_status");

        dialog = new AlertDialog.Builder(this,R.style.Dialog_Fullscreen).create();
        // The same null check on PublicResources.oss guards each update path below, and each path
        // calls check_Img2 instead of navigating while oss is still null.
        if (PublicResources.oss == null) {
            RequestSender.check_Img2(this);
        }
        initUI();
    }
    /**
     * Runs on first show and on every return, so the details and upgrade state are fetched again
     * each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getdate();
    }

    private void initUI() {
        View view=findViewById(R.id.in_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams pps = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header down by the shared top offset PublicResources.TOPH.
        pps.setMargins(0, PublicResources.TOPH,0,0);
        LinearLayout iv_head_back = view.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit rule as the back key in onKeyDown, but this path leaves
                // PublicResources.MYISREFRESH unchanged.
                if (come==null || !come.equals("home")) {
                    Intent intent = new Intent(BindRealnamActivity.this, MainTabActivity2.class);
                    intent.putExtra("id",3);
                    startActivity(intent);
                }
                finish();
            }
        });
        headtitle = view.findViewById(R.id.tv_head_title);
        headtitle.setText("实名认证");

        textView2 = findViewById(R.id.textView2);
        ll_view1 = findViewById(R.id.ll_view1);
        ll_view2 = findViewById(R.id.ll_view2);
        name = findViewById(R.id.tv_name);//姓名
        idType = findViewById(R.id.tv_idType);//证件类型
        idNum = findViewById(R.id.tv_idNum);//证件号码
        tv_idNum_info = findViewById(R.id.tv_idNum_info);

        com_name = findViewById(R.id.tv_com_name);//公司名称
        com_address = findViewById(R.id.tv_com_adress);//公司地址
        com_phone = findViewById(R.id.tv_com_phone);//公司手机号

        zhizhao_date = findViewById(R.id.tv_zhizhao_date);//营业执照期限
        faren_name = findViewById(R.id.tv_faren_name);//法人名称
        faren_idtype = findViewById(R.id.tv_faren_idtype);//法人证件类型
        faren_idname = findViewById(R.id.tv_faren_idname);//法人身份证号码
        faren = findViewById(R.id.tv_faren);//法人还是经营者（字段）
        faren_id = findViewById(R.id.tv_faren_id);//法人还是经营者证件类型（字段）
        faren_idnum = findViewById(R.id.tv_faren_idnum);//法人还是经营者证件号码（字段）

        faren_phone = findViewById(R.id.tv_faren_phone);//法人还是经营者注册手机号
        xinyong_num = findViewById(R.id.tv_com_num);//营业执照号

        bank_name = findViewById(R.id.tv_bank_name);//银行名称
        bank_area = findViewById(R.id.tv_bank_area);//支行地区
        bank_zhi_name = findViewById(R.id.tv_bank_name2);//支行名称
        bank_public = findViewById(R.id.tv_bank_num);//支行银行账号
        tobe_qiye = findViewById(R.id.tobe_qiye);//升级企业认证

        tv_idcard_date_name = findViewById(R.id.tv_idcard_date_name);
        tv_idcard_date = findViewById(R.id.tv_idcard_date);
        ll_audit = findViewById(R.id.ll_audit);
        // Opens the individual-business upgrade flow directly with no status or card-type check,
        // unlike the tobe_qiye handler.
        ll_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(  BindRealnamActivity.this, IndividualUpActivity.class);
                intent.putExtra("comepage","upgrade");
                startActivity(intent);
            }
        });
        // Checks in order: card type, then review status, then oss readiness, then user type; the
        // first check that matches ends the click.
        tobe_qiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null CARDTYPETEXT other than "1" shows the customer-service message; a
                // null value passes on to the status check.
                if(PublicResources.CARDTYPETEXT!=null && !PublicResources.CARDTYPETEXT.equals("1")){
                    show5("非身份证认证用户暂不支持更新实名信息，\n请联系客服进行更新");
                }else {
                    if (status.equals("AUDIT")) {
                        UIUtils.showToast("您的实名信息正在审核，请耐心等待");
                    } else {
                        if (PublicResources.oss == null) {
                            RequestSender.check_Img2(BindRealnamActivity.this);
                        } else {
                            // For a person this opens the chooser dialog rather than going
                            // straight to an update screen.
                            if (user_type != null && user_type.equals("1")) {//个人

                                show_choose();
                            } else if (user_type != null && user_type.equals("2")) {//个体
                                Intent intent = new Intent(BindRealnamActivity.this, IndividualActivity2.class);
                                intent.putExtra("step", step);//接收升级步骤
                                startActivity(intent);
                            } else {
                                UIUtils.showToast("APP无法更新企业实名，请前往电脑端操作或联系客服");
                            }
                        }
                    }
                }
            }
        });
        tv_type = findViewById(R.id.tv_type);

        // Sets the layout from the intent's type right away; getdate repeats this once the server
        // reports the actual type.
        chang_user_type(user_type);//根据user_type改变显示view
        // Taken after the title text has been set, so it holds that title.
        PAGENAME = headtitle.getText().toString();
    }

    /**
     * Any value other than "1", "2" or "3", including null, leaves every view as the layout
     * defined it.
     */
    private void chang_user_type(String user_type) {
        if (user_type != null && user_type.equals("1")) {//个人
            tv_type.setText("个人认证信息");
            tv_type.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_success_new));
            textView2.setText("已通过个人认证");
            ll_view1.setVisibility(View.VISIBLE);
            ll_view2.setVisibility(View.GONE);
            tv_idcard_date_name.setText("身份证有效期");
        } else if (user_type != null && user_type.equals("2")) {//个体工商户
            tv_type.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_success_new2));
            tv_type.setText("个体工商户认证信息");
            // Individual and company records share the ll_view2 block; only the labels differ, and
            // the individual case renames them to refer to the operator.
            ll_view2.setVisibility(View.VISIBLE);
            ll_view1.setVisibility(View.GONE);
            faren.setText("经营者姓名");
            faren_id.setText("经营者证件类型");
            faren_idnum.setText("经营者身份证号");
            tv_idcard_date_name.setText("经营者身份证有效期");
        } else if (user_type != null && user_type.equals("3")) {//企业
            tv_type.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_success_new3));
            tv_type.setText("企业认证信息");
            tv_idcard_date_name.setText("法人身份证有效期");
            ll_view2.setVisibility(View.VISIBLE);
            ll_view1.setVisibility(View.GONE);
            // Only the company case makes tobe_qiye visible here; the other cases leave its
            // visibility unchanged.
            tobe_qiye.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends an empty parameter map and writes its results into shared state rather than into
     * views, so it gives no visible feedback on success or failure.
     */
    public void queryAuthInfo(BaseActivity2 activity) {
        Map<String, String> map = new HashMap<String, String>();
        NetVisitor.getInstance_Javajson2(map, activity, activity.getApplication(), "https://auth.example/api/v1/update/individual/queryProgressV2", "queryProgressV2",
                new NetVisitor.MyNetCall2() {

                    private JsonArray array;
                    private CapitalBean actBean;

                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        // The response counts only when code is "1" and data is not JSON null; in
                        // any other case step and the flags keep their old values.
                        if (jsonObject != null && jsonObject.get("code").getAsString().equals("1") && (!jsonObject.get("data").isJsonNull())) {
                            JsonObject info = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                            // These expiry flags go into PublicResources, so screens outside this
                            // one can read them too.
                            PublicResources.idcardIsExpiry = RequestSender.getField(info, "identityIsExpiry");
                            PublicResources.licenseIsExpiry = RequestSender.getField(info, "licenseIsExpiry");
                            // getField2 returns the int form of the field, which is assigned
                            // straight to step.
                            step = RequestSender.getField2(info, "step");

                        }
                    }

                    @Override
                    public void failed(IOException e) {

                    }
                });
    }

    /**
     * Asks for progress with authType "1" and records the step and status used by the upgrade
     * controls.
     */
    private void getquery(BaseActivity2 activity) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("authType", "1");
        NetVisitor.getInstance_Javajson2(map, activity, activity.getApplication(), "https://auth.example/api/v1/individual/auth/queryProgress", "queryProgress",
                new NetVisitor.MyNetCall2() {

                    private JsonArray array;
                    private CapitalBean actBean;

                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        // Called before the response is checked, so the next request runs even
                        // when this reply is rejected.
                        queryAuthInfo(BindRealnamActivity.this);
                        if (jsonObject != null && jsonObject.get("code").getAsString().equals("1") && (!jsonObject.get("data").isJsonNull())) {
                            JsonObject info = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                            step1 = RequestSender.getField2(info, "step");
                            status=RequestSender.getField(info,"status");//   status=REFUSED拒绝

                            // A REFUSED status replaces the server step with 4, which is above 0,
                            // so show_choose labels the upgrade button as a continuation.
                            if(status.equals("REFUSED")){
                                step1=4;
                            }else {
                                step1 = RequestSender.getField2(info, "step");
                            }

                        }
                    }

                    // Only the failure path dismisses the loading dialog, which getdate already
                    // dismissed on success.
                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Shows the loading dialog, fetches the verified record, selects the layout from authType and
     * fills whichever of the person and company sections the response contains.
     */
    private void getdate() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        NetVisitor.getInstance_Javajson2(map, this, getApplication(), "https://auth.example/api/v1/individual/auth/queryAuthInfo", "queryAuthInfo",
                new NetVisitor.MyNetCall2() {

                    private JsonArray array;
                    private CapitalBean actBean;

                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        // The follow-up request starts even if this response is rejected, so the
                        // status and step fields still refresh.
                        getquery(BindRealnamActivity.this);

                        if (jsonObject != null && jsonObject.get("code").getAsString().equals("1") && (!jsonObject.get("data").isJsonNull())) {
                            JsonObject info = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                            String authType = RequestSender.getField(info, "authType");//authType: PERSON-个人，INDIVIDUAL-个体，COMPANY-企业

                            // An authType other than PERSON, INDIVIDUAL or COMPANY leaves
                            // user_type and the layout unchanged.
                            if(authType.equals("PERSON")){
                                user_type = "1";
                                chang_user_type(user_type);//根据user_type改变显示view

                            }else if(authType.equals("INDIVIDUAL")){
                                user_type = "2";
                                chang_user_type(user_type);//根据user_type改变显示view

                            }else if(authType.equals("COMPANY")){
                                user_type = "3";
                                chang_user_type(user_type);//根据user_type改变显示view

                            }

                            // The person and company sections are checked separately, and both may
                            // be filled if both are present.
                            if (info.has("personAuthInfo") && (!info.get("personAuthInfo").isJsonNull())) {//个人认证信息
                                JsonObject personInfo = RequestSender.decodeJsonStr(info.get("personAuthInfo").toString());
                                name.setText(RequestSender.getField(personInfo, "name"));//姓名
                                idType.setText(RequestSender.getField(personInfo, "corporateIDCardTypeName"));
                                corporateIDCardTypeName=RequestSender.getField(personInfo, "corporateIDCardTypeName");
                                // Any card type name without the ID-card word relabels the number
                                // and validity rows in generic terms; the same test later blocks
                                // updates in show_choose.
                                if(!corporateIDCardTypeName.contains("身份证")){
                                    tv_idNum_info.setText("证件号码");
                                    tv_idcard_date_name.setText("证件有效期");
                                }

                                idNum.setText(RequestSender.getField(personInfo, "corporateIDCard"));//证件号码

                                // The validity row is written only when both the start and end
                                // times are non-empty, and otherwise keeps its earlier text. An
                                // end time equal to the fixed sentinel date shows the start time
                                // followed by long-term text instead of a range.
                                if (!RequestSender.getField1(personInfo, "corporateIDCardStartTime").isEmpty() && !RequestSender.getField1(personInfo, "corporateIDCardEndTime").isEmpty()) {
                                    if (RequestSender.getField(personInfo, "corporateIDCardEndTime").equals("2999-12-31")) {
                                        tv_idcard_date.setText(RequestSender.getField(personInfo, "corporateIDCardStartTime") + " 至\n 长期");//有效期
                                    } else {
                                        tv_idcard_date.setText(RequestSender.getField1(personInfo, "corporateIDCardStartTime") + " 至\n" + RequestSender.getField1(personInfo, "corporateIDCardEndTime"));//有效期
                                    }
                                }
                            }
                            // Company and individual-business records both use this block and fill
                            // the shared ll_view2 views.
                            if (info.has("companyAuthInfo") && (!info.get("companyAuthInfo").isJsonNull())) {
                                JsonObject com_info = RequestSender.decodeJsonStr(info.get("companyAuthInfo").toString());
                                com_name.setText(RequestSender.getField(com_info, "merchantName"));//公司名称
                                com_address.setText(RequestSender.getField(com_info, "address"));//公司地址
                                com_phone.setText(RequestSender.getField(com_info, "mobile"));//公司手机号

                                String name = RequestSender.getField(com_info, "name");
                                faren_name.setText(name);//法人姓名
                                // The card type is fixed text here rather than a value taken from
                                // the response.
                                faren_idtype.setText("居民身份证");
                                faren_idname.setText(RequestSender.getField(com_info, "corporateIDCard"));//法人证件号码
                                faren_phone.setText(RequestSender.getField(com_info, "mobile"));//法人手机号
                                String businesslicenseno = RequestSender.getField(com_info, "businesslicenseno");
                                xinyong_num.setText(businesslicenseno);

                                // Same rule as the personal card: both dates are needed, and the
                                // sentinel end date is shown as long-term.
                                if (!RequestSender.getField1(com_info, "licenseBeginDate").isEmpty() && !RequestSender.getField1(com_info, "licenseEndDate").isEmpty()) {
                                    if (RequestSender.getField(com_info, "licenseEndDate").equals("2999-12-31")) {
                                        zhizhao_date.setText(RequestSender.getField(com_info, "licenseBeginDate") + " 至\n 长期");//营业执照有效期
                                    } else {
                                        zhizhao_date.setText(RequestSender.getField1(com_info, "licenseBeginDate") + " 至\n" + RequestSender.getField1(com_info, "licenseEndDate"));//营业执照有效期
                                    }
                                }

                                // This writes tv_idcard_date, the same view the person block uses,
                                // so if both sections are present the company dates win.
                                if (!RequestSender.getField1(com_info, "corporateIDCardStartTime").isEmpty() && !RequestSender.getField1(com_info, "corporateIDCardEndTime").isEmpty()) {
                                    if (RequestSender.getField(com_info, "corporateIDCardEndTime").equals("2999-12-31")) {
                                        tv_idcard_date.setText(RequestSender.getField(com_info, "corporateIDCardStartTime") + " 至\n 长期");//法人有效期
                                    } else {
                                        tv_idcard_date.setText(RequestSender.getField1(com_info, "corporateIDCardStartTime") + " 至\n" + RequestSender.getField1(com_info, "corporateIDCardEndTime"));//法人有效期
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Any key sets the refresh flag; only the back key is consumed, with the same navigation rule
     * as the header back arrow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Set before the key code is checked, so non-back keys also mark the shared state for
        // refresh.
        PublicResources.MYISREFRESH = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (come==null || !come.equals("home")) {
                Intent intent = new Intent(this, MainTabActivity2.class);
                intent.putExtra("id", 3);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Returns early while the activity is finishing, because showing a dialog then is not allowed.
     */
    private void show_choose() {
        if (isFinishing())
            return;
        // Cancels the dialog if it is already open before reshowing it with new content, because
        // show5 shares it.
        if (dialog.isShowing())
            dialog.cancel();
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // The content is set after show(), and the views are looked up from the window afterwards,
        // so the handlers bind to the new layout.
        window.setContentView(R.layout.alertdialog_choose_change);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        Button btn_idcard = window.findViewById(R.id.btn_idcard);//个人更换身份证

        btn_idcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PublicResources.oss == null) {
                    RequestSender.check_Img2(BindRealnamActivity.this);
                } else {
                    if (user_type != null && user_type.equals("1")) {//个人
                        // Example: with an empty type name, because the record has not loaded yet,
                        // contains returns false, so the customer-service message appears. The
                        // early return skips the cancel below, and show5 replaces the chooser
                        // content.
                        if(!corporateIDCardTypeName.contains("身份证")){
                            show5("非身份证认证用户暂不支持更新实名信息，\n请联系客服进行更新");
                            return;
                        }else {
                            startActivity(new Intent(BindRealnamActivity.this, PersonaAcitvity2.class));//跳身份证更新
                        }
                    } else if (user_type != null && user_type.equals("2")) {//个体
                        Intent intent = new Intent(BindRealnamActivity.this, IndividualActivity2.class);
                        intent.putExtra("step", step);//接收升级步骤
                        startActivity(intent);
                    } else {
                        UIUtils.showToast("APP无法更新企业实名，请前往电脑端操作或联系客服");
                    }
                }
                // Runs after any navigation or toast, so the chooser closes whichever branch was
                // taken.
                dialog.cancel();
            }
        });
        btn_self_company = window.findViewById(R.id.btn_self_company);//个人升级个体
        // step1 is 0 until getquery succeeds, so the default label stays until then.
        if (step1>0){
            btn_self_company.setText("继续升级");
        }
        btn_self_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(  BindRealnamActivity.this, IndividualUpActivity.class);
                intent.putExtra("comepage","upgrade");
                startActivity(intent);
                dialog.cancel();
            }
        });
    }
    /**
     * Uses the same shared dialog as show_choose, centred vertically, with the given message and a
     * button that opens customer service.
     */
    private void show5(final String message) {
        if (isFinishing())
            return;
        if (dialog.isShowing())
            dialog.cancel();
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog5);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message2 = window.findViewById(R.id.message2);
        message2.setText(message);
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled after the activity starts, so it is already gone when
                // the user returns.
                startActivity(new Intent(BindRealnamActivity.this, CustomerServiceActivity.class));//跳转客服
                dialog.cancel();
            }
        });

    }
}
