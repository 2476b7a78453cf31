/*
 * Forwards a successful Weibo authorization to the WeiboLoginView's abstract onLoginSuccess.
 */
package com.jaltelio.QDReader.ui.view;

final class WeiboLoginCallback implements com.jaltelio.QDReader.weibo.WeiboAuthCallback {
    final WeiboLoginView loginView;

    WeiboLoginCallback(WeiboLoginView weibologinview) {
        loginView = weibologinview;
    }

    @Override
    public final void onAuthSuccess(){
    	loginView.onLoginSuccess();
    }
	
  }
