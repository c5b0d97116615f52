/*
 * Lays out children as a RelativeLayout but turns both measure specs into EXACTLY with the sizes
 * offered, so the layout takes the full width and height its parent allows even when set to wrap
 * content.
 */
package cn.drarenia.buy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyDrawerLayout extends RelativeLayout {

    public MyDrawerLayout(Context context) {
        super(context);
    }


    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public MyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.EXACTLY;

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.EXACTLY;

        // AT_MOST 1080 becomes EXACTLY 1080; an UNSPECIFIED spec keeps its size, often 0, as an
        // exact size.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }
}
