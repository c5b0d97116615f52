/*
 * Pager adapter over a caller-supplied fragment list with titles from a parallel list. It also
 * builds a custom tab view from its own layout.
 */
package cn.drarenia.buy.Test;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.drarenia.buy.R;

import java.util.List;

public class BaseViewPageAdapter2 extends FragmentStatePagerAdapter {

    private List<String> mTitle;
    private List<Fragment> mPage;
    private final Activity main;


    public BaseViewPageAdapter2(List<String> mTitle, List<Fragment> mPage, FragmentManager fm, Activity main) {
        super(fm);
        this.mTitle = mTitle;
        this.mPage = mPage;
        this.main = main;
    }

    @Override
    public Fragment getItem(int i) {
        return mPage.get(i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return mTitle.get(i);
    }

    @Override
    public int getCount() {
        // Titles are looked up by the same position, so mTitle must be at least as long as mPage.
        return mPage.size();
    }
    /**
     * Inflates a fresh tab view with no parent on each call, leaving the caller to attach it. Only
     * position 0 gets text set, a fixed label; other positions keep whatever the layout declares,
     * and mTitle is not consulted here.
     */
    public View getTabView(int position){
        View v = LayoutInflater.from(main).inflate(R.layout.tab_item_view3,null);
        ImageView iv = v.findViewById(R.id.imageview);
        TextView tv = v.findViewById(R.id.textview);
        if (position==0) {
            tv.setText("热门推荐");
        }

        return v;
    }

}
