/*
 * Supplies a two-page ViewPager: position 0 gets a new FragmentItem1 and every other position gets
 * a new FragmentItem2. setPrimaryItem records the view of the page currently shown so that
 * getPrimaryItem can return it.
 */
package cn.drarenia.buy.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.drarenia.buy.Fragment.next.FragmentItem1;
import cn.drarenia.buy.Fragment.next.FragmentItem2;

public class SlideFragmentPagerAdapter extends DragDetailFragmentPagerAdapter {

    private int num;
    private View mCurrentView;

    public SlideFragmentPagerAdapter(FragmentManager fm, int num) {
        super(fm);
        this.num = num;
    }

    @Override
    public Fragment getItem(int position) {
        if(position==0)
        return new FragmentItem1();
        else
            return new FragmentItem2();
    }

    public int setCount(int num) {
        this.num = num;
        return num;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) { //ViewPager
            // A raw View page is stored directly, and a Fragment page contributes its root view,
            // which is null until the fragment has created it. Any other page object leaves the
            // previous value in place.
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
        return "Tab" + position;
    }
    @Override
    public int getCount() {
        return 2;
    }

}
