// Stand-in for the 7moor customer-service SDK's com.moor.imkf.utils.YKFUtils, an online chat service that is not
// rebuilt here: init keeps the application, which the SDK's other stand-ins use for their settings and notices.
package com.moor.imkf.utils;

import android.app.Application;

public class YKFUtils {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /** The application given to init, or null before it. */
    public static Application getApplication() {
        return application;
    }
}
