package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.paging.txt.SplitProgressListener;

/**
 * Forwards each split-progress report to the activity's handler as message 2, with the result
 * string in obj and the current id in arg1.
 */
final class DirectoryResultCallback implements SplitProgressListener
{
	final DirectoryActivity activity;

	DirectoryResultCallback(final DirectoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onProgress(final String result, final int currentID)
	{
		final Message msg = new Message();
		msg.what = 2;
		msg.obj = result;
		msg.arg1 = currentID;
		DirectoryActivity.getHandler(this.activity).sendMessage(msg);
	}
}
