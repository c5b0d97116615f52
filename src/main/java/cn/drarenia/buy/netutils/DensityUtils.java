/*
 * Converts dp to whole pixels; the density lookup and rounding all happen in StreamUtils.
 */
package cn.drarenia.buy.netutils;

import android.content.Context;

/**
 * Another name for StreamUtils.dip2px.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        return StreamUtils.dip2px(context, dpValue);
    }
}
