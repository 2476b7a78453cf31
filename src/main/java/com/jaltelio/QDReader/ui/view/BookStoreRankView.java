/*
 * Shows the bookstore ranking page as a pull-to-refresh list, with a RankHeaderView above the rows
 * and a RankAdapter supplying them. loadData requests the ranking JSON. RankRequestCallback parses
 * the reply and posts it to the handler field. RankMessageHandler then fills group1Data,
 * group2Data and groupData and calls refreshAdapter. Taps on list entries come back through
 * openRankPage, which opens the ranking activity for one board.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.callback.LoadablePage;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.tool.LoadingStateController;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BookStore_PaiHang_Activity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排行
 * */
@SuppressLint("NewApi")
public final class BookStoreRankView extends LinearLayout implements LoadablePage{


	BaseActivity activity;
	ApiClient apiClient;

	/**
	 * Group1 array from the reply; it fills the header view's grids.
	 */
	JSONArray group1Data; //头部
	/**
	 * Holds one Data array per Group2 entry, at the same index as that entry in group2Data; a
	 * non-null value means the page has loaded.
	 */
	public JSONArray groupData = null;//listview
	JSONArray group2Data = null;

	RankAdapter adapter;
	RankHeaderView headerView;
	
	LinearLayout contentView;
	LayoutInflater inflater;

	LinearLayout loadingView;
	PullToRefreshListView listView;
	private LoadingStateController requestTask;
	String requestUrl = null;
	public BookStoreRankView(Context context){
		super(context);
		// The context must be a BaseActivity, or this cast throws.
		activity = (BaseActivity)context;
		inflater = LayoutInflater.from(activity);
		contentView = (LinearLayout)inflater.inflate(
				R.layout.bookstore_paihang_main_view, null);
		loadingView = (LinearLayout) contentView.findViewById(R.id.bookstore_loading);
		this.addView(contentView, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		listView = (PullToRefreshListView) contentView.findViewById(R.id.bookstore_paihang_main_view_list);
		
		//header view
		if (headerView == null)
			headerView = new RankHeaderView(activity);	
		listView.addHeaderView(headerView);	
	    listView.setOnRefreshListener(new RankRefreshListener(this));
	}

	static LoadingStateController getRequestTask(BookStoreRankView view) {
		return view.requestTask;
	}

	public void openRankPage(JSONObject object){
		if(object!=null){
			Intent intent = new Intent(activity, BookStore_PaiHang_Activity.class);
			intent.putExtra("TopId", object.optInt("TopId"));
			intent.putExtra("Name", object.optString("Name"));
			activity.logCmfuEvent("BookStorePaiHang", "", "", object.optString("Name"), "",
					activity.app.imei);
			activity.startActivity(intent);
		}
	}


	@Override
	public final void loadData() {
		// Requests only while nothing has loaded, so calls made after a successful reply send no
		// request.
		if(groupData==null ) {		
			if (apiClient == null)
				apiClient = new ApiClient(activity);
			listView.setVisibility(View.GONE);
			requestUrl = ApiUrls.TOP_BOOKS_LIST_URL+"?sId="+activity.app.siteTypeId;
			Log.e("strUrl", requestUrl);
			RankRequestCallback callback = new RankRequestCallback(this);
			// Assigned before the load starts, because RankRequestCallback reads requestTask
			// through getRequestTask from its first status update on.
			requestTask = new LoadingStateController(requestUrl, callback, loadingView);		
			com.jaltelio.QDReader.dao.HttpHelper.load(requestUrl, callback, (View) null);
		}
	}

	static void refreshAdapter(BookStoreRankView view) {

		// The header is refilled on every refresh, while the adapter is created and attached only
		// the first time and just notified afterwards.
		view.headerView.setData(view.group1Data);
		if (view.adapter == null) {
			view.adapter = new RankAdapter(view, (byte) 0);
			view.listView.setAdapter(view.adapter);
		}
		view.adapter.notifyDataSetChanged();
	}

	Handler handler = new RankMessageHandler(this);

}
