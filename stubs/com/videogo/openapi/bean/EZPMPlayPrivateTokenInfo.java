// Stand-in for the EZVIZ Open SDK's com.videogo.openapi.bean.EZPMPlayPrivateTokenInfo: a private stream's token,
// sent with the player's token message (which this stand-in's player never sends).
package com.videogo.openapi.bean;

public class EZPMPlayPrivateTokenInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
