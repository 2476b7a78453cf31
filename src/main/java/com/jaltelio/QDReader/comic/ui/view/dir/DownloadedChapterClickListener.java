/*
 * Reaches the owner through the host adapter. In edit mode it toggles the chapter's id in
 * chapterManager.pendingIds; otherwise it branches on the chapter's entry in statusMap. In both
 * cases the host adapter is told to redraw, so the cell shows its new mark or state.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.comic.ui.ComicReaderViewPageActivity;

/**
 * A tap on a downloaded comic chapter: in edit mode it marks the chapter for deletion or takes
 * the mark off; else a downloaded chapter opens in the reader, a waiting or downloading one stops
 * and a stopped one goes on downloading.
 */
final class DownloadedChapterClickListener implements View.OnClickListener {
	final DownloadedChapterAdapter host;
	private final ComicChapter chapter;

	DownloadedChapterClickListener(DownloadedChapterAdapter host, ComicChapter chapter) {
		this.host = host;
		this.chapter = chapter;
	}

	@Override
	public final void onClick(View v) {
		ComicDirectoryView owner = DownloadedChapterAdapter.getOwner(host);
		if (owner.editMode) {
			if (owner.chapterManager.pendingIds.contains(chapter.chapterId)) {
				// Integer.valueOf makes this remove the element equal to the id; passing the bare
				// int would select List.remove(int) and remove by index instead.
				owner.chapterManager.pendingIds.remove(Integer.valueOf(chapter.chapterId));
			} else {
				owner.chapterManager.pendingIds.add(chapter.chapterId);
			}
			host.notifyDataSetChanged();
			return;
		}
		// Status 1 opens the reader, 2 and 3 stop the download, and 4 resumes it. Any other value
		// only redraws.
		int status = (Integer) owner.chapterManager.statusMap.get(chapter.chapterId);
		if (status == 1) {
			Intent intent = new Intent(owner.activity, ComicReaderViewPageActivity.class);
			intent.putExtra("QDBookId", owner.comicId);
			intent.putExtra("Book", owner.chapterManager.bookEntity);
			intent.putExtra("Chapter", chapter);
			intent.putExtra("IsTemp", false);
			owner.activity.startActivity(intent);
		} else if (status == 2 || status == 3) {
			owner.chapterManager.stopDownload(chapter);
		} else if (status == 4) {
			owner.chapterManager.downloadChapter(chapter);
		}
		host.notifyDataSetChanged();
	}
}
