/*
 * Delete button listener for one GameInfo row of MyGameListAdapter. A click hands the row's
 * download URL and the clicked view to the adapter's MyGameViewManage, which shows the
 * confirmation.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.download.GameInfo;

final class MyGameDeleteClickListener implements View.OnClickListener {

	final MyGameListAdapter owner;
	private final GameInfo item;
	
	MyGameDeleteClickListener(MyGameListAdapter owner, GameInfo item){
		
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// Asks for delete confirmation by the game's download address, whose last part names the file.
		MyGameViewManage.showDeleteConfirm(MyGameListAdapter.getViewManage(owner), item.getDownloadUrl(), v);
	}

}
