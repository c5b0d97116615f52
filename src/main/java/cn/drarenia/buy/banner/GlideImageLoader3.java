/*
 * Loads an image through Glide with memory and automatic disk caching, adding a fixed resize query
 * to paths that lack one. Exceptions, including a null path failing in toString, are caught and
 * dropped.
 */
package cn.drarenia.buy.banner;

import android.content.Context;
import android.widget.ImageView;

import cn.drarenia.buy.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader3 extends ImageLoader {
    @Override
    public void displayImage(final Context context, final Object path, final ImageView imageView) {
        try {
            /**初始化*/
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.backg2)
                    .error(R.drawable.backg2)
                    .centerCrop();
            // A path that already has the image-processing query is loaded as is; otherwise a
            // resize to height 753 and width 750 is appended, starting with '?'.
            if (path.toString().contains("?x-oss-process=image")){
                Glide.with(context)
                        .load(path)
                        .apply(requestOptions)
                        .into(imageView);
            }else {
                /**oss图片适配裁剪的功能*/
                Glide.with(context)
                        .load(path+"?x-oss-process=image/resize,h_753,w_750")
                        .apply(requestOptions)
                        .into(imageView);
            }

        } catch (Exception e) {
        }

    }
}
