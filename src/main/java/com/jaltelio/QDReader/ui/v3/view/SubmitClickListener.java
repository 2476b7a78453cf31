/*
 * Click handler that sends a "yp" update to InteractionView for the stored position. The text
 * comes from R.string.txt_two and is personalised when userInfo is set.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader_C90.R;

final class SubmitClickListener implements android.content.DialogInterface.OnClickListener {
    final InteractionView owner;
    private final int position;

    SubmitClickListener(InteractionView paramInteractionView, int paramInt) {
        this.owner = paramInteractionView;
        this.position = paramInt;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        String localString = InteractionView.resolveStringOf(owner, R.string.txt_two);
        // Each match of the tongxue string becomes the user id followed by that string; for
        // example, id 123 gives "123" + tongxue. replaceAll reads its first argument as a regular
        // expression.
        String str = owner.activity.app.userInfo != null ? localString.replaceAll(InteractionView.resolveStringOf(owner, R.string.tongxue), new StringBuilder(String.valueOf(owner.activity.app.getQdUserId())).append(InteractionView.resolveStringOf(owner, R.string.tongxue)).toString()) : localString;
        owner.startUpdate("yp", this.position, str, 0, 0, 0, "", owner.pendingGiftCount, owner.pendingExtra);
    }
}
