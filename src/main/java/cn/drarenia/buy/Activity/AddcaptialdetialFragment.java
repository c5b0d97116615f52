/*
 * Shows the details of one fund-flow record whose id comes from the launching intent. onCreate
 * stores that id and the "come" mode, then initView binds the views and schedules httpdate 200 ms
 * later with the id captured at scheduling time. httpdate sends the id and a timestamp through
 * RetrofitHelper on an IO thread. The decoded reply is rendered on the main thread: a signed,
 * coloured amount, the type, time, balance, remarks and an icon chosen by type. The mode "now"
 * reads a different set of time and balance fields and drops the "+" prefix. A positive order_id
 * reveals a row that opens DailiDetialActivity.
 */
package cn.drarenia.buy.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.CapitalBean;
import cn.drarenia.buy.netutils.MD5;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.Requester;
import cn.drarenia.buy.view.AligbTextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddcaptialdetialFragment extends BaseActivity2 {
    private TextView canuse;
    private ListView repaylist;
    private LinearLayout root;
    private TextView transactionType,tv_type,transactionTime,title2;
    private AligbTextView transactioninfo;
    private static final String MD5_KEY = "YOUR_MD5_KEY";
    /**
     * MD5 digest of MD5_KEY, computed once when the class is initialised and exposed as a public
     * constant.
     */
    public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);
    /**
     * Static, so it holds the id of the most recently created instance. The delayed request reads
     * it when it is scheduled, not when it fires.
     */
    private static String  LoanRecordId;
    private ImageView icon,iszya,privatelock;
    /**
     * come selects between two reply layouts in httpdate; any value other than "now", including
     * null, uses the second layout.
     */
    private String urlPost,is_deposit,come;
    private TextView inamount;
    private List<CapitalBean> investList;
    private double amount;
    private TextView title,rate, loan_type, rate2, rate3, rate4, balance, total, date, date1, date2, borrow_time;
    private TextView lixi, type;
    private View nonet;
    /**
     * Filled from the reply's order_id field; it stays 0 until a reply arrives, which keeps the
     * shop_daili row's launch values empty of a real order.
     */
    private int order_id;
    private LinearLayout shop_daili;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_raise_paper);
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true,0.2f).init();
        LoanRecordId = getIntent().getStringExtra("id");
        // getStringExtra returns null when the extra is absent, and httpdate then treats the
        // screen as the non-"now" mode.
        come = getIntent().getStringExtra("come");
        initView();
    }

    private void initView() {
        final View head = findViewById(R.id.in_project_head);
        LinearLayout mhead = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams headlinear = (LinearLayout.LayoutParams) mhead.getLayoutParams();
        headlinear.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText("资金详情");
        PAGENAME = title.getText().toString();
        inamount = findViewById(R.id.tv_inamount);
        title2 = findViewById(R.id.transaction_title);
        icon = findViewById(R.id.iv_icon);
        tv_type = findViewById(R.id.tv_type);
        transactionType = findViewById(R.id.tv_transactionType);
        transactionTime = findViewById(R.id.tv_transactionTime);
        canuse = findViewById(R.id.tv_canuse);
        transactioninfo = findViewById(R.id.tv_transactioninfo);
        transactioninfo.setAlign(AligbTextView.Align.ALIGN_RIGHT);
        shop_daili= findViewById(R.id.shop_daili);
        shop_daili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent liexintent = new Intent(AddcaptialdetialFragment.this, DailiDetialActivity.class);
                // String concatenation turns both values into text; an unset is_deposit is sent as
                // the text "null".
                liexintent.putExtra("bid",""+order_id);
                liexintent.putExtra("detailId",""+is_deposit);
                startActivity(liexintent);
            }
        });

        // Copies the static id into a local so the delayed task uses the value current at
        // scheduling, even if another instance overwrites LoanRecordId before it fires.
        final String recordId = LoanRecordId;
        Handler liexHandler = new Handler();
        // The handler is created on the main thread, so httpdate runs there 200 ms after initView.
        liexHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                httpdate(recordId);
            }
        }, 200);


    }

    private void httpdate(String id){
        // The dialog shown here is dismissed in both onNext and onError.
        showLoadingDialog();
        // urlPost depends on the mode, while the request itself goes through RetrofitHelper's
        // walletFlowdetail with its own base address.
        if(come!=null&&come.equals("now")){
            urlPost = "https://api.example/v1/fundwallet/funddetail";
        }else {
            urlPost = "https://api.example/v1/fund/funddetail";
        }
        //进行网络请求
        Map<String, String> params = new HashMap<>();
        // A millisecond timestamp is sent with the id on every request.
        params.put("t", "" + System.currentTimeMillis());
        params.put("id", id);
        // NetVisitor.getmap_java turns the plain parameters into the map actually sent.
        Map<String, String> map = NetVisitor.getmap_java(params, this);

        // The network call runs on an RxJava IO thread; results are observed on the Android main
        // thread so the views can be updated directly.
        RetrofitHelper.getInstance_java("https://appapi-j.example").walletFlowdetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject value) {
                        dismissLoadingDialog();
                        Log.i("appapi", "onNext  value=数据结果" + value);
                        // The raw reply passes through NetVisitor.Response3 with the tag
                        // "POSTERLIST"; a null result skips all rendering.
                        JsonObject jsonObject = NetVisitor.Response3(value, AddcaptialdetialFragment.this, "POSTERLIST");
                        dismissLoadingDialog();
                        if (jsonObject != null) {
                            // getAsString accepts the code as either the JSON number 1 or the
                            // string "1".
                            if (jsonObject.get("code").getAsString().equals("1")) {//请求成功
                                if (!jsonObject.get("data").isJsonNull()) {
                                    JsonObject decodeJsonStr = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                                    // A positive order_id shows the shop_daili row; zero or a
                                    // negative value hides it.
                                    order_id=RequestSender.getField2(decodeJsonStr, "order_id");
                                    if(order_id>0){
                                        shop_daili.setVisibility(View.VISIBLE);
                                    }else {
                                        shop_daili.setVisibility(View.GONE);
                                    }
                                    // In "now" mode the amount, typeWords, createTime and
                                    // usableMoney fields are shown. The balance gets the "元"
                                    // suffix only in this mode.
                                    if(come!=null&&come.equals("now")) {
                                        // A minus sign anywhere marks an outflow, which is shown
                                        // in black as given, e.g. "-20.00". Otherwise the amount
                                        // is shown in red.
                                        if(RequestSender.getField(decodeJsonStr, "handleMoney").contains("-")){
                                            inamount.setTextColor(ContextCompat.getColor(AddcaptialdetialFragment.this, R.color.home_black090));
                                            inamount.setText(RequestSender.getField(decodeJsonStr, "handleMoney"));
                                        }else {
                                            inamount.setTextColor(ContextCompat.getColor(AddcaptialdetialFragment.this, R.color.home_red3));
                                            if(come!=null&&come.equals("now")) {
                                                inamount.setText(RequestSender.getField(decodeJsonStr, "handleMoney"));
                                            }else{
                                                // Within the "now" branch come is already "now", so
                                                // the inner check always takes the first path and no
                                                // "+" is added: "50.00" stays "50.00".
                                                inamount.setText("+" + RequestSender.getField(decodeJsonStr, "handleMoney"));
                                            }
                                        }
                                        transactionType.setText(RequestSender.getField(decodeJsonStr, "typeWords"));
                                        transactionTime.setText(RequestSender.getField(decodeJsonStr, "createTime"));
                                        canuse.setText(RequestSender.getField(decodeJsonStr, "usableMoney")+"元");
                                    }else {
                                        // Outside "now" mode a non-negative amount gets a "+"
                                        // prefix, so "50.00" shows as "+50.00". Time and balance
                                        // come from recordTime and usableSum.
                                        if(RequestSender.getField(decodeJsonStr, "handleMoney").contains("-")){
                                            inamount.setTextColor(ContextCompat.getColor(AddcaptialdetialFragment.this, R.color.home_black090));
                                            inamount.setText(RequestSender.getField(decodeJsonStr, "handleMoney"));
                                        }else {
                                            inamount.setTextColor(ContextCompat.getColor(AddcaptialdetialFragment.this, R.color.home_red3));
                                            inamount.setText("+" + RequestSender.getField(decodeJsonStr, "handleMoney"));
                                        }
                                        transactionType.setText(RequestSender.getField(decodeJsonStr, "typeWords"));
                                        transactionTime.setText(RequestSender.getField(decodeJsonStr, "recordTime"));
                                        canuse.setText(RequestSender.getField(decodeJsonStr, "usableSum"));
                                    }




                                    transactioninfo.setText(RequestSender.getField(decodeJsonStr, "remarks"));
                                    // Combines type and fund mode with a hyphen, e.g. typeWords
                                    // "Recharge" and fundMode "Bank" give "Recharge-Bank".
                                    tv_type.setText(RequestSender.getField(decodeJsonStr, "typeWords")+"-"+RequestSender.getField(decodeJsonStr, "fundMode"));
                                    icon.setVisibility(View.VISIBLE);
                                    // The icon background is chosen from the type field; each
                                    // drawable is looked up by name through Requester.getAttr.
                                    switch (RequestSender.getField(decodeJsonStr, "type")){
                                        case "1":
                                            icon.setBackground(ContextCompat.getDrawable(AddcaptialdetialFragment.this, Requester.getAttr(AddcaptialdetialFragment.this, "drawable", "shop_add")));
                                            break;
                                        case "2":
                                            icon.setBackground(ContextCompat.getDrawable(AddcaptialdetialFragment.this, Requester.getAttr(AddcaptialdetialFragment.this, "drawable", "shop_sele")));
                                            break;
                                        case "3":
                                            icon.setBackground(ContextCompat.getDrawable(AddcaptialdetialFragment.this, Requester.getAttr(AddcaptialdetialFragment.this, "drawable", "shop_in")));
                                            break;
                                        case "4":
                                            icon.setBackground(ContextCompat.getDrawable(AddcaptialdetialFragment.this, Requester.getAttr(AddcaptialdetialFragment.this, "drawable", "shop_out")));
                                            break;
                                        case "5":
                                            icon.setBackground(ContextCompat.getDrawable(AddcaptialdetialFragment.this, Requester.getAttr(AddcaptialdetialFragment.this, "drawable", "shop_zhuan_in")));
                                            break;
                                        case "6":
                                            icon.setBackground(ContextCompat.getDrawable(AddcaptialdetialFragment.this, Requester.getAttr(AddcaptialdetialFragment.this, "drawable", "shop_zhuan_out")));
                                            break;
                                        // Type "-1" and any unlisted type, including an empty
                                        // value, both fall back to the shop_other drawable.
                                        case "-1":
                                            icon.setBackground(ContextCompat.getDrawable(AddcaptialdetialFragment.this, Requester.getAttr(AddcaptialdetialFragment.this, "drawable", "shop_other")));
                                            break;
                                        default:
                                            icon.setBackground(ContextCompat.getDrawable(AddcaptialdetialFragment.this, Requester.getAttr(AddcaptialdetialFragment.this, "drawable", "shop_other")));
                                            break;
                                    }


                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse error the dialog is closed and a short "load
                        // failed, please try again later" toast is shown; the views keep their
                        // initial contents.
                        Log.e("MainActivity", "onError  e=" + e);
                        dismissLoadingDialog();
                        Toast.makeText(AddcaptialdetialFragment.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void hasnet() {

    }

    @Override
    public void onResume() {
        super.onResume();
        hasnet();

    }
}
