/*
 * Supplies a three-page ViewPager for one ShopBean: position 0 builds FragmentItem3 with that
 * bean, position 1 builds FragmentItem5 and position 2 builds FragmentItem4, in that order.
 * setPrimaryItem records the view of the page being shown, and getPrimaryItem returns it.
 */
package cn.drarenia.buy.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.drarenia.buy.Fragment.next.FragmentItem3;
import cn.drarenia.buy.Fragment.next.FragmentItem4;
import cn.drarenia.buy.Fragment.next.FragmentItem5;
import cn.drarenia.buy.bean.ShopBean;

public class SlideFragmentPagerAdapter2 extends DragDetailFragmentPagerAdapter {

    private final ShopBean bean;
    private View mCurrentView;
    private FragmentItem3 f;
    private String shopcategory;

    public SlideFragmentPagerAdapter2(FragmentManager fm, ShopBean shopbean) {
        super(fm);
        this.bean = shopbean;
    }


    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new FragmentItem3(bean);
        }else if(position==1){
            return new FragmentItem5();
        }else  if(position==2){
            return new FragmentItem4();
        }
        // Positions outside 0 to 2 get null, but getCount returns 3, so the pager asks only for
        // positions 0, 1 and 2.
        return null;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) { //ViewPager
            mCurrentView = (View) object;
        } else {
            if (object instanceof Fragment) { //FragmentPageAdapter
                mCurrentView = ((Fragment) object).getView();
            }
        }
    }

    @Override
    public View getPrimaryItem() {
        return mCurrentView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are "Tab" plus the position, such as "Tab2" for the last page.
        return "Tab" + position;
    }

    @Override
    public int getCount() {
        return 3;
    }

}
