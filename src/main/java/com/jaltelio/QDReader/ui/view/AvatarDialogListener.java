/*
 * Routes a tap on a three-item dialog list to the owning UserCenterProfileView: index 0 opens its
 * bottom popup, index 1 passes ApiUrls.CHANGE_PASSWORD_URL to the activity's openExternalUrl, and
 * index 2 shows the photo source options. Each of these dismisses the dialog afterwards.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.ApiUrls;

final class AvatarDialogListener extends Object
        implements DialogInterface.OnClickListener
{
    final UserCenterProfileView owner;

    AvatarDialogListener(UserCenterProfileView paramUserCenterProfileView)
    {
        this.owner = paramUserCenterProfileView;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (paramInt)
        {
        // Any other index returns at once and leaves the dialog open.
        default:
            return;
        case 0:
            this.owner.showBottomPopup();
            if (paramDialogInterface != null)
                paramDialogInterface.dismiss();
            break;
        case 1:
            this.owner.activity.openExternalUrl(ApiUrls.CHANGE_PASSWORD_URL);
            if (paramDialogInterface != null) {
                paramDialogInterface.dismiss();
            }

            break;
        case 2:
            UserCenterProfileView.showPhotoSourceOptions(this.owner);
            if (paramDialogInterface != null)
                paramDialogInterface.dismiss();
        }
        return;
    }
}
