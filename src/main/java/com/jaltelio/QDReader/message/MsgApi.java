/*
 * Wraps the HTTP helper for message calls using the context given at construction. One call
 * fetches a URL with a parameter string and parses JSON; another posts a message id and parses the
 * reply. Two more post forms and return the raw response text.
 */
package com.jaltelio.QDReader.message;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.util.ApiUrls;

public final class MsgApi {

    private Context context;

    public MsgApi(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the network is down, when the response is null or empty, or when the
     * request or parsing throws. Exceptions are printed, not rethrown.
     */
    public final JSONObject fetchJson(String url, String param) {
        JSONObject object = null;
        if (!HttpHelper.isNetworkAvailable(context))
            return object;

        try {
            String result = HttpHelper.getString(context, url, param);
            if (result != null && result.length() != 0)
                object = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Posts the id as mId to the message-list URL, with no network check first. A response that
     * fails to parse is caught, and the method returns null.
     */
    public final JSONObject fetchMsgDetail(String msgId) {
        JSONObject obj = null;
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("mId", msgId));
        String response = HttpHelper.postForm(context, ApiUrls.MCMS_MSG_LIST_URL, params);
        try {
            obj = new JSONObject(response);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return obj;
    }
    
    /**
     * The recipient id is sent as a decimal string next to the body, and the server's reply comes
     * back unparsed.
     */
    public final String sendMessage(long toUserId, String body) {
        ArrayList params= new ArrayList();
        params.add(new BasicNameValuePair("toUserId", String.valueOf(toUserId)));
        params.add(new BasicNameValuePair("body", body));
        return HttpHelper.postForm(context, ApiUrls.ADD_REPLY_MSG_URL, params);
    }
    
    /**
     * The ids string is passed on unchanged as msgIds, so the caller builds its format.
     */
    public final String markRead(String ids){
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("msgIds", ids));
        return HttpHelper.postForm(context, ApiUrls.ADD_RECEIVE_LOG_URL, params); 
    }
}
