/*
 * Shows the detail of one purchase request ("求购信息") whose id arrives as the "shopId" intent extra.
 * onCreate binds the views in initUI, then getinfo posts the id to the seek/detail endpoint. On a
 * response with code "1", getinfo fills the views, keeps the contact fields in activity fields and
 * puts the phone in PublicResources.call_phone. Tapping tv_pay, for a logged-in user, goes through
 * getlianxiinfo to show, which fills the reused full-screen contact dialog from those fields. The
 * dialog therefore has data only after getinfo has succeeded.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.view.VolleyRoundImageView;
import cn.drarenia.buy.view.WarpLinearLayout;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Supply_detailActivity extends BaseActivity2 {
    private int accountType = 1;
    private String shopId;

    /**
     * Attribute and header rows of the request, written by the getinfo success callback.
     */
    private TextView tv_date,
            quyu,chandi,pingming,xingtai,guige,tv_unit,chang;
    private LinearLayout ll_dzhet;
    private WarpLinearLayout searchLast;
    private ImageView back,user_icon,iv_head_back;
    TextView looklook;
    private TextView tv_num,tv_money;
    private int width;
    private TextView biaoti;
    private TextView tv_name,tv_description,tv_goutong,tv_liulan;
    /**
     * Of these, getinfo fills logo_img, business_name, name and business_range, and getlianxiinfo
     * passes them on to the contact dialog.
     */
    private String logo_img,business_name,business_range,haspwd,city,title,storeType,last,info,my_head,unit,num,name,price,count;
    /**
     * Set from the response's "address" field. The tv_pay guard treats null as "details not loaded
     * yet", and the value is shown as the dialog's info line.
     */
    String business_address;
    EditText nameEt,idEt;
    private VolleyRoundImageView image;
    /**
     * One full-screen dialog, created in onCreate and reused by every show call, which replaces
     * its content view each time.
     */
    private AlertDialog dialog;
    TextView personalTV, companyTV,forignTV;
    Button bindBankBtn;
    LinearLayout personalLL, companyLL, forignLL;
    ArrayList<String> realtimeitems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_supply_detail);
        ImmersionBar.with(Supply_detailActivity.this).statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f).init();
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopId");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Supply_detailActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        // Stretches this activity's window to the full screen in both directions.
        Supply_detailActivity.this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The dialog is built once here, before any tap can reach show.
        dialog = new AlertDialog.Builder(this,R.style.Dialog_Fullscreen).create();
        // initUI must run before getinfo, because the network callback writes into the views
        // initUI looks up.
        initUI();
        getinfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        final View view = findViewById(R.id.in_project_head);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                view.findViewById(R.id.ll_home).getLayoutParams();
        // Pushes the header's ll_home down by PublicResources.TOPH pixels, since setMargins takes
        // pixel values.
        layoutParams.setMargins(0, PublicResources.TOPH, 0,0);
        ((LinearLayout)view.findViewById(R.id.iv_head_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Supply_detailActivity.this.finish();
            }
        });
        final TextView tv_title = view.findViewById(R.id.tv_head_title);
        tv_title.setText("求购信息");
        PAGENAME = tv_title.getText().toString();
        View view_base=this.findViewById(R.id.view_base2);
        // Alpha runs from 0 to 255, so 25 leaves the background at about 10% opacity.
        view_base.getBackground().setAlpha(25);
        ((TextView) this.findViewById(R.id.tv_pay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PublicResources.validateLoginStatus(Supply_detailActivity.this)) {
                    return;
                }

                // The contact dialog opens only for a logged-in user, once getinfo has loaded this
                // request's contact (business_address is set with it), and when the stored phone
                // is longer than 7 characters, the length the dialog needs to mask the number.
                if (business_address!=null&&PublicResources.call_phone!=null&&PublicResources.call_phone.length()>7){
                    getlianxiinfo();
                }

            }
        });

        tv_name=this.findViewById(R.id.tv_name);
        user_icon=this.findViewById(R.id.iv_account_info_user_icon);
        tv_num=this.findViewById(R.id.tv_num);
        biaoti=this.findViewById(R.id.reback_danjia);
        tv_description=this.findViewById(R.id.tv_size);
        tv_money=this.findViewById(R.id.tv_money);
        tv_goutong=this.findViewById(R.id.tv_goutong);
        tv_liulan=this.findViewById(R.id.tv_liulan);
        tv_date=this.findViewById(R.id.tv_date);

        quyu=this.findViewById(R.id.reback_jiaohuodi);
        chandi=this.findViewById(R.id.reback_chandi);
        pingming=this.findViewById(R.id.reback_name);
        xingtai=this.findViewById(R.id.reback_xingtai);
        guige=this.findViewById(R.id.reback_guige);
        tv_unit=this.findViewById(R.id.tv_unit);
        image=this.findViewById(R.id.iv_image);
        (this.findViewById(R.id.ll_join)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Maps its arguments onto the dialog: t to message2, name to the card title, the phone
     * (masked) to message3, info to message4, businese to tv_bank_card_no and img to the round
     * avatar.
     */
    private void show(final String t, String name, String iphone,String info,String businese,String img) {
        // Showing a dialog on an activity that is finishing can fail once its window is gone, so
        // the call is dropped.
        if (this.isFinishing()) {
            return ;
        }
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace a layout set earlier.
        dialog.show();
        // Back and outside taps no longer close it, so only iv_qux or btn_ok can dismiss it.
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.alertdialog24);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);

        TextView tv_name = dialogWindow.findViewById(R.id.tv_card_name);
        tv_name.setText(name);
        TextView tv_iphone = dialogWindow.findViewById(R.id.message2);
        TextView message3 = dialogWindow.findViewById(R.id.message3);
        TextView message4 = dialogWindow.findViewById(R.id.message4);
        TextView tv_bank_card_no = dialogWindow.findViewById(R.id.tv_bank_card_no);
        ImageView imgView = dialogWindow.findViewById(R.id.iv_account_info_user_icon);
        DownImage.displayRoundImage4(img, imgView, Supply_detailActivity.this, 30, R.drawable.my_head_xiaolan2);


        tv_iphone.setText(t);
        // Only the first three and last four digits of the phone number are shown
        if (iphone.length()>7){

            // For "13812345678" this gives "138****5678". A number of 7 or fewer characters leaves
            // message3 with its layout text.
            message3.setText(iphone.substring(0,3)+"****"+iphone.substring(iphone.length()-4,iphone.length()));
        }
        // An empty business text, and below an empty info text, falls back to the same fixed
        // placeholder sentence.
        if (!businese.isEmpty()){
            tv_bank_card_no.setText(businese);
        }else {
            tv_bank_card_no.setText("这个人很懒什么都没留下~");
        }
        if (!info.isEmpty()){
            message4.setText(info);
        }else {
            message4.setText("这个人很懒什么都没留下~");
        }
        dialogWindow.findViewById(R.id.iv_qux).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialogWindow.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials PublicResources.call_phone, not the masked text. ACTION_DIAL only opens
                // the dialer with the number filled in, and FLAG_ACTIVITY_NEW_TASK starts it in
                // its own task.
                if (hasPermission("android.permission.CALL_PHONE")) {
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + PublicResources.call_phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    dialog.cancel();
                    return;
                } else {
                    // Without the permission the dialog closes first, and show3 then gets the
                    // "CALL2" tag.
                    dialog.cancel();
                    show3(Supply_detailActivity.this,"CALL2");
                }

            }
        });
    }




    /**
     * On KEYCODE_BACK both branches finish the screen, but the back animation plays
     * only when PublicResources.LAST is non-null. overridePendingTransition takes effect only when
     * called after finish().
     */
    @Override
    public boolean onKeyDown(final int p1, final KeyEvent p2) {
        switch (p1) {
            case KeyEvent.KEYCODE_BACK:
                if (PublicResources.LAST==null) {
                    finish();
                }else {
                    finish();
                    overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
                }
                return true;
        }
        // Every key other than back keeps the default handling.
        return super.onKeyDown(p1, p2);
    }
    private void getinfo() {
        Map<String, String> map = new HashMap<String, String>();
        // The loading dialog is shown before the request, and both the success and the failure
        // callback dismiss it.
        showLoadingDialog();
        map.put("id", shopId);
        NetVisitor.getInstance_Javajson2(map, this, getApplication(),
                "https://appapi.example/api/v1/seek/detail", "seek/detail", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject json) throws IOException {
                        PublicResources.VERSIONUP=true;
                        // Dismissal comes before the code check, so a null json or a code other
                        // than "1" still closes the loader and leaves the views at their layout
                        // values.
                        dismissLoadingDialog();
                        if (json != null && json.get("code").getAsString().equals("1")) {
                            JsonObject jsonPayinfo = RequestSender.decodeJsonStr(json.get("data").toString());
                            business_name = RequestSender.getField(jsonPayinfo, "contactName");
                            // Builds the title used only by the contact dialog. A name of "A" with
                            // tradeType "B" becomes "A·B", while tv_name below shows the name
                            // alone.
                            if (RequestSender.getField(jsonPayinfo, "tradeType").isEmpty()){
                                name=RequestSender.getField(jsonPayinfo, "name");
                            }else {
                                name=RequestSender.getField(jsonPayinfo, "name") + "·"+RequestSender.getField(jsonPayinfo, "tradeType");
                            }
                            tv_name.setText(RequestSender.getField(jsonPayinfo, "name"));
                            tv_description.setText(RequestSender.getField(jsonPayinfo, "details"));
                            tv_num.setText(RequestSender.getField(jsonPayinfo, "number")+RequestSender.getField(jsonPayinfo, "attrUnitName"));
                            biaoti.setText(RequestSender.getField(jsonPayinfo, "title"));
                            // A priceType of "面议" (negotiable) is shown as it is and the unit row
                            // is hidden. Any other value, such as "120" with unit "吨", shows as
                            // "¥120" and "/吨".
                            if (RequestSender.getField(jsonPayinfo, "priceType").equals("面议")){
                                tv_money.setText(RequestSender.getField(jsonPayinfo, "priceType"));
                                tv_unit.setVisibility(View.GONE);
                            }else {
                                tv_money.setText("¥"+RequestSender.getField(jsonPayinfo, "priceType"));
                                tv_unit.setText("/"+RequestSender.getField(jsonPayinfo, "attrUnitName"));
                                tv_unit.setVisibility(View.VISIBLE);
                            }
                            tv_goutong.setText("沟通  "+RequestSender.getField(jsonPayinfo, "seekRecordNumber"));
                            tv_liulan.setText("浏览  "+RequestSender.getField(jsonPayinfo, "views"));
                            logo_img = RequestSender.getField(jsonPayinfo, "logo");
                            tv_date.setText(RequestSender.getField(jsonPayinfo, "createTimeStr"));
                            DownImage.displayRoundImage4(logo_img, user_icon, Supply_detailActivity.this, 30, R.drawable.my_head_xiaolan2);
                            // The phone is kept in shared static PublicResources state, not in
                            // this activity. Both the tv_pay guard and the dialog's dial button
                            // read it from there.
                            PublicResources.call_phone = RequestSender.getField(jsonPayinfo,"mobilePhone");
                            // Setting business_address here is what lets later tv_pay taps open
                            // the contact dialog.
                            business_address = RequestSender.getField(jsonPayinfo,"address");
                            business_range = RequestSender.getField(jsonPayinfo,"mainBuiness");
                            pingming.setText(RequestSender.getField7(jsonPayinfo,"attrWoodName"));
                            quyu.setText(RequestSender.getField7(jsonPayinfo,"provinceCity"));
                            chandi.setText(RequestSender.getField7(jsonPayinfo,"attrPlaceName"));
                            xingtai.setText(RequestSender.getField7(jsonPayinfo,"attrStateName"));
                            guige.setText(RequestSender.getField7(jsonPayinfo,"specs"));
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }
    /**
     * Opens the contact dialog with the fields stored by getinfo: the address goes in as the info
     * line and the main business as the business line.
     */
    private void getlianxiinfo() {
       PublicResources.VERSIONUP=true;
        // This is called from a click listener that already runs on the UI thread, so
        // runOnUiThread runs the Runnable at once.
        Supply_detailActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(business_name,name,PublicResources.call_phone,business_address,business_range,logo_img);

            }
        });
    }


}
