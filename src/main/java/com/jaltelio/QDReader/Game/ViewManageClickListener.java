/*
 * Forwards a click on a game's button in the my-games list to the hosting activity's
 * handleGameButton, passing the game, the clicked view, true and the "MyGameViewManage" source
 * name.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.download.GameInfo;

final class ViewManageClickListener implements View.OnClickListener {
    final MyGameListAdapter pageListener;
    private final GameInfo task;

    ViewManageClickListener(MyGameListAdapter pageListener, GameInfo task) {
        this.pageListener = pageListener;
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        ((GameBaseActivity) MyGameViewManage.getGameContext(MyGameListAdapter.getViewManage(this.pageListener))).handleGameButton(this.task, v, true, "MyGameViewManage");
    }
}
