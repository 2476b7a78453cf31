/*
 * Background job that calls bookLoader.postJson on the last-page info URL with the owner's bookId
 * appended as text, so bookId 123 gives the URL constant followed by "123". It logs the JSON and
 * hands it to owner.handler as message what 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader.util.ApiUrls;

import org.json.JSONObject;

final class FetchPageTask
  implements Runnable
{
  final LastPageView owner;

  FetchPageTask(LastPageView paramLastPageView)
  {
    this.owner = paramLastPageView;
  }

  @Override
  public final void run()
  {
    ApiClient localApiClient = this.owner.bookLoader;
    int i = this.owner.bookId;
    JSONObject localJSONObject = localApiClient.postJson(ApiUrls.LAST_PAGE_INFO_URL + i, "UTF-8");
    AppLogger.debug("json=" + localJSONObject);
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = localJSONObject;
    this.owner.handler.sendMessage(localMessage);
  }
}
