package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.download.DownloadTask;
import com.jaltelio.QDReader.config.ApiUrls;
import com.jaltelio.QDReader.ui.BaseActivity;

final class GameDetailClickListener implements View.OnClickListener {
    final PrevPageListener pageListener;
    private final DownloadTask task;

    GameDetailClickListener(PrevPageListener pageListener, DownloadTask task) {
        this.pageListener = pageListener;
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        // Opens the detail screen, passing the game id under the "gameId" extra. A detail-view
        // stat and a log event are then recorded for the same game.
        PrevPageListener.getOwner(this.pageListener).startActivityWithExtra(MyGameViewManage.getGameContext(PrevPageListener.getOwner(this.pageListener)), GameDetailActivity.class, this.task.getGameId(), "gameId");
        ((GameBaseActivity) MyGameViewManage.getGameContext(PrevPageListener.getOwner(this.pageListener))).requestGameStats(this.task.getGameId(), this.task.getPackageName(), "", "MyGameViewManage", "MyGameViewManage", ApiUrls.ad, "ShowGame", "");
        ((BaseActivity) MyGameViewManage.getGameContext(PrevPageListener.getOwner(this.pageListener))).logEvent("MyGameViewManage", this.task.getGameId(), "", "MyGameViewManage", "", ((BaseActivity) MyGameViewManage.getGameContext(PrevPageListener.getOwner(this.pageListener))).app.sourceTag);
    }
}
