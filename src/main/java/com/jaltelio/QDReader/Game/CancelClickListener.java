/*
 * Click handler that cancels the GiftBagDialog it was built with whenever its view is tapped.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final GiftBagDialog dialog;

	CancelClickListener(GiftBagDialog giftbagdialog) {
		this.dialog = giftbagdialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.cancel();
	}
}
