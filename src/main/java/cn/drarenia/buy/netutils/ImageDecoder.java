package cn.drarenia.buy.netutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Decoding may throw any Exception, so callers must handle failure.
 */
public interface ImageDecoder {
    /**
     * 解析图片
     *
     * @param uri     图片地址
     * @return 返回图片
     */
    Bitmap decode(Context context, Uri uri) throws Exception;
}
