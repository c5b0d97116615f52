package cn.drarenia.buy.image;

/**
 * An album of images, as handed to OnImagesLoadedListener; nothing fills it.
 */
public class ImageSet {
}
