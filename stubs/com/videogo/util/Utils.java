// Stand-in for the EZVIZ Open SDK's com.videogo.util.Utils: the size of the play window.
package com.videogo.util;

import android.content.res.Configuration;
import android.widget.RelativeLayout;

public class Utils {
    /**
     * The largest size of the picture's shape (ratio = height / width) that fits the area: in portrait the given
     * local size, in landscape the screen.
     */
    public static RelativeLayout.LayoutParams getPlayViewLp(float ratio, int orientation, int localWidth, int localHeight,
                                                           int screenWidth, int screenHeight) {
        boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        int areaWidth = portrait ? localWidth : screenWidth;
        int areaHeight = portrait ? localHeight : screenHeight;
        int width = areaWidth;
        int height = Math.round(width * ratio);
        if (ratio > 0 && height > areaHeight) {
            height = areaHeight;
            width = Math.round(height / ratio);
        }
        return new RelativeLayout.LayoutParams(width, height);
    }
}
