/*
 * Pull-to-refresh callbacks for the shelf list. onRefresh shows the start text, and
 * onRefreshFinished stores a value from the pager. onLoadMore reloads the books, shows a toast
 * chosen by that stored value and logs a SyncBookCase event carrying the volume id.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.Toast;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;
import com.jaltelio.QDReader_C90.R;

final class ShelfListRefreshListener implements RefreshEvents {
	final BookListView outer;
	/**
	 * Holds the shelf sync's result taken when the last refresh finished; -3 selects the no-network
	 * message.
	 */
	int lastStatus = 0;
	
	ShelfListRefreshListener(BookListView bkLView) {
		outer = bkLView;
	}
	
	public final void onLoadMore() {
		// Reloads the books, then picks the toast by the status of the previous refresh.
		outer.pagerView.refreshBooks();
		// -3: syncing failed because there is no network connection
		if(lastStatus == -3) {
			outer.activity.toaster.showToast(outer.activity, outer.activity.getString(R.string.wangluowulianjie_tongbushujia_shibai), Toast.LENGTH_SHORT);
		} else {
			outer.activity.toaster.showToast(outer.activity, BookListView.getFinishUpdateText(outer), Toast.LENGTH_SHORT);
		}
		// Only the fourth and fifth fields carry data; the rest are sent empty.
		outer.activity.logCmfuEvent(
				"", 
				"", 
				"", 
				"SyncBookCase", 
				String.valueOf(outer.volume.id), 
				outer.activity.app.imei);
	}

	public final void onRefreshFinished() {
		// Kept for the next onLoadMore; until a refresh finishes it stays 0, which selects the
		// finish text.
		lastStatus = outer.pagerView.getCurrentPosition();
	}
	
	public final void onRefresh() {
		outer.activity.toaster.showToast(outer.activity, BookListView.getStartUpdateText(outer), Toast.LENGTH_SHORT);
	}
}
