/*
 * Binds UpdateNotifyActivity's loadedBooks to batch book rows. Each row shows the book name and a
 * line built from the author, the latest chapter name and its update time. It also shows a cover
 * taken from the image cache or fetched by the activity's data loader, and a checkbox that is
 * ticked when the row's position is in selectedBooks. Holders are stored as row tags, so view
 * lookups happen once per inflated row.
 */
package com.jaltelio.QDReader.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class UpdateNotifyAdapter extends BaseAdapter {
	final UpdateNotifyActivity activity;
	final LayoutInflater inflater;
	/**
	 * Built once and reused for every row; SimpleDateFormat keeps mutable state, so calls must not
	 * overlap across threads.
	 */
	SimpleDateFormat dateFormat;

	public UpdateNotifyAdapter(UpdateNotifyActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public final int getCount() {
		return this.activity.loadedBooks.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position, not the BookEntity; callers that need the book read loadedBooks
		// directly.
		return position;
	}

	@Override
	public final long getItemId(int id) {
		return id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup viewGroup) {
		BookEntity book = this.activity.loadedBooks.get(position);
		View currentView;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.batchbookitem, null);
			BookItemHolder holder = new BookItemHolder((byte) 0);
			holder.nameText = ((TextView) convertView.findViewById(R.id.bookName));
			holder.listIcon = ((ImageView) convertView.findViewById(R.id.bookListIcon));
			holder.bookIcon = ((ImageView) convertView.findViewById(R.id.icon_book));
			holder.selectBox = ((CheckBox) convertView.findViewById(R.id.cbxBatchSelect));
			holder.authorText = ((TextView) convertView.findViewById(R.id.bookAuthor));
			convertView.setTag(holder);
			currentView = convertView;
		} else {
			currentView = convertView;
		}
		// Both branches reach here with a tagged view: new rows were tagged above, and recycled
		// rows were tagged when they were first inflated.
		BookItemHolder holder = (BookItemHolder) currentView.getTag();
		holder.nameText.setText(book.bookName);
		holder.bookIcon.setVisibility(View.GONE);
		holder.authorText.setVisibility(View.VISIBLE);
		// Date reads localLastChapterTime as epoch milliseconds, e.g. 0 formats as 1970-01-01
		// 00:00:00 shifted to the device time zone.
		Date date = new Date(book.localLastChapterTime);
		holder.authorText.setText(UpdateNotifyActivity.getStringById(this.activity, R.string.zuozheming_maohao) + book.author + UpdateNotifyActivity.getStringById(this.activity, R.string.xiegang_zuixin_zhangjie) + book.localLastChapterName + UpdateNotifyActivity.getStringById(this.activity, R.string.xiegang_gengxin_shijian) + dateFormat.format(date));
		// Joins the data helper's cover directory with positionThree and .jpg, e.g. a book with
		// positionThree 1024 gives a path ending in 1024.jpg.
		String cover = this.activity.app.getDataHelper().getCoverDir() + book.positionThree + ".jpg";
		if (cover != null && cover.length() > 0) {
			// The cache lookup uses book.cover, while a miss asks the data loader to fetch by
			// positionThree straight into listIcon.
			Bitmap cachedCover = ImageLoader.getCachedBitmap(book.cover);
			if (cachedCover == null) {
				UpdateNotifyActivity.getDataLoader(this.activity).loadCover(book.positionThree, holder.listIcon);
			} else {
				holder.listIcon.setImageBitmap(cachedCover);
			}
		} else {
			holder.listIcon.setImageResource(R.drawable.defaultcover);
		}
		// selectedBooks holds row positions, so the checked state follows the position, e.g. row 3
		// is ticked when 3 is in the list; contains compares the autoboxed Integer by equality.
		holder.selectBox.setChecked(this.activity.selectedBooks.contains(position));
		return currentView;
	}
}
