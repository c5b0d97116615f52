/*
 * Shows the user's payment account details: onCreate loads the layout, initUI sets row labels and
 * click handlers, and DataTask3 fetches bank info and fills either the personal block or the
 * company block. DataTask3 caches the account name, bank, card number and password flag in fields
 * that the bank-card and password handlers read later. Until the response arrives, those handlers
 * act on defaults. A successful fetch also publishes apply_type and the unmasked mobile number to
 * PublicResources. http requests contract signing and passes the returned URL and form data
 * through MoreMoreWebViewFragment's static fields before opening MoreMoreActivity.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.Activity.ChangeYSTPhoneFragment;
import cn.drarenia.buy.Activity.HuifuBindBankFragment;
import cn.drarenia.buy.Activity.MoreMoreActivity;
import cn.drarenia.buy.Activity.ShuangqianBankmanageFragment;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;

/**
 * 汇付账户页面
 */

public class EasyPay_ZijinDateActivity extends BaseActivity2 {

    private String channel_type;
    private LinearLayout ll_view1;
    private LinearLayout ll_view2;
    private TextView bank_name;
    private TextView bank_area;
    private TextView bank_provice;
    private TextView bank_city;
    private TextView bank_zhi_name;
    private TextView faren_idname;
    private TextView faren_idtype;
    private TextView bank_public;
    private TextView faren_name;
    private TextView yst_yhk_value;
    private View yst_xingming;
    private View yst_zhengjian;
    private View yst_haoma;
    private TextView yst_psd_value;
    private TextView yst_bankcard_value;
    private View yst_phone;
    private TextView yst_xieyi_value;
    private View qiye_mingcheng;
    private View qiye_dianhua;
    private View qiye_dizhi;
    private View faren_xingming;
    private View faren_zhengjian;
    private View zhengjian_haoma;
    private View qiye_shouji;
    private String set_typ;
    private TextView com_address;
    private TextView com_name;
    private TextView com_phone;
    private TextView faren_phone;
    private TextView xinyong_num;
    private String paypwd;
    private String  urlPost;
    private String method,accountname, bankname, bankaccount, bank_card_name;
    private String user_type,upgrade_status;
    private ImageView yst_phone_next;
    private TextView yst_phone_value;
    private TextView name;
    private TextView idType;
    private TextView idNum;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts are inflated together; ll_view1 (personal) or ll_view2 (company) is shown
        // once DataTask3 learns the account type.
        setContentView(R.layout.activity_zijin_date3);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();

        // Default account type, used until DataTask3 overwrites it with apply_type from the
        // response.
        user_type = "HF_PERSON";

        paypwd = getIntent().getStringExtra("come");
        upgrade_status = getIntent().getStringExtra("upgrade_status");


        initUI();
        DataTask3();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetch only when PublicResources.CHANG_YST is set; a successful DataTask3 clears it, so
        // a plain return to this screen does not reload.
        if (PublicResources.CHANG_YST) {
            DataTask3();
        }


    }

    private void initUI() {
        View headView = findViewById(R.id.in_project_head);
        LinearLayout ll_home = headView.findViewById(R.id.ll_home);
        // Pushes the header down by PublicResources.TOPH by editing its existing layout params in
        // place. This runs in onCreate, before the first layout pass, so the margin applies then.
        LinearLayout.LayoutParams mLayoutParams =
                (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        mLayoutParams.setMargins(0, PublicResources.TOPH, 0, 0);

        ((LinearLayout)headView.findViewById(R.id.iv_head_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = headView.findViewById(R.id.tv_head_title);



        ll_view1 = findViewById(R.id.ll_view1);
        ll_view2 = findViewById(R.id.ll_view2);

        ImageView iv_zijin_icon = findViewById(R.id.iv_zijin_icon);

        LinearLayout bank_hf = findViewById(R.id.ll_bank_item);
        LinearLayout bank_suning = findViewById(R.id.ll_bank_item2);

        bank_hf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // channel_type is set to "HF" just before the lock request and is not read
                // anywhere else in this class.
                channel_type = "HF";
                RequestSender.http_lockmoneytype(EasyPay_ZijinDateActivity.this, channel_type);


            }
        });
        bank_suning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second bank item sends a list request tagged with the page title string.
                RequestSender.getList(EasyPay_ZijinDateActivity.this, "汇付账户");

            }
        });

        tvTitle.setText("汇付账户");
        // The prefix and the title are the same text, so PAGENAME becomes "汇付账户汇付账户".
        PAGENAME = "汇付账户" + tvTitle.getText().toString();



            // setname gives each row a label and hides its arrow, which makes the row
            // display-only; DataTask3 fills in the values later.
            yst_xingming = findViewById(R.id.chang_yst_xingming);
            setname(yst_xingming, "真实姓名");

            yst_zhengjian = findViewById(R.id.chang_yst_zhengjian);
            setname(yst_zhengjian, "证件类型");

            yst_haoma = findViewById(R.id.chang_yst_haoma);
            setname(yst_haoma, "身份证号");

            qiye_mingcheng = findViewById(R.id.chang_yst_qiye_mingcheng);
            setname(qiye_mingcheng, "企业名称");

            qiye_dianhua = findViewById(R.id.chang_yst_qiye_dianhua);
            setname(qiye_dianhua, "统一社会信用代码");

            qiye_dizhi = findViewById(R.id.chang_yst_qiye_dizhi);
            setname(qiye_dizhi, "企业地址");

            qiye_shouji = findViewById(R.id.chang_yst_shouji_haoma);
            setname(qiye_shouji, "法人手机号码");


            // This row gets no label of its own here; its label comes from the setname calls
            // further down.
            faren_xingming = findViewById(R.id.chang_yst_faren_xingming);

            faren_zhengjian = findViewById(R.id.chang_yst_faren_zhengjian);
            setname(faren_zhengjian, "法人证件类型");


            zhengjian_haoma = findViewById(R.id.chang_yst_zhengjian_haoma);
            setname(zhengjian_haoma, "法人身份证号");

            // These calls overwrite the earlier labels on the same rows, so the company rows read
            // "经营者..." until DataTask3 relabels them by apply_type.
            setname(faren_xingming, "法人真实姓名");

            setname(zhengjian_haoma, "经营者身份证号");

            setname(faren_xingming, "经营者真实姓名");




        // setname is never called on the phone row, so it keeps its arrow and stays a visible tap
        // target.
        yst_phone = findViewById(R.id.chang_yst_phone);




        View view_yst_psd = findViewById(R.id.chang_yst_psd);
        TextView tv_item_text_psd = view_yst_psd.findViewById(R.id.tv_item_text);
        yst_psd_value = view_yst_psd.findViewById(R.id.tv_code_text);
        tv_item_text_psd.setText("支付密码");
        // Initial prompt; DataTask3 changes it to "去设置" when the account has no password.
        yst_psd_value.setText("去修改");


        View view_bankcard = findViewById(R.id.chang_yst_bankcard);
        TextView tv_item_text_bankcard = view_bankcard.findViewById(R.id.tv_item_text);
        yst_bankcard_value = view_bankcard.findViewById(R.id.tv_code_text);
        tv_item_text_bankcard.setText("银行卡");
        view_bankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same threshold as in DataTask3: a card number longer than 6 characters counts as
                // bound and opens card management; anything else, including null, opens binding.
                if (bankaccount != null && bankaccount.length() > 6) {
                    // Card management gets the account name, full card number and bank name cached
                    // by DataTask3, with "from" set to "suning".
                    Intent it = new Intent(EasyPay_ZijinDateActivity.this, ShuangqianBankmanageFragment.class);
                    it.putExtra("from", "suning");
                    it.putExtra("name", accountname);
                    it.putExtra("cardNo", bankaccount);
                    it.putExtra("cardname", bankname);
                    startActivity(it);
                } else {
                    Intent it = new Intent(EasyPay_ZijinDateActivity.this, HuifuBindBankFragment.class);
                    startActivity(it);
                }


            }
        });

        view_yst_psd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(EasyPay_ZijinDateActivity.this, HuifuSetpsdFragment2.class);
                // set_typ is null until DataTask3 has read has_password.
                intent.putExtra("set_type", set_typ);
                startActivity(intent);

            }
        });





        TextView tv_item_text_phone = yst_phone.findViewById(R.id.tv_item_text);
        yst_phone_value = yst_phone.findViewById(R.id.tv_code_text);
        yst_phone_next = yst_phone.findViewById(R.id.iv_item_go);
        tv_item_text_phone.setText("手机号码");

        yst_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EasyPay_ZijinDateActivity.this, ChangeYSTPhoneFragment.class));
            }
        });


    }


    /**
     * Sets a row's left label and hides its arrow icon. Repeated calls on the same row replace the
     * label, so the last call wins.
     */
    private void setname(View view,String value){
        TextView tv_item_text = view.findViewById(R.id.tv_item_text);
        tv_item_text.setText(value);
        ((ImageView) view.findViewById(R.id.iv_item_go)).setVisibility(View.GONE);
    }
    /**
     * Writes the right-hand value text of a row as given, so a null value reaches setText
     * unchanged.
     */
    private void setvalue(View view,String value){
        TextView tv_item_text = view.findViewById(R.id.tv_code_text);
        tv_item_text.setText(value);


    }

    /**
     * The empty-string prefix turns a null value into the literal text "null" instead of blank.
     */
    private void setvalue2(View view,String value){
        TextView tv_item_text = view.findViewById(R.id.tv_code_text);
        tv_item_text.setText(""+value);

    }

    /**
     * Posts an empty parameter map to the signContract endpoint under the tag "SIGNCONTRACT".
     */
    protected void http() {

        HashMap pairs = new HashMap<>();
        String dizhi = "https://reseller-api.market.example/m1/Userbank/signContract";

        NetVisitor.MyNetCall2 myNetCall2 = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                // Uses getAsString, so code matches whether the server sends 1 or "1". Any other
                // code, or a null data member, does nothing, and failed ignores errors.
                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1") && !jsonObject.get("data").isJsonNull()) {

                    JsonObject bodyj = RequestSender.decodeJsonStr(jsonObject.get("data").toString());

                    // The URL is copied only when it is not a JSON object; otherwise the URL from
                    // an earlier call stays in the static field.
                    if (bodyj.has("url") && !bodyj.get("url").isJsonObject()) {
                        MoreMoreWebViewFragment.URL = bodyj.get("url").getAsString();
                    }
                    // Concatenation turns a missing data member (Gson get returns null) into the
                    // string "null" before decoding.
                    MoreMoreWebViewFragment.postData = RequestSender.decodeRespAsBundle("" + bodyj.get("data"));

                    // All three static fields are set before the activity is started.
                    MoreMoreWebViewFragment.comefrome = "Signcontract";
                    //跳转到webview
                    Intent it = new Intent(EasyPay_ZijinDateActivity.this, MoreMoreActivity.class);
                    startActivity(it);
                }
            }

            @Override
            public void failed(IOException e) {

            }
        };

        NetVisitor.getInstance2(pairs, this, getApplication(), dizhi, "SIGNCONTRACT", myNetCall2);
    }

    /**
     * Clears hf_type first, so a failed request or missing bank_data leaves it null rather than
     * holding the previous account's type.
     */
    private void DataTask3() {

        PublicResources.hf_type = null;
        showLoadingDialog();
        HashMap pairs = new HashMap<>();
        NetVisitor.getInstance2(pairs, this, getApplication(), "https://api.platform.example/v8/user/getUserBankInfo", "USERINFO", new NetVisitor.MyNetCall2() {
            JsonObject uinfo = null;

            @Override
            public void success(JsonObject derul) throws IOException {
                // The dialog is dismissed before parsing, so the early return below cannot leave
                // it on screen.
                dismissLoadingDialog();

                if (derul != null) {
                    // Uses toString on the raw element, so only a numeric 1 matches; a string "1"
                    // would print with quotes and fail. This differs from http, which accepts
                    // both.
                    if (derul.get("code").toString().equals("1") && !derul.get("data").isJsonNull()) {
                        // The refresh flag is cleared before bank_data is checked, so an account
                        // without bank_data also stops onResume from refetching.
                        PublicResources.CHANG_YST = false;

                        JsonObject json = RequestSender.decodeJsonStr(derul.get("data").toString());
                        JsonObject hfData = RequestSender.decodeJsonStr(json.get("bank_hf_data").toString());
                        // If bank_data is not an object, the method returns with all views and
                        // cached fields unchanged, and user_type keeps its default.
                        if (!hfData.get("bank_data").isJsonObject()) {
                            return;
                        }

                        // From here on, json points at bank_data, so every later field is read
                        // from that object and not from the outer data.
                        json = RequestSender.decodeJsonStr(hfData.get("bank_data").toString());
                        user_type = RequestSender.getField(hfData, "apply_type");

                        PublicResources.hf_type = user_type;
                        //判断是企业户还是个人户
                        if (user_type != null && user_type.equals("HF_PERSON")) {
                            ll_view1.setVisibility(View.VISIBLE);
                            ll_view2.setVisibility(View.GONE);
                            setvalue(yst_xingming, RequestSender.getField(json, "name"));
                            setvalue2(yst_haoma, RequestSender.getField(json, "id_no"));

                        } else {
                            ll_view2.setVisibility(View.VISIBLE);
                            ll_view1.setVisibility(View.GONE);

                            // HF_SELF_COMPANY gets the operator labels; every other company type
                            // gets the legal-representative labels.
                            if (user_type != null && user_type.equals("HF_SELF_COMPANY")) {
                                setname(zhengjian_haoma, "经营者身份证号");
                                setname(faren_xingming, "经营者真实姓名");
                            } else {
                                setname(zhengjian_haoma, "法人身份证号");
                                setname(faren_xingming, "法人真实姓名");
                            }
                            setvalue2(zhengjian_haoma, RequestSender.getField(json, "id_no"));
                            setvalue(faren_xingming, RequestSender.getField(json, "name"));
                            setvalue(qiye_dizhi, RequestSender.getField(json, "address"));
                            setvalue(qiye_mingcheng, RequestSender.getField(json, "merchant_name"));
                            setvalue(qiye_dianhua, RequestSender.getField(json, "businesslicenseno"));
                        }


                        accountname = RequestSender.getField(json, "name");
                        bankname = RequestSender.getField(json, "bank");
                        bankaccount = RequestSender.getField(json, "card_no");
                        bank_card_name = RequestSender.getField(json, "bank_card_name");


                        String has_password = RequestSender.getField(json, "has_password");

                        // "1" means a password exists and the row offers a reset; any other value
                        // sets type SET and shows the setup prompt.
                        if (has_password.equals("1")) {
                            set_typ = "RESET";
                            setvalue(yst_psd_value, "去修改");

                        } else {
                            set_typ = "SET";
                            setvalue(yst_psd_value, "去设置");
                        }

                        // Example: card_no "6222021234567890" (16 chars) with bank_card_name "B"
                        // shows "B(7890)". A number of 6 or fewer characters shows the bind prompt
                        // instead.
                        if (bankaccount.length() > 6) {
                            yst_bankcard_value.setText(bank_card_name + "(" + bankaccount.substring(bankaccount.length() - 4, bankaccount.length()) + ")");

                        } else {
                            yst_bankcard_value.setText("去绑定");
                        }
                        String phone = RequestSender.getField(json, "mobilephone");
                        // The full unmasked number goes to PublicResources before masking.
                        PublicResources.hf_mobile = phone;
                        // Example: "13812345678" displays as "138****5678". A number of 6 or fewer
                        // characters leaves the row text unchanged.
                        if (phone.length() > 6) {
                            String phonestar = phone.substring(0, 3);
                            yst_phone_value.setText(phonestar + "****" + phone.substring(phone.length() - 4, phone.length()));
                        }

                    }

                }
            }

            @Override
            public void failed(IOException e) {
                // On failure only the dialog closes. CHANG_YST stays as it was, so if it was set,
                // the next onResume tries again.
                dismissLoadingDialog();
            }

        });
    }
}
