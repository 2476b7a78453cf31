package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.util.ApiUrls;

/**
 * Opens ApiUrls.CHANGE_PASSWORD_URL in an external browser and then closes the nickname dialog.
 */
final class DismissClickListener implements View.OnClickListener {
    final NicknameChangeView outer;

    DismissClickListener(NicknameChangeView nicknamechangeview) {
        super();
        outer = nicknamechangeview;
    }

    @Override
    public final void onClick(View view) {
        outer.activity.openExternalUrl(ApiUrls.CHANGE_PASSWORD_URL);
        outer.userInfo.dismissPopup();
    }
}
