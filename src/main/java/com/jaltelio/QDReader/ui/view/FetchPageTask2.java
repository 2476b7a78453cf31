/*
 * Background job that sends the auto-buy book URL plus the owner's bookId through
 * bookLoader.postJson. It delivers the resulting JSON to owner.handler as message what 2, where it
 * becomes autoBuyJson.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.util.ApiUrls;

import org.json.JSONObject;

final class FetchPageTask2
  implements Runnable
{
  final LastPageView owner;

  FetchPageTask2(LastPageView paramLastPageView)
  {
    this.owner = paramLastPageView;
  }

  @Override
  public final void run()
  {
    ApiClient localApiClient = this.owner.bookLoader;
    int i = this.owner.bookId;
    JSONObject localJSONObject = localApiClient.postJson(ApiUrls.AUTO_BUY_BOOK_URL + i, "UTF-8");
    Message localMessage = new Message();
    localMessage.what = 2;
    localMessage.obj = localJSONObject;
    this.owner.handler.sendMessage(localMessage);
  }
}
