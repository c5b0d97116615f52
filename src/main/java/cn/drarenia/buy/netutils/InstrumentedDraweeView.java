/*
 * Times each image request shown in this view and reports start, success, failure or cancellation,
 * with elapsed milliseconds, to its own PerfListener. Nothing here registers the listener, so
 * callers must attach getListener() to the view's controller for any timing to happen. onSubmit
 * stamps the start and clears finished; the final-image and failure callbacks set it.
 */
package cn.drarenia.buy.netutils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Drawee view whose controller listener times each image request and reports it to a
 * PerfListener.
 */
public class InstrumentedDraweeView extends SimpleDraweeView {

    private final PerfListener perfListener = new PerfListener();
    /**
     * Uptime in milliseconds at submit; each report passes now minus this value.
     */
    private long startTime;
    private boolean finished;

    private final ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onSubmit(String id, Object callerContext) {
            startTime = SystemClock.uptimeMillis();
            finished = false;
            perfListener.reportStart();
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            finished = true;
            perfListener.reportSuccess(SystemClock.uptimeMillis() - startTime);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            finished = true;
            perfListener.reportFailure(SystemClock.uptimeMillis() - startTime);
        }

        @Override
        public void onRelease(String id) {
            // finished stops a request that already succeeded or failed from also being reported
            // as cancelled when it is released.
            if (!finished) {
                perfListener.reportCancellation(SystemClock.uptimeMillis() - startTime);
            }
        }
    };

    public InstrumentedDraweeView(Context context) {
        super(context);
    }

    public InstrumentedDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControllerListener<ImageInfo> getListener() {
        return listener;
    }
}
