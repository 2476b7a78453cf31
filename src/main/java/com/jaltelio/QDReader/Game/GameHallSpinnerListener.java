/*
 * Redraws the hall's dots for the newly selected spinner position, using the manager's game list.
 * Nothing happens when no item is selected.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.widget.AdapterView;

final class GameHallSpinnerListener implements AdapterView.OnItemSelectedListener {

	final GameHallViewManage manage;

	GameHallSpinnerListener(GameHallViewManage HallViewmanage) {
		manage = HallViewmanage;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int index,
			long id) {
		GameHallViewManage.updateDots(index, GameHallViewManage.getGameList(manage));
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
