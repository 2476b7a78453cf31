/*
 * Reacts to the two checkboxes on the LastPageView. The update_notice_cbx box copies its checked
 * state into owner.updateNoticeOn and calls trackHide or trackShow. Any change to auto_buy_cbx,
 * whatever the new state, just calls owner.startLoading.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.CompoundButton;

import com.jaltelio.QDReader_C90.R;

final class AutoRenewCheckListener implements CompoundButton.OnCheckedChangeListener
{
  final LastPageView owner;

  AutoRenewCheckListener(LastPageView paramLastPageView)
  {
    this.owner = paramLastPageView;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramCompoundButton.getId() == R.id.update_notice_cbx)
    {
      if (!paramBoolean)
      {
        this.owner.updateNoticeOn = false;
        this.owner.trackHide();
      }
      else if (paramBoolean)
      {
        this.owner.trackShow();
        this.owner.updateNoticeOn = true;
      }
    }
    else if (paramCompoundButton.getId() == R.id.auto_buy_cbx)
    {
      this.owner.startLoading();
    }
  }
}
