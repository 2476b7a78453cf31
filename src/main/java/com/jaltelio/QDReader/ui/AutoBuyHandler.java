/*
 * Reacts only to messages whose what is 2, showing one toast when arg1 is 0 and another otherwise.
 * It ignores every other code.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader_C90.R;

final class AutoBuyHandler extends Handler
{
	final AutoBuyActivity activity;

	AutoBuyHandler(AutoBuyActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		default:
			return;
		case 2:
			if (msg.arg1 == 0)
				this.activity.toaster.show(this.activity
						, AutoBuyActivity.getStringRes(this.activity, R.string.yi_chenggong_quxiao), 0);
			else
				this.activity.toaster.show(this.activity
						, AutoBuyActivity.getStringRes(this.activity, R.string.quxiao_shibai), 0);
			// The list is refreshed on both outcomes.
			AutoBuyActivity.refreshList(this.activity);
			return;
		}
		
	}
}
