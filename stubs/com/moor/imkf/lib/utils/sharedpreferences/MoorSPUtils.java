// Stand-in for the 7moor customer-service SDK's com.moor.imkf.lib.utils.sharedpreferences.MoorSPUtils: the SDK's
// stored settings (SharedPreferences of the application given to YKFUtils.init).
package com.moor.imkf.lib.utils.sharedpreferences;

import android.app.Application;
import android.content.Context;

import com.moor.imkf.utils.YKFUtils;

public class MoorSPUtils {
    private static final MoorSPUtils INSTANCE = new MoorSPUtils();

    public static MoorSPUtils getInstance() {
        return INSTANCE;
    }

    /** The stored value, or the default when there is none (or YKFUtils.init has not run). */
    public int getInt(String key, int defaultValue) {
        Application app = YKFUtils.getApplication();
        if (app == null) {
            return defaultValue;
        }
        return app.getSharedPreferences("moor_sdk", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
