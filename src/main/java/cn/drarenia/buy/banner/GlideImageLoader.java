/*
 * Loads an image from any source Glide accepts into the given view, centre-cropped.
 */
package cn.drarenia.buy.banner;

import android.content.Context;
import android.widget.ImageView;

import cn.drarenia.buy.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(final Context context, final Object path, final ImageView imageView) {
        // The same drawable shows while loading and when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.backg4)
                .error(R.drawable.backg4)
                .centerCrop();
        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
