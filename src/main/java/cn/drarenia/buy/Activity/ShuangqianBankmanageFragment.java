/*
 * Shows the user's bound bank card and lets them unbind it after entering a six-digit payment
 * password. Every onResume calls getbank, which posts a bank-list request and reads the first card
 * in the response. It fills the name, masked card number and masked phone views, and updates
 * cardNo, which later steps reuse. Tapping tv_bank_unbind2 runs showpay, whose dialog collects the
 * code and passes it with cardNo to unbingbank. Tapping tv_bank_unbind instead opens
 * ChangBindBankFragment with the current card fields. The dialog is built once in onCreate and
 * reused on every showpay call.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.view.PhoneCodeSms2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShuangqianBankmanageFragment extends BaseActivity2 {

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
    private TextView bank_name,bank_name2, bank_unbind, myname, myphone;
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
    private String yst_mobile;
    private String bid;
    private ImageView bank_logo;
    public static ShuangqianBankmanageFragment ActivityA;
    /**
     * Built once in onCreate with a full-screen style. showpay shows it and refills its content,
     * and onDestroy dismisses it.
     */
    private AlertDialog dialog;
    /**
     * Code input taken from the dialog layout. It is assigned in showpay, so it stays null until
     * the dialog has been opened once; unbingbank and its failure path depend on it.
     */
    private PhoneCodeSms2 pc_1;
    private TextView tv_err;
    private LinearLayout ll_phone;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bank_manage_shuang);
        ImmersionBar.with(this).statusBarColor(R.color.white) .autoStatusBarDarkModeEnable(true, 0.2f) .init();
        // These starting values come from the launching intent. getbank overwrites name, cardname
        // and cardNo once the server answers.
        name = getIntent().getStringExtra("name");
        logo = getIntent().getStringExtra("logo");
        cardNo = getIntent().getStringExtra("cardNo");
        cardname =  getIntent().getStringExtra("cardname");
        // Holds the most recently created instance; onDestroy clears it while it still points here.
        ActivityA =this;
        dialog = new AlertDialog.Builder(ShuangqianBankmanageFragment.this,R.style.Dialog_Fullscreen).create();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels ;
        recharge =  getIntent().getStringExtra("recha");
        withdraw = getIntent().getStringExtra("withd");
        bid=getIntent().getStringExtra("bid");
        // Runs after the extras are read because initView uses logo to load the bank image.
        initView();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to the
        // activity as it is destroyed.
        dialog.dismiss();
        if (ActivityA == this) {
            ActivityA = null;
        }
        super.onDestroy();
    }


    /**
     * Fetches the card list and copies its first entry into fields and views. It is called from
     * every onResume, so the screen refreshes when the user comes back from the change-card
     * screen. The loading dialog is hidden on both the success and the error path.
     */
    private void getbank() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<String, String>() ;
        Map<String, String> paramsmap = NetVisitor.getmap_java(params,this);
        RetrofitHelper.getInstance_java("https://appapi-j.example").requestbanklist_post_map(paramsmap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    private JsonArray array;
                    @Override
                    public void onNext(JsonObject value) {
                        Log.i(TAG, "onNext  value=step/one  " + value);
                        dismissLoadingDialog();
                        // A null result or a code other than "1" skips every view update. When the
                        // check passes, the card array is read from the raw response's data, not
                        // from jj.
                        JsonObject jj=NetVisitor.Response3(value ,ShuangqianBankmanageFragment.this,"PRODUCT/DETAIL");
                        // Runs for every response that reaches onNext, including ones that fail
                        // the code check below.
                        RequestSender.check_baseword(ShuangqianBankmanageFragment.this,"HF", "RESELLERAPP","/api/v1/baseword/recharge","HF_RECHARGE");

                        if(jj!=null){
                            if (jj.get("code").getAsString().equals("1")){  //状态码
                                String data2 = value.get("data").toString();
                                try {
                                    JSONArray jsonArr=new JSONArray(data2);
                                    // Only index 0 is used. An empty array makes getJSONObject
                                    // throw; the catch below swallows it, and the views keep the
                                    // values set from the intent.
                                    JSONObject object=jsonArr.getJSONObject(0);
                                    String ifdefault = RequestSender.getField3(object,"isRechargeDefault");
                                    name = RequestSender.getField3(object, "bankName");
                                    cardname = RequestSender.getField3(object, "bank");
                                    myname.setText(RequestSender.getField3(object, "bankName"));
                                    bank_name.setText(RequestSender.getField3(object, "bankName"));
                                    cardNo =RequestSender.getField3(object, "cardNo");
                                    yst_mobile =RequestSender.getField3(object, "phone");
                                    // For a 16-digit number such as 6222000011112222, bank_name2
                                    // shows ****2222. A number of six or fewer characters leaves
                                    // bank_name2 unchanged.
                                    if (cardNo.length()>6){
                                        bank_name2.setText("****"+cardNo.substring(cardNo.length()-4));
                                    }

                                    // An isRechargeDefault of "0" hides the phone row; any other
                                    // value shows it.
                                    if(ifdefault.equals("0")){
                                        ll_phone.setVisibility(View.GONE);
                                    }else {
                                        ll_phone.setVisibility(View.VISIBLE);
                                    }
                                    // The first three and last four digits stay visible, so
                                    // 12345678901 is shown as 123****8901. Numbers of six or fewer
                                    // characters leave myphone unchanged.
                                    if (yst_mobile.length()>6) {
                                        myphone.setText(yst_mobile.substring(0, 3)+"****"+yst_mobile.substring(yst_mobile.length()-4, yst_mobile.length()));
                                    }
                                    // card_no uses a length above five, while bank_name2 needs
                                    // above six. So a six-digit number fills card_no with its last
                                    // four digits but leaves bank_name2 unchanged.
                                    if (cardNo != null) {
                                        if (cardNo.length() > 5) {
                                            card_no.setText("" + cardNo.substring(cardNo.length() - 4, cardNo.length()));

                                        }
                                    }

                                }  catch (Exception ex) {
                                    // Any parsing or field error is printed, and the view updates
                                    // after the failing line are skipped.
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Binds the views, pushes the header down by PublicResources.TOPH and loads the logo from the
     * intent. It also wires two buttons: one opens the password dialog, the other opens the
     * change-card screen.
     */
    private void initView() {
        View head=this.findViewById(R.id.invest_project_head);
        LinearLayout ll_head=head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) ll_head.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH,0,0);
        LinearLayout back=head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_head_title=head.findViewById(R.id.tv_head_title);
        tv_head_title.setText("银行卡");
        PAGENAME = "银行卡管理" ;
        bank_logo = findViewById(R.id.iv_bank_logo);
        bank_name =   findViewById(R.id.tv_bank_name);
        bank_name2=findViewById(R.id.bank_name);
        myname =  findViewById(R.id.tv_name);
        myphone = findViewById(R.id.tv_phone) ;
        card_no =   findViewById(R.id.tv_bank_card_no2);
        ll_phone=findViewById(R.id.ll_phone);
        // Skipped while finishing because the image loader is given this activity as its context.
        if (logo != null && !this.isFinishing()) {
            DownImage.displayRoundImage4(logo, bank_logo, this, 0, R.drawable.yinglian);
        }
        bank_unbind = this.findViewById(R.id.tv_bank_unbind);
        TextView tv_bank_unbind2=this.findViewById(R.id.tv_bank_unbind2);
        tv_bank_unbind2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showpay();
            }
        });


        bank_unbind.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
             // Passes the values current at tap time, which are getbank's results once it has
             // completed. cardname is sent under the key "name".
             Intent intent = new Intent(ShuangqianBankmanageFragment.this, ChangBindBankFragment.class);
             intent.putExtra("logo", logo);
             intent.putExtra("cardNo", cardNo);
             intent.putExtra("name", cardname);
             intent.putExtra("bid", bid);
             startActivity(intent);
           }
       });
         bankinfo = this.findViewById(R.id.ll_bankinfo);
         ll_all = this.findViewById(R.id.ll_all);
         set_recharge = this.findViewById(R.id.set_recharge);
         set_withdraw =  this.findViewById(R.id.set_withdraw);
         bankinfo.setBackground(ContextCompat.getDrawable(this, R.drawable.bankcard_other));
    }


    private void showpay() {
        // Returns early because a dialog cannot be shown on a finishing activity.
        if (this.isFinishing()) {
            return;
        }

        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Set after show(), on every open, so the listeners below bind to views in this freshly
        // set content.
        window.setContentView(R.layout.alertdialog_pay);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        // Clearing this flag lets the soft keyboard open for the code input inside the dialog. The
        // showSoftInput call at the end relies on it.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        LinearLayout iv_qux =  window.findViewById(R.id.iv_qux);
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });

        pc_1 = window.findViewById(R.id.pc_date);
        tv_err=window.findViewById(R.id.tv_err);
        pc_1.setOnInputListener(new PhoneCodeSms2.OnInputListener() {
            @Override
            public void onSuccess(String code) {
                // Only a full six-character code sends the request. The card sent is the current
                // cardNo, taken from the intent or the latest getbank.
                if (code.length() == 6) {
                    unbingbank(cardNo,code);
                }

            }

            @Override
            public void onInput() {
                // Clears the earlier result message as soon as the user types again.
                tv_err.setText("");
            }


        });
        pc_1.showSoftInput();
    }

    /**
     * Posts oldBankNo and paypwd, passed through NetVisitor.getmap_java. The result is written to
     * the dialog's tv_err and the retry path clears pc_1, so this must only run after showpay has
     * bound both.
     */
    private void unbingbank(String bankcard,String payPwd) {
        showLoadingDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("oldBankNo", bankcard) ;
        params.put("paypwd", payPwd) ;
        Map<String, String> paramsmap = NetVisitor.getmap_java(params,this);
        RetrofitHelper.getInstance_java("https://appapi-j.example").requesthfbankunbind_post_map(paramsmap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    private JsonArray array;
                    @Override
                    public void onNext(JsonObject value) {
                        dismissLoadingDialog();
                        JsonObject jj=NetVisitor.Response3(value ,ShuangqianBankmanageFragment.this,"PRODUCT/DETAIL");
                        Log.i(TAG, "onNext  value=step/one  " + jj);
                        // The flag is set for every response that reaches onNext, before its code
                        // is checked, so a failed unbind sets it too.
                        PublicResources.CHANG_YST = true;
                        if (jj!=null && jj.get("code").getAsString().equals("1")){
                            tv_err.setText("解绑成功");
                            // On success the message stays visible for 300 ms before the activity
                            // finishes.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    finish();
                                }
                            }, 300);

                        }else {
                            tv_err.setText("解绑失败");
                            // On failure the dialog stays open, and after 1000 ms the entered code
                            // is cleared so the user can type it again.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    pc_1.getClearCode();
                                }
                            }, 1000);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error only hides the loading dialog; tv_err and the entered
                        // code are left as they are.
                        dismissLoadingDialog();
                    }
                });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume so the card shown matches the server after any change made on
        // another screen.
        getbank();

    }
}
