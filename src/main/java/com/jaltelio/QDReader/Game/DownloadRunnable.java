/*
 * Resumes one download for its owner, a GameFileDownloader. Each pass of the retry loop reads the
 * owner's downloaded byte count, requests the rest of the file with an HTTP Range header, and
 * writes it into the target file at that offset. Progress and outcome reach the owner's handler as
 * message codes: 1 for progress, 5 for finished, 4 for too little storage, and -1 for failure. All
 * shared state is read and written through the owner's static accessors, so other threads holding
 * the same owner see the same counters.
 */
package com.jaltelio.QDReader.Game;

import android.os.Environment;
import android.os.Message;
import android.os.StatFs;

import com.jaltelio.QDReader.Game.service.DownloadManager;
import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadRunnable implements Runnable {

	final GameFileDownloader owner;

	DownloadRunnable(GameFileDownloader GameFileDownloader) {
		owner = GameFileDownloader;
	}

	@Override
	public final void run() {
		int reTryCount = 0;
		// Each pass re-reads the downloaded count, so a retry after a timeout resumes where the
		// previous pass stopped.
		while (reTryCount < 6 && !GameFileDownloader.getTaskInfo(owner).isDone())
			// 一直重试到SocketTimeoutException达到6次为止
			try {
				long downloadSize = GameFileDownloader.getDownloadedBytes(owner);
				GameFileDownloader.fetchContentLength(owner);
				// If the file is already complete, one progress message with arg1 equal to arg2 is
				// sent, and the method returns without a request.
				if (downloadSize == GameFileDownloader.getTotalSize(owner)) {
					Message message = new Message();
					message.what = 1;// 下载完成
					message.arg1 = (int) GameFileDownloader.getDownloadedBytes(owner);
					message.arg2 = GameFileDownloader.getTotalSize(owner);
					message.obj = GameFileDownloader.getTaskInfo(owner);
					GameFileDownloader.getHandler(owner).sendMessage(message);
					return;
				}
				DefaultHttpClient httpclient = HttpHelper.createHttpClient(BaseApplication.getInstance());
				HttpGet request = HttpHelper.buildGet(GameFileDownloader.getTaskInfo(owner).getUrl(), BaseApplication.getInstance(), false);
				// For example, with 1000 bytes downloaded and a total of 5000, the header is
				// "bytes=1000-5000".
				request.addHeader("Range", "bytes=" + downloadSize + "-" + GameFileDownloader.getTotalSize(owner));
				HttpResponse response = httpclient.execute(request);
				// The caught RuntimeException takes the non-timeout branch below, so an unknown
				// size fails at once.
				if (GameFileDownloader.getTotalSize(owner) <= 0) {
					throw new RuntimeException("Unkown file size ");
				}
				InputStream is = response.getEntity().getContent();
				int size = -1;
				byte[] buf = new byte[8192];
				GameFileDownloader.getTargetFile(owner).getParentFile().mkdirs();
				// Mode "rwd" writes the file content to storage on every write, and the seek makes
				// the new bytes follow those already saved.
				RandomAccessFile oSavedFile = new RandomAccessFile(GameFileDownloader.getTargetFile(owner), "rwd");
				oSavedFile.seek(downloadSize);
				boolean notification = true;
				long step = -1L;
				// Free space is available blocks times block size, for example 1000 × 4096 =
				// 4,096,000 bytes. If no storage is mounted, step stays -1, so with a positive
				// total the too-little-space branch is taken.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File sdcardDir = Environment.getExternalStorageDirectory();
					StatFs sf = new StatFs(sdcardDir.getPath());
					long blockSize = sf.getBlockSize();
					long availCount = sf.getAvailableBlocks();
					step = availCount * blockSize;
				}
				if (step >= GameFileDownloader.getTotalSize(owner)) {
					if (GameFileDownloader.getDownloadedBytes(owner) < GameFileDownloader.getTotalSize(owner)) {
						// The manager is marked busy with this URL before the monitor thread
						// starts.
						DownloadManager.getInstance().setCurrentUrl(GameFileDownloader.getTaskInfo(owner).getUrl());// 放入并发队列
						DownloadManager.getInstance().setIdle(false);
						new Thread(new DownloadMonitorRunnable(owner)).start();// 开启监控线程
						while (!GameFileDownloader.getTaskInfo(owner).isDone() && (size = is.read(buf)) != -1) {
							oSavedFile.write(buf, 0, size);
							GameFileDownloader.setDownloadedBytes(owner, GameFileDownloader.getDownloadedBytes(owner) + size);
							GameFileDownloader.setStatus(owner, (int) GameFileDownloader.getDownloadedBytes(owner));
							GameFileDownloader.getTotalSize(owner);
							// Only the first chunk sends a progress message from here.
							if (notification) {// 设置第一次下载
								Message message = new Message();
								message.what = 1;
								message.arg1 = (int) GameFileDownloader.getDownloadedBytes(owner);
								message.arg2 = GameFileDownloader.getTotalSize(owner);
								message.obj = GameFileDownloader.getTaskInfo(owner);
								GameFileDownloader.getHandler(owner).sendMessage(message);
								notification = false;// 设置下载以后下载
							}
							// A cancel request sends the current progress once, then clears the
							// flag, and reading goes on.
							if (DownloadManager.getInstance().isCancelled()) {// 暂停添加接口
								Message message = new Message();
								message.what = 1;
								message.arg1 = (int) GameFileDownloader.getDownloadedBytes(owner);
								message.arg2 = GameFileDownloader.getTotalSize(owner);
								message.obj = GameFileDownloader.getTaskInfo(owner);
								GameFileDownloader.getHandler(owner).sendMessage(message);
								DownloadManager.getInstance().clearCancelled();
								if (!DownloadManager.getInstance().isIdle()) {
									DownloadManager.getInstance().setIdle(false);
								}
							}

						}
						if (GameFileDownloader.getTaskInfo(owner).isDone()) {
							Message message = new Message();
							message.what = 5;// 下载完成
							message.obj = GameFileDownloader.getTaskInfo(owner);
							GameFileDownloader.getHandler(owner).sendMessage(message);
							GameFileDownloader.markFinished(owner);// 下载完成最后处理
							oSavedFile.close();
							is.close();
							return;
						}
						oSavedFile.close();
						is.close();
						// The stream ended before the task was done, so the code after the loop
						// decides whether to finish.
						break;
					}
				}
				else {
					// Too little space stops the loop without marking the task stopped.
					GameFileDownloader.getHandler(owner).sendEmptyMessage(4);
					break;
				}
			} catch (Exception e) {
				if (e instanceof SocketTimeoutException) {
					// Fewer than 6 timeouts let the loop retry. On the sixth, the task fails and
					// the loop condition ends it.
					reTryCount++;
					e.printStackTrace();
					if (reTryCount == 6) {
						GameFileDownloader.getHandler(owner).sendEmptyMessage(-1);
						GameFileDownloader.setDownloadedBytes(owner, -1);
						GameFileDownloader.markStopped(owner);
					}
				}
				else {
					// Any other exception, including the unknown-size one, fails the task without
					// a retry.
					GameFileDownloader.getHandler(owner).sendEmptyMessage(-1);
					GameFileDownloader.setDownloadedBytes(owner, -1);
					GameFileDownloader.markStopped(owner);
					break;
				}
			}
		// Runs after every exit except the returns, so a task finished inside the read block
		// sends what 5 and runs onFinished only once.
		if (GameFileDownloader.getTaskInfo(owner).isDone()) {
			Message message = new Message();
			message.what = 5;// 下载完成
			message.obj = GameFileDownloader.getTaskInfo(owner);
			GameFileDownloader.getHandler(owner).sendMessage(message);
			GameFileDownloader.markFinished(owner);// 下载完成最后处理
		}
	}
}
