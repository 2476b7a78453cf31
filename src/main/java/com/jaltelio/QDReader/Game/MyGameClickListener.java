/*
 * Drives a game's download from the action label in its list row. Update and continue queue the
 * game in the activity's download manager and relabel the button as stop. Stop removes it from the
 * queue and relabels it as continue. Install hands the downloaded file name to installApk, and a
 * label matching none of these does nothing.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader_C90.R;

final class MyGameClickListener implements View.OnClickListener {
	final MyGameListAdapter owner;
	/**
	 * The game that this row's button acts on.
	 */
	private final GameInfo item;

	MyGameClickListener(MyGameListAdapter owner2, GameInfo item2) {
		this.owner = owner2;
		this.item = item2;
	}

	// The button label tells the current download state: update, stop, continue or install
	@Override
	public final void onClick(View paramView) {
		// Compares against localized string resources, so the label must be set from those same
		// resources for any branch to match.
		if (((TextView) paramView)
				.getText()
				.toString()
				.equals(MyGameViewManage.getGameContext(MyGameListAdapter.getViewManage(this.owner)).getString(R.string.pilianggengxin))) {
			((GameBaseActivity) MyGameViewManage
					.getGameContext(MyGameListAdapter.getViewManage(this.owner)))
					.downloadManager.addToQueue(this.item);
			((TextView) paramView)
					.setText(MyGameViewManage.getGameContext(MyGameListAdapter.getViewManage(this.owner)).getString(R.string.tingzhi));
		} else if (((TextView) paramView)
				.getText()
				.toString()
				.equals(MyGameViewManage.getGameContext(MyGameListAdapter.getViewManage(this.owner)).getString(R.string.tingzhi))) {
			// Removing the item from the queue pauses it; the label then offers continue, which
			// queues the same item again.
			GameDownLoadManager gameDownloader = ((GameBaseActivity) MyGameViewManage
					.getGameContext(MyGameListAdapter.getViewManage(this.owner))).downloadManager;
			gameDownloader.removeFromQueue(this.item);
			((TextView) paramView)
					.setText(MyGameViewManage.getGameContext(MyGameListAdapter.getViewManage(this.owner)).getString(R.string.jixu));
		} else if (((TextView) paramView)
				.getText()
				.toString()
				.equals(MyGameViewManage.getGameContext(MyGameListAdapter.getViewManage(this.owner)).getString(R.string.jixu))) {
			((GameBaseActivity) MyGameViewManage
					.getGameContext(MyGameListAdapter.getViewManage(this.owner)))
					.downloadManager.addToQueue(this.item);
			((TextView) paramView)
					.setText(MyGameViewManage.getGameContext(MyGameListAdapter.getViewManage(this.owner)).getString(R.string.tingzhi));
		} else if (((TextView) paramView)
				.getText()
				.toString()
				.equals(MyGameViewManage
						.getGameContext(MyGameListAdapter.getViewManage(this.owner))
						.getString(R.string.anzhuang))) {
			// The file name is the URL text after its last slash, e.g. a/b/game.apk gives
			// game.apk; a URL with no slash yields the whole URL.
			String str = this.item
					.getUrl()
					.substring(
							1 + this.item.getUrl().lastIndexOf('/'));
			((GameBaseActivity) MyGameViewManage
					.getGameContext(MyGameListAdapter.getViewManage(this.owner))).installApk(str);
		}
	}
}
