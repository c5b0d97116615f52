/*
 * Blurs a bitmap. The Context variant draws the source into a new ARGB_8888 bitmap at a scale
 * factor of 1, blurs that copy with radius 25, then scales the result to the source's width and
 * height and returns it. RenderScript through RSBlur is tried first on API 18 and above, with
 * FastBlur as the fallback. The two-argument variant passes the bitmap and radius straight to
 * FastBlur.
 */
package cn.drarenia.buy.netutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

public class BitmapBlurHelper {

    /**
     * 对bitmap进行高斯模糊（同步）
     * @param context
     * @param sentBitmap
     * @return
     */
    public static Bitmap blur(Context context, Bitmap sentBitmap) {

        Bitmap src = sentBitmap;
        int width = src.getWidth();
        int height = src.getHeight();

        /** 1、确定缩小后图像的宽和高 **/
        int scaledWidth = width / 1;
        // With a divisor of 1 the copy has the same size as the source, e.g. 300x200 stays
        // 300x200, and the canvas scale below is also 1.
        int scaledHeight = height / 1;

        /** 2、创建一个新的图像，作为缩小后的图像 **/
        Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        /** 3、拿到该图像的画板，把src绘制到该图像中去 **/
        Canvas canvas = new Canvas(bitmap);

        /** 4、拿到缩小倍数，并将画板进行缩小 **/
        float scaleFactor = (float) 1 / 1;
        canvas.scale(scaleFactor, scaleFactor);

        /** 5、设置画笔并开启位图过滤 **/
        Paint paint = new Paint();
        // Bitmap filtering smooths the sampling whenever the canvas scale differs from 1.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);

        /**
         * 6、使用画笔将src原图放缩至新图像中，其中
         *   0,0表示当前放置的初始位置
         */
        canvas.drawBitmap(src, 0, 0, paint);

        Bitmap dest = null;

        /**第7、调用该类中的函数，返回的是模糊后的图像dest **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                // If RenderScript throws RSRuntimeException, the same copy is blurred by FastBlur
                // instead. Below API 18 FastBlur is the only path.
                dest = RSBlur.blur(context, bitmap, 25);
            } catch (RSRuntimeException e) {
                dest = FastBlur.blur(bitmap, 25, true);
            }
        } else {
            dest = FastBlur.blur(bitmap, 25, true);
        }

        /**
         *   8、将模糊后的图像放缩成原来的宽和高
         *   第三个参数表示是否进行过滤
         */
        Bitmap scaled = Bitmap.createScaledBitmap(dest, sentBitmap.getWidth(), sentBitmap.getHeight(), true);

        /**
         * 9、回收模糊过程中产生的中间图像
         */
        dest.recycle();

        return scaled;
    }

    /**
     * 对bitmap进行高斯模糊（同步）
     * @param sentBitmap
     * @param radius
     */
    public static void blur(Bitmap sentBitmap, int radius) {
        // Uses the same third argument, true, as the FastBlur calls in the Context variant.
        FastBlur.blur(sentBitmap, radius, true);
    }
}
