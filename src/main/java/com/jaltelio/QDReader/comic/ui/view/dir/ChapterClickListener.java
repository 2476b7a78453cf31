/*
 * Handles a tap on one chapter cell of the comic's chapter grid. It checks, in order, the
 * chapter's status in statusMap, whether stateStrings lists it, its VIP and purchase flags against
 * the login state, and finally the view's tempReadEnabled flag. All shared state is reached
 * through ComicChapterGridAdapter.getOwner(host), which returns the DirectoryView, and through
 * that view's chapterManager. Most branches end with notifyDataSetChanged so the grid redraws
 * after the change.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.comic.ui.ComicBuyActivity;
import com.jaltelio.QDReader.comic.ui.ComicReaderViewPageActivity;
import com.jaltelio.QDReader.ui.BaseActivity;

final class ChapterClickListener implements View.OnClickListener {

	ChapterClickListener(ComicChapterGridAdapter adapter,ComicChapter chapter)
	{
		this.host = adapter;
		this.chapter = chapter;
	}
	
	private final ComicChapter chapter;
	final ComicChapterGridAdapter host; 
	
	/**
	 * Static accessor that lets other classes in the package reach the adapter this listener
	 * belongs to.
	 */
	static ComicChapterGridAdapter getHost(ChapterClickListener listener) {
		return listener.host;
	}
	
	@Override
	public final void onClick(View v) {
		// statusMap must hold an entry for this chapter, because the value is unboxed to int and a
		// missing one would throw NullPointerException. A status of 1 opens the reader directly
		// with IsTemp false.
		int status = (Integer) ComicChapterGridAdapter.getOwner(host).chapterManager.statusMap.get(chapter.chapterId);
		if (status == 1) {
			Intent intent = new Intent(ComicChapterGridAdapter.getOwner(host).activity, ComicReaderViewPageActivity.class);
			intent.putExtra("QDBookId", ComicChapterGridAdapter.getOwner(host).comicId);
			intent.putExtra("Book", ComicChapterGridAdapter.getOwner(host).chapterManager.bookEntity);
			intent.putExtra("Chapter", chapter);
			intent.putExtra("IsTemp", false);
			ComicChapterGridAdapter.getOwner(host).activity.startActivity(intent);
			host.notifyDataSetChanged();
		} else if (ComicChapterGridAdapter.getOwner(host).chapterManager.stateStrings.containsKey(chapter.chapterId)) {
			// A chapter listed in stateStrings is not opened; the tap only shows a toast.
			ComicChapterGridAdapter.getOwner(host).activity.toaster.show(ComicChapterGridAdapter.getOwner(host).activity, "玩命下载中……", 1);
			host.notifyDataSetChanged();
		} else if ((!BaseActivity.isLoggedIn() && chapter.vip == 1) || (BaseActivity.isLoggedIn() && chapter.vip == 1 && chapter.buy == 0)) {
			// VIP chapter: buy it when logged in, otherwise ask for login first
			if (BaseActivity.isLoggedIn()) {
				// A logged-in user tapping a VIP chapter with buy 0 gets the buy screen. Its
				// result comes back to the activity under request code 125.
				Intent intent = new Intent(ComicChapterGridAdapter.getOwner(host).activity, ComicBuyActivity.class);
				intent.putExtra("QDBookId", ComicChapterGridAdapter.getOwner(host).comicId);
				intent.putExtra("ChapterId", chapter.chapterId);
				ComicChapterGridAdapter.getOwner(host).activity.startActivityForResult(intent, 125);
				host.notifyDataSetChanged();
			} else {
				// When the user is not logged in, the view switches to its loading state and
				// stores a ReloadChaptersCallback as the activity's pendingAction before starting
				// login.
				ComicChapterGridAdapter.getOwner(host).loadingContainer.setVisibility(View.VISIBLE);
				ComicChapterGridAdapter.getOwner(host).listView.setVisibility(View.GONE);
				ComicChapterGridAdapter.getOwner(host).activity.toaster.show(ComicChapterGridAdapter.getOwner(host).activity,
						DirectoryView.getLoginExpiredText(ComicChapterGridAdapter.getOwner(host)), 0);
				ComicChapterGridAdapter.getOwner(host).activity.pendingAction = new ReloadChaptersCallback(this);
				// The loginLaunched flag keeps repeated taps from launching login more than once.
				if (!ComicChapterGridAdapter.getOwner(host).loginLaunched) {
					ComicChapterGridAdapter.getOwner(host).loginLaunched = true;
					ComicChapterGridAdapter.getOwner(host).activity.login();
				}
			}
		} else {
			// This branch is reached when the status isn't 1, stateStrings doesn't list the
			// chapter, and the chapter is free or already bought. For example, a logged-in user
			// with vip 1 and buy 1, or any user with vip 0, lands here.
			if (ComicChapterGridAdapter.getOwner(host).tempReadEnabled) {
				Intent intent = new Intent(ComicChapterGridAdapter.getOwner(host).activity, ComicReaderViewPageActivity.class);
				intent.putExtra("QDBookId", ComicChapterGridAdapter.getOwner(host).comicId);
				intent.putExtra("Book", ComicChapterGridAdapter.getOwner(host).chapterManager.bookEntity);
				intent.putExtra("Chapter", chapter);
				intent.putExtra("IsTemp", true);
				ComicChapterGridAdapter.getOwner(host).activity.startActivity(intent);
				host.notifyDataSetChanged();
			} else {
				// With tempReadEnabled false, a tap toggles the chapter in or out of the download
				// selection instead of opening it.
				if (ComicChapterGridAdapter.getOwner(host).chapterManager.downloadableIds.contains(chapter.chapterId)) {
					// Integer.valueOf makes this remove the element equal to the id, not the
					// element at position chapterId.
					ComicChapterGridAdapter.getOwner(host).chapterManager.downloadableIds.remove(Integer.valueOf(chapter.chapterId));
				} else {
					ComicChapterGridAdapter.getOwner(host).chapterManager.downloadableIds.add(chapter.chapterId);
				}
				// The download button label is rebuilt from the updated selection.
				ComicChapterGridAdapter.getOwner(host).downloadText.setText(ComicChapterGridAdapter.getOwner(host).chapterManager.getDownloadText());
				host.notifyDataSetChanged();
			}
		}
	}
}
