package cn.drarenia.buy.netutils;

import java.io.File;

public class PictureUtil {

    private PictureUtil() {
    }

    /**
     * Creates the folder, with its parents, when it does not exist yet, and returns the same path.
     */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }
}
