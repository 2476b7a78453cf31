/*
 * Runs automatic chapter splitting for the book open in DirectoryActivity. It scans the book file
 * into the activity's chapter adapter, marks the book as having generated chapters, saves it
 * through BookDao, and signals the activity's handler with message 1.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.paging.txt.ChapterAutoSplitTask;
import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

final class AutoChapterRunnable implements Runnable {

	final DirectoryActivity activity;

	AutoChapterRunnable(DirectoryActivity activity) {
		this.activity = activity;
	}

	public void run() {
		AppLogger.log("开始智能断章");
		ChapterAutoSplitTask task = new ChapterAutoSplitTask(
				DirectoryActivity.getBookItem(activity).filePath,
				DirectoryActivity.getBookId(activity),
				DirectoryActivity.getChapterAdapter(activity));
		// On any scan failure it shows a failure toast and returns, so isGeneratedChapter is not
		// set, nothing is saved and no message is sent.
		try {
			task.scanChapters();
		} catch (Exception e) {
			e.printStackTrace();
			activity.toaster.show(activity,
					R.string.caozuoshibai_qingjianchasdkahouchongshi);
			return;
		}
		DirectoryActivity.getBookItem(activity).isGeneratedChapter = 1;
		BookDao.updateBook(DirectoryActivity.getBookItem(activity));
		DirectoryActivity.getHandler(activity).sendEmptyMessage(1);
	}

}
