/*
 * Builds the find tab. It holds a pull-to-refresh list of posts, a header showing one recommended
 * user, and a clickable footer that loads more pages, plus entry points to sweep, shake, search,
 * posting and suggestions. The constructor inflates the layout, wires each listener with this view
 * as owner, and requests the first page. loadList builds the request URL and passes a
 * TwitterListCallback to HttpHelper. appendJsonItems and bindUserInfo read resultArray and
 * userInfo, which must be set before they run.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.PageBlock;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.tool.LoadingStateController;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.ui.widget.WeiboListAdapter;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeiboFindView extends LinearLayout {

	BaseActivity activity;
	/**
	 * Rows gathered from all pages. It is created on first use and only grows, and the whole array
	 * is handed to the adapter again after each page.
	 */
	JSONArray dataArray;
	ImageView sweepButton;
	ImageView shakeButton;
	TextView editView;
	LinearLayout editLayout;
	PullToRefreshListView listView;
	/**
	 * Sent as PageSize with each request and also used as the last-page test in appendJsonItems.
	 */
	public final int pageSize = 10;
	/**
	 * Starts at 1. LoadMoreClickListener increments it before each further load, and nothing shown
	 * resets it.
	 */
	public int pageIndex = 1;
	/**
	 * Passed unchanged as the type query parameter; no shown code changes it from 2.
	 */
	public int pageType = 2;
	LinearLayout footerView;
	TextView footerName;
	public String listUrl;
	LinearLayout loadingLayout;
	JSONObject userInfo;
	TextView reasonView;
	TextView nameView;
	TextView followButton;
	ImageView avatarView;
	/**
	 * The logged-in id as a string. "0" means no user, and the list is then requested with an
	 * empty userid.
	 */
	String userId;
	AutoCompleteTextView searchEdit;
	TextView lookForView;

	public String requestUrl;
	private PageBlock loader;
	View headerView;

	public WeiboListAdapter adapter;
	/**
	 * The latest page of rows. appendJsonItems reads it without a null check, so it must be set
	 * first.
	 */
	JSONArray resultArray;
	LayoutInflater inflater;
	/**
	 * Loading controller for the most recent loadList. Each call replaces it, so getRequest only
	 * reflects the newest request.
	 */
	private LoadingStateController request;

	public WeiboFindView(Context context) {
		super(context);
		// The context must be a BaseActivity; any other context makes this cast throw
		// ClassCastException.
		this.activity = ((BaseActivity) context);
		this.inflater = LayoutInflater.from(this.activity);
		LinearLayout layout = (LinearLayout) this.inflater.inflate(
				R.layout.find_view_new_layout, null);
		// -1 is MATCH_PARENT for both width and height.
		addView(layout, -1, -1);
		this.listView = ((PullToRefreshListView) findViewById(R.id.weibo_list));
		this.loader = new PageBlock(this.activity);
		this.headerView = ((LinearLayout) this.inflater.inflate(
				R.layout.weibo_view_head_layout, null));
		// Header and footer are added before any adapter is set, which older ListView
		// implementations require.
		this.listView.addHeaderView(this.headerView);
		this.sweepButton = ((ImageView) findViewById(R.id.sweep_btn));
		this.shakeButton = ((ImageView) findViewById(R.id.shake_btn));
		this.editView = ((TextView) findViewById(R.id.weibo_edit));
		this.editLayout = ((LinearLayout) findViewById(R.id.weibo_edit_layout));
		this.loadingLayout = ((LinearLayout) findViewById(R.id.weibo_loading));
		this.reasonView = ((TextView) this.headerView
				.findViewById(R.id.recomend_reason));
		this.followButton = ((TextView) this.headerView
				.findViewById(R.id.add_action_btn));
		this.nameView = ((TextView) this.headerView
				.findViewById(R.id.fans_name));
		this.avatarView = ((ImageView) this.headerView
				.findViewById(R.id.fans_touxiang));
		this.searchEdit = ((AutoCompleteTextView) findViewById(R.id.search_keyword_edittext));
		this.lookForView = ((TextView) findViewById(R.id.look_for));
		LinearLayout footLayout = (LinearLayout) this.inflater.inflate(
				R.layout.weibo_list_footer, null);
		this.footerName = ((TextView) footLayout
				.findViewById(R.id.weibo_footer_name));
		this.listView.addFooterView(footLayout);
		this.sweepButton.setOnClickListener(new SweepClickListener(this));
		this.shakeButton.setOnClickListener(new ShakeClickListener(this));
		this.editLayout.setOnClickListener(new SendWeiboClickListener(this));
		this.searchEdit.setOnTouchListener(new SearchTouchListener(this));
		this.lookForView.setOnClickListener(new MaybeInterestedClickListener(this));
		this.footerView = footLayout;
		this.footerView.setOnClickListener(new LoadMoreClickListener(this));
		this.listView.setOnRefreshListener(new TwitterRefreshListener(this));
		// For example, an id of 0 becomes "0", and the check below then treats the user as logged
		// out.
		this.userId = String.valueOf(((BaseActivity) context).app.getQdUserId());
		if (this.userId != null && !"0".equals(this.userId)) {
			loadList(this.userId, this.pageIndex, this.pageType);
			return;
		}
		loadList("", this.pageIndex, this.pageType);
	}

	public final void refresh() {
		this.listView.completeRefresh();
	}

	public final void loadList(String userId, int pageIndex, int pageType) {
		// Example: an empty userId with page 2 gives the base URL followed by
		// ?userid=&PageIndex=2&type=2&PageSize=10.
		this.requestUrl = (ApiUrls.weiboListUrl + "?userid=" + userId
				+ "&PageIndex=" + pageIndex + "&type=" + pageType + "&PageSize=" + this.pageSize);
		Log.e("strURL", this.requestUrl + ".");
		TwitterListCallback callback = new TwitterListCallback(this);
		// The controller gets the same callback and the loading layout, while HttpHelper.load is
		// given no view.
		this.request = new LoadingStateController(this.requestUrl, callback,
				this.loadingLayout);
		HttpHelper.load(this.requestUrl, callback, (View) null);
	}

	// Follows or unfollows the given user; the server call is the same for both.
	static void sendFollowRequest(WeiboFindView weiboFindView, int subUserId) {
		// fType is always 1 and only subUserId varies; the reply goes to FollowResultCallback, and
		// the caller has already flipped the button.
		String url = ApiUrls.followUrl + "?fType=1&subUserId=" + subUserId;
		Log.e("strURL", url + ".");
		HttpHelper.load(url, new FollowResultCallback(weiboFindView));
	}

	// Fills the header with the recommended user and wires its buttons.
	static void bindUserInfo(WeiboFindView weiboFindView) {
		// Each bind resets the button to the follow label with the add icon.
		weiboFindView.followButton.setText("关注");
		weiboFindView.followButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.add_action_icon, 0, 0, 0);
		// optString never throws on a missing key, so absent fields cannot abort the bind.
		weiboFindView.reasonView.setText(weiboFindView.userInfo.optString("RecommendReason"));
		weiboFindView.nameView.setText(weiboFindView.userInfo.optString("NickName"));
		weiboFindView.loader.loadImage(weiboFindView.userInfo.optString("RealImageUrl"),
				weiboFindView.avatarView);
		// optInt gives 0 when SubscribeUserId is missing or not numeric; the follow and avatar
		// listeners both use this id.
		int subscribeUserId = weiboFindView.userInfo.optInt("SubscribeUserId");
		weiboFindView.followButton.setOnClickListener(new FollowClickListener(weiboFindView,
				subscribeUserId));
		weiboFindView.avatarView.setOnClickListener(new FansHomeClickListener(weiboFindView,
				subscribeUserId));
	}

	protected final void appendJsonItems() {
		// Example: 7 rows are fewer than 10, so the footer is hidden as the last page; exactly 10
		// rows keep it visible and clickable.
		if (this.resultArray.length() < this.pageSize) {
			this.footerView.setVisibility(GONE);
		}else {
			this.footerView.setVisibility(VISIBLE);
			this.footerName.setText(this.activity
					.getString(R.string.dianji_jiazai_more));
			this.footerView.setClickable(true);
		}
		// The adapter is created on the first page and reused for later pages.
		if (this.adapter == null) {
			this.adapter = new WeiboListAdapter(this.activity);
			this.listView.setAdapter(this.adapter);
		}
		if (this.dataArray == null) {
			this.dataArray = new JSONArray();
		}
		// New rows are appended after those of earlier pages, in server order.
		for (int n = 0; n < this.resultArray.length(); n++) {
			this.dataArray.put(this.resultArray.optJSONObject(n));
		}
		Log.e("jsonList", this.dataArray.length()
				+ "...jsonList.length()");
		this.adapter.setDataList(this.dataArray);
		Log.e("jsonArray", this.resultArray + "...");
		// The list redraws only after this call, once setDataList has the grown array.
		this.adapter.notifyDataSetChanged();
	}

	// Gives the request callbacks access to the loading state of the current request.
	static LoadingStateController getRequest(
			WeiboFindView weiboFindView) {
		
		return weiboFindView.request;
	}

}
