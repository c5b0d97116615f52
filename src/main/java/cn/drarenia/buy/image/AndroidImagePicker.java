package cn.drarenia.buy.image;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the settings and the result of ImagesGridActivity: how many images may be picked and the
 * images picked on its last visit.
 */
public class AndroidImagePicker {

    private static AndroidImagePicker instance;
    private int selectLimit = 9;
    private final List<ImageItem> selectedImages = new ArrayList<ImageItem>();

    private AndroidImagePicker() {
    }

    public static synchronized AndroidImagePicker getInstance() {
        if (instance == null) {
            instance = new AndroidImagePicker();
        }
        return instance;
    }

    public void setSelectLimit(int limit) {
        selectLimit = limit;
    }

    int getSelectLimit() {
        return selectLimit;
    }

    /**
     * The images picked on the last visit of ImagesGridActivity that ended with RESULT_OK.
     */
    public List<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    void setSelectedImages(List<String> paths) {
        selectedImages.clear();
        for (String path : paths) {
            selectedImages.add(new ImageItem(path));
        }
    }
}
