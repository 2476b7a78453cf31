/*
 * Adapts the shelf view's shelfItems list of VolumeRecord rows into shelf category list rows,
 * rebuilding each row's margins, background, icon and count visibility from the record's id and
 * version. Rows are recycled through a holder stored in the view tag.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.BaseActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader_C90.R;

final class BookShelfCategoryAdapter extends BaseAdapter {
	final BooksShelfView outer;

	BookShelfCategoryAdapter(BooksShelfView view) {
		outer = view;
	}

	@Override
	public final int getCount() {
		// A null shelfItems list yields an empty list rather than an error.
		int count = 0;
		if (outer.shelfItems != null) {
			count = outer.shelfItems.size();
		}

		return count;
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * Returns null when shelfItems is null.
	 */
	private VolumeRecord getItemAt(int idx) {
		VolumeRecord item = null;
		if (outer.shelfItems != null) {
			item = (VolumeRecord) outer.shelfItems.get(idx);
		}
		return item;
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so item ids carry no meaning here.
		return 0L;
	}

	@Override
	public final View getView(int idx, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflate and look up child views only for a new row; recycled rows get their holder back
		// from the tag.
		if (view == null) {
			view = outer.inflater.inflate(R.layout.book_shelf_category_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.statusText = (TextView) view
					.findViewById(R.id.shelf_category_name);
			viewHolder.authorText = (TextView) view
					.findViewById(R.id.shelf_category_count);
			viewHolder.titleText = (TextView) view
					.findViewById(R.id.shelf_title);
			viewHolder.container = (RelativeLayout) view
					.findViewById(R.id.shelf_item);
			viewHolder.separator = view.findViewById(R.id.shelf_line);
			viewHolder.coverImage = (ImageView) view
					.findViewById(R.id.shelf_img);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		VolumeRecord volumeRecord = this.getItemAt(idx);
		viewHolder.statusText.setText(volumeRecord.name);
		// The chapter count is shown as plain decimal text, for example 12 becomes "12".
		viewHolder.authorText.setText(new StringBuilder(String
				.valueOf(volumeRecord.chapterCount)).toString());
		// The icon is hidden first and shown again only for the special rows, because a recycled
		// view may still carry a visible icon from an earlier row.
		viewHolder.coverImage.setVisibility(View.GONE);
		RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) viewHolder.container
				.getLayoutParams();
		RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) viewHolder.separator
				.getLayoutParams();
		// -100 is the reading history entry, -1 the whole shelf
		if (volumeRecord.id == -100 || volumeRecord.id == -1) {
			// Special rows get the shelf margin and background, and no separator indent.
			containerParams.leftMargin = (int) outer.activity.getResources()
					.getDimension(R.dimen.left_sheft_myshelf_margin);
			view.setBackgroundResource(R.drawable.left_sheft_myshelf_selector);
			separatorParams.leftMargin = 0;
			viewHolder.coverImage.setVisibility(View.VISIBLE);
			if (volumeRecord.id == -100) {
				viewHolder.coverImage
						.setImageResource(R.drawable.v5_icon_readhistory);
			} else {
				viewHolder.coverImage
						.setImageResource(R.drawable.v5_icon_booksview_bookcase);
			}
		} else {
			// Ordinary rows get the other margin and background, and an indented separator.
			containerParams.leftMargin = (int) outer.activity.getResources()
					.getDimension(R.dimen.left_sheft_other_margin);
			view.setBackgroundResource(R.drawable.left_sheft_other_selector);
			separatorParams.leftMargin = (int) outer.activity.getResources()
					.getDimension(R.dimen.left_sheft_line_margin);
		}

		viewHolder.container.setLayoutParams(containerParams);
		// The count appears only on the -100 row, and only while the shelf view's dirty flag is
		// true.
		if (volumeRecord.id == -100 && outer.dirty == true) {
			viewHolder.authorText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.authorText.setVisibility(View.GONE);
		}
		viewHolder.titleText.setVisibility(View.GONE);
		// When no user is logged in, the row with id 0 and version 1 is restyled like a special
		// row with the local books icon. This overrides the ordinary styling set above.
		if (!BaseActivity.isLoggedIn() && volumeRecord.version == 1
				&& volumeRecord.id == 0) {
			containerParams = (RelativeLayout.LayoutParams) viewHolder.container
					.getLayoutParams();
			containerParams.leftMargin = (int) outer.activity.getResources()
					.getDimension(R.dimen.left_sheft_myshelf_margin);
			view.setBackgroundResource(R.drawable.left_sheft_myshelf_selector);
			viewHolder.coverImage.setVisibility(View.VISIBLE);
			viewHolder.coverImage
					.setImageResource(R.drawable.v5_icon_localbooks);
			separatorParams.leftMargin = 0;
		}
		// Separator params are applied after every branch, so a zero margin set by either special
		// case is kept.
		viewHolder.separator.setLayoutParams(separatorParams);
		return view;
	}
}
