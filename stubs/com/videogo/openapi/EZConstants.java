// Stand-in for the EZVIZ Open SDK's com.videogo.openapi.EZConstants: the kinds the app names.
package com.videogo.openapi;

public class EZConstants {
    /** Picture quality. */
    public enum EZVideoLevel {
        VIDEO_LEVEL_HD
    }

    /** Where a fisheye camera is mounted; the app only declares a field of it. */
    public enum EZFecPlaceType {
    }

    /** How a fisheye picture is corrected; the app only declares a field of it. */
    public enum EZFecCorrectType {
    }
}
