/*
 * One call per button: it sets the label and picks a single click listener.
 */
package com.jaltelio.QDReader.helper;

import android.view.View;
import android.widget.Button;

import com.jaltelio.QDReader.ui.BaseActivity;

import org.json.JSONObject;

/**
 * Binds the optional extra button a server page (a subject) describes: its "Text" becomes the
 * label and a tap opens its "Url" in the app's browser.
 */
public final class ExtraButtonHelper {
	private final BaseActivity activity;

	public ExtraButtonHelper(BaseActivity activity) {
		this.activity = activity;
	}

	public final void bindButton(Button button, JSONObject params, View.OnClickListener fallback) {
		button.setText(params.optString("Text"));
		final String url = params.optString("Url");
		// optString gives an empty string for a missing key, so a subject without "Url" gets the
		// fallback listener, which may itself be null. A missing "Text" leaves an empty label.
		if (url.length() > 0) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.openInBrowser(url);
				}
			});
		} else {
			button.setOnClickListener(fallback);
		}
	}
}
