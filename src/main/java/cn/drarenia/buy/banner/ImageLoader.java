/*
 * Supplies a fresh ImageView from createImageView, so subclasses implement only displayImage.
 */
package cn.drarenia.buy.banner;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
