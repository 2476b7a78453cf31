/*
 * Opens the detail screen for one game in the user's game list when its row is clicked, passing
 * the game id as the "gameId" extra. It then reports the click through the hosting activity's
 * game-stats request and event log. The activity is looked up through the adapter's view manager
 * on each click rather than stored here.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.ui.BaseActivity;

final class GameDetailClickListener implements View.OnClickListener {
    final MyGameListAdapter pageListener;
    private final GameInfo task;

    GameDetailClickListener(MyGameListAdapter pageListener, GameInfo task) {
        this.pageListener = pageListener;
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        // The context from getGameContext must be both a GameBaseActivity and a BaseActivity,
        // because the next two lines cast it to each. Otherwise a ClassCastException is thrown
        // after the detail screen has already been started.
        MyGameListAdapter.getViewManage(this.pageListener).startActivityWithExtra(MyGameViewManage.getGameContext(MyGameListAdapter.getViewManage(this.pageListener)), GameDetailActivity.class, this.task.getGameId(), "gameId");
        ((GameBaseActivity) MyGameViewManage.getGameContext(MyGameListAdapter.getViewManage(this.pageListener))).requestGameStats(this.task.getGameId(), this.task.getPackageName(), "", "MyGameViewManage", "MyGameViewManage", "GameDetailActivity", "ShowGame", "");
        ((BaseActivity) MyGameViewManage.getGameContext(MyGameListAdapter.getViewManage(this.pageListener))).logEvent("MyGameViewManage", this.task.getGameId(), "", "MyGameViewManage", "", ((BaseActivity) MyGameViewManage.getGameContext(MyGameListAdapter.getViewManage(this.pageListener))).app.imei);
    }
}
