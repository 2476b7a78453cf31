/*
 * Turns the result of a fans-page request into a short toast. Result 0 shows the "followed"
 * message. Any other Result, or a call to onError, shows the load-failure message. Data that fails
 * to parse is dropped silently.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.Toast;

import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class FansFollowCallback extends RequestCallback {
    final FansHomeActivity activity;

    /**
     * Fixed at 1, so the only success toast that can run is the "followed" one.
     */
    private final int actionType = 1;

    FansFollowCallback(final FansHomeActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onSuccess(final Object data) {
        try {
            final JSONObject ret = new JSONObject(data.toString());
            if (ret.getInt("Result") == 0) {
                if (actionType == 1) {
                    // The literal 0 duration equals Toast.LENGTH_SHORT.
                    Toast.makeText(activity, activity.getResources().getString(R.string.yitianjia_guanzhu), 0).show();
                } else if (actionType == 2) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.yiquxiao_guanzhu), 0).show();
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), 0).show();
            }
        } catch (Exception e) {
        }
    }

	@Override
    public final void onError(final int errorCode) {
        Toast.makeText(activity, activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), 0).show();
    }
}
