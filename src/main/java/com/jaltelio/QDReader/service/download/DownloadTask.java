/*
 * Downloads one book's chapters in the background. It opens the book's database, refreshes the
 * chapter list, and queues free chapters not yet downloaded plus VIP chapters listed in the user's
 * bought-chapter record. When db.hasNoDownloadedFreeChapter() is true, it first fetches the whole
 * book archive with a resumable range request and unpacks it into per-chapter .cpt files, so those
 * chapters need no separate request. The rest become FileDownloadTask jobs whose completion comes
 * back through onTaskComplete. task.pendingChapters is shared with those callbacks and guarded by
 * its own monitor, and a negative task.stage stops the work at the next check.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.LoginRecord;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.util.ZipUnpacker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.EofSensorInputStream;

/**
 * Implements DownloadListener so every FileDownloadTask submitted by run reports back here, and
 * Runnable so the whole sequence runs on a worker thread.
 */
final class DownloadTask implements DownloadListener, Runnable {
	/**
	 * Passed to the DownloadManager2 static helpers for notifications and for ending the download.
	 */
	final DownloadManager2 callback;
	/**
	 * State shared with the manager and the download callbacks: stage, pendingChapters, total,
	 * progress and the book identity.
	 */
	DownloadTaskInfo task;

	public DownloadTask(final DownloadManager2 callback, final DownloadTaskInfo task) {
		this.callback = callback;
		this.task = task;
	}

	@Override
	public final void run() {
		Logger.log((new StringBuilder()).append("DoTask开始:").append(task.name).toString());
		BaseApplication app = BaseApplication.getInstance();
		BookDatabase db;
		// A negative task.stage stops the task; it is checked again before each stage, so a stop
		// set from outside takes effect at the next check.
		if (task.stage >= 0) {
			// task.stage records the stage reached: 1 opens the database, 2 loads the chapter
			// list, 3 queues the downloads.
			task.stage = 1;
			app.loadUserInfo();
			Logger.log("当前状态，正在初始化数据库");
			try {
				// A failure to open the database is reported as a storage problem, asking the user
				// to delete the book and download again; the download is finished and no later
				// stage runs.
				db = BookDatabase.getInstance(task.bookId);
			} catch (Exception e) {
				e.printStackTrace();
				DownloadManager2.showNotification(callback, task.bookId, "", (new StringBuilder()).append(task.name)
						.append("下载失败").toString(), "请检查SD卡后，删除本书重新下载");
				DownloadManager2.finishDownload(callback, task.bookId);
				return;
			}
			Logger.log("当前状态，初始化数据库结束");
			if (task.stage >= 0) {
				task.stage = 2;
				Logger.log("当前状态，开始下载章节列表");
				// Starts at -2 so an exception from loadChapterList falls into the network-failure
				// branch below.
				int result = -2;
				try {
					result = BookManager.loadChapterList(task.bookId, app, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Logger.log("当前状态，下载章节列表结束");
				// 0 broadcasts the task as added; -1 and -2 give a network-failure notice, -3 a
				// user-mismatch notice, and each ends the download. Any other value skips the
				// broadcast but carries on like success.
				if (result == 0) {
					DownloadManager2.broadcastTaskAdded(task.bookId);
				} else {
					if (result == -1) {
						String title = "";
						// The name is wrapped in book-title brackets only when it is non-empty;
						// otherwise the message starts with the bare text.
						if (task.name != null && task.name.length() != 0)
							title = (new StringBuilder()).append("《").append(task.name).append("》").toString();
						DownloadManager2.showNotification(callback, task.bookId,
								(new StringBuilder()).append(title).append("下载失败,请检查网络").toString(),
								(new StringBuilder()).append(title).append("下载失败").toString(),
								(new StringBuilder()).append(title).append("下载失败,请检查网络").toString());
						DownloadManager2.finishDownload(callback, task.bookId);
						return;
					}
					if (result == -2) {
						String title = "";
						if (task.name != null && task.name.length() != 0)
							title = (new StringBuilder()).append("《").append(task.name).append("》").toString();
						DownloadManager2.showNotification(callback, task.bookId,
								(new StringBuilder()).append(title).append("下载失败,请检查网络").toString(),
								(new StringBuilder()).append(title).append("下载失败").toString(),
								(new StringBuilder()).append(title).append("下载失败,请检查网络").toString());
						DownloadManager2.finishDownload(callback, task.bookId);
						return;
					}
					if (result == -3) {
						String title = "";
						if (task.name != null && task.name.length() != 0)
							title = (new StringBuilder()).append("《").append(task.name).append("》").toString();
						DownloadManager2.showNotification(callback, task.bookId,
								(new StringBuilder()).append(title).append("用户不匹配，无法下载").toString(),
								(new StringBuilder()).append(title).append("下载失败").toString(),
								(new StringBuilder()).append(title).append("用户不匹配，无法下载").toString());
						DownloadManager2.finishDownload(callback, task.bookId);
						return;
					}
				}
				// A type-0 download needs a network; without one the task ends quietly with no
				// notification. Other download types go on offline.
				if (task.downloadType == 0 && !HttpHelper.isNetworkAvailable(app)) {
					DownloadManager2.finishDownload(callback, task.bookId);
					return;
				}
				if (task.stage >= 0) {
					ArrayList<ChapterItem> chapters = db.getAllChapters();
					// The bought-chapter record holds comma-separated chapter ids, e.g. "101,205"
					// gives keys 101 and 205. Only VIP chapters with a key here are queued, and
					// each piece must parse as an int.
					LoginRecord logininfo = BookDao.getBuyedChapter(task.bookId, app.getQdUserId());
					String autoBuyStr = "";
					if (logininfo != null && logininfo.content != null)
						autoBuyStr = (String) logininfo.content;
					Map<Integer, Integer> autoChapterId = new HashMap<Integer, Integer>();
					if (autoBuyStr != null && autoBuyStr.length() > 0) {
						String[] str = autoBuyStr.split(",");
						for (String s : str) {
							int chapterId = Integer.valueOf(s);
							autoChapterId.put(chapterId, chapterId);
						}
					}
					if (task.stage >= 0) {
						// When true, the archive is fetched and unpacked first; the ids it yields
						// are collected in chapterIdInCpt.
						boolean isExistsMyBookData = db.hasNoDownloadedFreeChapter();
						ArrayList<Long> chapterIdInCpt = new ArrayList<Long>();
						if (isExistsMyBookData) {
							downloadBookData(task.bookId);
							chapterIdInCpt.addAll(extractChapters(task.bookId));
						}
						// The queue is built while holding the list's monitor; the notify at the
						// end wakes one thread waiting on it.
						synchronized (task.pendingChapters) {
							ChapterItem item = null;
							for (int i = 0; i < chapters.size(); i++) {
								item = chapters.get(i);
								if (item.isDownloaded == 0) {
									if (item.isVip == 0) {
										// chapters already unpacked from the book archive need no download
										boolean isExistsInCpt = false;
										for (long cptId : chapterIdInCpt) {
											if (cptId == item.chapterId) {
												isExistsInCpt = true;
												break;
											}
										}
										// A free chapter found in the archive is marked downloaded
										// but still queued. The pass below then removes it with a
										// success broadcast, so it counts toward progress like any
										// other.
										if (isExistsInCpt) {
											item.isDownloaded = 1;
										}
										task.pendingChapters.add(item);
										Logger.log((new StringBuilder()).append("task.chapters 正在插").toString());
									} else if (item.isVip == 1) {
										if (autoChapterId.containsKey(item.chapterId)) {
											task.pendingChapters.add(item);
											Logger.log((new StringBuilder()).append("task.chapters 正在插").toString());
										}
									}
								}
							}
							task.pendingChapters.notify();
						}
						if (task.stage >= 0) {
							task.stage = 3;
							if (task.pendingChapters != null && task.pendingChapters.size() != 0) {
								// total is fixed at the queue size. Progress is (1 -
								// remaining/total) * 100, truncated: with total 4 and 1 remaining
								// it is 75.
								task.total = task.pendingChapters.size();
								if (task.stage >= 0) {
									Logger.log("报错的时候");
									synchronized (task.pendingChapters) {
										// Iterates over a copy because onTaskComplete removes
										// items from the real list on other threads while
										// submissions go on.
										ArrayList<ChapterItem> pendingChaptersCopy = new ArrayList<ChapterItem>();
										pendingChaptersCopy.addAll(task.pendingChapters);
										ChapterItem chapter = null;
										int chapterId;
										for (int i = 0; i < pendingChaptersCopy.size(); i++) {
											chapter = pendingChaptersCopy.get(i);
											if (chapter.isDownloaded == 1) {
												// Re-entering the monitor this thread already holds
												// is allowed, so this inner block does not block.
												synchronized (task.pendingChapters) {
													task.pendingChapters.remove(chapter);
													Logger.log((new StringBuilder()).append("task.chapters 正在删").toString());
													task.progress = (int) ((1F
															- (float) task.pendingChapters.size() / task.total) * 100F);
													Logger.log((new StringBuilder()).append("章节下完了:").append(chapter.chapterName)
															.append(",").append(task.progress).toString());
													DownloadManager2.broadcastChapterComplete(true, task.bookId, chapter);
													// If every queued chapter came from the archive, the
													// download finishes here without any chapter
													// request.
													if (task.pendingChapters.size() == 0)
														DownloadManager2.finishDownload(callback, task.bookId);
													task.pendingChapters.notify();
												}
											} else {
												chapterId = chapter.chapterId;
												String url;
												String file;
												// VIP chapters use the request URL and the qd file
												// path; free chapters use the chapter URL and the
												// cpt path.
												if (chapter.isVip == 1) {
													url = ChapterCacheHelper.getChapterRequestUrl(task.bookId, chapterId);
													file = ChapterCacheHelper.getQdFilePath(task.bookId, chapterId);
												} else {
													url = ChapterCacheHelper.getChapterUrl(task.bookId, chapterId);
													file = ChapterCacheHelper.getCptFilePath(task.bookId, chapterId);
												}
												// The chapter is stored as the tag so onTaskComplete
												// can find it and remove it from the queue.
												FileDownloadTask task2 = new FileDownloadTask(url, file, 1, this, chapter);
												// A stop is checked before each submission; chapters
												// not yet submitted stay in pendingChapters.
												if (task.stage < 0)
													break;
												DownloadManager.getInstance().submit(task2);
											}
										}
									}
								}
							} else {
								// An empty queue ends the download at once.
								DownloadManager2.finishDownload(callback, task.bookId);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Downloads the archive to <root><userId>/<bookId>/<bookId>.qdb through a .qdb.temp file.
	 * Errors are only printed, so run goes on to extraction whatever happens here.
	 */
	private static void downloadBookData(final long bookId) {
		try {
			BaseApplication app = BaseApplication.getInstance();
			String filePath = (new StringBuilder(String.valueOf(BaseApplication.getInstance().getDataHelper()
					.getBookRootPath()))).append(app.getQdUserId()).append("/").append(bookId).append("/").toString();
			String qdfile = (new StringBuilder(String.valueOf(filePath))).append(bookId).append(".qdb").toString();
			String tempqdfile = (new StringBuilder(String.valueOf(filePath))).append(bookId).append(".qdb.temp")
					.toString();
			File folder = new File(filePath);
			if (!folder.exists())
				folder.mkdirs();
			File tempfile = new File(tempqdfile);
			if (!tempfile.exists())
				tempfile.createNewFile();
			// The temp file's current length is the resume offset: 0 for a new file, or e.g. 4096
			// when 4096 bytes are already stored, giving the header "bytes=4096-".
			RandomAccessFile localRAF = new RandomAccessFile(tempqdfile, "rw");
			long pos = localRAF.length();
			HttpClient httpClient = HttpHelper.createHttpClient(app);
			String url = (new StringBuilder(String.valueOf(ApiUrls.bk))).append(bookId).append(".qdb")
					.toString();
			HttpGet httpGet = HttpHelper.buildGet(url, app, false);
			// resume from the end of the partially downloaded temp file
			httpGet.addHeader("Range", (new StringBuilder("bytes=")).append(pos).append("-").toString());
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int resCode = httpResponse.getStatusLine().getStatusCode();
			// Both a full (200) and a partial (206) response are accepted, and the body is written
			// starting at pos.
			if (resCode == HttpStatus.SC_OK || resCode == HttpStatus.SC_PARTIAL_CONTENT) {
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream inputStream = (EofSensorInputStream) httpEntity.getContent();
					if (inputStream == null) {
						throw new RuntimeException("stream is null");
					}
					localRAF.seek(pos);
					int r;
					byte[] bufferBytes = new byte[1024];
					// Copies in 1024-byte chunks until read returns 0 or -1.
					while ((r = inputStream.read(bufferBytes)) > 0) {
						localRAF.write(bufferBytes, 0, r);
					}
					Logger.log("下载完毕");
					// The temp file is renamed to .qdb only after the stream ends, so an
					// interrupted transfer leaves the temp file for the next resume.
					tempfile.renameTo(new File(qdfile));
					inputStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unpacks the .qdb zip into the book folder, then splits its "qdb" entry into one <id>.cpt
	 * file per chapter. Returns the ids written; after a caught exception it returns those written
	 * before it. The archive and the qdb file are deleted afterwards in every case.
	 */
	private static ArrayList<Long> extractChapters(final long bookId) {
		ArrayList<Long> chapters = new ArrayList<Long>();
		String bookFile = (new StringBuilder(String.valueOf(BaseApplication.getInstance().getDataHelper()
				.getBookRootPath()))).append(BaseApplication.getInstance().getQdUserId()).append("/").append(bookId)
				.append("/").toString();
		String qdfile = (new StringBuilder(String.valueOf(bookFile))).append(bookId).append(".qdb").toString();
		File f = new File(qdfile);
		try {
			ZipUnpacker.unpack(f, bookFile);
			long chapterId = -1;
			FileInputStream fis = new FileInputStream((new StringBuilder(String.valueOf(bookFile))).append("/qdb")
					.toString());
			// each entry: 8-byte little-endian chapter id, 4-byte little-endian length, then the chapter content
			while (true) {
				byte[] buffer = new byte[8];
				// End of file stops the loop, and so does a stored id of -1, since both leave
				// chapterId at -1.
				if (fis.read(buffer) == -1) {
					chapterId = -1;
				} else {
					ByteBuffer wrapper = ByteBuffer.wrap(buffer);
					wrapper.order(ByteOrder.LITTLE_ENDIAN);
					chapterId = wrapper.getLong();
				}
				if (chapterId == -1)
					break;
				String chapterPath = (new StringBuilder(String.valueOf(bookFile))).append("/").append(chapterId)
						.append(".cpt").toString();
				File file = new File(chapterPath);
				file.createNewFile();
				int i = 0;
				byte[] buffer2 = new byte[4];
				fis.read(buffer2);
				ByteBuffer wrapper2 = ByteBuffer.wrap(buffer2);
				wrapper2.order(ByteOrder.LITTLE_ENDIAN);
				i = wrapper2.getInt();
				// The length must fit in the bytes left in the file. A negative or too-large value
				// deletes the empty chapter file and throws, which the IOException handler below
				// catches, keeping the ids already added.
				if (i < 0 || i > fis.getChannel().size() - fis.getChannel().position()) {
					file.delete();
					fis.close();
					throw new IOException("invalid chapter length: " + i);
				}
				FileOutputStream fos = new FileOutputStream(file);
				buffer = new byte[i];
				fis.read(buffer, 0, i);
				fos.write(buffer);
				fos.close();
				chapters.add(chapterId);
			}
			fis.close();
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs after success or after a caught exception, so the archive is never kept once it has
		// been unpacked.
		if (f.exists()) {
			f.delete();
		}
		File indexFile = new File((new StringBuilder(String.valueOf(bookFile))).append("/qdb").toString());
		if (indexFile.exists()) {
			indexFile.delete();
		}
		return chapters;
	}

	@Override
	public final void onTaskComplete(FileDownloadTask task2, boolean isSuccess) {
		if (task2 == null || task2.tag == null)
			return;
		ChapterItem chapter = (ChapterItem) task2.tag;
		synchronized (task.pendingChapters) {
			task.pendingChapters.remove(chapter);
			Logger.log((new StringBuilder()).append("task.chapters 正在删").toString());
			task.progress = (int) ((1F - (float) task.pendingChapters.size() / task.total) * 100F);
			Logger.log((new StringBuilder()).append("章节下完了:").append(chapter.chapterName).append(",").append(task.progress)
					.toString());
			DownloadManager2.broadcastChapterComplete(isSuccess, task.bookId, chapter);
			if (task.pendingChapters.size() == 0)
				DownloadManager2.finishDownload(callback, task.bookId);
			task.pendingChapters.notify();
		}
	}
}
