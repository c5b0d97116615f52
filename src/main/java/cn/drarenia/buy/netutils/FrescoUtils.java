package cn.drarenia.buy.netutils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

public class FrescoUtils {

    private FrescoUtils() {
    }

    /**
     * Starts Fresco with the app's pipeline config (ConfigConstants) unless it is already
     * started.
     */
    public static void initialize(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext(), ConfigConstants.getImagePipelineConfig(context.getApplicationContext()));
        }
    }
}
