package cn.drarenia.buy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second full-height grid of the supply statistics page (same measuring as MyGridView).
 */
public class MyGridView2 extends MyGridView {

    public MyGridView2(Context context) {
        super(context);
    }

    public MyGridView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
