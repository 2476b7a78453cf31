/*
 * Runs game downloads as an Android service, one at a time, with progress and completion shown in
 * one notification with id 0. Each start intent carries a DownloadTask, which is added to the
 * shared DownloadManager queue. When nothing has started yet (currentIndex is -1), the first
 * queued task is launched through startDownload. startDownload hands the service's handler to
 * DownloadManager and to a new GameFileDownloader. Code holding the handler reaches the service's
 * private state through the static accessors and can call updateProgress, notifyFinished and
 * launchDownload. onCreate must run before onStart so the queue is empty and the notification
 * manager is set.
 */
package com.jaltelio.QDReader.Game.service;

import com.jaltelio.QDReader.Game.DownloadTask;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader.Game.GameFileDownloader;
import com.jaltelio.QDReader_C90.R;

import java.io.File;

public class GameDownLoadService extends Service {

    /**
     * Holds the service itself; the static helpers use it to load strings and to build
     * PendingIntents.
     */
    private Context context = this;
    private NotificationManager notificationManager;
    /**
     * Built with this service so that messages posted from other threads can act on its state.
     */
    private Handler handler = new DownloadServiceHandler(this); // 处理其他线程发来的异步消息的handler
    private int queueIndex;
    private int downloadState;
    private Notification notification;
    private RemoteViews notifyView;
    private int notifyId;
    private GameFileDownloader downloadWorker;
    /**
     * -1 means no download has been started; onStart uses it to decide whether to launch the first
     * queued task.
     */
    private int currentIndex = -1;

    /**
     * These static accessors take the service as their first argument and expose its private
     * fields to other classes in this package.
     */
    static Context getContext(GameDownLoadService service) {
        return service.context;
    }

    static NotificationManager getNotificationManager(GameDownLoadService service) {
        return service.notificationManager;
    }

    static Notification getNotification(GameDownLoadService service) {
        return service.notification;
    }

    static void setCurrentIndex(GameDownLoadService service, int index) {
        service.currentIndex = index;
    }

    static int getCurrentIndex(GameDownLoadService service) {
        return service.currentIndex;
    }

    static void setDownloadState(GameDownLoadService service, int state) {
        service.downloadState = state;
    }

    static int getDownloadState(GameDownLoadService service) {
        return service.downloadState;
    }

    static int getQueueIndex(GameDownLoadService service) {
        return service.queueIndex;
    }

    static void setQueueIndex(GameDownLoadService service, int index) {
        service.queueIndex = index;
    }

    static int getNotifyId(GameDownLoadService service) {
        return service.notifyId;
    }

    static Handler getHandler(GameDownLoadService service) {
        return service.handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        currentIndex = -1;
        // Clears the shared queue so that index 0 in onStart refers to the first task added since
        // this service was created.
        DownloadManager.getInstance().queue.clear();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A null intent carries no task to queue, so it is ignored.
        if (intent == null) {
            return;
        }
        DownloadTask downItem = (DownloadTask) intent.getSerializableExtra("downLoadQueueMember");
        DownloadManager.getInstance().queue.add(downItem);
        // Only the first start launches a download; later tasks are only queued. For example, two
        // quick starts add two tasks, but only the first is passed to startDownload here.
        if (currentIndex == -1) {
            currentIndex = 0;
            downItem = (DownloadTask) DownloadManager.getInstance().queue.get(currentIndex);
            startDownload(downItem);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running download when the service is destroyed.
        DownloadManager.getInstance().cancelDownload();
    }

    // 更新当前进度
    static void updateProgress(GameDownLoadService context, int totalSize, int currSize) {
        // Float division keeps the fraction, so 512 of 2048 bytes gives 25%. The RemoteViews
        // changes appear only when the notification is posted again.
        int percent = (int) (100 * ((float) currSize / totalSize));
        context.notifyView.setTextViewText(R.id.percentText, percent + "%");
        context.notifyView.setProgressBar(R.id.progressBar, totalSize, currSize, false);
    }

    // 下载完成/安装
    static void notifyFinished(GameDownLoadService context, DownloadTask downloadItem) {
        String name = downloadItem.getUrl();
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        CharSequence text = downloadItem.getName()
                + context.context.getString(R.string.xiazai_wancheng);
        long when = System.currentTimeMillis();
        // Replaces the ongoing notification under the same id 0 with one that clears itself when
        // tapped.
        context.notification = new Notification(R.drawable.download_button, text, when);
        context.notification.flags = Notification.FLAG_AUTO_CANCEL;
        RemoteViews remoteViews = new RemoteViews(
                context.context.getPackageName(),
                R.layout.game_download_finish);

        File apkFile = new File(downloadItem.getDirPath()+"/"+fileName);
        Uri uri = Uri.fromFile(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type lets a tap on the notification hand the APK to the system
        // installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        remoteViews.setTextViewText(R.id.fileName,
                context.context.getString(R.string.dianji_anzhuang));
        context.notification.contentView = remoteViews;

        PendingIntent contentIntent = PendingIntent.getActivity(context.context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        context.notification.contentIntent = contentIntent;
        context.notificationManager.notify(0, context.notification);
    }

    static void launchDownload(GameDownLoadService context, DownloadTask downloadItem) {
        context.startDownload(downloadItem);
    }

    // 从下载队列中启动一个下载
    private void startDownload(DownloadTask downloadItem) {
        // The handler is set only once, so a handler already registered with DownloadManager is
        // kept.
        if (DownloadManager.getInstance().handler == null) {
            DownloadManager.getInstance().handler = handler;
        }

        CharSequence tickerText = context.getString(R.string.kaishi_xiazai)
                + downloadItem.getName();
        long when = System.currentTimeMillis();
        notification = new Notification(R.drawable.download_button, tickerText, when);
        // Ongoing, so the user cannot swipe it away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notifyView = new RemoteViews(context.getPackageName(),
                R.layout.game_download_notifyview);
        notifyView.setTextViewText(R.id.fileName,
                context.getString(R.string.zhengzai_xiazai) + downloadItem.getName());
        notification.contentView = notifyView;
        Intent notificationIntent = new Intent(this, GameDetailActivity.class);
        notificationIntent.putExtra("gameId", downloadItem.getGameId());
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        // Id 0 means each new download replaces the previous download's notification.
        notificationManager.notify(0, notification);
        DownloadManager.getInstance().stopRunning(); // 恶狠狠把正在下载的downloadWorker停掉
        // The worker reports back through this service's handler.
        downloadWorker = new GameFileDownloader(downloadItem, handler);
        downloadWorker.start2();

        // The task leaves DownloadManager's queue once its worker has started.
        DownloadManager.getInstance().removeTask(downloadItem);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }


	static void setNotifyId(GameDownLoadService o, int v) {
		o.notifyId = v;
	}
}
