/*
 * Handles VipDialog clicks by view id. The charge row starts ChargeMainActivity, the upgrade row
 * opens the upgrade dialog and the cancel icon closes the user-center popup.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C90.R;

final class VipDialogClickListener implements View.OnClickListener {
    //~ Instance fields ////////////////////////////////////////////////////////

    /**
     * Outer class.
     */
    final VipDialog vipDialog;

    //~ Constructors ///////////////////////////////////////////////////////////

    VipDialogClickListener(final VipDialog dialog) {
        this.vipDialog = dialog;
    }

    //~ Methods ////////////////////////////////////////////////////////////////

    @Override
    public final void onClick(final View view) {
        if (view.getId() == R.id.charge_layout) {
            Intent intent = new Intent(vipDialog.activity, ChargeMainActivity.class);

            // The Source extra is set to VipDialog before ChargeMainActivity starts, and the popup
            // is dismissed once the activity is launched.
            intent.putExtra("Source", "VipDialog");
            vipDialog.activity.startActivity(intent);
            vipDialog.userCenterView.dismissPopup();
        }

        if (view.getId() == R.id.update_layout) {
            try {
                // The upgrade dialog opens only when userInfo is loaded, has a UserType and that
                // type is not 1; otherwise the click does nothing.
                if (vipDialog.userInfo != null && vipDialog.userInfo.has("UserType") &&
                        vipDialog.userInfo.getInt("UserType") != 1) {
                    VipDialog.showUpgradeDialog(vipDialog);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (view.getId() == R.id.cancel_img) {
            vipDialog.userCenterView.dismissPopup();
        }
    }
}
