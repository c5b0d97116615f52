/*
 * Collects an enterprise's account-opening details, prefills them from the server, and submits
 * them. The fields hold, by how the submit handler reads them: company name, detailed address,
 * company phone, unified credit code, legal person name, legal person card type and number, and
 * legal person phone. onCreate runs findView and then getinfo. getinfo copies the saved
 * application into the shared PublicResources.INOFDATE bean, fills the fields from it, and then
 * chains getdate to load the card types. Picker dialogs from showDialog4 set the card type and
 * company type. Submitting validates the fields and posts them through bindRealname, which opens
 * CompanyRegistActivity on success. TextChange watchers keep the submit button colour and the
 * per-field clear buttons in step with the field contents.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.app.AlertDialog;
import android.content.Intent;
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
 * The activity is its own listener for clicks, for the scroll view's first layout pass, and for
 * the number-picker callbacks used by showDialog4.
 */
public class CheckRealnamActivity extends BaseActivity2 implements View.OnClickListener, View.OnLayoutChangeListener, NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling {

    /**
     * Assigned to the newest instance in onCreate and cleared when that instance is destroyed.
     */
    public static CheckRealnamActivity ActivityB;

    /**
     * Set exactly once, when the class loads, by the static block that hashes MD5_KEY with
     * MD5.encodeByMD5.
     */
    public static final String MD5_CODE;
    private static final String MD5_KEY = "YOUR_MD5_KEY";

    private List<Address> addresses;

    /**
     * Each clear layout empties its paired field in onClick, and TextChange shows it only while
     * that field has text.
     */
    private LinearLayout numclear;
    private LinearLayout companyclear;
    private LinearLayout lianxPhoneclear;
    private LinearLayout xukeidclear;
    private LinearLayout etbank_idclear;
    private LinearLayout farenIdclear;
    private LinearLayout lianxnameclear;

    /**
     * The names do not match the contents: etnum holds the company name, etpsd the unified credit
     * code, etaddress the detailed address, etlianxname the legal person name, and etname the
     * legal person phone, as the submit handler reads them.
     */
    private EditText etnum;
    private EditText etpsd;
    private EditText etlianxPhone;
    private Button login;
    private EditText etlianxname;
    private EditText etfarenId;
    private EditText etaddress;
    private EditText etbank_id;
    private LinearLayout new_id;
    /**
     * Shows the chosen card type title. While it still contains the "请选择" prompt text, TextChange
     * keeps the submit button in its inactive style.
     */
    private TextView name_id;
    private TextView address;
    private TextView name_bank;
    private TextView name_bank_zhi;
    private LinearLayout new_bank;
    private LinearLayout address_bank;
    /**
     * Row preselected in the picker. showDialog4 resets it to 0 and then moves it to the row whose
     * title matches the target TextView.
     */
    int selectedIndex;

    private String et_company_name;
    private String et_company_bus_address;
    private String et_lianxPhone;
    private String et_company_bus_Xin_no;

    private String et_company_bus_faRen;
    /**
     * Server id of the legal person card type. It stays null until a picker choice or a saved
     * value from INOFDATE sets it, and submit refuses to continue while it is null.
     */
    private String card_id;
    private String et_company_farenId;
    private String et_lianxname;
    private String et_xukeid;
    private String et_bankid;
    /**
     * Id of the chosen trade type. It is set from the saved application in getinfo or from the
     * company type picker, which also writes it into INOFDATE.
     */
    private String company_id;

    private CheckRealnamActivity main;
    /**
     * Becomes true only when both permissions of request code 1 are granted; see
     * onRequestPermissionsResult.
     */
    private boolean flag;

    /**
     * Written in beforeTextChanged of the company phone field. afterTextChanged reformats the text
     * only when this is true.
     */
    private boolean isAdd;
    private TextView company_type;

    private int type = 1;
    private AlertDialog window;
    private NumberPickerView picker3;
    private String vaule;
    private String money1;
    /**
     * Title last scrolled to in the open picker. The click handlers reset it to null before each
     * dialog, so a confirm without scrolling falls back to the current text or to the first row.
     */
    private String money21;
    private List<AccountInfoBean> investList = new ArrayList<>();
    private int pickedIndex;
    /**
     * Card types loaded by getdate, as id/title pairs. newsList2 backs the bank picker and
     * newsList3 holds a copy of the shared company type list.
     */
    private ArrayList<RealTimeBean> newsList = new ArrayList<>();
    private ArrayList<RealTimeBean> newsList2 = new ArrayList<>();
    private ArrayList<RealTimeBean> newsList3 = new ArrayList<>();
    /**
     * Titles shown by the open picker. onClick fills it before each dialog, and cancel or confirm
     * sets it back to null, so onValueChange ignores picker events outside an open dialog.
     */
    private String[] zywValues;
    /**
     * Full-screen dialog built once in onCreate with the Dialog_Fullscreen style.
     */
    private AlertDialog dialog;

    private EditText etname;
    private LinearLayout namesclear;

    static {
        // Runs once per class load, before any instance exists.
        MD5_CODE = MD5.encodeByMD5(MD5_KEY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkbank3);
        main = this;
        // Publishes this instance through the static field. onDestroy clears it only if it still
        // points here.
        ActivityB = this;
        //设置状态栏颜色等
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();

        dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();

        // Used to derive keyHeight. For example, a 1920-pixel display gives keyHeight 640.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3

        // The bean is shared across screens, so it is created only if absent. Values saved earlier
        // survive, and getinfo, submit and the pickers can write into it without null checks.
        if (PublicResources.INOFDATE == null) {
            PublicResources.INOFDATE = new InfoBean();
        }

        // The views must be found before getinfo, because its callback writes into them.
        findView();
        getinfo();
    }

    /**
     * Hides the keyboard whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //隐藏键盘
        InputTools.HideKeyboard(etnum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static reference, so only this instance's
        // own entry is cleared.
        if (ActivityB == this) {
            ActivityB = null;
        }
    }

    private void findView() {
        //头部公共
        View view = findViewById(R.id.in_project_head);
        LinearLayout home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) home.getLayoutParams();
        // Pushes the shared header down by PublicResources.TOPH pixels. ImmersionBar above makes
        // the status bar transparent.
        params.setMargins(0, PublicResources.TOPH , 0, 0);
        LinearLayout back = view.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView = view.findViewById(R.id.tv_head_title);
        textView.setText("开通管理账户");
        // PAGENAME, inherited from BaseActivity2, takes the same title that the header shows.
        PAGENAME = textView.getText().toString();

        etnum = findViewById(R.id.et_company_num);
        etpsd = findViewById(R.id.et_company_pass);
        etlianxPhone = findViewById(R.id.et_company_lianx_phone);
        etaddress = findViewById(R.id.et_company_xuke_id);
        etbank_id = findViewById(R.id.et_company_bank_id);

        etname = findViewById(R.id.et_company_name);

        etfarenId = findViewById(R.id.et_company_faren_id);
        etlianxname = findViewById(R.id.et_company_lianx_name);
        etbank_id = findViewById(R.id.et_company_bank_id);

        namesclear = findViewById(R.id.ll_company_show3);
        farenIdclear = findViewById(R.id.ll_company_show4);
        lianxnameclear = findViewById(R.id.ll_company_show5);
        etbank_idclear = findViewById(R.id.ll_company_show8);
        new_id = findViewById(R.id.ll_new_id);
        new_bank = findViewById(R.id.ll_new_bank);
        LinearLayout layout = findViewById(R.id.ll_name_bank);
        name_bank = findViewById(R.id.et_company_bank);
        address = findViewById(R.id.et_company_adress);
        name_bank_zhi = findViewById(R.id.et_bank_name);
        name_id = findViewById(R.id.et_company_id);

        address_bank = findViewById(R.id.ll_adress_bank);
        // Every row and button registered here is dispatched by the switch in onClick.
        layout.setOnClickListener(this);
        address_bank.setOnClickListener(this);
        login = findViewById(R.id.btn_company_login);
        new_bank.setOnClickListener(this);
        new_id.setOnClickListener(this);
        login.setOnClickListener(this);
        namesclear.setOnClickListener(this);
        farenIdclear.setOnClickListener(this);
        lianxnameclear.setOnClickListener(this);
        etbank_idclear.setOnClickListener(this);
        // Each TextChange re-evaluates the whole form, not only its own field. Attaching one to a
        // field therefore keeps the button and every clear icon current when that field changes.
        etbank_id.addTextChangedListener(new TextChange());//设置文本变化监听;
        etlianxname.addTextChangedListener(new TextChange());//设置文本变化监听;
        etfarenId.addTextChangedListener(new TextChange());//设置文本变化监听;
        etname.addTextChangedListener(new TextChange());//设置文本变化监听;
        name_id.addTextChangedListener(new TextChange());//设置文本变化监听;
        name_bank.addTextChangedListener(new TextChange());//设置文本变化监听;
        address.addTextChangedListener(new TextChange());//设置文本变化监听;
        name_bank_zhi.addTextChangedListener(new TextChange());//设置文本变化监听;



        // The first layout change of the scroll view installs the keyboard check in onLayoutChange.
        ScrollView scrollView = findViewById(R.id.scr);
        scrollView.addOnLayoutChangeListener(CheckRealnamActivity.this);

        numclear = findViewById(R.id.ll_company_show);
        companyclear = findViewById(R.id.ll_company_show2);
        lianxPhoneclear = findViewById(R.id.ll_company_show6);
        xukeidclear = findViewById(R.id.ll_company_show7);
        etbank_idclear = findViewById(R.id.ll_company_show8);
        new_bank = findViewById(R.id.ll_new_bank);
        name_bank = findViewById(R.id.et_company_bank);
        address = findViewById(R.id.et_company_adress);
        name_bank_zhi = findViewById(R.id.et_bank_name);
        LinearLayout linearLayout = findViewById(R.id.ll_company_type);
        company_type = findViewById(R.id.tv_company_type);
        linearLayout.setOnClickListener(this);
        // Inserts a dash after a short area code while the company phone is typed.
        etlianxPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // An insertion of exactly one character marks the change as typing. Deletions,
                // pastes and the whole-text replacement done by setText below leave isAdd false,
                // so the reformatting cannot trigger itself again.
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
                // A trailing space is left alone, and nothing is reformatted until the text is
                // longer than seven characters.
                if (isAdd && etlianxPhone != null) {
                    String bankCode = s.toString();
                    // 以空格结尾时不做格式化
                    if (!bankCode.endsWith(" ")) {
                        if (s.length() > 7) {
                            NumberUtil.Number number = NumberUtil.checkNumber(bankCode);
                            // Reformats only when checkNumber returns a code shorter than five
                            // characters. For example, if it reports code "021" for the text
                            // "02112345678", the text becomes "021-12345678".
                            if (number.getCode() != null && number.getCode().length() < 5) {
                                String et2 = number.getNumber().substring(number.getCode().length(), bankCode.length());
                                String formatted = number.getCode() + "-" + et2;
                                etlianxPhone.setText(formatted);
                                // setText puts the cursor back at the start, so it is moved to the
                                // end to let typing continue.
                                etlianxPhone.setSelection(formatted.length());
                            }
                        }
                    }
                }
            }
        });
        address_bank = findViewById(R.id.ll_adress_bank);
        layout.setOnClickListener(this);
        address_bank.setOnClickListener(this);
        login = findViewById(R.id.btn_company_login);
        new_bank.setOnClickListener(this);
        login.setOnClickListener(this);
        // These clear rows cover the company name, credit code, company phone and address fields.
        // The earlier block wires the remaining ones.
        numclear.setOnClickListener(this);
        companyclear.setOnClickListener(this);
        lianxPhoneclear.setOnClickListener(this);
        xukeidclear.setOnClickListener(this);
        etbank_idclear.setOnClickListener(this);
        etaddress.addTextChangedListener(new TextChange());//设置文本变化监听;
        etpsd.addTextChangedListener(new TextChange());//设置文本变化监听;
        etnum.addTextChangedListener(new TextChange());//设置文本变化监听;
        etbank_id.addTextChangedListener(new TextChange());//设置文本变化监听;
        etlianxPhone.addTextChangedListener(new TextChange());//设置文本变化监听;
        etpsd.addTextChangedListener(new TextChange());//设置文本变化监听;
        name_bank.addTextChangedListener(new TextChange());//设置文本变化监听;
        address.addTextChangedListener(new TextChange());//设置文本变化监听;
        name_bank_zhi.addTextChangedListener(new TextChange());//设置文本变化监听;


    }

    /**
     * Records the title under the new index as the pending choice that the confirm button reads.
     * For example, with values ["A","B"], a move to index 1 stores "B" in money21.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if (zywValues != null) {
            this.pickedIndex = newVal;
            String[] nuArrays = zywValues;
            if (nuArrays != null) {
                money1 = nuArrays[pickedIndex];

                money21 = nuArrays[pickedIndex];
            }
        }
    }

    @Override
    public void onScrollStateChange(NumberPickerView view, int scrollState) {

    }

    String money4 = "";

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
    }

    @Override
    public void onClick(View v) {
         // Branches on the clicked view id. The clear cases empty their field, which fires
         // TextChange and refreshes the button and icons.
         switch (v.getId()) {
             case R.id.ll_company_show:
                 etnum.setText("");
                 break;
             case R.id.ll_company_show2:
                 etpsd.setText("");
                 break;
             case R.id.ll_company_show3:
                 etname.setText("");
                 break;
             case R.id.ll_company_show4:
                 etfarenId.setText("");
                 break;
             case R.id.ll_company_show5:
                 etlianxname.setText("");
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

             case R.id.ll_new_bank:
                 InputTools.HideKeyboard(login);
                 // Opens the bank picker only when bank entries exist. Otherwise it calls getdate,
                 // which reloads the card types.
                 if (newsList2.size() > 0) {
                     zywValues = new String[newsList2.size()];
                     for (int i = 0; i < newsList2.size(); i++) {
                         zywValues[i] = newsList2.get(i).getRealtimetitle();
                     }
                     money21 = null;
                     showDialog4("bank", "", zywValues, name_bank, newsList2);
                 } else {
                     getdate();
                 }
                 break;
             // Only empties the company type copy. It does not open a dialog.
             case R.id.ll_adress_bank:
                 newsList3.clear();
                 break;
             case R.id.ll_new_id:
                 InputTools.HideKeyboard(login);
                 // With no card types loaded, which happens when getdate has not yet returned or
                 // has failed, the tap refetches them, and the user must tap again to see the
                 // picker.
                 if (newsList.size() > 0) {
                     zywValues = new String[newsList.size()];
                     for (int i = 0; i < newsList.size(); i++) {
                         zywValues[i] = newsList.get(i).getRealtimetitle();
                     }
                     money21 = null;
                     showDialog4("id", "选择证件类型", zywValues, name_id, newsList);
                 } else {
                     getdate();
                 }
                 break;
             case R.id.ll_company_type:
                 InputTools.HideKeyboard(login);
                 newsList3.clear();
                 // Company types come from the shared PublicResources.COMTYPELIST. When that list
                 // is empty, RequestSender.httpdata2 is asked to load it instead of opening a
                 // dialog.
                 if (PublicResources.COMTYPELIST.size() > 0) {
                     newsList3.addAll(PublicResources.COMTYPELIST);
                     zywValues = new String[newsList3.size()];
                     for (int i = 0; i < newsList3.size(); i++) {
                         zywValues[i] = newsList3.get(i).getRealtimetitle();
                     }
                     money21 = null;
                     showDialog4("company_type", "选择行业类型", zywValues, company_type, newsList3);
                 } else {
                     RequestSender.httpdata2(this);
                 }
                 break;

             // Validates the fields in display order. The first empty field shows a toast and
             // stops the submit.
             case R.id.btn_company_login:
                 // Stores the shown company type name in the shared bean before validation, so
                 // even a rejected attempt updates it.
                 PublicResources.INOFDATE.setCompany_type_name(company_type.getText().toString().trim());
                 company_type.getText().toString().trim();
                 et_company_name = etnum.getText().toString().trim();
                 if (et_company_name == null || et_company_name.isEmpty()) {
                     UIUtils.showToast("请输入企业名称");
                     return;
                 }
                 et_company_bus_address = etaddress.getText().toString().trim();
                 if (et_company_bus_address == null || et_company_bus_address.isEmpty()) {
                     UIUtils.showToast("请输入企业详细地址");
                     return;
                 }
                 // The company phone is read here but not checked for emptiness, unlike the other
                 // fields.
                 et_lianxPhone = etlianxPhone.getText().toString().trim();

                 et_company_bus_Xin_no = etpsd.getText().toString().trim();

                 if (et_company_bus_Xin_no == null || et_company_bus_Xin_no.isEmpty()) {
                     UIUtils.showToast("请输入统一社会信用代码");
                     return;
                 }
                 et_company_bus_faRen = etlianxname.getText().toString().trim();
                 if (et_company_bus_faRen == null || et_company_bus_faRen.isEmpty()) {
                     UIUtils.showToast("请输入企业法人姓名");
                     return;
                 }

                 // card_id is set only by the picker or by prefill from INOFDATE, so the typed
                 // fields alone cannot get past this check.
                 if (card_id == null) {
                     UIUtils.showToast("请选择证件类型");
                     return;
                 }
                 et_company_farenId = etfarenId.getText().toString().trim();
                 if (et_company_farenId == null || et_company_farenId.isEmpty()) {
                     UIUtils.showToast("请输入法人证件号码");
                     return;
                 }
                 // etname holds the legal person phone, as its toast asks for, and is sent as
                 // legal_phone.
                 et_lianxname = etname.getText().toString().trim();
                 if (et_lianxname == null || et_lianxname.isEmpty()) {
                     UIUtils.showToast("请输入法人手机号码");
                     return;
                 }
                 Log.i("itest", et_company_name + et_company_bus_address + et_lianxPhone + et_company_bus_Xin_no);

                 // Only four values are passed in. bindRealname reads the legal person fields and
                 // card_id from the instance fields assigned above.
                 bindRealname(et_company_name, et_company_bus_address, et_lianxPhone, et_company_bus_Xin_no);

                 break;
         }
    }

    /**
     * Shared watcher that recomputes the state of the whole form after any edit.
     */
    class TextChange implements TextWatcher {//给输入控件设置文字变化监听
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The inactive style applies while any of the seven text fields is empty or no card
            // type has been chosen. The company type and bank fields do not affect it.
            if (etnum.getText().toString().isEmpty() || etaddress.getText().toString().isEmpty() || etpsd.getText().toString().isEmpty() || etlianxPhone.getText().toString().isEmpty() || etlianxname.getText().toString().isEmpty() || etfarenId.getText().toString().isEmpty() || etname.getText().toString().isEmpty() || name_id.getText().toString().contains("请选择")) {
                login.setBackground(ContextCompat.getDrawable(CheckRealnamActivity.this, R.drawable.commit_shape2));
            } else {
                login.setBackground(ContextCompat.getDrawable(CheckRealnamActivity.this, R.drawable.commit_shape11));
            }
            // INVISIBLE, not GONE, keeps each clear icon's space, so the rows do not shift while
            // typing.
            if (etnum.getText().toString() != null && !etnum.getText().toString().equals("")) {
                numclear.setVisibility(View.VISIBLE);
            } else {
                numclear.setVisibility(View.INVISIBLE);
            }
            if (etbank_id.getText().toString() != null && !etbank_id.getText().toString().equals("")) {
                etbank_idclear.setVisibility(View.VISIBLE);
            } else {
                etbank_idclear.setVisibility(View.INVISIBLE);
            }
            if (etaddress.getText().toString() != null && !etaddress.getText().toString().equals("")) {
                xukeidclear.setVisibility(View.VISIBLE);
            } else {
                xukeidclear.setVisibility(View.INVISIBLE);
            }

            if (etlianxPhone.getText().toString() != null && !etlianxPhone.getText().toString().equals("")) {
                lianxPhoneclear.setVisibility(View.VISIBLE);
            } else {
                lianxPhoneclear.setVisibility(View.INVISIBLE);
            }
            if (etpsd.getText().toString() != null && !etpsd.getText().toString().equals("")) {
                companyclear.setVisibility(View.VISIBLE);
            } else {
                companyclear.setVisibility(View.INVISIBLE);
            }
            if (etbank_id.getText().toString() != null && !etbank_id.getText().toString().equals("")) {
                etbank_idclear.setVisibility(View.VISIBLE);
            } else {
                etbank_idclear.setVisibility(View.INVISIBLE);
            }
            if (etlianxname.getText().toString() != null && !etlianxname.getText().toString().equals("")) {
                lianxnameclear.setVisibility(View.VISIBLE);
            } else {
                lianxnameclear.setVisibility(View.INVISIBLE);
            }
            if (etfarenId.getText().toString() != null && !etfarenId.getText().toString().equals("")) {
                farenIdclear.setVisibility(View.VISIBLE);
            } else {
                farenIdclear.setVisibility(View.INVISIBLE);
            }
            if (etname.getText().toString() != null && !etname.getText().toString().equals("")) {
                namesclear.setVisibility(View.VISIBLE);
            } else {
                namesclear.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Shows the loading dialog and posts the eight form values under the server's field names.
     * Only a reply with code "1" moves on. It then sets MYISREFRESH, copies the four company
     * values into INOFDATE, and opens CompanyRegistActivity without finishing this screen. Any
     * other reply, or an IOException, only dismisses the loading dialog.
     */
    private void bindRealname(String et_company_name, String et_company_bus_address, String et_lianxPhone, String et_company_bus_Xin_no) {
        main.showLoadingDialog();
        Map<String, String> data = new HashMap<>();
        data.put("company_name", et_company_name);
        data.put("company_address", et_company_bus_address);
        data.put("company_phone", et_lianxPhone);
        data.put("unified_credit_code", et_company_bus_Xin_no);
        data.put("legal_person", et_company_bus_faRen);
        data.put("legal_person_card_type", card_id);
        data.put("legal_person_card_num", et_company_farenId);
        data.put("legal_phone", et_lianxname);

        NetVisitor.getInstance2(data, main, CheckRealnamActivity.this.getApplication(), "https://api.app.example/v5/Userbank/createEnterpriseFirst", "CUSTODYREGISTER", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                main.dismissLoadingDialog();
                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {
                    PublicResources.MYISREFRESH = true;
                    Intent intent = new Intent(main, CompanyRegistActivity.class);
                    PublicResources.INOFDATE.setCompany_name(et_company_name);
                    PublicResources.INOFDATE.setAddress(et_company_bus_address);
                    PublicResources.INOFDATE.setLianxPhone(et_lianxPhone);
                    PublicResources.INOFDATE.setXiny_no(et_company_bus_Xin_no);
                    startActivity(intent);

                }

            }

            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();

            }
        });

    }

    private void bindRealname2(String et_company_name, String et_company_bus_address, String et_lianxPhone, String et_company_bus_Xin_no, String et_company_bus_faRen, String card_id, String et_company_farenId, String et_lianxname, String et_xukeid, String et_bankid) {

    }

    /**
     * Loads the legal person card types into newsList. It then restores the saved card type title
     * and refreshes the submit button style.
     */
    private void getdate() {
        // The list is cleared before the request, so a repeated call does not append duplicate
        // entries.
        newsList.clear();
        HashMap<String, String> data = new HashMap<>();
        NetVisitor.getInstance2(data, main, CheckRealnamActivity.this.getApplication(), "https://api.app.example/v1/auth/getcardtype", "GETCARDTYPE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                if (jsonObject != null && jsonObject.get("code").toString().equals("1")) {
                    // The "data" value is passed as its JSON text to RequestSender.decodeJsonStr.
                    // Each element of its "list" array becomes a RealTimeBean, with the "id" field
                    // as the id and the "name" field as the title.
                    if(!jsonObject.get("data").isJsonNull()){
                        JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                        if (data!=null && data.has("list")&& data.get("list").isJsonArray() ) {
                            JsonArray list = data.get("list").getAsJsonArray();
                            for (int i = 0; i < list.size(); i++) {
                                JsonObject object = list.get(i).getAsJsonObject();
                                RealTimeBean bean = new RealTimeBean();
                                bean.setName_id(RequestSender.getField(object, "id"));
                                bean.setRealtimetitle(RequestSender.getField(object, "name"));
                                newsList.add(bean);
                            }
                        }
                    }
                }

                // This runs even when the request returned no list. card_id is taken from the
                // saved bean, and if several entries share that id, the last match sets the shown
                // title.
                if (PublicResources.INOFDATE.getCard_id() != null) {
                    card_id = PublicResources.INOFDATE.getCard_id();
                    if (newsList.size() > 0) {
                        for (int i =0; i< newsList.size(); i++) {
                            if (newsList.get(i).getName_id().equals(PublicResources.INOFDATE.getCard_id())) {
                                name_id.setText(newsList.get(i).getRealtimetitle());
                            }
                        }
                    }
                }
                // Same test as TextChange except for the company phone field, which this check
                // leaves out.
                if (etnum.getText().toString().isEmpty() || etaddress.getText().toString().isEmpty() || etpsd.getText().toString().isEmpty() || etlianxname.getText().toString().isEmpty() || etfarenId.getText().toString().isEmpty() || etname.getText().toString().isEmpty() || name_id.getText().toString().contains("请选择")) {
                    login.setBackground(ContextCompat.getDrawable(CheckRealnamActivity.this, R.drawable.commit_shape2));
                } else {
                    login.setBackground(ContextCompat.getDrawable(CheckRealnamActivity.this, R.drawable.commit_shape11));
                }

            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Fetches the saved application of type COMPANY. It merges its non-empty fields into INOFDATE,
     * writes the bean back into the form, and then chains getdate.
     */
    private void getinfo() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("type", "COMPANY");

        NetVisitor.getInstance2(params, main, CheckRealnamActivity.this.getApplication(),
                "https://api.app.example/v5/auth/getapplyinfo", "GETAPPLYINFO", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        // Any reply other than code "1", or a null "data" value, ends here without
                        // calling getdate. The card types are then loaded only when the picker row
                        // is tapped.
                        if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {
                            if(jsonObject.get("data").isJsonNull()){
                                return;
                            }
                            if (jsonObject.has("data") && jsonObject.get("data").toString() != null) {
                                String response = jsonObject.get("data").toString();
                                Log.i("center", response);
                                JsonObject data = RequestSender.decodeJsonStr(response);

                                // Only non-empty server values overwrite the bean, so values saved
                                // earlier on other screens are kept when the server has none.
                                if (!RequestSender.getField(data, "company_name").isEmpty()) {
                                    PublicResources.INOFDATE.setCompany_name(RequestSender.getField(data, "company_name"));
                                }
                                if (!RequestSender.getField(data, "company_address").isEmpty()) {
                                    PublicResources.INOFDATE.setAddress(RequestSender.getField(data, "company_address"));
                                }
                                if (!RequestSender.getField(data, "company_phone").isEmpty()) {
                                    PublicResources.INOFDATE.setLianxPhone(RequestSender.getField(data, "company_phone"));
                                }
                                if (!RequestSender.getField(data, "unified_credit_code").isEmpty()) {
                                    PublicResources.INOFDATE.setXiny_no(RequestSender.getField(data, "unified_credit_code"));
                                }
                                if (!RequestSender.getField(data, "trade_type_id").isEmpty()) {
                                    PublicResources.INOFDATE.setCompany_type(RequestSender.getField(data, "trade_type_id"));
                                }
                                if (!RequestSender.getField(data, "legal_person").isEmpty()) {
                                    PublicResources.INOFDATE.setCompany_faRen(RequestSender.getField(data, "legal_person"));
                                }
                                if (!RequestSender.getField(data, "legal_person_card_type").isEmpty()) {
                                    PublicResources.INOFDATE.setCard_id(RequestSender.getField(data, "legal_person_card_type"));
                                }
                                if (!RequestSender.getField(data, "legal_person_card_num").isEmpty()) {
                                    PublicResources.INOFDATE.setFarenId(RequestSender.getField(data, "legal_person_card_num"));
                                }
                                if (!RequestSender.getField(data, "phone").isEmpty()) {
                                    PublicResources.INOFDATE.setFarenPhone(RequestSender.getField(data, "phone"));
                                }
                                // The fields are filled from the bean rather than from the reply,
                                // so a value saved earlier shows even if the server left it empty.
                                // Each setText fires TextChange, but it is not a single-character
                                // insert, so the phone field is not reformatted.
                                if (PublicResources.INOFDATE.getCard_id() != null) {
                                    card_id = PublicResources.INOFDATE.getCard_id();
                                }
                                if (PublicResources.INOFDATE.getCompany_faRen() != null) {
                                    etlianxname.setText(PublicResources.INOFDATE.getCompany_faRen());
                                }
                                if (PublicResources.INOFDATE.getFarenId() != null) {
                                    etfarenId.setText(PublicResources.INOFDATE.getFarenId());
                                }
                                if (PublicResources.INOFDATE.getFarenPhone() != null) {
                                    etname.setText(PublicResources.INOFDATE.getFarenPhone());
                                }
                                if (PublicResources.INOFDATE.getCompany_name() != null) {
                                    etnum.setText(PublicResources.INOFDATE.getCompany_name());
                                }
                                if (PublicResources.INOFDATE.getAddress() != null) {
                                    etaddress.setText(PublicResources.INOFDATE.getAddress());
                                }
                                if (PublicResources.INOFDATE.getLianxPhone() != null) {
                                    etlianxPhone.setText(PublicResources.INOFDATE.getLianxPhone());
                                }
                                if (PublicResources.INOFDATE.getXiny_no() != null) {
                                    etpsd.setText(PublicResources.INOFDATE.getXiny_no());
                                }
                                // The company type name can be resolved only if COMTYPELIST is
                                // already loaded. Otherwise company_id is set while the label
                                // keeps its current text.
                                if (PublicResources.INOFDATE.getCompany_type() != null) {
                                    company_id = PublicResources.INOFDATE.getCompany_type();
                                    if (PublicResources.COMTYPELIST.size() > 0) {
                                        for (int i = 0; i < PublicResources.COMTYPELIST.size(); i++) {
                                            if (company_id.equals(PublicResources.COMTYPELIST.get(i).getName_id())) {
                                                company_type.setText(PublicResources.COMTYPELIST.get(i).getRealtimetitle());
                                                PublicResources.INOFDATE.setCompany_type_name(PublicResources.COMTYPELIST.get(i).getRealtimetitle());

                                            }
                                        }
                                    }
                                }
                                // Called after card_id has been restored, so getdate can map it to
                                // a title as soon as the types arrive.
                                getdate();
                            }

                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    // 弹起高度
    private int screenHeight = 0;
    /**
     * Derived in onCreate. isKeyboardShown uses its own density-based threshold instead.
     */
    private int keyHeight = 0;
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing the listener here means the global layout listener below is installed only
        // once, after the first layout of the scroll view.
        v.removeOnLayoutChangeListener(this);
        setListenerToRootView();
    }

    // 设置监听
    private void setListenerToRootView() {
        final View content = getWindow().getDecorView().findViewById(android.R.id.content);
        // Runs on every global layout of the content view, so the submit button follows the
        // keyboard each time it opens or closes.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The submit button is hidden while the keyboard is up. It is shown again through
                // a post delayed by 30 ms, not right away.
                if (isKeyboardShown(content)) {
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
    /**
     * The keyboard counts as shown when the visible frame ends well above the root view's bottom.
     * For example, at density 3 the threshold is 300 pixels, so an 800-pixel gap counts as shown
     * and a 60-pixel gap does not.
     */
    private boolean isKeyboardShown(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        // 高度差超过 100dp 时视为键盘已弹出
        return heightDiff > 100 * metrics.density;
    }

    protected void showDialog4(String come, String title, String[] num, TextView dialogtitle, ArrayList<RealTimeBean> newsList) {
        //显示中间dialog
        if (come.equals("bank_zhi")) {
            // The "bank_zhi" source uses the dialog33 layout, and every other source uses dialog3.
            // Both must contain the picker, title and button ids looked up below.
            window = ShowUpdateDialog.dialog33(this);
        } else {
            window = ShowUpdateDialog.dialog3(this);
        }
        picker3 = window.getWindow().findViewById(R.id.picker);
        picker3.setOnScrollListener(this);
        picker3.setOnValueChangedListener(this);
        picker3.setOnValueChangeListenerInScrolling(this);
        picker3.refreshByNewDisplayedValues(num);
        // The values are replaced before setValue, so that index refers to this list. Wrapping is
        // off, so scrolling stops at the first and last rows.
        picker3.setWrapSelectorWheel(false);
        TextView textView = window.getWindow().findViewById(R.id.tv_title);
        textView.setText(title);
        Button tv_cancel = window.getWindow().findViewById(R.id.btn_qux);
        Button tv_define = window.getWindow().findViewById(R.id.btn_ok);
        // If the target TextView still shows a placeholder, no title matches and row 0 is
        // preselected.
        selectedIndex = 0;
        for (int i = 0; i < newsList.size(); i++) {
            if (dialogtitle.getText().toString().equals(newsList.get(i).getRealtimetitle())) {
                selectedIndex = i;
            }
        }
        picker3.setValue(selectedIndex);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing zywValues on cancel also makes onValueChange ignore any late picker
                // events.
                zywValues = null;
                window.cancel();
            }
        });
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("itest", "money21" + money21);
                // On confirm, a scrolled choice wins. Without one, a text that already matches an
                // entry is kept and the dialog closes right away. Otherwise the first row's title
                // is used.
                if (money21 != null) {
                    dialogtitle.setText(money21);
                    zywValues = null;

                } else {
                    for (int i = 0; i < newsList.size(); i++) {
                        if (dialogtitle.getText().toString().equals(newsList.get(i).getRealtimetitle())) {

                            dialogtitle.setText(dialogtitle.getText().toString());
                            zywValues = null;
                            dialogtitle.setTextColor(ContextCompat.getColor(CheckRealnamActivity.this, R.color.home_black131));
                            window.cancel();
                            return;
                        }
                    }
                    // zywValues is still the array this dialog was built from, so index 0 is the
                    // picker's top row.
                    dialogtitle.setText(zywValues[0]);
                    zywValues = null;
                }
                // Maps the final title back to its id. The "id" source updates card_id,
                // "company_type" updates company_id and the shared bean, and other sources change
                // only the text.
                for (int i = 0; i < newsList.size(); i++) {
                    if (dialogtitle.getText().toString().equals(newsList.get(i).getRealtimetitle())) {
                        dialogtitle.setText(dialogtitle.getText().toString());
                        if (come.equals("id")) {
                            card_id = newsList.get(i).getName_id();
                        } else if (come.equals("company_type")) {
                            company_id = newsList.get(i).getName_id();
                            PublicResources.INOFDATE.setCompany_type(company_id);
                        }
                    }
                }
                dialogtitle.setTextColor(ContextCompat.getColor(CheckRealnamActivity.this, R.color.home_black131));
                window.cancel();
            }
        });

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the first two grant results, so request code 1 is expected to ask for two
        // permissions.
        if (requestCode == 1) {
            flag = grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Hides the keyboard again each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //隐藏键盘
        InputTools.HideKeyboard(etnum);
    }
}
