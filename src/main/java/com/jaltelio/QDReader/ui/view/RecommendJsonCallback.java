/*
 * Reports one recommend request through the owner's request loader status and, on success, hands
 * the parsed JSON to owner.uiHandler. Each callback sets the loader status before doing anything
 * else.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class RecommendJsonCallback extends NetworkCallback
{
    final BookStoreRecommendView2 owner;

    RecommendJsonCallback(BookStoreRecommendView2 bookstorerecommendview2)
    {
        owner = bookstorerecommendview2;
    }

    @Override
    public final void onError(int code)
    {
        // Loader status codes used here: 100 while running, 200 on success, -200 on error.
        BookStoreRecommendView2.getRequestLoader(owner).setStatus(-200);
    }

    @Override
    public final void onStart()
    {
        BookStoreRecommendView2.getRequestLoader(owner).setStatus(100);
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // Status is set to 200 before parsing, so a body that fails to parse as JSON still reads
        // as success, and no message is sent.
        BookStoreRecommendView2.getRequestLoader(owner).setStatus(200);
        try
        {
            // obj must be a String; any other type throws ClassCastException, which the catch does
            // not cover.
            JSONObject jsonobject = new JSONObject((String)obj);
            Message message = new Message();
            message.what = 0;
            message.obj = jsonobject;
            // Hands the parsed object to the UI thread as message 0.
            owner.uiHandler.sendMessage(message);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
