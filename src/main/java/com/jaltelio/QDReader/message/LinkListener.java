/*
 * Turns link callbacks from a MessageAdapter into activity launches, opening phone numbers in the
 * dialer with a tel: URI and URLs with a VIEW intent.
 */
package com.jaltelio.QDReader.message;

import android.content.Intent;
import android.net.Uri;

final class LinkListener implements MsgCallback {
	final MessageAdapter host;

	LinkListener(MessageAdapter paramMsgTextAdapter) {
		this.host = paramMsgTextAdapter;
	}

	@Override
	public final void onCall(String paramString) {
		// ACTION_DIAL only fills the number into the dialer and does not place the call.
		Intent localIntent = new Intent("android.intent.action.DIAL",
				Uri.parse(new StringBuilder("tel:").append(paramString)
						.toString()));
		MessageAdapter.getActivity(this.host).startActivity(localIntent);
	}

	@Override
	public final void onOpenUrl(String paramString) {
		// Any failure while starting the activity is printed and ignored, for example when no app
		// handles the URI.
		try {
			Intent localIntent = new Intent("android.intent.action.VIEW",
					Uri.parse(paramString));
			MessageAdapter.getActivity(this.host).startActivity(localIntent);
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
