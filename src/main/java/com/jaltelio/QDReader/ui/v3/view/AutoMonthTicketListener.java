/*
 * Stores the toggle's state in the SettingAutoMonthTicket setting on every change: "1" when
 * checked, "0" when unchecked.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.AppDataCenter;

final class AutoMonthTicketListener implements CompoundButton.OnCheckedChangeListener {
    final InteractionView owner;

    AutoMonthTicketListener(InteractionView paramInteractionView) {
        this.owner = paramInteractionView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // The value is written as the text "1" or "0", not as a boolean.
        if (paramBoolean) {
            AppDataCenter.setSetting("SettingAutoMonthTicket", "1");
        } else {
            AppDataCenter.setSetting("SettingAutoMonthTicket", "0");
        }
    }
}
