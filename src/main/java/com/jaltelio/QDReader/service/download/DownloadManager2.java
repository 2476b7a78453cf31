/*
 * Keeps one process-wide queue of book download tasks and runs them one at a time. addTask appends
 * a task, and the task at the head of the queue is started on its own thread. When that task
 * finishes or is cancelled, it is removed, listeners are told by broadcast, and the new head is
 * started. The tasks list is the shared state, and each scan or change of it is done while holding
 * the list's own monitor. The static helpers take the manager as a parameter, which gives other
 * classes in this package a way to report completion, progress notifications and per-chapter
 * results through it.
 */
package com.jaltelio.QDReader.service.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public final class DownloadManager2
{
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static DownloadManager2 instance = null;
	/**
	 * Maps a book id to its Notification so repeated updates reuse one object; created on the
	 * first showNotification call.
	 */
	private HashMap notifications;
	private NotificationManager notificationManager = null;
	/**
	 * Pending tasks in arrival order; cancelTask treats index 0 as the running task. Guarded by
	 * synchronizing on the list itself.
	 */
	LinkedList tasks = new LinkedList();

	private DownloadManager2()
	{
	}

	public static DownloadManager2 getInstance()
	{
		if (instance == null)
			instance = new DownloadManager2();
		return instance;
	}

	public final void addTask(DownloadTaskInfo paramDownloadTaskInfo)
	{
		// Resets the task's stage; cancelTask later sets it to -1 to mark the task cancelled.
		paramDownloadTaskInfo.stage = 0;
		synchronized (this.tasks)
		{
			this.tasks.add(paramDownloadTaskInfo);
		}
		// only start right away when nothing else is queued
		if (this.tasks.size() == 1)
			startTask(paramDownloadTaskInfo);
	}

	private void startTask(DownloadTaskInfo paramDownloadTaskInfo)
	{
		Logger.info("开始下一个任务:" + paramDownloadTaskInfo.name);
		// Status 0 runs a DownloadTask and any other value runs a ComicDownloadWorker; both
		// receive this manager and run on a new, unpooled thread.
		if (paramDownloadTaskInfo.status == 0)
		{
			DownloadTask localDownloadTask = new DownloadTask(this, paramDownloadTaskInfo);
			new Thread(localDownloadTask).start();
			return;
		}
		ComicDownloadWorker localComicDownloadWorker = new ComicDownloadWorker(this, paramDownloadTaskInfo);
		new Thread(localComicDownloadWorker).start();
	}

	/**
	 * Sets stage to -1 on every queued task for the book id. If one of them is at the head, all
	 * DownloadManager transfers are cancelled and completeDownload(id, true) moves on to the next
	 * task; otherwise completeDownload(id, false) removes it without starting anything. Example:
	 * queue [7, 9], cancelTask(9) marks 9, i stays 0, 9 is removed and 7 is left alone.
	 */
	public final void cancelTask(int paramInt)
	{
		int i;
		synchronized (this.tasks)
		{
			i = 0;
			for (int j = 0; j < this.tasks.size(); j++)
			{
				DownloadTaskInfo localDownloadTaskInfo = (DownloadTaskInfo)this.tasks.get(j);
				if (localDownloadTaskInfo.bookId != paramInt)
					continue;
				// i records a head match so the code after the lock knows to cancel transfers and
				// advance the queue.
				if (j == 0)
					i = 1;
				localDownloadTaskInfo.stage = -1;
			}
		}
		if (i != 0)
		{
			DownloadManager.getInstance().cancelAll();
			completeDownload(paramInt, true);
			return;
		}
		completeDownload(paramInt, false);
	}

	/**
	 * Returns the first task for the book id, or null when none matches.
	 */
	public final DownloadTaskInfo findTask(int paramInt)
	{
		DownloadTaskInfo localDownloadTaskInfo;
		synchronized (this.tasks)
		{
			Iterator localIterator = this.tasks.iterator();
			do
			{
				if (!localIterator.hasNext())
					return null;
				localDownloadTaskInfo = (DownloadTaskInfo)localIterator.next();
			}
			while (localDownloadTaskInfo.bookId != paramInt);
		}
		return localDownloadTaskInfo;
	}

	/**
	 * Completes the book with advancing enabled, so the next queued task is started.
	 */
	static void finishDownload(DownloadManager2 paramDownloadManager2, int paramInt)
	{
		paramDownloadManager2.completeDownload(paramInt, true);
	}

	/**
	 * Removes the matching task, starts a ChapterLoadTask for the book on a new thread, and
	 * broadcasts ACTION_BOOK_DOWNLOAD_COMPLETED with the id. When paramBoolean is true and tasks
	 * remain, it then starts the new head. If several tasks share the id, only the last match is
	 * removed per call. The broadcast is sent even when no task matched.
	 */
	private void completeDownload(int paramInt, boolean paramBoolean)
	{
		DownloadTaskInfo localDownloadTaskInfo1;
		synchronized (this.tasks)
		{
			localDownloadTaskInfo1 = null;
			Iterator localIterator = this.tasks.iterator();
			while (localIterator.hasNext())
			{
				DownloadTaskInfo localDownloadTaskInfo2 = (DownloadTaskInfo)localIterator.next();
				if (localDownloadTaskInfo2.bookId == paramInt)
					localDownloadTaskInfo1 = localDownloadTaskInfo2;
			}
		}
		if (localDownloadTaskInfo1 != null)
			synchronized (this.tasks)
			{
				this.tasks.remove(localDownloadTaskInfo1);
			}
		new Thread(new ChapterLoadTask(this, paramInt)).start();
		Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
		localIntent.putExtra("QDBookId", paramInt);
		BaseApplication.getInstance().sendBroadcast(localIntent);
		// False means the removed task was not at the head, so the head is left as it is rather
		// than started again.
		if ((this.tasks.size() > 0) && (paramBoolean))
		{
			DownloadTaskInfo localDownloadTaskInfo3;
			synchronized (this.tasks)
			{
				localDownloadTaskInfo3 = (DownloadTaskInfo)this.tasks.get(0);
			}
			startTask(localDownloadTaskInfo3);
		}
	}

	/**
	 * Same removal, broadcast and advance as completeDownload(id, true), but no ChapterLoadTask is
	 * started.
	 */
	static void broadcastCompletion(DownloadManager2 paramDownloadManager2, int paramInt)
	{
		DownloadTaskInfo localDownloadTaskInfo1;
		synchronized (paramDownloadManager2.tasks)
		{
			localDownloadTaskInfo1 = null;
			Iterator localIterator = paramDownloadManager2.tasks.iterator();
			while (localIterator.hasNext())
			{
				DownloadTaskInfo localDownloadTaskInfo2 = (DownloadTaskInfo)localIterator.next();
				if (localDownloadTaskInfo2.bookId == paramInt)
					localDownloadTaskInfo1 = localDownloadTaskInfo2;
			}
		}
		if (localDownloadTaskInfo1 != null)
			synchronized (paramDownloadManager2.tasks)
			{
				paramDownloadManager2.tasks.remove(localDownloadTaskInfo1);
			}
		Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
		localIntent.putExtra("QDBookId", paramInt);
		BaseApplication.getInstance().sendBroadcast(localIntent);
		if (paramDownloadManager2.tasks.size() > 0)
		{
			DownloadTaskInfo localDownloadTaskInfo3;
			synchronized (paramDownloadManager2.tasks)
			{
				localDownloadTaskInfo3 = (DownloadTaskInfo)paramDownloadManager2.tasks.get(0);
			}
			paramDownloadManager2.startTask(localDownloadTaskInfo3);
		}
	}

	static void broadcastTaskAdded(int paramInt)
	{
		Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK_ADDED");
		localIntent.putExtra("QDBookId", paramInt);
		BaseApplication.getInstance().sendBroadcast(localIntent);
	}

	/**
	 * Shows or updates the notification whose id is paramInt. The first call for an id builds one
	 * with paramString1 as ticker text; later calls reuse it and only replace the title
	 * (paramString2) and text (paramString3). Tapping it opens MainGroupActivity.
	 */
	static void showNotification(DownloadManager2 paramDownloadManager2, int paramInt, String paramString1, String paramString2, String paramString3)
	{
		BaseApplication localBaseApplication = BaseApplication.getInstance();
		if (paramDownloadManager2.notifications == null)
			paramDownloadManager2.notifications = new HashMap();
		if (paramDownloadManager2.notificationManager == null)
		{
			paramDownloadManager2.notificationManager = ((NotificationManager)localBaseApplication.getSystemService("notification"));
		}
		if (!paramDownloadManager2.notifications.containsKey(paramInt))
		{
			Notification localObject = new Notification(R.drawable.icon, paramString1, System.currentTimeMillis());
			localObject.icon = R.drawable.icon;
			// 16 is Notification.FLAG_AUTO_CANCEL, so the notification is dismissed when tapped.
			localObject.flags = 16;
			paramDownloadManager2.notifications.put(paramInt, localObject);
		}
		// The flag 134217728 below is PendingIntent.FLAG_UPDATE_CURRENT, so the existing pending
		// intent with request code 0 is updated instead of a new one being made.
		Notification localObject = (Notification)paramDownloadManager2.notifications.get(paramInt);
		((Notification)localObject).setLatestEventInfo(localBaseApplication, paramString2, paramString3, PendingIntent.getActivity(localBaseApplication, 0, new Intent(localBaseApplication, MainGroupActivity.class), 134217728));
		paramDownloadManager2.notificationManager.notify(paramInt, (Notification)localObject);
	}

	/**
	 * On success, records the chapter's status through ChapterCacheHelper and prints any failure.
	 * It then always broadcasts ACTION_CHAPTER_COMPLETE with the book id, chapter and result, so
	 * listeners hear of failed chapters too.
	 */
	static void broadcastChapterComplete(boolean paramBoolean, int paramInt, ChapterItem paramChapterItem)
	{
		if (paramBoolean)
		{
			try
			{
				BaseApplication.getInstance().getQdUserId();
				ChapterCacheHelper.updateChapterItemStatus(paramInt, paramChapterItem);
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
		Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
		localIntent.putExtra("QDBookId", paramInt);
		localIntent.putExtra("Chapter", paramChapterItem);
		localIntent.putExtra("IsSucess", paramBoolean);
		BaseApplication.getInstance().sendBroadcast(localIntent);
	}

	/**
	 * Comic counterpart of broadcastChapterComplete; here an exception from the status update is
	 * not caught, so it leaves the method before the broadcast.
	 */
	static void broadcastComicChapterComplete(boolean paramBoolean, int paramInt, ComicChapter paramComicChapter)
	{
		if (paramBoolean)
		{
			BaseApplication.getInstance().getQdUserId();
			ChapterCacheHelper.updateComicChapterStatus(paramInt, paramComicChapter, false);
		}
		Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
		localIntent.putExtra("QDBookId", paramInt);
		localIntent.putExtra("Chapter", paramComicChapter);
		localIntent.putExtra("IsSucess", paramBoolean);
		BaseApplication.getInstance().sendBroadcast(localIntent);
	}
}
