/*
 * Shows a payment confirmation screen titled 确认支付. onCreate sets the layout, builds a dialog with
 * the full-screen style and tints the status bar, then initView offsets the header, wires the back
 * button and points the submit button at WithdrawFinishActivity. The submit tap only opens that
 * screen: it sends no request and leaves this activity on the back stack. The back button hides
 * the keyboard and closes the screen after a short delay.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarenia.buy.Activity.RealNameRegist.WithdrawFinishActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends BaseActivity2, which supplies PAGENAME and the loading-dialog helpers used below.
 */
public class WithdrawSureActivity extends BaseActivity2 {

	EditText withdrawAmount;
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
    private AlertDialog dialog;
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



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_withdraw_sure);// 设置界面显示
        // The dialog is built once in onCreate, so it exists before any handler could show it. The
        // Dialog_Fullscreen theme is fixed when the dialog is constructed.
        dialog = new AlertDialog.Builder(this,R.style.Dialog_Fullscreen).create();
        // Gives the status bar a white colour and lets ImmersionBar switch the status-bar icons to
        // dark so they stay visible on the white background.
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true,0.2f).init();
        initView();

    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated
     * fragment_withdraw_sure layout.
     */
    private void initView(){


        View view = findViewById(R.id.invest_project_head); // 获取头部栏
        LinearLayout topLayout = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) topLayout.getLayoutParams(); // 获取顶布局参数
        // The margins are changed on the existing params object in place. No requestLayout is
        // needed because this runs in onCreate, before the first layout pass. The header moves
        // down by PublicResources.TOPH.
        para1.setMargins(0,PublicResources.TOPH,0,0);
        LinearLayout back = view.findViewById(R.id.iv_head_back); //获取返回键
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first and delays finish by 200 ms, so the keyboard has closed
                // before the activity goes away.
                InputTools.HideKeyboard(withdrawAmount);//隐藏软键盘
                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() { // 延时跳转效果
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }
        });
        TextView title = view.findViewById(R.id.tv_head_title);
        title.setText("确认支付");

        // PAGENAME, inherited from BaseActivity2, is read back from the title so it always matches
        // the text shown, here 确认支付.
        PAGENAME = title.getText().toString();

        Button button = findViewById(R.id.btn_submit_withdraw);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the finish screen directly. This activity is not finished, so Back from
                // WithdrawFinishActivity returns here.
                Intent intent = new Intent(WithdrawSureActivity.this, WithdrawFinishActivity.class);
                startActivity(intent);
            }
        });

    }
    private void Withdrawhttp(String money,String card_id){

        withdrawNow.setClickable(false);
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        //传参
        map.put("money",money);
        map.put("card_id",card_id);
        String url = "https://api.mallapp.example/v6/bank/withdraw";
        NetVisitor.getInstance2(map, this, getApplication(), url, "WITHDRAW", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                withdrawNow.setClickable(true);
                dismissLoadingDialog();
                if (response != null) {
                    String code = response.get("code").getAsString();
                    if (code != null && code.toString().equals("1")) {
                        if (!(response.get("data").isJsonNull())) {
                              JsonObject data = RequestSender.decodeJsonStr(response.get("data").toString());
                            if (data.has("requrl") && !data.get("requrl").isJsonObject()) {
                                MoreMoreWebViewFragment.URL = data.get("requrl").getAsString();
                                MoreMoreWebViewFragment.postData = RequestSender.decodeRespAsBundle(data.get("data") + "");
                                MoreMoreWebViewFragment.comefrome = "WithdarwPage";
                                Intent intent = new Intent(WithdrawSureActivity.this,MoreMoreActivity.class);
                                startActivityForResult(intent,123);
                            }
                        }
                    }
                }

            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
                withdrawNow.setClickable(true);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onResume() {
        super.onResume();
    }



}
