/*
 * Dispatches the directory menu's buttons by view id. Each button changes the owner's
 * chapterManager selection or state and its tempReadEnabled flag. Afterwards the owner's adapter
 * is refreshed so the chapter cells redraw their marks.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.view.View;

import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

/**
 * The directory's menu: "offline download" turns taps into choosing chapters, then "all" chooses
 * every free or bought chapter not yet downloaded, "download" starts the chosen ones and "cancel"
 * goes back to reading on tap.
 */
final class DownloadMenuClickListener implements View.OnClickListener {
	final DirectoryView owner;

	DownloadMenuClickListener(DirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.comic_main_dir_lixianxiazai:
			// tempReadEnabled stays false for the whole choosing session; only the download and
			// cancel branches set it back to true.
			owner.tempReadEnabled = false;
			owner.showChoiceMenu();
			owner.downloadText.setText(owner.chapterManager.getDownloadText());
			break;
		case R.id.comic_main_dir_quanxuan:
			// A chapter is added when it is not locked (vip 1 with buy 0), its status is missing
			// or 0, and it is not already in downloadableIds. For example, a vip chapter with buy
			// 1 and no status entry is added.
			for (ComicChapter chapter : (ArrayList<ComicChapter>) owner.chapterManager.chapterList) {
				Integer status = (Integer) owner.chapterManager.statusMap.get(chapter.chapterId);
				boolean locked = chapter.vip == 1 && chapter.buy == 0;
				// The contains check keeps downloadableIds free of duplicates when the button is
				// tapped twice.
				if (!locked && (status == null || status == 0) && !owner.chapterManager.downloadableIds.contains(chapter.chapterId)) {
					owner.chapterManager.downloadableIds.add(chapter.chapterId);
				}
			}
			owner.downloadText.setText(owner.chapterManager.getDownloadText());
			break;
		case R.id.comic_main_dir_xiazai:
			owner.chapterManager.downloadChapters();
			owner.tempReadEnabled = true;
			DirectoryView.showDownloadMenuFor(owner);
			break;
		case R.id.comic_main_dir_quxiao:
			// Only the chosen ones not yet started are dropped; those downloading stay.
			owner.chapterManager.downloadableIds.retainAll(owner.chapterManager.stateStrings.keySet());
			// Chapter states are recomputed after the trim, so the cells reflect the smaller
			// selection.
			owner.chapterManager.refreshChapterStates();
			owner.tempReadEnabled = true;
			DirectoryView.showDownloadMenuFor(owner);
			break;
		}
		// The refresh is skipped while the owner has no adapter.
		if (owner.adapter != null) {
			owner.adapter.notifyDataSetChanged();
		}
	}
}
