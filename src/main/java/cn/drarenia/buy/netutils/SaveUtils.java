package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files for Android 10 and later, where the shared storage can no longer be written
 * through file paths.
 */
public class SaveUtils {

    /**
     * The copy written by the last saveBitmapToAlbumAfterQ, removed by deleurl.
     */
    private static File lastSaved;

    private SaveUtils() {
    }

    /**
     * Writes the bitmap as JPEG into the app's own Pictures folder (no storage permission needed)
     * and returns the file's path, ready for upload. Returns null when the file cannot be written.
     */
    public static String saveBitmapToAlbumAfterQ(Activity activity, Bitmap bitmap) {
        File dir = new File(PictureUtil.checkDirPath(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()));
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        lastSaved = file;
        return file.getPath();
    }

    /**
     * Deletes the copy saved last, once it has been uploaded.
     */
    public static void deleurl(Activity activity) {
        if (lastSaved != null) {
            lastSaved.delete();
            lastSaved = null;
        }
    }

    /**
     * A new entry in the shared Pictures collection for the cropper to write its JPEG output to.
     * The source image is not changed.
     */
    public static Uri createR(Uri source, Activity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis() + "crop_image.jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
