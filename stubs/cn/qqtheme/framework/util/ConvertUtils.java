// Stand-in for AndroidPicker's cn.qqtheme.framework.util.ConvertUtils: dp to pixels.
package cn.qqtheme.framework.util;

import android.content.Context;

public class ConvertUtils {
    public static int toPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
