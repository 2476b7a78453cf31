/*
 * Adapter with exactly one row that inflates the host's footer layout; the item and id are just
 * the position.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltelio.QDReader_C90.R;

final class FooterAdapter extends BaseAdapter {
	final ShowComicDetailView host;

	FooterAdapter(ShowComicDetailView showcomicdetailview) {
		host = showcomicdetailview;
	}

	public final int getCount() {
		return 1;
	}

	public final Object getItem(int i) {
		return Integer.valueOf(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		// The passed view is never reused, so a new footer is inflated on each call.
		return host.inflater.inflate(R.layout.dailyreading_listview_footer, null);
	}
}
