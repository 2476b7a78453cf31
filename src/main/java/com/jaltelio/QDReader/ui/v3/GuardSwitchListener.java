/*
 * Stores the Setting360Guard flag as "1" or "0" whenever the switch changes. When the switch turns
 * on while guardValue is "0", it also passes the APK download URL to MoreActivity.updateTitleText.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.ApiUrls;

final class GuardSwitchListener implements
        CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;

    /**
     * Captured once at construction, so later writes to the setting do not change this check.
     */
    private final String guardValue ;

    GuardSwitchListener(MoreActivity activity,String guardValue) {
        this.activity = activity;
        this.guardValue = guardValue ;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
    	if (checked) {// 打开360开关
    		if ("0".equals(guardValue)) {
    			activity.updateTitleText(ApiUrls.APK_DOWNLOAD_URL) ;
    		}
    		SettingsStore.putString("Setting360Guard", "1") ;
    	} else {
    		SettingsStore.putString("Setting360Guard", "0") ;
    	}
    }
}
