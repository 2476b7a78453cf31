/*
 * Request callback for loading a Weibo post: on success it parses the JSON reply, and when Result
 * is 0 it stores the reply list and post info on the activity, binds the post, then loads replies;
 * any other Result shows a load-failure toast.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.Toast;

import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class WeiboDetailsLoadTask extends RequestCallback
{

    final WeiboDetailsActivity activity;

    WeiboDetailsLoadTask(WeiboDetailsActivity activity)
    {
		this.activity = activity;
    }

    @Override
    public final void onError(int i)
    {
        super.onError(i);
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onSuccess(Object obj)
    {
        super.onSuccess(obj);
        try {
			JSONObject jsonObject = new JSONObject(obj.toString());
            // getInt throws when Result is missing; that, or any other exception, is swallowed by
            // the empty catch, and the user sees nothing.
            int i = jsonObject.getInt("Result");
            if(i != 0) 
			{
				Toast.makeText(activity, activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), 0).show();
			}
            else {
                // Both optional lookups give null when their key is absent, and both are assigned
                // before bindWeiboDetail and loadReplies are called.
                activity.replyArray = jsonObject.optJSONArray("TwitterReplyList");
                activity.weiboDetail = jsonObject.optJSONObject("TwitterInfo");
                WeiboDetailsActivity.bindWeiboDetail(activity);
                activity.loadReplies();
            }
        } catch(Exception exception) { }
    }
}
