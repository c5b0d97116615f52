// Stand-in for the EZVIZ Open SDK's com.videogo.openapi.EZOpenSDK, a camera device and online service that is not
// rebuilt here: it hands out players, which report that there is no camera device (see EZPlayer).
package com.videogo.openapi;

public class EZOpenSDK {
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    /** A player of the stream at the url (an "ezopen://" address). */
    public EZPlayer createPlayerWithUrl(String url) {
        return new EZPlayer(url);
    }
}
