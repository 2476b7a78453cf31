/*
 * Network callback that records the progress of a chapter request and passes a parsed response to
 * the buy view's handler. The pending request's status goes to 100 on start, 200 on success and
 * -200 on error. A successful body is parsed as JSON and sent as message 4. If parsing fails, only
 * a stack trace is printed, so no message reaches the handler.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ChapterRequestCallback extends NetworkCallback
{
  final BuyChapterView outer;

  ChapterRequestCallback(BuyChapterView paramBuyChapterView)
  {
    this.outer = paramBuyChapterView;
  }

  @Override
  public final void onError(int paramInt)
  {
    BuyChapterView.getPendingRequest(this.outer).setStatus(-200);
  }

  @Override
  public final void onStart()
  {
    BuyChapterView.getPendingRequest(this.outer).setStatus(100);
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    // The status is set to 200 before parsing, so even a body that cannot be parsed is recorded as
    // 200.
    BuyChapterView.getPendingRequest(this.outer).setStatus(200);
    try
    {
      JSONObject localJSONObject = new JSONObject((String)paramObject);
      Message localMessage = new Message();
      localMessage.what = 4;
      localMessage.obj = localJSONObject;
      BuyChapterView.getHandler(this.outer).sendMessage(localMessage);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
