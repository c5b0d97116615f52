// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.Utils: the Android SDK level.
package com.github.mikephil.charting.utils;

import android.os.Build;

public class Utils {
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
