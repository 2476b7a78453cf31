/*
 * Turns login outcome messages into a call on the activity's login callback. A what of -1 reports
 * failure, 0 reports success, and any other code is ignored.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

import com.quararex.login.core.ErrorMessages;

final class LoginStateHandler extends Handler {
    final BaseActivity activity;

    LoginStateHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
        case -1:
            // The error toast for -1 shows only when isLoggedIn() is true. The callback is told
            // false in either case.
            if(BaseActivity.isLoggedIn()) {
                this.activity.toaster.show(this.activity, ErrorMessages.getMessage(-1), 0);
            }

            if(BaseActivity.getLoginCallback(this.activity) != null) {
                BaseActivity.getLoginCallback(this.activity).onLoginResult(false);
                break;
            }
            break;
        case 0:
            // With no callback registered, a success message is simply dropped.
            if(BaseActivity.getLoginCallback(this.activity) != null) {
                BaseActivity.getLoginCallback(this.activity).onLoginResult(true);
                return;
            }
            break;
        default:
            break;
        }

    }
}
