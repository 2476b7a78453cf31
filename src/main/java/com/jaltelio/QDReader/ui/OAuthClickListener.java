/*
 * When AboutActivity reports a logged-in state, opens the OAuthV2AuthorizeWebView screen with the
 * activity's tencentApi object under the "oauth" extra, expecting a result under request code 2;
 * otherwise it shows the login hint as a toast.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.weibo.OAuthV2AuthorizeWebView;

final class OAuthClickListener implements View.OnClickListener {
    final AboutActivity activity;

    OAuthClickListener(AboutActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        AboutActivity aboutActivity = this.activity;
        if (AboutActivity.isLoggedIn()) {
            Intent intent = new Intent(aboutActivity, OAuthV2AuthorizeWebView.class);
            intent.putExtra("oauth", aboutActivity.tencentAuth.tencentApi);
            aboutActivity.startActivityForResult(intent, 2);
            return;
        }
        Toast.makeText(aboutActivity, AboutActivity.getLoginHint(aboutActivity), 3000).show();
    }
}
