/*
 * Applies MessageChargeActivity's network replies to its views on the thread this handler was
 * created on. Message 1 is the goods reply from LoadMessageOptionsRunnable: it hides the loading
 * view, stores Data and the HTML Tips, and refills the goods. Message 2 is the order reply from
 * SubmitMessageRunnable: it closes the pay helper and opens the Data URL in a browser. A null
 * reply, a Result other than 0 or any exception shows the same long load-failure toast.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class MessageChargeHandler extends Handler {
    final MessageChargeActivity activity;

    MessageChargeHandler(MessageChargeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        JSONObject resultDic;
        switch (msg.what) {
            // The loading view is hidden before any check, so it goes away on failure as well as
            // success.
            case 1:
                // 8 == View.GONE
                this.activity.chargeLoading.setVisibility(8);
                resultDic = (JSONObject) msg.obj;
                try {
                    // getInt throws when Result is missing or not a number; the catch below then
                    // shows the same toast as a non-zero Result.
                    if (resultDic == null || resultDic.getInt("Result") != 0) {
                        Toast.makeText(this.activity, MessageChargeActivity.getResString(this.activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
                        return;
                    }
                    // optJSONArray gives null when Data is absent or not an array, so goodsArray
                    // can be null when populateGoods runs.
                    this.activity.goodsArray = resultDic.optJSONArray("Data");
                    this.activity.tipView.setText(Html.fromHtml(resultDic.optString("Tips")));
                    MessageChargeActivity.populateGoods(this.activity);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this.activity, MessageChargeActivity.getResString(this.activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
                    return;
                }
            // The pay helper is dismissed before the result check so it closes on every outcome;
            // the null check covers a helper that is not set.
            case 2:
                if (MessageChargeActivity.getPayHelper(this.activity) != null && MessageChargeActivity.getPayHelper(this.activity).isShowing()) {
                    MessageChargeActivity.getPayHelper(this.activity).dismiss();
                }
                resultDic = (JSONObject) msg.obj;
                try {
                    if (resultDic == null || resultDic.getInt("Result") != 0) {
                        Toast.makeText(this.activity, MessageChargeActivity.getResString(this.activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
                        return;
                    }
                    // Data holds the URL to open and is also kept in pendingUrl; optString turns a
                    // missing Data into an empty string.
                    this.activity.pendingUrl = resultDic.optString("Data");
                    this.activity.openInBrowser(this.activity.pendingUrl);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this.activity, MessageChargeActivity.getResString(this.activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
                    return;
                }
            default:
                return;
        }
    }
}
