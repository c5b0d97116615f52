// Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable (whose decoder is native code): an animated
// drawable of a GIF resource, decoded with android.graphics.Movie. Where Movie can't decode the resource (not a GIF,
// or no Movie decoder on this runtime) it shows the resource's first frame (BitmapFactory) or the resource's own
// drawable, still. It starts playing when made and runs only while its view is visible (it stops when hidden,
// starts again when shown); start()/stop()/isRunning() as the app calls them.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.InputStream;

public class GifDrawable extends Drawable implements Animatable, Runnable {
    private static final long FRAME_MS = 16;

    private final Movie movie;
    private final Bitmap still;
    private final Drawable fallback;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean running;
    /** Where in the animation it is, in ms, while stopped; the start time while running. */
    private long time;

    GifDrawable(Resources res, int id) {
        Movie decoded = null;
        try (InputStream in = res.openRawResource(id)) {
            decoded = Movie.decodeStream(in);
        } catch (Throwable noMovie) {
            // not a GIF, or no Movie decoder here: shown still below
        }
        movie = decoded != null && decoded.width() > 0 && decoded.height() > 0 ? decoded : null;
        Bitmap frame = null;
        Drawable own = null;
        if (movie == null) {
            frame = BitmapFactory.decodeResource(res, id);
            if (frame == null) {
                own = res.getDrawable(id, null);
            }
        }
        still = frame;
        fallback = own;
        start();
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            time = SystemClock.uptimeMillis() - time;
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
            time = SystemClock.uptimeMillis() - time;
            unscheduleSelf(this);
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (changed && visible) {
            start();
        } else if (changed) {
            stop();
        }
        return changed;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Next frame while running: each frame drawn asks for the next. */
    @Override
    public void run() {
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (movie != null) {
            long elapsed = running ? SystemClock.uptimeMillis() - time : time;
            int duration = movie.duration();
            movie.setTime(duration > 0 ? (int) (elapsed % duration) : 0);
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            canvas.scale(bounds.width() / (float) movie.width(), bounds.height() / (float) movie.height());
            movie.draw(canvas, 0, 0, paint);
            canvas.restore();
            if (running && duration > 0) {
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
            }
        } else if (still != null) {
            canvas.drawBitmap(still, null, bounds, paint);
        } else if (fallback != null) {
            fallback.setBounds(bounds);
            fallback.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return movie != null ? movie.width() : still != null ? still.getWidth() : fallback != null ? fallback.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : still != null ? still.getHeight() : fallback != null ? fallback.getIntrinsicHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        if (fallback != null) {
            fallback.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        if (fallback != null) {
            fallback.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
