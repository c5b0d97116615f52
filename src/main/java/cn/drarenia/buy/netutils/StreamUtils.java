package cn.drarenia.buy.netutils;

import android.content.Context;

/**
 * dp to pixel conversion. DensityUtil, DensityUtils and DisplayUtil are other names for the same
 * function and call this one.
 */
public class StreamUtils {

    private StreamUtils() {
    }

    /**
     * dp times the screen density, rounded half up: 10 dp at density 3.0 gives 30 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
