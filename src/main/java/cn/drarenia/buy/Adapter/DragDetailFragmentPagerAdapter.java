package cn.drarenia.buy.Adapter;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Fragment pager whose subclasses also hand out the view of the page being shown. It keeps the
 * fragments alive (FragmentPagerAdapter), so instantiateItem returns the live page.
 */
public abstract class DragDetailFragmentPagerAdapter extends FragmentPagerAdapter {

    public DragDetailFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The view of the page currently shown, or null before one is set.
     */
    public abstract View getPrimaryItem();
}
