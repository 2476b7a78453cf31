/*
 * Handles the replies for the unit rent screen: what 1 stores a unit list in the activity, what 2
 * stores one unit's data under its id, and what 3 starts chapter downloads and opens the reader.
 * Each case first closes the dialog its request showed, then acts on obj and calls back into
 * RentUnitView.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONObject;

final class RentUnitHandler extends Handler {
    final RentUnitView rentUnitView;

    RentUnitHandler(RentUnitView rentUnitView) {
        this.rentUnitView = rentUnitView;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // The loading dialog is closed first, so it goes away on failure as well as on
                // success.
                if (RentUnitView.getLoadingDialog(rentUnitView) != null && RentUnitView.getLoadingDialog(rentUnitView).isShowing())
                    RentUnitView.getLoadingDialog(rentUnitView).dismiss();
                // A missing payload is reported through activity.showMessage as a network problem,
                // and nothing else changes.
                if (message == null || message.obj == null) {
                    rentUnitView.activity.showMessage(RentUnitView.stringOf(rentUnitView, R.string.wangluoyichang_qingjiancha_wangluo), false);
                    return;
                }

                JSONObject jsonObject = (JSONObject) message.obj;
                // Only a reply whose Result is 0 is used. A missing Result reads as -1, so that
                // reply is dropped without any message.
                if (jsonObject != null && jsonObject.optInt("Result", -1) == 0) {
                    // loadData checks this array to skip a second fetch, and refreshView builds
                    // the list from it.
                    rentUnitView.activity.unitChapters = jsonObject.optJSONArray("Data");
                    AppLogger.debug( "RentUnitView   ctx.jsonUnitList==" + rentUnitView.activity.unitChapters);
                    rentUnitView.refreshView();
                }
                break;
            case 2:
                // This reply closes unitDialog, which other classes set through
                // RentUnitView.setUnitDialog.
                if (RentUnitView.getUnitDialog(rentUnitView) != null && RentUnitView.getUnitDialog(rentUnitView).isShowing())
                    RentUnitView.getUnitDialog(rentUnitView).dismiss();
                if (message == null || message.obj == null) {
                    rentUnitView.activity.showMessage(RentUnitView.stringOf(rentUnitView, R.string.wangluoyichang_qingjiancha_wangluo), false);
                    return;
                }

                JSONObject result = (JSONObject) message.obj;
                if (result != null && result.optInt("Result", -1) == 0) {
                    // Stores the unit's Data array in paramMap, keyed by UnitId. A missing UnitId
                    // becomes key 0.
                    rentUnitView.activity.paramMap.put(result.optLong("UnitId", 0), result
                            .optJSONArray("Data"));
                    rentUnitView.refreshView();
                }
                break;
            case 3:
                if (RentUnitView.getLoadingDialog(rentUnitView) != null && RentUnitView.getLoadingDialog(rentUnitView).isShowing())
                    RentUnitView.getLoadingDialog(rentUnitView).dismiss();
                // An arg1 below zero marks a failure whose obj, when present, is shown as text.
                // Otherwise obj is taken as the chapter list.
                if (message.arg1 < 0) {
                    if (message.obj != null) {
                        rentUnitView.activity.showMessage(message.obj.toString(), false);
                    }
                } else {
                    ArrayList chapters = (ArrayList) message.obj;
                    rentUnitView.activity.startChapterDownload(chapters);
                    // The counts are those last set by getBuyUnitIds. For example, 2 checked with
                    // a flag of 5 gives -3 and the plain success text, while 3 checked with a flag
                    // of 2 gives 1 and a text naming 2 and 1.
                    if (rentUnitView.unboughtCount <= 0) {
                        rentUnitView.postMessage(RentUnitView.stringOf(rentUnitView, R.string.fencezuping_success), rentUnitView.unboughtCount);
                    } else {
                        rentUnitView.postMessage(RentUnitView.stringOf(rentUnitView, R.string.zuping_success) + rentUnitView.boughtCount + RentUnitView.stringOf(rentUnitView, R.string.ce_lingyou) + rentUnitView.unboughtCount + RentUnitView.stringOf(rentUnitView, R.string.meiyou_zugou_yuezubao_weichenggong), rentUnitView.unboughtCount);
                    }
                    rentUnitView.activity.openReader();
                }
                break;
            default:
                break;
        }


    }
}
