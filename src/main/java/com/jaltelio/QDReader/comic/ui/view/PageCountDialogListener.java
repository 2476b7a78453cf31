/*
 * Dialog listener that turns a picked list item into a chapter count and opens the forward-buy
 * dialog for that many chapters. It dismisses the dialog first.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogHelper;

final class PageCountDialogListener
  implements DialogInterface.OnClickListener
{
  final BuyChapterView outer;

  PageCountDialogListener(BuyChapterView paramBuyChapterView)
  {
    this.outer = paramBuyChapterView;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramDialogInterface != null)
      DialogHelper.dismissDialog(paramDialogInterface);
    // Items 0 to 3 map to 10, 20, 50 and 100. For example, picking item 2 calls
    // showBuyForwardDialog with 50. Any other index leaves 0, and nothing further is shown.
    int i = 0;
    if (paramInt == 0)
      i = 10;
    if (paramInt == 1)
      i = 20;
    if (paramInt == 2)
      i = 50;
    if (paramInt == 3)
      i = 100;
    if (i > 0)
      BuyChapterView.showBuyForwardDialog(this.outer, i);
  }
}
