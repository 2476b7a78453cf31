/*
 * A ClickableSpan tied to one TextViewForMessage and one piece of text. A click reads that view's
 * listener at click time and passes the text to onCall.
 */
package com.jaltelio.QDReader.message;

import android.text.style.ClickableSpan;
import android.view.View;

final class MessagePhoneSpan extends ClickableSpan {
	private String linkText;
	final TextViewForMessage view;
	
	MessagePhoneSpan(final TextViewForMessage v, final String str) {
		this.view = v;
		this.linkText = str;
	}

	@Override
	public final void onClick(final View view) {
		// Clicks do nothing when no listener is set; the listener gets the stored link text.
		if (TextViewForMessage.getListener(this.view) != null) {
			TextViewForMessage.getListener(this.view).onCall(this.linkText);
		}
	}
}
