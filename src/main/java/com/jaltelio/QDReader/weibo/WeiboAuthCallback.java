/*
 * A callback told once a weibo sign-in has finished and its token is stored.
 */
package com.jaltelio.QDReader.weibo;

/**
 * Told once a weibo sign-in has completed and its token is kept.
 */
public interface WeiboAuthCallback {
    void onAuthSuccess();
}
