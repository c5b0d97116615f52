/*
 * Creates each view by inflating the act_item layout without a parent, so the returned view is
 * unattached; subclasses implement displayImage.
 */
package cn.drarenia.buy.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.drarenia.buy.R;

public abstract class ImageLoader2 implements ImageLoaderInterface<ImageView> {

    @Override
    public View createImageView(Context context) {

        return LayoutInflater.from(context).inflate(R.layout.act_item,null);
    }
}
