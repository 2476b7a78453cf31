/*
 * Handles the publish reply posted as message 2: it first dismisses the progress dialog if it is
 * showing, then acts on the JSON. Result 0 clears the text box, returns -1 (RESULT_OK) with
 * isRefrensh set, and finishes; Result -2 starts a login; any other Result toasts the reply's
 * Message text.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class CommentPublishHandler extends Handler
{
	final BookForumCommentPublish activity;

	CommentPublishHandler(final BookForumCommentPublish activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		JSONObject obj;
		// Only what == 2 is handled; every other message falls through and is ignored.
		switch (msg.what)
		{
		case 2:
			obj = (JSONObject)msg.obj;
			if (BookForumCommentPublish.getProgressDialog(this.activity) != null
					&& BookForumCommentPublish.getProgressDialog(this.activity).isShowing())
			{
				BookForumCommentPublish.getProgressDialog(this.activity).dismiss();
			}
			// A null reply shows huifu_shibai and skips the Result checks, and the activity stays
			// open.
			if (obj == null)
			{
				this.activity.toaster.show(this.activity.activity, this.activity.activity.getString(R.string.huifu_shibai), 0);
				return;
			}
			try
			{
				if (obj.getInt("Result") == 0)
				{
					this.activity.toaster.show(this.activity.activity, this.activity.activity.getString(R.string.huifu_success_shaohouxianshi), 0);
					this.activity.contentEditText.setText("");
					final Intent intent = new Intent();
					intent.putExtra("isRefrensh", true);
					this.activity.setResult(-1, intent);
					this.activity.finish();
					return;
				}
				if (obj.getInt("Result") == -2)
				{
					this.activity.activity.login();
					return;
				}
				this.activity.activity.toaster.show(this.activity.activity, obj.getString("Message"), 0);
				return;
			}
			catch (final Exception e)
			{
				e.printStackTrace();
				return;
			}
		}
	}
}
