/*
 * Request callback for a post from SendWeiboActivity. getParams builds the form fields from the
 * activity's state. onSuccess parses the JSON reply; when Result is 0 it clears the input, returns
 * the content to the caller with result code 124 and finishes the activity a second later. onError
 * and non-zero results show a toast instead.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class SendWeiboCallback extends RequestCallback
{

    final SendWeiboActivity activity;

    SendWeiboCallback(SendWeiboActivity sendweiboactivity)
    {
        activity = sendweiboactivity;
    }

    @Override
    public final ArrayList getParams()
    {
        // Five fields are sent: oType fixed at "1", then source, tType from the book-attached
        // value, content and bookids, all read from the activity.
        Object obj = new ArrayList();
        ((List) (obj)).add(new BasicNameValuePair("oType", "1"));
        ((List) (obj)).add(new BasicNameValuePair("source", SendWeiboActivity.getSource(activity)));
        ((List) (obj)).add(new BasicNameValuePair("tType", String.valueOf(SendWeiboActivity.getBookAttached(activity))));
        ((List) (obj)).add(new BasicNameValuePair("content", SendWeiboActivity.getContent(activity)));
        ((List) (obj)).add(new BasicNameValuePair("bookids", SendWeiboActivity.getBookIds(activity)));
        Log.e("\u53C2\u6570", (new StringBuilder()).append(obj).toString());
        return ((ArrayList) (obj));
    }

    @Override
    public final void onError(int i)
    {
        // Duration 0 is Toast.LENGTH_SHORT; the text comes from the string resource
        // jiazai_shibai_jianchawangluo.
        Toast.makeText(activity, activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), 0).show();
    }

    @Override
    public final void onSuccess(Object obj)
    {
        try
        {
            // getInt throws if Result is missing or not a number; like any parse failure, this
            // lands in the empty catch, so no toast appears.
            obj = new JSONObject(obj.toString());
            if (((JSONObject) (obj)).getInt("Result") == 0)
            {
                Toast.makeText(activity, ((JSONObject) (obj)).optString("Message"), 0).show();
                SendWeiboActivity.getEditText(activity).setText("");
                // The activity's own launch intent is reused to carry the posted content back to
                // the caller.
                obj = activity.getIntent();
                ((Intent) (obj)).putExtra("content", SendWeiboActivity.getContent(activity));
                // The finish is posted 1000 ms later through a new Handler on the current thread's
                // looper, after the result is set.
                activity.setResult(124, ((Intent) (obj)));
                (new Handler()).postDelayed(new FinishActivityRunnable(this), 1000L);
                return;
            } else
            {
                // A non-zero Result shows the server's Message if there is one, otherwise the
                // generic failure resource.
                if (((JSONObject) (obj)).has("Message"))
                {
                    Toast.makeText(activity, ((JSONObject) (obj)).optString("Message"), 0).show();
                    return;
                } else
                {
                    Toast.makeText(activity, activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), 0).show();
                    return;
                }
            }
        }
        catch (Exception exception) { }
    }
}
