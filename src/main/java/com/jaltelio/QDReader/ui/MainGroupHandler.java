/*
 * Handles main-screen messages on the handler's thread. Message 14 applies the server response.
 * Message 15 shows its object as a toast, then shows the tab 4 notice image only while a network
 * is available. Other codes are ignored.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.analytics.NetworkMonitor;

final class MainGroupHandler extends Handler {
	final MainGroupActivity activity;

	MainGroupHandler(MainGroupActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 14:
			activity.applyServerResponse();
			break;
		case 15:
			if (activity.toaster != null && msg != null && msg.obj != null)
				activity.toaster.show(activity, msg.obj.toString(), 0);
			boolean networkAvailable = NetworkMonitor.isNetworkAvailable();
			if (networkAvailable)
				activity.tab4NoticeImage.setVisibility(View.VISIBLE);
			else
				activity.tab4NoticeImage.setVisibility(View.GONE);
			break;
		}
	}
}
