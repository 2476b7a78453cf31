/*
 * Handles the result of a month-bag extension, which arrives as message what 1; other codes are
 * ignored. A non-negative arg1 shows any obj text, returns upgradeInfo as the "mzt" extra with
 * result -1 and finishes the activity. A negative arg1 only shows the text and keeps the activity
 * open.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader_C90.R;

final class MonthBagHandler extends Handler {
    final ExtendMonthBagActivity activity;

    MonthBagHandler(ExtendMonthBagActivity extendmonthbagactivity) {
        activity = extendmonthbagactivity;
    }

    @Override
    public final void handleMessage(Message meseage) {
        Intent intent;
        String s;
        switch (meseage.what) {
        default:
            break;

        case 1:
            // Checking for null and isShowing first means dismiss is called only on a progress
            // dialog that exists and is on screen.
            if (ExtendMonthBagActivity.getProgressHelper(activity) != null && ExtendMonthBagActivity.getProgressHelper(activity).isShowing())
                ExtendMonthBagActivity.getProgressHelper(activity).dismiss();
            if (meseage.arg1 >= 0) {
                if (meseage.obj != null)
                    activity.postMessage(meseage.obj.toString(), ExtendMonthBagActivity.getStringById(activity, R.string.wozhidaole), null, null);
                s = activity.upgradeInfo.toString();
                intent = new Intent();
                intent.putExtra("mzt", s);
                activity.setResult(-1, intent);
                activity.finish();
            } else {
                if (meseage.obj != null)
                    activity.postMessage(meseage.obj.toString(), null, ExtendMonthBagActivity.getStringById(activity, R.string.wozhidaole), ExtendMonthBagActivity.getStringById(activity, R.string.tishi));
            }
            break;
        }
    }

}
