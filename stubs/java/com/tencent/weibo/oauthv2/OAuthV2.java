/*
 * Stand-in for the Tencent Weibo SDK's OAuth 2 session (the SDK and its sign-in server can't be
 * had): what the authorize page hands back: its status, 0 once authorized, and the access
 * token, its lifetime in seconds and the account's openid.
 */
package com.tencent.weibo.oauthv2;

import java.io.Serializable;

public class OAuthV2 implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 0 once the user authorized; not authorized until then. */
    private int status = 1;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private String accessToken;
    private String expiresIn = "0";
    private String openid;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
