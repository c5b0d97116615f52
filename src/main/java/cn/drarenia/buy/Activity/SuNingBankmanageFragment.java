/*
 * Shows the user's bound bank card, with a button to a change-card screen. onCreate reads the card
 * fields from the launching intent, and initView shows them straight away. Every onResume then
 * calls DataTask3, which fetches the card info. It overwrites name, cardname, cardNo and the
 * shared PublicResources.rb_mobile, then refreshes the views. The change button passes whatever
 * values are current at tap time to ChangebankcardFragment.
 */
package cn.drarenia.buy.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class SuNingBankmanageFragment extends BaseActivity2 {

    private int width;

    public static final String TAG = "AddBankCardFragment";
    Button nextBtn;
    private Handler handler ;
    private EditText valiCodeEt ;
    private String strContent;
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    private EditText et;
    private Button btnVerifyCode;
    private TextView bank_name, bank_unbind, myname, myphone;
    private TextView card_no;
    private String recharge;
    private String withdraw;
    private TextView set_recharge;
    private LinearLayout set_withdraw;
    private LinearLayout bankinfo;
    private LinearLayout ll_all;
    private String logo = "";
    private String name;
    private String cardname;
    private String bank2;
    private String color = "";
    private String bankcode;
    private TextView bankNum;
    private Button bankbutton;
    private String bankid;
    private String bankName;
    private String cardNo;
    private String bid;
    private ImageView bank_logo;
    /**
     * Holds the most recently created instance; onDestroy clears it while it still points here.
     */
    public static SuNingBankmanageFragment ActivityA;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bank_manage_chang);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f) .init();
        // Starting values from the launching intent; DataTask3 replaces them once its request
        // succeeds.
        name = getIntent().getStringExtra("name");
        logo = getIntent().getStringExtra("logo");
        cardNo = getIntent().getStringExtra("cardNo");
        cardname =  getIntent().getStringExtra("cardname");
        ActivityA =this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels ;
        recharge =  getIntent().getStringExtra("recha");
        withdraw = getIntent().getStringExtra("withd");
        bid=getIntent().getStringExtra("bid");
        initView();
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only when it still points to this instance, so a newer
        // instance that set it is kept.
        super.onDestroy();
        if (ActivityA == this) {
            ActivityA = null;
        }
    }

    //获取银行卡信息
    private void DataTask3() {
        // Sends an empty parameter map. The loading dialog is hidden in both the success and the
        // failed callback.
        showLoadingDialog();
        Map<String, String> paramsmap =new HashMap<String, String>();
        NetVisitor.getInstance2(paramsmap,SuNingBankmanageFragment.this, SuNingBankmanageFragment.this.getApplication(),"https://api.example/v8/user/getUserBankInfo", "USERINFO", new NetVisitor.MyNetCall2() {
            private JsonObject uinfo;
            //网络访问完成回调
            @Override
            public void success(JsonObject jsonResult) throws IOException {
                dismissLoadingDialog();
                if (jsonResult != null){
                    // Compares the JSON text of code, so a numeric 1 matches, while a JSON string
                    // "1" renders with quotes and does not.
                    if(jsonResult.get("code").toString().equals("1")) {
                        // A null data value skips the update, and the views keep the values from
                        // the intent.
                        if (!jsonResult.get("data").isJsonNull()) {
                            // Unwraps three levels, data to bank_rb_data to bank_data, and
                            // re-parses each level from its text with decodeJsonStr.
                            uinfo = RequestSender.decodeJsonStr(RequestSender.decodeJsonStr(RequestSender.decodeJsonStr(jsonResult.get("data").toString()).get("bank_rb_data").toString()).get("bank_data").toString());
                            name = RequestSender.getField(uinfo, "accountname");
                            cardname =RequestSender.getField(uinfo, "bank");
                            cardNo =RequestSender.getField(uinfo, "bankaccount");
                            // Stored in the shared static field, so initView on a later visit can
                            // show it before this request returns.
                            PublicResources.rb_mobile=RequestSender.getField(uinfo, "mobilephone");
                            bank_name.setText(""+cardname);
                            myname.setText(name);
                            if(PublicResources.rb_mobile.length()>6){
                            // 12345678901 is shown as 123****8901. Six or fewer characters leave
                            // myphone as it was.
                            myphone.setText(PublicResources.rb_mobile.substring(0, 3)+"****"+PublicResources.rb_mobile.substring(PublicResources.rb_mobile.length()-4, PublicResources.rb_mobile.length()));
                        } if(cardNo != null && cardNo.length()>6){card_no.setText(""+cardNo.substring(cardNo.length()-4,cardNo.length()));}
                        }
                    }
                }
            }
            //网络访问失败回调
            @Override
            public void failed(IOException e) { dismissLoadingDialog(); }
        });
    }

    /**
     * Binds the views, offsets the header by PublicResources.TOPH and loads the logo. It then
     * fills the card views with the intent values before any request has been made.
     */
    private void initView() {
        View head=this.findViewById(R.id.invest_project_head);
        LinearLayout ll_head=head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) ll_head.getLayoutParams();
        layoutParams.setMargins(0,PublicResources.TOPH,0,0);
        LinearLayout back=head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_head_title=head.findViewById(R.id.tv_head_title);
        tv_head_title.setText("银行卡管理");
        PAGENAME = tv_head_title.getText().toString();
        bank_logo = findViewById(R.id.iv_bank_logo);
        bank_name =   findViewById(R.id.tv_bank_name);
        myname =  findViewById(R.id.tv_name);
        myphone = findViewById(R.id.tv_phone) ;
        card_no =   findViewById(R.id.tv_bank_card_no2);
        if (logo != null && !this.isFinishing()) {
            DownImage.displayRoundImage4(logo, bank_logo, this, 0, R.drawable.yinglian);}

        bank_unbind = this.findViewById(R.id.tv_bank_unbind);
        bank_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends cardname under the key "name", along with the logo, cardNo and bid current
                // at tap time.
                Intent intent = new Intent(SuNingBankmanageFragment.this, ChangebankcardFragment.class);
                intent.putExtra("logo", logo);
                intent.putExtra("cardNo", cardNo);
                intent.putExtra("name", cardname);
                intent.putExtra("bid", bid);
                startActivity(intent);  }
        });
        bankinfo = this.findViewById(R.id.ll_bankinfo);
        ll_all = this.findViewById(R.id.ll_all);
        set_recharge = this.findViewById(R.id.set_recharge);
        set_withdraw =  this.findViewById(R.id.set_withdraw);
        bankinfo.setBackground(ContextCompat.getDrawable(this, R.drawable.bankcard_other));
        // String concatenation shows the text null when the cardname extra is missing.
        bank_name.setText("" + cardname);
        myname.setText(name);
        // Shown unmasked here. DataTask3 later replaces it with the masked form when the number is
        // longer than six characters.
        myphone.setText(PublicResources.rb_mobile);
        // The threshold here is above five, but DataTask3 needs above six. So a six-digit number
        // is shown from the intent, but a fetched six-digit number does not replace it.
        if (cardNo != null) {
            if (cardNo.length() > 5) {
                card_no.setText("" + cardNo.substring(cardNo.length() - 4, cardNo.length()));
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so coming back from ChangebankcardFragment shows the server's
        // current card.
        DataTask3();

    }
}
