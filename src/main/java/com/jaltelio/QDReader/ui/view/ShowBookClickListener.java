/*
 * Switches the BookStoreCompleteView that owns the adapter to tab index 1. It selects the tab,
 * sets app.pendingCount to 235 and logs a "CompleteView" event labelled "table2" with app.imei.
 * Then it stores index 1 as the selection and refreshes the tab state.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ShowBookClickListener
  implements View.OnClickListener
{
  final BookFinishAdapter owner;

  ShowBookClickListener(BookFinishAdapter paramBookFinishAdapter)
  {
    this.owner = paramBookFinishAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    BookFinishAdapter.getOwner(this.owner).onTabSelected(1);
    BookFinishAdapter.getOwner(this.owner).activity.app.pendingCount = 235;
    BookFinishAdapter.getOwner(this.owner).activity
        .logCmfuEvent("CompleteView", "", "", "table2", "", BookFinishAdapter.getOwner(this.owner).activity.app.imei);
    BookStoreCompleteView.setSelectedIndex(BookFinishAdapter.getOwner(this.owner), 1);
    BookStoreCompleteView.updateTabState(BookFinishAdapter.getOwner(this.owner), 1);
  }
}
