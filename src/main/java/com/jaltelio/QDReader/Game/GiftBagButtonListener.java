/*
 * Handles the action button of one gift bag row and chooses what to do from the button's current
 * label. The claim label starts an activation request through the manager while a shared loading
 * dialog is shown. The copy label copies the item's stored activation code. Each path then sends a
 * stats request and a log event carrying the game id and the gift id.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.download.GiftBagItem;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

final class GiftBagButtonListener
  implements View.OnClickListener
{
  final GameGiftBagViewManage manager;
  /**
   * Row view, gift data and list position are captured when the row is bound, so the click acts on
   * the row it was created for.
   */
  private final GiftBagViewHolder item;
  private final GiftBagItem gameItem;
  private final int position;

  GiftBagButtonListener(GameGiftBagViewManage manager, GiftBagViewHolder item, GiftBagItem gameItem, int position)
  {
    this.manager = manager;
    this.item = item;
    this.gameItem = gameItem;
    this.position = position;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The loading dialog is created lazily and kept on the manager, so all rows share one. While
    // it is showing, the claim branch is skipped, which stops a second tap from sending another
    // request; the gift bag handler dismisses it when the code arrives.
    if (GameGiftBagViewManage.getDialog(this.manager) == null) {
      GameGiftBagViewManage.setDialog(this.manager, new LoadingDialog(GameGiftBagViewManage.getContext(this.manager)));
    }
    // Button still offers to claim: request the activation code
    if ((!GameGiftBagViewManage.getDialog(this.manager).isShowing()) && (this.item.actionButton.getText().toString().equals(GameGiftBagViewManage.getContext(this.manager).getString(R.string.lingqu))))
    {
      // Labels are compared against localized resource strings, so a button whose text matches
      // neither string does nothing on click.
      GameGiftBagViewManage.getDialog(this.manager).showMessage(GameGiftBagViewManage.getContext(this.manager).getString(R.string.game_lingqu_jihuoma));
      // The holder and position are passed along so that the reply can be applied to this row and
      // to this entry of the gift list.
      GameGiftBagViewManage.activateGift(this.manager, this.gameItem.getGiftId(), this.item, this.position);
      ((GameBaseActivity)GameGiftBagViewManage.getContext(this.manager)).requestGameStats(GameGiftBagViewManage.getGameId(this.manager), this.gameItem.getGiftId(), "", "GameGiftBagViewManage", "GameGiftBagViewManage", "getActivationCode", "", "");
      ((BaseActivity)GameGiftBagViewManage.getContext(this.manager)).logEvent("GameGiftBagViewManage", GameGiftBagViewManage.getGameId(this.manager), this.gameItem.getGiftId(), "getActivationCode", "", ((BaseActivity)GameGiftBagViewManage.getContext(this.manager)).app.imei);
    }
    // Code already claimed: copy it
    if (this.item.actionButton.getText().toString().equals(GameGiftBagViewManage.getContext(this.manager).getString(R.string.fuzhi)))
    {
      // This copies the code already held on the item; no request is made.
      GameGiftBagViewManage.copyActivationCode(this.manager, this.gameItem.getActivationCode());
      ((GameBaseActivity)GameGiftBagViewManage.getContext(this.manager)).requestGameStats(GameGiftBagViewManage.getGameId(this.manager), this.gameItem.getGiftId(), "", "GameGiftBagViewManage", "GameGiftBagViewManage", "copyActivationCode", "", "");
      ((BaseActivity)GameGiftBagViewManage.getContext(this.manager)).logEvent("GameGiftBagViewManage", GameGiftBagViewManage.getGameId(this.manager), this.gameItem.getGiftId(), "copyActivationCode", "", ((BaseActivity)GameGiftBagViewManage.getContext(this.manager)).app.imei);
    }
  }
}
