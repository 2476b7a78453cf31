package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.download.GameItem;

final class MyGameItemClickListener implements View.OnClickListener {

	final MyGameListAdapter owner;
	private final GameItem item;
	
	MyGameItemClickListener(MyGameListAdapter owner, GameItem item){
		
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// Clicking a row asks for delete confirmation by package name, not by game id.
		MyGameViewManage.showDeleteConfirm(MyGameListAdapter.getViewManage(owner), item.getPackageName(), v);
	}

}
