/*
 * Click listener built per list row, holding the adapter and that row's fan id; the adapter's
 * baseActivity both builds the intent and starts the fan home screen.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

/**
 * Opens the fan home page of one row's user.
 */
final class FansProfileClickListener implements View.OnClickListener {
    /**
     * Replaced on each click, so it holds only the intent of the most recent click.
     */
    Intent intent;
    final MaybeInterestedInAdapter adapter;
    private final int fansId;

    FansProfileClickListener(MaybeInterestedInAdapter adapter, int fansId) {
        this.adapter = adapter;
        this.fansId = fansId;
    }

    @Override
    public final void onClick(View v) {
        // An id of 0 or less is treated as having no profile, so the click does nothing.
        if (this.fansId > 0) {
            this.intent = new Intent(this.adapter.baseActivity, FansHomeActivity.class);
            // The extra is passed as a String even though the id is an int.
            this.intent.putExtra("weiboUserId", String.valueOf(this.fansId));
            this.adapter.baseActivity.startActivity(this.intent);
        }
    }
}
