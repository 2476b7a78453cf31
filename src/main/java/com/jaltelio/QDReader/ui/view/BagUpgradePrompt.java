/*
 * When run, shows a confirm-or-cancel alert on the profile view's activity, with the constructor
 * text as its description. Confirm goes through BagOpenListener to ExtendBagActivity, and cancel
 * goes through CancelClickListener, which only dismisses.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

final class BagUpgradePrompt extends Object
        implements Runnable
{
    final UserCenterProfileView owner;
    /**
     * Used as the dialog's description; the title comes from a string resource.
     */
    private final String title;

    BagUpgradePrompt(UserCenterProfileView paramUserCenterProfileView, String paramString)
    {
        this.owner = paramUserCenterProfileView;
        this.title = paramString;
    }

    static UserCenterProfileView getOwner(BagUpgradePrompt paramBagUpgradePrompt)
    {
        return paramBagUpgradePrompt.owner;
    }

    @Override
    public final void run() {
        // No dialog is built when the activity is finishing, because it would have no live window
        // to attach to.
        if (this.owner.activity.isFinishing())
            return;
        CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.owner.activity);
        localCustomAlertDialog.setDesc(this.title);
        localCustomAlertDialog.setTitle(UserCenterProfileView.getResStringOf(this.owner, R.string.wenxin_tishi));
        localCustomAlertDialog.setPositiveButton(UserCenterProfileView.getResStringOf(this.owner, R.string.queren), new BagOpenListener(this));
        localCustomAlertDialog.setNegativeButton(UserCenterProfileView.getResStringOf(this.owner, R.string.quxiao), new CancelClickListener(this));
        localCustomAlertDialog.show();
    }
}
