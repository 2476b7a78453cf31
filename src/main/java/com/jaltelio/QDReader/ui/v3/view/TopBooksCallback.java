package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class TopBooksCallback extends RequestCallback
{
    final BookStoreBookListView outer;

    TopBooksCallback(BookStoreBookListView bookstorebooklistview)
    {
        super();
        outer = bookstorebooklistview;
    }

    @Override
    public final void onError(int i)
    {
        super.onError(i);
        if (outer.activity.loadingDialog != null && outer.activity.loadingDialog.isShowing())
        {
            outer.activity.loadingDialog.dismiss();
        }
        BookStoreBookListView.showNetworkError(outer);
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
        if (outer.activity.loadingDialog != null && outer.activity.loadingDialog.isShowing())
        {
            outer.activity.loadingDialog.dismiss();
        }
        try
        {
            obj = new JSONObject((String)obj);
            Message message = new Message();
            message.what = 1;
            message.obj = obj;
            message.arg1 = 0;
            outer.handler.sendMessage(message);
            return;
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
