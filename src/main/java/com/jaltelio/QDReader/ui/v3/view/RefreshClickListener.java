/*
 * On click, shows the refreshing tip in the owner's footer text view, then asks the owner to load
 * its next page.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class RefreshClickListener implements View.OnClickListener {
  final BookListView owner;

  RefreshClickListener(BookListView owner) {
    this.owner = owner;
  }

  public final void onClick(View view) {
    owner.footerNameView.setText(BookListView.getString(owner,
        R.string.drop_down_to_refresh_list_refreshing_tips));
    owner.loadNextPage();
  }
}
