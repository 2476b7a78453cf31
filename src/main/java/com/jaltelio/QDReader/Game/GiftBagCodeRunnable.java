/*
 * Runs the activation-code request off the main thread. It posts to the URL the manager builds
 * from the stored name and keeps the JSON reply on the manager. It then sends message 2 to the
 * manager's handler, with the row position in arg1 and the row holder in obj, which the gift bag
 * handler's case 2 reads back.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import com.jaltelio.QDReader.analytics.ApiClient;

final class GiftBagCodeRunnable
  implements Runnable
{
  final GameGiftBagViewManage manager;
  private final String gameName;
  private final int position;
  private final GiftBagViewHolder item;

  GiftBagCodeRunnable(GameGiftBagViewManage manager, String gameName, int position, GiftBagViewHolder item)
  {
    this.manager = manager;
    this.gameName = gameName;
    this.position = position;
    this.item = item;
  }
  
  @Override
  public final void run()
  {
    GameGiftBagViewManage.setResponseJson(this.manager, GameGiftBagViewManage.getApiClient(this.manager).postJson(this.manager.buildBidUrl(this.gameName), "UTF-8"));
    Message message = new Message();
    message.what = 2;
    message.arg1 = this.position;
    message.obj = this.item;
    GameGiftBagViewManage.getHandler(this.manager).sendMessage(message);
  }
}
