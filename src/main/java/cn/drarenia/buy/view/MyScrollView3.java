package cn.drarenia.buy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The pay page's vertical scroll container (FragmentItem1 scrolls it with smoothScrollTo).
 */
public class MyScrollView3 extends ScrollView {

    public MyScrollView3(Context context) {
        super(context);
    }

    public MyScrollView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
