/*
 * Shows the detail of one commission order. onCreate reads pid, url, statusStr, status and title
 * from the intent, and initUI fills the header, status text, name, cover image and status icon
 * from them straight away. initUI then calls getdate, which posts the order id through
 * RetrofitHelper and fills the remaining text fields from the response on the main thread.
 * orderNumber is set only by that response and read by the copy button.
 */
package cn.drarenia.buy.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.VolleyRoundImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class DingdanDateActivity extends BaseActivity2 {
    private ImageView yst_phone_next;
    private String pid;
    private String title;
    private TextView tv_guige;
    private TextView tv_price;
    private TextView tv_pay;
    private TextView bili_dlf;
    private TextView tv_dlf;
    private TextView dingdan_bh;
    private TextView jiesuan_sj;
    private TextView xiadan_sj;
    private String statusStr;
    private int status;
    private String orderNumber;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdan_date);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        Intent intent = this.getIntent();
        pid = intent.getStringExtra("pid");
        url = intent.getStringExtra("url");
        statusStr = intent.getStringExtra("statusStr");
        // The status defaults to 0 when the extra is absent.
        status = intent.getIntExtra("status", 0);
        title = intent.getStringExtra("title");
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI() {
        View ll = findViewById(R.id.in_project_head);
        LinearLayout llHome = ll.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llHome.getLayoutParams();
        params.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = ll.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv = ll.findViewById(R.id.tv_head_title);
        tv.setText("订单详情");
        PAGENAME = tv.getText().toString();

        TextView tv_status = findViewById(R.id.tv_status);
        TextView tv_name = findViewById(R.id.tv_name);

        // The status text is "订单" with statusStr appended after it.
        setvalue(tv_status, "订单" + statusStr);
        setvalue(tv_name, title);

        VolleyRoundImageView cover = findViewById(R.id.iv_image);
        // The cover image is loaded from the url extra into the round image view.
        DownImage.displayRoundImage2(url, cover, this, 4);
        tv_guige = findViewById(R.id.tv_guige);
        tv_price = findViewById(R.id.tv_price);
        tv_pay = findViewById(R.id.tv_pay);
        setvalue((TextView) findViewById(R.id.zhuangtai_dd), statusStr);
        bili_dlf = findViewById(R.id.bili_dlf);
        tv_dlf = findViewById(R.id.tv_dlf);
        dingdan_bh = findViewById(R.id.dingdan_bh);
        jiesuan_sj = findViewById(R.id.jiesuan_sj);
        xiadan_sj = findViewById(R.id.xiadan_sj);
        ImageView iv_zijin_icon = findViewById(R.id.iv_zijin_icon);
        // Statuses 1 and 2 share one icon, and 3 and 4 each have their own. Any other value,
        // including the default 0, leaves the icon background as the layout sets it.
        switch (status) {
            case 1:
            case 2:
                iv_zijin_icon.setBackground(ContextCompat.getDrawable(this, R.drawable.dingdan_lingqu));
                break;
            case 3:
                iv_zijin_icon.setBackground(ContextCompat.getDrawable(this, R.drawable.dingdan_jiesuan));
                break;
            case 4:
                iv_zijin_icon.setBackground(ContextCompat.getDrawable(this, R.drawable.dingdan_quxiao));
                break;
        }

        TextView dingdan_fz = findViewById(R.id.dingdan_fz);
        dingdan_fz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever orderNumber holds at the time of the click, which is null until
                // getdate has succeeded.
                ClipData mClipData = ClipData.newPlainText("链接", orderNumber);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                UIUtils.showToast("订单编号已复制");
            }
        });
        getdate(pid);
    }

    /**
     * A plain setText helper used for the values that are known before the request.
     */
    private void setvalue(TextView tv, String value) {
        tv.setText(value);
    }

    private void getdate(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // The plain id map is passed through NetVisitor.getmap_java, and the map it returns is the
        // one actually sent.
        Map<String, String> mapTrue = NetVisitor.getmap_java(map, this);
        RetrofitHelper.getInstance_java("https://appapi-j.shop.example")
                .requestcommissiondetail_post_map(mapTrue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject value) {
                        // The raw response is first passed through NetVisitor.Response3 with the
                        // tag "POSTERLIST", and only its result is checked here.
                        JsonObject object = NetVisitor.Response3(value, DingdanDateActivity.this, "POSTERLIST");
                        Log.i("shopapp", "onNext  value=数据结果" + object);
                        if (object != null && object.get("code").getAsString().equals("1") && !object.get("data").isJsonNull()) {
                            // Each successful load sets the shared PublicResources.MYISREFRESH
                            // flag to true.
                            PublicResources.MYISREFRESH = true;
                            JsonObject detail = RequestSender.decodeJsonStr(object.get("data").toString());
                            tv_guige.setText(RequestSender.getField(detail, "state"));
                            // The price is shown as price and unit. For example, price 12.5 with
                            // unit 件 gives "¥12.5/件".
                            tv_price.setText("¥" + RequestSender.getField(detail, "price") + "/" + RequestSender.getField(detail, "unit"));
                            tv_pay.setText("" + RequestSender.getField(detail, "pay"));
                            // The rate gets a percent sign, so a commissionRate of 10 shows as
                            // "10%".
                            bili_dlf.setText(RequestSender.getField(detail, "commissionRate") + "%");
                            tv_dlf.setText(RequestSender.getField(detail, "commission"));
                            dingdan_bh.setText(RequestSender.getField(detail, "orderNumber"));
                            // The number is kept in a field as well as shown, because the copy
                            // button reads it later.
                            orderNumber = RequestSender.getField(detail, "orderNumber");
                            jiesuan_sj.setText(RequestSender.getField(detail, "countTime"));
                            xiadan_sj.setText(RequestSender.getField(detail, "createTime"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the fields filled by initUI remain, and the fields from the
                        // response keep their layout contents.
                        Log.e("shopapp", "onError", e);
                        UIUtils.showToast("订单详情加载失败");
                    }
                });
    }

}
