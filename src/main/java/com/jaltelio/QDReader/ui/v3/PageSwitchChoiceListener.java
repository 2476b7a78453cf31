/*
 * Handles a pick in the page-flip choice dialog. The chosen index selects the label from
 * pageFlipOptions and is stored as its decimal string, so choice 2 shows pageFlipOptions[2] and
 * stores "2".
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.DialogHelper;

final class PageSwitchChoiceListener implements DialogInterface.OnClickListener {
    final ScreenDisplayActivity activity;
    
    PageSwitchChoiceListener(final ScreenDisplayActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        ScreenDisplayActivity.getTurnText(activity).setText(activity.pageFlipOptions[n]);
        SettingsStore.putString("SettingPageSwitch", String.valueOf(n));
        DialogHelper.dismissDialog(dialogInterface);
    }
}
