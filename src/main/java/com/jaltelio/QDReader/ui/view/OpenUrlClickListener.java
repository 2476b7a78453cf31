/*
 * Click handler that opens BrowserActivity on the notice URL from ApiUrls with the bottom-bar flag
 * set to false.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.ui.BrowserActivity;

final class OpenUrlClickListener
  implements android.view.View.OnClickListener
{

  OpenUrlClickListener(ShowBookHeaderView showbookheaderview)
  {
    super();
    owner = showbookheaderview;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(owner.activity, BrowserActivity.class);
    intent.putExtra("Url", ApiUrls.QIN_NOTICE_URL);
    // isShowBottom is passed as a boolean extra, so the receiver must read it with
    // getBooleanExtra.
    intent.putExtra("isShowBottom", false);
    owner.activity.startActivity(intent);
  }

  final ShowBookHeaderView owner;
}
