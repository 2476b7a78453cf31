/*
 * Click handler that finishes the message list activity, closing that screen.
 */
package com.jaltelio.QDReader.message;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final MsgListActivity activity;
    
    BackClickListener(final MsgListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
