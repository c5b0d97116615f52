/*
 * Runs the company real-name verification screen: it shows a form for industry, company name,
 * address, contact phone and unified credit code, and posts the entries to the server. onCreate
 * styles the status bar and wires the views in findView, then getinfo loads any earlier
 * application into the shared PublicResources.INOFDATE bean and the fields, and chains to getdate.
 * Text watchers recolour the submit button and show or hide each field's clear button. Choosing an
 * industry goes through showDialog4, whose picker callbacks put the scrolled label in money21.
 * Submitting validates the required fields and calls bindRealname.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.bean.InfoBean;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.MD5;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.NumberUtil;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.NumberPickerView;
import cn.drarenia.buy.view.ShowUpdateDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is the click listener for every button row, the layout-change listener of
 * the scroll view and the scroll/value listener of the dialog's NumberPickerView, so all of those
 * events arrive at methods of this class.
 */
public class CompanyFragment extends BaseActivity2 implements View.OnClickListener, View.OnLayoutChangeListener, NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling {

    private LinearLayout new_bank;
    private LinearLayout address_bank;
    /**
     * Set to this in onCreate, then passed as the Context and as the owner of the loading dialog
     * in every network call.
     */
    private CompanyFragment main;
    private EditText etnum;            // 企业名称
    private Button login;              //提交按钮
    private LinearLayout numclear;     // 企业名称button
    private LinearLayout companyclear;  // 信用代码button
    private LinearLayout lianxPhoneclear;   // 联系方式button
    private LinearLayout xukeidclear;       // 详细地址button
    private LinearLayout etbank_idclear;    // 银行id button
    private EditText etpsd;            // 信用代码
    private EditText etbank_id;
    private EditText etaddress;
    private EditText etlianxPhone;      //联系方式
    /**
     * Set by the phone watcher's beforeTextChanged when exactly one character is about to be
     * inserted. Deletions and multi-character replacements leave it false. That includes the
     * watcher's own setText of a longer formatted string, so afterTextChanged does not reformat
     * its own output again.
     */
    private boolean isAdd;

    private TextView name_bank;     //银行名称
    private TextView address;        //银行所在地
    private TextView name_bank_zhi; // 支行
    private TextView company_type;  //  所属行业
    /**
     * Industry id sent as trade_type_id. getinfo fills it from the saved application, and the
     * picker confirm in showDialog4 fills it when the case is "company_type".
     */
    private String company_id;
    /**
     * Static handle to the live instance. onDestroy clears it only when it still points to this
     * instance, so a newer instance that has already replaced it is left in place.
     */
    public static CompanyFragment ActivityB;
    private int type = 1;

    // 地址信息   *******************
    private List<Address> addresses;
    /**
     * 等待Dialog
     **/
    private AlertDialog dialog;
    private AlertDialog window;                 //Dialog窗体
    private List<AccountInfoBean> investList = new ArrayList<AccountInfoBean>();
    private ArrayList<RealTimeBean> newsList = new ArrayList<RealTimeBean>();    //个人证件列表
    private ArrayList<RealTimeBean> newsList2 = new ArrayList<RealTimeBean>();   //银行列表
    private ArrayList<RealTimeBean> newsList3 = new ArrayList<RealTimeBean>();   //行业类型列表
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0;//软件盘弹起后所占高度阀值
    String money4 = "";
    private String vaule;
    /**
     * Set in onRequestPermissionsResult for request code 1.
     */
    private boolean flag;
    private static final String MD5_KEY = "YOUR_MD5_KEY";
    public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);

    private NumberPickerView picker3;
    private String[] zywValues;
    /**
     * Last index reported by the picker's onValueChange.
     */
    private int pickerValue;
    /**
     * Label most recently scrolled to in the picker dialog. It is reset to null before each dialog
     * opens, and a null value tells the confirm handler that the user confirmed without scrolling.
     */
    private String money21;
    private String money1;
    private String et_lianxPhone;
    private String et_company_name;//公司名称
    private String et_company_bus_address;//详细地址
    private String et_company_bus_Xin_no;//信用代码

    /**
     * Order matters: the views must exist (findView) before getinfo starts, because getinfo's
     * callback writes straight into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_company2);
        // main and ActivityB both point to this instance; callbacks and other classes reach the
        // activity through them.
        this.main = this;
        ActivityB = this;
        // 沉浸式状态栏设计
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white) //状态栏颜色
                .keyboardEnable(true)//解决软键盘与底部输入框冲突问题
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        //等待窗口
        dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();

        // Display height through WindowManager.getDefaultDisplay().getHeight(), in pixels.
        WindowManager wm = getWindowManager();

        screenHeight = wm.getDefaultDisplay().getHeight();//屏幕高度
        // A third of the screen height, for example 2400 / 3 = 800 px on a 2400 px tall display.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3

        // getinfo and the submit path call setters on INOFDATE, so the shared bean has to exist
        // before either runs.
        if (PublicResources.INOFDATE == null) {
            PublicResources.INOFDATE = new InfoBean();
        }
        // findView has to run before getinfo.
        findView();//初始化控件
        getinfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both onPause and onResume hide the soft keyboard through the company-name field's
        // window, so the form returns without the keyboard open.
        InputTools.HideKeyboard(etnum);
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputTools.HideKeyboard(etnum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the static reference if no later instance has replaced it.
        if (ActivityB == this) {
            ActivityB = null;
        }
    }

    /**
     * 初始化控件
     */
    private void findView() {
        View head = findViewById(R.id.in_project_head);
        // Pushes the header down by PublicResources.TOPH so it sits below the transparent status
        // bar that ImmersionBar set up.
        LinearLayout ll_home = head.findViewById(R.id.ll_home);
        //获取页面的LinearLayout对象
        LinearLayout.LayoutParams layoutlp = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        //设置顶部到状态栏的距离
        layoutlp.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout ib_head_back = head.findViewById(R.id.iv_head_back);
        ib_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv = head.findViewById(R.id.tv_head_title);
        tv.setText("企业认证");
        // PAGENAME is taken from the title text, so it reads "企业认证".
        PAGENAME = tv.getText().toString();
        etnum = findViewById(R.id.et_company_num);
        etpsd = findViewById(R.id.et_company_pass);//信用代码
        etlianxPhone = findViewById(R.id.et_company_lianx_phone);//联系方式
        etaddress = findViewById(R.id.et_company_xuke_id); //详细地址

        etbank_id = findViewById(R.id.et_company_bank_id);
        ScrollView scr = findViewById(R.id.scr);
        // Keyboard detection is not installed here. The first layout pass of the scroll view calls
        // onLayoutChange, which attaches the global layout listener.
        scr.addOnLayoutChangeListener(this);

        //清除按钮
        numclear = findViewById(R.id.ll_company_show);
        companyclear = findViewById(R.id.ll_company_show2);
        lianxPhoneclear = findViewById(R.id.ll_company_show6);
        xukeidclear = findViewById(R.id.ll_company_show7);
        etbank_idclear = findViewById(R.id.ll_company_show8);

        new_bank = findViewById(R.id.ll_new_bank);

        LinearLayout   ll_name_bank =findViewById(R.id.ll_name_bank); //银行名称选择器
        name_bank = findViewById(R.id.et_company_bank);
        address = findViewById(R.id.et_company_adress);
         name_bank_zhi = findViewById(R.id.et_bank_name);
        LinearLayout ll_company_type =findViewById(R.id.ll_company_type); //选择行业
        company_type = findViewById(R.id.tv_company_type);
        ll_company_type.setOnClickListener(this);
        // Phone-specific watcher that reformats the number while typing. It runs alongside the
        // shared TextChange watcher added to the same field further down.
        etlianxPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // after is the number of characters replacing the changed span, so typing one
                // character gives 1 and a paste or deletion gives another value.
                if (after == 1) {
                    isAdd = true;
                } else {
                    isAdd = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reformats only after single-character typing, which keeps the formatting's own
                // setText from triggering another rewrite.
                if (isAdd && etlianxPhone != null) {
                    String value = s.toString();
                    // Skipped while the text ends in a space or has 7 or fewer characters.
                    if ((!value.endsWith(" ")) && s.length() > 7) {
                        // NumberUtil.checkNumber splits the text. When it reports a code shorter
                        // than 5 characters, the field is rewritten as code, "-", then the part of
                        // getNumber() after the code up to the typed length, and the cursor is put
                        // at the end.
                        NumberUtil.Number number = NumberUtil.checkNumber(value);
                        if (number.getCode() != null) {
                            int cardLength = number.getCode().length();
                            if (cardLength < 5) {
                                String phoneNumber = number.getNumber().substring(number.getCode().length(), value.length());
                                String numberCode = number.getCode() + "-" + phoneNumber;
                                etlianxPhone.setText(numberCode);
                                etlianxPhone.setSelection(numberCode.length());
                            }

                        }
                    }
                }
            }
        });

        address_bank= findViewById(R.id.ll_adress_bank);  //选择银行所在地

        ll_name_bank.setOnClickListener(this);

        address_bank.setOnClickListener(this);


        //绑定按钮
        login = findViewById(R.id.btn_company_login);
        new_bank.setOnClickListener(this);
        login.setOnClickListener(this);
        numclear.setOnClickListener(this);
        companyclear.setOnClickListener(this);
        lianxPhoneclear.setOnClickListener(this);
        xukeidclear.setOnClickListener(this);
        etbank_idclear.setOnClickListener(this);



        // Every input, plus the three TextViews that pickers fill, shares the TextChange logic, so
        // any change re-evaluates the submit button colour and the clear buttons.
        etaddress.addTextChangedListener(new TextChange());   // 详细地址
        etpsd.addTextChangedListener(new TextChange());    // 信用代码
        etnum.addTextChangedListener(new TextChange());   // 企业名称
        etbank_id.addTextChangedListener(new TextChange());  // 银行卡id
        etlianxPhone.addTextChangedListener(new TextChange());  // 联系电话
        etpsd.addTextChangedListener(new TextChange());  // 信用代码
        name_bank.addTextChangedListener(new TextChange());  //银行
        address.addTextChangedListener(new TextChange());  // 地址
        name_bank_zhi.addTextChangedListener(new TextChange()); // 支行名称
    }



    @Override
    public void onScrollStateChange(NumberPickerView view, int scrollState) {

    }

    /**
     * Picker value callback. It records the index and the label only while zywValues is set; the
     * dialog's cancel and confirm handlers set zywValues to null, which turns this callback off
     * after the dialog closes.
     */
    @Override
    public void onValueChange(NumberPickerView view, int oldValue, int newValue) {
        // 当为带参的Dialog 的时候 取消 加载的string 改为传进来的参数
        if (zywValues != null) {
            pickerValue = newValue;
            money1 = zywValues[newValue];
            money21 = zywValues[newValue];
        }
    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

    }
    /**
     * 按钮点击事件
     *
     * @param v
     */

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Submit: the industry label is copied into INOFDATE first, then the checks run in the
            // order industry, name, address, credit code. Each check stops at the first failure
            // with a toast.
            case R.id.btn_company_login://提交认证
                PublicResources.INOFDATE.setCompany_type_name(company_type.getText().toString().trim());

                // The industry TextView still contains the placeholder "请选择" until a selection is
                // made, so that substring means no industry was chosen.
                if (company_type.getText().toString().trim().contains("请选择")){
                    UIUtils.showToast("请选择行业类型");
                    return;
                }

                et_company_name = etnum.getText().toString().trim();

                if (et_company_name==null || et_company_name.isEmpty()){
                    UIUtils.showToast("请输入企业名称");
                    return;
                }

                et_company_bus_address=etaddress.getText().toString().trim();

                if (et_company_bus_address==null || et_company_bus_address.isEmpty()){
                    UIUtils.showToast("请输入企业详细地址");
                    return;
                }
                // The contact phone is read but not checked, so an empty phone string is submitted
                // as is.
                et_lianxPhone = etlianxPhone.getText().toString().trim();

                et_company_bus_Xin_no = etpsd.getText().toString().trim();

                if (et_company_bus_Xin_no==null || et_company_bus_Xin_no.isEmpty()){
                    UIUtils.showToast("请输入统一社会信用代码");
                    return;
                }
                Log.i("itest",et_company_name + et_company_bus_address + et_lianxPhone + et_company_bus_Xin_no);
                // Sends the values to bindRealname in the order name, address, phone, credit code.
                bindRealname(et_company_name,et_company_bus_address,et_lianxPhone,et_company_bus_Xin_no);
                break;
            case R.id.ll_company_show://用户文字清除键
                etnum.setText("");
                break;
            case R.id.ll_company_show2://
                etpsd.setText("");
                break;
            case R.id.ll_company_show6:
                etlianxPhone.setText("");
                break;
            case R.id.ll_company_show7:
                etaddress.setText("");
                break;

            case R.id.ll_company_show8:
                etbank_id.setText("");
                break;
            // Industry picker: the cached PublicResources.COMTYPELIST is copied into newsList3,
            // and zywValues is built as a parallel array of its titles, so picker index i matches
            // newsList3.get(i).
            case R.id.ll_company_type: //所属行业
                InputTools.HideKeyboard(login);
                newsList3.clear();
                if (PublicResources.COMTYPELIST.size()>0){
                    newsList3.addAll(PublicResources.COMTYPELIST);
                    zywValues = new String[newsList3.size()];
                    for (int i = 0; i < newsList3.size(); i++) {
                        zywValues[i] = newsList3.get(i).getRealtimetitle();
                    }
                    // Clearing money21 lets the confirm handler tell that the user pressed OK
                    // without scrolling.
                    money21 = null;
                    showDialog4("company_type", "选择行业类型", zywValues, company_type,newsList3);
                    break;
                }else {
                    // With an empty cache, this tap only calls RequestSender.httpdata2 and opens
                    // no dialog.
                    RequestSender.httpdata2(CompanyFragment.this);
                }
                break;

            case R.id.ll_new_bank:       //银行名称
            InputTools.HideKeyboard(login);
                // Opens the picker over newsList2 labels when that list has entries; otherwise it
                // calls getdate.
                if (newsList2.size() > 0) {
                    zywValues = new String[newsList2.size()];
                    for (int i = 0; i < newsList2.size(); i++) {
                        zywValues[i] = newsList2.get(i).getRealtimetitle();
                    }
                    money21 = null;
                    showDialog4("bank", "", zywValues, name_bank,newsList2);
                }else {
                    getdate();
                }
                break;
                // The bank-location row only empties newsList3.
                case R.id.ll_adress_bank:
                        newsList3.clear();
                       break;
        }
    }

    /**
     * 绑定实名认证
     * <p>
     * 企业信息认证 ----------------------
     */
    private void bindRealname(String name, String bank_account, String phone, String bankid) {
        // The loading dialog shown here is dismissed in both the success and the failure callback.
        main.showLoadingDialog();
        // The parameters map to server keys by position: bank_account holds the address and bankid
        // holds the unified credit code.
        Map<String, String> mapper = new HashMap<String, String>();

        // 业务类型
        mapper.put("trade_type_id", company_id) ;
        // 企业名称
        mapper.put("company_name", name);
        // 详细地址
        mapper.put("company_address", bank_account);
        // 联系电话
        mapper.put("company_phone", phone);
        // 信用代码
        mapper.put("unified_credit_code", bankid);
        // Posts the form under the request tag "CUSTODYREGISTER"; the success branch sets
        // PublicResources.MYISREFRESH.
        NetVisitor.getInstance2(mapper, main, main.getApplication(), "https://api.shop.example/v5/auth/companyauthfirst", "CUSTODYREGISTER", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                main.dismissLoadingDialog();
                // Only a response code of "1" sets MYISREFRESH. Any other code closes the
                // loading dialog and shows the server's message.
                if (response != null && response.get("code").getAsString().equals("1")) {
                    PublicResources.MYISREFRESH = true;
                } else if (response != null) {
                    UIUtils.showToast(response.get("msg").getAsString());
                }
            }
            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
                UIUtils.showToast("网络异常，请稍后重试");
            }
        });
    }


    /**
     * 绑定实名认证
     * 页面数据获取   及页面更新 -----------------------
     * <p>
     */
    private void bindRealname2(String type, String company_name, String company_address, String company_phone, String credit_code, String cars1, String cars2,
                               String car_pass, String love_id, String cards) {


    }

    /**
     * 获取证件类型列表   ---------------------------------------
     */
    private void getdate() {
        // Rebuilds newsList from scratch on each call, so repeated calls don't duplicate entries.
        newsList.clear();
        Map<String, String> mapper = new HashMap<String, String>();
        NetVisitor.getInstance2(mapper, main, main.getApplication(), "https://api.shop.example/v1/auth/getcardtype", "GETCARDTYPE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                dismissLoadingDialog();
                // The "data" field is decrypted by RequestSender.decodeJsonStr, and each entry of
                // its "list" array becomes a RealTimeBean with the id and name fields.
                if (response != null && response.get("code").toString().equals("1")) {
                    //从服务器中得到的data值为密文，所以要先转化在解密
                    JsonObject dj = RequestSender.decodeJsonStr(response.get("data").toString());
                    // A missing or non-array "list" leaves newsList empty without raising an
                    // error.
                    if (dj != null && dj.has("list") && dj.get("list").isJsonArray()) {
                        JsonArray jArray = dj.get("list").getAsJsonArray();
                        for (int i = 0; i < jArray.size(); i++) {
                            JsonObject o = jArray.get(i).getAsJsonObject();
                            RealTimeBean be = new RealTimeBean();
                            be.setName_id(RequestSender.getField(o, "id"));
                            be.setRealtimetitle(RequestSender.getField(o, "name"));
                            newsList.add(be);
                        }
                    }
                }
                // Runs whatever the response was. It uses the same enablement rule as TextChange
                // (name, address, credit code and industry all non-empty), because getinfo has
                // just filled the fields.
                if (!etnum.getText().toString().isEmpty() && !etaddress.getText().toString().isEmpty()
                        && !etpsd.getText().toString().isEmpty() && !company_type.getText().toString().isEmpty()
                ) {
                    login.setBackground(ContextCompat.getDrawable(CompanyFragment.this, R.drawable.commit_shape11));
                } else {
                    login.setBackground(ContextCompat.getDrawable(CompanyFragment.this, R.drawable.commit_shape2));
                }
            }

            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
            }
        });
    }


    /**
     * 获取页面要 显示的数据
     */
    private void getinfo() {
                   // Shows the loading dialog before the request, and the chained getdate call
                   // closes it, or it is closed directly when no data arrives.
                   showLoadingDialog();
                    Map<String, String> mapper2 = new HashMap<String, String>();
                    // Asks for the saved application of type COMPANY.
                    mapper2.put("type","COMPANY");
                    NetVisitor.getInstance2(mapper2, main, main.getApplication(), "https://api.shop.example/v5/auth/getapplyinfo", "GETAPPLYINFO", new NetVisitor.MyNetCall2() {
                        @Override
                        public void success(JsonObject response) throws IOException {
                            // Only code "1" with a data field fills the form. Every other outcome
                            // reaches the dismissLoadingDialog call after the if.
                            if (response!=null && response.get("code").getAsString().equals("1")) {
                                if (response.has("data") && response.get("data").toString()!=null){
                                    String data = response.get("data").toString();
                                    Log.i("center",data);
                                    JsonObject object = RequestSender.decodeJsonStr(data);
                                    // Each server value is copied into INOFDATE only when
                                    // non-empty, so a blank field in the response keeps whatever
                                    // the shared bean already held.
                                    if (!RequestSender.getField(object,"company_name").isEmpty()){
                                        PublicResources.INOFDATE.setCompany_name(RequestSender.getField(object,"company_name"));
                                    }
                                    if (!RequestSender.getField(object,"company_address").isEmpty()){
                                        PublicResources.INOFDATE.setAddress(RequestSender.getField(object,"company_address"));
                                    }
                                    if (!RequestSender.getField(object,"company_phone").isEmpty()){
                                        PublicResources.INOFDATE.setLianxPhone(RequestSender.getField(object,"company_phone"));
                                    }
                                    if (!RequestSender.getField(object,"unified_credit_code").isEmpty()){
                                        PublicResources.INOFDATE.setXiny_no(RequestSender.getField(object,"unified_credit_code"));
                                    }
                                    if (!RequestSender.getField(object,"trade_type_id").isEmpty()){
                                        PublicResources.INOFDATE.setCompany_type(RequestSender.getField(object,"trade_type_id"));
                                    }
                                    // The fields are filled from INOFDATE rather than from the
                                    // response, so values kept from earlier in the session appear
                                    // even when the server left them blank.
                                    if (PublicResources.INOFDATE.getCompany_name()!=null){
                                        etnum.setText(PublicResources.INOFDATE.getCompany_name());
                                    }
                                    if (PublicResources.INOFDATE.getAddress()!=null){
                                        etaddress.setText(PublicResources.INOFDATE.getAddress());
                                    }

                                    if (PublicResources.INOFDATE.getLianxPhone()!=null){
                                        etlianxPhone.setText(PublicResources.INOFDATE.getLianxPhone());
                                    }

                                    if (PublicResources.INOFDATE.getXiny_no()!=null){
                                        etpsd.setText(PublicResources.INOFDATE.getXiny_no());
                                    }

                                    // The industry id becomes a label by matching it against the
                                    // cached COMTYPELIST. With an empty cache the TextView keeps
                                    // its layout text. The loop does not stop at a match, so the
                                    // last matching entry wins.
                                    if (PublicResources.INOFDATE.getCompany_type()!=null){
                                        company_id = PublicResources.INOFDATE.getCompany_type();
                                        if (PublicResources.COMTYPELIST.size()>0){
                                            for (int i = 0; i <PublicResources.COMTYPELIST.size() ; i++) {
                                                if (company_id.equals(PublicResources.COMTYPELIST.get(i).getName_id())){
                                                    company_type.setText(PublicResources.COMTYPELIST.get(i).getRealtimetitle());
                                                    PublicResources.INOFDATE.setCompany_type_name(PublicResources.COMTYPELIST.get(i).getRealtimetitle());
                                                }
                                            }
                                        }
                                    }

                                    // getdate's callback dismisses the loading dialog. The return
                                    // skips the dismiss below so it is not called twice.
                                    getdate();
                                    return;
                                }
                            }
                            dismissLoadingDialog();
                        }
                        @Override
                        public void failed(IOException e) {
                            dismissLoadingDialog();
                            UIUtils.showToast("网络异常，请稍后重试");
                        }
                    });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Sets flag to true only when the first two results are both PERMISSION_GRANTED.
            flag = grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The first layout change of the scroll view registers a global layout listener on the
        // content root.
        v.removeOnLayoutChangeListener(this);
        // The listener was removed on the line before, so the global layout listener is registered
        // only once, on the first layout change.
        setListenerToRootView();
    }

    /**
     * Keeps the submit button out of the way of the soft keyboard: it is hidden at once when the
     * keyboard shows and made visible again 30 ms after it hides.
     */
    private void setListenerToRootView() {
        final View viewRoot = getWindow().getDecorView().findViewById(android.R.id.content);
        viewRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass, so this check runs again each time the
                // window resizes for the keyboard.
                if (isKeyboardShown(viewRoot)) {
                    login.setVisibility(View.INVISIBLE);
                } else {
                    // The Handler is created on the UI thread inside the layout callback, so the
                    // delayed Runnable runs on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            login.setVisibility(View.VISIBLE);
                        }
                    }, 30);
                }
            }
        });
    }

    /**
     * Treats the keyboard as shown when the root view extends more than 100 dp below the visible
     * window frame.
     */
    private boolean isKeyboardShown(View rootView) {
        /* 阈值为100dp */
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // Pixels hidden below the visible frame. For example, a keyboard covering 900 px gives
        // heightDiff 900.
        int heightDiff = rootView.getBottom() - r.bottom;

        // The 100 dp threshold is scaled by density; at density 3.0 it is 300 px, so 900 > 300
        // counts as shown.
        return heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;
    }

    /**
     * Shared watcher: after any change it recomputes the submit button background and the
     * visibility of the five clear buttons from the current contents of all fields, whichever
     * field changed.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The submit background uses commit_shape11 only when name, address, credit code and
            // industry text are all non-empty, and commit_shape2 otherwise; the phone and bank id
            // fields don't count.
            if (!etnum.getText().toString().isEmpty() && !etaddress.getText().toString().isEmpty()
                    && !etpsd.getText().toString().isEmpty() && !company_type.getText().toString().isEmpty()) {
                login.setBackground(ContextCompat.getDrawable(CompanyFragment.this, R.drawable.commit_shape11));
            } else {
                login.setBackground(ContextCompat.getDrawable(CompanyFragment.this, R.drawable.commit_shape2));
            }
            // Each clear button is visible only while its field has text and is GONE when the
            // field is empty.
            if (etnum.getText().toString() != null && !etnum.getText().toString().equals("")) {
                numclear.setVisibility(View.VISIBLE);
            } else {
                numclear.setVisibility(View.GONE);
            }
            if (etbank_id.getText().toString() != null && !etbank_id.getText().toString().equals("")) {
                etbank_idclear.setVisibility(View.VISIBLE);
            } else {
                etbank_idclear.setVisibility(View.GONE);
            }
            if (etaddress.getText().toString() != null && !etaddress.getText().toString().equals("")) {
                xukeidclear.setVisibility(View.VISIBLE);
            } else {
                xukeidclear.setVisibility(View.GONE);
            }
            if (etlianxPhone.getText().toString() != null && !etlianxPhone.getText().toString().equals("")) {
                lianxPhoneclear.setVisibility(View.VISIBLE);
            } else {
                lianxPhoneclear.setVisibility(View.GONE);
            }
            if (etpsd.getText().toString() != null && !etpsd.getText().toString().equals("")) {
                companyclear.setVisibility(View.VISIBLE);
            } else {
                companyclear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picker position preselected when showDialog4 opens.
     */
    int pickerIndex;

    /**
     * dialog2（带参加载）
     */
    protected void showDialog4(final String case_method, String titles, String[] valued, final TextView name222, final ArrayList<RealTimeBean> datalist) {
        // Case "bank_zhi" builds the dialog with dialog33; every other case uses dialog3. Both
        // must contain the picker, the title and the OK and cancel buttons that are looked up
        // below.
        if (case_method.equals("bank_zhi")) {
            this.window = ShowUpdateDialog.dialog33(this);
        } else {
            this.window = ShowUpdateDialog.dialog3(this);
        }
        picker3 = window.getWindow().findViewById(R.id.picker);
        picker3.setOnScrollListener(this);
        picker3.setOnValueChangedListener(this);
        picker3.setOnValueChangeListenerInScrolling(this);
        // Loads the labels into the picker; setWrapSelectorWheel(false) stops scrolling past the
        // first or last entry.
        picker3.refreshByNewDisplayedValues(valued);
        picker3.setWrapSelectorWheel(false);

        TextView title = window.getWindow().findViewById(R.id.tv_title);
        title.setText(titles);
        // Preselects the entry whose title equals the TextView's current text, defaulting to index
        // 0. With duplicate titles the last match wins.
        pickerIndex = 0;
        for (int i = 0; i < datalist.size(); i++) {
            if (name222.getText().toString().equals(datalist.get(i).getRealtimetitle())) {
                pickerIndex = i;
            }
        }
        // Preselecting here does not set money21, so confirming right away goes through the
        // money21 == null branch.
        picker3.setValue(pickerIndex);
        final Button confirm = window.getWindow().findViewById(R.id.btn_ok);
        Button can = window.getWindow().findViewById(R.id.btn_qux);
        can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears zywValues, which turns off the value callback, and leaves the
                // TextView and company_id unchanged.
                zywValues = null;
                window.cancel();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("itest", "money21" + money21);
                // A scrolled selection (money21 set) is written into the TextView straight away.
                if (money21 != null) {
                    name222.setText(money21);
                    zywValues = null;
                } else if (money21 == null) {
                    // No scroll: if the current text already matches an entry, it is kept, shown
                    // in the selected colour, and the dialog closes. That early return skips the
                    // company_id update below.
                    for (int i = 0; i < datalist.size(); i++) {
                        if (name222.getText().toString().equals(datalist.get(i).getRealtimetitle())) {
                            name222.setText(name222.getText().toString());
                            zywValues = null;
                            name222.setTextColor(ContextCompat.getColor(CompanyFragment.this, R.color.home_black131));
                            window.cancel();
                            return;
                        }
                    }
                    // No scroll and no match, for example while the placeholder is still shown:
                    // the first label is chosen, the same entry the picker showed at index 0.
                    name222.setText(zywValues[0]);
                    zywValues = null;
                }
                // Finds the entry whose title equals the chosen text. For the industry case it
                // stores that entry's id in company_id and in INOFDATE, which is what bindRealname
                // sends as trade_type_id.
                for (int i = 0; i < datalist.size(); i++) {
                    if (name222.getText().toString().equals(datalist.get(i).getRealtimetitle())) {
                        name222.setText(name222.getText().toString());
                        if (case_method.equals("id")) {

                        } else if (case_method.equals("company_type")){
                            company_id = datalist.get(i).getName_id();
                            PublicResources.INOFDATE.setCompany_type(company_id);
                        }
                    }
                }

                // The chosen text is shown in the selected colour (home_black131), then the dialog
                // is cancelled.
                name222.setTextColor(ContextCompat.getColor(CompanyFragment.this, R.color.home_black131));
                window.cancel();
            }
        });
    }
}
