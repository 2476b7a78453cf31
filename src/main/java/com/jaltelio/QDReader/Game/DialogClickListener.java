/*
 * Closes the gift bag dialog on click. It first copies the activation code, unless the copy
 * button's label equals the R.string.queding string, in which case it only closes.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class DialogClickListener
  implements View.OnClickListener
{
  DialogClickListener(GiftBagDialog paramGiftBagDialog)
  {
    dialog = paramGiftBagDialog;
  }

  public final void onClick(View paramView)
  {
    if (GiftBagDialog.getCopyText(this.dialog).getText().toString().equals(this.dialog.context.getString(R.string.queding)))
    {
    	this.dialog.cancel();
      return;
    }
    GiftBagDialog.copyActivationCode(this.dialog);
    this.dialog.cancel();
  }

  final GiftBagDialog dialog;
}
