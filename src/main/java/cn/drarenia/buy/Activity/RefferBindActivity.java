/*
 * Lets the user bind a business recommender by typing that person's phone number. Tapping the
 * submit button posts the number through NetVisitor. A reply with code "1" sets both
 * PublicResources refresh flags and moves on to SetPsdAcitvity. The skip link and the back key
 * take the user to that same screen without binding. getDataList3 is a separate helper that reads
 * cached account records from SharedPreferences and records the gesture-lock state for one phone
 * number.
 */
package cn.drarenia.buy.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.buy.Activity.RealNameRegist.SetPsdAcitvity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.netutils.MD5;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefferBindActivity extends BaseActivity2 {
    private static final String MD5_KEY="YOUR_MD5_KEY";
    /**
     * Computed once, when the class is initialised, by hashing MD5_KEY; it is public, so other
     * classes can read it through the class name.
     */
    public static final String MD5_CODE= MD5.encodeByMD5(MD5_KEY);
    private TextView btn_choose;
    private ImageView image;
    private View rootView;
    private Button regist;
    private TextView textcode;
    private TextView hetype,tv_date;
    private LinearLayout hetong;
    private String uploadObject2;
    private List<AccountInfoBean> alterSamples;
    private EditText chang;
    private ImageView hetong_right;
    private TextView number;
    private String fileName;
    private String phone,upgrade;
    Handler m_mainHandler;
    private View authentication;
    private View basic;
    private String name;
    private TextView basicText;
    private List<String> url=new ArrayList<String>();
    private TextView remind;
    private TextView jianjie;
    /**
     * Length of the recommender field after the most recent edit; the TextWatcher below keeps it
     * current.
     */
    private int len=0;

    public RefferBindActivity() {
        // The digest is printed to standard output only and is not stored in any field.
        String s=MD5.encodeByMD5("getcity"+14+MD5_CODE+"1469710728");
        System.out.println(s);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setreffer);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        initview();
    }

    private void initview() {
        LinearLayout linearLayout=findViewById(R.id.iv_login_top);
        btn_choose=findViewById(R.id.btn_regist);
        // The cast requires the header's parent to be a RelativeLayout, or it throws
        // ClassCastException. The top margin pushes the header down by PublicResources.TOPH
        // pixels.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH,0,0);
        chang=findViewById(R.id.et_regist_pwd);
        ((TextView) findViewById(R.id.tv_jump)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping goes to the same screen as a successful bind, and no request is sent.
                getUserInfo();
            }
        });
        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty field is rejected. Text made only of spaces, or a number in any
                // format, is sent exactly as typed.
                if(chang.getText().toString().isEmpty()){
                    UIUtils.showToast("请输入业务推荐人手机号");
                    return;
                }
                DataTask(chang.getText().toString());
            }
        });
        chang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String textf=s.toString();
                // Only the length is kept. The submit handler reads the text straight from the
                // field and does not use len.
                len=textf.length();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断触发事件是否发生在“返回键”上；
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back press is consumed and sends the user forward to the password screen instead
            // of closing this one, so the user cannot go back to the previous screen from here.
            getUserInfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Shows the loading dialog and posts the number under the key "recommender". Both callbacks
     * close the dialog before doing anything else, so it cannot stay on screen after a reply or an
     * IOException.
     */
    private void DataTask(String a) {
        showLoadingDialog();
        final Map<String, String> postcallMaps = new HashMap<String, String>();
        postcallMaps.put("recommender",a);
        NetVisitor.getmap_java(postcallMaps,this);
        NetVisitor.getInstance_Javajson2(postcallMaps, RefferBindActivity.this, getApplication(),
                "https://api.shop.example/api/v3/user/updateRecommender",
                "updateRecommender", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject value) throws IOException {
                        Log.i("shopapp", "onNext " + " value=" + value);
                        dismissLoadingDialog();
                        // Anything other than a non-null reply whose "code" reads "1" counts as a
                        // failure and shows the retry toast.
                        if(value!=null&&value.get("code").getAsString().equals("1")){
                            getUserInfo();
                            // Both flags are set only when the bind succeeds; a failed attempt
                            // leaves them unchanged.
                            PublicResources.MYISREFRESH=true;
                            PublicResources.MYISREFRESH2=true;
                        }else{
                            UIUtils.showToast("绑定失败，请重试");
                        }
                    }

                    @Override
                    public void failed(IOException value) {
                        dismissLoadingDialog();
                        UIUtils.showToast("绑定失败，请重试");

                    }

                });

    }
    private void getUserInfo() {
        // Calling finish() after startActivity() takes this screen off the back stack, so pressing
        // back on the next screen does not return here.
        Intent intent = new Intent(RefferBindActivity.this, SetPsdAcitvity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Parses the JSON list stored under "accinfo" in "acc_info" and stops at the first account
     * whose phone matches. It returns true if that account has a non-empty closelock value, and
     * leaves "gestlock" unchanged in that case. Otherwise, if a lock password is stored, it writes
     * gestlock=true and returns true. Failing both, it writes gestlock=false and returns false.
     * For example, an account with closelock "" and lockpwd set returns true and stores true.
     */
    public boolean getDataList3(String phone){
        SharedPreferences person = getSharedPreferences("acc_info",
                MODE_PRIVATE);
        String state1 = person.getString("accinfo", null);
        if (state1 != null) {
            Gson gson = new Gson();
            alterSamples = gson.fromJson(state1, new TypeToken<List<AccountInfoBean>>() {
            }.getType());
            // When nothing is stored, the list is empty, or no phone matches, the method returns
            // false and "gestlock" is not written.
            if (alterSamples.size() > 0) {
            for (int i = 0; i < alterSamples.size(); i++) {
                if (alterSamples.get(i).getPhone().equals(phone)){
                    Log.i("isVisibleToUser", "" +
                            alterSamples.get(i).isCloselock());
                    if(alterSamples.get(i).isCloselock()!=null&&!alterSamples.get(i).isCloselock().isEmpty()){
                        return true;
                    }
                    // Remember whether a gesture lock password is stored for this account
                    if(alterSamples.get(i).getLockpwd()!=null){
                        // commit() writes to storage synchronously, so the flag is saved before
                        // the method returns.
                        SharedPreferences.Editor editor = getSharedPreferences("Gestlock", MODE_PRIVATE).edit();
                        editor.putBoolean("gestlock", true);
                        editor.commit();
                        return true;
                    }
                    SharedPreferences.Editor editor = getSharedPreferences("Gestlock", MODE_PRIVATE).edit();
                    editor.putBoolean("gestlock", false);
                    editor.commit();
                    return false;
                }
            }
        }
    }
        return false;
    }

}
