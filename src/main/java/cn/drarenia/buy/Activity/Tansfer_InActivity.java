/*
 * Shows the detail of one transfer-in order whose order number arrives as the "shopId" intent
 * extra. onCreate creates a reusable full-screen dialog and binds the views in initView. It then
 * calls queryRechargeDetail, which posts the number to the queryRechargeDetail endpoint. When the
 * response code is "1" and data is not JSON null, the callback sets the status icon and text,
 * amount, order number, time and way, and the payee and payer account rows. Three copy icons put
 * the current payee name, account or bank text on the clipboard. initView must run before the
 * request, because the callback writes into the views it binds.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.Adapter.TransferAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.CountTimerUtil6;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Tansfer_InActivity extends BaseActivity2 {
    String chang_type = "TRANSFER_IN";
    private boolean inhasfee = false;
    private boolean payhasfee = false;
    /**
     * Created in onCreate. Each copy handler cancels it before copying.
     */
    private AlertDialog dialog;
    private TextView canuse, can_use_other;
    private int width;
    private double calculate, in_calculate;
    private String way_rate, in_way_rate, fee, limit, count_way,shopId,
            bizUserId, bizOrderNo, ctype, in_limit,wallet_name,deal_shouxufei,in_fee,in_count_way,old_rechargeAmountStr,rechargeAmountStr,bank2,bid,selectedBankNo;
    private ImageView iv_chang_money,iv_trans_status,iv_copy1,iv_copy2,iv_copy3;
    private TextView tv_account_num,tv_name,tv_bank_name,tv_hubank,tv_wangdian,tv_adress,tv_way,tv_time,tv_num,tv_zhanghu,tv_huname,tv_trans_money,tv_trans_status;
    WebView withdrawWV;
    private LinearLayout ll_shouxufei,ll_chang,mImageView,ll_hubank;
    LinearLayout recogonizingLL,withdrawLL;
    private ViewGroup.LayoutParams lp2;
    Button withdrawNow;
    private EditText valiCodeEt;
    EditText withdrawAmount;
    private Button btnVerifyCode;
    private CountTimerUtil6 ctu;
    private TransferAdapter dialogAdapter;
    private ArrayList titleList;
    private ListView mListView;
    View addBankCard,addBankCard2;
    private HorizontalScrollView mHorizontalScrollView;
    private RadioGroup mRadioGroup;

    private RadioButton mRadioButton1,mRadioButton2;
    private int page = 1;
    private TextView tv_shouxufei,tv_supply,chang_title,money_name;
    private int red;
    private int nor;

    private float mCurrentCheckedRadioLeft;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_in);
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        ImmersionBar.with(Tansfer_InActivity.this).statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f).init();
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopId");
        // Views are bound first so that the network callback never finds them unset.
        initView();
        queryRechargeDetail();
    }

    private void queryRechargeDetail() {
        Map<String, String> map = new HashMap<>();
        // The intent's "shopId" extra is sent under the "orderNumber" key.
        map.put("orderNumber", shopId);
        NetVisitor.getInstance_Javajson2(map, this, getApplication(),
                "https://appapi.example/api/v1/amount/queryRechargeDetail",
                "queryRechargeDetail", new NetVisitor.MyNetCall2() {
                    private ImageView iv_copy1, iv_copy2, iv_copy3;
                    @Override
                    public void success(JsonObject json) throws IOException {
                        // Nothing changes on screen unless the code is "1" and data is present. In
                        // that case, the views keep their layout values.
                        if (json != null && json.get("code").getAsString().equals("1")) {
                            if (!json.get("data").isJsonNull()) {
                                JsonObject jsonPayinfo = RequestSender.decodeJsonStr(json.get("data").toString());
                                // Status "2" shows the loading icon with "转入中" (in progress), "3"
                                // the success icon and "4" the failure icon. Any other status
                                // leaves the icon and text as the layout has them.
                                if (RequestSender.getField(jsonPayinfo, "status").equals("2")) {
                                    iv_trans_status.setBackground(ContextCompat.getDrawable(Tansfer_InActivity.this, R.drawable.cz_load));
                                    tv_trans_status.setText("转入中");
                                } else if (RequestSender.getField(jsonPayinfo, "status").equals("3")) {
                                    iv_trans_status.setBackground(ContextCompat.getDrawable(Tansfer_InActivity.this, R.drawable.cz_succ));
                                    tv_trans_status.setText("转入成功");
                                }else if (RequestSender.getField(jsonPayinfo, "status").equals("4")) {
                                    iv_trans_status.setBackground(ContextCompat.getDrawable(Tansfer_InActivity.this, R.drawable.cz_fail));
                                    tv_trans_status.setText("转入失败");
                                }
                                tv_trans_money.setText(RequestSender.getField(jsonPayinfo, "amount"));
                                tv_num.setText(RequestSender.getField(jsonPayinfo, "orderNumber"));
                                tv_time.setText(RequestSender.getField(jsonPayinfo, "createTime"));
                                tv_way.setText(RequestSender.getField(jsonPayinfo, "wayType"));
                                tv_name.setText(RequestSender.getField(jsonPayinfo, "payeeName"));
                                tv_account_num.setText(RequestSender.getField(jsonPayinfo, "payeeAccount"));
                                tv_bank_name.setText(RequestSender.getField(jsonPayinfo, "payeeBankName"));
                                // The payer bank text is set even when empty, and its whole row
                                // ll_hubank is then hidden so that no blank line shows.
                                tv_hubank.setText(RequestSender.getField(jsonPayinfo, "payerBankNam"));
                                if (RequestSender.getField(jsonPayinfo, "payerBankNam").isEmpty()){
                                    ll_hubank.setVisibility(View.GONE);
                                }else {
                                    ll_hubank.setVisibility(View.VISIBLE);
                                }
                                tv_huname.setText(RequestSender.getField(jsonPayinfo, "payerName"));
                                tv_zhanghu.setText(RequestSender.getField(jsonPayinfo, "payerAccount"));
                                tv_adress.setText(RequestSender.getField(jsonPayinfo,"accountOpeningPlace"));
                                tv_wangdian.setText(RequestSender.getField(jsonPayinfo,"accountOpeningBranch"));
                            }
                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        // On a network failure the exception is logged under the "MainActivity"
                        // tag, and the loading dialog is dismissed.
                        Log.e("MainActivity", "onError  e=" + e);
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                });

    }

    private void initView() {
        View view_base=findViewById(R.id.invest_project_head);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                ((LinearLayout) (view_base.findViewById(R.id.ll_home))).getLayoutParams();
        // Pushes the header's ll_home down by PublicResources.TOPH pixels, since setMargins takes
        // pixel values.
        layoutParams.setMargins(0, PublicResources.TOPH, 0,0);
        ((LinearLayout)view_base.findViewById(R.id.iv_head_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back tap finishes the activity only after a 100 ms delay, posted through a
                // Handler created on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },100);
            }
        });
        final TextView tv_title = view_base.findViewById(R.id.tv_head_title);
        tv_title.setText("转入详情");
        iv_trans_status=findViewById(R.id.iv_trans_status);
        tv_trans_status=findViewById(R.id.tv_trans_status);
        tv_trans_money=findViewById(R.id.tv_trans_money);
        tv_num=findViewById(R.id.tv_num);
        tv_time=findViewById(R.id.tv_time);
        tv_way=findViewById(R.id.tv_way);
        tv_adress=findViewById(R.id.tv_adress);
        tv_wangdian=findViewById(R.id.tv_wangdian);
        tv_hubank=findViewById(R.id.tv_hubank);
        ll_hubank=findViewById(R.id.ll_hubank);
        tv_name=findViewById(R.id.tv_name);
        tv_account_num=findViewById(R.id.tv_account_num);
        tv_bank_name=findViewById(R.id.tv_bank_name);
        iv_copy1=findViewById(R.id.iv_copy1);
        iv_copy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever tv_name currently shows, so a tap before the response arrives
                // copies the layout text. The clipboard entry is labelled "收款户名" (payee name).
                dialog.cancel();
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("收款户名",tv_name.getText().toString()));
                UIUtils.showToast("收款户名已复制");
            }
        });
        iv_copy2=findViewById(R.id.iv_copy2);
        iv_copy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the first copy icon, applied to the payee account number.
                dialog.cancel();
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("收款账户",tv_account_num.getText().toString()));
                UIUtils.showToast("收款账户已复制");
            }
        });
        iv_copy3=findViewById(R.id.iv_copy3);
        iv_copy3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps again, for the payee bank name under the "收款银行" label.
                dialog.cancel();
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("收款银行",tv_bank_name.getText().toString()));
                UIUtils.showToast("收款银行已复制");
            }
        });
        tv_huname=findViewById(R.id.tv_huname);
        tv_zhanghu=findViewById(R.id.tv_zhanghu);


    }
}
