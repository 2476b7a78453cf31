/*
 * Fetches a string for the stored key, using the ad view's activity as context, and posts it to
 * the view's handler in a message with what 1 and obj holding the string.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.HttpHelper;

final class AdViewLoadTask implements Runnable 
{
	final AdView view;
	private final String key;
	
	AdViewLoadTask(AdView adView, String key) 
	{
		this.view = adView;
		this.key = key;
	}

	@Override
	public final void run() 
	{
		String result = com.jaltelio.QDReader.analytics.HttpHelper.getString(this.view.activity, this.key);
		Message message = new Message();
		message.what = 1;
		message.obj = result;
		AdView.getHandler(this.view).sendMessage(message);
	}
}
