package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: scales dp so that the screen is 360 dp wide, for the application and the
 * activity alike. Font scaling chosen by the user is kept.
 */
public class AutoSizeUtils {

    private static final float DESIGN_WIDTH_DP = 360f;

    private AutoSizeUtils() {
    }

    public static void setCustomDensity(Activity activity, Application application) {
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        float fontScale = appMetrics.scaledDensity / appMetrics.density;
        float density = appMetrics.widthPixels / DESIGN_WIDTH_DP;
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        apply(appMetrics, density, fontScale, densityDpi);
        apply(activity.getResources().getDisplayMetrics(), density, fontScale, densityDpi);
    }

    private static void apply(DisplayMetrics metrics, float density, float fontScale, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = densityDpi;
    }
}
