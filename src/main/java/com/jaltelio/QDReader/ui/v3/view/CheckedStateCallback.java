/*
 * Callback that turns the update-notify checkbox off on cancel and on when set. The listener is
 * removed around setChecked so the change does not re-trigger the owner's checked-change handler,
 * and is then restored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.ActionCallback;

final class CheckedStateCallback implements ActionCallback {
    final BuyChapterView owner;

    CheckedStateCallback(BuyChapterView paramBuyChapterView) {
        this.owner = paramBuyChapterView;
    }

    @Override
    public final void onCancel() {
        this.owner.updateNotifyCheck.setOnCheckedChangeListener(null);
        this.owner.updateNotifyCheck.setChecked(false);
        this.owner.updateNotifyCheck.setOnCheckedChangeListener(this.owner.checkedChangeListener);
    }

    @Override
    public final void onSet() {
        this.owner.updateNotifyCheck.setOnCheckedChangeListener(null);
        this.owner.updateNotifyCheck.setChecked(true);
        this.owner.updateNotifyCheck.setOnCheckedChangeListener(this.owner.checkedChangeListener);
    }
}
