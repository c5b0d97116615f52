/*
 * Collects a company's bank account details for real-name registration. The user picks a supported
 * bank from a wheel dialog, then a province and city in an address picker, then a branch fetched
 * for that bank and area, and finally types the account number. Every choice is written into the
 * shared PublicResources.INOFDATE object, and onResume reads it back into the views, so the form
 * survives leaving and returning to the screen. The supported-bank list is requested in onCreate;
 * the branch list is fetched on demand and cleared when the bank or the address changes.
 * Submitting checks that INOFDATE holds a bank, city and branch, then posts the branch id and
 * account number; an AUDIT reply closes the registration screens and resets INOFDATE to null. A
 * layout listener hides the submit button while the soft keyboard is up.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.LocationUtils;
import cn.drarenia.buy.netutils.MD5;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.AddressPickTask;
import cn.drarenia.buy.view.NumberPickerView;
import cn.drarenia.buy.view.ShowUpdateDialog;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, layout-change and picker listener. showDialog4 registers this instance on
 * every wheel it opens, so onValueChange here receives changes from both the bank and the branch
 * dialogs.
 */
public class CompanyRegistActivity extends BaseActivity2 implements
        View.OnClickListener, View.OnLayoutChangeListener,
        NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling {

    private static final String MD5_KEY = "<md5-key>";
    /**
     * Computed once, when the class loads, from the MD5_KEY constant and exposed as a public
     * static value.
     */
    public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);

    /**
     * Alias for this activity, set in onCreate; it serves as context and callback owner in the
     * network requests.
     */
    private CompanyRegistActivity main;
    /**
     * Titles shown in the picker that is open now. onValueChange records a choice only while this
     * is non-null, and both cancel and confirm set it back to null.
     */
    private String[] zywValues;

    private boolean flag;
    private Button login;
    private LinearLayout etbank_idclear;
    private String vaule;
    /**
     * money21 holds the title the wheel last moved to. It is reset to null before each dialog
     * opens, so confirm can tell whether the user scrolled at all.
     */
    private String money1;
    private String money21;
    private String cityName, provinceName, countyName;
    private String cityId, provinceId;
    private AlertDialog window;
    private NumberPickerView picker3;
    private String bank_id, bankzhi_id;
    int selectedIndex;
    private String et_company_name;
    private String et_lianxname;
    private String et_lianxPhone;
    private TextView name_bank_zhi;
    private String et_company_bus_faRen;
    private String et_company_farenId;
    private String et_company_bus_Xin_no;
    private String et_xukeid;
    private EditText etbank_id;
    private String et_bankid;

    private List<Address> addresses;
    private TextView adress;
    private TextView name_bank;
    private int pickedIndex;
    private int type = 1;
    private List<AccountInfoBean> investList = new ArrayList<AccountInfoBean>();
    /**
     * Card types filled by getdate.
     */
    private ArrayList<RealTimeBean> newsList = new ArrayList<RealTimeBean>();
    /**
     * Supported banks filled by getdate2 and shown by the bank picker; each entry's name_id is the
     * bank id stored on confirm.
     */
    private ArrayList<RealTimeBean> newsList2 = new ArrayList<RealTimeBean>();
    /**
     * Branches for the chosen bank, province and city, filled by getbank. It is emptied before the
     * address picker opens and when a bank is confirmed, so a list for an earlier choice is not
     * offered again.
     */
    private ArrayList<RealTimeBean> newsList3 = new ArrayList<RealTimeBean>();
    private AlertDialog dialog;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0;//软件盘弹起后所占高度阀值
    String money4 = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_company);
        this.main = this;
        // keyboardEnable asks the immersion-bar library to adjust the layout when the soft
        // keyboard opens.
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();
        dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // For a 1920-pixel-high display this threshold is 640.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        findView();
        // Starts loading the supported banks at once, so the first tap on the bank row can usually
        // open the picker without another request.
        getdate2();
    }

    /**
     * 初始化控件
     */
    private void findView() {
        View include = findViewById(R.id.in_project_head);
        LinearLayout ll_head = include.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) ll_head.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH, which leaves room under the transparent
        // status bar set up in onCreate.
        headLp.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout lin = include.findViewById(R.id.iv_head_back);
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //头布局
        TextView tv_title = include.findViewById(R.id.tv_head_title);
        tv_title.setText("开通管理账户");
        // Stores the visible title in the PAGENAME field inherited from the base activity.
        PAGENAME = tv_title.getText().toString();

        //开户行账户
        etbank_id = findViewById(R.id.et_company_bank_id);

        //弹出键盘监听
        ScrollView scr = findViewById(R.id.scr);
        // The scroll view's first layout pass calls onLayoutChange, which removes this one-shot
        // listener and installs the global keyboard listener on the content root.
        scr.addOnLayoutChangeListener(this);
        //开户银行
        LinearLayout ll_name_bank = findViewById(R.id.ll_name_bank);
        //清空银行账号按钮
        etbank_idclear = findViewById(R.id.ll_company_show8);
        name_bank = findViewById(R.id.et_company_bank);
        adress = findViewById(R.id.et_company_adress);
        name_bank_zhi = findViewById(R.id.et_bank_name);
        etbank_idclear.setOnClickListener(this);

        LinearLayout ll_adress_bank = findViewById(R.id.ll_adress_bank);
        ll_name_bank.setOnClickListener(this);
        ll_adress_bank.setOnClickListener(this);
        login = findViewById(R.id.btn_company_login);
        login.setOnClickListener(this);
        LinearLayout ll_new_bank = findViewById(R.id.ll_new_bank);
        ll_new_bank.setOnClickListener(this);

        // Each view gets its own watcher, but every watcher re-checks all four views, so a change
        // in any of them refreshes the submit button's background and the clear button.
        etbank_id.addTextChangedListener(new TextChange());
        name_bank.addTextChangedListener(new TextChange());
        adress.addTextChangedListener(new TextChange());
        name_bank_zhi.addTextChangedListener(new TextChange());

    }

    /**
     * Runs for whichever picker dialog is open. newVal indexes zywValues, the same array that
     * showDialog4 hands to the picker, so index and title stay in step. After cancel or confirm
     * null zywValues, late events are ignored.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if (zywValues != null) {
            pickedIndex = newVal;
            money1 = zywValues[newVal];
            money21 = zywValues[newVal];
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 清空银行账号
            case R.id.ll_company_show8:
                // Emptying the field fires the watcher, which hides this clear button again.
                etbank_id.setText("");
                break;
            //绑定银行卡提交实名审核
            case R.id.btn_company_login:
                // Validation reads INOFDATE rather than the views, so a selection counts only
                // after a picker confirm or an address pick has stored it.
                if (PublicResources.INOFDATE.getBank_id() == null) {
                    UIUtils.showToast("请选择开户银行名称");
                } else if (PublicResources.INOFDATE.getBank_city() == null) {
                    UIUtils.showToast("请选择开户银行地址");
                } else if (PublicResources.INOFDATE.getBank_nextid() == null) {
                    UIUtils.showToast("请选择开户行支行名称");
                } else {
                    //银行卡号id
                    et_bankid = etbank_id.getText().toString().trim();
                    //不为null向后传值
                    if (et_bankid != null && !et_bankid.isEmpty()) {
                        Log.i("itcast", PublicResources.INOFDATE.getBank_id() + " " + PublicResources.INOFDATE.getBank_province() + " "
                                + PublicResources.INOFDATE.getBank_provinceid() + PublicResources.INOFDATE.getBank_city() + "  " + PublicResources.INOFDATE.getBank_cityid() + "  "
                                + PublicResources.INOFDATE.getBank_nextid());
                        Log.i("itcast", PublicResources.INOFDATE.getCompany_type_name() + " " + PublicResources.INOFDATE.getCompany_type());
                        // Of these five arguments, only the fourth and fifth reach the request:
                        // the branch id and the account number.
                        bindRealname(PublicResources.INOFDATE.getBank_id(), PublicResources.INOFDATE.getBank_provinceid(),
                                PublicResources.INOFDATE.getBank_cityid(), PublicResources.INOFDATE.getBank_nextid(), PublicResources.INOFDATE.getBank_num());
                    } else {
                        UIUtils.showToast("请输入企业银行对公账户");
                    }
                }
                break;
            //获取所有的银行
            case R.id.ll_new_bank:
                // Hides the keyboard before the wheel dialog appears.
                InputTools.HideKeyboard(login);
                // Opens the picker only when getdate2 has already filled the bank list. Otherwise
                // it calls getdate, whose success handler calls getdate2 and reloads the banks, so
                // a second tap can open the picker.
                if (newsList2.size() > 0) {
                    //选择银行
                    zywValues = new String[newsList2.size()];
                    for (int i = 0; i < newsList2.size(); i++) {
                        zywValues[i] = (newsList2).get(i).getRealtimetitle();
                    }
                    // Clearing money21 means that confirming without scrolling keeps the current
                    // title or falls back to the first entry.
                    money21 = null;
                    showDialog4("bank", "选择开户银行", zywValues, name_bank, newsList2);
                } else {
                    getdate();
                }
                break;
            case R.id.ll_name_bank:
                InputTools.HideKeyboard(login);
                //选择支行前必须选择银行省市区
                if (PublicResources.INOFDATE.getBank_id() == null) {
                    UIUtils.showToast("请先选择开户银行名称和开户银行地区");
                } else if (PublicResources.INOFDATE.getBank_province() == null) {
                    UIUtils.showToast("请先选择开户银行名称和开户银行地区");
                } else if (PublicResources.INOFDATE.getBank_city() == null) {
                    UIUtils.showToast("请先选择开户银行名称和开户银行地区");
                } else if (newsList3.size() > 0) {
                    //选择支行
                    zywValues = new String[newsList3.size()];
                    for (int i = 0; i < newsList3.size(); i++) {
                        zywValues[i] = (newsList3).get(i).getRealtimetitle();
                    }
                    money21 = null;
                    showDialog4("bank_zhi", "选择开户行支行", zywValues, name_bank_zhi, newsList3);
                } else {
                    // Branches are queried by the displayed bank name and by the province and city
                    // names, not by their ids.
                    getbank(name_bank.getText().toString(), provinceName, cityName);
                }
                break;
            //选择开户银行地址
            case R.id.ll_adress_bank:
                // Emptied before the picker opens so the branch list for the old area is not shown
                // again.
                newsList3.clear();
                onAddressPicker();
                break;
        }
    }

    /**
     * Sends only the branch id, as bank_id, and the account number, as account_no. On code 1 with
     * data, an AUDIT status opens the waiting result screen, finishes the two earlier registration
     * screens if they are still alive, closes this one and nulls INOFDATE; any other status opens
     * the double-check screen. A failure only dismisses the loading dialog.
     */
    private void bindRealname(String bank, String province, String city, String card, String bankNum) {
        main.showLoadingDialog();
        //加载参数
        Map<String, String> map = new HashMap<>();
        map.put("bank_id", card);
        map.put("account_no", bankNum);
        //请求数据
        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.example/v5/Userbank/createEnterpriseSecond"
                , "CUSTODYREGISTER", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject json) throws IOException {
                        main.dismissLoadingDialog();
                        // getAsString turns either a JSON string "1" or the number 1 into "1", so
                        // both forms pass this check.
                        if (json != null && json.get("code").getAsString().equals("1") && !json.get("data").isJsonNull()) {
                            JsonObject  jsonObj = RequestSender.decodeJsonStr(json.get("data").toString());
                            String  status = RequestSender.getField(jsonObj, "status");
                            // status comes from the decoded data object; a value other than AUDIT
                            // leads to the double-check screen instead.
                            if(status.equals("AUDIT")){
                                Intent intent = new Intent(main, RealnameResultActivity.class);
                                intent.putExtra("come","real_zhijin_wait");
                                startActivity(intent);
                                // ActivityA and ActivityB are static handles to earlier screens of
                                // the flow; finishing them here means Back does not return into
                                // the flow after submission.
                                if (ZijinChooseActivity.ActivityA != null){
                                    ZijinChooseActivity.ActivityA.finish();
                                }
                                if (CheckRealnamActivity.ActivityB != null){
                                    CheckRealnamActivity.ActivityB.finish();
                                }
                                finish();
                                //清空全局数据
                                PublicResources.INOFDATE = null;
                            }else {
                                Intent intent = new Intent(main, DoubleCheckFragment.class);
                                startActivity(intent);
                            }
                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        main.dismissLoadingDialog();
                    }
                });

    }


    private void bindRealname2(String bank, String province, String city, String card, String bankNum, String com_name, String com_add
            , String com_remark,
                               String com_phone, String com_userName) {
    }

    /**
     * Fetches branches and rebuilds newsList3 and zywValues. The branch picker opens only when at
     * least one branch came back, so an empty result shows nothing but closes the loading dialog.
     * The two area parameters receive the province and city names from onClick.
     */
    private void getbank(final String bankName, String bankProvinceid, String bankCityid) {
        showLoadingDialog();
        //加载参数
        Map<String, String> map = new HashMap<>();
        map.put("parentBank", bankName);
        map.put("province", bankProvinceid);
        map.put("city", bankCityid);
        //请求数据
        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.example/v1/bank/getbankdata"
                , "GETCARDTYPE", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject json) throws IOException {
                        dismissLoadingDialog();
                        // toString keeps JSON quotes, so this matches when code is the number 1
                        // but not when it is the string "1".
                        if (json != null && json.get("code").toString().equals("1") && !json.get("data").isJsonNull()) {
                            //去除括号
                            JsonObject asJsonObject = RequestSender.decodeJsonStr(json.get("data").toString());
                            //支行列表清空
                            newsList3.clear();
                            if (asJsonObject != null) {//判断是否有数据
                                if (asJsonObject.has("list") && asJsonObject.get("list").isJsonArray()) {
                                    //获取数组
                                    JsonArray jsonArray = asJsonObject.get("list").getAsJsonArray();
                                    // Each entry's id becomes name_id and its name becomes the
                                    // picker title.
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                        RealTimeBean realTimebean = new RealTimeBean();
                                        realTimebean.setName_id(RequestSender.getField(jsonObject, "id"));
                                        realTimebean.setRealtimetitle(RequestSender.getField(jsonObject, "name"));
                                        newsList3.add(realTimebean);
                                    }
                                }
                            }
                            // zywValues is rebuilt even when the list is empty, so its indexes
                            // keep matching newsList3.
                            zywValues = new String[newsList3.size()];
                            for (int i = 0; i < newsList3.size(); i++) {
                                zywValues[i] = newsList3.get(i).getRealtimetitle();
                            }
                            money21 = null;
                            //选择支行
                            if (newsList3.size() > 0) {
                                // Reuses the same dialog path as a tap on the branch row with a
                                // cached list.
                                showDialog4("bank_zhi", "选择开户行支行", zywValues, name_bank_zhi, newsList3);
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
     * Loads card types into newsList. Any success response, even one with a failing code, first
     * calls getdate2, which refreshes the supported banks. This request's own loading dialog is
     * dismissed only on failure or by getdate2's callbacks.
     */
    private void getdate() {
        showLoadingDialog();
        //加载银行卡类型
        newsList.clear();
        //加载参数
        Map<String, String> map = new HashMap<>();
        //请求数据
        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.example/v1/auth/getcardtype"
                , "GETCARDTYPE", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject json) throws IOException {
                        //加载成功执行
                        getdate2();
                        if (json != null && json.get("code").toString().equals("1") && !json.get("data").isJsonNull()) {
                            //去除括号
                            JsonObject asJsonObject = RequestSender.decodeJsonStr(json.get("data").toString());
                            if (asJsonObject != null) {//判断是否有数据
                                if (asJsonObject.has("list") && asJsonObject.get("list").isJsonArray()) {
                                    //获取数组
                                    JsonArray jsonArray = asJsonObject.get("list").getAsJsonArray();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                        RealTimeBean realTimebean = new RealTimeBean();
                                        realTimebean.setName_id(RequestSender.getField(jsonObject, "id"));
                                        realTimebean.setRealtimetitle(RequestSender.getField(jsonObject, "name"));
                                        newsList.add(realTimebean);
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
     * Loads supported banks into newsList2, using each entry's bankName field as the title. It
     * runs from onCreate and again from getdate's success handler, and it clears the list before
     * every request.
     */
    private void getdate2() {
        showLoadingDialog();
        //加载支持的银行
        newsList2.clear();
        //加载参数
        Map<String, String> map = new HashMap<>();
        //请求数据
        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.example/v1/bank/getbanksupport"
                , "GETCARDTYPE", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject json) throws IOException {
                        dismissLoadingDialog();
                        // Same code check as getbank: toString keeps quotes, so only a numeric 1
                        // passes here.
                        if (json != null && json.get("code").toString().equals("1") && !json.get("data").isJsonNull()) {
                            //去除括号
                            JsonObject asJsonObject = RequestSender.decodeJsonStr(json.get("data").toString());
                            if (asJsonObject != null) {//判断是否有数据
                                if (asJsonObject.has("list") && asJsonObject.get("list").isJsonArray()) {
                                    //获取数组
                                    JsonArray jsonArray = asJsonObject.get("list").getAsJsonArray();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                        RealTimeBean realTimebean = new RealTimeBean();
                                        realTimebean.setName_id(RequestSender.getField(jsonObject, "id"));
                                        // The title comes from bankName, unlike the other lists,
                                        // which use name.
                                        realTimebean.setRealtimetitle(RequestSender.getField(jsonObject, "bankName"));
                                        newsList2.add(realTimebean);
                                    }
                                }
                            }
                        } else if (json != null) {
                            if( json.get("code").getAsString().equals("20116")) {

                            }
                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen loses focus, so it does not stay open over the
        // next screen.
        InputTools.HideKeyboard(name_bank);
    }

    @Override
    public void onResume() {
        // Refills the views from INOFDATE, so choices made before leaving, or written by another
        // screen into the same object, appear again. The province and city names are also copied
        // back into the fields that getbank and the address picker read.
        super.onResume();
        InputTools.HideKeyboard(name_bank);
        //是否修改开行地址
        if (PublicResources.INOFDATE.getBank_province() != null) {
            provinceName = PublicResources.INOFDATE.getBank_province();
            cityName = PublicResources.INOFDATE.getBank_city();
            if ((provinceName != null) && (cityName != null)) {
                // Uses two spaces between the names, the same format onAddressPicker writes when
                // the county is hidden.
                adress.setText(provinceName + "  " + cityName);
            }
        }
        //是否修改开户银行
        if (PublicResources.INOFDATE.getBank_id() != null) {
            name_bank.setText(PublicResources.INOFDATE.getBank_name());
        }
        //是否修改开户支行
        if (PublicResources.INOFDATE.getBank_nextid() != null) {
            name_bank_zhi.setText(PublicResources.INOFDATE.getBank_name_next());
        }
        //是否填写账号
        if (PublicResources.INOFDATE.getBank_num() != null) {
            // Setting this text fires the watcher, which writes the same value back into INOFDATE
            // and refreshes the button.
            etbank_id.setText(PublicResources.INOFDATE.getBank_num());
        }
    }

    /**
     * Watcher logic shared by all four views. The button gets commit_shape11 only when no view
     * still shows a prompt containing 请选择 and the account is non-empty; otherwise it gets
     * commit_shape2. The background only changes the look, because onClick runs its own checks.
     */
    class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (name_bank.getText().toString().contains("请选择") || adress.getText().toString().contains("请选择")
                    || name_bank_zhi.getText().toString().contains("请选择") || etbank_id.getText().toString().isEmpty()) {
                login.setBackground(ContextCompat.getDrawable(CompanyRegistActivity.this, R.drawable.commit_shape2));
            } else {
                login.setBackground(ContextCompat.getDrawable(CompanyRegistActivity.this, R.drawable.commit_shape11));
            }
            //隐藏与显示清空银行卡按钮
            if (etbank_id.getText().toString() != null && !etbank_id.getText().toString().equals("")) {
                etbank_idclear.setVisibility(View.VISIBLE);
                //存入全局数据 银行账号
                PublicResources.INOFDATE.setBank_num(etbank_id.getText().toString());
            } else {
                etbank_idclear.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onScrollStateChange(NumberPickerView view, int scrollState) {

    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

    }


    /**
     * Runs once. It unregisters itself from the scroll view before installing the global layout
     * listener, so that listener is added a single time rather than on every layout pass.
     */
    @Override
    //监听布局 //true为软键盘弹出状态，false为软键盘未弹出,及隐藏状态
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        setListenerToRootView();// 添加layout大小发生改变监听器
    }

    // 添加layout大小发生改变监听器
    private void setListenerToRootView() {

        // The content root is measured because its bottom is compared with the visible window
        // frame in isKeyboardShown.
        final View rootView = getWindow().getDecorView().findViewById(
                android.R.id.content);
        // Every global layout pass re-tests the keyboard. The button is hidden at once when the
        // keyboard appears and shown again 30 ms after it is gone.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (isKeyboardShown(rootView)) {
                            login.setVisibility(View.INVISIBLE);
                        } else {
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

    // 监听软键盘是否弹出，通过判断rootView的高度和可视区域的大小
    private boolean isKeyboardShown(View rootView) {
        // Counts the keyboard as shown when the root's bottom lies more than 100 dp below the
        // visible frame's bottom. Example: at density 3.0 the limit is 300 px, so a 900 px gap
        // counts as shown and a 120 px gap does not.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    // 选择
    protected void showDialog4(String come, String text4, String[] zywValues1, final TextView money, final ArrayList<RealTimeBean> newsList1) {
        //选择支行
        if (come.equals("bank_zhi")) {
            // Branch and bank pickers use different dialog layouts. Both must contain the picker,
            // tv_title, btn_ok and btn_qux views looked up below.
            window = ShowUpdateDialog.dialog33(this);
        } else {
            window = ShowUpdateDialog.dialog3(this);
        }
        picker3 = ((NumberPickerView) (window.getWindow().findViewById(R.id.picker)));
        picker3.setOnScrollListener(CompanyRegistActivity.this);
        picker3.setOnValueChangedListener(CompanyRegistActivity.this);
        picker3.setOnValueChangeListenerInScrolling(CompanyRegistActivity.this);
        // Fills the wheel with the titles; onValueChange, registered just above, maps its index
        // back into zywValues.
        picker3.refreshByNewDisplayedValues(zywValues1);
        // Stops the wheel from wrapping, so the ends of the list cannot scroll past each other.
        picker3.setWrapSelectorWheel(false);// 设置NumberPickerView控件是否循环显示选项
        TextView tittle = (TextView) (window.getWindow().findViewById(R.id.tv_title));
        tittle.setText(text4);

        // Preselects the entry whose title equals the view's text. If several match, the last one
        // wins; with no match, as for the initial prompt, index 0 is used.
        selectedIndex = 0;
        for (int i = 0; i < newsList1.size(); i++) {
            if (money.getText().toString().equals(newsList1.get(i).getRealtimetitle())) {
                selectedIndex = i;
            }
        }
        picker3.setValue(selectedIndex);

        Button ok = (Button) (window.getWindow().findViewById(R.id.btn_ok));
        Button quxiao = (Button) (window.getWindow().findViewById(R.id.btn_qux));
        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel drops zywValues so stray picker events are ignored; the view and INOFDATE
                // keep their earlier values.
                zywValues = null;
                window.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击确定选中的值
                Log.i("itest", "money21" + money21);
                // A non-null money21 means the wheel moved, so that title is shown. Confirming a
                // bank here also clears the cached branches and the stored branch id, and resets
                // the branch prompt.
                if (money21 != null) {
                    money.setText(money21);
                    zywValues = null;
                    if (!come.equals("bank_zhi")) {
                        // 更换银行后清空已选支行
                        newsList3.clear();
                        PublicResources.INOFDATE.setBank_nextid(null);
                        name_bank_zhi.setText("请选择开户行支行名称");
                    }

                } else {

                    // Without scrolling, a view that already shows a listed title is simply
                    // confirmed and closed, with no write to INOFDATE. Otherwise the first title
                    // is shown, matching the wheel's preselected index 0.
                    for (int i = 0; i < newsList1.size(); i++) {
                        if (money.getText().toString().equals(newsList1.get(i).getRealtimetitle())) {
                            money.setText(money.getText().toString());
                            zywValues = null;
                            money.setTextColor(ContextCompat.getColor(CompanyRegistActivity.this, R.color.home_black131));
                            window.cancel();
                            return;
                        }
                    }
                    money.setText((zywValues)[0]);
                    zywValues = null;
                }
                // Looks the chosen title up again to find its id. The bank_zhi path stores name
                // and id in the next-branch fields; the bank path stores them in the bank fields.
                // If two entries share a title, the last one's id is stored.
                for (int i = 0; i < newsList1.size(); i++) {
                    if (money.getText().toString().equals(newsList1.get(i).getRealtimetitle())) {
                        money.setText(money.getText().toString());
                        if (!come.equals("id")) {
                            if (come.equals("bank_zhi")) {//支行
                                bankzhi_id = newsList1.get(i).getName_id();
                                //存入全局
                                PublicResources.INOFDATE.setBank_name_next(money.getText().toString());
                                PublicResources.INOFDATE.setBank_nextid(bankzhi_id);
                            } else {//银行
                                bank_id = newsList1.get(i).getName_id();
                                //存入全局
                                PublicResources.INOFDATE.setBank_name(money.getText().toString());
                                PublicResources.INOFDATE.setBank_id(bank_id);

                            }
                        }
                    }
                }
                // The darker text color marks the row as filled instead of showing a prompt.
                money.setTextColor(ContextCompat.getColor(CompanyRegistActivity.this, R.color.home_black131));
                window.cancel();
            }
        });

    }

    // 地址弹框
    public void onAddressPicker() { //以指定省市区为例
        // Province and city only: the county column is hidden, so the county passed to the
        // callback may be null.
        AddressPickTask task = new AddressPickTask(this);
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(
                    Province province, City city, County county) {
                // With the county hidden, the first form applies, giving the province and city
                // names separated by two spaces.
                String address = county == null ? province.getAreaName() + "  " + city.getAreaName() : province.getAreaName() + city.getAreaName() + county.getAreaName();
                // A change of province or city clears the stored branch id and resets its prompt.
                // On the first pick, with no earlier names, nothing is cleared here; onClick has
                // already emptied the cached branch list.
                if (provinceName != null) {
                    //判断选择城市后清空后面
                    if (!provinceName.equals(province.getAreaName())) {
                        name_bank_zhi.setText("请选择开户行支行名称");
                        PublicResources.INOFDATE.setBank_nextid(null);
                    }
                }
                if (cityName != null) {
                    if (!cityName.equals(city.getAreaName())) {
                        name_bank_zhi.setText("请选择开户行支行名称");
                        PublicResources.INOFDATE.setBank_nextid(null);
                    }
                }
                provinceName = province.getAreaName();
                cityName = city.getAreaName();
                //存入全局
                PublicResources.INOFDATE.setBank_province(provinceName);
                PublicResources.INOFDATE.setBank_city(cityName);
                // The county is always blank because that column is hidden.
                countyName = "";
                //省
                adress.setText(address);
                adress.setTextColor(ContextCompat.getColor(CompanyRegistActivity.this, R.color.home_black131));
                // Area ids are matched by substring: an AREA name contained in the picked province
                // name sets the id. A short name without its suffix therefore matches, and if
                // several match, the last one wins. With no match, the earlier id stays in
                // INOFDATE.
                for (int i = 0; i < PublicResources.AREA.size(); i++) {
                    String name = PublicResources.AREA.get(i).getName();
                    if (provinceName.contains(name)) {
                        provinceId = PublicResources.AREA.get(i).getId();
                        //存入全局
                        PublicResources.INOFDATE.setBank_provinceid(provinceId);
                    }
                }
                // The city id is found by the same substring scan over the same AREA list.
                for (int i = 0; i < PublicResources.AREA.size(); i++) {
                    String name = PublicResources.AREA.get(i).getName();
                    if (cityName.contains(name)) {
                        cityId = PublicResources.AREA.get(i).getId();
                        //存入全局
                        PublicResources.INOFDATE.setBank_cityid(cityId);
                    }
                }
            }

            @Override
            public void onisshow() {

            }
        });
        // While the address still shows its prompt, the picker opens on a default province and
        // city; otherwise it opens on the current selection.
        if (adress.getText().toString().contains("选择")) {
            task.execute("广东", "东莞", "");
        } else {
            task.execute(provinceName, cityName, "");
        }
    }

    // 判断Android是否大于6.0系统
    private void initPermission() {
        // flag becomes true when both location permissions are already held or the system predates
        // runtime permissions. Otherwise a request with code 1 is made, and
        // onRequestPermissionsResult sets flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(this,
                        permissions, 1);
            } else {
                flag = true;
            }
        } else {
            flag = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Both the coarse and the fine results must be granted, in the order they were
                // requested.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
        }
    }

    // 获取最佳定位方式
    private void getBestLocation() {
        // Asks LocationUtils for the provider that best matches low power, fine accuracy and
        // altitude and bearing support. A location that is found is reverse-geocoded by getCity
        // and shown in a toast.
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);// 设置低耗电
        criteria.setAltitudeRequired(true);
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setBearingAccuracy(Criteria.ACCURACY_FINE);
        Location location = LocationUtils.getBestLocation(this, criteria);
        if (location == null) {
            Toast.makeText(this, " best location is null", Toast.LENGTH_SHORT)
                    .show();
        } else {
            getCity(location.getLatitude(), location.getLongitude());
            Toast.makeText(
                    this,
                    "best location: lat==" + location.getLatitude() + " lng=="
                            + location.getLongitude(), Toast.LENGTH_SHORT).show();
        }
    }

    // 获取GPS定位
    public void getGPSLocation() {
        // Tries the last GPS fix first. Without one, a GPS listener is registered and getCity runs
        // when a fix arrives.
        Location location = LocationUtils.getGPSLocation(this);
        if (location == null) {
            LocationUtils.addLocationListener(this, LocationManager.GPS_PROVIDER, new LocationUtils.ILocationListener() {

                @Override
                public void onSuccessLocation(Location location) {
                    //监听地址
                    if (location != null) {
                        getCity(location.getLatitude(), location.getLongitude());
                        Toast.makeText(
                                CompanyRegistActivity.this,
                                "gps onSuccessLocation location:  lat=="
                                        + location.getLatitude() + "     lng=="
                                        + location.getLongitude(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CompanyRegistActivity.this,
                                "gps location is null", Toast.LENGTH_SHORT).show();
                    }
                }

            });
        } else {
            getCity(location.getLatitude(), location.getLongitude());
            Toast.makeText(this,
                    "gps location: lat==" + location.getLatitude() + "  lng=="
                            + location.getLongitude(), Toast.LENGTH_SHORT).show();
        }
    }

    // 获取网络位置
    private void getNetworkLocation() {
        // Uses only the network provider's fix; when none is available it shows a toast and does
        // nothing else.
        Location location = LocationUtils.getNetWorkLocation(this);
        if (location == null) {
            Toast.makeText(this, "net location is null", Toast.LENGTH_SHORT)
                    .show();
        } else {
            getCity(location.getLatitude(), location.getLongitude());
            Toast.makeText(
                    this,
                    "network location: lat==" + location.getLatitude() + "  lng=="
                            + location.getLongitude(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reverse-geocodes up to three addresses into the addresses field and logs the locality,
     * street, region and feature name of each. A geocoder IOException is only logged.
     * Geocoder.getFromLocation blocks the calling thread until it returns.
     */
    private void getCity(double latitude, double longitude) {
        Geocoder ge = new Geocoder(getApplicationContext());

        try {
            addresses = ge.getFromLocation(latitude, longitude, 3);

            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                Log.i("itest",
                        address.getLocality() + "  "
                                + address.getThoroughfare() + "  "
                                + address.getAdminArea() + "  "
                                + address.getFeatureName());

            }
        } catch (IOException e) {
            Log.i("itest", e.getLocalizedMessage() + "");

        }

    }
}
