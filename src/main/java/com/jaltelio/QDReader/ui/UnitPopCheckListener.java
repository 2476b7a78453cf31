/*
 * On each change of the buy screen's checkbox, stores the setting "SettingShowUnitPop" as "1" when
 * checked and "0" when unchecked. The value is kept as a string.
 */
package com.jaltelio.QDReader.ui;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.SettingsStore;

final class UnitPopCheckListener implements CompoundButton.OnCheckedChangeListener {
  final BuyActivity activity;

  UnitPopCheckListener(BuyActivity activity) {
    this.activity = activity;
  }

  @Override
public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      SettingsStore.putString("SettingShowUnitPop", "1");
    } else {
      SettingsStore.putString("SettingShowUnitPop", "0");
    }
  }
}
