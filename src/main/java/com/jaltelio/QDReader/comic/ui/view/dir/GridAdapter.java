/*
 * Presents the whole downloaded set as a single list row. getCount is 1 once
 * chapterManager.chapterList exists, and that row's grid gets a DownloadedChapterAdapter built on
 * the same owner, titled with the book's name.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

/**
 * The downloaded comics page: one row holding the grid of the chapters that are downloaded or
 * downloading.
 */
public final class GridAdapter extends BaseAdapter {
	final ComicDirectoryView owner;

	GridAdapter(ComicDirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		// Before the chapters load the list is empty. Afterwards there is exactly one row, even
		// when chapterList itself holds no chapters.
		return owner.chapterManager.chapterList == null ? 0 : 1;
	}

	@Override
	public final Object getItem(int position) {
		// Every position returns the same chapter list, since there is only one row.
		return owner.chapterManager.chapterList;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		GridItemHolder holder;
		if (view == null) {
			view = owner.inflater.inflate(R.layout.comic_manager_listview_item, null);
			holder = new GridItemHolder(this);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.gridView = (ComicChaptersGridView) view.findViewById(R.id.gridview);
			view.setTag(holder);
		} else {
			holder = (GridItemHolder) view.getTag();
		}
		// A new chapter adapter on each bind makes the grid reread the owner's current chapter
		// state.
		DownloadedChapterAdapter chapters = new DownloadedChapterAdapter(owner);
		// With no bookEntity the title is set to blank, so a recycled row does not keep its old
		// title.
		holder.titleView.setText(owner.chapterManager.bookEntity == null ? "" : owner.chapterManager.bookEntity.bookName);
		holder.gridView.setAdapter(chapters);
		return view;
	}
}
