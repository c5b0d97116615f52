package cn.drarenia.buy.banner;

import android.os.Handler;
import android.os.Looper;

/**
 * The banners' auto-play handler, always on the main looper. removeCallbacksAndMessages(null)
 * drops every pending step when a banner is released.
 */
public class WeakHandler extends Handler {

    public WeakHandler() {
        super(Looper.getMainLooper());
    }
}
