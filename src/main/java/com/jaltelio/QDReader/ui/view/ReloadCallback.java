package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.chapter.ReviewCallback;

final class ReloadCallback
  implements ReviewCallback
{

  ReloadCallback(ShowBookHeaderView showbookheaderview)
  {
    super();
    owner = showbookheaderview;
  }

  @Override
  public final void onReviewChanged()
  {
    // Both review events do the same work: refresh the reminder text and the update icon.
    owner.activity.updateReminderText();
    owner.activity.updateUpdateIcon();
  }

  @Override
  public final void onReviewRefreshed()
  {
    owner.activity.updateReminderText();
    owner.activity.updateUpdateIcon();
  }

  final ShowBookHeaderView owner;
}
