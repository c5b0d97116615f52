// Stand-in for the 7moor customer-service SDK's com.m7.imkfsdk.utils.DensityUtil: dp to pixels, at the screen's
// density.
package com.m7.imkfsdk.utils;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
