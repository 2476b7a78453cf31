/*
 * Request callback for posting a reply: it supplies the form fields, and when the server reports
 * Result 0 it clears the input and puts a locally built reply at the top of the list instead of
 * reloading.
 */
package com.jaltelio.QDReader.ui.v3;

import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class WeiboReplySubmitTask extends RequestCallback
{

    final WeiboDetailsActivity activity;

    WeiboReplySubmitTask(WeiboDetailsActivity activity)
    {
		this.activity = activity;
    }

    @Override
    public final ArrayList getParams()
    {
        ArrayList LIST = new ArrayList();
        // Sends oType 1, the post id as tid, and the activity's replyContent, which must already
        // be set when the request builds its parameters.
        LIST.add(new BasicNameValuePair("oType", "1"));
        LIST.add(new BasicNameValuePair("tid", String.valueOf(activity.weiboId)));
        LIST.add(new BasicNameValuePair("content", activity.replyContent));
        return LIST;
    }

    @Override
    public final void onError(int i)
    {
        super.onError(i);
    }

    @Override
    public final void onSuccess(Object obj)
    {
        try {
			JSONObject jsonObject = new JSONObject(obj.toString());
            // A non-zero Result shows the load-failure toast, and a missing one throws into the
            // empty catch; in both cases the list is left unchanged.
            int i = jsonObject.getInt("Result");
            if(i != 0) 
				Toast.makeText(activity, activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), 0).show();
            else {
				Toast.makeText(activity, jsonObject.optString("Message").toString(), 0).show();
                activity.replyEditText.setText("");
                // Show the new reply at the top of the list right away
                WeiboReply weiboReply = new WeiboReply();
                weiboReply.content = activity.replyContent;
				// Without userInfo the new reply's name stays null and the cached avatar is not
				// updated.
				if(activity.app.userInfo != null)
				{
					weiboReply.name = activity.app.userInfo.name;
					String s = activity.app.userInfo.findFile(activity.app);
					if(s != null && s.length() > 0)
						activity.avatarBitmap = BitmapFactory.decodeFile(s);
				}
				// Stores the current epoch milliseconds as a string, the form the adapter parses
				// with Long.valueOf.
				weiboReply.time = String.valueOf(System.currentTimeMillis());
				activity.replyItems.add(0, weiboReply);
				activity.replyAdapter.notifyDataSetChanged();
				// Shows reviewCount plus one, so 5 becomes 6; reviewCount itself is not changed
				// here.
				activity.replyCountView.setText(String.valueOf(activity.reviewCount + 1));
            }
        } catch(Exception exception) { }
    }
}
