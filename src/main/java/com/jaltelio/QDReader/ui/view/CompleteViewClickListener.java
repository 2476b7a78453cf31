/*
 * Click handler that moves the book-completion view to tab 0. It sets the app's pendingCount, logs
 * a "CompleteView" event with the app's imei value as page source, and then marks index 0 as
 * selected and refreshes the tab state.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class CompleteViewClickListener implements View.OnClickListener {
   final BookFinishAdapter owner;

   CompleteViewClickListener(BookFinishAdapter owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      BookFinishAdapter.getOwner(this.owner).onTabSelected(0);
      BookFinishAdapter.getOwner(this.owner).activity.app.pendingCount = 234;
      String pageSource = BookFinishAdapter.getOwner(this.owner).activity.app.imei;
      BookFinishAdapter.getOwner(this.owner).activity.logCmfuEvent("CompleteView", "", "", "table1", "", pageSource);
      BookStoreCompleteView.setSelectedIndex(BookFinishAdapter.getOwner(this.owner), 0);
      BookStoreCompleteView.updateTabState(BookFinishAdapter.getOwner(this.owner), 0);
   }
}
