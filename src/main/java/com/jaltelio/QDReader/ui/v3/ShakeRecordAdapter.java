/*
 * Binds the shake screen's book records to list rows. The count and the records come from
 * ShakeActivity's shakeItems list, which is read on every call. Rows are inflated with the
 * activity's inflater and filled through a ShakeViewHolder cached in the view tag. The cover is
 * handed to the activity's image loader along with the row's cover ImageView, and a record that
 * cannot be read gives a null row.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader_C90.R;

/**
 * 类 {@code ShakeRecordAdapter}是一个{@link ShakeActivity}本地摇一摇数据对应的{@link BaseAdapter}适配器。该类通过{@link #getView}
 * 方法对本地取到的数据进行处理，然后叠加至UI
 * @see {@link BaseAdapter}
 */
final class ShakeRecordAdapter extends BaseAdapter {

	/**
	 * 构建一个类{@code ShakeRecordAdapter}对象
	 */
	private ShakeRecordAdapter(final ShakeActivity activity) {
		super();
		shakeActivity = activity;
	}

	/**
	 * The byte parameter is ignored and only selects this package-visible entry point, which
	 * delegates to the private constructor.
	 */
	ShakeRecordAdapter(final ShakeActivity activity, final byte unused) {
		this(activity);
	}

	@Override
	public final int getCount() {
		// A null book list counts as empty, so the list shows no rows instead of throwing.
		return shakeActivity.shakeItems != null ? shakeActivity.shakeItems.size() : 0;
	}

	@Override
	public final Object getItem(final int position) {
		// Returns the position itself, not the record; callers that need the book must read it
		// from the activity's list by this index.
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		// Ids are positions, the same value getItem returns.
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = null;
		BookRecord record = null;
		try {
			// Any lookup failure, such as an index past the end after the list shrank, is logged
			// and leaves the record null.
			record = (BookRecord) shakeActivity.shakeItems.get(position);
		} catch (Exception e) {
			// The failure is only printed; the list goes on and this row comes back null.
			e.printStackTrace();
		}

		if (record == null) {
			// With no record there is no row view; the convertView is not reused in this case.
			return null;
		} else {
			// A reused row already carries its holder in the tag, so only its contents are rebound
			// below.
			view = convertView;
		}

		if (view == null) {
			// A holder is built only for a newly inflated row, and its views are cached in the tag
			// so recycled rows skip findViewById.
			view = shakeActivity.inflater.inflate(R.layout.shake_list_item, null);
			final ShakeViewHolder holder = new ShakeViewHolder(shakeActivity, (byte) 0);
			holder.coverView = (ImageView) view.findViewById(R.id.bookstore_booklist_item_cover);
			holder.chapterView = (TextView) view.findViewById(R.id.bookstore_booklist_item_chapter);
			holder.nameView = (TextView) view.findViewById(R.id.bookstore_booklist_item_name);
			holder.authorView = (TextView) view.findViewById(R.id.bookstore_booklist_item_author);
			holder.categoryView = (TextView) view.findViewById(R.id.bookstore_booklist_item_category);
			view.setTag(holder);
		}

		// The tag must hold a ShakeViewHolder; any convertView passed in is assumed to come from
		// this adapter.
		final ShakeViewHolder holder = (ShakeViewHolder) view.getTag();

		holder.chapterView.setText(record.authorName);
		holder.categoryView.setText(record.bookName);
		// The two spaces and the suffix are appended to the field's value; a null value becomes
		// the text "null" followed by the suffix.
		holder.authorView.setText(record.coverUrl + "  著");
		holder.nameView.setText(record.description);
		// The long is cast to int, which keeps only its low 32 bits, before it is passed to
		// loadCover.
		final int cover = (int) record.updateTime;
		ShakeActivity.getImageLoader(shakeActivity).loadCover(cover, holder.coverView);

		return view;
	}

	/**
	 * 所属的{@link ShakeActivity}对象实例，提供数据与布局填充器
	 */
	final ShakeActivity shakeActivity;
}
