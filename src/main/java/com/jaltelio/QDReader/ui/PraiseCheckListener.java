/*
 * Saves the praise checkbox state under SettingIsPraise as "1" or "0" on every change. Only when
 * the box becomes checked does it show a toast, through the toaster of the owning
 * PraiseDialogView's activity.
 */
package com.jaltelio.QDReader.ui;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader_C90.R;

final class PraiseCheckListener implements CompoundButton.OnCheckedChangeListener{
    final PraiseDialogView praiseDialogView;
    
    PraiseCheckListener(PraiseDialogView pdv){
        praiseDialogView = pdv;
    }
    
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsStore.putString("SettingIsPraise", isChecked?"1":"0");
        if(isChecked){
            praiseDialogView.activity.toaster.show(praiseDialogView.activity, praiseDialogView.activity.getString(R.string.shezhi_chenggong_zhongxinquxiao), 0);
        }
    }
}
