/*
 * Holds a DirectoryAdapter row's chapter grid and title views, plus that adapter.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.widget.TextView;

final class ChapterViewHolder {

	ComicChaptersGridView gridView;
	TextView titleView;
	
	final DirectoryAdapter owner;


	ChapterViewHolder(DirectoryAdapter owner) {
		super();
		this.owner = owner;
	}
	
	
}
