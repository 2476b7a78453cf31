package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.data.ApiRequest;

import org.json.JSONObject;

/**
 * Runs off the UI thread and posts the fetch result to the BuyUnitView handler as message 1.
 */
final class FetchTask implements Runnable
{

    final BuyUnitView owner;


    FetchTask(BuyUnitView unitview)
    {
        owner = unitview;
    }

    @Override
    public final void run()
    {
        JSONObject result = (new ApiRequest(owner.activity.app, owner.activity.sessionKey)).fetch();
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        BuyUnitView.getMessageHandler(owner).sendMessage(msg);
    }
}
