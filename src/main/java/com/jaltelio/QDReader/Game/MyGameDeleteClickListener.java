package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.download.DownloadTask;

final class MyGameDeleteClickListener implements View.OnClickListener {

	final MyGameListAdapter owner;
	private final DownloadTask item;
	
	MyGameDeleteClickListener(MyGameListAdapter owner, DownloadTask item){
		
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// Clicking a row asks for delete confirmation by package name, not by game id.
		MyGameViewManage.showDeleteConfirm(MyGameListAdapter.getViewManage(owner), item.getPackageName(), v);
	}

}
