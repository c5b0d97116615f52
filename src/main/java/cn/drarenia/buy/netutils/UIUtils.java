package cn.drarenia.buy.netutils;

import android.widget.Toast;

import cn.drarenia.buy.global.GlobalApplication;

/**
 * Toasts shown with the application context. They may be called from any thread: the toast is
 * posted to the main looper.
 */
public class UIUtils {

    private static Toast lastToast;

    private UIUtils() {
    }

    public static void showToast(String msg) {
        post(msg, Toast.LENGTH_SHORT, false);
    }

    /**
     * Replaces the toast shown by the previous call, so rapid repeated taps show only the newest
     * message.
     */
    public static void showToast4(String msg) {
        post(msg, Toast.LENGTH_SHORT, true);
    }

    /**
     * A longer toast, for server messages that may still be read after the screen closes.
     */
    public static void show(String msg) {
        post(msg, Toast.LENGTH_LONG, false);
    }

    private static void post(final String msg, final int duration, final boolean replace) {
        GlobalApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (replace && lastToast != null) {
                    lastToast.cancel();
                }
                Toast toast = Toast.makeText(GlobalApplication.getContext(), msg, duration);
                toast.show();
                if (replace) {
                    lastToast = toast;
                }
            }
        });
    }
}
