// Stand-in for the EZVIZ Open SDK's com.videogo.openapi.EZPlayer, a camera stream player that is not rebuilt here:
// there is no camera device to play from, so startRealPlay() sends the handler the play-failed message (what 103,
// obj an ErrorInfo with ErrorInfo.NO_DEVICE), as the real player does when playing fails. Nothing is streamed.
package com.videogo.openapi;

import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

public class EZPlayer {
    private static final int MSG_REALPLAY_PLAY_FAIL = 103;

    private final String url;
    private Handler handler;

    EZPlayer(String url) {
        this.url = url;
    }

    /** Where the player's messages go. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** The surface to show the picture on (null when it goes); there is no picture here. */
    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public void startRealPlay() {
        Log.w("EZPlayer", "no camera device to play " + url);
        if (handler != null) {
            handler.obtainMessage(MSG_REALPLAY_PLAY_FAIL, new ErrorInfo(ErrorInfo.NO_DEVICE)).sendToTarget();
        }
    }

    public void stopRealPlay() {
    }

    public void release() {
        handler = null;
    }

    /** Bytes streamed so far: none. */
    public long getStreamFlow() {
        return 0;
    }
}
