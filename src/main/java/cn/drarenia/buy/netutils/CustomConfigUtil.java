package cn.drarenia.buy.netutils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings handed to the OCR SDK for the ID-card scan screen.
 */
public class CustomConfigUtil {

    private static final CustomConfigUtil instance = new CustomConfigUtil();
    private final Map<String, Boolean> switchConfig;

    private CustomConfigUtil() {
        Map<String, Boolean> config = new HashMap<String, Boolean>();
        // The card is scanned with the camera only, in portrait.
        config.put("albumEnabled", false);
        config.put("portrait", true);
        switchConfig = Collections.unmodifiableMap(config);
    }

    public static CustomConfigUtil getInstance() {
        return instance;
    }

    public Map<String, Boolean> getSwitchConfig() {
        return switchConfig;
    }
}
