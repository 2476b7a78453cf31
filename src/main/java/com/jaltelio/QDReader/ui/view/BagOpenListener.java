/*
 * Confirm handler for the alert that BagUpgradePrompt shows. It reaches the profile view through
 * the prompt and starts ExtendBagActivity from that view's activity. It ignores which button was
 * pressed and does not dismiss the dialog itself.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.ui.ExtendBagActivity;

final class BagOpenListener extends Object
        implements DialogInterface.OnClickListener
{
    final BagUpgradePrompt prompt;

    BagOpenListener(BagUpgradePrompt paramBagUpgradePrompt)
    {
        this.prompt = paramBagUpgradePrompt;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        Intent localIntent = new Intent(BagUpgradePrompt.getOwner(this.prompt).activity, ExtendBagActivity.class);
        BagUpgradePrompt.getOwner(this.prompt).activity.startActivity(localIntent);
    }
}
