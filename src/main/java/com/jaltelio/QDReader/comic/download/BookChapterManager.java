/*
 * Holds one comic book's chapter list per book id, together with its volumes, units and the
 * per-chapter download bookkeeping, and turns user actions into DownloadService intents.
 * loadChapters fills the lists from the network response or from the chapter database, then merges
 * the stored buy record and the database download flags; refresh repeats that merge. Download,
 * stop and delete calls change stateStrings or the id lists, then recompute statusMap through
 * updateChapterStatus, which getDownloadText and the UI read. Every caller of getInstance for a
 * book shares these lists and maps, and nothing synchronizes them.
 */
package com.jaltelio.QDReader.comic.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.analytics.ComicBookClient;
import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.comic.cache.BitmapCache;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.ChapterDatabase;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterUnit;
import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader.service.download.ChapterCacheHelper;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.LoginRecord;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps one chapter list per book id, with the download state of each chapter: downloadableIds,
 * downloadedIds, pendingIds, stateStrings ("wait"/"stop") and the derived statusMap codes.
 */
public final class BookChapterManager {
	BaseApplication app;
	/**
	 * Null means not loaded; clear and a failed parse reset it so loadChapters fetches again.
	 * Several methods below return early when it is null or empty.
	 */
	public ArrayList chapterList;
	/**
	 * The user the lists were loaded for. It is null until the first load and is compared with the
	 * current user to decide on a reload.
	 */
	Long userId;
	public ArrayList volumes;
	public ArrayList units;
	/**
	 * Assigned on every loadChapters call, so the methods that read it need loadChapters to have
	 * run first.
	 */
	ChapterDatabase chapterDb;
	int bookId;
	public BookEntity bookEntity;

	public BitmapCache bitmapCache;

	/**
	 * Only chapters in this list can be queued by downloadChapter and downloadChapters;
	 * removePendingChapters takes ids out of it.
	 */
	public ArrayList downloadableIds;
	/**
	 * Ids whose database rows are flagged as downloaded; collectDownloadedIds keeps duplicates
	 * out.
	 */
	public ArrayList downloadedIds;

	/**
	 * Ids whose downloaded files removePendingChapters deletes; an id stays here when its deletion
	 * fails.
	 */
	public ArrayList pendingIds;
	/**
	 * Maps a chapter id to the last requested state, such as "wait" or "stop"; updateChapterStatus
	 * turns it into a code.
	 */
	public HashMap stateStrings;

	/**
	 * Maps a chapter id to the code set by updateChapterStatus; a chapter may have no entry at
	 * all.
	 */
	public HashMap statusMap;

	/**
	 * Lazily creates the shared map and caches one manager per book id, so every caller for a book
	 * shares the same lists. The check-then-put is unsynchronized, so calls should come from one
	 * thread.
	 */
	public static BookChapterManager getInstance(int bookId) {
		if (instances == null) {
			instances = new HashMap();
		}

		if (!instances.containsKey((Object) bookId)) {
			BookChapterManager manager = new BookChapterManager(
					BaseApplication.getInstance(), bookId);
			instances.put(bookId, manager);
		}

		return (BookChapterManager) instances.get((Object) bookId);
	}

	private BookChapterManager(BaseApplication context, int bookId) {
		this.bookId = bookId;
		this.app = context;
	}

	/**
	 * Keyed by the boxed book id and created on the first getInstance call.
	 */
	private static HashMap instances;

	/**
	 * Reports through handler a Message with what 1, and arg1 0 on success or -1 on failure;
	 * handler may be null. A reload replaces the five per-chapter collections, so earlier download
	 * state is lost when the user changes.
	 */
	public final void loadChapters(Handler handler) {
		this.bitmapCache = BitmapCache.getInstance();

		this.chapterDb = ChapterDatabase.getInstance(bookId);

		Message message = new Message();
		message.what = 1;

		// Reloads only on first use or after the signed-in user changes. userId is null until the
		// first load; the chapterList null check short-circuits first, so unboxing it is then
		// skipped.
		if (this.chapterList == null || this.userId.longValue() != app.getQdUserId()) {
			this.userId = app.getQdUserId();
			this.downloadableIds = new ArrayList();

			this.downloadedIds = new ArrayList();

			this.stateStrings = new HashMap();

			this.statusMap = new HashMap();

			this.pendingIds = new ArrayList();

			ComicBookClient loader = new ComicBookClient(app, bookId);

			// loader.load(0) failing with a network error reports -1; any other failure falls back
			// to the chapters stored in the local database.
			if (loader.loadChapterList(0)) {
				try {
					// The parsed array is copied into a new ArrayList, so later sorts work on a
					// growable list.
					this.chapterList = new ArrayList(Arrays.asList(loader.parseChapters()));
					this.volumes = loader.parseVolumes();
					// The UI expects at least one volume, so an empty volume list becomes a single
					// volume with an empty code.
					if (this.volumes == null || this.volumes.size() == 0) {
						VolumeInfo volume = new VolumeInfo();
						volume.volumeCode = "";
						volume.volumeName = app.getString(R.string.zhengwen);
						this.volumes = new ArrayList();
						this.volumes.add(volume);
					}

					this.units = loader.parseUnits();
					// The free unit with id 0 is put first only when the loader returned units; an
					// empty list stays empty.
					if (this.units.size() > 0) {
						ChapterUnit unit = new ChapterUnit();
						unit.unitId = 0L;
						unit.unitName = app.getString(R.string.mianfei_fence);
						this.units.add(0, unit);
					}

					this.bookEntity = loader.toBookEntity();
					ArrayList vipChapters = new ArrayList();
					// Starts with every vip chapter. Those the response lists as subscribed are
					// then taken out, leaving the unsubscribed ones.
					for (ComicChapter chapter : (ArrayList<ComicChapter>) this.chapterList) {
						if (chapter.vip == 1) {
							vipChapters.add(chapter.chapterId);
						}
					}

					// A null response, or a Result other than 0, leaves every vip chapter in
					// vipChapters.
					JSONObject subscribeInfo = loader.fetchBookInfo();
					if (subscribeInfo != null) {
						if (subscribeInfo.optInt("Result") == 0) {
							JSONArray list = subscribeInfo.optJSONArray("Chapter");
							for (int i = 0; i < list.length(); i++) {
								// Removes by boxed Integer, not by index. This works only if
								// chapterId is an int, because the add above autoboxed it to the
								// same type.
								vipChapters.remove((Object) Integer.valueOf(list.getJSONObject(i).getInt("ChapterId")));
							}
						}
					}
					// Order matters. Unsubscribed vip chapters are dropped from the database and
					// the buy record is rewritten before applyBuyInfo reads that record back.
					// Downloaded ids are collected only after the removals.
					this.markVipChapters(vipChapters);
					this.applyBuyInfo();
					this.collectDownloadedIds();

					// The download task gets this manager, the handler and the list just loaded.
					new ChapterDownloadTask(this, handler).execute(new ArrayList[] {this.chapterList});
					message.arg1 = 0;

				} catch (Exception e) {
					// Any failure while parsing or applying the response reports -1. Other fields
					// assigned before the failure keep their new values; chapterList is cleared so
					// the next call loads again.
					this.chapterList = null;
					message.arg1 = -1;
				}

			} else if (!HttpHelper.isNetworkAvailable(app)) {
				message.arg1 = -1;
			} else {
				// The offline fallback always builds one default volume and the free unit, and
				// skips vip and buy processing.
				this.chapterList = chapterDb.getComicChapters();

				VolumeInfo volume = new VolumeInfo();
				volume.volumeCode = "";
				volume.volumeName = app.getString(R.string.zhengwen);
				this.volumes = new ArrayList();
				this.volumes.add(volume);
				ChapterUnit unit = new ChapterUnit();
				unit.unitId = 0;
				unit.unitName = app.getString(R.string.mianfei_fence);
				this.units = new ArrayList();
				this.units.add(0, unit);
				// On this path the book comes from the local store instead of from the response.
				BookEntity book = BookDao.queryBook(this.bookId);
				this.bookEntity = book;

				this.collectDownloadedIds();
				message.arg1 = 0;
			}
		} else {
			message.arg1 = 0;
		}

		// Runs on every path, including a cached hit, so statusMap reflects the current state
		// strings.
		this.refreshChapterStates();

		if (handler != null) {
			handler.sendMessage(message);
		}
	}

	/**
	 * Reads the buy record and the download state of the loaded chapters again, after a chapter
	 * was bought or downloaded elsewhere.
	 */
	public final void refresh() {
		// Does nothing before a successful load.
		if (this.chapterList == null) {
			return;
		}
		this.applyBuyInfo();
		this.collectDownloadedIds();
		this.refreshChapterStates();
	}

	/**
	 * Forgets the loaded chapters, so the next loadChapters fetches them again.
	 */
	public final void clear() {
		this.chapterList = null;
	}

	/**
	 * Lets go of this book's manager: the next getInstance for the book builds a new one.
	 */
	public final void release() {
		if (instances != null) {
			// Other holders of this instance keep using it; only the cache entry is dropped.
			instances.remove((Object) bookId);
		}
	}

	/**
	 * A chapter counts as downloaded only when its database row has a non-zero downloaded flag.
	 * The contains check keeps ids unique across repeated calls.
	 */
	public final void collectDownloadedIds() {
		if (this.chapterList != null && this.chapterList.size() != 0) {
			for (ComicChapter chapter : (ArrayList<ComicChapter>) this.chapterList) {
				ComicChapter inDb = this.chapterDb.getComicChapter(chapter.chapterId);

				if (inDb != null && inDb.downloaded != 0) {
					if (!this.downloadedIds.contains(chapter.chapterId)) {
						this.downloadedIds.add(Integer.valueOf(chapter.chapterId));
					}
				}
			}
		}
	}

	/**
	 * Sets buy to 1 on every chapter named in the stored buy record for this book and user.
	 * Chapters not named keep their current buy value, so nothing is reset to 0 here.
	 */
	public final void applyBuyInfo() {
		if (this.chapterList == null || this.chapterList.size() == 0) {
			return;
		}
		LoginRecord buyInfo = BookDao.getBuyedChapter(this.bookId, this.userId);
		if (buyInfo != null) {
			String buyIds = (String) buyInfo.content;
			Logger.log("buyedInfo:" + buyIds);

			// buyedInfo is a comma-separated id list, and each id must match a chapter in
			// chapterList. For example, "12,15," splits into ["12","15"] because split drops the
			// trailing empty string.
			if (buyIds != null && !buyIds.equals("")) {
				buyIds = buyIds.trim();
				String id[] = buyIds.split(",");

				for (int i = 0; i < id.length; i++) {
					this.getChapter(Integer.valueOf(id[i])).buy = 1;
				}
			}
		}
	}

	/**
	 * Saves every vip chapter in the list as the buy record, replacing the old one, and marks each
	 * one that has a database row as not downloaded. For vip chapters 3 and 7 the record is
	 * "3,7,", which applyBuyInfo splits back into 3 and 7.
	 */
	public final void saveBuyInfo() {
		if (this.chapterList == null || this.chapterList.size() == 0) {
			return;
		}
		String ids = "";
		for (ComicChapter chapter : (ArrayList<ComicChapter>) this.chapterList) {
			if (chapter.vip == 1) {
				ids += chapter.chapterId + ",";
				if (ChapterDatabase.getInstance(this.bookId).getComicChapter(
						chapter.chapterId) != null) {
					ChapterDatabase.getInstance(this.bookId).markNotDownloaded(
							chapter.chapterId);
				}
			}
		}
		BookDao.saveBuyedChapter(this.bookId, ids, this.userId);
	}

	/**
	 * Writes the given vip ids as the book's buy record for this user, replacing it, and drops
	 * their cached database rows. Each id must be in chapterList.
	 */
	public final void markVipChapters(ArrayList vipChapters) {
		if (vipChapters == null || vipChapters.size() == 0) {
			return;
		}
		String ids = "";
		for (Integer chapterId : (ArrayList<Integer>) vipChapters) {
			ComicChapter chapter = this.getChapter(chapterId.intValue());
			// Ids that are not vip are skipped and never enter the record.
			if (chapter.vip == 1) {
				ids += chapter.chapterId + ",";
				if (ChapterDatabase.getInstance(this.bookId).getComicChapter(
						chapter.chapterId) != null) {
					ChapterDatabase.getInstance(this.bookId).markNotDownloaded(
							chapter.chapterId);
				}
			}
		}
		BookDao.saveBuyedChapter(this.bookId, ids, this.userId);
	}

	/**
	 * Status codes: 1 downloaded, 2 waiting, 3 other state such as downloading, 4 stopped, 0 not
	 * downloadable. A downloadable chapter with no state string keeps its old entry or has none.
	 */
	public final void updateChapterStatus(ComicChapter chapter) {
		// The checks run in this order, so a downloaded chapter shows 1 even while it still has a
		// state string.
		if (this.downloadedIds.contains(chapter.chapterId)) {
			statusMap.put(chapter.chapterId, 1);
		} else if (this.downloadableIds.contains(chapter.chapterId)) {
			String state = (String) this.stateStrings.get(chapter.chapterId);

			if (state != null) {
				if (state.equalsIgnoreCase("stop")) {
					statusMap.put(chapter.chapterId, 4);
				} else if (state.equalsIgnoreCase("wait")) {
					statusMap.put(chapter.chapterId, 2);
				} else {
					statusMap.put(chapter.chapterId, 3);
				}
			}
		} else {
			statusMap.put(chapter.chapterId, 0);
		}
	}

	/**
	 * Recomputes statusMap for every loaded chapter; entries for downloadable chapters with no
	 * state string are left as they were.
	 */
	public final void refreshChapterStates() {
		if (this.chapterList != null && this.chapterList.size() != 0) {
			for (ComicChapter chapter : (ArrayList<ComicChapter>) this.chapterList) {
				this.updateChapterStatus(chapter);
			}
		}
	}

	/**
	 * Builds the download button label from what is left to download.
	 */
	public final String getDownloadText() {
		// total is a float, so a whole sum prints with a decimal: two chapters of 1.5 give
		// "下载(2章3.0M)".
		float total = 0;
		int count = 0;

		if (this.downloadableIds != null && this.downloadableIds.size() != 0) {
			for (Integer chapterId : (ArrayList<Integer>) this.downloadableIds) {
				// A downloadable id has no statusMap entry while its chapter has no state string
				// yet; such a chapter counts as not downloaded.
				Integer status = (Integer) statusMap
						.get(Integer.valueOf(chapterId));
				if (status == null || status == 0) {
					ComicChapter chapter = this.getChapter(chapterId);

					total += chapter.size;
					count++;
				}
			}
		}

		// The count covers downloadable chapters with no status or status 0, and the size is the sum of
		// chapter.size in MB. For example, 3 chapters of 1.5 each give "下载(3章4.5M)".
		return (count != 0 ? "下载(" + count + "章" + total + "M)" : "下载");
	}

	/**
	 * Queues one downloadable chapter. It is marked "wait" and sent to DownloadService inside the
	 * intent, and its status becomes 2 unless it is already downloaded. Unlike downloadChapters,
	 * it inserts no database row first. Chapters outside downloadableIds are ignored.
	 */
	public final void downloadChapter(ComicChapter chapter) {
		if (this.downloadableIds.contains(chapter.chapterId)) {
			this.stateStrings.put(chapter.chapterId, "wait");

			Intent download = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTER_SINGLE");
			download.setClass(app, DownloadService.class);
			download.putExtra("QDBookId", bookId);
			download.putExtra("QDUserId", this.userId);
			download.putExtra("Chapter", chapter);
			download.putExtra("action_type", 1);
			download.putExtra("IsTemp", false);

			app.startService(download);

			this.updateChapterStatus(chapter);
		}
	}

	public final void downloadChapters() {
		ArrayList tasks = new ArrayList();
		for (Integer chapterId : (ArrayList<Integer>) this.downloadableIds) {
			// Chapters never queued are always included; queued ones are retried only when status
			// is 0 or 4 (stopped).
			if (!this.stateStrings.containsKey(chapterId)) {
				tasks.add(getChapter(chapterId.intValue()));
			} else {
				// For example, a stopped chapter (4) is queued again, while a waiting (2) or
				// downloaded (1) one is not.
				int status = (Integer) statusMap.get(chapterId);

				if (status == 0 || status == 4) {
					tasks.add(getChapter(chapterId.intValue()));
				}
			}
		}

		// Rows are inserted before the service starts, so the service can find the batch in the
		// database.
		ChapterDatabase.getInstance(this.bookId).insertChapters(tasks);
		for (ComicChapter chapter : (ArrayList<ComicChapter>) tasks) {
			this.stateStrings.put(chapter.chapterId, "wait");
			this.updateChapterStatus(chapter);
		}

		// The service is started even when no chapter qualified, with an empty ChapterList.
		Intent download = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS");
		download.setClass(app, DownloadService.class);

		download.putExtra("QDBookId", bookId);
		download.putExtra("QDUserId", this.userId);
		download.putExtra("ChapterList", tasks);
		download.putExtra("action_type", 1);
		app.startService(download);
	}

	public final void stopDownload(ComicChapter chapter) {
		// Only waiting (2) or active (3) downloads can be stopped; others are left untouched.
		Integer status = (Integer) statusMap.get(chapter.chapterId);
		if (status != null && (status == 2 || status == 3)) {
			this.stateStrings.put(chapter.chapterId, "stop");

			Intent download = new Intent("com.jaltelio.QDReader.ACTION_STOP_DOWNLOAD");
			download.setClass(app, DownloadService.class);
			download.putExtra("ChapterId", chapter.chapterId);
			download.putExtra("action_type", 1);

			app.startService(download);

			// With "stop" now set, the status becomes 4 unless the chapter is already downloaded.
			this.updateChapterStatus(chapter);
		}
	}

	/**
	 * Returns true whenever there were pending ids, even if some deletions failed; the ids that
	 * failed stay for a later call.
	 */
	public final boolean removePendingChapters() {
		if (this.pendingIds != null && this.pendingIds.size() != 0) {

			for (Iterator iterator = pendingIds.iterator(); iterator.hasNext();) {
				Integer chapterId = (Integer) iterator.next();

				ComicChapter chapter = this.getChapter(chapterId);

				// Stops a queued download and forgets it as downloadable before its files are
				// deleted.
				if (this.downloadableIds.contains(chapter.chapterId)) {
					// stopDownload acts only on status 2 or 3, but the state string and the
					// downloadable entry are dropped either way.
					this.stopDownload(chapter);
					this.stateStrings.remove(Integer.valueOf(chapter.chapterId));
					this.downloadableIds.remove(Integer.valueOf(chapter.chapterId));
				}

				// the chapter's files live in a folder named by its id under the book directory
				String path = String.valueOf(ChapterCacheHelper.getBookDirectory(this.bookId));
				// The directory string is joined straight to the id, so it has to end with a
				// separator for the result to be the chapter's folder.
				boolean success = AssetReader.deleteFile(path + chapter.chapterId + "/", false);
				if (success) {
					this.chapterDb.markNotDownloaded(chapter.chapterId);
					// iterator.remove already drops the current id. The following remove call then
					// finds nothing, or removes a duplicate of the same id.
					iterator.remove();
					this.pendingIds.remove(Integer.valueOf(chapter.chapterId));
					this.downloadedIds.remove(Integer.valueOf(chapter.chapterId));
				}

			}

			// Rebuilds statusMap after the removals, so the UI can reflect deleted chapters.
			this.refreshChapterStates();
			return true;
		}

		return false;
	}

	/**
	 * Volumes go highest volumeCode first through VolumeDescComparator; lists of one element are
	 * left as they are.
	 */
	public final void sortDescending() {
		if (volumes != null && volumes.size() > 1) {
			Collections.sort(volumes, new VolumeDescComparator(this));
		}

		if (this.chapterList != null && this.chapterList.size() > 1) {
			Collections.sort(this.chapterList, new ChapterDescComparator(this));
		}
	}

	/**
	 * Mirrors sortDescending with the lowest volumeCode first.
	 */
	public final void sortAscending() {
		if (volumes != null && volumes.size() > 1) {
			Collections.sort(volumes, new VolumeAscComparator(this));
		}

		if (this.chapterList != null && this.chapterList.size() > 1) {
			Collections.sort(this.chapterList, new ChapterAscComparator(this));
		}
	}

	/**
	 * Linear search; returns null when no chapter has the id. Callers above dereference the result
	 * without checking.
	 */
	public final ComicChapter getChapter(int chapterId) {
		for (Iterator iterator = this.chapterList.iterator(); iterator
				.hasNext();) {
			ComicChapter chapter = (ComicChapter) iterator.next();
			if (chapter.chapterId == chapterId) {
				return chapter;
			}
		}

		return null;
	}
}
