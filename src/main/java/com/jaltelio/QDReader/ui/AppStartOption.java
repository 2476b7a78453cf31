package com.jaltelio.QDReader.ui;

/**
 * Told how an automatic sign-in started with BaseActivity.startLogin ended.
 */
public interface AppStartOption {
    void onLoginResult(boolean success);
}
