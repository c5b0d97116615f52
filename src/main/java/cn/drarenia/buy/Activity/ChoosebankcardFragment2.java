/*
 * Lists the user's bank cards for selection. onCreate reads the "come" and "from" extras and hands
 * them to bankCardAdapter2 together with the bankitems list. Each onResume empties that list and
 * reloads it from the card endpoint. A successful reply turns each card into an AccountInfoBean
 * and shows the list; any other reply hides the list and shows the add-card view.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarenia.buy.Adapter.bankCardAdapter2;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择银行卡
 */
public class ChoosebankcardFragment2 extends BaseActivity2{
    TextView addBankCard;
    private TextView bank_name,bank_cardno,bank_cardno2,bank_unbind;
    private LinearLayout addBankCard2,bankinfo;
    private ListView mListView ;
    private int  page=1;
    private ImageView  bank_logo;
    private bankCardAdapter2 adapter;
    View norecord;
    /**
     * Owned by this activity and shared with the adapter, so every change to it must be followed
     * by notifyDataSetChanged.
     */
    ArrayList<AccountInfoBean> bankitems=new ArrayList();
    private String come,from;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_choosebankcard);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //设置状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色
                .init();
        come=getIntent().getStringExtra("come");
        from=getIntent().getStringExtra("from");
        initView();
    }
    private void initView() {
        addBankCard=findViewById(R.id.tv_add_bankcard);
        addBankCard2=findViewById(R.id.tv_add_bankcard2);
        bankinfo=findViewById(R.id.ll_bankinfo);
        View top=findViewById(R.id.in_project_head);
        LinearLayout home=top.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) home.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout fhback =top.findViewById(R.id.iv_head_back);//头部返回
        fhback.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title=top.findViewById(R.id.tv_head_title);//头部标题
        title.setText("选择银行卡");
        PAGENAME=title.getText().toString();
        // Looks up the single-card views; nothing else shown here fills them.
        initview();
        mListView=findViewById(R.id.my_eqList);
        adapter=new bankCardAdapter2(bankitems,ChoosebankcardFragment2.this,come,from);
        mListView.setAdapter(adapter);
    }
    private void initview() {
        bank_logo=findViewById(R.id.iv_bank_logo);
        bank_name=findViewById(R.id.tv_bank_name);
        bank_cardno=findViewById(R.id.tv_bank_card_no);
        bank_cardno2=findViewById(R.id.tv_bank_card_no2);
        bank_unbind=findViewById(R.id.tv_bank_unbind);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Clearing before each fetch means that returning to the screen rebuilds the list instead
        // of appending the same cards again.
        bankitems.clear();
        adapter.notifyDataSetChanged();
        getbank();
    }
    private void getbank(){
        showLoadingDialog();
        Map<String, String> paramMap=new HashMap<>();
        paramMap.put("t",System.currentTimeMillis()+"");
        NetVisitor.getInstance2( paramMap, ChoosebankcardFragment2.this, ChoosebankcardFragment2.this.getApplication(), "https://api.shop.example/v7/bank/getcard", "BANK", new NetVisitor.MyNetCall2() {
            private String   bankName;
            @Override
            public void success(JsonObject jsResult) throws IOException {
                dismissLoadingDialog();
                // The code is compared through toString(), which gives the JSON text, so only a
                // numeric 1 passes; a string "1" renders as "\"1\"" and falls into the else
                // branch.
                if (jsResult.get("code").toString().equals("1")&&!jsResult.get("data").isJsonNull()){
                    // The data element is decoded by RequestSender.decodeJsonStr into an object
                    // whose "banckcards" array holds the cards.
                    JsonObject jsobject = RequestSender.decodeJsonStr(jsResult.get("data").toString());
                    JsonArray jsoarray=jsobject.get("banckcards").getAsJsonArray();
                    for (int i = 0; i < jsoarray.size(); i++) {
                        JsonObject object=jsoarray.get(i).getAsJsonObject();
                        AccountInfoBean e=new AccountInfoBean();
                        object.get("cardNo").getAsString();
                        e.setToken(RequestSender.getField(object,"cardNo"));
                        // Title and id are set only when bankName is non-empty; the logo is set
                        // only when logo_url is non-empty, so those fields can stay unset on an
                        // item.
                        if (!object.get("bankName").getAsString().isEmpty()) {
                            e.setTitle(bankName=object.get("bankName").getAsString());
                            e.setReal_id(object.get("id").getAsString());
                        }
                        if (!RequestSender.getField(object,"logo_url").isEmpty()) {
                            e.setHead(RequestSender.getField(object, "logo_url"));
                        }
                        e.setIs_recharge(RequestSender.getField(object,"is_recharge_default"));
                        e.setIs_withdraw(RequestSender.getField(object,"is_withdraw_default"));
                        e.setBankCode(RequestSender.getField(object,"bankCode"));
                        bankitems.add(e);
                    }
                    // The adapter is notified once after the loop; an empty card array still shows
                    // the list, just with no rows.
                    adapter.notifyDataSetChanged();
                    mListView.setVisibility(View.VISIBLE);
                    addBankCard2.setVisibility(View.GONE);
                }else {
                    mListView.setVisibility(View.GONE);
                    addBankCard2.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void failed(IOException error) {
                dismissLoadingDialog();
            }
        });
    }
}
