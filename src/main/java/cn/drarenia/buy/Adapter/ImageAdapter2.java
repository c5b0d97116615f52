/*
 * Pages prebuilt Views in a ViewPager and always reports 3 pages, whatever the list size. Each
 * page's key is its View, compared by identity, and destroyItem leaves pages attached.
 */
package cn.drarenia.buy.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ImageAdapter2 extends PagerAdapter {

    private ArrayList<View> viewlist;

    public ImageAdapter2(ArrayList<View> viewlist) {
        this.viewlist = viewlist;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list must not be empty, since this divides by its size. With 2 views, page 2 wraps
        // to index 0 and reuses that view, detaching it from its current parent first.
        position %= viewlist.size();
        if (position < 0) {
            position = viewlist.size() + position;
        }
        View view = viewlist.get(position);
        // 先判断ImageView是否已经有父控件了，
        // 如果有的话，必须先将ImageView移除,否则加载ImageView时会崩溃
        final ViewParent parent = view.getParent();
        if (parent != null) {
            ViewGroup parent1 = (ViewGroup) parent;
            parent1.removeView(viewlist.get(position % viewlist.size()));
        }
        container.addView(view);
        return view;
    }

}
