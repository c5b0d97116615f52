/*
 * Shows the help center, a list of help entries loaded from the server. onCreate sets up the
 * header, binds a FindnewAdapter to the ListView over the BuyItems list, and 300 ms later calls
 * Date, which sends a request through NetVisitor. On a successful response Date rebuilds BuyItems
 * from the decoded help_list array and notifies the adapter, so adapter and request share that one
 * list.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.drarenia.buy.Adapter.FindnewAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.view.MyViewpager5;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//帮助列表
public class HelpcenterActivity extends BaseActivity2{


    private static final int REQUEST_CODE_READ_IMAGE = 2;
    private static final int LOCATION_CODE = 1;
    private List<Fragment> pageList;
    private VideoView vido_test;
    private ImageView mImageView;
    private TextView mTextViewResult;
    private Button mSingleTest;
    private TabLayout tabLayout;
    private ArrayList<String> titleList = new ArrayList<String>();//页卡标题集合
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private FindnewAdapter  buyAdapter;
    private JsonArray array;
    private TabLayout mTablayout;
    /**
     * Matches one or more characters from U+4E00 to U+9FA5, the main CJK ideograph block.
     */
    public static String chReg="[\\u4E00-\\u9FA5]+";
    public  MyViewpager5 viewPager ;
    private final String TAG = AppCompatActivity.class.getSimpleName();
    private Bitmap mSourceBitmap;
    private AlertDialog dialog;
    private static int sPrepareReturnCode = -1;
    private long mPrepareTime = 0;
    /**
     * Backing list shared with buyAdapter; Date clears and refills it in place, so the adapter
     * keeps the same reference.
     */
    private  List<ActBean>  BuyItems=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_list);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);//设置透明
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        View view = findViewById(R.id.in_project_head);

        LinearLayout toolbar = view.findViewById(R.id.iv_head_back);

        LinearLayout.LayoutParams layoutParams   = (LinearLayout.LayoutParams) view.findViewById(R.id.ll_home).getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH,0,0);

        //设置左上角点击返回图片事件
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        TextView headtitle = view.findViewById(R.id.tv_head_title);
        headtitle.setText("帮助中心");
        PAGENAME = ((TextView) view.findViewById(R.id.tv_head_title)).getText().toString();

        ListView lv = findViewById(R.id.lv_help);
        buyAdapter = new FindnewAdapter(BuyItems,this);
        lv.setAdapter(buyAdapter);
        // The Handler is created on the main thread, so Date runs there 300 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Date();
            }
        }, 300);
    }


    /**
     * Shows the loading dialog and requests the help list with an empty parameter map under the
     * HELPLIST tag; both callbacks dismiss the dialog, and on failure the list keeps whatever it
     * held.
     */
    private void Date() {
        showLoadingDialog();
        String urlPath="/v7/index/myList";
        Map<String, String> paramsMap= new HashMap<>();
        NetVisitor.getInstance2(paramsMap, this, getApplication(), "https://api.shop.example"+urlPath, "HELPLIST", new NetVisitor.MyNetCall2() {
            private JsonObject auth_data;
            private long vipDeadline;

            @Override
            public void success(JsonObject data) throws IOException {
                dismissLoadingDialog();
                // Only a numeric code of 1 passes: toString of a JSON string "1" keeps its quotes
                // and fails the equals; a JSON-null data field is also rejected.
                if (data != null && data.get("code").toString().equals("1") && !data.get("data").isJsonNull()) {
                    String datas=data.get("data").toString();
                    // The data element's JSON text is decoded by RequestSender.decodeJsonStr; a
                    // null result, or a help_list that is absent or not an array, leaves the list
                    // untouched.
                    JsonObject	result = RequestSender.decodeJsonStr(datas);
                    if (result!=null && result.has("help_list") && result.get("help_list").isJsonArray()){
                        array=result.get("help_list").getAsJsonArray();
                        // Cleared before refilling so a repeated request replaces entries rather
                        // than appending.
                        BuyItems.clear();
                        int length =array.size();
                        for (int i=0;i<length;i++){
                            ActBean actBean=new ActBean();
                            JsonObject type=array.get(i).getAsJsonObject();
                            actBean.setTitle(RequestSender.getField(type, "title"));
                            // Each entry's content goes into the unit field: title A, content B,
                            // url C becomes an ActBean with title A, unit B and url C.
                            actBean.setUnit(RequestSender.getField(type, "content"));
                            actBean.setUrl(RequestSender.getField(type, "url"));
                            BuyItems.add(actBean);
                        }
                        // The adapter is notified once, after the whole list is built.
                        buyAdapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });

    }

}
