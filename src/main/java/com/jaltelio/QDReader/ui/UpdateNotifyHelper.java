/*
 * Sends subscribe and cancel requests for update notification, for one book or for a list of
 * books. Each static entry point posts to the set or cancel URL through HttpHelper with a task
 * object that carries the calling activity, a source tag string and an optional ActionCallback.
 * The instance methods serve the reading screen only: they read its current book and pass the tag
 * "TextReadView" and no callback. The progress dialog lives in a static field so it outlives any
 * one request, with package-level accessors to read and replace it.
 */
package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;
import android.content.Context;

import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

/**
 * Entry points for setting or cancelling update notification, and the single static progress
 * dialog that the notify tasks share.
 */
public final class UpdateNotifyHelper
{
	TextReadActivity activity;
	/**
	 * Static, so at most one dialog is held for the whole process; setting a new one replaces the
	 * reference without dismissing the old one here.
	 */
	private static ProgressDialog dialog;
	
	public UpdateNotifyHelper(Context context)
	{
		// The context must be a TextReadActivity or this cast throws.
		this.activity=(TextReadActivity)context;
	}
	
	public final void toggleUpdateNotify()
	{
		if (this.activity.book != null)
		{
			// Book ids above 50000000 get a "not supported" toast and send no request.
			if (this.activity.book.bookId > 50000000)
			{
				this.activity.toaster.show(this.activity, this.activity.getString(R.string.cishu_zanbu_zhici_gaigongneng), 1);
			}
			else
			{
				// updateNotify 0 means not subscribed, so this subscribes; any other value
				// cancels.
				if (this.activity.book.updateNotify == 0)
					setUpdateNotify(this.activity, this.activity.book, "TextReadView", null);
				else
					cancelUpdateNotify(this.activity, this.activity.book, "TextReadView", null);
			}
		}
	}
	
	/**
	 * Sends a cancel request for the current book's update notification.
	 */
	public final void cancelUpdateNotify()
	{
		if (this.activity.book != null)
		{
			cancelUpdateNotify(this.activity, this.activity.book, "TextReadView", null);
		}
	}
	/**
	 * Package-level accessors for the shared dialog; they do no null checks, so a caller gets null
	 * before any dialog is set.
	 */
	static ProgressDialog getDialog()
	{
		return dialog;
	}

	static void setDialog(ProgressDialog value)
	{
			dialog=value;
	}
	
	/**
	 * Single-book subscribe: the request goes to UPDATE_NOTIFY_SET and the task receives the book,
	 * activity, tag and callback.
	 */
	public static void setUpdateNotify(BaseActivity paramActivity, BookEntity paramBookEntity, String paramString, ActionCallback paramAction)
	{
		HttpHelper.post(ApiUrls.UPDATE_NOTIFY_SET, new UpdateNotifySetTask(paramBookEntity, paramActivity, paramString, paramAction));
	}

	public static void cancelUpdateNotify(BaseActivity paramActivity, BookEntity paramBookEntity, String paramString, ActionCallback paramAction)
	{
		// Defaults to showing toasts and the progress dialog.
		cancelUpdateNotify(paramActivity, paramBookEntity, paramString, paramAction, true);
	}

	/**
	 * The boolean goes straight to the task, which decides what it shows; the four-argument
	 * overload always passes true.
	 */
	public static void cancelUpdateNotify(BaseActivity paramActivity, BookEntity paramBookEntity, String paramString, ActionCallback paramAction, boolean paramBoolean)
	{
		HttpHelper.post(ApiUrls.UPDATE_NOTIFY_CANCEL, new UpdateNotifyCancelTask(paramBookEntity, paramBoolean, paramActivity, paramString, paramAction));
	}

	/**
	 * The list overloads post to the same URLs as the single-book ones but use their own task
	 * classes, UpdateNotifyTask and CancelUpdateTask.
	 */
	public static void setUpdateNotify(BaseActivity paramActivity, ArrayList paramArrayList, String paramString, ActionCallback paramAction)
	{
		HttpHelper.post(ApiUrls.UPDATE_NOTIFY_SET, new UpdateNotifyTask(paramArrayList, paramActivity, paramString, paramAction));
	}

	public static void cancelUpdateNotify(BaseActivity paramActivity, ArrayList paramArrayList, String paramString, ActionCallback paramAction)
	{
		HttpHelper.post(ApiUrls.UPDATE_NOTIFY_CANCEL, new CancelUpdateTask(paramArrayList, paramActivity, paramString, paramAction));
	}
}
