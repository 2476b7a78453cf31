/*
 * Handles the confirm button of a dialog about a locally stored game file. It deletes the file
 * named by the path's last segment from the activity's storage, or the ".qdtmp" partial copy if
 * only that exists. It then stops the download service, shows a toast and hides the list row.
 */
package com.jaltelio.QDReader.Game;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

final class DeleteLocalFileListener implements DialogInterface.OnClickListener {
	private final String filePath;
	private final View itemView;

	final MyGameViewManage manager;

	DeleteLocalFileListener(MyGameViewManage manage, String s, View view) {
		manager = manage;
		filePath = s;
		itemView = view;
	}

	@Override
	public final void onClick(DialogInterface di, int i) {
		// Keeps only the text after the last slash, so "/sdcard/game/a.apk" gives "a.apk". With no
		// slash, lastIndexOf returns -1 and the whole path is used.
		String name = filePath.substring(filePath.lastIndexOf('/') + 1);

		// Remove the finished file, or the partial download if only that exists
		if (((GameBaseActivity) MyGameViewManage.getGameContext(manager)).hasApkFile(name)) {
			((GameBaseActivity) MyGameViewManage.getGameContext(manager)).deleteFile(name);
		} else if (((GameBaseActivity) MyGameViewManage.getGameContext(manager)).hasApkFile(name + ".qdtmp")) {
			((GameBaseActivity) MyGameViewManage.getGameContext(manager)).deleteFile(name + ".qdtmp");
		}
		MyGameViewManage.getGameContext(manager).stopService(MyGameViewManage.getDownloadIntent(manager));
		Toast.makeText(MyGameViewManage.getGameContext(manager), MyGameViewManage.getGameContext(manager).getString(R.string.bendi_wenjian_yishanchu),
				5000).show();
		itemView.setVisibility(View.GONE);
	}

}
