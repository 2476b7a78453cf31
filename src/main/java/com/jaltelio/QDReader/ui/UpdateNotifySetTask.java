/*
 * Network callback that turns on the update notification for one book. onStart shows the shared
 * progress dialog, and onSuccess or onError dismisses it and shows a toast. On success
 * updateNotify becomes 2 in memory and in BookDao, an event is logged and the callback's onSet
 * runs.
 */
package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class UpdateNotifySetTask extends NetworkCallback
{
	private final BookEntity book;
	private final BaseActivity activity;
	private final String eventId;
	private final ActionCallback callback;

	UpdateNotifySetTask(BookEntity book, BaseActivity activity, String eventId, ActionCallback callback)
	{
		this.book = book;
		this.activity = activity;
		this.eventId = eventId;
		this.callback = callback;
	}

	public final ArrayList getParams()
	{
		ArrayList localArrayList = new ArrayList();
		localArrayList.add(new BasicNameValuePair("bookIds", this.book.positionThree + ""));
		return localArrayList;
	}

	public final void onSuccess(Object paramObject)
	{
		super.onSuccess(paramObject);
		if (UpdateNotifyHelper.getDialog()!=null)
			UpdateNotifyHelper.getDialog().dismiss();
		// 2 marks the notification as set; the cancel task writes 0.
		this.book.updateNotify = 2;
		BookDao.updateBookNotify(new java.util.ArrayList(java.util.Collections.singletonList(Integer.valueOf(this.book.positionThree))), BaseApplication.getInstance().getQdUserId(), this.book.updateNotify);
		this.activity.toaster.show(this.activity, this.activity.getString(R.string.shezhi_success_more_quxiao), 1);
		this.activity.logEvent(this.eventId, String.valueOf(this.book.positionThree), "", "setUpdateNotify", String.valueOf(this.book.positionThree), BaseApplication.getInstance().imei);
		if (this.callback != null)
			this.callback.onSet();
	}

	public final void onError(int paramInt)
	{
		super.onError(paramInt);
		// The stored book state is left unchanged on error.
		if (UpdateNotifyHelper.getDialog()!=null)
			UpdateNotifyHelper.getDialog().dismiss();
		this.activity.toaster.show(this.activity, this.activity.getString(R.string.shezhi_gengxin_tixing_fail), 1);
	}

	public final void onStart()
	{
		super.onStart();
		// Unlike the cancel task, an existing showing dialog is reused rather than replaced, and
		// nothing is shown once the activity is finishing.
		if (!this.activity.isFinishing())
			if (UpdateNotifyHelper.getDialog()==null || !UpdateNotifyHelper.getDialog().isShowing())
				UpdateNotifyHelper.setDialog(ProgressDialog.show(this.activity, "", this.activity.getString(R.string.zhengzai_dakai_shaohou) + this.activity.getRandomQuote(), true, true));
	}
}
