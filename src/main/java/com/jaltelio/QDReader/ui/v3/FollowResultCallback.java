/*
 * Handles the server reply to a follow request by parsing the reply text as JSON and using its
 * Result field to choose which toast appears over MaybeInterestedInActivity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class FollowResultCallback extends NetworkCallback {
    final MaybeInterestedInActivity activity;

    /**
     * A value of 1 or 2 selects one of the two success toasts; any other value shows nothing when
     * Result is 0.
     */
    private final int action;

    FollowResultCallback(MaybeInterestedInActivity activity,int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onProgress(int n) {
        super.onProgress(n);
    }

    @Override
    public final void onSuccess(Object result) {
        super.onSuccess(result);
        // A null reply, unparsable text or a missing Result key throws and is caught, so no toast
        // appears in those cases.
        try {
            JSONObject jobj = new JSONObject(result.toString());
            int res = jobj.getInt("Result");
            if (res == 0) {
            	if(action==1)
            		Toast.makeText(activity, activity.getResources().getString(R.string.yitianjia_guanzhu), 0).show();
            	else if(action==2)
            		Toast.makeText(activity, activity.getResources().getString(R.string.yiquxiao_guanzhu), 0).show();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), 0).show();
            }
        } catch (Exception e) {
        }
    }
}
