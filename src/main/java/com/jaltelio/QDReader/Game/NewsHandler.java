/*
 * Applies a loaded news page on the handler's thread for message 1. A non-null reply is passed to
 * the manager, the footer goes back to the load-more text and the page index advances by one.
 * Otherwise the empty layout is shown with the no-news text and the index stays where it was.
 * Other message codes are ignored.
 */
package com.jaltelio.QDReader.Game;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class NewsHandler
  extends Handler
{
  final GameNewsViewManage manager;

  NewsHandler(GameNewsViewManage manager)
  {
    this.manager = manager;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      JSONObject json = (JSONObject)message.obj;
      if ((json != null) && (!json.equals("")))
      {
        GameNewsViewManage.handleNewsResponse(this.manager, json);
        GameNewsViewManage.getFooterName(this.manager).setText(GameNewsViewManage.getContext(this.manager).getString(R.string.dianji_jiazai_more));
        GameNewsViewManage.setPageIndex(this.manager, GameNewsViewManage.getPageIndex(this.manager) + 1);
        break;
      }
      GameNewsViewManage.getNoMsgLayout(this.manager).setVisibility(0);
      GameNewsViewManage.getEmptyText(this.manager).setText(GameNewsViewManage.getContext(this.manager).getString(R.string.qin_zheli_zanshi_meiyouxinwen));
      break;
    default:
      break;
    }
  }
}
