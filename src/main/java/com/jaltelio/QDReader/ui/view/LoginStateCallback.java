/*
 * Calls the owner activity's refreshReminderText on both onSet and onCancel, so the reminder text
 * is redrawn whichever way the action ends.
 */
package com.jaltelio.QDReader.ui.view;

final class LoginStateCallback
  implements com.jaltelio.QDReader.ui.ActionCallback
{
  final ShowComicDetailView owner;

  LoginStateCallback(ShowComicDetailView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onSet()
  {
    this.owner.activity.refreshReminderText();
  }

  @Override
  public final void onCancel() {
    this.owner.activity.refreshReminderText();
  }
}
