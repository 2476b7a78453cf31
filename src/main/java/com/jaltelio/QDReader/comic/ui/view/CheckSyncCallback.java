/*
 * Sets the update-notify check box of a BuyChapterView from the outcome of an action: unchecked on
 * cancel, checked on set.
 */
package com.jaltelio.QDReader.comic.ui.view;

import com.jaltelio.QDReader.ui.ActionCallback;

final class CheckSyncCallback implements ActionCallback {
	final BuyChapterView owner;

	CheckSyncCallback(BuyChapterView host) {
		this.owner = host;
	}

	@Override
	public final void onCancel() {
		// The listener is detached while the state changes, so this programmatic change does not
		// fire owner.checkedListener; it is attached again afterwards.
		owner.updateNotifyCheckBox.setOnCheckedChangeListener(null);
		owner.updateNotifyCheckBox.setChecked(false);
		owner.updateNotifyCheckBox.setOnCheckedChangeListener(owner.checkedListener);
	}

	@Override
	public final void onSet() {
		owner.updateNotifyCheckBox.setOnCheckedChangeListener(null);
		owner.updateNotifyCheckBox.setChecked(true);
		owner.updateNotifyCheckBox.setOnCheckedChangeListener(owner.checkedListener);
	}
}
