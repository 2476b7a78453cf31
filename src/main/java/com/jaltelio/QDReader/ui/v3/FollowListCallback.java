/*
 * Handles the reply for one page of follow suggestions. The reply text is parsed as JSON: a
 * nonzero Result shows the server Message, or a network error toast when there is no Message. A
 * zero Result stores TwitterFollowList on the activity, parses the items from the given position,
 * and then sets up the adapter.
 */
package com.jaltelio.QDReader.ui.v3;

import android.util.Log;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import com.jaltelio.QDReader.dao.RequestCallback;

import org.json.JSONObject;

final class FollowListCallback extends RequestCallback {
    private final int position;
    final MaybeInterestedInActivity activity;

    FollowListCallback(MaybeInterestedInActivity mayBeInterestInActivity, int position) {
        this.activity = mayBeInterestInActivity;
        this.position = position;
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
            // Any Result other than zero counts as failure.
            if (itemObj.getInt("Result") != 0) {
                if (itemObj.has("Message")) {
                    Toast.makeText(activity, itemObj.optString("Message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.e("json", itemObj + "..");
                // With no TwitterFollowList key, the activity keeps its previous dataArray.
                if (itemObj.has("TwitterFollowList")) {
                    activity.dataArray = itemObj.optJSONArray("TwitterFollowList");
                }
                // The items are parsed before setupAdapter is called, so the adapter is built from
                // the newly parsed items.
                activity.parseItems(position);
                activity.setupAdapter();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onError(int i) {
        super.onError(i);
    }
}
