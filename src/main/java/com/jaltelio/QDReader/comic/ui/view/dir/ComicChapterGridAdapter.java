/*
 * Builds the chapter grid of a comic's directory and draws each tile from state shared through the
 * owner's chapterManager. The constructor copies the owner's chapter list once, either whole or
 * filtered to one volume. getView reuses tiles through a GridViewHolder, loads the cover from the
 * memory cache, then from a downloaded jpg, then from the default image. It then picks the tile
 * look by checking, in order, finished status, an in-progress entry, the VIP lock and download
 * selection.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

final class ComicChapterGridAdapter extends BaseAdapter{
	/**
	 * Raw list filled only in the constructor, so later changes to the manager's list show only in
	 * a new adapter.
	 */
	ArrayList chapters;
	/**
	 * wrapped DirectoryView for accessing its fields
	 */
	final DirectoryView owner;

	/**
	 * Static accessor that lets other classes reach the wrapped owner.
	 */
	static DirectoryView getOwner(ComicChapterGridAdapter adapter) {
		return adapter.owner;
	}

	public ComicChapterGridAdapter(DirectoryView owner, String volumeCode) {
		chapters = new ArrayList();
		this.owner = owner;
		// volumeCode must not be null. An empty code copies every chapter in list order; any other
		// code keeps only chapters whose volumeCode equals it.
		if (volumeCode.equals("")) {
			chapters.addAll(owner.chapterManager.chapterList);
		} else {
			// keep only the chapters of the given volume
			for (ComicChapter chapter : (ArrayList<ComicChapter>) owner.chapterManager.chapterList) {
				if (volumeCode.equals(chapter.volumeCode)) {
					chapters.add(chapter);
				}
			}
		}
	}

	@Override
	public final int getCount() {
		return chapters.size();
	}

	@Override
	public final Object getItem(int position) {
		return chapters.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is the position, not the chapter id, so it does not follow a chapter when the
		// list changes.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ComicChapter chapter = (ComicChapter) getItem(position);
		Bitmap bm;
		GridViewHolder holder;
		// A new tile is inflated and its child views are cached in the holder tag, so recycled
		// tiles skip the lookups.
		if (view == null) {
			view = owner.inflater.inflate(R.layout.comic_manager_gridview_item, null);
			view.setLayoutParams(new AbsListView.LayoutParams(
					owner.itemWidth, owner.menuHeight));
			holder = new GridViewHolder(this);
			holder.cover = (ImageView) view.findViewById(R.id.cover);
			holder.vipLock = (ImageView) view.findViewById(R.id.vip_lock);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.checked = (TextView) view.findViewById(R.id.checked);
			holder.checkedLayout = (FrameLayout) view
					.findViewById(R.id.checked_layout);
			view.setTag(holder);
		} else {
			holder = (GridViewHolder) view.getTag();
		}
		// The listener is rebound on every call so a recycled view acts on its current chapter.
		view.setOnClickListener(new ChapterClickListener(this, chapter));

		// Sizes are applied again on every call, so recycled tiles always match the owner's
		// current dimensions.
		holder.cover.setLayoutParams(new RelativeLayout.LayoutParams(
				owner.coverWidth, owner.coverHeight));
		holder.checked.setLayoutParams(new FrameLayout.LayoutParams(
				owner.itemWidth / 3, owner.itemWidth / 3, Gravity.CENTER));
		if (chapter != null) {
			// check memory cache, file, if nothing found, display default
			String cacheName = "b" + owner.comicId + "c" + chapter.chapterId;
			// The cache key joins comic and chapter ids; comic 12 and chapter 345 give "b12c345".
			// The file path appends "b12c345.jpg" directly to the download directory string.
			bm = owner.chapterManager.bitmapCache.getBitmap(cacheName);
			if (bm == null) {
				bm = BitmapFactory.decodeFile(owner.activity.app.getDataHelper().getDownloadDir()
						+ cacheName + ".jpg");
				if (bm == null) {
					bm = BitmapFactory.decodeResource(owner.getResources(),
							R.drawable.defaultcover);
				}
			}
		} else
			bm = null;
		// bm stays null only when the chapter is null.
		holder.cover.setBackgroundDrawable(new BitmapDrawable(bm));
		holder.name.setText(chapter.chapterName);
		// The first matching branch wins. A VIP chapter that is not bought but has status 1 still
		// gets the finished look, not the lock.
		if ((Integer) owner.chapterManager.statusMap.get(chapter.chapterId) == 1) {
			holder.vipLock.setVisibility(View.GONE);
			holder.checked.setVisibility(View.GONE);
			holder.checkedLayout
					.setBackgroundResource(R.drawable.comic_menu_item_selector);
			holder.name.setBackgroundColor(owner.getResources().getColor(
					R.color.comic_chapter_exit));
			holder.name.setTextColor(owner.getResources().getColor(
					R.color.white));
		} else if (owner.chapterManager.stateStrings.containsKey(chapter.chapterId)) {
			holder.vipLock.setVisibility(View.GONE);
			holder.checked.setVisibility(View.GONE);
			holder.checkedLayout
					.setBackgroundResource(R.drawable.comic_menu_item_selector);
			holder.name.setBackgroundColor(owner.getResources().getColor(
					R.color.comic_chapter_downloading));
			holder.name.setTextColor(owner.getResources().getColor(
					R.color.white));
		} else if ((!owner.activity.isLoggedIn() && chapter.vip==1)
				|| (owner.activity.isLoggedIn() && chapter.vip==1 && chapter.buy==0)) {
			// The lock shows for any VIP chapter when logged out, and for an unbought VIP chapter
			// when logged in. A bought VIP chapter falls through to the selectable look.
			holder.vipLock.setVisibility(View.VISIBLE);
			holder.checked.setVisibility(View.GONE);
			holder.checkedLayout
					.setBackgroundResource(R.drawable.comic_menu_item_selector);
		} else {
			holder.vipLock.setVisibility(View.GONE);
			// While tempReadEnabled is set, selection marks are hidden for all unlocked chapters.
			if (owner.tempReadEnabled) {
				holder.checked.setVisibility(View.GONE);
				holder.checkedLayout
						.setBackgroundResource(R.drawable.comic_menu_item_selector);
			} else {
				holder.checked.setVisibility(View.VISIBLE);
				if (owner.chapterManager.downloadableIds.contains(chapter.chapterId)) {
					// Alpha 0x96 (150 of 255) darkens a selected tile more than the 0x64 (100)
					// used for unselected ones.
					holder.checkedLayout.setBackgroundColor(0x96000000);
					holder.checked
							.setBackgroundResource(R.drawable.v5_thumb_editmask_selected);
				} else {
					holder.checkedLayout.setBackgroundColor(0x64000000);// 40%
																	// alpha
					holder.checked
							.setBackgroundResource(R.drawable.v5_thumb_editmask_unselected);
				}
			}
		}
		return view;
	}
}
