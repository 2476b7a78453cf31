/*
 * Queues game downloads and starts the download service. addToQueue copies a GameInfo's name, URL,
 * game id and package name into a DownloadTask and registers it with the shared DownloadManager.
 * It then starts GameDownLoadService with the task as the downLoadQueueMember extra. The manager
 * builds its Intent once and reuses it, so each call overwrites that extra. removeFromQueue only
 * passes the task's URL to DownloadManager.finishTask.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader.Game.service.DownloadManager;
import com.jaltelio.QDReader.Game.service.GameDownLoadService;

public final class GameDownLoadManager {
	private static GameDownLoadManager instance = null;
	private Context context;
	private Intent intent;

	public GameDownLoadManager(Context context) {
		super();
		this.context = context;
		if (intent == null)
			this.intent = new Intent(context, GameDownLoadService.class);
	}

	public final void addToQueue(GameInfo downloadtask) {
		Integer integer = Integer.valueOf(0);
		String text = downloadtask.getName();
		String text2 = downloadtask.getUrl();
		com.jaltelio.QDReader.Game.DownloadTask downloaditem = new com.jaltelio.QDReader.Game.DownloadTask(text, text2);
		downloaditem.setGameId(downloadtask.getGameId());
		downloaditem.setPackageName(downloadtask.getPackageName());
		DownloadManager.getInstance().addTask(downloaditem);
		this.intent.putExtra("downLoadQueueMember", downloaditem);

		String url = downloadtask.getUrl();
		DownloadManager.getInstance().finishTask(url);
		this.context.startService(this.intent);
	}

	public static void removeFromQueue(GameInfo downloadtask) {
		String url = downloadtask.getUrl();
		DownloadManager.getInstance().finishTask(url);
	}
}
