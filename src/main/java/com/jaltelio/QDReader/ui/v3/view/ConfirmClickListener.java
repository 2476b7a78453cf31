/*
 * Dialog button listener that, whichever button was pressed, calls BuyUnitView.buyUnits with the
 * owning view and the text it was built with.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

final class ConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final BuyUnitView owner;
    private final String text;


    ConfirmClickListener(BuyUnitView view, String s)
    {
        owner = view;
        text = s;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        BuyUnitView.buyUnits(owner, text);
    }
}
