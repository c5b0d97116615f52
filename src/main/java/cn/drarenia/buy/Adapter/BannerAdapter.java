/*
 * Supplies an endlessly long ViewPager of identical layout_supply pages and reports taps with the
 * index of the page last selected. The constructor registers the adapter as the pager's only
 * page-change listener. onPageSelected records the current index, and onClick passes that index to
 * the ItemClickListener when one is set.
 */
package cn.drarenia.buy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.drarenia.buy.R;

/**
 * 轮播图适配器
 */

public class BannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener,View.OnClickListener{

    private Context mContext;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    private int currentPosition = 0;
    /**
     * Removes every listener already on the pager before adding this one, so earlier listeners
     * stop getting page events.
     */
    public BannerAdapter(Context mContext, ViewPager data) {
        this.mContext = mContext;
        data.clearOnPageChangeListeners();
        data.addOnPageChangeListener(this);
    }

    /**
     * 填充
     * @param container ViewPager
     * @param position  位置
     * @return  填充的view
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // Each page is a fresh inflation of the same layout, inflated without a parent and then
        // added to the container; the position is not used.
        View imageLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_supply,null);
        imageLayout.setOnClickListener(this);
        container.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener!= null){
            // The index is the raw pager index, which can run far past any real item count because
            // getCount is Integer.MAX_VALUE; it is not reduced to a smaller range here.
            itemClickListener.onItemClick(currentPosition);
        }
    }

    /**
     * 销毁
     * @param container ViewPager
     * @param position  位置
     * @param object    填充的view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The pager treats the page count as practically endless, so swiping never reaches an end.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison matches a page
        // to its key.
        return view == object;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Stays 0 until the first page selection event arrives.
        currentPosition = i;

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
