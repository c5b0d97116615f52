/*
 * Shows one bank card and lets the user make it the default card for recharge or for withdrawal.
 * onCreate reads the card fields from the launching Intent, builds the views in initView, then
 * getbank requests the card detail by bid and fills in the owner name, the masked phone and the
 * two default flags. getBankType turns the recharge and withdraw flags into which badges and "set
 * default" controls are visible and how wide the bank name may grow; it runs once with the Intent
 * values and again after every detail response. Tapping a set control calls changbank with type
 * "1" or "2", and a successful reply runs getbank again.
 */
package cn.drarenia.buy.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BankmanageFragment extends BaseActivity2 {
    public static final String TAG = "AddBankCardFragment";

    private ImageView bank_logo;
    private TextView bank_name;
    private TextView myname;
    private TextView myphone;
    private TextView card_no;
    private String logo;
    private String cardNo;
    private String name;
    /**
     * Default flags. They start as the Intent's recha and withd extras and are replaced by
     * is_recharge_default and is_withdraw_default from every detail response, after which
     * getBankType runs again.
     */
    private String recharge;
    private String withdraw;
    /**
     * Card id, sent as id to the detail request and as card_id to the set-default request, and
     * passed on to the unbind screen.
     */
    private String bid;
    private String color;
    private TextView tv_recharge;
    private TextView tv_withdraw;
    private TextView set_recharge;
    private LinearLayout set_withdraw;

    private TextView bank_unbind;

    private LinearLayout bankinfo;
    private LinearLayout ll_all;
    /**
     * Screen width in pixels, used only by getBankType to cap the bank name's width.
     */
    private int width;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bank_manage);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        name = this.getIntent().getStringExtra("name");
        logo = this.getIntent().getStringExtra("logo");
        cardNo = this.getIntent().getStringExtra("cardNo");
        color = this.getIntent().getStringExtra("color");
        // Publishes this instance through the static ActivityA field. onDestroy clears the field
        // when it still points to this instance.
        ActivityA = this;

        // The width must be read before initView, because initView calls getBankType, which
        // divides this value.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）
        recharge = this.getIntent().getStringExtra("recha");  // "1" 表示默认充值卡
        withdraw = this.getIntent().getStringExtra("withd"); // "1" 表示默认提现卡
        bid = this.getIntent().getStringExtra("bid");
        // initView must run first, because the detail callback writes into the views that initView
        // looks up.
        initView();
        getbank();
    }

    /**
     * Static handle to the most recently created instance; onCreate sets it and onDestroy clears
     * it.
     */
    public static BankmanageFragment ActivityA;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps an older instance being destroyed from clearing the reference
        // held by a newer one.
        if (ActivityA == this) {
            ActivityA = null;
        }
    }

    private void initView() {
        View view = findViewById(R.id.invest_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        lp.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout back = view.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView head_title = view.findViewById(R.id.tv_head_title);
        head_title.setText("银行卡管理");
        // The base class's PAGENAME takes the title text just set.
        PAGENAME = head_title.getText().toString();
        bank_logo = findViewById(R.id.iv_bank_logo);
        bank_name = findViewById(R.id.tv_bank_name);
        myname = findViewById(R.id.tv_name);
        myphone = findViewById(R.id.tv_phone);
        card_no = findViewById(R.id.tv_bank_card_no2);
        // The logo is loaded only when a logo value was passed and the activity is not already
        // finishing.
        if (logo != null && !isFinishing()) {
            DownImage.displayRoundImage4(logo, bank_logo, this, 0, R.drawable.yinglian);
        }
        bank_name.setText(name + "储蓄卡");
        // Only the last four digits are shown; for example, cardNo "6222020000001234" displays
        // "1234".
        card_no.setText("" + cardNo.substring(cardNo.length() - 4, cardNo.length()));
        //进入解除绑定页面
        bank_unbind = findViewById(R.id.tv_bank_unbind);

        // The unbind screen receives the same logo, cardNo, name and bid that this screen was
        // started with.
        bank_unbind.setOnClickListener(new View.OnClickListener() { // 去解绑
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BankmanageFragment.this, UnBindBankFragment.class);
                intent.putExtra("logo", logo);
                intent.putExtra("cardNo", cardNo);
                intent.putExtra("name", name);
                intent.putExtra("bid", bid);
                startActivity(intent);
            }
        });

        bankinfo = findViewById(R.id.ll_bankinfo);
        tv_recharge = findViewById(R.id.tv_recharge);
        tv_withdraw = findViewById(R.id.tv_withdraw);
        ll_all = findViewById(R.id.ll_all);
        set_recharge = findViewById(R.id.set_recharge);
        set_withdraw = findViewById(R.id.set_withdraw);
        // The recharge control sends type "1" and the withdraw control sends type "2" to
        // changbank.
        set_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changbank("1");
            }
        });
        set_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changbank("2");
            }
        });
        // This call must come after every lookup above, since getBankType touches ll_all,
        // tv_recharge, tv_withdraw and both set controls.
        getBankType();

        // The color picks the badge text color. Only "orange" and any unmatched value also replace
        // the card background with bankcard_orange; "red", "blue" and "green" keep the layout's
        // background. For example, "blue" gives bankblue text on the unchanged background.
        switch (color) {
            case "orange":
                bankinfo.setBackground(ContextCompat.getDrawable(this, R.drawable.bankcard_orange));
                tv_recharge.setTextColor(ContextCompat.getColor(this, R.color.bankorange));
                tv_withdraw.setTextColor(ContextCompat.getColor(this, R.color.bankorange));
                break;
            case "red":
                tv_recharge.setTextColor(ContextCompat.getColor(this, R.color.bankred));
                tv_withdraw.setTextColor(ContextCompat.getColor(this, R.color.bankred));
                break;
            case "blue":
                tv_recharge.setTextColor(ContextCompat.getColor(this, R.color.bankblue));
                tv_withdraw.setTextColor(ContextCompat.getColor(this, R.color.bankblue));
                break;
            case "green":
                tv_recharge.setTextColor(ContextCompat.getColor(this, R.color.bankgreen));
                tv_withdraw.setTextColor(ContextCompat.getColor(this, R.color.bankgreen));
                break;
            default:
                bankinfo.setBackground(ContextCompat.getDrawable(this, R.drawable.bankcard_orange));
                tv_recharge.setTextColor(ContextCompat.getColor(this, R.color.bankorange));
                tv_withdraw.setTextColor(ContextCompat.getColor(this, R.color.bankorange));
        }
    }

    /**
     * Does nothing while either flag is null. When both flags are "1", ll_all is hidden and both
     * badges show. Otherwise ll_all shows, and each flag shows either its badge or its set
     * control.
     */
    private void getBankType() {
        if (recharge != null && withdraw != null) {
            if (recharge.equals("1") && withdraw.equals("1")) {
                ll_all.setVisibility(View.GONE);
                // With both badges showing, the name gets the narrowest cap: 1080 / 2.2 = 490.9,
                // cast to 490.
                bank_name.setMaxWidth((int) (width / 2.2));
                tv_recharge.setVisibility(View.VISIBLE);
                tv_withdraw.setVisibility(View.VISIBLE);
            } else {
                ll_all.setVisibility(View.VISIBLE);
                if (recharge.equals("1")) {
                    tv_recharge.setVisibility(View.VISIBLE);
                    bank_name.setMaxWidth((int) (width / 1.8));
                    set_recharge.setVisibility(View.GONE);
                } else {
                    tv_recharge.setVisibility(View.GONE);
                    set_recharge.setVisibility(View.VISIBLE);
                    bank_name.setMaxWidth(width);
                }
                // This block runs after the recharge block. With recharge "1" and withdraw "0",
                // the cap stays at 1080 / 1.8 = 600 set by the recharge block.
                if (withdraw.equals("1")) { // 是提现默认
                    tv_withdraw.setVisibility(View.VISIBLE);
                    // With recharge "0" and withdraw "1", the recharge block first allows the full
                    // width, then this line lowers the cap to 1080 / 1.8 = 600.
                    bank_name.setMaxWidth((int) (width / 1.8));
                    set_withdraw.setVisibility(View.GONE);
                } else {
                    tv_withdraw.setVisibility(View.GONE);
                    if (!recharge.equals("1")) {
                        bank_name.setMaxWidth(width);
                    }
                    set_withdraw.setVisibility(View.VISIBLE);
                }
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 获取银行卡信息
     */
    private void getbank() {
        // The loading dialog is dismissed in both success and failed.
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("id", bid);
        NetVisitor.getInstance2(map, this, this.getApplication(), "https://api.example/v7/bank/getCardDetail", "BANK",
                new NetVisitor.MyNetCall2() {
                    private JsonObject dataMap;
                    private String bankName;

                    @Override
                    public void success(JsonObject response) throws IOException {
                        // 停止旋转
                        dismissLoadingDialog();
                        // toString on the JsonElement matches only when code is the JSON number 1,
                        // because a JSON string renders with its quotes.
                        if (response.get("code").toString().equals("1")) {
                            dataMap = RequestSender.decodeJsonStr(response.get("data").toString());
                            myname.setText(RequestSender.getField(dataMap, "owner_name"));
                            myphone.setText(RequestSender.getField(dataMap, "phone"));
                            String phone = RequestSender.getField(dataMap, "phone");
                            // Phones longer than six characters are masked, keeping the first
                            // three and last four: "13812345678" becomes "138****5678". Shorter
                            // values stay as set two lines above.
                            if (phone.length() > 6) {
                                myphone.setText(phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length()));
                            }
                            // The server's flags replace the Intent values, and getBankType then
                            // re-lays out the badges and the name width.
                            recharge = RequestSender.getField(dataMap, "is_recharge_default");
                            withdraw = RequestSender.getField(dataMap, "is_withdraw_default");
                            getBankType();

                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 设置默认银行卡
     */
    private void changbank(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("card_id", bid);
        map.put("type", type);
        // Unlike getbank, this request shows no loading dialog, and a failure leaves the screen
        // unchanged.
        NetVisitor.getInstance2(map, this, this.getApplication(), "https://api.example/v7/bank/setDefaultCard", "BANK",
                new NetVisitor.MyNetCall2() {

                    private String bankName;

                    @Override
                    public void success(JsonObject response2) throws IOException {
                        if (response2.get("code").toString().equals("1")) {
                            // Reloading the detail makes the badges follow the server's new
                            // default state instead of changing them locally.
                            getbank();

                        }
                    }

                    @Override
                    public void failed(IOException e) {
                    }
                });
    }
}
