/*
 * Runs app downloads as a started Android service. Each start intent with a url and package name
 * adds a CPATask to a shared list, posts an ongoing notification and submits a DownloadWorker to a
 * pool of three threads. Downloads stream into "<package>.apk.tmp" in the app download directory
 * and take the ".apk" name only after the body has been read. Progress, completion and failure
 * reach the handler as messages tagged with the package name. The static accessors give other
 * classes the service's context, notification manager and task list, and writers to that list
 * synchronize on it.
 */
package com.jaltelio.QDReader.cpa;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public class CPAService extends Service {
	private ExecutorService downloadExecutor;

	/**
	 * Incremented before each use, so the first task gets id 101. The id is also the task's
	 * notification id, which sendDownloadComplete cancels.
	 */
	int nextTaskId = 100;

	/**
	 * Shared list of CPATask entries. Writers lock it and call notify after changing it. The
	 * constructor creates it, and onStart rebuilds it if it is null.
	 */
	private ArrayList downloads;

	private Handler handler;

	private NotificationManager notificationManager;

	BaseApplication app;

	private Context context;

	public CPAService() {
		this.context = this;
		downloads = new ArrayList();
		handler = new DownloadHandler(this);
	}

	static Context getContext(CPAService service) {
		return service.context;
	}

	static NotificationManager getNotificationManager(CPAService service) {
		return service.notificationManager;
	}

	/**
	 * Package names are matched case-insensitively. When no task matches, the list is left
	 * unchanged and no notify is sent.
	 */
	static void removeDownload(CPAService service, String packageName) {
		synchronized (service.downloads) {
			// the last matching task is the one removed
			int index = -1;
			for (int i = 0; i < service.downloads.size(); i++) {
				CPATask task = (CPATask) service.downloads.get(i);
				if (task.packageName.equalsIgnoreCase(packageName))
					index = i;
			}
			if (index >= 0) {
				service.downloads.remove(index);
				service.downloads.notify();
			}
		}
	}

	// Handler messages: 1 = progress (arg1 in percent), 2 = finished, 3 = failed
	static void downloadApp(CPAService service, String url, String packageName) {
		Logger.log("CPAService 开始下doDownloadApp");
		int lastProgress = 0;
		boolean isNetworkUrl = URLUtil.isNetworkUrl(url);
		try {
			// A url that is not a network url returns without sending any handler message.
			if (!isNetworkUrl)
				return;
			String downloadDir = String.valueOf(service.app.getDataHelper().getDownloadDir());
			// Both the temp name and the final name must resolve directly inside the download
			// directory. A package name such as "../x" or "a/b" raises an IOException, which the
			// catch block reports as a failure.
			if (!isInDownloadDir(downloadDir, packageName + ".apk.tmp") || !isInDownloadDir(downloadDir, packageName + ".apk"))
				throw new IOException("invalid package name");
			HttpClient httpClient = (HttpClient) HttpHelper.createHttpClient(service);
			HttpResponse response = httpClient.execute(HttpHelper.buildGet(url, service, false));
			// Any status other than 200 is reported as a failure (what 3) without throwing.
			if (response.getStatusLine().getStatusCode() != 200) {
				Message statusMessage = new Message();
				statusMessage.what = 3;
				statusMessage.obj = packageName;
				service.handler.sendMessage(statusMessage);
				return;
			}
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				Message emptyMessage = new Message();
				emptyMessage.what = 3;
				emptyMessage.obj = packageName;
				service.handler.sendMessage(emptyMessage);
				return;
			}
			InputStream input = entity.getContent();
			if (input == null)
				throw new RuntimeException("stream is null");
			long contentLength = entity.getContentLength();
			// Raising a zero length to 1 keeps the progress divisor nonzero.
			if (contentLength == 0L)
				contentLength = 1L;
			File tempFile = new File(new StringBuilder(String.valueOf(service.app.getDataHelper().getDownloadDir())).append(packageName).append(".apk.tmp").toString());
			Logger.log("下载路径:" + tempFile.getAbsolutePath());
			FileOutputStream output = new FileOutputStream(tempFile);
			int downloaded = 0;
			byte[] buffer = new byte[102400];
			while (true) {
				int read = input.read(buffer);
				if (read <= 0)
					break;
				output.write(buffer, 0, read);
				downloaded += read;
				// Example: 30000 of 120000 bytes gives 25.
				int progress = (int) (100.0F * ((float) downloaded / (float) contentLength));
				// report only after more than 10 percent of progress, or on completion
				if ((lastProgress + 10 >= progress) && (progress != 100))
					continue;
				// This line is reached only when progress is more than 10 above lastProgress, or
				// equals 100. With lastProgress 20, a progress of 30 is skipped and 31 is sent.
				Message progressMessage = new Message();
				progressMessage.what = 1;
				progressMessage.arg1 = progress;
				progressMessage.obj = packageName;
				service.handler.sendMessage(progressMessage);
				lastProgress = progress;
			}
			input.close();
			output.close();
			Logger.log("CPAService 下载成功以后，改文件名");
			// The rename runs only after both streams are closed, so the ".apk" name appears only
			// after the read loop has finished.
			tempFile.renameTo(new File(new StringBuilder(String.valueOf(service.app.getDataHelper().getDownloadDir())).append(packageName).append(".apk").toString()));
		} catch (Exception e) {
			e.printStackTrace();
			// Every exception, including a failed path check or a null stream, sends a failure
			// message and goes to AssetReader.report.
			Message errorMessage = new Message();
			errorMessage.what = 3;
			errorMessage.obj = packageName;
			service.handler.sendMessage(errorMessage);
			AssetReader.report(e.toString(), service.app);
			return;
		}
		// This line is reached only when the read loop ended without an exception.
		Message doneMessage = new Message();
		doneMessage.what = 2;
		doneMessage.obj = packageName;
		service.handler.sendMessage(doneMessage);
		Logger.log("CPAService 下载完了，发送handler");
	}

	/**
	 * Appending "a" and taking the canonical parent gives the canonical form of dir itself, when
	 * dir ends with a separator. The name passes only if its canonical parent is exactly that
	 * directory. Example: with dir "/data/dl/", "x.apk" passes, while "../x.apk" and "sub/x.apk"
	 * fail.
	 */
	private static boolean isInDownloadDir(String dir, String fileName) throws IOException {
		File base = new File(dir + "a").getCanonicalFile().getParentFile();
		File file = new File(dir + fileName).getCanonicalFile();
		return base != null && base.equals(file.getParentFile());
	}

	/**
	 * Broadcasts the task's url, package, app name, price and signature under the downloadcomplete
	 * action. It then removes the task's ongoing notification by task id.
	 */
	static void sendDownloadComplete(CPAService service, CPATask task) {
		Intent intent = new Intent("com.jaltelio.QDReader.cpa.CPAService.downloadcomplete");
		intent.putExtra("url", task.url);
		intent.putExtra("packageName", task.packageName);
		intent.putExtra("appName", task.appName);
		intent.putExtra("price", task.price);
		intent.putExtra("signature", task.signature);
		service.sendBroadcast(intent);
		service.notificationManager.cancel(task.taskId);
	}

	/**
	 * Returns the first case-insensitive match by package name, or null when none matches.
	 */
	static CPATask findDownload(CPAService service, String packageName) {
		for (int i = 0; i < service.downloads.size(); i++) {
			CPATask task = (CPATask) service.downloads.get(i);
			if (task.packageName.equalsIgnoreCase(packageName))
				return task;
		}
		return null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.app = ((BaseApplication) getApplication());
		// app and notificationManager are set here. downloadApp and the notification code in
		// onStart both depend on these fields.
		this.notificationManager = ((NotificationManager) getSystemService("notification"));
		Logger.log("CPAService onCreate");
	}

	@Override
	public void onDestroy() {
		Logger.log("CPAService onDestroy");
		try {
			if (this.downloadExecutor != null)
				this.downloadExecutor.shutdown();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent is ignored, so no task is created.
		if (intent == null)
			return;
		String url = intent.getStringExtra("url");
		String packageName = intent.getStringExtra("packageName");
		String appName = intent.getStringExtra("appName");
		String signature = intent.getStringExtra("signature");
		if (this.downloads == null)
			this.downloads = new ArrayList();
		synchronized (this.downloads) {
			// a package already being downloaded is not started again
			for (int i = 0; i < this.downloads.size(); i++) {
				CPATask existing = (CPATask) this.downloads.get(i);
				if ((existing != null) && (existing.packageName != null) && (existing.packageName.equalsIgnoreCase(packageName)))
					return;
			}
			CPATask task = new CPATask();
			task.appName = appName;
			task.packageName = packageName;
			task.signature = signature;
			task.url = url;
			this.nextTaskId = (1 + this.nextTaskId);
			// The task id is also the notification id used in notify below.
			task.taskId = this.nextTaskId;
			String title = this.context.getString(R.string.zhengzai_xiazai_maohao) + task.appName;
			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.icon, title, when);
			// The ongoing flag keeps the notification in place until sendDownloadComplete cancels
			// it.
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.download_notification_layout);
			views.setTextViewText(R.id.fileName, this.context.getString(R.string.zhengzai_xiazai_maohao) + task.appName);
			notification.contentView = views;
			Intent activityIntent = new Intent(this, CPAActivity.class);
			notification.contentIntent = PendingIntent.getActivity(this.context, 0, activityIntent, 134217728);
			this.notificationManager.notify(task.taskId, notification);
			task.notification = notification;
			this.downloads.add(task);
			this.downloads.notify();
			DownloadWorker worker = new DownloadWorker(this, task);
			// The pool is created lazily and rebuilt after onDestroy has shut it down. At most
			// three workers run at once, and later submissions wait in its queue.
			if ((this.downloadExecutor == null) || (this.downloadExecutor.isShutdown()))
				this.downloadExecutor = Executors.newFixedThreadPool(3);
			this.downloadExecutor.submit(worker);
		}
	}
}
