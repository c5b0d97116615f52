package cn.drarenia.buy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same switchable-swipe ViewPager as MyViewPager, under the name its layouts use.
 */
public class MyViewpager5 extends MyViewPager {

    public MyViewpager5(Context context) {
        super(context);
    }

    public MyViewpager5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
