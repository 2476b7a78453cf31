/*
 * Sends a bookmark sync request for one book and applies the server's answer to the local bookmark
 * database. buildParams reads the pending and deleted mark ids from BookDatabase. parseResponse
 * collects the returned bookmarks and deleted ids and writes them back in one syncBookmarks call.
 * onSuccess or onFailure then hides the loading view and tells the DirectoryActionListener that
 * the sync has ended.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.dao.HttpRequestTask;
import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.tool.LoadingView;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DeleteBookmarkTask extends HttpRequestTask {
	
	DeleteBookmarkTask(BookmarkPopupHelper pThis,
			int pBookId, BaseActivity pActivity, LoadingView pLoadingView, DirectoryActionListener pListener) {
		helper = pThis;
		bookId = pBookId;
		activity = pActivity;
		loadingView = pLoadingView;
		actionListener = pListener;
	}

	@Override
	public final ArrayList buildParams() {
		ArrayList params;
		
        try
        {
            // The ids are read only on the first build and kept in the fields, so any later build
            // of this task sends the same ids.
            if(bookmarkId == null)
                bookmarkId = BookDatabase.getInstance(bookId).getPendingMarkIds();
            if(deleteBookmarkIds == null)
                deleteBookmarkIds = BookDatabase.getInstance(bookId).getDeletedMarkIds();
            params = new ArrayList();
            params.add(new BasicNameValuePair("bookid", (new StringBuilder()).append(bookId).toString()));
            params.add(new BasicNameValuePair("bookmarkid", bookmarkId));
            params.add(new BasicNameValuePair("delebmid", deleteBookmarkIds));
            params.add(new BasicNameValuePair("type", "2"));
        }
        catch(Exception exception)
        {
            // Any failure while reading the ids yields an empty parameter list rather than a
            // partial one.
            exception.printStackTrace();
            params = new ArrayList();
            return params;
        }
        return params;
	}

	@Override
	public final Object parseResponse(String responseJsonLine) {
		String deletebookMarkIds;
        JSONArray bookMarkArr;
        JSONObject bookMarkObj;
        
        int i = 0;
        try
        {
            bookMarkObj = new JSONObject(responseJsonLine);
            // Only a Result of 0 is acted on; any other value leaves the database untouched,
            // though the raw text is still returned.
            if(bookMarkObj.getInt("Result") == 0)
            {
                deletebookMarkIds = "";
                bookMarkArr = bookMarkObj.optJSONArray("NewBookMarkList");
                deletebookMarkIds = bookMarkObj.optString("DeleBookMarkId", deletebookMarkIds);
                // A missing NewBookMarkList makes this null and is treated as an empty list.
                int bookmarksize = bookMarkArr == null ? 0 : bookMarkArr.length();
                for(i = 0; i < bookmarksize; i++)
                    newBookmarks.add(new BookMark(bookMarkArr.getJSONObject(i)));

                if(deletebookMarkIds != null && deletebookMarkIds.length() > 0)
                {
                    // Ids arrive as one comma-separated string and duplicates are dropped, so
                    // "3,5,3" adds 3 and 5 once each.
                    String s[] = deletebookMarkIds.split(",");
                    int len$ = s.length;
                    for(i = 0; i < len$; i++)
                    {
                        String sid = s[i];
                        if(!deletedIdList.contains(Long.valueOf(Long.parseLong(sid))))
                            deletedIdList.add(Long.valueOf(Long.parseLong(sid)));
                    }

                }
                // The database is written only when there is at least one change and the activity
                // is not finishing; an error there is printed and does not fail the request.
                if(deletedIdList.size() + newBookmarks.size() > 0 && !activity.isFinishing())
                    try
                    {
                        BookDatabase.getInstance(bookId).syncBookmarks(newBookmarks, deletedIdList); 
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
            }
        }
        catch(JSONException e1)
        {
            e1.printStackTrace();
        }
		// The unchanged response text is the result passed on, whatever the parse did.
		return responseJsonLine;
	}

	@Override
	public final void onSuccess(Object result) {
		loadingView.stopAnimation();
        loadingView.setVisibility(View.GONE);
        // Unlike onFailure, this skips the listener when the activity is already finishing.
        if(!activity.isFinishing() && actionListener != null)
            actionListener.onSyncFinished();
	}
	
	/**
	 * 返回错误处理
	 * 
	 * @param requestNetworkErrorType
	 *            错误类型
	 */
    @Override
    public final void onFailure(int requestNetworkErrorType) {
        super.onFailure(requestNetworkErrorType);
        // Error type 0 gets the network-check message; every other type gets the sync-failed
        // message.
        if (requestNetworkErrorType == 0)
            activity.showToast(activity.getString(R.string.wangluoyichang_qingjiancha_wangluo));
        else
            activity.showToast(activity.getString(R.string.tongbushuqian_shibai_zaishi));
        if (actionListener != null)
            actionListener.onSyncFinished();
        loadingView.stopAnimation();
        loadingView.setVisibility(View.GONE);
    }

	private final DirectoryActionListener actionListener;
	String bookmarkId = null;
	private final int bookId;
	final BookmarkPopupHelper helper;
	String deleteBookmarkIds = null;
	private final BaseActivity activity;
	private final LoadingView loadingView;
	/**
	 * Both lists are filled by parseResponse and never cleared in this class, so a second parse
	 * adds to what the first left.
	 */
	ArrayList newBookmarks = new ArrayList();
	ArrayList deletedIdList = new ArrayList();

}
