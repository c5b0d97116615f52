/*
 * Runs a screen where the user types a real name and a document number and picks a document type,
 * then submits a personal identity authentication request. onCreate builds the views through
 * initview and calls getinfo. getinfo fills the form from any saved PERSON application and then
 * calls getdate, which loads the document types into list and shows the saved type's name. The
 * chooser row opens a NumberPickerView dialog built from list; scrolling stores the settled label
 * in money21, and OK writes the text and cardid. The submit button validates the form and calls
 * bindRealname2, which posts the form and either opens a result screen or closes.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.MD5;
import cn.drarenia.buy.netutils.NetVisitor;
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
 * 个人认证注册
 */
public class PersonaFragment extends BaseActivity2 implements View.OnClickListener, NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling {
    private EditText etuser, etpass;
    private static final String MD5_KEY = "YOUR_MD5_KEY";
    /**
     * Computed once when the class is initialised, by running MD5.encodeByMD5 over MD5_KEY.
     */
    public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);
    private LinearLayout clear, psdclear;
    private View viewLL2, viewLL3;
    private Button login;
    private Spinner person_Spinner;
    /**
     * Alias for this, set in onCreate and used as the Context and loading-dialog owner inside the
     * network callbacks.
     */
    private PersonaFragment main;
    /**
     * The picker dialog from showDialog4, replaced each time the chooser opens; the picker's OK
     * and cancel handlers close whichever dialog is current.
     */
    private AlertDialog window;
    private TextView dropDownListView;
    private RelativeLayout rv_choose1, rv_choose2;
    private int constellationPosition = 0;
    private LinearLayout ll_saix;
    /**
     * Id of the chosen document type, with "-1" meaning none. It is set from the saved application
     * or by the picker's OK button, and bindRealname2 sends it as card_type.
     */
    private String cardid = "-1";
    boolean isref = false;
    /**
     * Full-screen dialog created once in onCreate and reused by every showDialog2 call.
     */
    private AlertDialog dialog;
    private List<View> popupViews = new ArrayList<>();
    private ListView lv;
    /**
     * Picker labels, rebuilt each time the chooser opens. OK and cancel reset it to null, so
     * onValueChange stops writing money21 once the dialog is closed.
     */
    private String[] zywValues;
    private String[] arrs;
    private String bankzhi_id;
    int y;
    private String vaule;
    private int z;
    /**
     * Snapshot of list taken when the chooser opens, so picker index i maps to entry i.
     */
    private ArrayList<RealTimeBean> newsList3 = new ArrayList<>();
    private int type = 0;
    /**
     * Document types from getdate, cleared and refilled only when a response carries a list array.
     */
    private ArrayList<RealTimeBean> list = new ArrayList<>();
    /**
     * Label the picker last settled on. It is reset to null before each open, so the OK handler
     * can tell whether the user scrolled.
     */
    private String money21;
    private String come;
    /**
     * initview must run before getinfo, because getinfo's callback writes into etuser, etpass and
     * login, which only exist after initview looks them up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_person);

        main = this;
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
        initview();
        getinfo();
    }

    /**
     * Requests the saved application of type PERSON and copies each non-empty field into the form.
     * For example, a saved card_type of "2" sets cardid to "2", and getdate then shows the name of
     * the type whose id is "2".
     */
    private void getinfo() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("type", "PERSON");
        NetVisitor.getInstance2(params, main, main.getApplication(), "https://api.shop.example/v5/auth/getapplyinfo",
                "GETAPPLYINFO", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                if (result != null && result.get("code").getAsString().equals("1") &&
                        !result.get("data").isJsonNull()) {
                    Log.i("itcast", result.get("data").toString() + "哈哈哈哈");
                    if (result.has("data") && !result.get("data").isJsonNull()) {
                        String info = result.get("data").toString();
                        Log.i("center", info);
                        // The data element is reparsed from its JSON text before fields are read
                        // with RequestSender.getField.
                        JsonObject reason = RequestSender.decodeJsonStr(info);
                        if (!RequestSender.getField(reason, "realname").isEmpty()) {
                            etuser.setText(RequestSender.getField(reason, "realname"));
                        }
                        if (!RequestSender.getField(reason, "card_type").isEmpty()) {
                            cardid = RequestSender.getField(reason, "card_type");
                        }
                        if (!RequestSender.getField(reason, "card_num").isEmpty()) {
                            etpass.setText(RequestSender.getField(reason, "card_num"));
                        }
                        // Uses cardid instead of the dropdown text, because the dropdown only gets
                        // its name later, once getdate answers.
                        if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("") || cardid.equals("-1")) {
                            login.setBackground(ContextCompat.getDrawable(PersonaFragment.this, R.drawable.commit_shape2));
                        } else {
                            login.setBackground(ContextCompat.getDrawable(PersonaFragment.this, R.drawable.commit_shape11));
                        }
                    }
                }
                // Sits outside the code check, so the type list is requested even when no
                // application was saved. The failure path skips it, leaving list empty until the
                // chooser is tapped.
                getdate(cardid);
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Fetches all document types. number is the id whose name should appear in the dropdown, so
     * getinfo passes the saved cardid.
     */
    private void getdate(String number) {
        HashMap<String, String> Params = new HashMap<>();
        NetVisitor.getInstance2(Params, main, main.getApplication(), "https://api.shop.example/v1/auth/getcardtype",
                "GETCARDTYPE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                if (result != null && result.get("code").toString().equals("1") && !result.get("data").isJsonNull()) {
                    JsonObject repeate = RequestSender.decodeJsonStr(result.get("data").toString());
                    if (repeate != null) {
                        if (repeate.has("list")) {
                            if (repeate.get("list").isJsonArray()) {
                                JsonArray mlist = repeate.get("list").getAsJsonArray();
                                // Cleared just before refilling, so a response without a list
                                // array keeps the earlier entries.
                                list.clear();
                                for (int i = 0; i < mlist.size(); i++) {
                                    JsonObject mm = mlist.get(i).getAsJsonObject();
                                    RealTimeBean item = new RealTimeBean();
                                    item.setName_id(RequestSender.getField(mm, "id"));
                                    item.setRealtimetitle(RequestSender.getField(mm, "name"));
                                    // Ids are compared as strings. With number "-1" nothing
                                    // matches, and the dropdown keeps the text it already had.
                                    if (number != null && number.equals(RequestSender.getField(mm, "id"))) {
                                        dropDownListView.setText(RequestSender.getField(mm, "name"));
                                    }
                                    list.add(item);
                                }
                            }
                        }
                    }
                }
            }

            // A failed request is ignored, and list keeps whatever it held before.
            @Override
            public void failed(IOException e) {

            }
        });
    }


    private void initview() {
        final View topHead = findViewById(R.id.in_project_head);
        LinearLayout ll_home = topHead.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header row down by PublicResources.TOPH, which pairs with the ImmersionBar
        // status bar set up in onCreate.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = topHead.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView setting = topHead.findViewById(R.id.tv_head_title);
        setting.setText("个人认证");
        // PAGENAME is a field of BaseActivity2, set here to the shown title.
        PAGENAME = setting.getText().toString();
        findViewById(R.id.log_view1);
        viewLL2 = findViewById(R.id.log_view2);
        viewLL3 = findViewById(R.id.log_view3);
        etuser = findViewById(R.id.et_person_user);
        etpass = findViewById(R.id.et_person_pass);
        dropDownListView = findViewById(R.id.drop_down_list_view);
        ll_saix = findViewById(R.id.ll_saix);
        rv_choose1 = findViewById(R.id.rv_choose1);
        rv_choose2 = findViewById(R.id.rv_choose2);
        // If list is loaded, it is copied into newsList3 and a label array is built in the same
        // order before the picker opens. If list is empty, the types are requested again, and the
        // user has to tap once more after they arrive.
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
                    // Clearing money21 means an OK without scrolling falls through to the
                    // current-text or first-label path in showDialog4.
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

        // Fires when the picker writes a type name. It recomputes the name clear button and the
        // submit button style, treating any non-empty dropdown text as a chosen type.
        dropDownListView.addTextChangedListener(new TextWatcher() {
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
                if (!etpass.getText().toString().equals("") && !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().isEmpty()) {
                    login.setBackground(ContextCompat.getDrawable(PersonaFragment.this, R.drawable.commit_shape11));

                } else {

                    login.setBackground(ContextCompat.getDrawable(PersonaFragment.this, R.drawable.commit_shape2));
                }
            }
        });
        // Name field watcher. This one treats the type as chosen when the dropdown text does not
        // contain the prompt substring, while the other two watchers test only for empty text.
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
                if (!etpass.getText().toString().equals("") && !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                    login.setBackground(ContextCompat.getDrawable(PersonaFragment.this, R.drawable.commit_shape11));

                } else {

                    login.setBackground(ContextCompat.getDrawable(PersonaFragment.this, R.drawable.commit_shape2));
                }
            }
        });
        // Number field watcher. It toggles the number clear button psdclear rather than clear,
        // then recomputes the submit style.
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
                if (!etpass.getText().toString().equals("") && !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().isEmpty()) {
                    login.setBackground(ContextCompat.getDrawable(PersonaFragment.this, R.drawable.commit_shape11));

                } else {

                    login.setBackground(ContextCompat.getDrawable(PersonaFragment.this, R.drawable.commit_shape2));
                }

            }
        });


    }

    /**
     * Raises the shared PublicResources.MYISREFRESH flag whenever this screen is destroyed,
     * whether or not a submission succeeded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PublicResources.MYISREFRESH = true;
    }


    /**
     * Shows msg1 in the reusable dialog, full width and wrap height, centred vertically; both
     * buttons only cancel it. setContentView comes after show(), so the custom layout replaces the
     * content AlertDialog installs when it is shown.
     */
    private void showDialog2(String msg1, String id, String phone) {
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog3);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        final TextView msg = window.findViewById(R.id.message1);
        msg.setText(msg1);
        TextView btnOk = window.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }

        });
        TextView btnCancel = window.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }

        });
    }

    /**
     * Submit checks run in order: name, then type (empty or exactly the prompt), then number. The
     * first failure shows a toast and returns. The local type holds display text only, and the
     * request sends the cardid field.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_person_login:
                String name = etuser.getText().toString().trim();
                String card = etpass.getText().toString().trim();
                String type = dropDownListView.getText().toString().trim();
                if (name == null || name.isEmpty()) {
                    UIUtils.showToast("请输入您的真实姓名");
                    return;
                }
                if (type.isEmpty() || type.equals("请选择证件类型")) {
                    UIUtils.showToast("请先选择证件类型");
                    return;
                }
                if (card == null || card.isEmpty()) {
                    UIUtils.showToast("身份证号有误");
                    return;
                }
                bindRealname2(name, card, cardid);
                break;

            // Emptying a field fires its watcher, which hides that field's clear button again.
            case R.id.ll_person_show:
                etuser.setText("");
                break;
            case R.id.ll_psd_cancel:
                etpass.setText("");
                break;
        }

    }


    /**
     * Builds the type picker from date1 and starts the wheel on the entry whose title matches
     * view's current text. For example, with titles [A, B, C] and view showing "B", y is 1. With
     * no match, y stays 0, and with duplicate titles the last match wins.
     */
    protected void showDialog4(String[] date1, TextView view, ArrayList<RealTimeBean> nesList) {
        window = ShowUpdateDialog.dialog3(this);
        final NumberPickerView zzmpicker = window.getWindow().findViewById(R.id.picker);
        TextView title = window.getWindow().findViewById(R.id.tv_title);
        title.setText("请选择证件类型");
        zzmpicker.setOnScrollListener(this);
        zzmpicker.setOnValueChangedListener(this);
        zzmpicker.setOnValueChangeListenerInScrolling(this);
        zzmpicker.refreshByNewDisplayedValues(date1);
        // The wheel stops at both ends instead of wrapping.
        zzmpicker.setWrapSelectorWheel(false);
        y = 0;
        for (int i = 0; i < nesList.size(); i++) {
            if (view.getText().toString().equals(nesList.get(i).getRealtimetitle())) {
                y = i;
            }
        }
        zzmpicker.setValue(y);
        final Button btn = window.getWindow().findViewById(R.id.btn_ok);
        Button qux = window.getWindow().findViewById(R.id.btn_qux);
        // Cancel discards the choice: view and cardid are left unchanged.
        qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zywValues = null;
                window.cancel();
            }
        });
        // OK has three paths. If the user scrolled, money21 is written to view. If view already
        // shows a list title, the dialog closes without touching cardid. Otherwise the first label
        // is written. Example: view shows the prompt and OK is tapped without scrolling, so the
        // text becomes zywValues[0] and the loop below sets cardid to newsList3.get(0)'s id.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("itest", "money21" + money21);
                if (money21 != null) {
                    view.setText(money21);
                    zywValues = null;

                } else {

                    for (int i = 0; i < nesList.size(); i++) {

                        if (view.getText().toString().equals(nesList.get(i).getRealtimetitle())) {
                            view.setText(view.getText().toString());
                            zywValues = null;
                            view.setTextColor(ContextCompat.getColor(PersonaFragment.this, R.color.home_black131));
                            window.cancel();
                            return;
                        }
                    }
                    view.setText(zywValues[0]);
                    zywValues = null;
                }
                // Maps the written title back to its id; with duplicate titles the last entry's id
                // is kept.
                for (int i = 0; i < nesList.size(); i++) {

                    if (view.getText().toString().equals(nesList.get(i).getRealtimetitle())) {
                        view.setText(view.getText().toString());
                        cardid = nesList.get(i).getName_id();
                    }
                }
                view.setTextColor(ContextCompat.getColor(PersonaFragment.this, R.color.home_black131));
                window.cancel();
            }
        });

    }

    /**
     * Posts the name, the number and the cardid field as card_type to the personauth endpoint.
     */
    private void bindRealname2(String user, String pass, String numb) {

        main.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("realname", user);
        params.put("card_type", cardid);
        params.put("card_num", pass);
        NetVisitor.getInstance2(params, main, main.getApplication(), "https://api.shop.example/v5/auth/personauth",
                "CUSTODYREGISTER", new NetVisitor.MyNetCall2() {
            // Held on the callback object, so the delayed Runnable can read the status after
            // success returns.
            private String authStatus;

            @Override
            public void success(JsonObject result) throws IOException {
                main.dismissLoadingDialog();
                if (result != null && result.get("code").getAsString().equals("1") && !result.get("data").isJsonNull()) {
                    JsonObject reason = RequestSender.decodeJsonStr(result.get("data").toString());
                    authStatus = RequestSender.getField(reason, "status");
                    // Both shared refresh flags are raised as soon as the server returns code 1,
                    // before the status is checked.
                    PublicResources.MYISREFRESH = true;
                    PublicResources.FINDISREFRESH = true;
                    InputTools.HideKeyboard(etpass);
                    // Navigation is posted 300 ms later through a Handler bound to the current
                    // thread's Looper, after the request to hide the keyboard.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Status AUDIT opens RealnameResultActivity with come set to
                            // real_person_wait. Any other status just closes. Both paths also
                            // finish RealnameChooseActivity.ActivityA when it is set.
                            if (authStatus.equals("AUDIT")) {
                                Intent intent = new Intent(main, RealnameResultActivity.class);
                                intent.putExtra("come", "real_person_wait");
                                startActivity(intent);
                                main.finish();
                                if (RealnameChooseActivity.ActivityA != null) {
                                    RealnameChooseActivity.ActivityA.finish();
                                }
                            } else {
                                main.finish();
                                if (RealnameChooseActivity.ActivityA != null) {
                                    RealnameChooseActivity.ActivityA.finish();
                                }
                            }
                        }
                    }, 300);
                } else if (result != null && result.get("code").getAsString().equals("20116") && !result.get("data").isJsonNull()) {

                    JsonObject reason = RequestSender.decodeJsonStr(result.get("data").toString());
                    String id = RequestSender.getField(reason, "id");
                    String phone = RequestSender.getField(reason, "checkMobile");
                    showDialog2(result.get("msg").getAsString(), id, phone);

                }
            }

            // On a network failure only the loading dialog is dismissed, and the form stays as
            // entered.
            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
            }
        });
    }


    /**
     * Records the label at the settled index while the picker is open. For example, newVal 2
     * stores zywValues[2] in money21.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if (zywValues != null) {
            money21 = zywValues[newVal];
        }
    }

    /**
     * Scroll-state and mid-scroll callbacks do nothing; only settled values in onValueChange
     * update money21.
     */
    @Override
    public void onScrollStateChange(NumberPickerView view, int scrollState) {

    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

    }


}
