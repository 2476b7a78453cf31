/*
 * Sends the bag-extension purchase request and drives its dialogs. onStart shows the helper's
 * dialog, getUrl builds the request, and parseResponse keeps the parsed JSON on the activity.
 * onSuccess or onError then dismisses the dialog and shows an alert. On a non-negative Result the
 * activity returns the reply to its caller under "mzt" and finishes.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ShowPurchaseRunnable extends NetworkCallback {
    final ExtendBagActivity activity;
    private final int actionType;
    private final int buyType;

    ShowPurchaseRunnable(ExtendBagActivity ownerref, int actionType, int buyType) {
        this.activity = ownerref;
        this.actionType = actionType;
        this.buyType = buyType;
    }

    @Override
    public final void onStart() {
        // The dialog helper may be null, and every use in this class checks for that first.
        if (ExtendBagActivity.getDialogHelper(this.activity) != null) {
            ExtendBagActivity.getDialogHelper(this.activity).showMessage("");
        }
    }

    @Override
    public final String getUrl() {
        // For example, actionType 1 and buyType 2 give BUY_BAG_URL followed by
        // "?actionType=1&buytype=2".
        return new StringBuilder(String.valueOf(ApiUrls.BUY_BAG_URL)).append(
                "?actionType=").append(this.actionType).append("&buytype=").append(this.buyType).toString();
    }

    @Override
    public final Object parseResponse(String content) {
        try {
            // Content that is not valid JSON leaves resultJson unchanged, but the raw string is
            // still returned.
            this.activity.resultJson = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    public final void onSuccess(Object json) {
        if (ExtendBagActivity.getDialogHelper(this.activity) != null && ExtendBagActivity.getDialogHelper(this.activity).isShowing()) {
            ExtendBagActivity.getDialogHelper(this.activity).dismiss();
        }
        try {
            JSONObject parser = new JSONObject((String) json);
            // Any Result of zero or more counts as success.
            if (parser.getInt("Result") >= 0) {
                this.activity.showAlert(ExtendBagActivity.getStringRes(this.activity, R.string.kuorong_success_youxiaoqiyong), ExtendBagActivity.getStringRes(this.activity, R.string.wozhidaole), null, null);
                String json1 = this.activity.resultJson.toString();
                Intent intent1 = new Intent();
                intent1.putExtra("mzt", json1);
                this.activity.setResult(-1, intent1);
                // The alert is raised and the result set before finish closes the activity.
                this.activity.finish();
                return;
            }
            // getString throws when Message is missing, and the catch below only prints it, so no
            // alert appears in that case.
            String strInfo = parser.getString("Message");
            if (strInfo != null) {
                this.activity.showAlert(strInfo, null, ExtendBagActivity.getStringRes(this.activity, R.string.wozhidaole), ExtendBagActivity.getStringRes(this.activity, R.string.tishi));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(int hc) {
        if (ExtendBagActivity.getDialogHelper(this.activity) != null && ExtendBagActivity.getDialogHelper(this.activity).isShowing()) {
            ExtendBagActivity.getDialogHelper(this.activity).dismiss();
        }
        // Whatever the error code, the same generic network-failure alert is shown.
        this.activity.showAlert(ExtendBagActivity.getStringRes(this.activity, R.string.fangwen_wangluo_shibai), null, ExtendBagActivity.getStringRes(this.activity, R.string.wozhidaole), ExtendBagActivity.getStringRes(this.activity, R.string.tishi));
    }
}
