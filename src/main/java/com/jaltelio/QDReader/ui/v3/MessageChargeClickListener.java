/*
 * Routes clicks on the MessageChargeActivity screen by view id: the title view closes the
 * activity, the pay view calls the activity's static onPayClick, and any other view is ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class MessageChargeClickListener implements View.OnClickListener {
    final MessageChargeActivity activity;

    MessageChargeClickListener(MessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_title:
                this.activity.finish();
                return;
            case R.id.pay:
                MessageChargeActivity.onPayClick(this.activity);
                return;
            default:
                return;
        }
    }
}
