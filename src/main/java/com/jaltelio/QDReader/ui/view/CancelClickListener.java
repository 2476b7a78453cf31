/*
 * Cancel handler for BagUpgradePrompt's alert: it only dismisses the dialog, and onClick does not
 * read the stored prompt.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

final class CancelClickListener extends Object
        implements DialogInterface.OnClickListener
{
    final BagUpgradePrompt prompt;

    CancelClickListener(BagUpgradePrompt paramBagUpgradePrompt)
    {
        this.prompt = paramBagUpgradePrompt;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
