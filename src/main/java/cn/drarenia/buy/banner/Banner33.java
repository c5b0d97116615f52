/*
 * Shows a horizontally paging carousel of ActBean cards inside a FrameLayout. Each card is a
 * fragment: FragmentItem7 when a FragmentItem1 host was given, otherwise FragmentItem6. Each is
 * created through the host fragment's child FragmentManager. Callers configure the banner through
 * the chained setters, then setImages or update copies the data, sets count and the starting index
 * limit, and calls start. start sizes the indicator and title views, rebuilds the dot row and
 * installs one of two adapters. With more than one item the adapter is endless: adapter position 1
 * is the first item, toRealPosition folds any position into the list, and onPageSelected jumps
 * back into 1..count after a delay. With one item or none a single-page adapter is used and
 * swiping is disabled.
 */
package cn.drarenia.buy.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.drarenia.buy.Adapter.DragDetailFragmentPagerAdapter;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.HomePageFragment;
import cn.drarenia.buy.Fragment.next.FragmentItem1;
import cn.drarenia.buy.Fragment.next.FragmentItem6;
import cn.drarenia.buy.Fragment.next.FragmentItem7;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.ActBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Banner33 extends FrameLayout implements ViewPager.OnPageChangeListener{
    public String tag="banner";
    /**
     * Dot size in pixels. It is set only from XML, falling back to indicatorSize.
     */
    private int mIndicatorWidth;
    private int indicatorSize;
    private int mIndicatorHeight;
    /**
     * Left and right margin in pixels around each indicator dot.
     */
    private int mIndicatorMargin = 5;
    private int bannerStyle = 1;
    private int delayTime = 4000;
    private int scrollTime = 1500;
    private boolean isAutoPlay = true;
    private boolean isScroll = true;
    private int mIndicatorSelectedResId =R.drawable.ovl_redf86;
    private int mIndicatorUnselectedResId = R.drawable.ovl_grey;
    /**
     * Layout inflated into this view. An XML attribute can replace it, which is why the attributes
     * are read before inflating.
     */
    private int mLayoutResId = R.layout.banner2;
    /**
     * -1 means no indicator gravity was chosen, so setData and setData2 leave the indicator row's
     * own gravity alone.
     */
    private int gravity = -1;
    /**
     * Adapter position of the page whose dot is currently lit. It starts at 1, the endless
     * adapter's first item, and onPageSelected folds it through the same modulo as the new
     * position.
     */
    private int lastPosition=1;
    /**
     * Index into the switch in setScaleType; the default 1 selects CENTER_CROP.
     */
    private int scaleType = 1;
    /**
     * Number of items, kept equal to imageUrls.size() by every method that fills the list. It is
     * the modulus for position wrapping and the dot count.
     */
    private int count;
    private LinearLayout titleView, indicator,indicatorInside,numIndicator;
    private TextView bannerTitle,numIndicatorInside,tv_numIndicator1,tv_numIndicator2;
    private int titleBackground, titleHeight = -1, titleTextColor, titleTextSize = -1;
    private boolean hasTitleBackground, hasTitleTextColor;
    private DisplayMetrics dm;
    /**
     * Runs the auto-play task; startAutoPlay, stopAutoPlay and releaseBanner all act on this one
     * handler.
     */
    private WeakHandler handler = new WeakHandler();
    private BaseActivity2 mian;
    private BannerScroller mScroller;
    private BannerViewPager2 viewPager;
    private OnBannerClickListener bannerListener;
    private OnBannerListener listener;
    private ImageLoaderInterface imageLoader;
    private boolean mDataSetChanging = false;
    private List<String> titles = new ArrayList<>();
    private List<ActBean> imageUrls = new ArrayList<>();
    private List<View> imageViews = new ArrayList<>();
    private List<ImageView> indicatorImages = new ArrayList<>();
    private List<FragmentItem6> pages = new ArrayList<>();
    private Context context;
    /**
     * currentItem is the adapter position the auto-play task advances from. mCurrentPagePosition
     * is the in-range position onPageSelected computes for the delayed jump.
     */
    private int currentItem,mCurrentPagePosition;

    /**
     * Set by onPageSelected to mark a pending wrap jump and cleared once that jump is scheduled or
     * made.
     */
    private boolean mIsChanged;

    private HomePageFragment tv_yuyue;
    /** Set when the 预约代理 screen shows its goods here: its pages are FragmentItem7. */
    private FragmentItem1 order;
    /**
     * Index of the item shown first: its dot starts selected and setData opens the pager at limit
     * + 1.
     */
    private int limit;

    private ProgressBar progressbar_red;

    public Banner33(Context context) {
        this(context, null);
    }

    public Banner33(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is kept because createIndicator builds its dot ImageViews from it.
     */
    public Banner33(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        // Default dot size is the screen width over 70 in integer pixels, so a 1080-pixel-wide
        // screen gives 15.
        dm = context.getResources().getDisplayMetrics();
        indicatorSize = dm.widthPixels /  70;

        imageViews.clear();
        // Must run before the inflate below, because it may change mLayoutResId.
        handleTypedArray(context, attrs);
        // Inflates straight into this FrameLayout, so the returned view is this banner and the
        // lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(mLayoutResId, this, true);

        titleView = view.findViewById(R.id.titleView);
        indicator = view.findViewById(R.id.circleIndicator);
        indicatorInside = view.findViewById(R.id.indicatorInside);
        bannerTitle = view.findViewById(R.id.bannerTitle);
        numIndicator = view.findViewById(R.id.numIndicator);
        tv_numIndicator1 = view.findViewById(R.id.tv_numIndicator1);
        tv_numIndicator2 = view.findViewById(R.id.tv_numIndicator2);
        numIndicatorInside = view.findViewById(R.id.numIndicatorInside);
        // Everything the pager setup uses is found here, so these ids must exist in whatever
        // layout mLayoutResId names.
        viewPager = view.findViewById(R.id.bannerViewPager);
        initViewPagerScroll();
    }

    private void handleTypedArray(Context context, AttributeSet attrs) {
        // Without XML attributes every field keeps its declared default. titleHeight and
        // titleTextSize then stay -1, and the title colour flags stay false.
        if (attrs == null) {
            return;
        }
        // Values are read by their index in R.styleable.Banner, so each number below depends on
        // the attribute order of that styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Banner);
        mIndicatorWidth = typedArray.getDimensionPixelSize(6, indicatorSize);
        mIndicatorHeight = typedArray.getDimensionPixelSize(4, indicatorSize);
        mIndicatorMargin = typedArray.getDimensionPixelSize(5, 5);
        mIndicatorSelectedResId = typedArray.getResourceId(2, R.drawable.ovl_redf86);
        mIndicatorUnselectedResId = typedArray.getResourceId(3, R.drawable.ovl_grey);
        scaleType = typedArray.getInt(1, scaleType);
        delayTime = typedArray.getInt(0, 4000);
        scrollTime = typedArray.getInt(9, 1500);
        isAutoPlay = typedArray.getBoolean(7, true);
        // getColor with a -1 fallback cannot tell white from unset, so hasValue records separately
        // whether a colour was actually given.
        titleBackground = typedArray.getColor(10, -1);
        hasTitleBackground = typedArray.hasValue(10);
        titleHeight = typedArray.getDimensionPixelSize(11, -1);
        titleTextColor = typedArray.getColor(12, -1);
        hasTitleTextColor = typedArray.hasValue(12);
        titleTextSize = typedArray.getDimensionPixelSize(13, -1);
        mLayoutResId = typedArray.getResourceId(8, mLayoutResId);
        // TypedArray instances are pooled by the framework and must be recycled once read.
        typedArray.recycle();
    }


    private void initViewPagerScroll() {
        try {
            // ViewPager keeps its scroller in a private field. Replacing it through reflection
            // sets the duration of programmatic page changes to 444, the value passed to
            // BannerScroller.setDuration.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new BannerScroller(viewPager.getContext());
            mScroller.setDuration(444);
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            // If the field cannot be found or set, the error is only logged and the pager keeps
            // its stock scroller.
            Log.e(tag, e.getMessage());
        }
    }


    public Banner33 isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public Banner33 setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }


    public Banner33 setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }


    public Banner33 setIndicatorGravity(int type) {
        // Only 5, 6 and 7 are recognised. Any other value keeps the previous gravity, which is -1
        // (left untouched) unless set before.
        switch (type) {
            case 5:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 6:
                gravity = Gravity.CENTER;
                break;
            case 7:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        return this;
    }

    public Banner33 setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // The transformer is built through its no-argument constructor. start later installs
            // its own transformer in setData and setData2, which replaces one set here.
            setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            Log.e(tag, "Please set the PageTransformer class");
        }
        return this;
    }


    /**
     * setData later overrides this with imageUrls.size() + 2 for the endless case.
     */
    public Banner33 setOffscreenPageLimit(int position) {
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(position);
        }
        return this;
    }

    public Banner33 setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public Banner33 setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner33 setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner33 setViewPagerIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
        return this;
    }

    public Banner33 setImages(List<ActBean> imageUrls,HomePageFragment tv_yuyue,int limit) {
        // The items are copied into the banner's own list, so later changes to the caller's list
        // do not reach the pages.
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        count=imageUrls.size();
        this.tv_yuyue=tv_yuyue;
        this.limit=limit;
        // start runs at once, so style, image loader and titles must be configured before this
        // call.
        start();
        return this;
    }

    public Banner33 setImages(List<ActBean> imageUrls, FragmentItem1 order, int limit) {
        this.order = order;
        // The cast selects the HomePageFragment overload. A bare null would match both overloads,
        // and neither is more specific, so it would not compile.
        return setImages(imageUrls, (HomePageFragment) null, limit);
    }

    /** The fragment whose child pages these are. */
    private Fragment host() {
        // When both hosts are set, order wins, and the pages are then FragmentItem7.
        return order != null ? order : tv_yuyue;
    }

    private Fragment page(int i) {
        // A new fragment is built on each call with the item index for adapter position i and the
        // pager's current item at that moment. With count 3, position 4 gets item 0.
        return order != null ? new FragmentItem7(imageUrls, toRealPosition(i), order, viewPager.getCurrentItem())
                : new FragmentItem6(imageUrls, toRealPosition(i), tv_yuyue, viewPager.getCurrentItem());
    }

    public void update2(List<ActBean> imageUrls1,List<String> tips) {
        // Titles are cleared along with the items because styles 3 to 5 require both lists to be
        // the same size.
        this.imageUrls.clear();
        this.titles.clear();
        this.imageUrls.addAll(imageUrls1);
        this.titles.addAll(tips);
        count=imageUrls.size();
        start();
    }

    public void update(List<ActBean> imageUrls1,HomePageFragment tv_yuyue,int limit) {
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls1);
        count=imageUrls.size();
        this.tv_yuyue=tv_yuyue;
        this.limit=limit;
        // Once the endless adapter exists, the data lists are replaced without re-running start().
        // POSITION_NONE in the adapter makes the pager rebuild the pages it already holds.
        if (adapter == null) {
            start();
            return;
        }
        // Rebuilds the indicator dots for the new count before the adapter refreshes its pages.
        setImageList(imageUrls);
        adapter.notifyDataSetChanged();
    }

    public Banner33 start() {
        // Order matters: visibility depends on count, the dots must exist before onPageSelected
        // indexes them, and setData triggers that listener through setCurrentItem.
        setBannerStyleUI();
        setImageList(imageUrls);
        // Two or more items get the endless adapter. One item or an empty list gets the
        // single-page adapter.
        if (imageUrls.size()> 1) {
            setData();
        } else {
            setData2();
        }
        return this;
    }

    /**
     * 设置标题样式
     */
    private void setTitleStyleUI() {
        if (titles.size() != imageUrls.size()) {
            // With styles 3, 4 and 5 this check runs on every start, so an empty title list with
            // three items throws here.
            throw new RuntimeException("[Banner] --> The number of titles and images is different");
        }

        // -1, or a false flag for the colours, marks a title attribute that XML did not give.
        if (hasTitleBackground) {
            titleView.setBackgroundColor(titleBackground);
        }

        // The title bar's new params are RelativeLayout params, so titleView's parent in the
        // layout is a RelativeLayout.
        if (titleHeight != -1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
            titleView.setLayoutParams(params);
        }

        if (hasTitleTextColor) {
            bannerTitle.setTextColor(titleTextColor);
        }

        if (titleTextSize != -1) {
            // The size from XML is in pixels, so it is applied as COMPLEX_UNIT_PX to avoid scaling
            // it again as sp.
            bannerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
        if (titles != null && titles.size() > 0) {
            bannerTitle.setText(titles.get(0));
            bannerTitle.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    private void setBannerStyleUI() {
        // With no items the chosen indicator is hidden. Styles outside 1 to 5 show no indicator at
        // all.
        int visibility = count > 0 ? VISIBLE : GONE;
        switch (bannerStyle) {
            case 1:
                indicator.setVisibility(visibility);
                break;
            case 2:
                numIndicator.setVisibility(visibility);
                break;
            case 3:
                numIndicatorInside.setVisibility(visibility);
                setTitleStyleUI();
                break;
            case 4:
                indicator.setVisibility(visibility);
                setTitleStyleUI();
                break;
            case 5:
                indicatorInside.setVisibility(visibility);
                setTitleStyleUI();
                break;
        }

    }

    private void initImages() {
        imageViews.clear();
            // Styles 1, 4 and 5 use dots. Style 3 shows "1/" plus count in one TextView, for
            // example "1/4". Style 2 splits it into "1/" and "4".
            switch (bannerStyle) {
                case 1:
                case 5:
                case 4:
                    createIndicator();
                    break;
                case 3:
                    numIndicatorInside.setText("1/" + count);
                    break;
                case 2:
                    tv_numIndicator1.setText("1/");
                    tv_numIndicator2.setText(count+"");
                    break;
            }

    }

    private void setImageList(List<?> imageUrls) {
        // An empty list leaves the indicators from the previous data in place.
        if (imageUrls == null || imageUrls.size() <= 0) {
            Log.e(tag, "Please set the images data.");
            return;
        }
        initImages();
    }

    private void setScaleType(View imageView) {
        if (imageView instanceof ImageView) {
            ImageView view = (ImageView) imageView;
            // Values outside 0 to 7 leave the ImageView's current scale type as it is.
            switch (scaleType) {
                case 0:
                    view.setScaleType(ImageView.ScaleType.CENTER);
                    break;
                case 1:
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case 2:
                    view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    break;
                case 3:
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    break;
                case 4:
                    view.setScaleType(ImageView.ScaleType.FIT_END);
                    break;
                case 5:
                    view.setScaleType(ImageView.ScaleType.FIT_START);
                    break;
                case 6:
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
                case 7:
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    break;
            }
        }
    }

    /**
     * 创建指示器
     */
    private void createIndicator() {
        indicatorImages.clear();
        // Both dot containers are emptied so repeated starts do not append a second row.
        indicator.removeAllViews();
        indicatorInside.removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = mIndicatorMargin;
                params.rightMargin = mIndicatorMargin;
                // The dot at limit starts lit. This matches setData opening at position limit + 1,
                // which toRealPosition maps back to limit.
                if (i==limit) {
                    imageView.setImageResource(mIndicatorSelectedResId);
                } else {
                    imageView.setImageResource(mIndicatorUnselectedResId);
                }
                // Runs after the CENTER_CROP above, so the configured scaleType wins for the dots.
                setScaleType(imageView);
                indicatorImages.add(imageView);
                // Style 5 puts dots in the inside row; styles 1 and 4 use the outer row.
                switch (bannerStyle) {
                    case 1:
                    case 4:
                        indicator.addView(imageView, params);
                        break;
                    case 5:
                        indicatorInside.addView(imageView, params);
                        break;
                }
            }

    }

    /**
     * Only the endless adapter is kept. update uses null here to decide between a full start and a
     * data refresh.
     */
    SlideFragmentPagerAdapter adapter;


    /**
     * banner轮播，图片数>1时使用
     */
    private void setData() {
        mDataSetChanging = false;
        // Position 1 is the first item for the endless adapter, so the auto-play task starts
        // counting from there.
        currentItem = 1;
        //初始化viewpager
        if(!host().isAdded()){
            return;
        }

        adapter = new SlideFragmentPagerAdapter(host().getChildFragmentManager(),this.pages);
        // Removing before adding keeps this banner registered only once across repeated start
        // calls.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Keeps every item plus the two wrap neighbours alive, so jumping across the wrap point
        // does not rebuild fragments.
        viewPager.setOffscreenPageLimit(imageUrls.size() + 2);
        viewPager.setClipChildren(false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // The pager is narrower than the screen so neighbouring cards peek in. On a 1080-pixel
        // screen, 1080/5 is 216 in integer maths, and 216 times 4.4 is 950.4, truncated to 950.
        params.width=(int) (dm.widthPixels/5*4.4);
        viewPager.setLayoutParams(params);

        // Gap between cards, for example 27 pixels on a 1080-pixel-wide screen.
        viewPager.setPageMargin(dm.widthPixels / 40);
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            float scale=0.9f;

            @Override
            public void transformPage(View view, float position) {
                float currentScale;
                // The centred page is full height and pages one step away are 0.9 high. At
                // position 0.5 the scale is 0.9 + 0.1 times 0.5, which is 0.95. At -0.5 it is 1 -
                // 0.05, also 0.95.
                if (position >= 0 && position <= 1) {
                    currentScale = this.scale + (1 - this.scale) * (1 - position);
                } else if (position > -1 && position < 0) {
                    currentScale = 1 + (1 - this.scale) * position;
                } else {
                    view.setScaleY(this.scale);
                    return;
                }
                view.setScaleY(currentScale);
            }
        });

        viewPager.setAdapter(adapter);

        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();
        // Must follow setAdapter. Changing from position 0 fires onPageSelected, which lights the
        // dot for limit.
        viewPager.setCurrentItem(limit + 1);
        if (gravity != -1) {
            indicator.setGravity(gravity);
        }
        // start only reaches setData with more than one item, so here swiping follows isScroll
        // alone.
        if (isScroll && count > 1) {
            viewPager.setScrollable(true);
        } else {
            viewPager.setScrollable(false);
        }
    }


    /**
     * banner不轮播 等<=1时使用
     */
    private void setData2() {
        mDataSetChanging = false;
        // Single-page mode works in plain positions, with 0 as the only page.
        currentItem = 0;
        //初始化viewpager
        if(!host().isAdded()){
            return;
        }

        // This adapter is not stored in the adapter field, so update still sees null and calls
        // start again.
        SlideFragmentPagerAdapter2 adapter = new SlideFragmentPagerAdapter2(host().getChildFragmentManager(),this.pages);
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setClipChildren(false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.width=(int) (dm.widthPixels/5*4.4);
        viewPager.setLayoutParams(params);

        viewPager.setPageMargin(dm.widthPixels / 40);
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {//实现abcd之间的重叠和缩放
            float scale=0.9f;

            //position表示当前View和当前ViewPager的中心，位置偏移的显示，中心为0，两条边界的大小为正负1
            @Override
            public void transformPage(View view, float position) {
                if (position >= 0 && position <= 1) {
                    //说明是左边第一个Page右往左滑动。或者是从一个Page滑完另一个Page又滑回来
                    view.setScaleY(this.scale + (1 - this.scale) * (1 - position));
                } else if (position > -1 && position < 0) {
                    //说明是右边第一个Page向右往左滑动
                    view.setScaleY(1 + (1 - this.scale) * position);

                } else {
                    view.setScaleY(this.scale);
                }
            }
        });

        viewPager.setAdapter(adapter);

        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();
        viewPager.setCurrentItem(0);
        // The outside listener is told directly that page 0 is selected, once per setup.
        if(mOnPageChangeListener!=null) {
            mOnPageChangeListener.onPageSelected(0);
        }
        if (gravity != -1) {
            indicator.setGravity(gravity);
        }
        // count is at most 1 in this path, so swiping is switched off.
        if (isScroll && count > 1) {
            viewPager.setScrollable(true);
        } else {
            viewPager.setScrollable(false);
        }
    }


    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && isAutoPlay) {
                // Advances one page and wraps back to 1 after count + 1. With count 3 the sequence
                // is 1, 2, 3, 4, then 4 % 4 + 1 = 1. Position 4 shows item 0 again, so the move
                // from 4 to 1 is made without animation.
                currentItem = currentItem % (count + 1) + 1;
                if (currentItem == 1) {
                    viewPager.setCurrentItem(currentItem, false);
                    // After the silent jump the task is reposted with no delay, so the next run
                    // animates straight on to position 2.
                    handler.post(task);
                } else {
                    if(currentItem>0) {
                        viewPager.setCurrentItem(currentItem);
                    }
                    // The next step is scheduled only while count exceeds 1 and auto play is on.
                    // Otherwise the chain ends here.
                    handler.postDelayed(task, delayTime);
                }
            }
        }
    };


    /**
     * Adapter for zero or one item: it reports exactly one page, built through page(0).
     */
    public class SlideFragmentPagerAdapter2 extends DragDetailFragmentPagerAdapter {
        private int num;
        private FragmentManager fm;
        public SlideFragmentPagerAdapter2(FragmentManager fm,List<FragmentItem6> list) {
            super(fm);
            this.fm=fm;
        }
        @Override
        public Fragment getItem(int i) {
            return page(i);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Whichever fragment the base class returns, new or already held, is handed the item
            // for this position. This keeps pages current after notifyDataSetChanged.
            Object holder = super.instantiateItem(container, position);
            if(imageUrls.size()>0) {
                if (holder instanceof FragmentItem7) {
                    ((FragmentItem7) holder).setTitle(imageUrls.get(toRealPosition(position)));
                } else {
                    ((FragmentItem6) holder).setchangdate(imageUrls.get(toRealPosition(position)));
                }
            }
            return holder;
        }


        public int setCount(int num){
            this.num=num;
            return num;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if(!(object instanceof View)){
                if(object instanceof  Fragment){
                    Fragment fragment = (Fragment) object;
                    mCurrentView = fragment.getView();
                }
            }else{
                mCurrentView=(View)object;
            }

        }
        private View mCurrentView;
        @Override
        public View getPrimaryItem() {
            return mCurrentView;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return "Tab" + position;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
        @Override
        public int getCount() {
            return 1;
        }
        @Override
        public int getItemPosition(Object object)   {
            // POSITION_NONE tells ViewPager to drop and recreate every page on
            // notifyDataSetChanged, so pages are rebuilt with fresh data.
            return POSITION_NONE;
        }
    }

    /**
     * Endless adapter for two or more items. Every adapter position maps to an item through
     * toRealPosition, and onPageSelected keeps the visible position near 1..count.
     */
    public class SlideFragmentPagerAdapter extends DragDetailFragmentPagerAdapter {
        private int num;
        private FragmentManager fm;
        public SlideFragmentPagerAdapter(FragmentManager fm,List<FragmentItem6> list) {
            super(fm);
            this.fm=fm;
        }
        @Override
        public Fragment getItem(int i) {
            return page(i);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Data is pushed here on each instantiation, as in the single-page adapter, so reused
            // fragments show the right item for their position.
            Object holder = super.instantiateItem(container, position);
            if(imageUrls.size()>0) {
                if (holder instanceof FragmentItem7) {
                    ((FragmentItem7) holder).setTitle(imageUrls.get(toRealPosition(position)));
                } else {
                    ((FragmentItem6) holder).setchangdate(imageUrls.get(toRealPosition(position)));
                }
            }
            return holder;
        }


        public int setCount(int num){
                this.num=num;
            return num;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if(!(object instanceof View)){
                if(object instanceof  Fragment){
                    Fragment fragment = (Fragment) object;
                    mCurrentView = fragment.getView();
                }
            }else{
                mCurrentView=(View)object;
            }

        }
        private View mCurrentView;
        @Override
        public View getPrimaryItem() {
            return mCurrentView;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return "Tab" + position;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
        @Override
        public int getCount() {
            // A near-unbounded page count lets the pager step past count + 1. The wrap jump in
            // onPageSelected pulls it back before the count matters.
            return Integer.MAX_VALUE;
        }
        @Override
        public int getItemPosition(Object object)   {
            return POSITION_NONE;
        }
    }

    public void startAutoPlay() {
        // Clearing first guarantees a single chain of the task, even if startAutoPlay is called
        // twice.
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay) {
            ev.getAction();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Maps an adapter position onto an index in imageUrls, with position 1 as the first image and
     * both ends wrapping. With count 3, position 0 gives (-1)%3 = -1, plus 3 = 2; position 4 gives
     * 3%3 = 0.
     */
    public int toRealPosition(int position) {
        // A count of 0 would make the modulo below throw ArithmeticException, so an empty banner
        // maps everything to 0.
        if(count==0){
            return 0;
        }else {
            int realPosition = (position - 1) % count;
            if (realPosition < 0)
                realPosition += count;
            return realPosition;
        }
    }

    public void setcontext(BaseActivity2 context){
        // The activity kept here supplies drawables in ChangeVpBack, so it must be set before that
        // method runs.
        this.mian=context;
    }


    /**
     * ViewPager.OnPageChangeListener
     */

    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    @Override
    public void onPageScrollStateChanged(int state) {
        // The outside listener sees every state change before the wrap handling below.
        if(mOnPageChangeListener!=null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }

        // 只有在空闲状态或者拖动状态才进行判断
        if ((state == ViewPager.SCROLL_STATE_IDLE
                             || state == ViewPager.SCROLL_STATE_DRAGGING)
                && imageUrls.size() > 1) {
            if (mIsChanged) {
                mIsChanged = false;
                viewPager.setCurrentItem(mCurrentPagePosition, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(mOnPageChangeListener!=null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mIsChanged = true;
        currentItem = position;

        // Folds the edge positions back into range. With count 3, position 4 (a second copy of
        // item 0) becomes 1 and position 0 (item 2) becomes 3. Positions 1 to 3 are kept.
        if (position > count) {
            mCurrentPagePosition = 1;
        } else if(position < 1) {
            mCurrentPagePosition = count;
        } else {
            mCurrentPagePosition = position;
        }
        if(mOnPageChangeListener!=null) {
            mOnPageChangeListener.onPageSelected(position);
        }
        if (imageUrls.size() > 1) {
            if (mIsChanged) {
                mIsChanged = false;
                // The wrap jump waits 200 ms so the page-change animation can finish first. It
                // uses a separate Handler, so stopAutoPlay and releaseBanner do not cancel it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(mCurrentPagePosition, false);
                    }
                }, 200);
            }
        }

        // currentItem follows the pager's actual position, so auto play continues from the page
        // the user left.
        currentItem = viewPager.getCurrentItem();



        switch (bannerStyle) {
            case 1:
            case 4:
            case 5:
                // Dots are indexed like toRealPosition. With count 3, position 1 lights dot 0 and
                // position 0 lights dot 2, since (0 - 1 + 3) % 3 is 2. The previous dot is reset
                // first, so only one stays lit.
                indicatorImages.get((lastPosition-1+count)%count).setImageResource(mIndicatorUnselectedResId);
                indicatorImages.get((position - 1+count)%count).setImageResource(mIndicatorSelectedResId);
                lastPosition=position;
                break;
        }
    }

    /**
     * 带点击
     * @param bannerListener
     * @return
     */
    @Deprecated
    public Banner33 setOnBannerClickListener(OnBannerClickListener bannerListener) {
        this.bannerListener = bannerListener;
        return this;
    }

    /**
     * 非自定义时使用，点击事件这样监听
     * @param bannerListener
     * @return
     */
    public Banner33 setOnBannerListener(OnBannerListener bannerListener) {
        this.listener = bannerListener;
        return this;
    }

    /**
     * Only the original OnPageChangeListener is available
     *
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one outside listener is kept. A new call replaces the previous one.
        this.mOnPageChangeListener = listener;
    }

    public void releaseBanner() {
        // Removes every pending auto-play run and message from the banner's handler.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 更改vp的背景
     * @param position 当前页数
     */
    private void ChangeVpBack(int position){
                Log.i("ictast",position+" "+imageUrls.size()+" "+toRealPosition(position));
                // Walks positions 0 to imageUrls.size() and fetches each page fragment through the
                // adapter. The page at position gets the red background and all others get the
                // white one.
                for (int i=0;i<imageUrls.size()+1;i++) {
                    if (position == i) {
                        FragmentItem6 item = (FragmentItem6) viewPager.getAdapter().instantiateItem(viewPager, position);
                        // A fragment whose view is not created yet is skipped.
                        if (item.getView() != null) {
                            View root = item.getView().findViewById(R.id.root_view);
                            root.setBackground(ContextCompat.getDrawable(mian, R.drawable.commit_shape_red10_k));
                        }
                    } else {
                        FragmentItem6 item = (FragmentItem6) viewPager.getAdapter().instantiateItem(viewPager, i);
                        if (item.getView() != null) {
                            View root = item.getView().findViewById(R.id.root_view);
                            root.setBackground(ContextCompat.getDrawable(mian, R.drawable.commit_shape_white_9));
                        }
                    }
                }
    }

    /**
     * Returns the banner without doing any setup.
     */
    public Banner33 start2() {
        return this;
    }
}
