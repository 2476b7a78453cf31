/*
 * Network callback that cancels the update notification for one book. getParams supplies the
 * request body, onStart optionally shows a shared progress dialog, and onSuccess or onError closes
 * it. On success the book's updateNotify becomes 0 in memory and in BookDao, an event is logged
 * and the callback's onCancel runs. The showToast flag controls the dialog and toasts only, not
 * the data update.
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

final class UpdateNotifyCancelTask extends NetworkCallback
{
	private final BookEntity book;
	private final boolean showToast;
	private final BaseActivity activity;
	private final String eventId;
	private final ActionCallback callback;

	UpdateNotifyCancelTask(BookEntity book, boolean showToast, BaseActivity activity, String eventId, ActionCallback callback)
	{
		this.book = book;
		this.showToast = showToast;
		this.activity = activity;
		this.eventId = eventId;
		this.callback = callback;
	}

	public final ArrayList getParams()
	{
		ArrayList localArrayList = new ArrayList();
		// The book is identified to the server by positionThree, which is also the id used for the
		// BookDao update and the log.
		localArrayList.add(new BasicNameValuePair("bookIds", this.book.positionThree + ""));
		return localArrayList;
	}

	public final void onSuccess(Object paramObject)
	{
		super.onSuccess(paramObject);
		if (this.showToast)
		{
			// The dialog is static in UpdateNotifyHelper and shared with UpdateNotifySetTask, so
			// it is null-checked before dismissal.
			if (UpdateNotifyHelper.getDialog()!=null)
				UpdateNotifyHelper.getDialog().dismiss();
			this.activity.toaster.show(this.activity, this.activity.getString(R.string.quxiao_gengxin_success), 1);
		}
		// 0 marks the notification as off; UpdateNotifySetTask writes 2 for on.
		this.book.updateNotify = 0;
		BookDao.updateBookNotify(new java.util.ArrayList(java.util.Collections.singletonList(Integer.valueOf(this.book.positionThree))), BaseApplication.getInstance().getQdUserId(), this.book.updateNotify);
		this.activity.logEvent(this.eventId, String.valueOf(this.book.positionThree), "", "CancelUpdateNotify", String.valueOf(this.book.positionThree), BaseApplication.getInstance().imei);
		if (this.callback != null)
			this.callback.onCancel();
	}

	public final void onError(int paramInt)
	{
		super.onError(paramInt);
		if (this.showToast)
		{
			if (UpdateNotifyHelper.getDialog()!=null)
				UpdateNotifyHelper.getDialog().dismiss();
			this.activity.toaster.show(this.activity, this.activity.getString(R.string.quxiao_gengxin_fal), 1);
		}
	}

	public final void onStart()
	{
		super.onStart();
		if (this.showToast)
		{
			if (UpdateNotifyHelper.getDialog()!=null)
				UpdateNotifyHelper.getDialog().dismiss();
			// Any earlier dialog is dismissed first, so at most one progress dialog stays
			// referenced; it is indeterminate and cancelable.
			UpdateNotifyHelper.setDialog(ProgressDialog.show(this.activity, "", this.activity.getString(R.string.zhengzai_dakai_shaohou) + this.activity.getRandomQuote(), true, true));
		}
	}
}
