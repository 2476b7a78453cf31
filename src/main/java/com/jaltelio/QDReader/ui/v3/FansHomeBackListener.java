/*
 * Finishes the fans home activity on any click, whatever view the listener is attached to.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class FansHomeBackListener implements View.OnClickListener {
    final FansHomeActivity activity;

	FansHomeBackListener(final FansHomeActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(final View view) {
        activity.finish();
    }
}
