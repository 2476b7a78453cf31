/*
 * A clickable text span that holds one URL. On click it passes the URL to the owning
 * TextViewForMessage's listener, and does nothing if no listener is set.
 */
package com.jaltelio.QDReader.message;

import android.text.style.ClickableSpan;
import android.view.View;

final class MessageLinkSpan extends ClickableSpan {
	private String linkUrl;
	final TextViewForMessage owner;

	MessageLinkSpan(TextViewForMessage message, String s) {
		super();
		owner = message;
		linkUrl = s;
	}

	@Override
	public final void onClick(View v) {
		if (TextViewForMessage.getListener(owner) != null) {
			TextViewForMessage.getListener(owner).onOpenUrl(linkUrl);
		}
	}
}
