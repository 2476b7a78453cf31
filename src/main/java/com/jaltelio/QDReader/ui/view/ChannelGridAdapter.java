/*
 * Supplies the channel grid's cells: 10 when the app's siteTypeId is 0 and 8 otherwise, each
 * labelled with the "Key" of the matching entry in the owner's recommendList JSON array.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

final class ChannelGridAdapter extends BaseAdapter {
	final BookStoreRecommendView2 owner;

	private ChannelGridAdapter(BookStoreRecommendView2 owner) {
		super();
		this.owner = owner;
	}
	
    /**
     * Package-visible route to the private constructor; the byte argument is ignored.
     */
    ChannelGridAdapter(BookStoreRecommendView2 owner, byte unused) {
        this(owner);
    }

	@Override
	public final int getCount() {
		return this.owner.activity.app.siteTypeId == 0 ? 10 : 8;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return ((long)position);
	}

	@Override
	public final View getView(int position, View convertview, ViewGroup parent) {
		TitleHolder holder;
		if(convertview == null) {
			convertview = this.owner.inflater.inflate(R.layout.bookstore_recomend_grid_item, null);

			holder = new TitleHolder();
			holder.label = ((TextView)convertview.findViewById(R.id.sortNameText));

			convertview.setTag(holder);
		}
		else {
			holder = (TitleHolder)convertview.getTag();
		}

		// Until recommendList is set, cells keep whatever label they already had; an index past
		// the array's end throws, and the exception is only printed.
		if(this.owner.recommendList != null) {
			try {
				holder.label.setText(this.owner.recommendList.optJSONObject(position).optString("Key"));
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}

		return convertview;
	}
}
