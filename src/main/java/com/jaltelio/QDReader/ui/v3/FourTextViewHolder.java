/*
 * Groups four public TextView fields; the package-level byte constructor only delegates to the
 * private one and ignores its argument.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.TextView;

final class FourTextViewHolder {
	private FourTextViewHolder() {
	}

	FourTextViewHolder(byte b) {
		this();
	}

	public TextView firstText;
	public TextView secondText;
	public TextView thirdText;
	public TextView fourthText;
}
