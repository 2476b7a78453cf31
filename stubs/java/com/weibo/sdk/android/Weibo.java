/*
 * Stand-in for the Sina Weibo Android SDK's Weibo entry (the SDK and its sign-in server can't be
 * had): it holds the app key and redirect address a sign-in is made with.
 */
package com.weibo.sdk.android;

public final class Weibo {
    private static Weibo instance;

    private String appKey;
    private String redirectUrl;

    private Weibo() {
    }

    /** The one Weibo entry, now with the given app key and redirect address. */
    public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
        if (instance == null) {
            instance = new Weibo();
        }
        instance.appKey = appKey;
        instance.redirectUrl = redirectUrl;
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
