/*
 * Dispatches clicks by view id. Select-all toggles every loaded book into or out of the selection,
 * cancel opens the activity's confirm dialog, back finishes the activity, and help shows an info
 * dialog unless the activity is finishing.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

final class UpdateNotifyClickListener implements View.OnClickListener {
	final UpdateNotifyActivity activity;

	UpdateNotifyClickListener(UpdateNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.updatenotify_selectall) {
			if (activity.selectedBooks == null) {
				activity.selectedBooks = new ArrayList<Integer>();
			}
			// Both lists are cleared first, so the toggle always ends at all or none: with 5
			// loaded books and allSelected false, positions 0 to 4 and all five books are added
			// and the button shows the quxiao string.
			activity.selectedBooks.clear();
			activity.bookList.clear();
			if (activity.loadedBooks != null) {
				if (!activity.allSelected) {
					for (int i = 0; i < activity.loadedBooks.size(); i++) {
						activity.selectedBooks.add(i);
						activity.bookList.add(activity.loadedBooks.get(i));
					}
					activity.selectAllButton.setText(activity.getResources().getString(R.string.quxiao));
				} else {
					activity.selectAllButton.setText(activity.getResources().getString(R.string.quanxuan));
				}
				// The flag flips only when loadedBooks exists; with null books the lists are
				// emptied, but the flag and the button text stay as they were.
				activity.allSelected = !activity.allSelected;
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
			}
		} else if (v.getId() == R.id.updatenotify_cancel) {
			activity.showCancelDialog();
		} else if (v.getId() == R.id.btnBack) {
			activity.finish();
		} else if (v.getId() == R.id.btnHelp) {
			// Skipped while finishing, because showing a dialog on a finishing activity can fail
			// with a window token error.
			if (!activity.isFinishing()) {
				new CustomAlertDialog(activity).setTitle(UpdateNotifyActivity.getStringById(activity, R.string.ruhe_shezhi_gengxin_tixing)).setDesc(UpdateNotifyActivity.getStringById(activity, R.string.dakai_shuji_dianji_pingmu)).setPositiveButton(activity.getResources().getString(R.string.queding), null).show();
			}
		}
	}
}
