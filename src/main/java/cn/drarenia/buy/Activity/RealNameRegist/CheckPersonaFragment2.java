/*
 * Drives a form that opens an account for a legal person: name, document type and document number,
 * plus bank card, reserved phone and SMS code when the chosen type is not an ID card. onCreate
 * builds the views, then getinfo pre-fills fields from a saved application and chains into
 * getdate, which loads the document types into list and shows the label whose id matches cardid.
 * Picking a type in the NumberPickerView dialog from showDialog4 writes money21 through
 * onValueChange, and its OK button turns that label back into cardid. ValidateCodeTask stores the
 * apply_id that bindRealname2 sends later, and every text watcher repaints the submit button with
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckPersonaFragment2 extends BaseActivity2 implements View.OnClickListener, NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling {
    private static final String MD5_KEY = "YOUR_MD5_KEY";
    /**
     * Hashed once, when the class is initialised, from MD5_KEY through MD5.encodeByMD5; being
     * public and static, it can be read without an instance.
     */
    public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);

    private LinearLayout rv_choose1, clear;
    private LinearLayout ll_saix, ll_num_cancel, ll_bank_cancel;
    private EditText etuser;
    private CardEditText bankNum;
    private Spinner person_Spinner;
    private TextView dropDownListView;
    private EditText etpass, et_person_num;
    private Button btnVerifyCode, login;
    private View viewLL2, viewLL3;
    private EditText valiCodeEt, et_bindshort_msg;
    private LinearLayout noId, psdclear;
    /**
     * bank_no2 keeps the trimmed card text as typed, spaces included; bank_no is the same text
     * with every space removed and is the value sent to the server.
     */
    private String bank_no, bank_no2,bankzhi_id;
    private String name, id, idCard, person_num;
    private CountTimerUtil ctu;
    /**
     * Labels shown by the picker, index-aligned with newsList3; set to null whenever the picker
     * dialog closes so that onValueChange ignores any event arriving after that.
     */
    private String[] zywValues;
    int selectedIndex;
    /**
     * apply_id is null until a successful ValidateCodeTask response supplies it, and bindRealname2
     * sends whatever it holds at submit time.
     */
    private String vaule, apply_id;
    private CheckPersonaFragment2 main;
    private int pickerIndex;
    private String[] arrs;
    private ListView lv;
    private int constellationPosition = 0;
    /**
     * "-1" marks that no document type has been chosen; getinfo's button check treats it as
     * incomplete, and any other value is an id from the getdate list.
     */
    private String cardid = "-1";
    boolean isref = false;
    private AlertDialog window;
    private List<View> popupViews = new ArrayList<View>();
    /**
     * Working copy of list taken each time the chooser row is tapped, so the open picker keeps a
     * stable list even if getdate refills list meanwhile.
     */
    private ArrayList<RealTimeBean> newsList3 = new ArrayList<>();
    private int type = 0;
    /**
     * Document types from getdate, each with id (name_id) and display label (realtimetitle);
     * cleared before every refill so entries are never duplicated.
     */
    private ArrayList<RealTimeBean> list = new ArrayList<RealTimeBean>();
    private String come;
    /**
     * Full-screen AlertDialog built once in onCreate and reused by every showDialog2 call.
     */
    private AlertDialog dialog;
    /**
     * Label the picker last reported through onValueChange; null means the picker was not moved
     * since the chooser was opened, which makes the OK button fall back to the current label or
     * the first entry.
     */
    private String money21;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_person_check);
        // main must be set before getinfo and the listeners run, since their network calls and
        // callbacks use it as the context.
        main = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // Makes the activity window fill the screen in both directions, overriding the window
        // theme's size.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
        initview();
        // Registers this activity in the shared SHOPACTIVITYLIST so code holding that list can
        // reach it.
        PublicResources.SHOPACTIVITYLIST.add(main);
        // getinfo is asynchronous, so ctu below is assigned before its callbacks can run.
        getinfo();
        // Must follow initview, because btnVerifyCode is only assigned there; built earlier it
        // would get a null button.
        ctu = new CountTimerUtil(btnVerifyCode);
    }

    /**
     * Shows the loading dialog and asks for the saved application of type COMPANY; on success it
     * copies each non-empty field into the form and then always calls getdate, so the type list
     * loads even when nothing is pre-filled.
     */
    private void getinfo() {
        main.showLoadingDialog();
        Map<String, String> param = new HashMap<>();
        param.put("type","COMPANY");

        NetVisitor.getInstance2(param, main,  getApplication(), "https://api.mall.example/v5/auth/getapplyinfo", "GETAPPLYINFO", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                main.dismissLoadingDialog();
                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1") && !jsonObject.get("data").isJsonNull()) {
                    Log.i("itcast", jsonObject.get("data").toString() + "哈哈哈哈");
                    if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull()) {
                        String data = jsonObject.get("data").toString();
                        Log.i("center", data);
                        JsonObject object = RequestSender.decodeJsonStr(data);
                        // Empty server fields are skipped, so text the user already typed is not
                        // cleared by a blank value.
                        if (!RequestSender.getField(object, "legal_person").isEmpty())
                            etuser.setText(RequestSender.getField(object, "legal_person"));
                        if (!RequestSender.getField(object, "legal_person_card_type").isEmpty())
                            cardid = RequestSender.getField(object, "legal_person_card_type");
                        if (!RequestSender.getField(object, "legal_person_card_num").isEmpty())
                            etpass.setText(RequestSender.getField(object, "legal_person_card_num"));
                        // Only name, number and cardid are checked here; the type-specific rule is
                        // applied again in getdate once the type's label is known.
                        if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || cardid.equals("-1")) {
                            login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape2));
                        } else {
                            login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape11));
                        }
                    }
                }
                // Passes cardid after it may have been replaced above, so getdate can show the
                // label of the saved type; on failure getdate is not called and the list loads on
                // the first tap of the chooser row.
                getdate(cardid);
            }

            @Override
            public void failed(IOException e) {
                // Only the loading dialog is closed; the form stays empty and cardid stays "-1".
                main.dismissLoadingDialog();
            }
        });
    }

    /**
     * Fetches every document type into list; for the entry whose id equals the cardid argument it
     * also sets the chooser label, shows or hides the bank section and repaints the button.
     */
    private void getdate(String cardid) {
        HashMap<String, String> param = new HashMap<>();
        NetVisitor.getInstance2(param, main, main.getApplication(), "https://api.mall.example/v1/auth/getcardtype", "GETCARDTYPE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                if (jsonObject != null && jsonObject.get("code").toString().equals("1") && !jsonObject.get("data").isJsonNull()) {
                    JsonObject jsonObject1 = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                    if (jsonObject1 != null && jsonObject1.has("list") && jsonObject1.get("list").isJsonArray()) {
                        JsonArray array = jsonObject1.get("list").getAsJsonArray();
                        // Cleared only once a valid list array has arrived, so a failed or
                        // malformed reply leaves the previous entries in place.
                        list.clear();
                        for (int i = 0; i < array.size(); i++) {
                            JsonObject json = array.get(i).getAsJsonObject();
                            RealTimeBean bean = new RealTimeBean();
                            bean.setName_id(RequestSender.getField(json, "id"));
                            bean.setRealtimetitle(RequestSender.getField(json, "name"));
                            // Example: with cardid "3", only the entry whose id is "3" sets the
                            // label; if its name lacks the ID-card text, noId becomes visible and
                            // the button also needs bank card, phone and code.
                            if (cardid != null && cardid.equals(RequestSender.getField(json, "id"))) {
                                dropDownListView.setText(RequestSender.getField(json, "name"));

                                // For an ID-card type the bank section is hidden and only name,
                                // number and a chosen label decide the button drawable.
                                if (RequestSender.getField(json, "name").contains("身份证")) {
                                    noId.setVisibility(View.GONE);
                                    if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("")
                                            || dropDownListView.getText().toString().contains("请选择")) {
                                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape2));
                                    } else {
                                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape11));
                                    }
                                } else {
                                    if (!bankNum.getText().toString().equals("") && !et_person_num.getText().toString().equals("")
                                            && !valiCodeEt.getText().toString().equals("") && !etpass.getText().toString().equals("") && !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape11));
                                    } else {
                                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape2));
                                    }
                                    noId.setVisibility(View.VISIBLE);
                                }
                            }
                            // Every entry is added, matched or not, so list mirrors the server
                            // order used as picker indexes.
                            list.add(bean);
                        }
                    }
                }
            }

            @Override
            public void failed(IOException e) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Raises the shared MYISREFRESH flag on every exit from this screen, whether or not
        // anything was submitted.
        PublicResources.MYISREFRESH = true;
    }

    private void initview() {

        View tu = findViewById(R.id.in_project_head);
        LinearLayout ll_home = tu.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH so it sits below the status bar.
        params2.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back = tu.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        TextView tv_head_title = ((TextView) tu.findViewById(R.id.tv_head_title));
        tv_head_title.setText("开通管理账户");
        // PAGENAME takes the title text just set.
        PAGENAME = tv_head_title.getText().toString();
        findViewById(R.id.log_view1);
        viewLL2 = findViewById(R.id.log_view2);
        viewLL3 = findViewById(R.id.log_view3);
        etuser = findViewById(R.id.et_person_user);
        etpass = findViewById(R.id.et_person_pass);
        noId = findViewById(R.id.ll_noId);
        dropDownListView = findViewById(R.id.drop_down_list_view);
        ll_saix = findViewById(R.id.ll_saix);
        rv_choose1 = findViewById(R.id.rv_choose1);
        // Tapping the type row hides the keyboard first; with a loaded list it opens the picker,
        // otherwise it only starts getdate, so the user must tap again once the list arrives.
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
                    // money21 is reset so that an untouched picker falls back to the current label
                    // rather than a label left from an earlier opening.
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
        // This watcher reads bankNum, et_person_num and valiCodeEt, which are assigned further
        // down in initview, so it must not fire before initview returns.
        etuser.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button for the name appears only while the field has text.
                if (etuser.getText().toString() != null && !etuser.getText().toString().equals("")) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
                // Shared button rule. Example: label contains the ID-card text, name "A", number
                // "1" gives the complete drawable; for any other label, the bank card, phone and
                // code must all be non-empty as well, and a label still containing the
                // please-select text always gives the incomplete drawable.
                if (dropDownListView.getText().toString().contains("身份证")) {
                    if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("")
                            || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape11));
                    }
                } else {
                    if (!bankNum.getText().toString().equals("") && !et_person_num.getText().toString().equals("")
                            && !valiCodeEt.getText().toString().equals("") && !etpass.getText().toString().equals("") && !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape2));
                    }
                }
            }
        });
        etpass.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button for the document number appears only while the field has text.
                if (etpass.getText().toString() != null && !etpass.getText().toString().equals("")) {
                    psdclear.setVisibility(View.VISIBLE);
                } else {
                    psdclear.setVisibility(View.GONE);
                }
                if (dropDownListView.getText().toString().contains("身份证")) {
                    if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("")
                            || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape11));
                    }
                } else {
                    if (!bankNum.getText().toString().equals("") && !et_person_num.getText().toString().equals("")
                            && !valiCodeEt.getText().toString().equals("") && !etpass.getText().toString().equals("") && !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape2));
                    }
                }
            }
        });
        // CardEditText may insert spaces into the number; onClick strips them before use.
        bankNum = findViewById(R.id.et_bank_num);
        bankNum.addTextChangedListener(new TextWatcher() {
            private long time = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same completeness rule as the name watcher, so typing in any field keeps the
                // button current.
                if (dropDownListView.getText().toString().contains("身份证")) {
                    if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("")
                            || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape11));
                    }
                } else {
                    if (!bankNum.getText().toString().equals("") && !et_person_num.getText().toString().equals("")
                            && !valiCodeEt.getText().toString().equals("") && !etpass.getText().toString().equals("") && !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape2));
                    }
                }

                // Beyond the shared rule, this watcher sets ll_num_cancel by et_person_num's text,
                // which is assigned on the lines below; it is registered before that assignment,
                // so it must not fire earlier.
                if (et_person_num.getText().toString() != null && !et_person_num.getText().toString().equals("")) {
                    ll_num_cancel.setVisibility(View.VISIBLE);
                } else {
                    ll_num_cancel.setVisibility(View.GONE);
                }
            }
        });
        et_person_num = findViewById(R.id.et_person_num);
        ll_num_cancel = findViewById(R.id.ll_num_cancel);
        // Clearing the phone field also triggers its watcher, which hides this button again.
        ll_num_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_person_num.setText("");
            }
        });
        et_person_num.addTextChangedListener(new TextWatcher() {
            private long time = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs the shared rule and then shows ll_num_cancel only while the phone field has
            // text.
            @Override
            public void afterTextChanged(Editable s) {
                if (dropDownListView.getText().toString().contains("身份证")) {
                    if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("")
                            || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape11));
                    }
                } else {
                    if (!bankNum.getText().toString().equals("") && !et_person_num.getText().toString().equals("")
                            && !valiCodeEt.getText().toString().equals("") && !etpass.getText().toString().equals("") && !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape2));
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
        valiCodeEt.addTextChangedListener(new TextWatcher() {
            private long time = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // A code typed or erased here can flip the button for non-ID-card types, because they
            // need the code to count as complete.
            @Override
            public void afterTextChanged(Editable s) {
                if (dropDownListView.getText().toString().contains("身份证")) {
                    if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("")
                            || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape11));
                    }
                } else {
                    if (!bankNum.getText().toString().equals("") && !et_person_num.getText().toString().equals("")
                            && !valiCodeEt.getText().toString().equals("") && !etpass.getText().toString().equals("") && !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape2));
                    }
                }

            }
        });
        valiCodeEt.setEnabled(true);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        // Handled in onClick, where it requests an SMS code after validating the form.
        btnVerifyCode.setOnClickListener(this);
    }

    /**
     * 提示框
     *
     */
    private void showDialog2(String name1, String name2, String name3) {
        // show() comes first: an AlertDialog installs its own layout when first shown, so a
        // content view set earlier would be replaced; only name1 is displayed, and either button
        // closes the dialog.
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog3);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message1 = window.findViewById(R.id.message1);
        message1.setText(name1);
        TextView btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });
        TextView btn_cancel = window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Sends name, document number, the cardid field as card_type, the phone and the space-free
     * bank card; only a reply with code 1 and non-null data starts the countdown on the code
     * button and stores apply_id.
     */
    private void ValidateCodeTask(String name, String id, String payType, String bankNum, String toString) {
        showLoadingDialog();
        Map<String, String> param = new HashMap<>();
        param.put("name", name);
        param.put("card_num", id);
        param.put("card_type", cardid);
        param.put("phone", toString);
        param.put("bankcard", bankNum);
        NetVisitor.getInstance2(param, main, getApplication(), "https://api.mall.example/v5/Userbank/setInfopersonbybankcard", "BANKBINDAPPLY", new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                if (jsonObject.get("code").toString().equals("1") && !jsonObject.get("data").isJsonNull()) {
                    // The countdown runs only after the server accepts, so a failed request leaves
                    // the button usable at once.
                    ctu.doCountDown();
                    JsonObject json1 = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                    apply_id = RequestSender.getField(json1, "apply_id");
                    UIUtils.showToast("请注意查收短信");
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_bind_short_msg://获取验证码
                bank_no2 = bankNum.getText().toString().trim();
                // Example: "1234 5678 9012" becomes "123456789012".
                bank_no = bank_no2.replaceAll(" ", "");
                name = etuser.getText().toString().trim();
                id = etpass.getText().toString().trim();
                idCard = dropDownListView.getText().toString().trim();
                person_num = et_person_num.getText().toString().trim();

                // The old code is cleared before asking for a new one; for non-ID-card types this
                // repaints the button as incomplete until the new code is typed.
                valiCodeEt.setText("");

                // Order is name, type, number, bank card, phone. Example: a name with the label
                // still at "请选择证件类型" stops at the type toast and sends nothing.
                if (!(name != null && !name.isEmpty())) {
                    UIUtils.showToast("请输入您的真实姓名");
                } else if (idCard.isEmpty() || idCard.equals("请选择证件类型")) {
                    UIUtils.showToast("请先选择证件类型");
                } else if (!(id != null && !id.isEmpty())) {
                    UIUtils.showToast("身份证号有误");
                } else if (!(bank_no != null && !bank_no.isEmpty())) {
                    UIUtils.showToast("请输入您的银行卡号");
                } else if (!(person_num != null && !person_num.isEmpty())) {
                    UIUtils.showToast("请输入您的银行预留手机号");
                } else {
                    ValidateCodeTask(name, id, cardid, bank_no, et_person_num.getText().toString().trim());
                }
                break;
            // Submit checks name, type and number for every type; the bank card, phone and code
            // checks follow only for non-ID-card labels.
            case R.id.btn_person_login://登录
                bank_no2 = bankNum.getText().toString().trim();
                bank_no = bank_no2.replaceAll(" ", "");

                name = etuser.getText().toString().trim();
                id = etpass.getText().toString().trim();
                idCard = dropDownListView.getText().toString().trim();
                person_num = et_person_num.getText().toString().trim();
                String smscode = valiCodeEt.getText().toString().trim();
                if (!(name != null && !name.isEmpty())) {
                    UIUtils.showToast("请输入您的真实姓名");
                } else if (idCard.isEmpty() || idCard.equals("请选择证件类型")) {
                    UIUtils.showToast("请先选择证件类型");
                } else if (!(id != null && !id.isEmpty())) {
                    UIUtils.showToast("身份证号有误");
                } else {
                    // Bank card, phone and SMS code are only required for non-ID-card documents
                    if (idCard == null || !idCard.contains("身份证")) {
                        if (!(bank_no != null && !bank_no.isEmpty())) {
                            UIUtils.showToast("请输入您的银行卡号");
                            return;
                        } else if (!(person_num != null && !person_num.isEmpty())) {
                            UIUtils.showToast("请输入您的银行预留手机号");
                            return;
                        } else if (!(smscode != null && !smscode.isEmpty())) {
                            UIUtils.showToast("请输入正确验证码");
                            return;
                        }
                    }
                    if (idCard != null && idCard.contains("身份证")) {
                        // For ID-card labels this runs with whatever the bank and code fields
                        // hold, possibly empty, and apply_id stays null unless a code was
                        // requested before.
                        bindRealname2(name, id, cardid, bank_no, et_person_num.getText().toString().trim(), smscode);
                    } else
                        bindRealname2(name, id, cardid, bank_no, et_person_num.getText().toString().trim(), smscode);
                }

                break;
            // Emptying a field triggers its watcher, which hides the matching clear button.
            case R.id.ll_person_show:
                etuser.setText("");
                break;
            case R.id.ll_psd_cancel:
                etpass.setText("");
                break;
        }
    }

    /**
     * Builds the type chooser; the layout from ShowUpdateDialog.dialog3 must contain picker,
     * tv_title, btn_ok and btn_qux, and this activity receives all three picker callbacks.
     */
    protected void showDialog4(String[] zywValues, TextView status, ArrayList<RealTimeBean> newsList3) {
        window = ShowUpdateDialog.dialog3(this);
        Window window2 = window.getWindow();
        NumberPickerView picker = window2.findViewById(R.id.picker);
        TextView tv_title = window2.findViewById(R.id.tv_title);
        tv_title.setText("请选择证件类型");
        picker.setOnScrollListener(this);
        picker.setOnValueChangedListener(this);
        picker.setOnValueChangeListenerInScrolling(this);
        picker.refreshByNewDisplayedValues(zywValues);
        // With wrapping off, the first and last entries are hard stops instead of looping round.
        picker.setWrapSelectorWheel(false);
        selectedIndex = 0;
        // Preselects the entry equal to the current label, the last match winning; a label not in
        // the list, such as the please-select text, leaves index 0.
        for (int i = 0; i < newsList3.size(); i++) {
            if (status.getText().toString().equals(newsList3.get(i).getRealtimetitle())) {
                selectedIndex = i;
            }
        }
        picker.setValue(selectedIndex);
        Button btn_ok = window2.findViewById(R.id.btn_ok);
        Button btn_qux = window2.findViewById(R.id.btn_qux);
        btn_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling nulls zywValues so late picker events are ignored; cardid and the
                // label stay as they were.
                CheckPersonaFragment2.this.zywValues = null;
                window.cancel();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.i("itest", "money21" + money21);
                // A moved picker wins: its last reported label replaces the current one.
                if (money21 != null) {
                    status.setText(money21);
                    CheckPersonaFragment2.this.zywValues = null;
                } else {
                    // With an untouched picker and a label already in the list, the dialog closes
                    // here, before the cardid lookup below; cardid already matches that label from
                    // an earlier choice or from getdate.
                    for (int i = 0; i < newsList3.size(); i++) {
                        if (status.getText().toString().equals(newsList3.get(i).getRealtimetitle())) {
                            status.setText(status.getText().toString());
                            CheckPersonaFragment2.this.zywValues = null;
                            status.setTextColor(ContextCompat.getColor(CheckPersonaFragment2.this, R.color.home_black131));
                            window.cancel();
                            return;
                        }
                    }
                    // An untouched picker over an unknown label shows index 0, so the first entry
                    // is taken, matching what the user saw; zywValues is non-null here because the
                    // chooser opens only with a non-empty list.
                    status.setText(CheckPersonaFragment2.this.zywValues[0]);
                    CheckPersonaFragment2.this.zywValues = null;
                }
                // Maps the chosen label back to its id. Example: label at index 2 sets cardid to
                // newsList3.get(2)'s name_id, the value sent as card_type.
                for (int i = 0; i < newsList3.size(); i++) {
                    if (status.getText().toString().equals(newsList3.get(i).getRealtimetitle())) {
                        status.setText(status.getText().toString());
                        cardid = newsList3.get(i).getName_id();
                    }
                }

                // The bank card, phone and code section shows only for types whose label lacks the
                // ID-card text.
                if (status.getText().toString().contains("身份证")) {
                    noId.setVisibility(View.GONE);
                } else {
                    noId.setVisibility(View.VISIBLE);
                }

                // The button is repainted for the new type, because a switch between ID-card and
                // other types changes which fields are required.
                if (dropDownListView.getText().toString().contains("身份证")) {
                    if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("")
                            || dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape2));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape11));
                    }
                } else {
                    if (!bankNum.getText().toString().equals("") && !et_person_num.getText().toString().equals("")
                            && !valiCodeEt.getText().toString().equals("") && !etpass.getText().toString().equals("") && !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment2.this, R.drawable.commit_shape2));
                    }
                }

                if (et_person_num.getText().toString() != null && !et_person_num.getText().toString().equals("")) {
                    ll_num_cancel.setVisibility(View.VISIBLE);
                } else {
                    ll_num_cancel.setVisibility(View.GONE);
                }
                status.setTextColor(ContextCompat.getColor(CheckPersonaFragment2.this, R.color.home_black131));
                window.cancel();
            }
        });
    }

    /**
     * Submits name, the cardid field as card_type, document number, apply_id, space-free bank card
     * and SMS code; a reply with code 1 and non-null data routes by its status field, while a
     * failure only closes the loading dialog and leaves the form for another try.
     */
    private void bindRealname2(String name, String id, String payType, String bankNum, String toString, String smscode) {
        main.showLoadingDialog();

        Map<String, String> param = new HashMap<>();
        param.put("name", name);
        param.put("card_type", cardid);
        param.put("card_num", id);
        param.put("apply_id", apply_id);
        param.put("bankcard", bankNum);
        param.put("code", smscode);

        NetVisitor.getInstance2(param, main, main.getApplication(), "https://api.mall.example/v5/Userbank/createPerson", "CUSTODYREGISTER", new NetVisitor.MyNetCall2() {
            // Holds the status read from the last successful reply of this request.
            private String authStatus;

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                main.dismissLoadingDialog();
                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1") && !jsonObject.get("data").isJsonNull()) {
                    String data = jsonObject.get("data").toString();
                    JsonObject object = RequestSender.decodeJsonStr(data);
                    authStatus = RequestSender.getField(object, "status");
                    // Both shared refresh flags are raised before leaving, so other screens reload
                    // their data.
                    PublicResources.MYISREFRESH = true;
                    PublicResources.FINDISREFRESH = true;
                    InputTools.HideKeyboard(etpass);
                    // Status AUDIT opens RealnameResultActivity with come "real_zhijin_wait" and
                    // also closes ZijinChooseActivity.ActivityA when it is set; any other status
                    // opens DoubleCheckFragment, and this screen finishes in both cases.
                    if (authStatus.equals("AUDIT")) {
                        Intent intent = new Intent(main, RealnameResultActivity.class);
                        intent.putExtra("come", "real_zhijin_wait");
                        startActivity(intent);
                        if (ZijinChooseActivity.ActivityA != null) {
                            ZijinChooseActivity.ActivityA.finish();
                        }
                        finish();
                    } else {
                        Intent intent = new Intent(main, DoubleCheckFragment.class);
                        startActivity(intent);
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

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if (zywValues != null) {

            money21 = zywValues[newVal];
        }
    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

    }

    @Override
    public void onScrollStateChange(NumberPickerView picker, int scrollState) {

    }
}
