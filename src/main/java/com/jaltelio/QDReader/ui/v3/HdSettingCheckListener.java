/*
 * Saves the HD setting whenever its toggle changes. Under the key SettingHD it writes the string
 * "1" when checked and "0" otherwise, storing a string rather than a boolean.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.SettingsStore;

final class HdSettingCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
   HdSettingCheckListener(MoreActivity activity) {
      this.activity = activity;
   }

   final MoreActivity activity;

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      SettingsStore.putString("SettingHD", isChecked?"1":"0");
   }
}
