/*
 * Downloads game APKs over HTTP in a background service, keyed by package name and tracked in
 * taskQueue with one notification per task. An ACTION_DOWNLOAD_GAME intent is ignored if a task
 * with the same package name is already queued. Otherwise the task gets a fresh notification id,
 * an ongoing notification and a place in the queue, and a DownloadRunnable thread is started if
 * the queue had been empty. runDownloadTask streams the body to a .apk.tmp file, sends what 1, 2
 * or 3 messages to the handler, and renames the file to .apk on success. removeTask, findTask and
 * cancelNotification let other classes in the package tidy up a task by package name.
 */
package com.jaltelio.QDReader.Game.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public class GameService extends Service {

    /**
     * Receives progress (what 1), success (what 2) and failure (what 3) messages; each carries the
     * package name in obj.
     */
    private Handler handler = new GameServiceHandler(this);
    /**
     * Shared between the start thread and the download threads; additions and removals lock on it.
     */
    LinkedList taskQueue = new LinkedList();
    /**
     * Incremented before use, so the first task gets id 2, and ids never fall to 0, the id
     * GameDownLoadService uses.
     */
    int nextNotifyId = 1;
    private NotificationManager notificationManager;

    static NotificationManager getNotificationManager(GameService svc) {
        return svc.notificationManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        if (intent == null) {
            return;
        }

        if ("com.jaltelio.QDReader.ACTION_DOWNLOAD_GAME".equalsIgnoreCase(intent.getAction())) {
            String packageName = intent.getStringExtra("PackageName");
            // 如果正在下载，直接返回
            synchronized (taskQueue) {
                for (int i = 0; i < taskQueue.size(); i++) {
                    GameDownloadTask task = (GameDownloadTask) taskQueue.get(i);
                    if (task != null && task.packageName != null
                            && task.packageName.equalsIgnoreCase(packageName)) {
                        return;
                    }
                }

                // 创建通知窗口
                nextNotifyId++;
                // The package name, not the URL, identifies the task for the duplicate check,
                // findTask and removeTask.
                GameDownloadTask task = new GameDownloadTask(this);
                task.url = intent.getStringExtra("Url");
                task.packageName = intent.getStringExtra("PackageName");
                task.notifyId = nextNotifyId;
                task.gameId = intent.getIntExtra("GameId", 0);
                task.gameName = intent.getStringExtra("GameName");

                String tickerText = "正在下载:" + task.gameName;
                long when = System.currentTimeMillis();
                Notification notification = new Notification(com.jaltelio.QDReader_C90.R.drawable.icon, tickerText,
                        when);
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                RemoteViews remoteViews = new RemoteViews(getPackageName(),
                        R.layout.download_notification_layout);
                remoteViews.setTextViewText(R.id.fileName, "正在下载:" + task.gameName);
                notification.contentView = remoteViews;
                Intent notificationIntent = new Intent(this, GameDetailActivity.class);
                notificationIntent.putExtra("gameId", task.gameId);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = contentIntent;
                // Each task posts under its own id, so parallel downloads show separate
                // notifications that cancelNotification can clear one at a time.
                notificationManager.notify(task.notifyId, notification);
                task.notification = notification;

                taskQueue.add(task);
                // notify must be called while holding the queue's monitor, which the synchronized
                // block ensures; it wakes one thread waiting on taskQueue.
                taskQueue.notify();

                // A thread is started only when this task made the queue non-empty, so a second
                // concurrent request is queued without starting another thread here.
                if (taskQueue.size() == 1) {
                    // 添加下载线程后，自动开始下载线程
                    new Thread(new DownloadRunnable(this, task)).start();
                }

            }
        } else if ("com.jaltelio.QDReader.ACTION_STOP_GAME".equalsIgnoreCase(intent.getAction())) {

        }
    }

    static void runDownloadTask(GameService service, GameDownloadTask task) {
        // Data is copied in chunks of up to 100 KB.
        int FILE_RW_CACHE_LENGTH = 100 * 1024;
        HttpClient httpClient = null;
        try {
            String url = task.url;
            boolean isHttpUrl = URLUtil.isNetworkUrl(url);
            // URLs that are not http or https return silently and send no message at all.
            if (!isHttpUrl) {
                return;
            }
            httpClient = (HttpClient) HttpHelper.createHttpClient(service);
            HttpResponse response = httpClient.execute(HttpHelper.buildGet(url, service, false));
            // Any status other than 200 counts as a failure and sends what 3.
            if (response.getStatusLine().getStatusCode() != 200) {
                Message message = new Message();
                message.what = 3;
                message.obj = task.packageName;
                service.handler.sendMessage(message);
                return;
            }
            HttpEntity entity = response.getEntity();
            if (entity == null) {
                Message message = new Message();
                message.what = 3;
                message.obj = task.packageName;
                service.handler.sendMessage(message);
                return;
            }
            InputStream input = entity.getContent();
            if (input == null) {
                // Thrown so that the catch block below reports the failure.
                throw new RuntimeException("stream is null");
            }

            long size = entity.getContentLength();
            // Keeps the divisor of the progress calculation non-zero.
            if (size == 0)
                size = 1;
            String downloadDir = BaseApplication.getInstance().getDataHelper().getDownloadDir();
            // The download directory and the package name are joined by plain concatenation.
            File file = new File(downloadDir + task.packageName
                    + ".apk.tmp");
            // Rejects package names that move the file out of the download directory. For example,
            // ../x resolves to a parent other than the directory holding downloadDir + .apk.tmp,
            // so what 3 is sent.
            if (!isInSameDirectory(new File(downloadDir + ".apk.tmp"), file)) {
                Message message = new Message();
                message.what = 3;
                message.obj = task.packageName;
                service.handler.sendMessage(message);
                return;
            }

            Logger.log("下载路径:" + file.getAbsolutePath());

            FileOutputStream fout = new FileOutputStream(file);
            byte[] cache = new byte[FILE_RW_CACHE_LENGTH];

            int len = 0;
            int current = 0;
            int i = 0;
            int last = 0;

            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = input.read(cache)) > 0) {
                i++;
                fout.write(cache, 0, len);
                current = current + len;

                // Percent of the declared length: 300 KB read of 1200 KB gives 25.
                int progress = (int) ((current / (float) size) * 100);
                // A message goes out only when the whole percent rises, or on every chunk once it
                // reaches 100, so chunks that do not move the percentage send nothing.
                if (last < progress || progress == 100) {
                    last = progress;
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = last;
                    message.obj = task.packageName;
                    service.handler.sendMessage(message);
                }

                // Logs at most once per 100 chunks.
                if (i % 100 == 0) {
                    Logger.log("当前进度:" + current / 1024 + "k/" + size / 1024 + "k");
                }
            }

            input.close();
            fout.close();

            Logger.log("GameService 下载成功以后，改文件名");

            // The rename happens only after both streams are closed, so a failed download leaves
            // only the .tmp file.
            file.renameTo(new File(BaseApplication.getInstance().getDataHelper().getDownloadDir()
                    + task.packageName + ".apk"));

        } catch (Exception ex) {
            // Every exception, including I/O errors and the null-stream case, sends what 3 and
            // returns before the success message.
            ex.printStackTrace();

            Message message = new Message();
            message.what = 3;
            message.obj = task.packageName;
            service.handler.sendMessage(message);

            AssetReader.logError(ex.toString(), BaseApplication.getInstance());
            return;
        }

        // Reached only after the copy and the rename step, and sends what 2.
        Message message = new Message();
        message.what = 2;
        message.obj = task.packageName;
        service.handler.sendMessage(message);

        Logger.log("GameService 下载完了，发送handler");
    }

    /**
     * Compares canonical parent directories, so .. segments and symbolic links are resolved first;
     * a null parent counts as a mismatch.
     */
    private static boolean isInSameDirectory(File reference, File file) throws IOException {
        File expectedParent = reference.getCanonicalFile().getParentFile();
        File actualParent = file.getCanonicalFile().getParentFile();
        return expectedParent != null && expectedParent.equals(actualParent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static GameDownloadTask findTask(GameService svc, String packageName) {
        // Returns the first task whose package name matches ignoring case, or null if none does.
        for (int i = 0; i < svc.taskQueue.size(); i++) {
            GameDownloadTask task = (GameDownloadTask) svc.taskQueue.get(i);
            if (task.packageName.equalsIgnoreCase(packageName))
                return task;
        }

        return null;
    }

    static void removeTask(GameService svc, String packageName) {
        synchronized (svc.taskQueue) {
            // The loop keeps the last match; the duplicate check in onStart normally leaves at
            // most one.
            int removeIdex = -1;
            for (int i = 0; i < svc.taskQueue.size(); i++) {
                GameDownloadTask task = (GameDownloadTask) svc.taskQueue.get(i);
                if (task.packageName.equalsIgnoreCase(packageName)) {
                    removeIdex = i;
                }
            }
            if (removeIdex >= 0) {
                svc.taskQueue.remove(removeIdex);
                // Wakes a thread waiting on the queue after a removal.
                svc.taskQueue.notify();
            }
        }
    }

    static void cancelNotification(GameService svc, GameDownloadTask task) {
        // Uses the id assigned in onStart, so only that task's notification is removed.
        svc.notificationManager.cancel(task.notifyId);
    }
}
