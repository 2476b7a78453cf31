/*
 * Stores a flag from a network reply by parsing the result string as JSON and writing "1" under
 * the key ApiUrls.bj when its code field equals 1, and "0" otherwise.
 */
package com.jaltelio.QDReader.ui;

import org.json.JSONObject;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;

final class AutoSwitchCallback extends NetworkCallback {
    final MainGroupActivity activity;

    AutoSwitchCallback(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int code) {
        // Only passes the error to NetworkCallback and does not touch the stored flag.
        super.onError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        super.onSuccess(result);
        int resultCode = 0;
        try {
            // optInt returns 0 when code is missing or not a number, so such a reply stores "0". A
            // result that is not a JSON object string throws, is caught below, and leaves the
            // stored value unchanged.
            resultCode = new JSONObject((String) result).optInt("code");
            Logger.info("code=" + resultCode);
            if (resultCode == 1) {
                SettingsStore.putString(ApiUrls.bj, "1");
            } else {
                SettingsStore.putString(ApiUrls.bj, "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
