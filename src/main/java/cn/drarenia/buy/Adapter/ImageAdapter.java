/*
 * Pages a list of prebuilt Views in a ViewPager. Each page's key object is its View, so
 * isViewFromObject compares by identity, and destroyItem leaves pages in the container.
 */
package cn.drarenia.buy.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImageAdapter extends PagerAdapter {

    private List<View> viewlist;

    public ImageAdapter(List<View> viewlist) {
        this.viewlist = viewlist;
    }

    @Override
    public int getCount() {
        return viewlist.size();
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
        // Wraps the position into range. With 3 views, 4 becomes 1, and -1 stays -1 in Java, which
        // the next step turns into 2.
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
