package cn.drarenia.buy.image;

/**
 * A picked image: its file path.
 */
public class ImageItem {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
