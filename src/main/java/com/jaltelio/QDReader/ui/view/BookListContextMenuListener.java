/*
 * Context-menu callback attached to the book list's list view; it keeps a reference to that view
 * but adds no menu items.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.ContextMenu;
import android.view.View;

final class BookListContextMenuListener implements View.OnCreateContextMenuListener {
	
	final BookListView outer;

	BookListContextMenuListener(BookListView bkLView) {
		outer = bkLView;
	}
	
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
	}
}
