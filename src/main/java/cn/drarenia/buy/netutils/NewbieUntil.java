/*
 * Shows a two-page first-use guide over a BaseActivity2. Each page highlights one view and
 * inflates a tips layout whose sentence gets a bolded phrase. setDate and setDate2 build the same
 * chain: NewbieGuide.with takes the activity, each GuidePage pairs a tips layout with the view it
 * highlights, and show() presents the pages in the order they were added. The labels "one-1" and
 * "second-1" keep separate show records, so with a show count of one and alwaysShow(false) each
 * guide appears once for its own label. setDate2 also takes a flag string that can push the tips
 * content 48dp lower.
 */
package cn.drarenia.buy.netutils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

/**
 * Holds only static methods, and each call builds a new guide from scratch. Calling a method again
 * does not bring back a guide whose label has used up its single showing.
 */
public class NewbieUntil {


    /**
     * Page one highlights target2 and page two highlights target1, so the arguments are in the
     * reverse of the order the pages appear. In both pages, btn_next in the tips layout is the
     * view that moves the guide on.
     */
    public static void setDate(BaseActivity2 mMainActivity, View target2, View target1) {
        int tipsLayout = R.layout.activity_zhiying;
        NewbieGuide.with(mMainActivity) //传入activity
                .setLabel("one-1")//设置引导层标示区分多个引导层
                .setShowCounts(1)//设置引导层显示次数
                .addGuidePage(GuidePage.newInstance()//添加一页引导页
                        .setLayoutRes(tipsLayout, R.id.btn_next)//传入我们自定义的布局ID
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {//设置自定义布局事件监听，可以根据需求做更多事件监听操作
                            @Override
                            public void onLayoutInflated(View view, final Controller controller) {
                                LinearLayout ll = view.findViewById(R.id.ll_top);
                                // The cast requires ll_top's parent in the tips layout to be a
                                // RelativeLayout; any other parent throws ClassCastException
                                // inside this callback.
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
                                TextView tv = view.findViewById(R.id.tv_view);
                                // This changes the params object the view already holds, so the
                                // top margin of PublicResources.TOPH pixels is used at the view's
                                // next layout pass.
                                layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("功能区大焕新啦，方便您了解更多木材信息哦~");
                                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);//粗体
                                // End is exclusive, so 0 to 3 bolds the first three characters,
                                // 功能区.
                                spannableStringBuilder.setSpan(boldSpan, 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                tv.setText(spannableStringBuilder);

                            }
                        })
                        .addHighLight(target2, HighLight.Shape.ROUND_RECTANGLE,
                                12 , 0, null)
                        .setEverywhereCancelable(false)
                        //设置引导层不可点击，点击外部和内部引导高亮区域均无反应
                ).addGuidePage(GuidePage.newInstance()//添加一页引导页
                .setLayoutRes(R.layout.activity_zhiying2, R.id.btn_next)//传入我们自定义的布局ID
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {//设置自定义布局事件监听，可以根据需求做更多事件监听操作
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        LinearLayout ll = view.findViewById(R.id.ll_top);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
                        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
                        TextView tv = view.findViewById(R.id.tv_view);
                        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(" “预约代理” 更名为 “货物列表” ，搬到首页啦~");
                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);//粗体
                        // Indexes count from the leading space: 0 is the space, 1 the opening
                        // quote, 2 to 5 预约代理, 6 the closing quote, 7 a space, 8 to 10 更名为, 11 a
                        // space and 12 a quote. So 13 to 17 bolds 货物列表, and any edit earlier in
                        // the sentence shifts this range.
                        spannableStringBuilder.setSpan(boldSpan, 13, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        tv.setText(spannableStringBuilder);
                    }
                })
                .addHighLight(target1, HighLight.Shape.ROUND_RECTANGLE,
                        12, 0, null)
                .setEverywhereCancelable(false)
                //设置引导层不可点击，点击外部和内部引导高亮区域均无反应
        ).alwaysShow(false)
                .show();

    }

    //guide-2
    public static void setDate2(BaseActivity2 mMainActivity, View target2, View target1, String NUM) {
        // Both page callbacks capture NUM and call equals on it. Only the exact string "1" adds
        // the extra offset, any other value uses TOPH alone, and a null NUM throws inside the
        // callback.
        int tipsLayout = R.layout.activity_zhiying3;
        NewbieGuide.with(mMainActivity) //传入activity
                .setLabel("second-1")//设置引导层标示区分多个引导层
                .setShowCounts(1)//设置引导层显示次数
                .addGuidePage(GuidePage.newInstance()//添加一页引导页
                        .setLayoutRes(tipsLayout, R.id.btn_next)//传入我们自定义的布局ID
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {//设置自定义布局事件监听，可以根据需求做更多事件监听操作
                            @Override
                            public void onLayoutInflated(View view, final Controller controller) {
                                LinearLayout ll = view.findViewById(R.id.ll_top);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();

                                if (NUM.equals("1")) {
                                    // Adds 48dp, converted to pixels for this activity by
                                    // DensityUtil.dip2px, on top of TOPH.
                                    layoutParams.setMargins(0, PublicResources.TOPH + DensityUtil.dip2px(mMainActivity, 48.0F), 0, 0);
                                } else {
                                    layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
                                }


                                TextView tv = view.findViewById(R.id.tv_view);
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("管理账户搬到这里啦，并且更名为“货款” ，方便查询您的资金");
                                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);//粗体
                                // Indexes 0 to 14 are 管理账户搬到这里啦，并且更名为 and 15 is the opening quote,
                                // so 16 to 18 bolds 货款.
                                spannableStringBuilder.setSpan(boldSpan, 16, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                tv.setText(spannableStringBuilder);
                            }
                        })
                        .addHighLight(target2, HighLight.Shape.ROUND_RECTANGLE,
                                16, 0, null)
                        .setEverywhereCancelable(false)
                        //设置引导层不可点击，点击外部和内部引导高亮区域均无反应
                ).addGuidePage(GuidePage.newInstance()//添加一页引导页
                .setLayoutRes(R.layout.activity_zhiying4, R.id.btn_next)//传入我们自定义的布局ID
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {//设置自定义布局事件监听，可以根据需求做更多事件监听操作
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        LinearLayout ll = view.findViewById(R.id.ll_top);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
                        if (NUM.equals("1")) {
                            layoutParams.setMargins(0, PublicResources.TOPH + DensityUtil.dip2px(mMainActivity, 48.0F), 0, 0);
                        } else {
                            layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
                        }

                        TextView tv = view.findViewById(R.id.tv_view);
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("“提现”更名为“结算”、“充值”更名 为“转入”，别走丢了哦~");
                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);//粗体
                        // Two span objects are needed because calling setSpan again with the same
                        // object moves that span instead of adding a second range.
                        StyleSpan boldSpan2 = new StyleSpan(Typeface.BOLD);//粗体
                        spannableStringBuilder.setSpan(boldSpan, 8, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        // 8 to 10 bolds 结算, which follows “提现”更名为“ at 0 to 7. 21 to 23 bolds 转入.
                        // The space inside 更名 为 at index 18 is counted, so removing it would put
                        // the second span one character too far right.
                        spannableStringBuilder.setSpan(boldSpan2, 21, 23, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        tv.setText(spannableStringBuilder);
                    }
                })
                .addHighLight(target1, HighLight.Shape.ROUND_RECTANGLE,
                        16, 0, null)
                .setEverywhereCancelable(false)
                //设置引导层不可点击，点击外部和内部引导高亮区域均无反应
        ).alwaysShow(false)
                .show();

    }
}
