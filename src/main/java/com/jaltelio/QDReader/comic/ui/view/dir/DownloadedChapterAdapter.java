/*
 * Lists the chapters of one comic that have a non-zero download status and draws each as a grid
 * tile. The constructor takes a one-time snapshot of matching chapters from the owner's
 * chapterManager. getView reuses tiles through GridViewHolder and loads the cover from the memory
 * cache, then the downloaded jpg, then the default image. In edit mode the tile shows whether its
 * id is in pendingIds. Otherwise the status value selects a finished, waiting, progress or paused
 * overlay. Clicks go to a listener bound to the tile's current chapter.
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

/**
 * Directory view's data source
 * 
 * @see ComicChapter
 *
 */
final class DownloadedChapterAdapter extends BaseAdapter {
	/**
	 * Filled only in the constructor; status changes made later change the tile look but not which
	 * chapters are listed.
	 */
	ArrayList chapters;
	/**
	 * wrapped ComicDirectoryView for accessing its fields
	 */
	final ComicDirectoryView owner;

	/**
	 * Static accessor through which other classes reach the wrapped owner.
	 */
	static ComicDirectoryView getOwner(DownloadedChapterAdapter adapter) {
		return adapter.owner;
	}

	/**
	 * shows the chapters of the comic that have a download status
	 */
	public DownloadedChapterAdapter(ComicDirectoryView owner) {
		chapters = new ArrayList();
		this.owner = owner;
		// Iterating the manager's list keeps chapter order. Each listed chapter id must have an
		// entry in statusMap.
		for (ComicChapter chapter : (ArrayList<ComicChapter>) owner.chapterManager.chapterList) {
			// skip chapters whose status is 0
			if ((Integer) owner.chapterManager.statusMap.get(chapter.chapterId) != 0) {
				chapters.add(chapter);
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
		// Position, not chapter id, serves as the item id.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ComicChapter chapter = (ComicChapter) getItem(position);
		Bitmap bm;
		GridViewHolder holder;
		if (view == null) {
			view = owner.inflater.inflate(R.layout.comic_manager_gridview_item, null);
			// Tiles here use the owner's itemHeight, which is the cover height plus a fixed text
			// area.
			view.setLayoutParams(new AbsListView.LayoutParams(
					owner.itemWidth, owner.itemHeight));
			holder = new GridViewHolder(this);
			holder.cover = (ImageView) view.findViewById(R.id.cover);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.checked = (TextView) view.findViewById(R.id.checked);
			holder.checkedLayout = (FrameLayout) view
					.findViewById(R.id.checked_layout);
			view.setTag(holder);
		} else {
			holder = (GridViewHolder) view.getTag();
		}
		// The listener is rebound on every call so a recycled view acts on its current chapter.
		view.setOnClickListener(new DownloadedChapterClickListener(this, chapter));

		// Width and height are set again on each call because recycled tiles may carry other
		// parameters.
		holder.cover.setLayoutParams(new RelativeLayout.LayoutParams(
				owner.coverSize, owner.coverHeight));
		holder.checked.setLayoutParams(new FrameLayout.LayoutParams(
				owner.itemWidth / 3, owner.itemWidth / 3, Gravity.CENTER));
		if (chapter != null) {
			// check memory cache, file, if nothing found, display default
			String cacheName = "b" + owner.comicId + "c" + chapter.chapterId;
			// The same "b<comicId>c<chapterId>" key names both the cached bitmap and the jpg in
			// the download directory.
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
		holder.cover.setBackgroundDrawable(new BitmapDrawable(bm));
		holder.name.setText(chapter.chapterName);

		// Edit mode replaces status overlays with selection marks for every tile.
		if (owner.editMode) {
			holder.checked.setVisibility(View.VISIBLE);
			// A chapter is marked selected exactly when its id is in pendingIds.
			if (owner.chapterManager.pendingIds.contains(chapter.chapterId)) {
				holder.checkedLayout.setBackgroundColor(0x96000000);
				holder.checked
						.setBackgroundResource(R.drawable.v5_thumb_editmask_selected);
			} else {
				holder.checkedLayout.setBackgroundColor(0x64000000);// 40%
																// alpha
				holder.checked
						.setBackgroundResource(R.drawable.v5_thumb_editmask_unselected);
			}
		} else {
			// Status values: 1 shows the finished look, 2 waiting ("等待"), 3 progress text from
			// downloadingMap, 4 paused ("暂停"); any other value leaves the rest of the recycled view as
			// it was. The name first takes the look the directory grid gives 2 to 4; 1 sets its own.
			holder.name.setBackgroundColor(owner.getResources().getColor(
					R.color.comic_chapter_downloading));
			holder.name.setTextColor(owner.getResources().getColor(
					R.color.white));
			switch ((Integer) owner.chapterManager.statusMap.get(chapter.chapterId)) {
			case 1:
				holder.checked.setVisibility(View.GONE);
				holder.checkedLayout
						.setBackgroundResource(R.drawable.comic_menu_item_selector);
				holder.name.setBackgroundColor(owner.getResources().getColor(
						R.color.comic_chapter_exit));
				holder.name.setTextColor(owner.getResources().getColor(
						R.color.white));
				break;
			case 2:
				holder.checked.setVisibility(View.VISIBLE);
				holder.checkedLayout.setBackgroundColor(0x64000000);// 40%
				holder.checked.setText("等待");
				break;
			case 3:
				holder.checked.setVisibility(View.VISIBLE);
				holder.checkedLayout.setBackgroundColor(0x64000000);// 40%
				// The progress text is read from stateStrings at draw time, so each refresh shows
				// the latest value.
				holder.checked.setText((CharSequence) owner.chapterManager.stateStrings.get(chapter.chapterId));
				break;
			case 4:
				holder.checked.setVisibility(View.VISIBLE);
				// Paused uses the darker 0x96 overlay, which sets it apart from waiting and
				// in-progress tiles at 0x64.
				holder.checkedLayout.setBackgroundColor(0x96000000);
				holder.checked.setText("暂停");
				break;
			}
		}
		return view;
	}
}
