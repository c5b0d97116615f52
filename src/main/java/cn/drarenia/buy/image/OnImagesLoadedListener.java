/*
 * Callback interface that receives a list of loaded ImageSet objects.
 */
package cn.drarenia.buy.image;

import java.util.List;

public interface OnImagesLoadedListener {
    void onImagesLoaded(List<ImageSet> imageSets);
}
