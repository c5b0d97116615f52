// Stand-in for the EZVIZ Open SDK's com.videogo.errorlayer.ErrorInfo: why playing failed, sent with the player's
// failure message.
package com.videogo.errorlayer;

public class ErrorInfo {
    /** Set by this stand-in's player: there is no camera device to play from. */
    public static final int NO_DEVICE = -1;

    public int errorCode;

    public ErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }
}
