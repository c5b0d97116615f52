/*
 * Loader contract: createImageView builds a view and displayImage fills a view of type T from a
 * path of any type.
 */
package cn.drarenia.buy.banner;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    View createImageView(Context context);
}
