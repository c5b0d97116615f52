package cn.drarenia.buy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical two-part layout (the page above, its details below). The product screens implement
 * its scroll callbacks.
 */
public class DragScrollDetailsLayout extends LinearLayout {

    public interface OnScrollChangeListener {
        void onScrollChange(DragScrollDetailsLayout v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onScrollBottomListener();

        void onScrollTopListener();
    }

    public DragScrollDetailsLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DragScrollDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
