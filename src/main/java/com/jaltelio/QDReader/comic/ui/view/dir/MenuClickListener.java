/*
 * Handles taps on the downloaded page's menu buttons by switching the owning ComicDirectoryView's
 * edit mode and menu visibility and changing its chapter manager's pending-id list, then redraws
 * the list through the owner's adapter. All state lives in the owner.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.view.View;

import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

/**
 * The downloaded page's menu: "clear space" turns taps into marking chapters for deletion, "all"
 * marks every downloaded or downloading chapter, "delete" removes the marked ones and their files,
 * "cancel" leaves the marking.
 */
final class MenuClickListener implements View.OnClickListener {
	final ComicDirectoryView owner;

	MenuClickListener(ComicDirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.comic_main_download_qinglikongjian:
			owner.editMode = true;
			owner.downloadMainMenu.setVisibility(View.GONE);
			owner.deleteMenu.setVisibility(View.VISIBLE);
			break;
		case R.id.comic_main_download_quanbu:
			for (ComicChapter chapter : (ArrayList<ComicChapter>) owner.chapterManager.chapterList) {
				Integer status = (Integer) owner.chapterManager.statusMap.get(chapter.chapterId);
				// Chapters with no status entry or status 0 are skipped, and the contains check
				// keeps each id in pendingIds at most once, so a second tap adds nothing.
				if (status != null && status != 0 && !owner.chapterManager.pendingIds.contains(chapter.chapterId)) {
					owner.chapterManager.pendingIds.add(chapter.chapterId);
				}
			}
			break;
		case R.id.comic_main_download_shanchu:
			owner.chapterManager.removePendingChapters();
			leaveEditMode();
			// Clearing the adapter first means the notify below reaches only an adapter that
			// refreshAdapter itself sets.
			owner.adapter = null;
			owner.refreshAdapter();
			break;
		case R.id.comic_main_download_quxiao:
			owner.chapterManager.pendingIds.clear();
			leaveEditMode();
			break;
		}
		// Runs after every branch, including ids no case matches, so marking and mode changes show
		// in the list.
		if (owner.adapter != null) {
			owner.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shared by delete and cancel, after the pending set is removed or cleared.
	 */
	private void leaveEditMode() {
		owner.editMode = false;
		owner.deleteMenu.setVisibility(View.GONE);
		owner.downloadMainMenu.setVisibility(View.VISIBLE);
	}
}
