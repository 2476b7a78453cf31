/*
 * Click handler for tab index 2 of the completed-books view, reached through the adapter's owner.
 * It tells the owner the tab was selected, sets the app's pendingCount to 236, and logs a
 * "CompleteView"/"table3" event with the device IMEI. It then stores index 2 as selected and
 * updates the tab state.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class CompleteViewClickListener2 implements View.OnClickListener {

    final BookFinishAdapter owner;

    CompleteViewClickListener2(BookFinishAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BookFinishAdapter.getOwner(this.owner).onTabSelected(2);
        BookFinishAdapter.getOwner(this.owner).activity.app.pendingCount = 236;
        BookFinishAdapter.getOwner(this.owner).activity.logCmfuEvent("CompleteView", "", "", "table3", "",
                BookFinishAdapter.getOwner(this.owner).activity.app.imei);
        BookStoreCompleteView.setSelectedIndex(BookFinishAdapter.getOwner(this.owner), 2);
        BookStoreCompleteView.updateTabState(BookFinishAdapter.getOwner(this.owner), 2);
    }
}
