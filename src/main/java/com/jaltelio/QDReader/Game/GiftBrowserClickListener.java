/*
 * Opens a gift's activation page when its row is clicked. It starts BrowserActivity with a URL
 * built from the gift id and isShowBottom set to false. It then reports the click through the game
 * stats request and the page event log, using the game and gift ids.
 */
package com.jaltelio.QDReader.Game;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.Game.download.GiftBagItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BrowserActivity;

final class GiftBrowserClickListener
  implements View.OnClickListener
{
  GiftBrowserClickListener(GiftBagAdapter paramGiftBagAdapter, GiftBagItem paramGiftBagItem)
  {
    this.adapter = paramGiftBagAdapter;
    this.item = paramGiftBagItem;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.adapter.manage.context, BrowserActivity.class);
    localIntent.putExtra("Url", GameGiftBagViewManage.buildActivateUrl(this.adapter.manage, this.item.getGiftId()));
    localIntent.putExtra("isShowBottom", false);
    // The context is cast to both GameBaseActivity and BaseActivity, so it must extend each.
    this.adapter.manage.context.startActivity(localIntent);
    ((GameBaseActivity)this.adapter.manage.context).requestGameStats(this.adapter.manage.gameId, this.item.getGiftId(), "", "GameGiftBagViewManage", "GameGiftBagViewManage", "BrowserActivity", "", "");
    ((BaseActivity)this.adapter.manage.context).logPageEvent("GameGiftBagViewManage", this.adapter.manage.gameId, this.item.getGiftId(), "BrowserActivity", "", ((BaseActivity)this.adapter.manage.context).app.channel);
  }

  final GiftBagAdapter adapter;
  private final GiftBagItem item;
}
