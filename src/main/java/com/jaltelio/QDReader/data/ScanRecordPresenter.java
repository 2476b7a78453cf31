/*
 * Only stores the activity passed in; it has no methods or other state.
 */
package com.jaltelio.QDReader.data;

import com.jaltelio.QDReader.ui.BaseActivity;

/** The scan-record list's presenter: it belongs to the screen that shows the list. */
public final class ScanRecordPresenter {
	private final BaseActivity activity;

	public ScanRecordPresenter(BaseActivity activity) {
		this.activity = activity;
	}
}
