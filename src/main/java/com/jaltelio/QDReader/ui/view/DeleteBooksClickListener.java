/*
 * Confirm handler of the bulk delete dialog. It dismisses the dialog and reads whether the
 * checkbox asks for files to be removed too. When the owner has a loading dialog, that dialog
 * shows a progress message. The deletion itself is handed to a DeleteBooksRunnable that the
 * activity runs in the background.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader_C90.R;

final class DeleteBooksClickListener implements DialogInterface.OnClickListener {

    final BookShelfPagerView owner;

    private final CheckBox confirmBox;

    DeleteBooksClickListener(BookShelfPagerView owner, CheckBox confirmBox) {
        this.owner = owner;
        this.confirmBox = confirmBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean deleteFiles = false;
        DialogHelper.dismissDialog(dialog);
        if (this.confirmBox.isChecked()) {
            deleteFiles = true;
        }

        if (BookShelfPagerView.getLoadingDialog(this.owner) != null) {
            BookShelfPagerView.getLoadingDialog(this.owner).showMessage(BookShelfPagerView.getResString(this.owner, R.string.zhengzai_shanchu_shuji));
        }

        this.owner.activity.runInBackground(new DeleteBooksRunnable(this, deleteFiles));
    }
}
