/*
 * Pager adapter that serves fragments by position from a caller-supplied list, with tab titles
 * from a parallel list.
 */
package cn.drarenia.buy.Test;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class BaseViewPageAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitle;
    private List<Fragment> mPage;
    private final Activity main;


    public BaseViewPageAdapter(List<String> mTitle, List<Fragment> mPage, FragmentManager fm, Activity main) {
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
        // The count follows the page list, so mTitle needs at least as many entries or
        // getPageTitle throws.
        return mPage.size();
    }

}
