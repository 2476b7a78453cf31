/*
 * Click listener that opens the in-app browser activity on the QIN notice address, with the bottom
 * bar turned off.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader.util.ApiUrls;

final class OpenBrowserClickListener
  implements View.OnClickListener
{
  final BuyChapterView outer;

  OpenBrowserClickListener(BuyChapterView paramBuyChapterView)
  {
    this.outer = paramBuyChapterView;
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.outer.activity, BrowserActivity.class);
    localIntent.putExtra("Url", ApiUrls.QIN_NOTICE_URL);
    // The isShowBottom extra is false, so the browser is opened without its bottom bar.
    localIntent.putExtra("isShowBottom", false);
    this.outer.activity.startActivity(localIntent);
  }
}
