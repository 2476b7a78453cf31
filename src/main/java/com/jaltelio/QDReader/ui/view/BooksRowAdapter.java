/*
 * Lays the host's displayList out as rows of book cells for a list view, with the column count
 * taken from the screen width. Each row is an OverlayLinearLayout whose RowHolder tag holds its
 * cells. Each bound cell is remembered by book id, so refreshProgress can update one cell's
 * download ring without rebinding the row.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.service.download.DownloadManager2;
import com.jaltelio.QDReader.ui.widget.OverlayLinearLayout;

import java.util.HashMap;

final class BooksRowAdapter extends BaseAdapter {

	final BooksThumbView host;
	/**
	 * Maps a book id to the last cell bound for it; later binds of the same id replace the entry.
	 */
	private HashMap thumbsById = new HashMap();
	int cellWidth;
	int columnCount;

	public BooksRowAdapter(BooksThumbView thumbView) {
		host = thumbView;
		computeLayout();
	}

	/**
	 * Columns are screen width over 110dp rounded to pixels: 720px wide at density 2 gives 720 /
	 * 220 = 3 columns, each 240px wide.
	 */
	public final void computeLayout() {
		int screenWidth = host.activity.getWindowManager()
				.getDefaultDisplay().getWidth();
		columnCount = screenWidth
				/ (int) ((host.activity.getResources().getDisplayMetrics().density * 110) + 0.5f);
		cellWidth = screenWidth / columnCount;
	}

	@Override
	public int getCount() {
		// Rows are the ceiling of books over columns: 7 books in 3 columns give 3 rows; a null
		// list gives 0.
		return host.displayList != null ? host.displayList.size()
				% columnCount == 0 ? host.displayList.size() / columnCount
				: host.displayList.size() / columnCount + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows are not selectable list items; taps go to the cells inside them.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder;
		View view = convertView;
		if (convertView == null) {
			view = new OverlayLinearLayout(host.activity, host);
			holder = new RowHolder();
			holder.thumbs = new BookThumbView[columnCount];
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth,
					LinearLayout.LayoutParams.FILL_PARENT);
			for (int i = 0; i < holder.thumbs.length; i++) {
				// Cells are created only for slots that have a book, so the last row may have
				// fewer children than columns and null slots.
				if (columnCount * position + i < host.displayList.size()) {
					holder.thumbs[i] = new BookThumbView(host.activity,
							host.bookCase, host);
					((LinearLayout) view).addView(holder.thumbs[i], params);
				}
			}
			view.setTag(holder);

		} else {
			holder = (RowHolder) convertView.getTag();
		}

		OverlayLinearLayout _view = (OverlayLinearLayout) view;
		// Books in this row: with 7 books and 3 columns, row 2 has 6 + 2 = 8 ≥ 7, so it holds 7 −
		// 6 = 1 cell.
		int thumbViewcount = columnCount * position + columnCount - 1 >= host.displayList
				.size() ? host.displayList.size()
				- columnCount * position
				: columnCount;
		// A recycled row built for a different number of books is rebuilt, so full and partial
		// rows can reuse each other's views.
		if (thumbViewcount != _view.getChildCount()) {
			_view.removeAllViews();
			holder = new RowHolder();
			holder.thumbs = new BookThumbView[columnCount];
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth,
					LinearLayout.LayoutParams.FILL_PARENT);
			for (int i = 0; i < holder.thumbs.length; i++) {
				if (columnCount * position + i < host.displayList.size()) {
					holder.thumbs[i] = new BookThumbView(host.activity,
							host.bookCase, host);
					((LinearLayout) view).addView(holder.thumbs[i], params);
				}
			}
			_view.setTag(holder);
			view = _view;
		}

		// Null slots from a partial row are skipped.
		for (int i = 0; i < holder.thumbs.length; i++) {
			if (holder.thumbs[i] == null)
				continue;
			if (columnCount * position + i < host.displayList.size()) {
				BookEntity book = (BookEntity) host.displayList.get(columnCount * position
						+ i);
				holder.thumbs[i].bind(book);
				int bookId = book.positionThree;
				holder.thumbs[i].bindProgress(DownloadManager2.getInstance()
						.findTask(bookId));

				thumbsById.put(bookId, holder.thumbs[i]);
			}
		}
		return view;
	}

	/**
	 * Only ids bound since the adapter was created are updated; others are ignored.
	 */
	public void refreshProgress(int bookId) {
		if (thumbsById.containsKey(bookId)) {
			((BookThumbView) thumbsById.get(bookId))
					.bindProgress(DownloadManager2.getInstance().findTask(
							bookId));
		}
	}

}
