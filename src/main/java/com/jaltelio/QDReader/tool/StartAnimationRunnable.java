/*
 * Posted by LoadingView.startAnimation to start the view's frame animation when run.
 */
package com.jaltelio.QDReader.tool;

// 启动加载动画
final class StartAnimationRunnable implements Runnable {
    final LoadingView loadingView;

    StartAnimationRunnable(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void run() {
        loadingView.animationDrawable.start();
    }
}
