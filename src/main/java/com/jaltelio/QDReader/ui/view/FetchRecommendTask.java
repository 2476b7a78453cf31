/*
 * Background job that asks BookApi.setAutoBuy to switch auto-buy for the owner's book. It posts
 * the reply to owner.handler as message what 3, where autoBuyState is flipped only on success.
 */
package com.jaltelio.QDReader.ui.view;
import com.jaltelio.QDReader.analytics.BookApi;

import android.os.Message;

import org.json.JSONObject;

final class FetchRecommendTask
  implements Runnable
{
  final LastPageView owner;

  FetchRecommendTask(LastPageView paramLastPageView)
  {
    this.owner = paramLastPageView;
  }

  @Override
  public final void run()
  {
    BookApi localBookApi = new BookApi(this.owner.activity.app, this.owner.bookId);
    // request the opposite of the current auto-buy state
    int i = this.owner.autoBuyState == 0 ? 1 : 0;
    // Any state other than 0, not just 1, requests 0.
    JSONObject localJSONObject = localBookApi.setAutoBuy(this.owner.bookId, i);
    Message localMessage = new Message();
    localMessage.what = 3;
    localMessage.obj = localJSONObject;
    this.owner.handler.sendMessage(localMessage);
  }
}
