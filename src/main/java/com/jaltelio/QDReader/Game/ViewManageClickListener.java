package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.download.DownloadTask;

final class ViewManageClickListener implements View.OnClickListener {
    final MyGameListAdapter pageListener;
    private final DownloadTask task;

    ViewManageClickListener(MyGameListAdapter pageListener, DownloadTask task) {
        this.pageListener = pageListener;
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        ((GameBaseActivity) MyGameViewManage.getGameContext(MyGameListAdapter.getViewManage(this.pageListener))).handleGameButton(this.task, v, true, "MyGameViewManage");
    }
}
