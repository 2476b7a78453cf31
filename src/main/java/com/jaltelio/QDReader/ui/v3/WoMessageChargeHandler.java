/*
 * Applies WoMessageChargeActivity's network replies on this handler's thread, keyed by
 * Message.what. 0, from LoadChargeOptionsRunnable, hides the loading layout, stores Data and Tips
 * and refills the goods. 1, from LoadRechargeInfoRunnable, closes the progress helper, keeps Data
 * as wid and shows the code dialog. 2, from RechargeRequestRunnable, closes the progress helper,
 * reports success, sets result 120 and schedules ChargeFinishRunnable two seconds later. Failures
 * show the server's Message or a load-failure toast.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class WoMessageChargeHandler extends Handler {
    final WoMessageChargeActivity activity;

    WoMessageChargeHandler(WoMessageChargeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        JSONObject resultDic;
        switch (msg.what) {
            // The loading layout is hidden before the result check, so it goes away on failure
            // too.
            case 0:
                // 8 == View.GONE
                activity.loadingLayout.setVisibility(8);
                resultDic = (JSONObject) msg.obj;
                try {
                    // A missing or non-numeric Result makes getInt throw, which the catch turns
                    // into the load-failure toast.
                    if (resultDic != null && resultDic.getInt("Result") == 0) {
                        activity.goodsArray = resultDic.optJSONArray("Data");
                        // Unlike MessageChargeHandler, Tips is set as plain text here, so any HTML
                        // tags in it are shown literally.
                        activity.tipView.setText(resultDic.optString("Tips"));
                        WoMessageChargeActivity.populateGoods(activity);
                    } else {
                        Toast.makeText(activity, WoMessageChargeActivity.resolveString(activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, WoMessageChargeActivity.resolveString(activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
                }
                break;
            // The progress helper is dismissed before the result check so it closes whatever the
            // reply; the null check covers a helper that is not set.
            case 1:
                if (WoMessageChargeActivity.getProgressHelper(activity) != null && WoMessageChargeActivity.getProgressHelper(activity).isShowing()) {
                    WoMessageChargeActivity.getProgressHelper(activity).dismiss();
                }
                resultDic = (JSONObject) msg.obj;
                try {
                    if (resultDic != null && resultDic.getInt("Result") == 0) {
                        // Data is kept as wid before showCodeDialog runs; optString gives an empty
                        // string when Data is missing.
                        activity.wid = resultDic.optString("Data");
                        WoMessageChargeActivity.showCodeDialog(activity);
                    } else if (resultDic.has("Message")) {
                        Toast.makeText(activity, resultDic.optString("Message").toString(), 1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, WoMessageChargeActivity.resolveString(activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
                }
                break;
            case 2:
                if (WoMessageChargeActivity.getProgressHelper(activity) != null && WoMessageChargeActivity.getProgressHelper(activity).isShowing()) {
                    WoMessageChargeActivity.getProgressHelper(activity).dismiss();
                }
                resultDic = (JSONObject) msg.obj;
                try {
                    if (resultDic != null && resultDic.getInt("Result") == 0) {
                        Toast.makeText(activity, WoMessageChargeActivity.resolveString(activity, R.string.chongzhi_chenggong), 1).show();
                        // The caller receives result code 120 through onActivityResult only once
                        // this activity finishes.
                        activity.setResult(120);
                        // ChargeFinishRunnable runs 2000 ms later on the activity's handler; it
                        // gets this handler and reaches the activity through getActivity below.
                        activity.handler.postDelayed(new ChargeFinishRunnable(this), 2000);
                    } else if (resultDic.has("Message")) {
                        Toast.makeText(activity, resultDic.optString("Message").toString(), 1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, WoMessageChargeActivity.resolveString(activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A static accessor, so ChargeFinishRunnable can reach the activity.
     */
    static WoMessageChargeActivity getActivity(WoMessageChargeHandler handler) {
        // Returns the activity given to the constructor; the field is final, so it stays the same
        // for the handler's whole life.
        return handler.activity;
    }
}
