/*
 * Shows a bank-card binding screen with the user's masked real name, ID card number and a
 * card-type label, all taken from PublicResources. onCreate sets the layout and status bar, then
 * initView wires the header and the next button. The back and next buttons both close the screen;
 * the header's right-hand button opens a supported-banks web page. Every onResume re-requests the
 * card-type list and labels the entry whose id equals PublicResources.CARDTYPETEXT. getbank looks
 * up a bank's logo or name for a card number and shows either the icon or the name text from the
 * reply.
 */
package cn.drarenia.buy.Activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.version.PackageUtils;
import cn.drarenia.buy.view.CardEditText;
import cn.drarenia.buy.view.ClearableEditText;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AddBankCardBeforeFragment extends BaseActivity2 {
    public static final String TAG = "AddBankCardFragment";
    private Button bankbutton,bank_next;
    private LinearLayout rootview;
    private TextView contant,card_type;
    private ImageView bankicon;
    private CardEditText bankNum;
    private ClearableEditText bank_phone;
    private String strContent;
    private Handler handler;
    private IntentFilter filter2;
    private Object obj = new Object();
    /**
     * Matches a run of exactly six digits with no digit directly before or after it: in "code
     * 123456." it matches 123456, but "1234567" gives no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    /**
     * Becomes true once a bank lookup in getbank returns non-null data; nothing in this class sets
     * it back to false.
     */
    private boolean ischeck = false;
    Button nextBtn;
    private TextView itemtype,itemBankName,itemCode;
    private RelativeLayout rl_bank;
    /**
     * Static, so one value is shared by every instance of this screen. It starts at 1 and getbank
     * sets it to 0 when a lookup returns data.
     */
    private static int tickets=1;
    private String come;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_bankcard);
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true,0.2f).init();
        initView();
    }

    private void initView() {
        rootview = findViewById(R.id.rootview);

        View head = findViewById(R.id.invest_project_head);
        LinearLayout mhead = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams headlinear = (LinearLayout.LayoutParams) mhead.getLayoutParams();
        // Uses the app-wide PublicResources.TOPH as the header's top margin, so this header gets
        // the same offset as other screens that read that value.
        headlinear.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText("绑定银行卡");
        // Fills PAGENAME, which is declared in BaseActivity2, from the title just set.
        PAGENAME = title.getText().toString();
        Button choose = head.findViewById(R.id.btn_choose);
        // The right-hand header button is given empty text but keeps its click listener.
        choose.setText("");
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddBankCardBeforeFragment.this, CommonWebViewActivity.class);
                // Appends the app's version name, read through PackageUtils, as the version query
                // parameter of the supported-banks page.
                intent.putExtra("url", "https://info.example/" +
                        "super-bank?from=1&version=" + PackageUtils.getVersionName(getApplicationContext()));
                intent.putExtra("title","支持银行");
                startActivity(intent);
                // Hides the soft keyboard through rootview right after the web page is started.
                InputTools.HideKeyboard(rootview);
            }
        });

        bank_next = findViewById(R.id.btn_add_bank_next);
        bank_next.setOnClickListener(clickHandler);

        TextView idtitle = findViewById(R.id.tv_code_name);
        TextView idtype = findViewById(R.id.tv_card_num);
        itemtype = findViewById(R.id.tv_card_type);
        // The ID number is only written when known; otherwise the layout's own text stays.
        if(PublicResources.IDCARD!=null){
            idtype.setText(PublicResources.IDCARD);
        }
        if(PublicResources.REAL_NAME2!=null){
            // Masks the real name by length: a 3-character name "ABC" becomes "A*C" and a
            // 4-character name "ABCD" becomes "A**D".
            if(PublicResources.REAL_NAME2.length()==3){
                idtitle.setText(PublicResources.REAL_NAME2.substring(0,1)+"*"+
                        PublicResources.REAL_NAME2.substring(PublicResources.REAL_NAME2.length()-1,PublicResources.REAL_NAME2.length()));
            } else if(PublicResources.REAL_NAME2.length()==4){
                idtitle.setText(PublicResources.REAL_NAME2.substring(0,1)+"**"+
                        PublicResources.REAL_NAME2.substring(PublicResources.REAL_NAME2.length()-1,PublicResources.REAL_NAME2.length()));
            } else {
                // Any other length keeps only the first character plus one star, e.g. "AB" becomes
                // "A*" and "ABCDE" becomes "A*".
                idtitle.setText(PublicResources.REAL_NAME2.substring(0,1)+"*");
            }
        }


    }

    /**
     * Requests the card-type list with no parameters and, on success, walks each list entry. When
     * an entry's id equals sname, that entry's name is written into itemtype.
     */
    private void getdate(String sname){
        String url = "https://api.example/v1/auth/getcardtype";
        Map<String, String> lists = new HashMap<>();

        NetVisitor.getInstance2(lists, AddBankCardBeforeFragment.this, getApplication(), url,
                "GETCARDTYPE", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        if (jsonObject != null) {
                            // toString() renders the JSON element as JSON text, so this matches a
                            // numeric code 1; a JSON string "1" would render with quotes and not
                            // match.
                            if (jsonObject.get("code").toString().equals("1")) {//请求成功
                                if (!jsonObject.get("data").isJsonNull()) {
                                    // The data field is decoded by RequestSender.decodeJsonStr;
                                    // entries are only read when the decoded object has a list
                                    // that is a JSON array.
                                    JsonObject decodeJsonStr = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                                    if (decodeJsonStr != null && decodeJsonStr.has("list") && decodeJsonStr.get("list").isJsonArray()) {

                                        JsonArray typelist = decodeJsonStr.get("list").getAsJsonArray();

                                        for (int i=0;i< typelist.size();i++){
                                            JsonObject o = typelist.get(i).getAsJsonObject();
                                            RealTimeBean bean = new RealTimeBean();
                                            bean.setName_id(RequestSender.getField(o, "id"));
                                            bean.setRealtimetitle( RequestSender.getField(o, "name"));
                                            // A null sname or an id with no match leaves itemtype
                                            // unchanged. For example, with sname "2" and an entry
                                            // {id:"2", name:"Debit"}, the label becomes "Debit".
                                            if(sname!=null&&sname.equals(RequestSender.getField(o, "id"))){
                                                itemtype.setText( RequestSender.getField(o, "name"));
                                            }

                                        }
                                    }



                                }
                            }
                        }
                    }

                    @Override
                    public void failed(IOException e) {

                    }
                });



    }
    /**
     * Handles only the next button, which just closes the screen; any other id does nothing.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_add_bank_next:
                    finish();
                    break;
                default:
                    break;
            }

        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses Glide requests at application-context scope, which is wider than this screen. It
        // only does so when isDestroyed() still reports false after the super call.
        if (!isDestroyed()) {
            Glide.with(this.getApplicationContext()).pauseRequests();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a CARDTYPETEXT value changed on another screen is shown when
        // the user returns here.
        getdate(PublicResources.CARDTYPETEXT);
    }

    /**
     * Sends cno as cardNo through NetVisitor.getInstance3. A logo URL, when present, takes
     * precedence over the bank name text.
     */
    private void getbank(String cno){
        String url = "https://api.example/v1/bank/banklogo";
        Map<String, String> lists = new HashMap<>();
        lists.put("cardNo",cno);
        NetVisitor.getInstance3(lists, AddBankCardBeforeFragment.this, getApplication(), url,
                "BANKLOGO", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        if (jsonObject != null) {
                            if (jsonObject.get("code").toString().equals("1")) {//请求成功

                                if(!jsonObject.get("data").isJsonNull()) {
                                    // Any non-null data reveals the bank row and updates the
                                    // shared ischeck and tickets state before the payload is even
                                    // inspected.
                                    rl_bank.setVisibility(View.VISIBLE);
                                    ischeck = true;
                                    tickets=0;

                                    JsonObject decodeJsonStr = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                                    if (!RequestSender.getField(decodeJsonStr, "logo_url").isEmpty()) {

                                        // Skips the image load while the activity is finishing.
                                        // R.drawable.yinglian is passed to
                                        // DownImage.displayRoundImage4 along with the logo URL.
                                        if (!isFinishing()) {
                                            DownImage.displayRoundImage4(RequestSender.getField(decodeJsonStr, "logo_url"), bankicon,
                                                    AddBankCardBeforeFragment.this, 0, R.drawable.yinglian);
                                            bankicon.setVisibility(View.VISIBLE);
                                            contant.setVisibility(View.GONE);

                                        }
                                    } else {
                                        bankicon.setVisibility(View.GONE);
                                        // With an empty bank_name, the text is cleared but
                                        // contant's visibility is left as it was.
                                        if (!RequestSender.getField(decodeJsonStr, "bank_name").isEmpty()) {
                                            contant.setVisibility(View.VISIBLE);
                                        }
                                        contant.setText(RequestSender.getField(decodeJsonStr, "bank_name"));
                                    }
                                }else {
                                    // Null data, a code other than 1 or a null reply each hide the
                                    // bank icon and leave the text view untouched.
                                    bankicon.setVisibility(View.GONE);
                                }

                            } else {
                                bankicon.setVisibility(View.GONE);
                            }
                        } else {
                            bankicon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        // On failure only the loading dialog is dismissed; the views keep their
                        // previous state.
                        dismissLoadingDialog();
                    }
                });


}
}
