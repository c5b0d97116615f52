/*
 * Customer-service screen: the header image and card offset are scaled to the screen width, one
 * row dials a phone number, and another opens online chat. The chat SDK's singleton KfStartHelper
 * is set up in onCreate, before the views, and initSdk later uses it to start a chat. Before the
 * chat starts, initSdk clears the card info and chooses a user name and id depending on whether
 * the user is logged in.
 */
package cn.drarenia.buy.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.netutils.DensityUtil;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.view.GlideImageLoader22;

import com.gyf.immersionbar.ImmersionBar;
import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.lib.utils.sharedpreferences.MoorSPUtils;
import com.moor.imkf.model.entity.CardInfo;
import com.moor.imkf.requesturl.RequestUrl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CustomerServiceActivity extends BaseActivity2 {
    View myInvest;
    View iwantBorrow;
    View capital;
    View reward,recived,myRecommend,myMsg;
    private ScrollView scrollView;
    List<ActBean> listBean=new ArrayList<>();
    //客服
    private View rootView;
    /**
     * Read from the SDK's preferences under "system_SYSTHEME"; 0 and 1 pick a style, and any other
     * value leaves the theme unchanged.
     */
    private int themeType = 0;

    private KfStartHelper helper;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.about_kefu);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white) //状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f).init();
        //客服的主题色修改
        themeType = MoorSPUtils.getInstance().getInt("system_SYSTHEME", 0);
        if (themeType == 0) {
            setTheme(R.style.ykfsdk_KFSdkAppTheme);
        } else if (themeType == 1) {
            setTheme(R.style.ykfsdk_KFSdkAppTheme1);
        }
        initKfHelper();
        initview();
    }

    private void initKfHelper() {
        //初始化客服工具,使用单例，需要注意
        helper = KfStartHelper.getInstance();
        //设置分流url
        RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
        //需要在初始化插件之前设置图片加载方式
        helper.setImageLoader(new GlideImageLoader22());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initview() {
        View viewid=this.findViewById(R.id.ll_root);
        LinearLayout ilogintopbar = viewid.findViewById(R.id.ll_home);
        LinearLayout backed=viewid.findViewById(R.id.iv_head_back);
        backed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) ilogintopbar.getLayoutParams();
        para1.setMargins(0, PublicResources.TOPH,0,0);
        TextView     headtext=viewid.findViewById(R.id.tv_head_title);
        headtext.setText("联系客服");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Ratio of the screen width to 375 dp in pixels, cut to 4 decimals. For example, if
        // dip2px(375) returned 1125 on a 1080-pixel-wide screen, div would be 0.96.
        double div =div(dm.widthPixels+"", DensityUtil.dip2px(this,375)+"",4,false);
        Log.i("数据结果",div+""+DensityUtil.dip2px(this,375));

        ImageView topimg=this.findViewById(R.id.iv_kefutop);
        ViewGroup.LayoutParams layoutParams = topimg.getLayoutParams();
        // Header height is 152 dp scaled by div; with 456 px and div 0.96 that gives 437.76, and
        // the cast cuts it to 437.
        layoutParams.height=(int)(div*(DensityUtil.dip2px(this,152)));
        topimg.setLayoutParams(layoutParams);
        LinearLayout midimg=this.findViewById(R.id.ll_kefumid);
        RelativeLayout.LayoutParams para2 = (RelativeLayout.LayoutParams) midimg.getLayoutParams();
        // Only the top margin (113 dp) is scaled by div; the 16 dp side margins are not.
        para2.setMargins(DensityUtil.dip2px(this,16), (int)(div*(DensityUtil.dip2px(this,113))), DensityUtil.dip2px(this,16),0);
        TextView phone=this.findViewById(R.id.tv_phone);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials only when hasPermission reports CALL_PHONE; otherwise show3 is called with
                // "CALL". ACTION_DIAL opens the dialer with the number filled in rather than
                // placing the call.
                if (hasPermission("android.permission.CALL_PHONE")) {
                    Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else {
                    show3(CustomerServiceActivity.this,"CALL");
                }

            }
        });

        final LinearLayout  onlinekefu=findViewById(R.id.ll_kefu);
        onlinekefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Each tap calls initSdk on the helper that initKfHelper stored in onCreate.
              initSdk(helper);
            }
        });


    }
    //客服平台的accessId
    private final String accessId = "YOUR_ACCESS_ID";
    /**
     * Static, so it is shared across instances; handleCardInfo sets it to null.
     */
    private static CardInfo ci;
    private void initSdk(KfStartHelper helper) {
        handleCardInfo();
        // A logged-in user is named from REAL_NAME and PHONE with REAL_ID as the id. Otherwise a
        // visitor name and id are both built from PublicResources.randomnum.
        if (PublicResources.LOGIN_SUCCESS){
            helper.initSdkChat(accessId, "安卓"+PublicResources.REAL_NAME+PublicResources.PHONE, PublicResources.REAL_ID);
        }else {
            helper.initSdkChat(accessId, "安卓游客"+PublicResources.randomnum, ""+PublicResources.randomnum);
        }

    }
    /**
     * Passes a null card to IMChatManager; any exception is printed and not rethrown.
     */
    public static void handleCardInfo() {
        try {
            CardInfo cardInfo = null;
            ci = cardInfo;
            IMChatManager.getInstance().setCardInfo(cardInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Divides two decimal strings at the given scale, with a negative scale clamped to 0. Text
     * that is not a number throws NumberFormatException, and a zero divisor throws
     * ArithmeticException. For 2 divided by 3 at scale 4, true rounds half-up to 0.6667 and false
     * truncates to 0.6666.
     */
    public static double div(String v1, String v2, int scale, boolean cutOrRound) {
        if (scale < 0) {
            scale = 0;
        }
        BigDecimal value1 = new BigDecimal(v1);
        BigDecimal value2 = new BigDecimal(v2);
        if (cutOrRound) {
            return Double.parseDouble(value1.divide(value2, scale, BigDecimal.ROUND_HALF_UP).toString());
        } else {
            return Double.parseDouble(value1.divide(value2, scale, BigDecimal.ROUND_DOWN).toString());
        }
    }


}
