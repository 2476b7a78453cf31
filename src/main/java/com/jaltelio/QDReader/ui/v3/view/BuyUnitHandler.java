/*
 * Turns messages posted to BuyUnitView's handler into UI updates, keyed by msg.what. Case 1
 * carries the unit list, case 2 one unit's chapters, and case 3 a purchase outcome. Cases 2 and 3
 * first close the loading dialog shown before the background work. Responses whose Result is not 0
 * are dropped without any message to the user.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONObject;

final class BuyUnitHandler extends Handler {

    BuyUnitHandler(BuyUnitView bv) {
        unitView = bv;
    }

    final BuyUnitView unitView;

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 章节列表
                // An empty payload is reported as a network failure.
                if (msg == null || msg.obj == null) {
                    unitView.activity.showMessage(BuyUnitView.getStringOf(unitView, R.string.lianwangshibai_jianchawangluo), false);
                } else {
                    JSONObject o = (JSONObject) msg.obj;
                    // A missing Result reads as -1 and so counts as a failure.
                    if (o != null && o.optInt("Result", -1) == 0) {
                        unitView.activity.unitChapters = o.optJSONArray("Data");
                        // optJSONArray returns null when Data is absent, which is treated as an
                        // empty list.
                        if (unitView.activity.unitChapters == null || unitView.activity.unitChapters.length() == 0) {
                            unitView.activity.showMessage(BuyUnitView.getStringOf(unitView, R.string.meiyou_kegong_goumaizhangjie), false);
                        } else {
                            unitView.showUnitList();
                        }
                    }
                }
                break;

            case 2: // 加载某一卷图书会用到
                // The dialog is created lazily in buyUnits, so it may still be null here.
                if (BuyUnitView.getLoadingDialog(unitView) != null && BuyUnitView.getLoadingDialog(unitView).isShowing()) {
                    BuyUnitView.getLoadingDialog(unitView).dismiss();
                }
                if (msg == null || msg.obj == null) {
                    unitView.activity.showMessage(BuyUnitView.getStringOf(unitView, R.string.lianwangshibai_jianchawangluo), false);
                } else {
                    JSONObject o = (JSONObject) msg.obj;
                    if (o != null && o.optInt("Result", -1) == 0) {
                        // Chapters are cached per unit in paramMap; a missing UnitId files them
                        // under key 0, and a missing Data array stores null.
                        unitView.activity.paramMap.put(o.optLong("UnitId", 0L), o.optJSONArray("Data"));
                        unitView.showUnitList();
                    }
                }
                break;

            case 3: // 购买章节
                if (BuyUnitView.getLoadingDialog(unitView) != null && BuyUnitView.getLoadingDialog(unitView).isShowing()) {
                    BuyUnitView.getLoadingDialog(unitView).dismiss();
                }
                // A non-negative arg1 marks success: the list payload is passed to
                // finishWithResult with code 3 before the reader opens. On failure, obj, if
                // present, is shown as the error text.
                if (msg.arg1 >= 0) {
                    ArrayList list = (ArrayList) msg.obj;
                    unitView.activity.finishWithResult(3, 0, list);
                    unitView.activity.openReader();
                } else if (msg.obj != null) {
                    unitView.activity.showMessage(msg.obj.toString(), false);
                }
                break;

            default:
                break;
        }
    }
}
