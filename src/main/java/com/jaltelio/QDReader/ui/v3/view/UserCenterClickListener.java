/*
 * Routes user-center clicks by view ID. The setting button calls the host's openMoreActivity, the
 * message button starts MsgListActivity from the host's context, and any other ID does nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.message.MsgListActivity;
import com.jaltelio.QDReader_C90.R;

final class UserCenterClickListener implements android.view.View.OnClickListener
{
  final UserCenterLayout host;
  
  UserCenterClickListener(UserCenterLayout paramUserCenterLayout)
  {
    this.host = paramUserCenterLayout;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.usercenter_setting_btn: 
      this.host.openMoreActivity();
      break;
    case R.id.bookstore_usercenter_msg: 
      Intent localIntent = new Intent(this.host.getContext(), MsgListActivity.class);
      this.host.getContext().startActivity(localIntent);
    }
  }
}
