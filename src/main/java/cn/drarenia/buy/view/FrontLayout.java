package cn.drarenia.buy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The front layer of a SwipeLayout row (the part that slides to reveal the delete button).
 */
public class FrontLayout extends LinearLayout {

    public FrontLayout(Context context) {
        super(context);
    }

    public FrontLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
