/*
 * Updates the notification of each game download kept by GameService, looked up by the string form
 * of the message's obj. Code 1 carries a percent in arg1 and redraws the progress bar, or at 100
 * and above turns the notification into a tap-to-install entry. Code 2 removes the task and
 * cancels its notification. Code 3 removes the task, shows a toast and leaves a notification that
 * opens CPAActivity. Messages with no obj or no matching task are ignored.
 */
package com.jaltelio.QDReader.Game.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jaltelio.QDReader.cpa.CPAActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.io.File;

final class GameServiceHandler extends Handler
{
  final GameService service;

  GameServiceHandler(GameService gameservice)
  {
    this.service = gameservice;
  }

  @Override
  public final void handleMessage(Message message)
  {
    if (message.obj == null)
      return;
    String str = message.obj.toString();
    GameDownloadTask localGameDownloadTask = GameService.findTask(this.service, str);
    if (localGameDownloadTask == null)
      return;
    switch (message.what)
    {
    default:
      return;
    case 1:
      int j = message.arg1;
      Logger.log("GameService handler 1 更新进度:" + j);
      // For example, arg1 45 shows "45%" on a bar out of 100; only values below 100 update the
      // bar.
      if (j < 100)
      {
        RemoteViews localRemoteViews = localGameDownloadTask.notification.contentView;
        localRemoteViews.setTextViewText(R.id.rate, j + "%");
        localRemoteViews.setProgressBar(R.id.progress, 100, j, false);
      }
      else
      {
        // download finished: turn the notification into an install shortcut
        localGameDownloadTask.notification.flags = 16;
        localGameDownloadTask.notification.contentView = null;
        // The package is expected at the download folder plus the message key plus ".apk", so key
        // "abc" gives <dir>abc.apk.
        String str1 = BaseApplication.getInstance().getDataHelper().getDownloadDir() + str + ".apk";
        File localFile = new File(str1);
        Intent localIntent = new Intent();
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed to start an activity from the
        // service's context.
        localIntent.addFlags(268435456);
        localIntent.setAction("android.intent.action.VIEW");
        localIntent.setDataAndType(Uri.fromFile(localFile), "application/vnd.android.package-archive");
        // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, so a matching existing PendingIntent is
        // updated rather than kept as it was.
        PendingIntent localPendingIntent = PendingIntent.getActivity(this.service, 0, localIntent, 134217728);
        localGameDownloadTask.notification.setLatestEventInfo(this.service, localGameDownloadTask.gameName + "下载完成", "文件已下载完毕，点击安装", localPendingIntent);
      }
      GameService.getNotificationManager(this.service).notify(localGameDownloadTask.notifyId, localGameDownloadTask.notification);
      return;
    case 2:
      Logger.log("GameService handler 2下载完成   ");
      GameService.removeTask(this.service, localGameDownloadTask.packageName);
      Logger.log("GameService handler 2下载完成 removeList完成 ");
      GameService.cancelNotification(this.service, localGameDownloadTask);
      Logger.log("GameService handler 2下载完成 CallComplete完成 ");
      return;
    case 3:
      GameService.removeTask(this.service, localGameDownloadTask.packageName);
      Toast.makeText(this.service, "下载" + localGameDownloadTask.gameName + "失败，请检查网络", 0).show();
      localGameDownloadTask.notification.flags = 16;
      localGameDownloadTask.notification.contentView = null;
      Intent localIntent = new Intent(this.service, CPAActivity.class);
      PendingIntent localPendingIntent = PendingIntent.getActivity(this.service, 0, localIntent, 134217728);
      localGameDownloadTask.notification.setLatestEventInfo(this.service, "下载" + localGameDownloadTask.gameName + "失败", "请检查网络后请重试", localPendingIntent);
      GameService.getNotificationManager(this.service).notify(localGameDownloadTask.notifyId, localGameDownloadTask.notification);
      return;
    }
  }
}
