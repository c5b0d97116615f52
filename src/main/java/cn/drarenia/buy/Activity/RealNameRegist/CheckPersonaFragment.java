/*
 * Runs the screen where a person opens a managed account by giving a real name, a document type
 * and number and, for any document type whose label lacks 身份证, a bank card, a bank-registered
 * phone and an SMS code. onCreate builds the views, then getinfo prefills saved details and chains
 * into getdate, which loads the document types into list, shows the saved type's label and hides
 * or shows the bank section. The user picks a type in a wheel dialog from showDialog4, which
 * writes the chosen id into cardid. The SMS button runs ValidateCodeTask, which stores apply_id,
 * and the submit button runs bindRealname2, which posts that apply_id with the code and moves to
 * the next screen. Every text watcher and the picker recompute the submit button's background with
 * the same completeness rule.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.netutils.CountTimerUtil;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.MD5;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.CardEditText;
import cn.drarenia.buy.view.NumberPickerView;
import cn.drarenia.buy.view.ShowUpdateDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity acts as its own click listener for submit, the two clear buttons and the SMS
 * button, and as the listener for the type picker; of the picker callbacks only onValueChange does
 * any work.
 */
public class CheckPersonaFragment extends BaseActivity2 implements View.OnClickListener, NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling {
    private EditText etuser;
    private Button login;
    private EditText etpass;
    private LinearLayout noId;
    private Spinner person_Spinner;
    private TextView dropDownListView;
    private int constellationPosition = 0;
    /**
     * Server id of the selected document type; "-1" means none has been chosen, which getinfo
     * checks when greying the submit button. It is replaced by getinfo's card_type and by the
     * picker, and both network requests send it as card_type.
     */
    private String cardid = "-1";
    private LinearLayout rv_choose1;

    private ListView lv;
    private List<View> popupViews = new ArrayList<>();
    private AlertDialog dialog;
    private LinearLayout clear;
    private LinearLayout ll_saix;
    private LinearLayout psdclear;
    /**
     * Set to this activity in onCreate and used as the context for network calls, dialogs and
     * intents, including inside anonymous callbacks.
     */
    private CheckPersonaFragment main;
    /**
     * Copy of list rebuilt on each tap of the type chooser and handed to showDialog4, so the
     * picker works on a snapshot even if getdate refills list meanwhile.
     */
    private ArrayList<RealTimeBean> newsList3 = new ArrayList<>();
    private View viewLL2;
    private View viewLL3;
    private String[] arrs;
    /**
     * Picker labels, index-aligned with newsList3. Set to null when the dialog's OK or cancel is
     * pressed, so onValueChange ignores any later events while it is null.
     */
    private String[] zywValues;

    private static final String MD5_KEY = "YOUR_MD5_KEY";
    /**
     * MD5 digest of MD5_KEY, computed once when the class is initialised through MD5.encodeByMD5.
     */
    public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);
    boolean isref = false;
    private String vaule;

    // 编辑框输入的银行卡号
    private CardEditText bankNum;
    private int type = 0;
    private String come;

    /**
     * Document types from the last successful getdate, each bean holding the server id in name_id
     * and the label in realtimetitle. It is cleared before each refill, so repeated loads replace
     * rather than append.
     */
    private ArrayList<RealTimeBean> list = new ArrayList<>();
    private String idCard;
    private String bankzhi_id;
    private String bank_no2;
    private String person_num;

    private Button btnVerifyCode;
    // 验证码
    private EditText valiCodeEt, et_person_num;

    /**
     * apply_id stays null until an SMS request succeeds in ValidateCodeTask; bindRealname2 then
     * posts it. bank_no, id and name hold the trimmed inputs captured on the last submit or SMS
     * tap.
     */
    private String apply_id, bank_no, id, name;

    /**
     * 验证码获取计时器
     */
    private CountTimerUtil ctu;
    private LinearLayout ll_num_cancel;
    private LinearLayout ll_bank_cancel;
    private EditText et_bindshort_msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview looks up any view in it.
        this.setContentView(R.layout.fragment_person_check);
        main = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();                       //必须调用方可沉浸式
        // Stretches the activity window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // One full-screen dialog is created here and reused by every showDialog2 call.
        dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
        // initview has to run before getinfo, whose callback writes into etuser, etpass and login,
        // and before ctu is built, since btnVerifyCode is null until initview assigns it.
        initview();
        // Registers this activity in the shared static list kept by PublicResources.
        PublicResources.SHOPACTIVITYLIST.add(main);
        // Starts the prefill request; the document types are loaded only after it answers.
        getinfo();
        ctu = new CountTimerUtil(btnVerifyCode);
    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id: two clear buttons, submit and SMS request.
        switch (view.getId()) {
            case R.id.ll_person_show:
                etuser.setText("");
                break;

            case R.id.ll_psd_cancel:
                etpass.setText("");
                break;

            case R.id.btn_person_login:
                bank_no2 = bankNum.getText().toString().trim();
                // Card number with every space removed, e.g. "6222 0200 1234" becomes
                // "622202001234" before it is checked or sent.
                bank_no = bank_no2.replaceAll(" ", "");
                name = etuser.getText().toString().trim();
                id = etpass.getText().toString().trim();
                // This is the label shown for the document type, not its id; the id travels
                // separately in cardid.
                idCard = dropDownListView.getText().toString().trim();    //证件类型
                person_num = et_person_num.getText().toString().trim();  //手机号

                // Despite the variable name, this is the SMS code typed into valiCodeEt.
                String bankPhoneNumber = valiCodeEt.getText().toString().trim();    //输入的验证码
                // Checks run in the order name, document type, document number; the first failure
                // shows a toast and stops the submit. The trimmed strings come from toString(), so
                // only the empty test can actually fire.
                if (name == null || name.isEmpty()) {
                    UIUtils.showToast("请输入您的真实姓名");
                    return;
                }
                // An empty label or the chooser's prompt text both count as no type chosen.
                if (idCard.isEmpty() || idCard.equals("请选择证件类型")) {
                    UIUtils.showToast("请先选择证件类型");
                    return;
                }
                if (id == null || id.isEmpty()) {
                    UIUtils.showToast("身份证号有误");
                    return;
                }
                // Any type whose label lacks 身份证 also requires the bank card, phone and code; an
                // ID-card type needs only the three fields above.
                if (idCard == null || !idCard.contains("身份证")) {
                    if (bank_no == null || bank_no.isEmpty()) {
                        UIUtils.showToast("请输入您的银行卡号");
                        return;
                    }
                    if (person_num == null || person_num.isEmpty()) {
                        UIUtils.showToast("请输入您的银行预留手机号");
                        return;
                    }
                    if (bankPhoneNumber == null || bankPhoneNumber.isEmpty()) {
                        UIUtils.showToast("请输入正确验证码");
                        return;
                    }
                }
                // Either branch submits through bindRealname2 with the same arguments; on the
                // ID-card path the bank, phone and code values are whatever the hidden fields
                // hold, possibly empty.
                if (idCard == null || !idCard.contains("身份证")) {
                    bindRealname2(name, id, cardid, bank_no, et_person_num.getText().toString().trim(), bankPhoneNumber);
                } else {
                    bindRealname2(name, id, cardid, bank_no, et_person_num.getText().toString().trim(), bankPhoneNumber);
                }
                break;

            // Gathers the same inputs as submit and asks the server to send an SMS code to the
            // bank-registered phone.
            case R.id.btn_bind_short_msg:    //获取短信验证码
                bank_no2 = bankNum.getText().toString().trim();
                bank_no = bank_no2.replaceAll(" ", "");
                name = etuser.getText().toString().trim();
                id = etpass.getText().toString().trim();
                idCard = dropDownListView.getText().toString().trim();
                person_num = et_person_num.getText().toString().trim();
                // Clearing the code field first means a code typed for an earlier request has to
                // be typed again.
                valiCodeEt.setText("");
                if (name == null || name.isEmpty()) {
                    UIUtils.showToast("请输入您的真实姓名");
                    return;
                }
                if (idCard.isEmpty() || idCard.equals("请选择证件类型")) {
                    UIUtils.showToast("请先选择证件类型");
                    return;
                }
                if (id == null || id.isEmpty()) {
                    UIUtils.showToast("身份证号有误");
                    return;
                }
                // Unlike submit, the bank card and phone are required here whatever document type
                // is chosen.
                if (bank_no == null || bank_no.isEmpty()) {
                    UIUtils.showToast("请输入您的银行卡号");
                    return;
                }
                if (person_num == null || person_num.isEmpty()) {
                    UIUtils.showToast("请输入您的银行预留手机号");
                    return;
                }
                // cardid is passed as idName, though ValidateCodeTask reads the cardid field
                // directly for card_type.
                ValidateCodeTask(name, id, cardid, bank_no, et_person_num.getText().toString().trim());
                break;

        }
    }

    /**
     * Loads the person's saved application details, prefills the form and then loads the document
     * types with the saved type id.
     */
    private void getinfo() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        // Asks the server for the personal application record rather than another kind.
        map.put("type", "PERSON");
        NetVisitor.getInstance2(map, main, main.getApplication(), "https://api.server.example/v5/auth/getapplyinfo", "GETAPPLYINFO", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject json) throws IOException {
                dismissLoadingDialog();
                // Only a code equal to "1" is treated as success; other codes leave the form as it
                // was.
                if (json != null && json.get("code").getAsString().equals("1")) {
                    if (!json.get("data").isJsonNull()) {
                        Log.i("itcast", json.get("data").toString() + "哈哈哈哈");
                        if (json.has("data") && !json.get("data").isJsonNull()) {
                            String infoStr = json.get("data").toString();
                            Log.i("center", infoStr);
                            // The data element is serialised and decoded again into a JsonObject
                            // before single fields are read.
                            JsonObject jsonObjectCode = RequestSender.decodeJsonStr(infoStr);
                            // Each field is written only when the server returns it non-empty, so
                            // missing fields keep the form's current text or the "-1" type.
                            if (!RequestSender.getField(jsonObjectCode, "realname").isEmpty()) {
                                etuser.setText(RequestSender.getField(jsonObjectCode, "realname"));
                            }
                            if (!RequestSender.getField(jsonObjectCode, "card_type").isEmpty()) {
                                cardid = RequestSender.getField(jsonObjectCode, "card_type");
                            }
                            if (!RequestSender.getField(jsonObjectCode, "card_num").isEmpty()) {
                                etpass.setText(RequestSender.getField(jsonObjectCode, "card_num"));
                            }
                            // commit_shape2 marks the submit button incomplete and commit_shape11
                            // complete. Here the test is empty number, empty name, or cardid still
                            // "-1".
                            if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || cardid.equals("-1")) {
                                login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape2));
                            } else {
                                login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                            }
                        }
                    }
                }
                // Runs after every successful response, even when code is not "1" or data is null,
                // so the type list is still loaded; after a network failure it is not, and the
                // chooser reloads the types when it is tapped with an empty list.
                getdate(cardid);
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取证件类型
     */
    private void getdate(String xiabiao) {
        HashMap<String, String> param = new HashMap<>();
        NetVisitor.getInstance2(param, main, main.getApplication(), "https://api.server.example/v1/auth/getcardtype",
                "GETCARDTYPE", new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject json) throws IOException {
                        // Code and data are checked before the list is touched, so a failed
                        // response keeps the earlier list.
                        if (json != null && json.get("code").toString().equals("1")) {
                            JsonElement dataele = json.get("data");
                            if (!dataele.isJsonNull()) {
                                String infoStr = json.get("data").toString();
                                JsonObject jsonObjectCode = RequestSender.decodeJsonStr(infoStr);
                                if (jsonObjectCode != null && jsonObjectCode.has("list") && jsonObjectCode.get("list").isJsonArray()) {
                                    JsonArray array = jsonObjectCode.get("list").getAsJsonArray();
                                    JsonObject obj = null;
                                    // Cleared only after the response passed its checks, just
                                    // before the new entries are added.
                                    list.clear();
                                    for (int i = 0; i < array.size(); i++) {
                                        obj = array.get(i).getAsJsonObject();
                                        RealTimeBean bean = new RealTimeBean();
                                        bean.setName_id(RequestSender.getField(obj, "id"));
                                        bean.setRealtimetitle(RequestSender.getField(obj, "name"));
                                        // Compares against each entry's id, not its label, because
                                        // cardid holds ids.
                                        if (xiabiao != null && xiabiao.equals(RequestSender.getField(obj, "id"))) {
                                            dropDownListView.setText(RequestSender.getField(obj, "name"));
                                            if (RequestSender.getField(obj, "name").contains("身份证")) {
                                                // ID-card types hide the bank, phone and code
                                                // section, and the button then needs only name,
                                                // number and a chosen label.
                                                noId.setVisibility(View.GONE);
                                                if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || dropDownListView.getText().toString().contains("请选择")) {
                                                    login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape2));
                                                } else {
                                                    login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                                                }
                                            } else {
                                                // Non-ID types need all six values, bank card,
                                                // phone, code, number, name and a chosen label,
                                                // before the button turns complete, and the bank
                                                // section is shown.
                                                if (bankNum.getText().toString().equals("") || et_person_num.getText().toString().equals("") || valiCodeEt.getText().toString().equals("") || etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || dropDownListView.getText().toString().contains("请选择")) {
                                                    login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape2));
                                                } else {
                                                    login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                                                }
                                                noId.setVisibility(View.VISIBLE);
                                            }

                                        }
                                        // Every entry is added whether or not it matched xiabiao,
                                        // keeping server order, which the picker's indexes rely
                                        // on.
                                        list.add(bean);
                                    }

                                }
                            }
                        }
                    }

                    // A failed request leaves list unchanged.
                    @Override
                    public void failed(IOException e) {

                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Raises the shared MYISREFRESH flag on every destroy, whether or not a submission
        // succeeded.
        PublicResources.MYISREFRESH = true;
    }

    private void initview() {
        View view = findViewById(R.id.in_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header down by the height stored in PublicResources.TOPH.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);

        // 标题栏返回
        LinearLayout iv_back = view.findViewById(R.id.iv_head_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView iv_title = view.findViewById(R.id.tv_head_title);
        iv_title.setText("开通管理账户");
        // Stores the title text in the inherited PAGENAME field.
        PAGENAME = iv_title.getText().toString();

        findViewById(R.id.log_view1);
        viewLL2 = findViewById(R.id.log_view2);
        viewLL3 = findViewById(R.id.log_view3);


        etuser = findViewById(R.id.et_person_user);
        etpass = findViewById(R.id.et_person_pass);
        noId = findViewById(R.id.ll_noId);
        dropDownListView = findViewById(R.id.drop_down_list_view);
        ll_saix = findViewById(R.id.ll_saix);

        rv_choose1 = findViewById(R.id.rv_choose1);
        // If the types are loaded, opens the picker over a fresh snapshot; otherwise it only
        // starts getdate with the current cardid, and the user has to tap again once the list has
        // arrived.
        rv_choose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputTools.HideKeyboard(rv_choose1);
                newsList3.clear();
                if (list.size() > 0) {
                    newsList3.addAll(list);
                    zywValues = new String[newsList3.size()];
                    for (int i = 0; i < newsList3.size(); i++) {
                        zywValues[i] = newsList3.get(i).getRealtimetitle();
                    }
                    // Clears any value scrolled to in an earlier picker, so OK in the new dialog
                    // does not apply a stale choice.
                    money21 = null;
                    showDialog4(zywValues, dropDownListView, newsList3);
                } else {
                    getdate(cardid);
                }
            }
        });
        clear = findViewById(R.id.ll_person_show);
        psdclear = findViewById(R.id.ll_psd_cancel);


        login = findViewById(R.id.btn_person_login);
        login.setOnClickListener(this);
        clear.setOnClickListener(this);
        psdclear.setOnClickListener(this);
        // Shows the name clear button while the name has text and recomputes the submit background
        // on every change. The watchers also read bankNum, et_person_num and valiCodeEt, which are
        // assigned further down; this works because the name only changes after initview returns.
        etuser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etuser.getText().toString() != null && !etuser.getText().toString().equals("")) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }

                // Same rule as getdate: an ID-card label needs name, number and a chosen label;
                // any other label also needs bank card, phone and code. E.g. a bank-card type with
                // only name and number filled keeps commit_shape2.
                if (dropDownListView.getText().toString().contains("身份证")) {
                    if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    }
                } else {
                    if (bankNum.getText().toString().equals("") || et_person_num.getText().toString().equals("") || valiCodeEt.getText().toString().equals("") || etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    }
                }
            }
        });

        // Mirrors the name watcher for the document number, toggling its own clear button.
        etpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etpass.getText().toString() != null && !etpass.getText().toString().equals("")) {
                    psdclear.setVisibility(View.VISIBLE);
                } else {
                    psdclear.setVisibility(View.GONE);
                }

                if (dropDownListView.getText().toString().contains("身份证")) {
                    if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    }
                } else {
                    if (bankNum.getText().toString().equals("") || et_person_num.getText().toString().equals("") || valiCodeEt.getText().toString().equals("") || etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    }
                }
            }
        });

        bankNum = findViewById(R.id.et_bank_num);
        // Recomputes the submit background as the card number changes, and also toggles the phone
        // field's clear button from the phone field's text.
        bankNum.addTextChangedListener(new TextWatcher() {
            // 在文本变化改变之前调用 s:改变之前的文本内容 start：改变文本的起始位置 count：将要删除或者重新输入的文本的长度
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            private long time = 0;

            // 在文本内容变化的时候去调用 s:改变之后的文本内容 start：改变文本的起始位置 before：改变之前的文本长度 count：改变之后的文本长度
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // 在文本变化之后调用 s：改变之后的所有的文本内容
            @Override
            public void afterTextChanged(Editable s) {
                if (dropDownListView.getText().toString().contains("身份证")) {
                    if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    }
                } else {
                    if (bankNum.getText().toString().equals("") || et_person_num.getText().toString().equals("") || valiCodeEt.getText().toString().equals("") || etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    }
                }
                // ll_num_cancel is assigned a few lines below; it is set by the time any text
                // changes.
                if (et_person_num.getText().toString() != null && !et_person_num.getText().toString().equals("")) {
                    ll_num_cancel.setVisibility(View.VISIBLE);
                } else {
                    ll_num_cancel.setVisibility(View.GONE);
                }
            }
        });

        et_person_num = findViewById(R.id.et_person_num);
        ll_num_cancel = findViewById(R.id.ll_num_cancel);
        // Clears the phone field; its watcher then hides this button and recomputes the submit
        // state.
        ll_num_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_person_num.setText("");
            }
        });
        // Same completeness rule as the other fields, plus showing the phone clear button only
        // while the phone field has text.
        et_person_num.addTextChangedListener(new TextWatcher() {
            // 在文本变化改变之前调用 s:改变之前的文本内容 start：改变文本的起始位置 count：将要删除或者重新输入的文本的长度
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            private long time = 0;

            // 在文本内容变化的时候去调用 s:改变之后的文本内容 start：改变文本的起始位置 before：改变之前的文本长度 count：改变之后的文本长度
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // 在文本变化之后调用 s：改变之后的所有的文本内容
            @Override
            public void afterTextChanged(Editable s) {
                if (dropDownListView.getText().toString().contains("身份证")) {
                    if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    }
                } else {
                    if (bankNum.getText().toString().equals("") || et_person_num.getText().toString().equals("") || valiCodeEt.getText().toString().equals("") || etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    }
                }
                if (et_person_num.getText().toString() != null && !et_person_num.getText().toString().equals("")) {
                    ll_num_cancel.setVisibility(View.VISIBLE);
                } else {
                    ll_num_cancel.setVisibility(View.GONE);
                }
            }
        });


        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        // The code field has no clear button; its watcher only recomputes the submit background.
        valiCodeEt.addTextChangedListener(new TextWatcher() {
            // 在文本变化改变之前调用 s:改变之前的文本内容 start：改变文本的起始位置 count：将要删除或者重新输入的文本的长度
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            private long time = 0;

            // 在文本内容变化的时候去调用 s:改变之后的文本内容 start：改变文本的起始位置 before：改变之前的文本长度 count：改变之后的文本长度
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // 在文本变化之后调用 s：改变之后的所有的文本内容
            @Override
            public void afterTextChanged(Editable s) {
                if (dropDownListView.getText().toString().contains("身份证")) {
                    if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    }
                } else {
                    if (bankNum.getText().toString().equals("") || et_person_num.getText().toString().equals("") || valiCodeEt.getText().toString().equals("") || etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    }
                }
            }
        });
        valiCodeEt.setEnabled(true);

        // The SMS button is handled by the shared onClick, and ctu later drives its countdown.
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        btnVerifyCode.setOnClickListener(this);
    }

    /**
     * Reuses the single dialog and swaps in alertdialog3 after show(), filling the width and
     * centring vertically; only text is put into the message, and both buttons just cancel the
     * dialog.
     */
    private void showDialog2(String text, String msg1, String msg2) {
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog3);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);

        TextView message1 = window.findViewById(R.id.message1);
        message1.setText(text);
        TextView btnBack = window.findViewById(R.id.btn_ok);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        TextView btnCancel = window.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Asks the server to send an SMS code for the given person, bank card and phone. On a code of
     * "1" with non-null data it starts the countdown, keeps the returned apply_id for
     * bindRealname2 and shows a toast; any other answer only closes the loading dialog.
     */
    private void ValidateCodeTask(String name, String idNum, String idName, String bankCard, String phone) {
        this.showLoadingDialog();
        Map<String, String> param = new HashMap<>();
        param.put("name", name);
        param.put("card_num", idNum);
        // card_type comes from the cardid field, the id chosen in the picker or prefilled from the
        // server.
        param.put("card_type", cardid);
        param.put("phone", phone);
        param.put("bankcard", bankCard);

        NetVisitor.getInstance2(param, main, main.getApplication(), "https://api.server.example/v5/Userbank/setInfopersonbybankcard", "BANKBINDAPPLY", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject json) throws IOException {
                dismissLoadingDialog();
                if (json.get("code").toString().equals("1") && !json.get("data").isJsonNull()) {
                    // The countdown starts only on success, so a rejected request leaves the
                    // button usable at once.
                    ctu.doCountDown();
                    JsonObject jsonObjectCode = RequestSender.decodeJsonStr(json.get("data").toString());
                    apply_id = RequestSender.getField(jsonObjectCode, "apply_id");
                    UIUtils.showToast("请注意查收短信");
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    // 选择器滚动后选中的值，未滚动时为空
    private String money21;

    /**
     * Opens the wheel dialog for choosing a document type, preselecting the entry whose label
     * matches tvInput. OK writes the chosen label back to tvInput, sets cardid to that entry's id,
     * and updates the bank section, the submit background and the phone clear button.
     */
    protected void showDialog4(final String[] zywValues2, final TextView tvInput, final ArrayList<RealTimeBean> newsList32) {

        // The dialog is kept in the window field so the button handlers below can close it.
        window = ShowUpdateDialog.dialog3(this);

        NumberPickerView picker = window.getWindow().findViewById(R.id.picker);

        TextView tv_title = window.getWindow().findViewById(R.id.tv_title);
        tv_title.setText("请选择证件类型");

        picker.setOnScrollListener(this);
        picker.setOnValueChangedListener(this);
        picker.setOnValueChangeListenerInScrolling(this);

        // 重新设置picker的数组内容
        picker.refreshByNewDisplayedValues(zywValues2);

        // 不循环显示
        picker.setWrapSelectorWheel(false);
        // 找出tvInput所对应值的下标作为picker默认值
        int index = 0;
        for (int i = 0; i < newsList32.size(); i++) {
            if (tvInput.getText().toString().equals(newsList32.get(i).getRealtimetitle())) {
                index = i;
            }
        }
        // 设置默认值
        y = index;
        picker.setValue(index);

        Button btn_ok = window.getWindow().findViewById(R.id.btn_ok);
        Button btn_qux = window.getWindow().findViewById(R.id.btn_qux);
        btn_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only drops the labels; tvInput, cardid and money21 stay as they were
                // until the next open resets money21.
                zywValues = null;
                window.cancel();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("itest", "money21" + money21);
                // money21不为空表示滚动选择过
                if (money21 != null) {
                    tvInput.setText(money21);
                    zywValues = null;
                } else {
                    // 未滚动时已有选中值则保留并关闭窗体，否则取第一项
                    for (int i = 0; i < newsList32.size(); i++) {
                        if (tvInput.getText().toString().equals(newsList32.get(i).getRealtimetitle())) {
                            tvInput.setText(tvInput.getText().toString());
                            zywValues = null;
                            tvInput.setTextColor(ContextCompat.getColor(CheckPersonaFragment.this, R.color.home_black131));
                            window.cancel();
                            return;
                        }
                    }
                    // With the prompt still shown and no scroll, OK picks the first entry, the one
                    // the wheel started on.
                    tvInput.setText(zywValues[0]);
                    zywValues = null;
                }


                // Maps the chosen label back to its server id; with duplicate labels the last
                // entry's id wins.
                for (int i = 0; i < newsList32.size(); i++) {
                    if (tvInput.getText().toString().equals(newsList32.get(i).getRealtimetitle())) {
                        tvInput.setText(tvInput.getText().toString());
                        cardid = newsList32.get(i).getName_id();
                    }
                }


                // Shows the bank section only for labels without 身份证, matching the validation in
                // onClick.
                if (tvInput.getText().toString().contains("身份证")) {
                    noId.setVisibility(View.GONE);
                } else {
                    noId.setVisibility(View.VISIBLE);
                }
                if (dropDownListView.getText().toString().contains("身份证")) {
                    if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    }
                } else {
                    if (bankNum.getText().toString().equals("") || et_person_num.getText().toString().equals("") || valiCodeEt.getText().toString().equals("") || etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    }
                }
                if (et_person_num.getText().toString() != null && !et_person_num.getText().toString().equals("")) {
                    ll_num_cancel.setVisibility(View.VISIBLE);
                } else {
                    ll_num_cancel.setVisibility(View.GONE);
                }
                // The chosen label is drawn in the normal text colour, distinct from the prompt.
                tvInput.setTextColor(ContextCompat.getColor(CheckPersonaFragment.this, R.color.home_black131));
                window.cancel();
            }
        });
    }

    /**
     * 绑卡银企对接
     */
    private void bindRealname2(String name, String idCard, String cardName, String bankCard, String phone, String bankPhoneNumber) {
        main.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("card_type", cardid);
        params.put("card_num", idCard);
        params.put("apply_id", apply_id);
        params.put("bankcard", bankCard);
        params.put("code", bankPhoneNumber);
        NetVisitor.getInstance2(params, main, main.getApplication(), "https://api.server.example/v5/Userbank/createPerson", "CUSTODYREGISTER", new NetVisitor.MyNetCall2() {
            // Holds the status read from the last successful response; only the routing below
            // reads it.
            private String authStatus;

            @Override
            public void success(JsonObject json) throws IOException {
                main.dismissLoadingDialog();
                if (json != null && json.get("code").getAsString().equals("1") && !json.get("data").isJsonNull()) {
                    JsonObject jsonObjectCode = RequestSender.decodeJsonStr(json.get("data").toString());
                    authStatus = RequestSender.getField(jsonObjectCode, "status");
                    // Both shared refresh flags are raised before leaving, on every accepted
                    // submission.
                    PublicResources.MYISREFRESH = true;
                    PublicResources.FINDISREFRESH = true;
                    InputTools.HideKeyboard(etpass);
                    // AUDIT opens the result screen with come "real_zhijin_wait" and also finishes
                    // ZijinChooseActivity.ActivityA if it is still referenced; any other status
                    // opens DoubleCheckFragment. In both cases this activity finishes.
                    if (authStatus.equals("AUDIT")) {
                        Intent runUp = new Intent(main, RealnameResultActivity.class);
                        runUp.putExtra("come", "real_zhijin_wait");
                        startActivity(runUp);
                        if (ZijinChooseActivity.ActivityA != null) {
                            ZijinChooseActivity.ActivityA.finish();
                        }
                        finish();
                    } else {
                        Intent runUp = new Intent(main, DoubleCheckFragment.class);
                        startActivity(runUp);
                        finish();
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
            }
        });
    }


    /**
     * The picker dialog last opened by showDialog4; each new open replaces it.
     */
    private AlertDialog window;

    @Override
    public void onScrollStateChange(NumberPickerView view, int scrollState) {

    }

    @Override
    public void onValueChange(NumberPickerView view, int oldVal, int newVal) {

        if (zywValues != null) {
            money21 = zywValues[newVal];
        }

    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView view, int oldVal, int newVal) {

    }


    /**
     * Set to the wheel index the picker opened at.
     */
    int y;
    private int z;

}
