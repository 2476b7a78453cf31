/*
 * On click, opens the owning ContinueReadView's book through BookManager with a false flag, then
 * finishes that view's activity.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookManager;

final class ContinueReadClickListener implements View.OnClickListener
{
  final ContinueReadView owner;

  ContinueReadClickListener(ContinueReadView paramContinueReadView)
  {
    this.owner = paramContinueReadView;
  }

  @Override
  public final void onClick(View paramView)
  {
    BookManager.openBook(this.owner.activity, this.owner.bookInfo, false);
    this.owner.activity.finish();
  }
}
