// Stand-in for the 7moor customer-service SDK's com.m7.imkfsdk.KfStartHelper, an online chat service that is not
// rebuilt here: initSdkChat opens no chat; it says so in a short notice (when YKFUtils.init has given it the
// application) and in the log.
package com.m7.imkfsdk;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.utils.YKFUtils;

public class KfStartHelper {
    private static final KfStartHelper INSTANCE = new KfStartHelper();
    private IMoorImageLoader imageLoader;

    public static KfStartHelper getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(IMoorImageLoader loader) {
        imageLoader = loader;
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        Log.i("KfStartHelper", "no customer-service chat here for " + userName + " (" + userId + ")");
        Application app = YKFUtils.getApplication();
        if (app != null) {
            Toast.makeText(app, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
