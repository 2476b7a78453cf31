/*
 * Handles the download button on each game hall row by forwarding the row's game and button to the
 * hosting activity's handleGameButton, tagged with "GameHallViewManage".
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.widget.Button;

import com.jaltelio.QDReader.Game.download.GameInfo;

final class DownloadButtonClickListener implements View.OnClickListener {

	final GameHallAdapter adapter;
	
	private final GameInfo item;
	private final Button button;
	
	/**
	 * The item and button are fixed when GameHallAdapter.getChildView binds the row, so a recycled
	 * row gets a new listener on each bind.
	 */
	DownloadButtonClickListener(GameHallAdapter adapter, GameInfo item, Button button){
		
		this.adapter = adapter;
		this.item = item;
		this.button = button;
	}
	
	@Override
	public final void onClick(View v) {
		
		((GameBaseActivity)GameHallViewManage.getContext(GameHallAdapter.getHallManage(adapter))).handleGameButton(item, button, true, "GameHallViewManage");
		
	}

}
