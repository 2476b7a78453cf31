/*
 * Handles the download control on the game detail view by pausing the shared DownloadManager and
 * then handing the detail's game item to the hosting activity's handleGameButton.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.service.DownloadManager;

final class DetailDownloadClickListener implements View.OnClickListener {

	final GameDetailViewManage manage;
	
	DetailDownloadClickListener(GameDetailViewManage manage){
		
		this.manage = manage;
	}
	
	@Override
	public final void onClick(View v) {
		// The paused flag is raised before handleGameButton runs, so that call already sees it
		// set.
		DownloadManager.getInstance().paused = true;
		((GameBaseActivity)GameDetailViewManage.getContext(manage)).handleGameButton(GameDetailViewManage.getGameItem(manage), v, false, "GameDetailViewManage");
		
	}

}
