/*
 * Toggles the selection of a book row in the update list. Selected rows are tracked by list
 * position in selectedBooks, and the chosen BookEntity objects in bookList. The row's checkbox
 * mirrors the state through the holder kept as its tag.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookEntity;

final class UpdateItemClickListener implements AdapterView.OnItemClickListener {
	final UpdateNotifyActivity activity;

	UpdateItemClickListener(UpdateNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int pos, long whichID) {
		BookItemHolder holder = (BookItemHolder) view.getTag();
		if (this.activity.selectedBooks.contains(Integer.valueOf(pos))) {
			this.activity.bookList.remove(this.activity.loadedBooks.get(pos - this.activity.listView.getHeaderViewsCount()));
			// Boxing with Integer.valueOf makes remove drop that value rather than the element at
			// index pos.
			this.activity.selectedBooks.remove(Integer.valueOf(pos));
			holder.selectBox.setChecked(false);
			return;
		}
		this.activity.selectedBooks.add(Integer.valueOf(pos));
		this.activity.bookList.add((BookEntity) this.activity.loadedBooks.get(pos));
		holder.selectBox.setChecked(true);
	}
}
