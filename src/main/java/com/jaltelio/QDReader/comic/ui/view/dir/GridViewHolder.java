/*
 * Holds one chapter cell's views so they can be rebound without findViewById. owner is the adapter
 * that built the cell.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one chapter cell (comic_manager_gridview_item), kept in the cell's tag.
 */
final class GridViewHolder {
	final BaseAdapter owner;
	ImageView cover;
	ImageView vipLock;
	TextView name;
	TextView checked;
	FrameLayout checkedLayout;

	GridViewHolder(BaseAdapter owner) {
		this.owner = owner;
	}
}
