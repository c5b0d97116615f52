/*
 * Builds a looping image carousel: the style, image and gravity setters only store values, and
 * start() applies them. start() creates one indicator dot per image and a new adapter, and with
 * auto-play posts the first delayed task. Page changes flow through onPageSelected, which moves
 * the selected dot and number. They also flow through onPageScrollStateChanged, which snaps from a
 * copy page at either end to the real page it mirrors once the scroll settles. The handler's task
 * advances currentItem every delayTime; a touch pauses it and detaching cancels it.
 */
package cn.drarenia.buy.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.drarenia.buy.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel of URLs: the frame of Banner33 (layout banner2, indicator styles, gravity 5/6/7,
 * auto-play, fixed-speed scroller) with plain image pages made by an ImageLoaderInterface.
 * Adapter positions 1..count show the images; 0 and count+1 are copies of the last and the first,
 * so the pager loops both ways.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    private static final String tag = "banner";
    private int mIndicatorMargin = 5;
    private int bannerStyle = 1;
    /**
     * Delay between automatic page advances, given to postDelayed; styleable index 0 can override
     * it.
     */
    private int delayTime = 4000;
    private boolean isAutoPlay = true;
    private int mIndicatorSelectedResId = R.drawable.ovl_redf86;
    private int mIndicatorUnselectedResId = R.drawable.ovl_grey;
    private int mLayoutResId = R.layout.banner2;
    /**
     * -1 means no gravity chosen, and start() then leaves the indicator's own gravity alone.
     */
    private int gravity = -1;
    /**
     * Number of real images. The adapter has count + 2 pages when count is above 1, otherwise
     * count pages.
     */
    private int count;
    private int currentItem;
    /**
     * Adapter position of the previously selected page, used only to clear its dot; start() resets
     * it to 1.
     */
    private int lastPosition = 1;
    private LinearLayout indicator, numIndicator;
    private TextView tv_numIndicator1, tv_numIndicator2, numIndicatorInside;
    private final WeakHandler handler = new WeakHandler();
    private BannerViewPager2 viewPager;
    private OnBannerListener listener;
    private ImageLoaderInterface imageLoader;
    private final List<String> imageUrls = new ArrayList<>();
    private final List<ImageView> indicatorImages = new ArrayList<>();
    private final Context context;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (attrs != null) {
            // Same styleable offsets as Banner33: 0 delay, 2/3 dot drawables, 5 margin, 7 auto-play,
            // 8 layout.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Banner);
            delayTime = typedArray.getInt(0, delayTime);
            mIndicatorSelectedResId = typedArray.getResourceId(2, mIndicatorSelectedResId);
            mIndicatorUnselectedResId = typedArray.getResourceId(3, mIndicatorUnselectedResId);
            mIndicatorMargin = typedArray.getDimensionPixelSize(5, mIndicatorMargin);
            isAutoPlay = typedArray.getBoolean(7, isAutoPlay);
            mLayoutResId = typedArray.getResourceId(8, mLayoutResId);
            typedArray.recycle();
        }
        View view = LayoutInflater.from(context).inflate(mLayoutResId, this, true);
        indicator = view.findViewById(R.id.circleIndicator);
        numIndicator = view.findViewById(R.id.numIndicator);
        tv_numIndicator1 = view.findViewById(R.id.tv_numIndicator1);
        tv_numIndicator2 = view.findViewById(R.id.tv_numIndicator2);
        numIndicatorInside = view.findViewById(R.id.numIndicatorInside);
        viewPager = view.findViewById(R.id.bannerViewPager);
        try {
            // Swaps the pager's private mScroller field for a BannerScroller with duration 444,
            // which the pager then uses for its animated page changes. If reflection fails, the
            // error is logged and the pager keeps its own scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            BannerScroller scroller = new BannerScroller(viewPager.getContext());
            scroller.setDuration(444);
            mField.set(viewPager, scroller);
        } catch (Exception e) {
            Log.e(tag, String.valueOf(e.getMessage()));
        }
    }

    /** 5 left, 6 centre, 7 right; other values keep the previous gravity. */
    public Banner setIndicatorGravity(int type) {
        // The gravity is only stored here; start() applies it to the dot row.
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

    public Banner setOnBannerListener(OnBannerListener bannerListener) {
        this.listener = bannerListener;
        return this;
    }

    /** 1 dots, 2 "n/" + "N" in numIndicator, 3 "n/N" in numIndicatorInside. */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImages(List<String> urls) {
        // The caller's list is copied, so later changes to it do not reach the banner. null clears
        // the images and count becomes 0.
        imageUrls.clear();
        if (urls != null) {
            imageUrls.addAll(urls);
        }
        count = imageUrls.size();
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner start() {
        // Cancels any task from an earlier start(), so repeated calls never leave two auto-play
        // loops running.
        handler.removeCallbacksAndMessages(null);
        // Only the indicator of the chosen style is shown, and none when there are no images. A
        // style other than 1 to 3 hides all three.
        int visibility = count > 0 ? VISIBLE : GONE;
        indicator.setVisibility(bannerStyle == 1 ? visibility : GONE);
        numIndicator.setVisibility(bannerStyle == 2 ? visibility : GONE);
        numIndicatorInside.setVisibility(bannerStyle == 3 ? visibility : GONE);
        createIndicator();
        if (gravity != -1) {
            indicator.setGravity(gravity);
        }
        // Removing first keeps this listener registered once, however often start() is called.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new ImagePagerAdapter());
        // With several images the pager starts on adapter position 1, the first real image. With
        // zero or one image there are no copy pages, so it starts on 0.
        currentItem = count > 1 ? 1 : 0;
        lastPosition = 1;
        viewPager.setCurrentItem(currentItem, false);
        // Swiping and auto-play both need more than one image.
        viewPager.setScrollable(count > 1);
        if (isAutoPlay && count > 1) {
            handler.postDelayed(task, delayTime);
        }
        return this;
    }

    private void createIndicator() {
        indicatorImages.clear();
        indicator.removeAllViews();
        // One dot per image, with the first drawn selected to match the starting page;
        // showNumber(0) then sets the counters to 1/N.
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = mIndicatorMargin;
            params.rightMargin = mIndicatorMargin;
            imageView.setImageResource(i == 0 ? mIndicatorSelectedResId : mIndicatorUnselectedResId);
            indicatorImages.add(imageView);
            indicator.addView(imageView, params);
        }
        showNumber(0);
    }

    private void showNumber(int real) {
        // Updates all three counters whichever style is visible; real is 0-based and is shown
        // 1-based.
        tv_numIndicator1.setText((real + 1) + "/");
        tv_numIndicator2.setText(count + "");
        numIndicatorInside.setText((real + 1) + "/" + count);
    }

    /** Maps an adapter position onto an index in the image list (1 is the first image). */
    private int toRealPosition(int position) {
        if (count <= 1) {
            return 0;
        }
        // Example with count 3: position 0 gives -1, corrected to 2 (last image); 1 gives 0; 4,
        // the copy after the last, gives 3 % 3 = 0 (first image). Java's % keeps the dividend's
        // sign, hence the correction.
        int realPosition = (position - 1) % count;
        return realPosition < 0 ? realPosition + count : realPosition;
    }

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && isAutoPlay) {
                // Advances one adapter position and wraps; with count 3 the steps are 1→2→3→4, and
                // from 4 or 0 the next value is 1. A result of 1 means the pager was on a copy
                // page, so it jumps there without animation and the next step is posted at once.
                // Other steps animate and then wait delayTime.
                currentItem = currentItem % (count + 1) + 1;
                if (currentItem == 1) {
                    viewPager.setCurrentItem(currentItem, false);
                    handler.post(task);
                } else {
                    viewPager.setCurrentItem(currentItem, true);
                    handler.postDelayed(task, delayTime);
                }
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto-play pauses while a finger is down and resumes when it lifts.
        if (isAutoPlay && count > 1) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(task);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The pending task is removed before reposting, so lifting a finger leaves only
                // one task queued.
                handler.removeCallbacks(task);
                handler.postDelayed(task, delayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending task so auto-play stops driving the pager once the banner leaves the
        // window; it is posted again only by start() or a touch.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        // With no images there are no dots to update.
        if (count == 0) {
            return;
        }
        int real = toRealPosition(position);
        // Clears the dot of the previous page and marks the new one; a copy page maps to the dot
        // of the image it mirrors. With count 3, moving from 3 to 4 moves the mark from dot 2 to
        // dot 0, and the jump that follows to 1 keeps it on 0.
        indicatorImages.get(toRealPosition(lastPosition)).setImageResource(mIndicatorUnselectedResId);
        indicatorImages.get(real).setImageResource(mIndicatorSelectedResId);
        lastPosition = position;
        showNumber(real);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once a copy page at either end comes to rest, jump to the real page it shows.
        if (count > 1 && state == ViewPager.SCROLL_STATE_IDLE) {
            // Example with count 3: settling on 0 jumps to 3, and settling on 4 jumps to 1. Both
            // jumps are unanimated, so the loop looks seamless; currentItem here is the value
            // onPageSelected set.
            if (currentItem == 0) {
                viewPager.setCurrentItem(count, false);
            } else if (currentItem == count + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Adds the two copy pages only when looping; with zero or one image the adapter has
            // exactly count pages.
            return count > 1 ? count + 2 : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // real is computed once, so the click listener reports the same image index for a copy
            // page as for the image it mirrors.
            final int real = toRealPosition(position);
            // The loader may supply its own view; without a loader, or when it returns null, a
            // plain ImageView is used.
            View view = imageLoader != null ? imageLoader.createImageView(context) : null;
            if (view == null) {
                view = new ImageView(context);
            }
            // CENTER_CROP is set only when the page is an ImageView.
            if (view instanceof ImageView) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Without a loader the page is added but no image is shown.
            if (imageLoader != null) {
                imageLoader.displayImage(context, imageUrls.get(real), view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(real);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page's key object is its view, which is why isViewFromObject compares identity
            // and the view can be removed directly here.
            container.removeView((View) object);
        }
    }
}
