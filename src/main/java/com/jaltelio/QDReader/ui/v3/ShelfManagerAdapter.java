/*
 * Lists the shelf manager's categories, one row per VolumeRecord in categoryList. getView reuses
 * or inflates a row and shows either a plain title or an editable name with a delete icon,
 * depending on the manager's edit mode. It tags the edit field and the icon with the row's record
 * and attaches new focus and click listeners built on this adapter.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader_C90.R;

final class ShelfManagerAdapter extends BaseAdapter {
	final BookShelfManager manager;

	ShelfManagerAdapter(final BookShelfManager manager) {
		this.manager = manager;
	}

	// Lets the listeners created in getView reach the owning manager.
	static BookShelfManager managerOf(final ShelfManagerAdapter adapter) {
		return adapter.manager;
	}

	@Override
	public final int getCount() {
		// The count follows categoryList directly, so the adapter must be notified after that list
		// changes.
		return manager.categoryList.size();
	}

	@Override
	public final Object getItem(final int position) {
		return getShelfItem(position);
	}

	private VolumeRecord getShelfItem(final int n) {
		// The cast is unchecked, so categoryList must hold only VolumeRecord items.
		return (VolumeRecord) manager.categoryList.get(n);
	}

	@Override
	public final long getItemId(final int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, final View v, final ViewGroup parent) {
		final BookShelfViewHolder holder;
		View view;
		if (v == null) {
			holder = new BookShelfViewHolder(manager);
			view = BookShelfManager.getInflater(manager).inflate(R.layout.bookshelf_manager_item, null);

			holder.titleView = (TextView)view.findViewById(R.id.shelf_category_name);
			holder.inputView = (EditText)view.findViewById(R.id.shelf_category_name_edit);
			holder.coverView = (ImageView)view.findViewById(R.id.shelf_category_delete);

			view.setTag(holder);
		} else {
			view = v;
			holder = (BookShelfViewHolder)view.getTag();
		}

		// Visibility is set on every bind because a recycled row keeps the mode it was last shown
		// in.
		if (BookShelfManager.isEditing(manager)) {
			holder.titleView.setVisibility(View.GONE);
			holder.inputView.setVisibility(View.VISIBLE);
			holder.coverView.setVisibility(View.VISIBLE);
		} else {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.inputView.setVisibility(View.GONE);
			holder.coverView.setVisibility(View.GONE);
		}
		VolumeRecord item = getShelfItem(position);
		holder.titleView.setText(item.name);
		holder.inputView.setText(item.name);
		// Tags are reset on every bind so a recycled row points at its current record, not the one
		// it showed before.
		holder.inputView.setTag(item);
		// New listeners are created on each bind and replace the ones left from the row's last
		// use.
		holder.inputView.setOnFocusChangeListener(new BookShelfFocusListener(this));
		holder.coverView.setTag(item);
		holder.coverView.setOnClickListener(new TagClickListener(this));
		return view;
	}
}
