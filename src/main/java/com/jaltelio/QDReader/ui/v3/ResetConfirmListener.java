/*
 * Runs when the reset dialog is confirmed. It clears stored settings through BookDao, then shows
 * the chongzhi_wanbi toast and ends the process with System.exit(0).
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

final class ResetConfirmListener implements
        DialogInterface.OnClickListener {
    final MoreMenuClickListener owner;

    ResetConfirmListener(MoreMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(
            DialogInterface dialog, int which) {
        try {
            BookDao.clearSettings();
        } catch (Exception e) {
            // A failure is logged and reported with its own toast, but execution still continues
            // to the final toast and the exit.
            e.printStackTrace();
            MoreMenuClickListener.getActivity(owner).toaster.show(MoreMenuClickListener.getActivity(owner),R.string.caozuoshibai_qingjianchasdkahouchongshi);
        }
		Toast.makeText(MoreMenuClickListener.getActivity(owner), MoreActivity.resolveString(MoreMenuClickListener.getActivity(owner), R.string.chongzhi_wanbi), Toast.LENGTH_SHORT).show();
        System.exit(0);
    }
}
