/*
 * Wraps android.util.Log so that a DEBUG switch gates debug, verbose, info and warning output,
 * while error output is always written. It also splits long messages into 2000-character chunks
 * and builds tags that carry a prefix and a length cap.
 */
package cn.drarenia.buy.netutils;

import android.util.Log;

public class LogUtils {

    private static int LOG_MAXLENGTH = 2000;
    private static boolean DEBUG = true;
    private static final String LOG_PREFIX = "iss_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    private static final int MAX_LOG_TAG_LENGTH = 2300;

    /**
     * Every full 2000-character piece is logged at error level under tag plus its index, and the
     * remainder at info level under the plain tag. For example, a 4500-character message logs
     * 0–2000 as tag0, 2000–4000 as tag1 and 4000–4500 under tag. The loop stops after 100 rounds,
     * so text past 200000 characters is never printed.
     */
    public static void e(String tag, String msg) {
        int strLength = msg.length();
        int start = 0;
        int end = LOG_MAXLENGTH;
        for (int i = 0; i < 100; i++) {
            // 剩余的字符串如果小于规定长度，则将剩余的字符串全部打印
            if (strLength <= end) {
                Log.i(tag, msg.substring(start, strLength));
                break;
            } else {
                // 剩余字符串还大于规定长度，则打印规定长度的数据
                Log.e(tag + i, msg.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            }
        }

    }


    /**
     * A name longer than 2296 characters is cut to its first 2295, so the tag with iss_ in front
     * is 2299 characters long.
     */
    public static String makeLogTag(String str) {
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }


    public static void LOGD(final String tag, String message) {
        if (DEBUG) {

            Log.d(tag, message);
        }
    }

    public static void LOGD(final String tag, String message, Throwable cause) {
        if (DEBUG) {
            Log.d(tag, message, cause);
        }
    }

    public static void LOGV(final String tag, String message) {
        if (DEBUG) {
            Log.v(tag, message);
        }
    }

    public static void LOGV(final String tag, String message, Throwable cause) {
        if (DEBUG) {
            Log.v(tag, message, cause);
        }
    }

    public static void LOGI(final String tag, String message) {
        if (DEBUG) {
            Log.i(tag, message);
        }
    }

    public static void LOGI(final String tag, String message, Throwable cause) {
        if (DEBUG) {
            Log.i(tag, message, cause);
        }
    }

    public static void LOGW(final String tag, String message) {
        if (DEBUG) {
            Log.w(tag, message);
        }
    }

    public static void LOGW(final String tag, String message, Throwable cause) {
        if (DEBUG) {
            Log.w(tag, message, cause);
        }
    }

    /**
     * Both LOGE overloads ignore DEBUG.
     */
    public static void LOGE(final String tag, String message) {
        Log.e(tag, message);
    }

    public static void LOGE(final String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }

    private LogUtils() {
    }
}
