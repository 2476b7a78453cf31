/*
 * Background job started by CPAActivity.loadData: it fetches the base JSON through ApiClient and
 * posts it as a what-1 message to the activity's balance handler.
 */
package com.jaltelio.QDReader.cpa;

import android.os.Message;

import com.jaltelio.QDReader.analytics.ApiClient;

import org.json.JSONObject;

final class LoadCpaTask
        implements Runnable
{
    final CPAActivity activity;

    LoadCpaTask(CPAActivity paramCPAActivity)
    {
        this.activity = paramCPAActivity;
    }

    public final void run()
    {
        JSONObject localJSONObject = new ApiClient(this.activity).getBaseJson();
        Message localMessage = new Message();
        localMessage.what = 1;
        // The object may be null; CpaBalanceHandler treats that as a load failure.
        localMessage.obj = localJSONObject;
        CPAActivity.getHandler(this.activity).sendMessage(localMessage);
    }
}
