/*
 * Feeds the directory list from the owner's chapterManager.volumes. Each row inflates
 * comic_manager_listview_item once and keeps its title and chapter grid in a ChapterViewHolder
 * stored in the view's tag. On every bind the row's grid gets a new ComicChapterGridAdapter for
 * that volume's code.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader_C90.R;

/**
 * The comic's directory: one row a volume, its title over a grid of the volume's chapters.
 */
public final class DirectoryAdapter extends BaseAdapter {
	final DirectoryView owner;

	DirectoryAdapter(DirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		// A null volume list counts as empty, so the list shows no rows until the volumes are set.
		return owner.chapterManager.volumes == null ? 0 : owner.chapterManager.volumes.size();
	}

	@Override
	public final Object getItem(int position) {
		// Reached only for positions under getCount, so volumes is non-null here.
		return owner.chapterManager.volumes.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ChapterViewHolder holder;
		if (view == null) {
			view = owner.inflater.inflate(R.layout.comic_manager_listview_item, null);
			holder = new ChapterViewHolder(this);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.gridView = (ComicChaptersGridView) view.findViewById(R.id.gridview);
			// The holder is stored in the recycled view's tag so later binds skip findViewById.
			view.setTag(holder);
		} else {
			holder = (ChapterViewHolder) view.getTag();
		}
		VolumeInfo volume = (VolumeInfo) getItem(position);
		holder.titleView.setText(volume.volumeName);
		// A new grid adapter on each bind means a recycled row never keeps the previous volume's
		// chapters.
		holder.gridView.setAdapter(new ComicChapterGridAdapter(owner, volume.volumeCode));
		return view;
	}
}
