package com.jaltelio.QDReader.ui.view;

final class LoginStateCallback
  implements com.jaltelio.QDReader.ui.LoginHelper.ActionCallback
{
  final ShowComicDetailView owner;

  LoginStateCallback(ShowComicDetailView owner)
  {
    this.owner = owner;
  }

  /**
   * Both outcomes refresh the displayed login state.
   */
  @Override
  public final void onLoginFailed()
  {
    this.owner.activity.refreshLoginState();
  }

  @Override
  public final void onLoginSucceeded() {
    this.owner.activity.refreshLoginState();
  }
}
