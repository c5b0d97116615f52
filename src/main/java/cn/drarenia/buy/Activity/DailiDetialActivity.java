/*
 * Shows one agency purchase order and drives its e-contract signing. onCreate wires the views,
 * reads the intent extras and raises the shared flag PublicResources.CHANG_HETONG. The following
 * onResume then calls httpBorrow, which fills the screen, stores the contract and product ids,
 * clears the flag and schedules queryProgress. The contract button either previews the signed
 * contract (httpreq) or asks the server for a sign URL (getAgencyDepositContractSignUrl). That
 * server's result code picks a web page to open or one of the show* dialogs, and those dialogs
 * share the dialog and window fields. Scroll offsets are passed through a Handler that switches
 * the title bar background between transparent and opaque.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.Test.PageFragment;
import cn.drarenia.buy.Test.PageFragment2;
import cn.drarenia.buy.Test.PageFragment3;
import cn.drarenia.buy.Test.PageFragment4;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.SortModel;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.DateUtils;
import cn.drarenia.buy.netutils.Decimal;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.version.PackageUtils;
import cn.drarenia.buy.view.RoundImageView;
import cn.drarenia.buy.view.VolleyRoundImageView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen's state is filled in two stages: intent extras in onCreate, then server values in
 * httpBorrow. Click handlers that run before the detail response arrives see the server-derived
 * fields still null.
 */
public class DailiDetialActivity extends BaseActivity2 {


    private VolleyRoundImageView iv_image;
    private LinearLayout top_lock;
    private TextView daili_bianhao,daili_shijian,tv_rate,tv_chandi,tv_leavel,tv_kucun,tv_changku,tv_time,
            tv_name,tv_money,tv_title,tv_unit,tv_total,tv_size;
    private TextView choose;
    private LinearLayout ll_title_full;
    private String bid;
    private String detailId;
    private ImageView iv_status;
    private TextView tv_status;
    private TextView tv_icon;
    private String status2;
    private TextView tv_dingjing;
    private String order_id;
    private RoundImageView iv_head;
    private TextView tv_com_name, tv_com_adress;
    private TextView discount;
    private TextView tv_qijian, tv_info;
    private LinearLayout ll_info;
    private TextView tv_mingxi;
    private String productId;
    private String salesProductType;
    private String contractSignStatus;
    private String encryptAgencyProductId;
    /**
     * Starts as an empty string, but onCreate overwrites it with the "ctype" extra, which is null
     * when the launching intent did not set it.
     */
    private String ctype = "";
    private String type;
    private String agencyProductId;
    /**
     * Holds "0" until httpBorrow replaces it with the server's value for the order.
     */
    private String showProductSourceInfoFlag = "0";
    int a = 0;
    int b = 0;
    int c = 0;
    int d = 0;
    /**
     * The id used in the contract preview URL. httpBorrow sets it from the order detail, and
     * getAgencyDepositContractSignUrl sets it again from its own response.
     */
    private String contractId;
    private List<ActBean> investList = new ArrayList<>();
    private List<ActBean> sourceList = new ArrayList<>();

    /**
     * Shared by show, show2, show23 and show_chang, and each of them replaces it with a newly
     * built dialog. show_queren does not build one; it reuses whichever dialog was stored last.
     */
    private AlertDialog dialog;
    /**
     * Assigned by show2, show23 and show_chang. show and show_queren use a local window instead.
     */
    private Window window;
    private static final int LOCATION_CODE = 1;

    /**
     * Reloads the order only while the shared flag is set. onCreate sets it, so the first resume
     * loads the detail. A sign response with status "1" sets it again, so the screen refreshes on
     * return from the next screen. A successful httpBorrow callback clears it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (PublicResources.CHANG_HETONG) {
            // The "bid" extra is what gets sent as the order id in the detail request.
            httpBorrow(bid);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // The status bar is made transparent. Its icons switch to dark when the bar colour's
        // darkness is below the 0.2 threshold, keeping them readable on a light background.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        LinearLayout title = findViewById(R.id.ll_home);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)title.getLayoutParams();
        // The params object is changed in place without calling setLayoutParams. The new top
        // margin of PublicResources.TOPH therefore takes effect on the first layout pass, which
        // has not happened yet inside onCreate.
        p.setMargins(0,PublicResources.TOPH,0, 0);
        // PAGENAME is inherited from BaseActivity2 and is taken from the header's own text.
        PAGENAME = ((TextView)findViewById(R.id.tv_head_title)).getText().toString();
        findViewById(R.id.iv_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Raised before any view is wired, so the onResume that follows onCreate always fetches
        // the detail.
        PublicResources.CHANG_HETONG = true;
        choose = findViewById(R.id.btn_choose);
        choose.setClickable(true);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contractSignStatus stays null until httpBorrow succeeds. A tap before then takes
                // the sign-URL branch, which sends agencyProductId while it is still null.
                if (contractSignStatus != null && contractSignStatus.equals("3")) {
                    // Disabled to block repeat taps while the preview request is in flight. Both
                    // callbacks of httpreq make it clickable again.
                    choose.setClickable(false);
                    httpreq(order_id);
                } else {
                    getAgencyDepositContractSignUrl("");
                }
            }
        });



        // The extras are read after the listeners are attached but before onResume runs. The bid
        // is also forwarded to the child screens opened from this activity.
        detailId = getIntent().getStringExtra("detailId");
        order_id = getIntent().getStringExtra("id");
        bid = getIntent().getStringExtra("bid");
        ctype = getIntent().getStringExtra("ctype");
        initview();
    }
    /**
     * Shrinks each tab to its label's width plus padding on both sides. It is posted so it runs
     * after layout, when label widths are known. The label is read from the tab view's private
     * field "textView"; if that lookup fails, the loop stops and only the tabs before it are
     * resized.
     */
    public static void setTabWidth(final TabLayout tabLayout, final int padding) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
            try {
                // Relies on the first child of the TabLayout being the LinearLayout strip that
                // holds one view per tab.
                final LinearLayout llTab = (LinearLayout) tabLayout.getChildAt(0);
                for (int i = 0; i < llTab.getChildCount(); i++) {
                    final View child = llTab.getChildAt(i);
                    final Field mTextView = child.getClass().getDeclaredField("textView");
                    mTextView.setAccessible(true);
                    final TextView mTextViewObj = (TextView) mTextView.get(child);
                    // Padding is cleared so that the tab's width equals the label width alone,
                    // with spacing supplied only by the margins set below.
                    child.setPadding(0, 0, 0, 0);
                    int width = mTextViewObj.getWidth();
                    // A width of 0 means the label has not been laid out yet. measure(0, 0) uses
                    // UNSPECIFIED specs, so the label reports its natural single-line width.
                    if (width == 0) {
                        mTextViewObj.measure(0, 0);
                        width = mTextViewObj.getMeasuredWidth();
                    }
                    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();

                    // Each tab ends up taking the label width plus twice the padding. For example,
                    // a 60 px label with padding 20 occupies 100 px of the strip.
                    params.width = width;
                    params.leftMargin = padding;
                    params.rightMargin = padding;
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            } catch (final NoSuchFieldException e) {
                e.printStackTrace();
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            }
            }
        });
    }

    //初始化View
    private void initview() {
        daili_bianhao = findViewById(R.id.tv_daili_bianhao);
        daili_shijian = findViewById(R.id.tv_daili_shijian);
        tv_icon = findViewById(R.id.tv_icon);
        top_lock = findViewById(R.id.ll_top_lock);
        iv_image = findViewById(R.id.iv_image);
        iv_head = findViewById(R.id.iv_head);
        iv_status = findViewById(R.id.iv_status);
        tv_status = findViewById(R.id.tv_status);
        tv_time = findViewById(R.id.tv_time);
        tv_money = findViewById(R.id.tv_money);
        tv_total = findViewById(R.id.tv_total);
        tv_dingjing = findViewById(R.id.tv_dingjing);
        tv_qijian = findViewById(R.id.tv_qijian);
        tv_title = findViewById(R.id.tv_name);
        tv_rate = findViewById(R.id.tv_rate);
        tv_unit = findViewById(R.id.tv_unit);
        tv_chandi = findViewById(R.id.tv_chandi);
        tv_leavel = findViewById(R.id.tv_leavel);
        tv_kucun = findViewById(R.id.tv_kucun);
        tv_changku = findViewById(R.id.tv_changku);
        ll_title_full = findViewById(R.id.ll_root);
        // mutate() gives this view its own copy of the drawable state, so the alpha change does
        // not affect other views that share the same background resource. The bar starts fully
        // transparent, matching scroll offset 0.
        ll_title_full.getBackground().mutate().setAlpha(0);
        tv_com_name = findViewById(R.id.tv_com_name);
        tv_com_adress = findViewById(R.id.tv_com_adress);

        ScrollView sc_view = findViewById(R.id.sc_view);
        // View.OnScrollChangeListener exists only from API 23. Each scroll event is sent to
        // myhandler with the vertical offset carried in arg1.
        sc_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //顶部偏移量的大小
                Message message = new Message();
                message.what = UPDATE_TEXT;
                message.arg1 = scrollY;
                myhandler.sendMessage(message);
            }
        });

        tv_mingxi = findViewById(R.id.tv_mingxi);
        tv_mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the PageFragment3 screen through an Intent, passing the same bid the
                // detail request used.
                Intent intent = new Intent(DailiDetialActivity.this, PageFragment3.class);
                intent.putExtra("bid", bid);
                startActivity(intent);
            }
        });
        TextView tv_genzong = findViewById(R.id.tv_genzong);
        tv_genzong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the PageFragment2 screen with the bid, in the same way as the tv_mingxi
                // click.
                Intent intent = new Intent(DailiDetialActivity.this, PageFragment2.class);
                intent.putExtra("bid", bid);
                startActivity(intent);
            }
        });
        discount = findViewById(R.id.tv_discount);
        tv_info = findViewById(R.id.tv_info);
        ll_info = findViewById(R.id.ll_info);
        // ll_info is made visible only by queryProgress, when the seal authorization is near
        // expiry or has expired. Tapping it starts the authorization request.
        ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userSealAccredit();
            }
        });
        tv_size = findViewById(R.id.tv_size);
        tv_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras come from httpBorrow. If the user taps before the detail loads, they
                // are passed as null.
                Intent intent = new Intent(DailiDetialActivity.this, MySpecsActivity.class);
                intent.putExtra("encryptAgencyProductId", encryptAgencyProductId);
                intent.putExtra("salesProductType", salesProductType);
                startActivity(intent);
            }
        });
    }

    /**
     * Marks scroll-offset messages so handleMessage can ignore any other kind.
     */
    protected static final int UPDATE_TEXT = 110;
    //申明Handler对象,处理更新逻辑
    private Handler myhandler = new Handler() {
        private float alpha;
        // Reset to 0 whenever the view is scrolled back to the top.
        private int y2 = 0;
        //当Handler收到消息就会执行到这个函数做相应的更新
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_TEXT) {
                //当收到的信号是这里发的请求更新的信号就会执行以下的更新操作
                int y = msg.arg1;
                int a = ll_title_full.getHeight() / 2;
                int b = ll_title_full.getHeight();
                //根据滚动位置设置标题栏透明度
                if ( y <= 0) {
                    //回到顶部时标题栏透明
                    ll_title_full.getBackground().mutate().setAlpha(0);
                    y2 = 0;
                    return;
                } else if (y > 0) {
                    ll_title_full.getBackground().mutate().setAlpha(255);
                } else {
                    ll_title_full.getBackground().mutate().setAlpha(255);
                }


            }
        }
    };
    //印章授权
    private void userSealAccredit() {
        // Posts an empty parameter map. When the reply has code "1" and a non-empty data string,
        // that string is forwarded to the signing page.
        showLoadingDialog();
        Map<String,String> map = new HashMap<>();
        NetVisitor.getInstance_Javajson2(map, this, getApplication(), "https://unified-auth.example/api/v1/msign/userSealAccredit", "preview", new NetVisitor.MyNetCall2() {
            @Override
            public void success(final JsonObject json) throws IOException {
                dismissLoadingDialog();
                if (json != null) {
                    // The network callback is not assumed to run on the UI thread, so the intent
                    // is built and started inside runOnUiThread.
                    DailiDetialActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (json.get("code").getAsString().equals("1")) {
                                if (!json.get("data").isJsonNull()) {
                                    String url = json.get("data").getAsString();
                                    if (!url.isEmpty()) {
                                        Intent intent = new Intent(DailiDetialActivity.this, HTWebViewActivity2.class);
                                        // The page URL carries the session token, the user type,
                                        // agencyProductId and the app version name. The string
                                        // returned by the server is appended as the final pdjurl
                                        // parameter exactly as received.
                                        intent.putExtra("url", "https://info.example/sign/wood_esign?source=DEMO_APP&t=" + GlobalApplication.TOKEN + "&authType=" + PublicResources.user_type + "&agencyRelationId=" + agencyProductId + "&version=" + PackageUtils.getVersionName(DailiDetialActivity.this) + "&selecttype=2&pdjurl=" + url);
                                        intent.putExtra("title", "电子合同服务");
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void failed(IOException e) {
                // This method never disables the button, but it still re-enables it on failure,
                // alongside closing the loading dialog.
                choose.setClickable(true);
                dismissLoadingDialog();
            }
        });
    }
    private void httpreq(String order_id2) {
        showLoadingDialog();
        // The URL is built from the contractId field, which is set either by httpBorrow or by the
        // sign-URL response.
        String url = "https://unified-auth.example/api/v1/contract/preview/" + contractId;
        NetVisitor.getInstance_Javajson2(new HashMap<>(), this, getApplication(), url, "preview", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo) throws IOException{
                dismissLoadingDialog();
                // Re-enables the button that the click handler disabled before calling this
                // method.
                choose.setClickable(true);
                if (jo != null) {
                    // Both code "1" and non-null data are required to open the viewer. Any other
                    // reply shows its "msg" field in the single-button dialog from show.
                    if (jo.get("code").getAsString().equals("1") && !jo.get("data").isJsonNull()) {
                        //电子合同
                        String url1 = jo.get("data").getAsString();
                        if (!url1.isEmpty()) {
                            Intent intent = new Intent(DailiDetialActivity.this, CommonWebViewActivity.class);
                            intent.putExtra("url", url1);
                            intent.putExtra("title", "查看合同");
                            startActivity(intent);
                        }
                    } else {
                        show(jo.get("msg").getAsString());
                    }

                }
            }

            @Override
            public void failed(IOException e) {
                choose.setClickable(true);
                dismissLoadingDialog();
            }
        });
    }
    private void getAgencyDepositContractSignUrl(String orderId) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        // agencyProductId is the product detail's "orderId" value, stored by httpBorrow.
        map.put("agencyRelationId", agencyProductId);
        map.put("redirectUrl","http://filecloud.example");
        NetVisitor.getInstance_Javajson2(map, this, getApplication(), "https://unified-auth.example/api/v1/esign/getAgencyDepositContractSignUrl", "getAgencyDepositContractSignUrl", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo) throws IOException{
                dismissLoadingDialog();
                if (jo != null) {
                    // On code "1" the data object's "status" decides the next step. For "2", the
                    // sign URL is opened. For "1", the contract preview follows. Any other status
                    // only re-enables the button.
                    if (jo.get("code").getAsString().equals("1") && !jo.get("data").isJsonNull()) {
                        choose.setClickable(true);
                        // The data element is serialised back to text and parsed again to obtain a
                        // JsonObject before its fields are read.
                        JsonObject data = RequestSender.decodeJsonStr(jo.get("data").toString());
                        String statusA = RequestSender.getField(data, "status");
                        contractId = RequestSender.getField(data, "contractId");
                        if (statusA.equals("2")) {
                        //电子合同
                            String url = RequestSender.getField(data, "signUrl");
                            // An empty signUrl is treated as nothing left to sign, and the user is
                            // only shown a success toast.
                            if (!url.isEmpty()) {
                                Intent intent = new Intent(DailiDetialActivity.this, HTWebViewActivity2.class);
                                intent.putExtra("url", url);
                                intent.putExtra("title", "签署合同");
                                startActivity(intent);
                            } else {
                                UIUtils.showToast("合同签署成功");
                            }
                        } else if (statusA.equals("1")) {
                            // Raising the flag makes the next onResume reload the detail. The
                            // preview is requested after 300 ms, using the contractId just read
                            // from this response.
                            PublicResources.CHANG_HETONG = true;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    httpreq(order_id);
                                }
                            }, 300);
                        }

                    } else if (jo.get("code").getAsString().equals("130003")) {
                        show2("eSign");
                    } else if (jo.get("code").getAsString().equals("130002")) {
                        show2("ssq");
                    } else if (jo.get("code").getAsString().equals("130004")) {
                        show2("mqq");
                    } else if (jo.get("code").getAsString().equals("140001")) {
                        show23("mqq");
                    } else if (jo.get("code").getAsString().equals("24025")) {
                        //变更弹框
                        show_chang("mqq");
                    } else if (jo.get("code").getAsString().equals("24026")) {
                        show_chang("eSign");
                    } else if (jo.get("code").getAsString().equals("24027")) {
                        show_chang("ssq");
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                choose.setClickable(true);
                dismissLoadingDialog();
            }
        });
    }
    protected void show(String text) {
        // A new dialog replaces the shared field on every call. Once it is shown, the window
        // content is swapped for a custom layout, because AlertDialog installs its own layout when
        // first shown and would overwrite content set earlier.
        dialog =new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        // Skipped while the activity is finishing, to avoid showing a window for an activity that
        // is closing. The content setup below still runs either way.
        if (!isFinishing()){
           dialog.show();
        }
        // Any dialog shown after a contract request returns the button to a clickable state.
        choose.setClickable(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog9);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv_text = window.findViewById(R.id.dia_tv);
        tv_text.setText(text);
        Button btn_know = window.findViewById(R.id.btn_know);
        btn_know.setText("确定");
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
    /**
     * Two-button dialog. The confirm button branches on sign: "ssq" opens AboutHetongFragment with
     * the bid, "mqq" opens the wood_esign page, and any other value goes to the esign flow.
     */
    protected void show2(String sign) {
        dialog =new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        if (!isFinishing()){
            dialog.show();
        }
        choose.setClickable(true);
        dialog.setCancelable(true);
        window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_hetong2);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv_cancel  = window.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button btn_know = window.findViewById(R.id.btn_know);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sign.equals("ssq")) {
                    startActivity(new Intent(DailiDetialActivity.this, AboutHetongFragment.class).putExtra("bid", bid));
                    dialog.cancel();
                } else if (sign.equals("mqq")) {
                    Intent intent = new Intent(DailiDetialActivity.this, HTWebViewActivity2.class);
                    //source	是	授权来源
                    //t	是	APP身份信息
                    //agencyRelationId	是	代买关系ID
                    //version	是	版本号
                    intent.putExtra("url", "https://info.example/sign/wood_esign?source=DEMO_APP&t=" + GlobalApplication.TOKEN + "&authType=" + PublicResources.user_type + "&agencyRelationId=" + agencyProductId + "&version=" + PackageUtils.getVersionName(DailiDetialActivity.this));
                    intent.putExtra("title", "电子合同服务");
                    startActivity(intent);
                    dialog.cancel();
                }else {
                    // Only users whose type is exactly "PERSON" get the confirmation form. Every
                    // other type goes straight to the esign web page.
                    if (PublicResources.user_type.equals("PERSON")) {
                        // This dialog is not cancelled first. show_queren shows the same dialog
                        // object again and replaces its content with the confirmation form.
                        show_queren();
                    } else {
                        //esign
                        Intent intent = new Intent(DailiDetialActivity.this, HTWebViewActivity2.class);
                        //source	是	授权来源
                        //t	是	APP身份信息
                        //agencyRelationId	是	代买关系ID
                        //version	是	版本号
                        intent.putExtra("url", "https://info.example/sign/esign?source=DEMO_APP&t=" + GlobalApplication.TOKEN + "&agencyRelationId=" + agencyProductId + "&version=" + PackageUtils.getVersionName(DailiDetialActivity.this));
                        intent.putExtra("title", "电子合同服务");
                        startActivity(intent);
                        dialog.cancel();
                    }
                }
            }
        });
    }
    /**
     * The confirm button starts userSealAccredit and then closes the dialog. The ll_psd_cancel row
     * and btn_cancel both only close it.
     */
    protected void show23(String sign) {
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        if (!isFinishing()){
            dialog.show();
        }
        choose.setClickable(true);
        dialog.setCancelable(true);
        window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_hetong3);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout cancel  = window.findViewById(R.id.ll_psd_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button btn_know = window.findViewById(R.id.btn_know);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    userSealAccredit();
                    dialog.cancel();
            }
        });
        Button btn_cancel = window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Offers to change the signing channel. On confirm, sign selects the needChangeUpdate value
     * sent to the select_sign page: "mqq" sends MSIGN, "eSign" sends ESIGN and "ssq" sends SSQ.
     */
    protected void show_chang(String sign) {
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        if (!isFinishing()){
            dialog.show();
        }
        choose.setClickable(true);
        dialog.setCancelable(true);
        window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_hetongchange);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        Button btn_cancel = window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button btn_know = window.findViewById(R.id.btn_know);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the web page is started, so it is gone when the user
                // comes back.
                dialog.cancel();
                if (sign.equals("mqq")) {
                    Intent intent = new Intent(DailiDetialActivity.this, HTWebViewActivity2.class);
                    intent.putExtra("url", "https://info.example/sign/select_sign?source=DEMO_APP&titleType=1&t=" + GlobalApplication.TOKEN + "&needChangeUpdate=MSIGN&authType=" + PublicResources.user_type + "&version=" + PackageUtils.getVersionName(DailiDetialActivity.this));
                    intent.putExtra("title", "电子签名");
                    startActivity(intent);
                } else if (sign.equals("eSign")) {
                    Intent intent = new Intent(DailiDetialActivity.this, HTWebViewActivity2.class);
                    intent.putExtra("url", "https://info.example/sign/select_sign?source=DEMO_APP&titleType=1&t=" + GlobalApplication.TOKEN + "&needChangeUpdate=ESIGN&authType=" + PublicResources.user_type + "&version=" + PackageUtils.getVersionName(DailiDetialActivity.this));
                    intent.putExtra("title", "电子签名");
                    startActivity(intent);
                } else if (sign.equals("ssq")) {
                    Intent intent = new Intent(DailiDetialActivity.this, HTWebViewActivity2.class);
                    intent.putExtra("url", "https://info.example/sign/select_sign?source=DEMO_APP&titleType=1&t=" + GlobalApplication.TOKEN + "&needChangeUpdate=SSQ&authType=" + PublicResources.user_type + "&version=" + PackageUtils.getVersionName(DailiDetialActivity.this));
                    intent.putExtra("title", "电子签名");
                    startActivity(intent);
                }
            }
        });
        // Looks up the same R.id.btn_cancel as btn_cancel above, so this listener replaces the
        // earlier one. Both only cancel.
        Button btn_cancel2 = window.findViewById(R.id.btn_cancel);
        btn_cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Requires the dialog field to be set already, as show2 does just before calling this method.
     */
    private void show_queren() {
        if (isFinishing()) {
            return;
        }
        dialog.show();
        // AlertDialog can set FLAG_ALT_FOCUSABLE_IM on its window, which keeps the soft keyboard
        // from appearing. Clearing it lets the phone EditText below take keyboard input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(true);
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_ssq_open_sure);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        final EditText tv_phone = window.findViewById(R.id.et_phone);
        LinearLayout ll_cancer = window.findViewById(R.id.ll_cancer);
        ll_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                InputTools.HideKeyboard(tv_phone);
            }
        });
        // The form is pre-filled from values cached in PublicResources. Only the phone number can
        // be edited.
        tv_phone.setText(PublicResources.PHONE);
        tv_phone.requestFocus();
        TextView tv_name = window.findViewById(R.id.tv_name);
        tv_name.setText(PublicResources.REAL_NAME2);
        TextView tv_id_num = window.findViewById(R.id.tv_id_num);
        tv_id_num.setText(PublicResources.IDCARD3);
        Button btn_quren = window.findViewById(R.id.btn_quren);
        btn_quren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the phone number as edited and the open dialog to
                // RequestSender.getUrl_Eqb. The dialog is not closed here.
                RequestSender.getUrl_Eqb(DailiDetialActivity.this, tv_phone.getText().toString(), dialog);
            }
        });
    }


    /**
     * Called with the bid from onResume, which is sent as "orderId". The detail response fills
     * every text view, stores the ids the buttons rely on, and schedules the seal-authorization
     * check.
     */
    private void httpBorrow(String order_id) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", order_id);
        NetVisitor.getInstance_java2(map, this, getApplication(), "https://appapi.example/api/v1/relation/agency/order/detail/info", "mydetailL", new NetVisitor.MyNetCall2() {
            @Override
            public void success(final JsonObject jo) throws IOException {
                dismissLoadingDialog();
                // The flag is cleared on any successful callback, including replies whose code is
                // not "1". A failed request leaves the flag raised, so the next onResume tries
                // again.
                PublicResources.CHANG_HETONG = false;
                DailiDetialActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jo != null) {
                            if (jo.get("code").getAsString().equals("1") && !jo.get("data").isJsonNull()) {
                                // The data object holds three nested objects: the order, the
                                // product, and an optional shop. Each is re-parsed from its text
                                // form before use.
                                JsonObject data = RequestSender.decodeJsonStr(jo.get("data").toString());
                                JsonObject agencyMineOrderDetailOutput = RequestSender.decodeJsonStr(data.get("agencyMineOrderDetailOutput").toString());
                                JsonObject agencyProductDetailOutput = RequestSender.decodeJsonStr(data.get("agencyProductDetailOutput").toString());
                                if (data.has("agencyShopDetailApiOutput")) {
                                    JsonObject agencyShopDetailApiOutput = RequestSender.decodeJsonStr(data.get("agencyShopDetailApiOutput").toString());
                                    // A query string is appended to the logo URL asking the image
                                    // host for a 200×200 resize before download.
                                    DownImage.displayRoundImage(RequestSender.getField(agencyShopDetailApiOutput, "shopLogo")+"?x-oss-process=image/resize,h_200,w_200", iv_head, DailiDetialActivity.this);
                                    tv_com_adress.setText(RequestSender.getField(agencyShopDetailApiOutput, "companyName"));
                                    tv_com_name.setText(RequestSender.getField(agencyShopDetailApiOutput, "shopName"));
                                }
                                tv_total.setText("总价值："+"\u00A5"+RequestSender.getField(agencyProductDetailOutput, "productAmount"));
                                tv_money.setText("\u00A5"+RequestSender.getField(agencyProductDetailOutput, "productPrice"));
                                String status =  RequestSender.getField(agencyMineOrderDetailOutput, "status");
                                // These fields feed the contract button, the spec screen and the
                                // tab pages. They stay null until this response is handled.
                                contractId =  RequestSender.getField(agencyMineOrderDetailOutput, "contractId");
                                agencyProductId =  RequestSender.getField(agencyProductDetailOutput, "orderId");
                                productId =  RequestSender.getField(agencyProductDetailOutput, "productId");
                                salesProductType =  RequestSender.getField(agencyProductDetailOutput, "salesProductType");
                                contractSignStatus = RequestSender.getField(agencyMineOrderDetailOutput, "contractSignStatus");
                                encryptAgencyProductId = RequestSender.getField(agencyMineOrderDetailOutput, "encryptAgencyProductId");
                                daili_bianhao.setText(RequestSender.getField(agencyMineOrderDetailOutput, "orderNumber"));
                                RequestSender.getField(agencyMineOrderDetailOutput, "contractSignChannelType").equals("3");
                                // The seal-authorization check runs 300 ms after the detail is
                                // applied, as a separate request.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        queryProgress();
                                    }
                                }, 300);
                                daili_shijian.setText(DateUtils.timedate(RequestSender.getField(agencyMineOrderDetailOutput, "agencyTime")));
                                tv_icon.setVisibility(View.GONE);
                                if (agencyProductDetailOutput.has("productImg") && RequestSender.getField(agencyProductDetailOutput, "productImg") != null) {
                                    try {
                                        if (!isFinishing()) {
                                            // Image loading is skipped once the activity is
                                            // finishing. Any exception it throws is swallowed, so
                                            // a bad image never stops the rest of the fields from
                                            // being filled.
                                            DownImage.displayRoundImage2(RequestSender.getField(agencyProductDetailOutput, "productImg")+"?x-oss-process=image/resize,h_200,w_200", iv_image, DailiDetialActivity.this, 4);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                String productTitle = RequestSender.getField(agencyProductDetailOutput, "productTitle");
                                // Titles longer than 15 characters are cut to their first 14 plus
                                // "...". A 20-character title therefore shows 14 characters and an
                                // ellipsis, while a 15-character title is shown whole.
                                if (productTitle.length() > 15) {
                                    tv_title.setText(productTitle.substring(0, 14)+"...");
                                } else {
                                    tv_title.setText(productTitle);
                                }
                                tv_chandi.setText(RequestSender.getField(agencyProductDetailOutput, "productPlace"));
                                tv_leavel.setText(RequestSender.getField(agencyProductDetailOutput, "productLevel"));
                                tv_kucun.setText(RequestSender.getField(agencyProductDetailOutput, "realStock")+RequestSender.getField(agencyProductDetailOutput, "productUnit"));
                                tv_changku.setText(RequestSender.getField(agencyProductDetailOutput, "productWarehouse"));
                                // The rate is converted to a percentage before formatting. For
                                // example, an agentRate of 0.125 becomes "12.5", which is passed
                                // to Decimal.getDate4 and shown with a "%" suffix.
                                tv_rate.setText(Decimal.getDate4(""+RequestSender.getField3(agencyProductDetailOutput, "agentRate")*100.0)+"%");
                                tv_qijian.setText(""+RequestSender.getField(agencyMineOrderDetailOutput, "agencyStage"));
                                tv_size.setText(""+RequestSender.getField(agencyProductDetailOutput, "productSku"));
                                tv_dingjing.setText(RequestSender.getField(agencyMineOrderDetailOutput, "productDeposit")+"元");
                                showProductSourceInfoFlag = RequestSender.getField(agencyMineOrderDetailOutput, "showProductSourceInfoFlag");
                                // Status "3" labels the button as view-contract, and the click
                                // handler then previews the contract instead of requesting a sign
                                // URL.
                                if (contractSignStatus.equals("3")) {
                                    choose.setText("查看合同");
                                } else {
                                    choose.setText("签署合同");
                                }
                                // Defaults are applied before the switch so that the INIT case can
                                // override them. The other listed statuses leave the defaults
                                // unchanged.
                                tv_mingxi.setText("查看");
                                tv_mingxi.setClickable(true);
                                choose.setClickable(true);
                                switch (status) {
                                    case "INIT":
                                        // An order in INIT state shows dashes and disables both
                                        // the contract button and the detail link.
                                        choose.setText("-");
                                        tv_mingxi.setText("-");
                                        tv_mingxi.setClickable(false);
                                        choose.setClickable(false);
                                        break;
                                    case "EFFECT":
                                        break;
                                    case "ENDING":
                                        break;
                                    case "CANCEL":
                                        break;
                                }
                            }
                        }
                    }
                });
            }
            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    private void queryProgress() {
        // Posts an empty parameter map. The reply only controls the visibility and text of the
        // authorization-expiry banner.
        NetVisitor.getInstance_java2(new HashMap<>(), this, getApplication(),"https://unified-auth.example/api/v1/msign/queryProgress", "msign/queryProgress", new NetVisitor.MyNetCall2() {
            @Override
            public void success(final JsonObject js) throws IOException {
                if (js != null) {
                    if (js.get("code").getAsString().equals("1") && !js.get("data").isJsonNull()) {
                        DailiDetialActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JsonObject data = RequestSender.decodeJsonStr(js.get("data").toString());
                                String status = RequestSender.getField(data, "status");
                                // Only NEAR_EXPIRE and EXPIRE show the banner, with the expiry
                                // time in its text. Every other status hides it.
                                if (status.equals("NEAR_EXPIRE") || status.equals("EXPIRE")) {
                                    tv_info.setText("木签签印章授权于" + RequestSender.getField(data, "expireTimeStr") + "到期");
                                    ll_info.setVisibility(View.VISIBLE);
                                } else {
                                    ll_info.setVisibility(View.GONE);
                                }
                            }
                        });

                    }
                }
            }

            @Override
            public void failed(IOException e) {
                // queryProgress never opens a loading dialog, so this only closes one that is
                // still open from another request.
                dismissLoadingDialog();
            }
        });


    }


    private ArrayList<String> titleList = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private List<Fragment> pageList;
    private TabLayout mTablayout;
    /**
     * Static, so a single list is shared by every instance of this activity and handed to each
     * PageFragment that is built.
     */
    public static List<SortModel> daililist = new ArrayList<>();
    /**
     * Matches a run of one or more characters in the CJK Unified Ideographs range U+4E00 to
     * U+9FA5.
     */
    public static String chReg = "[\\u4E00-\\u9FA5]+";


    /**
     * Rebuilds both lists from scratch on each call, with three tab titles and a PageFragment
     * built on the shared daililist.
     */
    public void initButton() {
        pageList = new ArrayList<>();
        titleList = new ArrayList<>();
        titleList.add("详情");
        titleList.add("收入");
        titleList.add("补仓");

        pageList.add(new PageFragment(daililist));
    }
    /**
     * Same as initButton plus a fourth title and a PageFragment4 built from productId. productId
     * is only set after httpBorrow succeeds, so calling this earlier passes null.
     */
    public void initButton2() {
        pageList = new ArrayList<>();
        titleList = new ArrayList<>();
        titleList.add("详情");
        titleList.add("收入");
        titleList.add("补仓");
        titleList.add("溯源");

        pageList.add(new PageFragment(daililist));
        pageList.add(new PageFragment4(productId));
    }
}
