/*
 * Builds a two-tab shop screen from a ViewPager fed by SlideFragmentPagerAdapter, a RadioGroup of
 * two buttons acting as its tab strip, and an indicator view slid under the checked button. Page
 * swipes and button checks drive each other: onPageSelected checks the matching button, and
 * onCheckedChanged sets the pager item, moves the indicator and scrolls the strip. On selecting or
 * resuming page 1, the host activity's choose view is shown, its drawer unlocked and
 * FragmentItem2.initdate2 called. On page 0 the drawer is locked closed, choose is hidden and,
 * when PublicResources.ISEXIT_PROJECT2 is set, FragmentItem1.DataTask("1") runs. The static
 * currentPage and mMainActivity are shared with the static file helpers at the end.
 */
package cn.drarenia.buy.Fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.drarenia.buy.Adapter.SlideFragmentPagerAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.BaseFragment;
import cn.drarenia.buy.Fragment.next.FragmentItem1;
import cn.drarenia.buy.Fragment.next.FragmentItem2;
import cn.drarenia.buy.MainTabActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.Test.BaseViewPageAdapter;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.HomeAdvs;
import cn.drarenia.buy.bean.NoticeBean;
import cn.drarenia.buy.bean.unitBean;
import cn.drarenia.buy.netutils.InputTools;
import cn.drarenia.buy.netutils.OnMultiClickListener;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.UIUtils;
import cn.drarenia.buy.view.MyViewPager;

import com.google.gson.JsonArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class ShopPageFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, MainTabActivity2.onSelectListener {

    private static final String TAG = "HomePageFragment";
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private WindowManager.LayoutParams layoutParams;
    private View rootView;
    View layout;
    private ImageView message;
    private AlertDialog dialog;
    private int day, year, month;
    private String code, target, des, versionName, is_force;
    private Intent intent;
    private ActBean actBean;
    private double mScale;
    /**
     * width is one third of the screen width in pixels, and width / num is the width of one tab
     * and of the indicator.
     */
    private int gray, red, width;
    private int nor;
    private TextView message1;
    private RadioButton mRadioButton1, mRadioButton2;
    private RadioGroup mRadioGroup;
    private LinearLayout ll_contant;
    private int with, height;
    private LinearLayout dots;
    private LinearLayout mImageView;
    private ViewGroup.LayoutParams lp2;
    /**
     * Start x of the next indicator animation; refreshed from getCurrentCheckedRadioLeft after
     * each check change.
     */
    private float mCurrentCheckedRadioLeft;
    private HorizontalScrollView mHorizontalScrollView;
    private SlideFragmentPagerAdapter slideFragmentPagerAdapter;
    private OkHttpClient okHttpClient;
    private ProgressBar rate;
    private MyViewPager viewPager;
    private BaseViewPageAdapter pageAdapter;
    private List<Fragment> pageList;
    private View nonet;
    private JsonArray array;
    private List<NoticeBean> datas;
    private static HomeAdvs adv;
    static List<HomeAdvs> banList = new ArrayList<>();
    /**
     * Set in onCreateView from getActivity(); the static getPathFile and rmoveFile read it, so
     * they need a view of this fragment to have been created first.
     */
    private static MainTabActivity2 mMainActivity;
    private JsonArray mallarray, buyarray;
    /**
     * Index of the last selected page, written by onPageSelected and read by onResume; being
     * static, it outlives this fragment instance and is shared by every instance.
     */
    public static int currentPage;
    private float downX;
    private float downY;
    float downViewX = 0.0F;
    float downViewY = 0.0F;
    private ArrayList<String> imageurls = new ArrayList<>();
    private List<ActBean> BuyItems = new ArrayList<>();
    private Handler handler = new Handler();
    private int page = 1;
    ArrayList<View> viewList = new ArrayList<>();
    private List<unitBean> areasitems = new ArrayList<>();
    boolean isserch = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView. Later calls only detach it from its old parent
        // so it can be returned again without inflating or re-running initview.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            layout = inflater.inflate(R.layout.shop_page_layout, container, false);
            mMainActivity = (MainTabActivity2) getActivity();
            mScale = context.getResources().getDisplayMetrics().density;
            dialog = new AlertDialog.Builder(mMainActivity, R.style.Dialog_Fullscreen).create();
            DisplayMetrics dm = new DisplayMetrics();
            mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For a 1080 px wide display, width is 360, giving two 180 px tabs.
            width = dm.widthPixels / 3;
            // initview reads mMainActivity and width, so it must come after both are set.
            initview();
            rootView = layout;
        }
        return rootView;
    }

    private void initview() {
        gray = getResources().getColor(R.color.white);
        red = getResources().getColor(R.color.home_black131);
        nor = getResources().getColor(R.color.home_black131);
        LinearLayout ll_top = layout.findViewById(R.id.ll_top);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ll_top.getLayoutParams();
        // Pushes the top bar down by PublicResources.TOPH pixels; the cast requires ll_top's
        // parent to be a FrameLayout.
        lp.setMargins(0, PublicResources.TOPH, 0, 0);
        mMainActivity.setOnSelectListener(this);
        nonet = layout.findViewById(R.id.ic_nonet);
        Button btn_nonet = nonet.findViewById(R.id.btn_nonet);
        btn_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecks connectivity on each tap: the placeholder stays and a toast appears
                // when offline, and the placeholder is hidden once the network is back.
                if (!BaseActivity2.isNetworkAvailable()) {
                    UIUtils.showToast("网络出错啦，请稍后重试");
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                }
            }
        });


        // Sets up mRadioGroup and the tab sizes, which the page listener and onResume use.
        getviewpage(num);
        viewPager = layout.findViewById(R.id.viewpager);
        slideFragmentPagerAdapter = new SlideFragmentPagerAdapter(mMainActivity.getSupportFragmentManager(), num);
        viewPager.setAdapter(slideFragmentPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the keyboard, then checks the page's button; the onCheckedChanged that
                // follows sets the pager to the page it already shows and moves the indicator.
                InputTools.HideKeyboard(viewPager);
                ((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
                // Stored for onResume, which repeats the same per-page refresh.
                currentPage = position;
                if (position == 1) {
                    try {
                        mMainActivity.choose.setVisibility(View.VISIBLE);
                        mMainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        // instantiateItem is expected to yield the FragmentItem2 on page 1; any
                        // exception from the cast or the refresh is printed, and the page change
                        // still stands.
                        FragmentItem2 fragment = (FragmentItem2) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                        fragment.initdate2();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 0) {
                    try {
                        mMainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        mMainActivity.choose.setVisibility(View.GONE);
                        // Page 0 reloads through DataTask("1") only while
                        // PublicResources.ISEXIT_PROJECT2 is true; the drawer lock and choose
                        // change happen regardless.
                        if (PublicResources.ISEXIT_PROJECT2) {
                            FragmentItem1 fragment = (FragmentItem1) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                            fragment.DataTask("1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Number of tabs and pages; tab widths, indicator positions and the adapter all take it.
     */
    int num = 2;

    private void getviewpage(int num) {
        mRadioGroup = layout.findViewById(R.id.radio);
        lp2 = mRadioGroup.getLayoutParams();
        // Integer division makes the group an exact multiple of the tab width: width 361 gives 180
        // * 2 = 360.
        lp2.width = width / num * num;
        mRadioGroup.setLayoutParams(lp2);
        mImageView = layout.findViewById(R.id.ll_img1);
        ViewGroup.LayoutParams imgParams = mImageView.getLayoutParams();
        imgParams.width = (width / num);
        mImageView.setLayoutParams(imgParams);
        mRadioButton1 = layout.findViewById(R.id.btn1);
        ViewGroup.LayoutParams btn1Params = mRadioButton1.getLayoutParams();
        btn1Params.width = width / num;
        mRadioButton1.setLayoutParams(btn1Params);
        // The first button starts bold, matching the checked style set in onCheckedChanged.
        mRadioButton1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mRadioButton2 = layout.findViewById(R.id.btn2);
        ViewGroup.LayoutParams btn2Params = mRadioButton2.getLayoutParams();
        btn2Params.width = width / num;
        mRadioButton2.setLayoutParams(btn2Params);
        mHorizontalScrollView = layout.findViewById(R.id.horizontalScrollView);
        // This call also registers the check listener, as a side effect of
        // getCurrentCheckedRadioLeft.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
    }


    /**
     * Returns the left x of the checked tab: the rdo1 dimension for the first button, width / num
     * for the second, and -1 if neither is checked. It re-registers this fragment as the group's
     * listener on every call.
     */
    private float getCurrentCheckedRadioLeft() {
        mRadioGroup.setOnCheckedChangeListener(this);
        if (mRadioButton1.isChecked()) {
            return getResources().getDimension(R.dimen.rdo1);
        } else if (mRadioButton2.isChecked()) {
            return width / num;
        }
        return -1f;
    }

    public void imageTranslateAnimation(float toXValue) {
        // Slides mImageView horizontally from mCurrentCheckedRadioLeft to toXValue over 200 ms;
        // callers update mCurrentCheckedRadioLeft themselves.
        TranslateAnimation localTranslateAnimation = new TranslateAnimation(this.mCurrentCheckedRadioLeft, toXValue, 0f, 0f);
        AnimationSet localAnimationSet = new AnimationSet(true);
        localAnimationSet.addAnimation(localTranslateAnimation);
        localAnimationSet.setFillBefore(true);
        // Fill-after keeps the indicator at toXValue once the animation ends instead of letting it
        // return to its layout position.
        localAnimationSet.setFillAfter(true);
        localAnimationSet.setDuration(200);
        mImageView.startAnimation(localAnimationSet);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    int resumeCount = 0;
    List<String> strings = new ArrayList<>();
    List<String> urls = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    /**
     * Shows the no-network placeholder and returns false when offline; it never hides the
     * placeholder, which only the retry button does.
     */
    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            nonet.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCount++;
        // The result is not used; the call only shows the placeholder when offline.
        hasnet();
        // currentPage picks the page to refresh; the branches mirror onPageSelected but leave the
        // drawer and choose view alone.
        if (currentPage == 1) {
            try {
                FragmentItem2 fragment = (FragmentItem2) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                fragment.initdate2();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (currentPage == 0) {
            try {
                InputTools.HideKeyboard(viewPager);
                if (PublicResources.ISEXIT_PROJECT2) {
                    FragmentItem1 fragment = (FragmentItem1) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    fragment.DataTask("1");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((RadioButton) mRadioGroup.getChildAt(viewPager.getCurrentItem())).setChecked(true);
        // Moves the indicator to width / num times the current item, e.g. 180 px for page 1 with
        // 180 px tabs; it starts from mCurrentCheckedRadioLeft, which this call leaves unchanged.
        imageTranslateAnimation(width / num * viewPager.getCurrentItem());

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean isTopLevelFragment() {
        return true;
    }

    @Override
    public void onSelect(String event) {

    }

    private long mExitTime;

    /**
     * Returns a File named filename inside the app's external Downloads directory, creating that
     * directory first when it is missing; the file itself is not created.
     */
    public static File getPathFile(String filename) {
        String path = mMainActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File parent = new File(path);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File file = new File(parent, filename);
        Log.i("itcast", file.getName());

        return file;
    }

    public static void rmoveFile(String filename, SharedPreferences sharedPreferences_versionCode) {
        File file = getPathFile(filename);
        // Deletes the file, then clears every entry of the given preferences, not just one key;
        // commit writes synchronously.
        file.delete();
        SharedPreferences.Editor editor = sharedPreferences_versionCode.edit();
        editor.clear();
        editor.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Resets both buttons to normal text, then styles the checked one bold, moves the pager to its
     * page and slides the indicator to its left edge.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mRadioButton1.setTextColor(nor);
        mRadioButton2.setTextColor(nor);
        mRadioButton1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mRadioButton2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        switch (checkedId) {
            case R.id.btn1:
                viewPager.setCurrentItem(0);
                imageTranslateAnimation(getResources().getDimension(R.dimen.rdo1));
                mRadioButton1.setTextColor(red);
                mRadioButton1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case R.id.btn2:
                viewPager.setCurrentItem(1);
                imageTranslateAnimation(width / num);
                mRadioButton2.setTextColor(red);
                mRadioButton2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            default:
                break;
        }

        // Updated after the animation starts, so it holds the new tab's left for the next slide.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
        // Scrolls the strip to one tab width left of the checked tab: for the second tab with 180
        // px tabs that is 180 - 180 = 0.
        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - width / num, 0);
    }
    private final OnMultiClickListener typeOnclick = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            view.getId();
        }
    };
}
