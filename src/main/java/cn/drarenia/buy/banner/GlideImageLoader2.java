/*
 * Loads an image into the given view through Glide, centre-cropped, with one drawable used as both
 * placeholder and error image.
 */
package cn.drarenia.buy.banner;

import android.content.Context;
import android.widget.ImageView;

import cn.drarenia.buy.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader2 extends ImageLoader {
    @Override
    public void displayImage(final Context context, final Object path, final ImageView imageView) {
        // Any exception thrown while building or starting the load is caught and dropped, so the
        // view keeps what it showed before.
        try {
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
           /**初始化*/
            RequestOptions options=new RequestOptions()
                    .placeholder(R.drawable.backg4)
                    .error(R.drawable.backg4)
                    .centerCrop();
            Glide.with(context).load(path).apply(options).into(imageView);
        } catch (Exception e) {
        }

    }
}
