package com.jaltelio.QDReader.Game;

import android.os.Message;

import com.jaltelio.QDReader.Game.service.DownloadManager;

/**
 * Polls the downloader on its own thread and sends what=1 messages with the status, the total size
 * and the DownloadTask.
 */
final class DownloadMonitorRunnable implements Runnable {

	final GameFileDownloader downloader;

	DownloadMonitorRunnable(GameFileDownloader downloader) {
		this.downloader = downloader;
	}

	// every 3.5 seconds reports the progress to the handler until the manager is idle
	@Override
	public void run() {
		while(!DownloadManager.getInstance().isIdle()){
			try {
				Thread.sleep(3500);
				Message msg = null;
				// Reaching status equal to totalSize also ends monitoring. Any of the three
				// conditions sets the manager idle, which ends the loop after this pass.
				if(GameFileDownloader.getStatus(downloader) == GameFileDownloader.getTotalSize(downloader)){
		        	DownloadManager.getInstance().setIdle(true);
		        }
				if(GameFileDownloader.isFinished(downloader)){
					DownloadManager.getInstance().setIdle(true);
				}
				if(GameFileDownloader.isStopped(downloader)){
					DownloadManager.getInstance().setIdle(true);
				}
				
				// No progress message is sent once the download is finished or stopped.
				if(!GameFileDownloader.isFinished(downloader) && !GameFileDownloader.isStopped(downloader)){
					msg = new Message();
					msg.what = 1;
		        	msg.arg1 = GameFileDownloader.getStatus(downloader);
		        	msg.arg2 = GameFileDownloader.getTotalSize(downloader);
		        	msg.obj = GameFileDownloader.getTaskInfo(downloader);
		        	GameFileDownloader.getHandler(downloader).sendMessage(msg);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}

}
