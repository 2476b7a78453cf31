/*
 * Callback given a single flag: whether the sign-in succeeded.
 */
package com.jaltelio.QDReader.ui;

/**
 * Told how an automatic sign-in started with BaseActivity.startLogin ended.
 */
public interface LoginResultCallback {
    void onLoginResult(boolean success);
}
