/*
 * Lets the user submit a recommender's phone number. The button checks the input is not empty and
 * then DataTask sends it. On a reply with code "1" the screen closes and two shared refresh flags
 * in PublicResources are set. Loading starts with showLoadingDialog, and each callback closes the
 * dialog. Separately, the class computes an MD5 digest of a fixed key when it loads, and the
 * constructor hashes a string built from it and prints the result.
 */
package cn.drarenia.buy.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.MD5;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoChangActivity extends BaseActivity2 {

    private View rootView;
    private LinearLayout hetong;
    private TextView jianjie;
    private ImageView image;
    private TextView textcode;
    private TextView hetype;
    private ImageView hetong_right;
    private TextView tv_date;
    private View basic;
    private Button regist;
    private TextView basicText;
    private View authentication;
    private  String phone;
    private  String name;
    private EditText chang;
    Handler m_mainHandler;
    private TextView btn_choose;
    private TextView remind;
    private TextView number;
    private static final String MD5_KEY = "MD5_KEY_PLACEHOLDER";
    /**
     * Computed once when the class is initialised, from the fixed MD5_KEY, and exposed as a public
     * constant.
     */
    public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);

    private List<String> url = new ArrayList<>();
    private String uploadObject2;
    private int len = 0;
    private String fileName;
    private String upgrade;

    int num = 12;

    /**
     * Concatenates a fixed prefix, MD5_CODE and a fixed numeric string, hashes the result with MD5
     * and prints it to standard output. The digest is not kept in any field.
     */
    public InfoChangActivity() {
        String secretWord = "getcity14" + MD5_CODE + "1469710728";
        String finalString = MD5.encodeByMD5(secretWord);
        System.out.println(finalString);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_info_change);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        initview();
    }

    private void initview() {
        LinearLayout home = findViewById(R.id.ll_home);
        btn_choose = findViewById(R.id.btn_choose);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)home.getLayoutParams();
        // Pushes the page content down by PublicResources.TOPH.
        layoutParams.setMargins(0, PublicResources.TOPH,0,0);
        LinearLayout iv_head_back = findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        chang = findViewById(R.id.et_chang);

        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a fully empty field is rejected. Input made only of spaces is not empty and
                // is sent as it stands.
                if(chang.getText().toString().isEmpty()){
                    UIUtils.showToast("请输入推荐人手机号");
                }else{
                    DataTask(chang.getText().toString());
                }
            }
        });
        TextView viewById = findViewById(R.id.tv_head_title);
        viewById.setText("我的推荐人");

        remind = findViewById(R.id.tv_remind);
        number = findViewById(R.id.tv_num);

        PAGENAME = viewById.getText().toString();


        chang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // len follows the current character count of the input after each edit.
                len = s.toString().length();
            }

        });
    }

    /**
     * 上传信息
     */
    private void DataTask(String recommender) {

        showLoadingDialog();

        Map<String, String> map = new HashMap<>();
        // The request carries a single parameter, the text exactly as typed.
        map.put("recommender",recommender);

        NetVisitor.getmap_java(map,InfoChangActivity.this);
        NetVisitor.getInstance_Javajson2(map,InfoChangActivity.this,
                getApplication(), "https://appapi-j.shop.example/api/v3/user/updateRecommender", "updateRecommender", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        Log.i("shopapp", "onNext  value=数据结果"+jsonObject);
                        dismissLoadingDialog();
                        // On code "1" the activity finishes and sets MYISREFRESH and MYISREFRESH2.
                        // Any other code only closes the dialog, with no message to the user.
                        if (jsonObject!=null && jsonObject.get("code").getAsString().equals("1")){
                            finish();
                            PublicResources.MYISREFRESH = true;
                            PublicResources.MYISREFRESH2 = true;
                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        // Failure closes the loading dialog and shows a message.
                        dismissLoadingDialog();
                        UIUtils.showToast("网络错误，请稍后重试");
                    }
                });

    }
}
