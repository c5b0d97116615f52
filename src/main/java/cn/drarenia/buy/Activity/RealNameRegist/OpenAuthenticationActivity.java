/*
 * Shows a scrolling page with a tall image and an apply button, and fades the header background in
 * as the content scrolls. onCreate sizes the image and button from the real screen width, moves
 * the header rows down by the status-bar height and starts the header background fully
 * transparent. Each scroll change is posted to myhandler as an UPDATE_TEXT message. The handler
 * turns the scroll offset into the header's alpha and updates the three header state fields. The
 * button opens RealName_JoinActivity only when the login check passes.
 */
package cn.drarenia.buy.Activity.RealNameRegist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.drarenia.buy.Activity.RealName_JoinActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.netutils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

public class OpenAuthenticationActivity extends BaseActivity2{
    private RelativeLayout rl_back;
    private LinearLayout.LayoutParams para1;
    int headerFadeInState = 0;    // 头部渐显状态： [0, 没有渐显; 1, 正在渐显; ]
    int headerOpaqueState = 0;    // 头部不透明状态; [0, 半透明; 1, 不透明]
    int headerFadeOutState = 0;  // 头部渐隐状态; [0, 没有渐隐; 1, 正在渐隐]
    int pendingOffset = 0;       // 欲处理的偏移;
    private ImageView icon;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kaitong_renzheng);

        //状态栏颜色与字体颜色
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)     //状态栏颜色
                .autoStatusBarDarkModeEnable(true,0.2f)//自动状态栏字体变色
                .init();


        LinearLayout iv_head_back = findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_back=findViewById(R.id.rl_back);
        // mutate() gives this view its own drawable state, so changing the alpha does not affect
        // other users of the same background resource; the header starts fully transparent.
        rl_back.getBackground().mutate().setAlpha(0);

        PAGENAME = "开通认证代理商";

        // 30 out of 255 makes this background mostly transparent.
        findViewById(R.id.view_base).getBackground().mutate().setAlpha(30);



        RelativeLayout r_head_back = this.findViewById(R.id.ll_head_back_text);
        LinearLayout ll_top=this.findViewById(R.id.ll_top);

        RelativeLayout.LayoutParams R_p = (RelativeLayout.LayoutParams) r_head_back.getLayoutParams();
        FrameLayout.LayoutParams l_p = (FrameLayout.LayoutParams) ll_top.getLayoutParams();


        // Both header rows are moved down by PublicResources.TOPH.
        R_p.setMargins(0, PublicResources.TOPH, 0, 0);
        l_p.setMargins(0, PublicResources.TOPH, 0, 0);


        NestedScrollView nestedScrollView=this.findViewById(R.id.sc_ll);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                {
                    // 注意：所有的算法，均基于应该处理的偏移值；
                    Message message = new Message();
                    // The handler reads scrollY from arg1 and compares it against the header
                    // height.
                    message.what = UPDATE_TEXT;
                    message.arg1 = scrollY;
                    myhandler.sendMessage(message);
                }
            }
        });



        ImageView iv_mid=findViewById(R.id.iv_mid);
        ViewGroup.LayoutParams layout = iv_mid.getLayoutParams();
        WindowManager wmCompat = (WindowManager) this .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics gives the full display size without subtracting system bars.
        wmCompat.getDefaultDisplay().getRealMetrics(outMetrics);
        double widthPixels = outMetrics.widthPixels;
        // The image height scales with screen width: a 1080 px wide screen gives (int)(1080 *
        // 4.29) = 4633 px.
        layout.height = (int) (widthPixels*4.29);
        iv_mid.setLayoutParams(layout);


        TextView tv_to_shengqing = findViewById(R.id.tv_to_shengqing);
        ViewGroup.LayoutParams p_btn = tv_to_shengqing.getLayoutParams();
        // The same width-based scaling for the button: 1080 px wide gives (int)(1080 * 0.146) =
        // 157 px.
        p_btn.height = (int)(widthPixels * 0.146);
        tv_to_shengqing.setLayoutParams(p_btn);
        tv_to_shengqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If validateLoginStatus returns false, nothing is opened.
                if(!PublicResources.validateLoginStatus(OpenAuthenticationActivity.this)){
                    return;
                }
                Intent intent=new Intent(OpenAuthenticationActivity.this, RealName_JoinActivity.class);
                startActivity(intent);
            }
        });

    }
    /**
     * Tags scroll messages; handleMessage ignores messages with any other what.
     */
    protected static final int UPDATE_TEXT = 110;// 定义一个整型常量

    private Handler myhandler= new Handler(){
        // Follows the offset, reset to 0 whenever the page is back at the top.
        private int lastY = 0;
        private float alpha;//透明度

        @Override

        public void handleMessage(Message msg) {

            if(msg.what==UPDATE_TEXT)
            {
                int off = msg.arg1;
                int display = rl_back.getHeight();// 显示高度
                int threshold2 = display / 2;                  // 触发半透明状态的偏移
                // With a 200 px header, threshold2 is 100 and threshold3 is 100 - 400 = -300.
                // Before layout the height is 0, so threshold2 is 0 and any positive offset falls
                // to the opaque branch.
                int threshold3=threshold2-rl_back.getHeight()*2;
                // At or above the top the header is fully transparent, and lastY and the opaque
                // state reset.
                if (off <= 0) {// 完全透明状态
                    rl_back.getBackground().mutate().setAlpha(0);
                    lastY=0;
                    headerOpaqueState = 0;
                } else if (0 < off && off <= threshold2) {// 第一个渐变区间（0 ~ threshold2）【半透明状态】 计算透明度；
                    // Alpha rises linearly across the band: an offset of 50 with threshold2 at 100
                    // gives 127.5, which is set as 127.
                    alpha = ((float) off / (float) threshold2) * 255;
                    // With threshold3 at -300, tmp = 255 + off * 0.85, which stays above zero
                    // across the band, so the fade-in branch is taken.
                    float tmp = 255 - ((float) off / (float) threshold3) * 255;// 用于判断渐显渐隐使用
                    rl_back.getBackground().mutate().setAlpha((int) alpha);// 设置标题栏背景色透明渐变效果;
                    // lastY moves to the offset only after a move of more than 10 px down or more
                    // than 20 px up since it last changed.
                    if (off - lastY > 10) {
                        lastY = off;
                    }
                    else if (off - lastY < -20) {
                        lastY = off;
                    }


                    if (tmp > 0) {
                        // 渐显
                        if (headerFadeInState == 0) {
                            /** 发动渐显 */
                            headerFadeInState = 1;
                            headerOpaqueState = 0;
                            headerFadeOutState = 0;
                        }
                    } else {
                        // 渐隐
                        if (headerFadeOutState == 0) {
                            /** 发动渐隐 */
                            headerFadeOutState = 1;
                            headerOpaqueState = 0;
                            headerFadeInState = 0;
                            pendingOffset = 0;
                        }
                    }
                } else if (headerOpaqueState == 0) {
                    // 不透明状态处理
                    rl_back.getBackground().mutate().setAlpha(255);// 设置标题栏背景色为不透明;
                    headerFadeInState = 0;
                    headerOpaqueState = 1;
                    headerFadeOutState = 0;
                }

            }

        }

    };

}
