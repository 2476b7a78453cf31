/*
 * Holds the state of one download for a DownloadTask: the target file inside the task's directory,
 * a status copied from the task, the total size learned from a GET request, and the finished and
 * stopped flags. Other classes in the package read and write this state only through the static
 * accessors. DownloadMonitorRunnable, for example, polls status against totalSize and checks the
 * two flags. start2 hands this object to a DownloadRunnable on a new thread, so these fields are
 * written on one thread and read on others.
 */
package com.jaltelio.QDReader.Game;

import android.os.Handler;

import com.jaltelio.QDReader.Game.DownloadTask;
import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Downloads one DownloadTask into its directory and reports to the handler. The state fields are
 * reached through static accessors from other classes.
 */
public final class GameFileDownloader {
	private File targetFile;
	private Handler handler; 
	private int status;  
	private int totalSize;
	private boolean finished = false;
	private boolean stopped = false;
	private DownloadTask taskInfo;
	private long downloadedBytes;

	static File getTargetFile(GameFileDownloader downloader){
		return downloader.targetFile;
	}

	static int getStatus(GameFileDownloader downloader){
		return downloader.status;
	}

	static void setStatus(GameFileDownloader downloader, int status){
		downloader.status = status;
	}

	static Handler getHandler(GameFileDownloader downloader){
		return downloader.handler;
	}

	static int getTotalSize(GameFileDownloader downloader){
		return downloader.totalSize;
	}

	static DownloadTask getTaskInfo(GameFileDownloader downloader){
		return downloader.taskInfo;
	}

	static boolean isFinished(GameFileDownloader downloader){
		return downloader.finished;
	}

	static void markFinished(GameFileDownloader downloader){
		downloader.finished = true;
	}

	/**
	 * Creates the task's directory when it is absent, so a file can later be written under it; the
	 * constructor itself opens no file.
	 */
	public GameFileDownloader(DownloadTask info, Handler handler){
		this.handler = handler;
		File dirFile = new File(info.getDirPath());  
		// mkdirs also creates missing parent folders.
		if(!dirFile.exists()) dirFile.mkdirs();
		targetFile = new File(dirFile, info.getFileName());
		// The status starts from the task's stored value, not from zero.
		status = info.getStatus();
		taskInfo  = info;
	}

	static boolean isStopped(GameFileDownloader downloader){
		return downloader.stopped;
	}

	static void markStopped(GameFileDownloader downloader){
		downloader.stopped = true;
	}

	static long getDownloadedBytes(GameFileDownloader downloader){
		return downloader.downloadedBytes;
	}

	static void setDownloadedBytes(GameFileDownloader downloader, long downloadedBytes){
		downloader.downloadedBytes = downloadedBytes;
	}

	/**
	 * Lets other package classes run the size request, which executes the HTTP GET synchronously
	 * and returns only after the server answers or the call fails.
	 */
	static int fetchContentLength(GameFileDownloader downloader){
		return downloader.requestContentLength();
	}
	
	// on failure the handler gets -1 and the status is set to -1
	private int requestContentLength(){
		HttpResponse response = null;
		try {
			response = HttpHelper.createHttpClient(BaseApplication.getInstance()).execute(HttpHelper.buildGet(taskInfo.getUrl(), BaseApplication.getInstance(),false));
			
			// Only status 200 counts as success; any other code, such as 404, takes the same
			// failure path as an exception.
			if(response.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = response.getEntity();
				// HttpEntity reports a negative length when the server sends none, so totalSize
				// can become -1 here.
				totalSize = (int)entity.getContentLength();
				return totalSize;
			}else{
				handler.sendEmptyMessage(-1); 
				status = -1;
			}
		} catch (Exception e){
			handler.sendEmptyMessage(-1); 
			status = -1;
		}
		
		// On failure totalSize keeps its earlier value, 0 before any successful request, so
		// callers detect failure by status being -1, not by the return value.
		return totalSize;
	}


	
	public void start2(){   
		new Thread(new DownloadRunnable(this)).start();
	}
	
}
