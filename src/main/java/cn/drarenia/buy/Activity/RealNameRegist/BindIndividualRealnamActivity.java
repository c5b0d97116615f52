/*
 * Shows a company's real-name record with its personal parts masked. onCreate sets the layout and
 * status bar, reads the "user_type" extra, binds views in initUI and then calls getdate. getdate
 * has to run after initUI because its callback writes into the TextViews that initUI binds.
 * getdate shows a loading dialog and sends type=COMPANY to the apply-info endpoint through
 * NetVisitor. On a code-1 reply it fills the legal person, ID number, company name, address and
 * credit code, and it closes the dialog on both success and failure.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BindIndividualRealnamActivity extends BaseActivity2{

    private LinearLayout ll_view1;
    private LinearLayout ll_view2;
    private ImageView iv_suc;
    private TextView name,idNum,com_name,com_address,xinyong_num;
    private String user_type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindindivid);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        user_type = getIntent().getStringExtra("user_type");
        initUI();
        getdate();
    }

    private void initUI() {
        View head = findViewById(R.id.in_project_head);
        LinearLayout ll_home = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        lParams.setMargins(0,PublicResources.TOPH,0,0);
        LinearLayout headback = head.findViewById(R.id.iv_head_back);
        headback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = head.findViewById(R.id.tv_head_title);
        TextView viewg =  findViewById(R.id.textView2);
        ll_view1 = findViewById(R.id.ll_view1);
        ll_view2 = findViewById(R.id.ll_view2);
        iv_suc = findViewById(R.id.iv_suc);
        title.setText("实名认证");
        // PAGENAME, inherited from BaseActivity2, takes the header title text set just above.
        PAGENAME = title.getText().toString();
        name = findViewById(R.id.tv_name);
        idNum = findViewById(R.id.tv_idNum);
        com_name = findViewById(R.id.tv_com_name);
        com_address = findViewById(R.id.tv_com_adress);
        xinyong_num = findViewById(R.id.tv_com_num);
    }

    private void getdate(){
        showLoadingDialog();
        Map<String, String> params2 = new HashMap<>();
        params2.put("type","COMPANY");
        NetVisitor.getInstance2(params2, this, this.getApplication(), "https://api.shop.example/v5/auth/getapplyinfo", "PAYPWDSET", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                if(jsonObject==null){
                    return;
                }
                // The code element is compared by its JSON text: a numeric 1 prints as "1" and
                // matches, while a quoted "1" prints with its quotes and does not match.
                if (jsonObject.get("code").toString().equals("1")) {
                    if (!jsonObject.get("data").isJsonNull()) {
                        // The data member is parsed again from its JSON text into its own
                        // JsonObject before any field is read.
                        JsonObject jsonObject2 = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                        String companyName = RequestSender.getField(jsonObject2,"legal_person");
                        // Only the last character of the legal person's name is kept: "ABCD" shows
                        // "**D" and "ABC" shows "**C", a two-character name shows "*" plus its
                        // last character, and names of length 0 or 1 are shown unchanged.
                        if(companyName.length()>3){
                            name.setText("**"+companyName.substring(companyName.length()-1));
                        }else if(companyName.length()==3){
                            name.setText("**"+companyName.substring(companyName.length()-1));
                        }else if(companyName.length()==2){
                            name.setText("*"+companyName.substring(companyName.length()-1));
                        }else {
                            name.setText(companyName);
                        }
                        String idNum2 = RequestSender.getField(jsonObject2,"legal_person_card_num");
                        if(idNum2!=null){
                            if(idNum2.length()>10){
                                // IDs longer than 10 characters keep the first 6 and the last 4
                                // around four asterisks, so an 18-character ID becomes 14
                                // characters; null or shorter IDs leave the view as laid out.
                                idNum.setText(idNum2.substring(0,6)+"****"+idNum2.substring(idNum2.length()-4,idNum2.length()));
                            }
                        }
                        com_name.setText(RequestSender.getField(jsonObject2,"company_name"));
                        com_address.setText(RequestSender.getField(jsonObject2,"company_address"));
                        String num = RequestSender.getField(jsonObject2,"unified_credit_code");
                        if(num!=null){
                            // The credit code is shown unmasked, but only when it is longer than 8
                            // characters.
                            if(num.length()>8){
                                xinyong_num.setText(num);
                            }
                        }
                    }
                }

            }

            @Override
            public void failed(IOException e) {
                // On failure only the dialog is closed, and the views keep their layout text.
                dismissLoadingDialog();
            }
        });
    }
}
