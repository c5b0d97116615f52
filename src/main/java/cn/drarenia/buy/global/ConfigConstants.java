package cn.drarenia.buy.global;

/**
 * 系统常量
 */
public class ConfigConstants {

    /**
     * UTF8编码
     */
    public static final String UTF8_ENCODE = "UTF-8";


    /**
     * 配置文件后缀
     */
    public static final String CONFIG_SUFFIX = ".cfg";

    /**
     * SharedPreference名称
     */

    private static final String TAG = ConfigConstants.class.getCanonicalName();
    /**
     * The file name is built from the class's canonical name, giving
     * "cn.drarenia.buy.global.ConfigConstants.perf". Moving or renaming this class changes the
     * file, and values already saved are no longer found.
     */
    public static final String SHARED_PREF_NAME = TAG + ".perf";


    // 字段常量
    public static final String SHARED_SAVED_USERNAME = "saved_username";
    public static final String SHARED_SAVED_USERPWD = "saved_userpwd";
    public static final String SHARED_IS_SAVE_PWD = "is_save_pwd";

    public static final String SHARED_FIRST_START = "first_start";
    /**
     * 屏幕大小参数变量
     */
    public static final String SCREEN_SIZE_M = "m";
    public static final String SCREEN_SIZE_H = "h";
    public static final String SCREEN_SIZE_XH = "xh";

}
