/*
 * Negative-button handler for the ready-to-install dialog. It finishes a MainGroupActivity context
 * when finishOnDismiss is set; otherwise it writes the reminder time one day ahead and dismisses.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.DialogInterface;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.ui.MainGroupActivity;

final class UpdateLaterListener implements DialogInterface.OnClickListener {

    private final boolean finishOnDismiss;
    private final Context context;

    UpdateLaterListener(boolean paramBoolean, Context paramContext) {
        this.finishOnDismiss = paramBoolean;
        this.context = paramContext;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // With the flag set but a context that is not a MainGroupActivity, this listener does
        // nothing.
        if (finishOnDismiss)
        {
            if ((context instanceof MainGroupActivity))
                ((MainGroupActivity) context).finish();
        }
        else
        {
            // remind again one day later
            AppDataCenter.setSetting("SettingUpdateVersionNotifyTime", String.valueOf(System.currentTimeMillis() + 86400000L));
            paramDialogInterface.dismiss();
        }
    }
}
