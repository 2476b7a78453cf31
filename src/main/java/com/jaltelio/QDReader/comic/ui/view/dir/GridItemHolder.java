/*
 * Holds a GridAdapter item's chapter grid and title views, plus that adapter.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.widget.TextView;

final class GridItemHolder {

	ComicChaptersGridView gridView;
	TextView titleView;
	
	final GridAdapter owner;

	
	GridItemHolder(GridAdapter owner) {
		super();
		this.owner = owner;
	}


	
}
