package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.analytics.BookApi;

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
        JSONObject result = (new BookApi(owner.activity.app, owner.activity.bookId)).getUnitList();
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        BuyUnitView.getMessageHandler(owner).sendMessage(msg);
    }
}
