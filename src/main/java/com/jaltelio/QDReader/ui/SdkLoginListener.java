/*
 * Receives the login SDK's result. A code of 0 starts AutoLoginTask on a new thread with the trade
 * info; any other code reports failure to the activity's login callback, if one is set.
 */
package com.jaltelio.QDReader.ui;

final class SdkLoginListener
        implements com.quararex.login.sdk.callback.LoginListener {
    final BaseActivity activity;

    SdkLoginListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoginResult(int resultCode, String message, String account, String tradeInfo) {
		if (resultCode == 0) {
			new Thread(new AutoLoginTask(this, tradeInfo)).start();
		} else if (BaseActivity.getLoginCallback(activity) != null) {
			BaseActivity.getLoginCallback(activity).onLoginResult(false);
		}
	}
}
