/*
 * A NestedScrollView that flings at a quarter of the requested speed and caps its measured height
 * at half the screen height. It needs an Activity as its context, because each constructor casts
 * to one and any other context type throws ClassCastException.
 */
package cn.drarenia.buy.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class SlowScrollView extends NestedScrollView {
    private Activity mContext;


    public SlowScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (Activity) context;
    }

    public SlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
    }

    public SlowScrollView(Context context) {
        super(context);
        mContext = (Activity) context;
    }

    @Override
    public void fling(int velocityY) {
        // Integer division slows every fling; 4000 px/s becomes 1000, and speeds below 4 become 0,
        // so there is no fling.
        super.fling(velocityY / 4);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Display display = mContext.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // The parent's height spec is replaced with AT_MOST half the screen, so shorter
            // content still wraps; on a 1920-pixel screen the view grows to at most 960. If the
            // lookup throws, the parent's spec is used unchanged.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(dm.heightPixels / 2, View.MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
