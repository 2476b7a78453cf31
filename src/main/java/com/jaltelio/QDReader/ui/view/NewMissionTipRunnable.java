/*
 * Shows a tip popup under the owner's task-count view, reusing the owner's shared menuPopup. It
 * first stores the given text in settings with every "money" substring removed. It then inflates a
 * text view, creates the popup only if none exists yet, and anchors it below that view.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader_C90.R;

final class NewMissionTipRunnable implements Runnable {
   final UserCenterProfileView owner;
   private final String moneyText;

   NewMissionTipRunnable(UserCenterProfileView owner, String moneyText) {
      this.owner = owner;
      this.moneyText = moneyText;
   }

   @Override
   public final void run() {
      // Once the activity is finishing, nothing is stored or shown.
      if(!this.owner.activity.isFinishing()) {
         String value = this.moneyText.replace("money", "");
         SettingsStore.putString("SettingForNewMission", value);
         TextView tipView = (TextView)LayoutInflater.from(this.owner.activity).inflate(R.layout.task_new_textview_info, null);
         tipView.setText(UserCenterProfileView.getResStringOf(this.owner, R.string.dianci_chakan_youxiaoqi));
         if(this.owner.menuPopup == null) {
            UserCenterProfileView profileView = this.owner;
            PopupWindow popup = new PopupWindow(tipView, -2, -2);
            profileView.menuPopup = popup;
         }

         this.owner.menuPopup.setContentView(tipView);
         this.owner.menuPopup.setFocusable(false);
         this.owner.menuPopup.setOutsideTouchable(true);
         // A transparent background (color 0) is set together with outside-touchable, so a tap
         // outside the popup can dismiss it.
         ColorDrawable background = new ColorDrawable(0);
         this.owner.menuPopup.setBackgroundDrawable(background);
         this.owner.menuPopup.update();
         this.owner.menuPopup.showAsDropDown(this.owner.renwuCountView);
      }
   }
}
