package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader.Game.service.DownloadManager;

import java.util.Map;

/**
 * Queues a download for each game in the manager's update list, skipping any game already queued,
 * being downloaded, or present as an APK file.
 */
final class MyGameSyncClickListener implements View.OnClickListener {

	final MyGameViewManage manage;

	MyGameSyncClickListener(MyGameViewManage myGameViewManage) {
		manage = myGameViewManage;
	}

	@Override
	public final void onClick(View v) {
		for (int i = 0; i < MyGameViewManage.getUpdateList(manage).size(); i++) {
			GameInfo obj = (GameInfo) MyGameViewManage.getUpdateList(manage).get(i);
			String url = obj.getUrl();
			Map tasks = DownloadManager
					.getInstance().getTasks();
			String currentUrl = DownloadManager.getInstance().getCurrentUrl();
			// The file name is the text after the last '/', so ".../x.apk" gives "x.apk". A URL
			// without a slash gives the whole URL.
			String fileName = url.substring(url.lastIndexOf('/') + 1);
			// A URL already in the task map or currently downloading is not added again.
			if (!tasks.containsKey(url) && !url.equals(currentUrl)) {
				if (!((GameBaseActivity) MyGameViewManage.getGameContext(manage))
						.hasApkFile(fileName))
					((GameBaseActivity) MyGameViewManage.getGameContext(manage)).downloadManager
							.addToQueue(obj);
			}
		}
	}

}
