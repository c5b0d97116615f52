/*
 * Collects a bank card, its bank, a region and the card's reserved phone, asks for an SMS code,
 * and confirms the binding with that code. It then raises refresh flags for other screens and
 * closes. The code button and the next button both run the same card checks first, and the next
 * button calls submit() only once codeRequested() sees an order number. Every request goes through
 * send(), which passes a code-1 answer to answered(); by default answered() calls done().
 * Subclasses change the flow by overriding the protected hooks, so the form, the checks and the
 * region picker stay shared.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.HttpUtils;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.AddressPickTask;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds a bank card to the HF (汇付) wallet (an Activity despite the name): card number, bank,
 * region, bank-reserved phone and SMS code. The code request (HttpUtils.ValidateCodeTask4) leaves
 * its order number in PublicResources.tranceNum, which the confirmation sends back. Extras:
 * "set_type" ("reset" when the web page asks to replace the card), "cardNo" and "name" (the card
 * bound now, shown above the form). The account-opening screens reuse this form and override
 * title(), areas(), sendCode() and submit().
 */
public class HuifuBindBankFragment extends BaseActivity2 {

    /**
     * Base address handed to RetrofitHelper.getInstance_java by submit() here and by the HF
     * subclasses.
     */
    protected static final String HOST = "https://appapi-j.shop.example";

    /**
     * Protected because subclasses read these fields when they build their own requests.
     */
    protected EditText bankNum, bankName, bankPhone, smsCode;
    /**
     * Handed to the code-request helpers and, in a subclass, to CountTimerUtil.
     */
    protected Button btnCode;
    private TextView area;
    private LinearLayout areaRow;
    /**
     * Set by the picker. provinceId stays null until a region is picked, and cardChecked() uses
     * that as its region test. districtId is null when the picked region has no county.
     */
    protected String provinceId, cityId, districtId;
    /**
     * Names of the last pick, which the picker uses as its starting selection on the next open.
     */
    private String provinceName, cityName, districtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bankcard);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        // A code asked for on an earlier visit must not be confirmed here.
        PublicResources.tranceNum = "";
        initView();
        // Loads only when the shared list is still empty, so a tree fetched by an earlier screen
        // is reused.
        if (areas().isEmpty()) {
            loadAreas();
        }
    }

    private void initView() {
        View head = findViewById(R.id.in_project_head);
        LinearLayout llHome = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llHome.getLayoutParams();
        // Offsets the header by the top height kept in PublicResources.TOPH.
        params.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(v);
                finish();
            }
        });
        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText(title());
        // PAGENAME, inherited from BaseActivity2, takes the title as shown, so a subclass title is
        // what it records.
        PAGENAME = title.getText().toString();

        TextView tip = findViewById(R.id.tv_tip);
        String cardNo = getIntent().getStringExtra("cardNo");
        String name = getIntent().getStringExtra("name");
        // The tip appears only when at least four digits are given. For example, cardNo 6222021234
        // with name X shows 当前银行卡：X 尾号1234. Without a usable number the tip is hidden.
        if (cardNo != null && cardNo.length() >= 4) {
            tip.setText("当前银行卡：" + (name == null ? "" : name) + " 尾号" + cardNo.substring(cardNo.length() - 4));
        } else {
            tip.setVisibility(View.GONE);
        }
        bankNum = findViewById(R.id.et_bank_num);
        bankName = findViewById(R.id.et_bank_name);
        bankPhone = findViewById(R.id.et_bank_phone);
        smsCode = findViewById(R.id.et_bindshort_msg);
        area = findViewById(R.id.tv_area);
        areaRow = findViewById(R.id.ll_area);
        areaRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(area);
                // If the tree has not arrived yet, the tap asks for it again instead of opening an
                // empty picker.
                if (areas().isEmpty()) {
                    UIUtils.showToast("地区数据加载中，请稍后再试");
                    loadAreas();
                } else {
                    pickArea();
                }
            }
        });
        btnCode = findViewById(R.id.btn_bind_short_msg);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(smsCode);
                if (cardChecked()) {
                    // Clears the old code so one typed for an earlier request is not sent with the
                    // new order number.
                    smsCode.setText("");
                    sendCode(cardNumber(), bankName.getText().toString().trim(), bankPhone.getText().toString().trim());
                }
            }
        });
        Button next = findViewById(R.id.btn_add_bank_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(smsCode);
                // The card is checked again because it may have been edited after the code was
                // sent.
                if (!cardChecked()) {
                    return;
                }
                if (smsCode.getText().toString().trim().isEmpty()) {
                    UIUtils.showToast("请输入验证码");
                } else if (!codeRequested()) {
                    UIUtils.showToast("请先获取验证码");
                } else {
                    submit(smsCode.getText().toString().trim());
                }
            }
        });
    }

    protected String title() {
        // Only the exact extra "reset" gives the replace title; a missing or different extra gives
        // the bind title.
        return "reset".equals(getIntent().getStringExtra("set_type")) ? "更换银行卡" : "绑定银行卡";
    }

    /**
     * The region tree the picker offers; HF's, loaded by HttpUtils.getarea.
     */
    protected List<Province> areas() {
        return PublicResources.areaList;
    }

    protected void loadAreas() {
        HttpUtils.getarea("", this);
    }

    protected String cardNumber() {
        // Removes only spaces, so "6222 0212 3456" becomes "622202123456"; other separators stay.
        return bankNum.getText().toString().replaceAll(" ", "");
    }

    /**
     * Card number, bank, region and phone are all needed before a code is asked for.
     */
    private boolean cardChecked() {
        // The checks run in form order and stop at the first gap, so one toast names it. The phone
        // must be exactly 11 characters after trimming; its digits are not checked.
        if (cardNumber().isEmpty()) {
            UIUtils.showToast("请输入银行卡号");
        } else if (bankName.getText().toString().trim().isEmpty()) {
            UIUtils.showToast("请输入开户银行");
        } else if (provinceId == null) {
            UIUtils.showToast("请选择开户地区");
        } else if (bankPhone.getText().toString().trim().length() != 11) {
            UIUtils.showToast("请输入银行预留手机号");
        } else {
            return true;
        }
        return false;
    }

    private void pickArea() {
        // Blocks repeat taps while the picker is prepared. onisshow and onAddressInitFailed make
        // the row clickable again.
        areaRow.setClickable(false);
        // The picker takes the tree as JSON, serialised here with Gson from areas().
        AddressPickTask task = new AddressPickTask(this, new Gson().toJson(areas()));
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onisshow() {
                areaRow.setClickable(true);
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                provinceName = province.getAreaName();
                cityName = city.getAreaName();
                provinceId = province.getAreaId();
                cityId = city.getAreaId();
                // A pick with no county keeps an empty name for display and a null id. The HF
                // account subclasses then leave the id out of their request.
                districtName = county == null ? "" : county.getAreaName();
                districtId = county == null ? null : county.getAreaId();
                area.setText(provinceName + "  " + cityName + "  " + districtName);
            }

            @Override
            public void onAddressInitFailed() {
                areaRow.setClickable(true);
            }
        });
        // The first open preselects a fixed default; later opens start from the last pick.
        if (provinceName == null) {
            task.execute("广东", "东莞", "");
        } else {
            task.execute(provinceName, cityName, districtName);
        }
    }

    /**
     * Applies for the binding; the SMS code goes to the reserved phone.
     */
    protected void sendCode(String cardNo, String bank, String phone) {
        String type = getIntent().getStringExtra("set_type");
        // The set_type extra is passed on as the request type, or "bind" when it is absent.
        HttpUtils.ValidateCodeTask4(PublicResources.user_type, bank, cardNo, phone, provinceId, cityId, districtId,
                PublicResources.user_type, this, btnCode, type == null ? "bind" : type);
    }

    /**
     * Whether an SMS code was asked for: the application's order number is kept.
     */
    protected boolean codeRequested() {
        // An empty string counts as no request, which is why onCreate and done() reset the value
        // to "".
        return PublicResources.tranceNum != null && !PublicResources.tranceNum.isEmpty();
    }

    protected void submit(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("reqSeq", PublicResources.tranceNum);
        map.put("smsCode", code);
        // The tag goes to Response3 and to answered(), where subclasses switch on it.
        send(RetrofitHelper.getInstance_java(HOST).requestbankconfirm_post_map(NetVisitor.getmap_java(map, this)), "bind/confirm");
    }

    /**
     * Sends one request and hands a code-1 answer to answered(); another code shows its msg.
     */
    protected void send(Observable<JsonObject> observable, final String tag) {
        // onNext and onError both dismiss this dialog, so either outcome clears it.
        showLoadingDialog();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    @Override
                    public void onNext(@NonNull JsonObject value) {
                        dismissLoadingDialog();
                        // A null result from Response3 ends handling here with no toast.
                        JsonObject response = NetVisitor.Response3(value, HuifuBindBankFragment.this, tag);
                        if (response == null) {
                            return;
                        }
                        // The code is compared as a string, so a numeric 1 and "1" both pass.
                        if (response.get("code").getAsString().equals("1")) {
                            answered(tag, response);
                        } else if (response.has("msg") && !response.get("msg").isJsonNull()) {
                            UIUtils.showToast(response.get("msg").getAsString());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissLoadingDialog();
                        // Any error delivered to onError gets one generic network message.
                        UIUtils.showToast("网络异常，请稍后再试");
                    }
                });
    }

    protected void answered(String tag, JsonObject response) {
        // The base class sends only one request, so any success here is the confirmed binding.
        done("绑定成功");
    }

    /**
     * The card or account changed: screens showing balances and cards reload, and this one closes.
     */
    protected void done(String message) {
        UIUtils.showToast(message);
        // Clears the order number so a later visit cannot reuse it, then raises the flags that
        // other screens read to reload.
        PublicResources.tranceNum = "";
        PublicResources.MYISREFRESH = true;
        PublicResources.CHANG_MONRY = true;
        PublicResources.CHANG_YST = true;
        PublicResources.Rechargechang = true;
        PublicResources.Withdrawchang = true;
        finish();
    }
}
