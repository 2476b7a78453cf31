/*
 * Click handler that closes the SendWeiboActivity it was created with.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class SendWeiboCloseListener implements View.OnClickListener {
    final SendWeiboActivity activity;
    
    SendWeiboCloseListener(final SendWeiboActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        activity.finish();
    }
}
