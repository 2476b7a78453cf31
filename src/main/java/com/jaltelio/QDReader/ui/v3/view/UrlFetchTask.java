/*
 * Fetches one page of a book list and hands the result to the host's handler as a message with
 * what 1, whose obj is the JSONObject that loader.postJson returned. The page parameter's name
 * comes from host.footerText and its value from host.pageIndex.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

final class UrlFetchTask
  implements Runnable
{
  final BookStoreBookListView host;
  
  UrlFetchTask(BookStoreBookListView paramBookStoreBookListView)
  {
    this.host = paramBookStoreBookListView;
  }
  
  @Override
  public final void run()
  {
    String str;
    // A "?" after the first character means a query already exists, so "&" is used; otherwise "?"
    // is. With requestUrl "list?type=2", footerText "page" and pageIndex 3, the request goes to
    // "list?type=2&page=3".
    if (this.host.requestUrl.indexOf("?") > 0) {
      str = "&" + this.host.footerText + "=" + this.host.pageIndex;
    } else {
      str = "?" + this.host.footerText + "=" + this.host.pageIndex;
    }
    JSONObject localJSONObject = this.host.loader.postJson(this.host.requestUrl + str, "UTF-8");
    
    Log.e("strUrl + queryString", this.host.requestUrl + str);
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = localJSONObject;
    this.host.handler.sendMessage(localMessage);
  }
}
