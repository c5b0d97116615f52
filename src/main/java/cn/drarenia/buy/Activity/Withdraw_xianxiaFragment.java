/*
 * Lets the user settle the balance of the YST wallet as an offline transfer. onCreate records
 * itself in the static activitya, seeds usable from the money extra and builds the header and
 * buttons. Each onResume reloads the user center through DataTask2, which writes the wallet's
 * usable money and open flag into PublicResources and overwrites usable and its label. The submit
 * button opens a confirmation dialog that shows usable. Confirming posts that amount through
 * Withdrawhttp, and an accepted reply switches the same dialog to a waiting view whose button sets
 * PublicResources.CHANG_MONRY2 and closes the screen.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Despite its name this is an Activity built on BaseActivity2, which provides PAGENAME and the
 * loading-dialog helpers.
 */
public class Withdraw_xianxiaFragment extends BaseActivity2 {

    private LinearLayout clear;
	Button withdrawNow;
	WebView withdrawWV;
    LinearLayout recogonizingLL;
    LinearLayout withdrawLL;
    View addBankCard;
    View addBankCard2;
    private String bankName;
    private String cardNo;
    private String bank2;
    private LinearLayout canuse_pass;
    private ListView mListView;
    private int page = 1;
    private String logo_url = "";
    private String bid;
    private String selectedBankNo;

    private LinearLayout ll_sxf;
    private TextView shouxf;
    private LinearLayout ll_zhanyong;
    private TextView canuse;
    private LinearLayout withdraw_canuse;
    private View view_sxf;
    private int warn;
    /**
     * The one amount used by the label, the confirmation dialog, the bank screen and the submit
     * request. The intent extra gives its first value, and DataTask2 replaces it after each
     * resume.
     */
    private String usable;
    private String usename;
    private TextView bankname;
    private TextView tv_bank;
    /**
     * A single dialog instance serves both the confirmation view and the waiting view; each show
     * replaces its window content.
     */
    private AlertDialog dialog;
    private TextView tv_tishi;
    private ImageView bankicon;
    private TextView tv_freeuse;
    String is_free_quota="0";
    private Double withdraw_quota = 0.0;//免手续费提现额度
    private Double date2;
    private SharedPreferences.Editor edit;
    /**
     * Set to the most recently created instance in onCreate; onDestroy clears it while it still
     * points to that instance.
     */
    public static  Withdraw_xianxiaFragment activitya;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_withdraw_xianxia);// 设置界面显示
        dialog = new AlertDialog.Builder(this,R.style.Dialog_Fullscreen).create();
        activitya = this;
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true,0.2f).init();
        // This may be null. initView shows it only when non-null, and DataTask2 overwrites it on
        // resume.
        usable = getIntent().getStringExtra("money");

        initView();
        RequestSender.check_baseword(this,"OL","RESELLERAPP","/api/v1/baseword/withdraw","YST_OL");
    }

    private void initView(){


        View view = findViewById(R.id.invest_project_head); // 获取头部栏
        LinearLayout topLayout = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) topLayout.getLayoutParams(); // 获取顶布局参数
        // Moves the header down by PublicResources.TOPH. Editing the params in place is enough
        // because this runs before the first layout pass.
        para1.setMargins(0,PublicResources.TOPH,0,0);
        LinearLayout back = view.findViewById(R.id.iv_head_back); //获取返回键
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, then finishes 100 ms later so the keyboard is gone first.
                InputTools.HideKeyboard(withdrawNow);//隐藏软键盘
                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() { // 延时跳转效果
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);
            }
        });
        TextView title = view.findViewById(R.id.tv_head_title);
        title.setText("余额结清");
        // PAGENAME becomes 通联余额结清: the fixed prefix plus the title set just above.
        PAGENAME = "通联"+title.getText().toString();
        Button explain = findViewById(R.id.btn_choose);
        explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        canuse = findViewById(R.id.tv_canuse);

        if(usable!=null){
            canuse.setText(usable+"元");
        }
        tv_bank = findViewById(R.id.tv_bank);
        withdrawNow = findViewById(R.id.btn_submit_withdraw);
        // typeOnclick is a field initializer, so it already exists when onCreate calls initView.
        // One listener serves all three views and dispatches by view id.
        tv_bank.setOnClickListener(typeOnclick);
        withdrawNow.setOnClickListener(typeOnclick);
        // The submit button is hidden only when the shared flag is exactly "0"; any other string
        // shows it. This check runs once in initView, so a later change to the flag does not
        // re-toggle the button until the activity is recreated.
        if(PublicResources.wallet_hf_is_open.equals("0")){
            withdrawNow.setVisibility(View.GONE);
        }else {
            withdrawNow.setVisibility(View.VISIBLE);
        }

        TextView wit_explain = findViewById(R.id.wit_explain);
        wit_explain.setOnClickListener(typeOnclick);

    }
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String id;
        private String rechargeAmountStr;
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.btn_submit_withdraw:
                    // Opens the confirmation first; nothing is sent until its confirm button is
                    // tapped.
                    showUpdateDialog2();
                    InputTools.HideKeyboard(withdrawNow);
                    break;

                case R.id.tv_bank:
                    Intent intent4 = new Intent(Withdraw_xianxiaFragment.this, Settle_bankActivity.class);
                    // Passes the current usable. After a resume this is the value DataTask2
                    // fetched, not the launch extra.
                    intent4.putExtra("amount",usable);
                    startActivity(intent4);
                    InputTools.HideKeyboard(withdrawNow);
                    break;
                case R.id.wit_explain:
                    InputTools.HideKeyboard(withdrawNow);
                    break;


            }
        }

    };

    /**
     * Builds the confirmation UI on the shared dialog and sets it so Back cannot dismiss it.
     */
    private void showUpdateDialog2(){
        // show() comes before setContentView because AlertDialog installs its own content when it
        // is first shown, and that would otherwise replace the custom layout.
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_settle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        // Spans the full width at the top of the screen, with its height wrapped to the content.
        window.setGravity(Gravity.TOP);
        TextView price = window.findViewById(R.id.tv_shop_price);
        price.setText(usable+"元");
        LinearLayout root = window.findViewById(R.id.rl_root);
        RelativeLayout second = window.findViewById(R.id.rl_second);
        // The empty listener makes rl_second clickable, so it consumes its own taps instead of
        // letting them fall through to a parent's handler such as root's cancel.
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        TextView cancel = window.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button know = window.findViewById(R.id.btn_know);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the amount shown in the dialog, then closes the dialog. The reply later
                // reopens this same dialog with the waiting layout.
                Withdrawhttp(usable);
                dialog.cancel();
            }
        });
    }

    /**
     * Reloads the user center. Only the wallet.wallet_yst branch is applied: its usable_money and
     * is_open go into PublicResources, usable follows usable_money, and the label is rewritten. If
     * wallet is missing or is not an object, or wallet_yst is absent, usable keeps its earlier
     * value.
     */
    private void DataTask2(){

        Map<String, String> map = new HashMap<>();

        String url =  "https://api.mallapp.example/v6/user/getUserCenter";
        NetVisitor.getInstance2(map, this, getApplication(),url, "CENTER", new NetVisitor.MyNetCall2() {

            private long vipDeadline;
            private String user_role;

            @Override
            public void success(JsonObject response) throws IOException {
                if (response != null) {
                    String code = response.get("code").getAsString();
                    // Only code "1" is handled; any other code leaves the screen unchanged.
                    if (code != null && code.toString().equals("1")) {
                        JsonObject data = RequestSender.decodeJsonStr(response.get("data").toString());
                        JsonObject bank_info = RequestSender.decodeJsonStr(data.get("bank_info").toString());

                        if(data.has("wallet") && data.get("wallet").isJsonObject()) {
                            JsonObject wallet = RequestSender.decodeJsonStr(data.get("wallet").toString());
                            if (wallet.has("wallet_yst")) {
                                JsonObject hfwallets = RequestSender.decodeJsonStr(wallet.get("wallet_yst").toString());
                                String wallet_yst_usable_money = RequestSender.getField(hfwallets, "usable_money");
                                PublicResources.wallet_yst_usable_money = wallet_yst_usable_money;
                                String wallet_yst_is_open = RequestSender.getField(hfwallets, "is_open");
                                PublicResources.wallet_yst_is_open = wallet_yst_is_open;
                                usable = PublicResources.wallet_yst_usable_money;

                                canuse.setText(PublicResources.wallet_yst_usable_money+"元");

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
     * Submits an offline transfer of the given amount on the YST channel. The loading dialog stays
     * up until the reply or the failure callback dismisses it.
     */
    private void Withdrawhttp(String money){

        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        //传参
        map.put("amount",money);
        map.put("channelType","YST");
        String url = "https://wallet-api.mallapp.example/api/v1/withdraw/offline/submitTransferToHFAccount";
        NetVisitor.getInstance_Javajson2(map, this, getApplication(), url, "BANK", new NetVisitor.MyNetCall2() {

            private String bankName;

            @Override
            public void success(JsonObject response) throws IOException {
                dismissLoadingDialog();
                        // This evaluates as (data not null && code "1") || code "90001". For
                        // example, code "90001" with null data still shows the waiting dialog,
                        // while code "1" with null data does not. Any other code only dismisses
                        // the loading dialog.
                        if (!(response.get("data").isJsonNull()) && response.get("code").getAsString().equals("1") || response.get("code").getAsString().equals("90001") ) {

                            showDialog();

                        }
                    }
            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate and each return from
        // Settle_bankActivity, so the balance is fetched again each time the screen is shown.
        DataTask2();
    }

    private void getInfo() {
        Map<String, String> map = new HashMap<>();
        //传参
        map.put("wallet_type", "YST");
        String url = "https://api.mallapp.example/v7/bank/getWithdrawInfo";
        NetVisitor.getInstance2(map, this, getApplication(), url,  url,new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject json) throws IOException {
                dismissLoadingDialog();
                if(json==null){
                    return;
                }
                String code = json.get("code").toString();
                if (code != null && code.toString().equals("1")) {
                    if(!json.get("data").isJsonNull()) {
                        JsonObject data = RequestSender.decodeJsonStr(json.get("data").toString());
                        if (data.has("config")) {
                            JsonObject config = RequestSender.decodeJsonStr(data.get("config").toString());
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
     * Switches the shared dialog to the waiting layout after an accepted submit. It returns early
     * when the activity is finishing, because a dialog cannot be shown on a window that is going
     * away.
     */
    private void showDialog(){
        if (isFinishing()) { return ; }
        if(dialog.isShowing()){
            // Cancels first in case the dialog is still up, so the show and the content swap start
            // from a hidden state.
            dialog.cancel();
        }
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_settle_wait);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        // Centered vertically, unlike the confirmation pinned to the top. Because
        // setCancelable(false) is set, Back won't close it; only the button below does.
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = window.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Button know = window.findViewById(R.id.btn_know);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared flag before leaving. finish only schedules destruction, so the
                // dialog is still attached and can be cancelled on the next line.
                PublicResources.CHANG_MONRY2 = true;
                finish();
                dialog.cancel();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares identity so that a newer instance which has already replaced activitya is not
        // cleared.
        if (activitya == this) {
            activitya = null;
        }
        if (!isDestroyed()){
            // 判断activity是否被销毁
            Glide.with(getApplicationContext()).pauseRequests();
        }

    }

}
