/*
 * Shares the typed text under the kind "yx" through the owner's provider, passing the current Sina
 * and QQ counts. It then logs the same text, both counts, the mode and the device IMEI as an
 * event. Nothing happens when no provider is set.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ShareReportClickListener implements View.OnClickListener
{
    final InteractionYxView owner;

    ShareReportClickListener(InteractionYxView interactionyxview)
    {
        owner = interactionyxview;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner.provider != null)
        {
            owner.provider.shareContent("yx", 0, "", 0, 0, 0, owner.editText.getText().toString(), InteractionYxView.getSinaCount(owner), InteractionYxView.getQqCount(owner));
            // The counts and the mode are turned into strings for the logging call.
            owner.activity.logCmfuEvent("yx", owner.editText.getText().toString(), (new StringBuilder(String.valueOf(InteractionYxView.getSinaCount(owner)))).toString(), (new StringBuilder(String.valueOf(InteractionYxView.getQqCount(owner)))).toString(), (new StringBuilder(String.valueOf(owner.mode))).toString(), owner.activity.app.imei);
        }
    }
}
