/*
 * Switches the game activity to its "my games" page when the game hall entry is clicked, reaching
 * the activity through the adapter's hall view manager and casting it to QDGameActivity.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class GameHallEntryClickListener implements View.OnClickListener {
    final GameHallAdapter adapter;

    GameHallEntryClickListener(GameHallAdapter gameHallAdapter) {
        this.adapter = gameHallAdapter;
    }

    @Override
    public final void onClick(View v) {
        ((QDGameActivity) GameHallViewManage.getActivity(GameHallAdapter.getHallManage(this.adapter))).showMyGamePage();
    }
}
