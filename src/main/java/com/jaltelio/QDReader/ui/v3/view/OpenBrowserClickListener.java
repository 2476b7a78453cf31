/*
 * Click handler that opens BrowserActivity at ApiUrls.BUY_CHAPTER_URL, with the isShowBottom extra
 * set to false.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader.util.ApiUrls;

final class OpenBrowserClickListener implements View.OnClickListener {
    final BuyChapterView owner;

    OpenBrowserClickListener(BuyChapterView paramBuyChapterView) {
        this.owner = paramBuyChapterView;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent(this.owner.activity, BrowserActivity.class);
        localIntent.putExtra("Url", ApiUrls.BUY_CHAPTER_URL);
        // This is stored as a boolean extra, so the receiving side must read it with
        // getBooleanExtra.
        localIntent.putExtra("isShowBottom", false);
        this.owner.activity.startActivity(localIntent);
    }
}
