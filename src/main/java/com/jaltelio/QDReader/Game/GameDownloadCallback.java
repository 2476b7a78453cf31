/*
 * Download listener for the game detail view that reports the outcome of a download through the
 * manage's download button text and, on failure, a toast.
 */
package com.jaltelio.QDReader.Game;

import android.widget.Toast;

import com.jaltelio.QDReader.Game.DownloadTask;
import com.jaltelio.QDReader.Game.service.DownloadListener;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

final class GameDownloadCallback implements DownloadListener {
	final GameDetailViewManage manage;

	GameDownloadCallback(GameDetailViewManage gamedetailviewmanage) {
		this.manage = gamedetailviewmanage;
	}

	@Override
	public final void onDownloadSuccess(DownloadTask downloaditem) {
		// The button is set to the anzhuang string before the check below, so it changes even for
		// a task whose isFailed is true.
		GameDetailViewManage
				.getDownloadButton(this.manage)
				.setText(
						GameDetailViewManage.getActivity(this.manage).getString(R.string.anzhuang));
		// Stats and the event log are keyed by the task's game id and are sent only when the task
		// did not fail.
		if (!downloaditem.isFailed()) {
			((GameBaseActivity) GameDetailViewManage.getActivity(this.manage)).requestGameStats(
					downloaditem.getGameId(), "", "", "GameDetailViewManage",
					"GameDetailViewManage", "downLoadGame", "", "");

			((BaseActivity) GameDetailViewManage.getActivity(this.manage)).logEvent(
					"GameDetailViewManage", downloaditem.getGameId(),
					downloaditem.getName(), "downLoadGame", "",
					((BaseActivity) GameDetailViewManage.getActivity(this.manage)).app.imei);

		}

	}

	@Override
	public final void onDownloadFailed() {
		Toast.makeText(
				GameDetailViewManage.getActivity(this.manage),
				GameDetailViewManage.getActivity(this.manage).getString(
						R.string.xiazai_shibai_qingchongshi), 5000).show();

		// After the toast the button is set to the jixu string, so the user can tap it again.
		GameDetailViewManage.getDownloadButton(this.manage).setText(
				GameDetailViewManage.getActivity(manage).getString(R.string.jixu));

	}
}
