/*
 * Overrides dispatchMessage so that every message, including a posted Runnable, starts the loading
 * view's animation instead of being handled or run.
 */
package com.jaltelio.QDReader.tool;

import android.os.Handler;
import android.os.Message;

/*
 加载中图标绘制Handler
 */
final class LoadingViewHandler extends Handler {
    final LoadingView loadingView;

    LoadingViewHandler(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        loadingView.animationDrawable.start();
    }
}
