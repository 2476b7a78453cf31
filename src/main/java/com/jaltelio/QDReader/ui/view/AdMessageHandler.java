/*
 * Handles message code 1. It dismisses the AdView's loading dialog if that dialog is showing, then
 * shows an alert from the JSON text in msg.obj.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class AdMessageHandler extends Handler {

	AdMessageHandler(AdView context) {
		adView = context;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (AdView.getLoadingDialog(adView) != null && AdView.getLoadingDialog(adView).isShowing())
				AdView.getLoadingDialog(adView).dismiss();
			if (msg.obj != null) {
				String str = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(str);
					adView.showAlert(json.optString("Message"));
					// This break skips the fallback alert only when parsing succeeded. A missing
					// "Message" key gives an empty alert.
					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// No response or an unparsable one: show the load failure text
			adView.showAlert(adView.getLoadFailedText());
			break;
		}
	}

	final AdView adView;
}
