/*
 * Handles the reply for a refresh of the follow suggestions, the same way as FollowListCallback
 * but always from item 0. A nonzero Result shows the server Message, or a generic error toast. A
 * zero Result replaces the activity's dataArray when TwitterFollowList is present.
 */
package com.jaltelio.QDReader.ui.v3;

import android.util.Log;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import com.jaltelio.QDReader.dao.RequestCallback;

import org.json.JSONObject;

final class FollowListRefreshCallback extends RequestCallback {
    final MaybeInterestedInActivity activity;

    FollowListRefreshCallback(MaybeInterestedInActivity mayBeInterestInActivity) {
        activity = mayBeInterestInActivity;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess(obj);
        try {
            JSONObject itemObj = new JSONObject(obj.toString());
            if (itemObj.getInt("Result") != 0) {
                if (itemObj.has("Message")) {
                    Toast.makeText(activity, itemObj.optString("Message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.e("json", itemObj + "..");
                if (itemObj.has("TwitterFollowList")) {
                    activity.dataArray = itemObj.optJSONArray("TwitterFollowList");
                }
                // In this callback, setupAdapter runs before parseItems(0), which is the reverse
                // of the order in FollowListCallback.
                activity.setupAdapter();
                activity.parseItems(0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onError(int i) {
        super.onError(i);
    }
}
