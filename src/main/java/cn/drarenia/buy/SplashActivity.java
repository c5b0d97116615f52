/*
 * Builds a screen with a header bar (title and back button), a code-input view that shows the
 * entered code as a toast, and a tab strip linked to a swipeable pager. onCreate inflates the
 * layout, hides the system bars and pushes the header down by PublicResources.TOPH. It then fills
 * titleList and pageList through initData, hands both lists to BaseViewPageAdapter, and binds the
 * TabLayout to the pager. setTabWidth runs after layout and shrinks each tab to its label's width,
 * using reflection on the tab view's private textView field.
 */
package cn.drarenia.buy;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cn.drarenia.buy.Fragment.ThreeFragment;
import cn.drarenia.buy.Test.BaseViewPageAdapter;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.MyViewpager5;
import cn.drarenia.buy.view.PhoneCode;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity2  {


    private LinearLayout mLlTitle;
    private LinearLayout mLlContent;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mToolbarlayout;
    private Toolbar mToolbar;
    private ImageView mIvArrow;
    private TabLayout mTablayout;
    private ImageView mImageview;
    private AnimationSet mHideSet;
    private AnimationSet mShowSet;

    private static final int LOCATION_CODE = 1;
    private AlertDialog dialog;
    /**
     * Matches one or more consecutive characters in the CJK Unified Ideographs range U+4E00 to
     * U+9FA5. It is public and static, so other classes can read it without an instance.
     */
    public static String chReg = "[\\u4E00-\\u9FA5]+";
    private List<Fragment> pageList;
    private TabLayout tabLayout;
    public MyViewpager5 viewPager;
    private String[] TITLE={"推荐","房源","体验","攻略"};
    private ArrayList<String> titleList = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    /**
     * 应用的创建
     * @param savedInstanceState 操作传递过来的 参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);
        //沉浸式状态栏
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR)
                .autoStatusBarDarkModeEnable(false, 0.2f).init();
        //头部导航栏
        View headview = findViewById(R.id.in_project_head);
        LinearLayout llhome = headview.findViewById(R.id.ll_home);// 线性布局
        // The cast requires the parent of ll_home to be a LinearLayout; any other parent throws
        // ClassCastException. setMargins changes this params object in place, so the header row is
        // shifted down by PublicResources.TOPH at the next layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llhome.getLayoutParams();
        //0表示设置的左边距，第二个参数表示上边距，第三个参数表示右边距，最后一个表示下边距
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        TextView tvtitle = headview.findViewById(R.id.tv_head_title);
        tvtitle.setText("代理详情");
        LinearLayout llback = headview.findViewById(R.id.iv_head_back);// 线性布局
        // 头部的返回
        llback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {//  点击按钮触发的事件
                finish();
            }
        });

        PhoneCode phoneCode  = findViewById(R.id.pc_date);
        // onSuccess receives the completed code and shows it as a toast, while onInput does
        // nothing.
        phoneCode.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSuccess(String code) {
                UIUtils.showToast(code);
            }

            @Override
            public void onInput() {

            }
        });

        // PAGENAME is not declared here, so it comes from BaseActivity2. It is read back from the
        // title view, which gives "代理详情".
        PAGENAME = tvtitle.getText().toString();
        // initData must run before the adapter is built, because the constructor receives
        // titleList and pageList; before this call pageList is still null.
        initData();
        BaseViewPageAdapter mAdapters = new BaseViewPageAdapter(titleList,pageList,getSupportFragmentManager(),this);
        tabLayout =  findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setIsScroll(true);
        viewPager.setAdapter(mAdapters);
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        // The value 80 is used as both the left and right margin of every tab, in pixels.
        setTabWidth(tabLayout,80);



    }

    /**
     * Replaces both lists with new instances, so calling it again drops any earlier entries; it
     * adds three titles and one page.
     */
    public void initData() {
        //初始化数据
        titleList =new ArrayList<>();
        pageList = new ArrayList<>();
        titleList =new ArrayList<>();
        titleList.add("详情");
        titleList.add("收入");
        titleList.add("补仓");


        pageList.add(new ThreeFragment());
    }

    public static void setTabWidth(final TabLayout tabLayout, final int padding) {

        // Posting defers the work until the TabLayout has been attached and laid out, so the tab
        // views exist and usually already have widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //tabLayout的第一个子视图是存放各个tab的容器
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的textView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        //测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A width of 0 means the label has not been laid out yet. measure(0, 0)
                        // passes UNSPECIFIED specs, so getMeasuredWidth returns the text's natural
                        // width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab的宽度为mTextView的宽度，左右边距为padding
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // For example, a 120 px label with padding 80 gives a tab that is 120 px
                        // wide and takes up 80 + 120 + 80 = 280 px in the strip.
                        layoutParams.width = width;
                        layoutParams.leftMargin = padding;
                        layoutParams.rightMargin = padding;
                        tabView.setLayoutParams(layoutParams);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
