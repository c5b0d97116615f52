package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

/**
 * Bitmaps kept in the preferences file "sp_bitmaps" as Base64 (through ImageFileUtils), and the
 * colour helpers of the tab bar and home pages.
 */
public class SpUtils {

    private static final String FILE = "sp_bitmaps";

    private SpUtils() {
    }

    public static void put(Context context, String key, Bitmap bitmap) {
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        sp.edit().putString(key, ImageFileUtils.bitmapToBase64(bitmap)).apply();
    }

    /**
     * The bitmap stored under key, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key) throws IOException, ClassNotFoundException {
        String data = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
        return (T) ImageFileUtils.base64ToBitmap(data);
    }

    /**
     * Draws the whole window with the given colour saturation: 0 is grey, 1 is full colour.
     */
    public static void changcolor(float saturation, Activity activity) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * Text colour that follows the selected state of the view (the selected tab).
     */
    public static void setSelectorColor(TextView textView, int normal, int selected) {
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        textView.setTextColor(new ColorStateList(states, new int[]{selected, normal}));
    }

    /**
     * Image that follows the selected state of the view (the selected tab).
     */
    public static void setSelectorDrawable(ImageView imageView, BitmapDrawable normal, BitmapDrawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        imageView.setImageDrawable(drawable);
    }
}
