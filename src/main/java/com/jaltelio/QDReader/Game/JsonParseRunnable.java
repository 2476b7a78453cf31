/*
 * Posts a URL built from the given data string through the detail manager's HTTP client in UTF-8.
 * The returned JSONObject is forwarded to the manager's handler as a message with what 2.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import org.json.JSONObject;

final class JsonParseRunnable
  implements Runnable
{
  JsonParseRunnable(GameDetailViewManage paramGameDetailViewManage, String paramString)
  {
    this.viewManage = paramGameDetailViewManage;
    this.data = paramString;
  }

  public final void run()
  {
    JSONObject localJSONObject = GameDetailViewManage.getHttpClient(this.viewManage).postJson(GameDetailViewManage.buildUrl(this.viewManage, this.data), "UTF-8");
    Message localMessage = new Message();
    localMessage.what = 2;
    localMessage.obj = localJSONObject;
    GameDetailViewManage.getHandler(this.viewManage).sendMessage(localMessage);
  }

  final GameDetailViewManage viewManage;
  private final String data;
}
