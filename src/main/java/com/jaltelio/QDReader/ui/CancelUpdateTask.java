/*
 * A network callback that cancels update notifications for a list of books. getParams sends their
 * positionThree values as one bookIds string. onStart shows a progress dialog kept statically in
 * UpdateNotifyHelper, which onError and onSuccess dismiss. On success, each entity's updateNotify
 * is set to 0, the change is saved through BookDao for the current user, an analytics event is
 * logged and the optional callback is fired.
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
import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;

final class CancelUpdateTask extends NetworkCallback
{
	  private final BaseActivity activity;
	  private final ArrayList books;
	  private final ActionCallback callback;
	  private final String pageId;

	  CancelUpdateTask(ArrayList list, BaseActivity activity, String pageId, ActionCallback callback)
	  {
	    books = list;
	    this.activity = activity;
	    this.pageId = pageId;
	    this.callback = callback;
	  }

	  @Override
	  public final ArrayList getParams()
	  {
	    ArrayList arraylist = new ArrayList();
	    StringBuffer stringbuffer = new StringBuffer();
	    BookEntity bookentity;
	    // The loop appends a comma after each id, and the trailing one is then trimmed: values 5
	    // and 9 give "5,9," and then "5,9". An empty list gives "", which the endsWith check
	    // leaves unchanged.
	    for (Iterator iterator = books.iterator(); iterator.hasNext(); stringbuffer.append((new StringBuilder(String.valueOf(bookentity.positionThree))).append(",").toString()))
	    {
	    	bookentity = (BookEntity)iterator.next();
	    }
	    String bookIds = stringbuffer.toString();
	    if(bookIds.endsWith(","))
	    	bookIds = bookIds.substring(0, bookIds.length() - 1);
	    arraylist.add(new BasicNameValuePair("bookIds", bookIds));
	    return arraylist;
	  }

	  @Override
	  public final void onError(int errorCode) {
	    super.onError(errorCode);
	    // The dialog may never have been created, so it is checked for null before it is
	    // dismissed.
	    if (UpdateNotifyHelper.getDialog() != null)
	      UpdateNotifyHelper.getDialog().dismiss();
	    activity.toaster.showToast(activity, activity.getString(R.string.quxiao_gengxin_fal), 1);
	  }

	  @Override
	  public final void onStart() {
	    super.onStart();
	    // A new dialog is shown unless one is already on screen.
	    if (UpdateNotifyHelper.getDialog() == null || !UpdateNotifyHelper.getDialog().isShowing())
	    	UpdateNotifyHelper.setDialog(ProgressDialog.show(activity, "", new StringBuilder(String.valueOf(activity.getString(R.string.zhengzai_dakai_shaohou))).append(activity.getRandomQuote()).toString(), true, true));
	  }

	  @Override
	  public final void onSuccess(Object paramObject) {
	    super.onSuccess(paramObject);
	    if (UpdateNotifyHelper.getDialog() != null)
	    	UpdateNotifyHelper.getDialog().dismiss();
	    // The in-memory entities are cleared before the database write, so they stay at 0 even if
	    // that write fails below.
	    for (Iterator iterator = books.iterator(); iterator.hasNext(); ((BookEntity)iterator.next()).updateNotify = 0);
	    activity.toaster.showToast(activity,  activity.getString(R.string.quxiao_gengxin_success), 1);
	    ArrayList bookIds = new ArrayList();
	    BookEntity localBookEntity;
	    for (Iterator localIterator = books.iterator(); localIterator.hasNext(); bookIds.add(Integer.valueOf(localBookEntity.positionThree)))
	      localBookEntity = (BookEntity)localIterator.next();
	    // If the save fails, the failure toast is shown and the method returns early, so no event
	    // is logged and the callback is not called.
	    try
	    {
	      BookDao.updateBookNotify(bookIds , BaseApplication.getInstance().getQdUserId() , 0 );
	    }
	    catch (Exception localException)
	    {
	      localException.printStackTrace();
	      activity.toaster.showToast(activity, R.string.caozuoshibai_qingjianchasdkahouchongshi);
	      return;
	    }
	    StringBuffer localStringBuffer = new StringBuffer();
	    // Rebuilds the same comma-joined id string as getParams, to use as the event's values.
	    for (Iterator localIterator2 = books.iterator(); localIterator2.hasNext(); localStringBuffer.append(new StringBuilder(String.valueOf(((BookEntity)localIterator2.next()).positionThree)).append(",").toString()));
	    String str2 = localStringBuffer.toString();
	    if (str2.endsWith(","))
	      str2 = str2.substring(0, -1 + str2.length());
	    activity.logCmfuEvent(pageId, str2, "" , "CancelUpdateNotify", str2, BaseApplication.getInstance().imei);
	    // The callback is optional; when present, it is told once the whole update has finished.
	    if (callback != null)
	      callback.onSet();
	  }
}
