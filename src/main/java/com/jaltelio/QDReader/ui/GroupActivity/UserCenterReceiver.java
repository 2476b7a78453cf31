/*
 * Forwards two broadcasts to the user center view: a login success action marks it as logged in,
 * and MessageSyncManager's new-message action refreshes it. Any other action is ignored.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.message.MessageSyncManager;

final class UserCenterReceiver extends BroadcastReceiver
{

	final UserCenterActivity activity;
	
	 UserCenterReceiver(UserCenterActivity activity)
	  {
	    super();
	    this.activity= activity;
	  }
	 
	 
	@Override
	public final void onReceive(Context context, Intent intent)
	{
	      if ("ACTION_NEW_TASK_LOGIN_SUCCESS".equals(intent.getAction()))
	      {
	    	  activity.userCenterView.updateLoginState(true);
	      }
	      else if (MessageSyncManager.NEW_MESSAGE_ACTION.equals(intent.getAction()))
	      {
	    	  activity.userCenterView.refresh();
	      }
	   
	}

}
