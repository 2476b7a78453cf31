/*
 * Applies gift bag network results on the handler's thread. For message 1, which carries the list
 * JSON, a null reply shows the empty layout. Otherwise the footer returns to the load-more text,
 * the page index advances by one and the manager parses the reply. Message 2 closes the loading
 * dialog, marks the gift at arg1 as claimed and lets the manager update the row when an adapter
 * exists.
 */
package com.jaltelio.QDReader.Game;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.Game.download.GiftBagItem;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class GiftBagHandler
  extends Handler
{
  final GameGiftBagViewManage manager;

  GiftBagHandler(GameGiftBagViewManage manager)
  {
    this.manager = manager;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      // Gift bag list loaded
      JSONObject json = (JSONObject)message.obj;
      if (json == null)
      {
        // 0 is View.VISIBLE, and the page index is left unchanged so a retry asks for the same
        // page.
        GameGiftBagViewManage.getNoMsgLayout(this.manager).setVisibility(0);
        break;
      }
      GameGiftBagViewManage.getFooterText(this.manager).setText(GameGiftBagViewManage.getContext(this.manager).getString(R.string.dianji_jiazai_more));
      GameGiftBagViewManage.setPageIndex(this.manager, GameGiftBagViewManage.getPageIndex(this.manager) + 1);
      GameGiftBagViewManage.onGiftBagListResponse(this.manager, json);
      break;
    case 2:
      // Activation code received for the gift at arg1
      GameGiftBagViewManage.getDialog(this.manager).dismiss();
      GiftBagViewHolder holder = (GiftBagViewHolder)message.obj;
      int position = message.arg1;
      ((GiftBagItem)GameGiftBagViewManage.getGiftBagList(this.manager).get(position)).setStatus("1");
      if (GameGiftBagViewManage.getAdapter(this.manager) != null) {
        GameGiftBagViewManage.onActivateResponse(this.manager, holder, position);
      }
      break;
    default:
      break;
    }
  }
}
