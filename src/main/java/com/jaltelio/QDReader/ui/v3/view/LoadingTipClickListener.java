/*
 * On click, replaces the owner's footer text with the refreshing tip string, then asks the owner
 * to load the next page.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class LoadingTipClickListener implements View.OnClickListener {
  final BookStoreBookListView owner;

  LoadingTipClickListener(BookStoreBookListView owner) {
    this.owner = owner;
  }

  public final void onClick(View view) {
    owner.footerNameView.setText(BookStoreBookListView.getStringResource(owner,
        R.string.drop_down_to_refresh_list_refreshing_tips));
    owner.loadNextPage();
  }
}
