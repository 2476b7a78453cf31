/*
 * Downloads every chapter of one comic book for DownloadManager2 and tracks its progress. run
 * executes on a worker thread: it loads the user, opens the book's chapter database and caches the
 * chapter list. It splits the chapters into completedChapters (all) and pendingChapters (not yet
 * downloaded), then submits one ComicChapterDownloadTask per pending chapter with this object as
 * listener. Each finished task calls back onTaskComplete, which shrinks pendingChapters,
 * recomputes progress and broadcasts completion once the set is empty. Both paths share the
 * DownloadTaskInfo, synchronizing on its chapter collections.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.ChapterDatabase;
import com.jaltelio.QDReader.model.ComicCacheLoader;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.LoginRecord;
import com.jaltelio.QDReader.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

//漫画下载任务细节脚本类

final class ComicDownloadWorker implements DownloadListener, Runnable {

	final DownloadManager2 scheduler;
	/**
	 * Shared with the scheduler; stage moves 1→2→3 here, and a negative value set elsewhere aborts
	 * run at the next check.
	 */
	DownloadTaskInfo state;

	public ComicDownloadWorker(final DownloadManager2 scheduler, DownloadTaskInfo state) {
		this.scheduler = scheduler;

		this.state = state;
	}

	@Override
	public final void run() {
		Logger.log("DoTask开始:" + state.bookId);
		BaseApplication app = BaseApplication.getInstance();
		// A negative stage means the task was cancelled; it is checked again between each slow
		// step so a cancel stops the work early.
		if (state.stage < 0) {
			return;
		}
		state.stage = 1;
		app.loadUserInfo();
		Logger.log("当前状态，正在初始化数据库");
		ChapterDatabase manager = ChapterDatabase.getInstance(state.bookId);
		Logger.log("当前状态，初始化数据库结束");
		if (state.stage < 0) {
			return;
		}
		state.stage = 2;
		Logger.log("当前状态，开始下载章节列表");
		// This local int shadows the task field. A result of 0 announces the task. -1 and -2 show
		// a network failure notice, -3 shows a user-mismatch notice, and each of these ends the
		// download. Any other value falls through and continues without the broadcast.
		int state = ComicCacheLoader.cacheChapters(this.state.bookId, app);
		Logger.log("当前状态，下载章节列表结束");

		if (state == 0) {
			this.scheduler.broadcastTaskAdded(this.state.bookId);
		} else {
			String str1;
			if (state == -1) {
				str1 = "";
				// Wraps a non-empty book name in title marks, e.g. name "X" gives "《X》"; a null or
				// empty name leaves the prefix empty.
				if (this.state.name == null || this.state.name.length() == 0) {
				} else {
					str1 = "《" + this.state.name + "》";
				}
				this.scheduler.showNotification(this.scheduler, this.state.bookId, str1 + "下载失败,请检查网络",
						str1 + "下载失败", str1 + "下载失败,请检查网络");
				DownloadManager2.finishDownload(this.scheduler, this.state.bookId);
				return;
			} else if (state == -2) {
				String str2 = "";
				if (this.state.name == null || this.state.name.length() == 0) {
				} else {
					str2 = "《" + this.state.name + "》";
				}
				this.scheduler.showNotification(this.scheduler, this.state.bookId, str2 + "下载失败,请检查网络",
						str2 + "下载失败", str2 + "下载失败,请检查网络");
				DownloadManager2.finishDownload(this.scheduler, this.state.bookId);
				return;
			} else if (state == -3) {
				String str3 = "";
				if (this.state.name == null || this.state.name.length() == 0) {
				} else {
					str3 = "《" + this.state.name + "》";
				}
				this.scheduler.showNotification(this.scheduler, this.state.bookId, str3 + "用户不匹配，无法下载",
						str3 + "下载失败", str3 + "用户不匹配，无法下载");
				DownloadManager2.finishDownload(this.scheduler, this.state.bookId);
				return;
			}
		}
		// The chapter phase runs if downloadType is nonzero or the network is up; otherwise the
		// download finishes without a notice.
		if (this.state.downloadType != 0 || HttpHelper.isNetworkAvailable(app)) {
			if (this.state.stage < 0) {
				return;
			}
			ArrayList<ComicChapter> chapters = manager.getComicChapters();
			LoginRecord buyInfo = BookDao.getBuyedChapter(this.state.bookId, app.getQdUserId());
			String boughtChapters = "";
			if (buyInfo != null && buyInfo.content != null) {
				boughtChapters = (String) buyInfo.content;
			}
			HashMap<Integer, Integer> chapterIds = new HashMap<Integer, Integer>();
			if ((boughtChapters != null) && (boughtChapters.length() > 0)) {
				String[] arr2 = boughtChapters.split(",");
				for (String s2 : arr2) {
					int itemValue = Integer.valueOf(s2);
					chapterIds.put(itemValue, itemValue);
				}
			}
			if (this.state.stage < 0) {
				return;
			}
			// Every chapter goes into completedChapters, and those whose downloaded flag is not 1
			// also go into pendingChapters. The notify wakes one thread waiting on
			// completedChapters.
			synchronized (this.state.completedChapters) {
				Iterator chapterit = chapters.iterator();
				while (chapterit.hasNext()) {
					ComicChapter next = (ComicChapter) chapterit.next();
					this.state.completedChapters.add(next);
					if (next.downloaded != 1) {
						synchronized (this.state.pendingChapters) {
							this.state.pendingChapters.add(next);
						}
					}
				}
				this.state.completedChapters.notify();
			}

			if (this.state.stage < 0) {
				return;
			}

			this.state.stage = 3;
			if (this.state.completedChapters == null || this.state.completedChapters.size() == 0) {
				DownloadManager2.finishDownload(this.scheduler, this.state.bookId);
				return;
			}

			// total is the denominator for progress in onTaskComplete, so it counts only chapters
			// still to fetch.
			this.state.total = this.state.pendingChapters.size();

			if (this.state.stage < 0) {
				return;
			}

			Logger.log("报错的时候");
			// Chapters already downloaded are reported at once with success false. Each other
			// chapter gets a subtask reporting back to this worker, and a cancel stops further
			// submissions.
			synchronized (this.state.completedChapters) {

				Iterator chapterit = this.state.completedChapters.iterator();
				while (chapterit.hasNext()) {
					final ComicChapter chapter = (ComicChapter) chapterit.next();

					if (chapter.downloaded == 1) {
						this.scheduler.broadcastComicChapterComplete(false, this.state.bookId, chapter);
					} else {
						final ComicChapterDownloadTask subTask = new ComicChapterDownloadTask(manager,
								this.state.bookId, chapter, chapter.updateTime, this, 1, false);
						if (this.state.stage < 0) {
							return;
						}
						DownloadManager.getInstance().submit(subTask);
					}
				}
			}

		} else {
			DownloadManager2.finishDownload(this.scheduler, this.state.bookId);
		}

	}

	/**
	 * Called per finished chapter subtask. Progress is the finished share of total: with total 10
	 * and 4 chapters still pending after the removal, (1 − 4/10) × 100 gives 60.
	 */
	@Override
	public final void onTaskComplete(final FileDownloadTask downloadTask, final boolean success) {
		if (downloadTask != null) {
			if (downloadTask.tag != null) {
				final ComicChapter chapter = (ComicChapter) downloadTask.tag;

				synchronized (this.state.pendingChapters) {
					this.state.pendingChapters.remove(chapter);
					Logger.log("task.chapters 正在删");
					this.state.progress = (int) ((1.0f - (float) this.state.pendingChapters.size() / this.state.total) * 100.0f);
					Logger.log("章节下完了:" + chapter.chapterName + "," + this.state.progress);
					this.scheduler.broadcastComicChapterComplete(success, this.state.bookId, chapter);
					// Completion is broadcast only when the last pending chapter is removed.
					if (this.state.pendingChapters.size() == 0) {
						this.scheduler.broadcastCompletion(this.scheduler, this.state.bookId);
					}
					this.state.pendingChapters.notify();
				}
			}
		}
	}
}
