/*
 * Runs on the download service's handler and drives the queue kept in DownloadManager by message
 * code. Code 2 advances the service's current index and starts the next unfinished item; code 1
 * reports progress and, when the item completes, moves its file into place and posts 2; code 5
 * drops a failed item and also posts 2. Code 0, reached when the index passes the end, and code
 * -1, a cancel, reset the queue and stop the service. Code 4 shows a toast, tells the listener of
 * failure and clears the notification and current URL.
 */
package com.jaltelio.QDReader.Game.service;

import com.jaltelio.QDReader.Game.DownloadTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import java.io.File;

final class DownloadServiceHandler extends Handler
{
  final GameDownLoadService service;

  DownloadServiceHandler(GameDownLoadService gameDownLoadService)
  {
    this.service = gameDownLoadService;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case -1:
      DownloadManager.getInstance().cancelDownload();
      GameDownLoadService.getNotificationManager(this.service).cancel(0);
      GameDownLoadService.setCurrentIndex(this.service, -1);
      DownloadManager.getInstance().queue.clear();
      DownloadManager.getInstance().setIdle(true);
      DownloadManager.getInstance().setCurrentUrl("");
      this.service.stopSelf();
      return;
    case 0:
      GameDownLoadService.setCurrentIndex(this.service, -1);
      DownloadManager.getInstance().queue.clear();
      DownloadManager.getInstance().setIdle(true);
      DownloadManager.getInstance().setCurrentUrl("");
      this.service.stopSelf();
      return;
    case 1:
      DownloadTask localDownloadItem2 = (DownloadTask)message.obj;
      // arg1 and arg2 are stored as the service's queue index and notify id before updateProgress
      // reads them back.
      GameDownLoadService.setQueueIndex(this.service, message.arg1);
      GameDownLoadService.setNotifyId(this.service, message.arg2);
      GameDownLoadService.updateProgress(this.service, GameDownLoadService.getNotifyId(this.service), GameDownLoadService.getQueueIndex(this.service));
      // both counters equal: the current item has been fully received
      if (GameDownLoadService.getQueueIndex(this.service) == GameDownLoadService.getNotifyId(this.service))
      {
        DownloadManager.getInstance().setIdle(true);
        // The rename comes before the listener call, so onDownloadSuccess sees the file at its
        // save path rather than under the .qdtmp name.
        new File(localDownloadItem2.getTempPath()).renameTo(new File(localDownloadItem2.getSavePath()));
        GameDownLoadService.getNotificationManager(this.service).cancel(0);
        GameDownLoadService.notifyFinished(this.service, localDownloadItem2);
        DownloadManager localDownloadManager = DownloadManager.getInstance();
        if (localDownloadManager.listener != null)
          localDownloadManager.listener.onDownloadSuccess(localDownloadItem2);
        DownloadManager.getInstance().setCurrentUrl("");
        // Continuing through a new message 2 lets this one return before the next download starts.
        GameDownLoadService.getHandler(this.service).sendEmptyMessage(2);
        return;
      }
      if (!localDownloadItem2.isDone())
      {
        GameDownLoadService.getNotificationManager(this.service).notify(0, GameDownLoadService.getNotification(this.service));
      }
      return;
    case 5:
      GameDownLoadService.getNotificationManager(this.service).cancel(0);
      DownloadManager localDownloadManager2 = DownloadManager.getInstance();
      int i = GameDownLoadService.getQueueIndex(this.service);
      GameDownLoadService.getNotifyId(this.service);
      GameDownLoadService.getDownloadState(this.service);
      // The service's queue index is what is recorded as the manager's status.
      localDownloadManager2.setStatus(i);
      DownloadManager.getInstance().setIdle(true);
      DownloadTask localDownloadItem1 = (DownloadTask)message.obj;
      DownloadManager.getInstance().setCurrentUrl("");
      DownloadManager.getInstance().removeTask(localDownloadItem1);
      GameDownLoadService.getHandler(this.service).sendEmptyMessage(2);
      return;
    case 2:
      // move on to the next item in the queue, skipping finished ones
      GameDownLoadService.setCurrentIndex(this.service, 1 + GameDownLoadService.getCurrentIndex(this.service));
      // The index is -1 after a reset through 0 or -1, so the first 2 selects item 0; with three
      // queued items, the fourth 2 gives index 3, equal to the size, and message 0 stops the
      // service.
      if (GameDownLoadService.getCurrentIndex(this.service) < DownloadManager.getInstance().queue.size())
      {
        if (DownloadManager.getInstance().queue.get(GameDownLoadService.getCurrentIndex(this.service)) != null)
        {
          if (!((DownloadTask)DownloadManager.getInstance().queue.get(GameDownLoadService.getCurrentIndex(this.service))).isDone())
          {
            GameDownLoadService.launchDownload(this.service, (DownloadTask)DownloadManager.getInstance().queue.get(GameDownLoadService.getCurrentIndex(this.service)));
            return;
          }
          // A done item is skipped by posting 2 again rather than looping here.
          GameDownLoadService.getHandler(this.service).sendEmptyMessage(2);
        }
        return;
      }
      GameDownLoadService.getHandler(this.service).sendEmptyMessage(0);
      return;
    case 4:
      // Unlike -1, this keeps the queue and neither marks the manager idle nor stops the service.
      Toast.makeText(GameDownLoadService.getContext(this.service), GameDownLoadService.getContext(this.service).getString(R.string.neicunka_kongjian_buzu), 5000).show();
      DownloadManager.getInstance().cancelDownload();
      GameDownLoadService.getNotificationManager(this.service).cancel(0);
      DownloadManager.getInstance().setCurrentUrl("");
      return;
    }
  }
}
