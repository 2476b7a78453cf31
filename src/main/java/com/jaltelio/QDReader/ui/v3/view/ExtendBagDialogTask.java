/*
 * Shows a CustomAlertDialog with the given message; an extend button is added only when
 * iExtendVisible is positive, while the acknowledge button is always present and, through
 * ExtendBagCancelListener, makes the activity request its buy info again.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

 final class ExtendBagDialogTask implements Runnable {
    final RentUnitView owner ;

    ExtendBagDialogTask(RentUnitView owner, String s,int i)
    {
        this.owner = owner;
        this.sMsg = s;
        this.iExtendVisible = i;
    }

    /**
     * Static accessor that the two dialog listeners use to reach the RentUnitView and its
     * activity.
     */
    static RentUnitView getOwner(ExtendBagDialogTask task) {
        return task.owner;
    }

    @Override
    public final void run() {
        // Skipped while the activity is finishing, so no dialog is attached to a window that is
        // going away.
        if (owner.activity.isFinishing()){
            return;
        }
        CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(owner.activity);
        localCustomAlertDialog.setDesc(sMsg);
        if (iExtendVisible > 0)
        {
            localCustomAlertDialog.setPositiveButton(RentUnitView.stringOf(owner, R.string.yuezubao_kuorong), new ExtendBagConfirmListener(this));
        }
        localCustomAlertDialog.setNegativeButton(RentUnitView.stringOf(owner, R.string.wozhidaole), new ExtendBagCancelListener(this));
        localCustomAlertDialog.show();


    }

    private final String sMsg;
    private final int iExtendVisible;
}
