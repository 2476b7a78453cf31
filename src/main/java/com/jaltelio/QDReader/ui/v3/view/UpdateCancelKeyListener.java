/*
 * Back-key handler for the new-version dialog. With finishOnDismiss set, it finishes the context
 * when that is a MainGroupActivity. Otherwise it stores the next reminder time, one day ahead, and
 * dismisses the dialog.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.ui.MainGroupActivity;

final class UpdateCancelKeyListener implements DialogInterface.OnKeyListener {

    private final boolean finishOnDismiss;
    private final Context context;

    UpdateCancelKeyListener(boolean paramBoolean, Context paramContext) {
        this.finishOnDismiss = paramBoolean;
        this.context = paramContext;
    }

    @Override
    public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt != 4) //KEYCODE_BACK
            ;
        else {
            if (finishOnDismiss) {
                if ((context instanceof MainGroupActivity))
                    ((MainGroupActivity) context).finish();
            } else {
                // remind again one day later
                AppDataCenter.setSetting("SettingUpdateVersionNotifyTime", String.valueOf(System.currentTimeMillis() + 86400000L));
                paramDialogInterface.dismiss();
            }
        }

        // Returning true for every key consumes all of them, not just back. With the flag set and
        // a context that is not a MainGroupActivity, back does nothing.
        return true;

    }

}
