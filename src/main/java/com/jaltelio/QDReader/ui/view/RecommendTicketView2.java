/*
 * Builds the recommend-ticket screen: a list with a header that shows book data and holds the
 * chosen ticket option, vote-history rows, Sina and QQ share toggles, and a commit button. A
 * toggle starts selected only when a stored token is non-empty and not expired. The sinaSelected
 * and qqSelected flags mirror the button tags and go out with each commit. Vote history loads
 * through TicketRecordRunnable on a background thread, which posts to TicketDataHandler; that
 * handler stores the array in voteHistory and rebinds the adapter. Login and authorization
 * callbacks switch the matching toggle on.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.ShareTokens;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** 推荐票 */
public final class RecommendTicketView2 extends WeiboLoginView implements OnClickListener {
	BaseActivity activity;
	LayoutInflater inflater;
	LinearLayout rootView;
	ListView listView;
	/** 提交按钮 */
	TextView commitButton;
	LinearLayout footerView;
	/** 分享到新浪和QQ的按钮 */
	private TextView sinaButton, qqButton;
	/**
	 * Its selectedIndex is the ticket option sent on commit; -1 means none is chosen.
	 */
	RecommendTicketView headerView;
	/**
	 * Used only as the fourth parameter of the commit log event.
	 */
	int selectedId;
	/** 分享数据中的书籍信息，用于头部展示 */
	JSONObject recordJson;
	VoteHistoryAdapter3 historyAdapter;
	/**
	 * Set by onAuthError just before the background request starts; TicketRecordRunnable reads it
	 * from the worker thread.
	 */
	String requestUrl = null;
	ApiClient apiClient = null;
	/**
	 * Stays null until a successful response, so the adapter shows zero rows before that.
	 */
	JSONArray voteHistory = null;
	/**
	 * 1 when the Sina toggle is selected, 0 otherwise; selectSina and resetSinaSelected keep it in
	 * step with the button tag.
	 */
	private int sinaSelected;
	private int qqSelected;

	public RecommendTicketView2(Context context, ShareDataProvider dataProvider) {
		super(context, dataProvider);
		this.activity = (BaseActivity) context;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		inflater = LayoutInflater.from(activity);
		rootView = (LinearLayout) inflater.inflate(R.layout.recommend_ticket_view, null);
		this.addView(rootView, lp);
		listView = (ListView) rootView.findViewById(R.id.recommendticket_record_listview);// 投票记录和推荐票listview
		commitButton = (TextView) rootView.findViewById(R.id.commit_btn);// 提交按钮
		footerView = (LinearLayout) inflater.inflate(R.layout.interaction_listview_footer, null);

		headerView = new RecommendTicketView(this.activity);

		// Header and footer are added before bindListAdapter calls setAdapter at the end of the
		// constructor.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		boolean sinaValid = false;
		sinaButton = (TextView) rootView.findViewById(R.id.sina);
		String sinaToken = null;
		long sinaExpiresTime = 0;
		// Token data is read only for a known Weibo user with a positive uid; otherwise the token
		// stays null and the toggle starts unselected.
		if (weiboHelper.user != null && weiboHelper.user.uid > 0) {
			ShareTokens readRecord = BookDao.loadUserToken(weiboHelper.user.uid);
			sinaToken = readRecord.sinaToken;
			sinaExpiresTime = readRecord.sinaOverdueTime;
		}
		boolean qqValid = false;
		qqButton = (TextView) rootView.findViewById(R.id.qq);
		String qqToken = null;
		long qqExpiresTime = 0;
		if (session.user != null && session.user.uid > 0) {
			ShareTokens readRecord = BookDao.loadUserToken(session.user.uid);
			qqToken = readRecord.tencentToken;
			qqExpiresTime = readRecord.tencentOverdueTime;
		}
		// A token counts only if it is non-empty and its expiry in milliseconds is still ahead of
		// now; an expiry equal to the current time counts as expired.
		if (sinaToken != null && !"".equals(sinaToken) && sinaExpiresTime > System.currentTimeMillis()) {
			sinaValid = true;
		}
		if (sinaValid) {
			// The tag records the drawable id, and SinaShareClickListener4 reads it as the toggle
			// state.
			sinaButton.setTag(R.drawable.v5_share_sina_weibo_selected);
			this.sinaButton.setBackgroundResource(R.drawable.v5_share_sina_weibo_selected);
			sinaSelected = 1;
		} else {
			sinaButton.setTag(R.drawable.v5_share_sina_weibo_normal);
			this.sinaButton.setBackgroundResource(R.drawable.v5_share_sina_weibo_normal);
			sinaSelected = 0;
		}

		if (qqToken != null && !"".equals(qqToken) && qqExpiresTime > System.currentTimeMillis()) {
			qqValid = true;
		}
		if (qqValid) {
			qqButton.setTag(R.drawable.v5_share_qq_weibo_selected);
			this.qqButton.setBackgroundResource(R.drawable.v5_share_qq_weibo_selected);
			qqSelected = 1;
		} else {
			qqButton.setTag(R.drawable.v5_share_qq_weibo_normal);
			this.qqButton.setBackgroundResource(R.drawable.v5_share_qq_weibo_normal);
			qqSelected = 0;
		}
		// 设置分享
		sinaButton.setOnClickListener(new SinaShareClickListener4(this));
		qqButton.setOnClickListener(new QqShareClickListener3(this));
		// 提交按钮点击事件设置
		commitButton.setOnClickListener(this);
		// voteHistory is still null here, so the list shows only its header and footer.
		this.bindListAdapter();
	}

	/**
	 * These static accessors let the share listeners reach the private buttons and flags.
	 */
	static TextView getSinaButton(RecommendTicketView2 view) {
		return view.sinaButton;
	}

	static TextView getQqButton(RecommendTicketView2 view) {
		return view.qqButton;
	}

	static void resetSinaSelected(RecommendTicketView2 view) {
		view.sinaSelected = 0;
	}

	static void resetQqSelected(RecommendTicketView2 view) {
		view.qqSelected = 0;
	}

	public final void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

	/**
	 * Tag, background and flag change together, so the listener's state check and the commit flags
	 * agree.
	 */
	public final void selectSina() {
		this.sinaButton.setTag(R.drawable.v5_share_sina_weibo_selected);
		this.sinaButton.setBackgroundResource(R.drawable.v5_share_sina_weibo_selected);
		this.sinaSelected = 1;
	}

	public final void selectQq() {
		this.qqButton.setTag(R.drawable.v5_share_qq_weibo_selected);
		this.qqButton.setBackgroundResource(R.drawable.v5_share_qq_weibo_selected);
		this.qqSelected = 1;
	}

	/** 提交按钮点击事件 */
	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.commit_btn) {
			int selectedIndex = headerView.selectedIndex;
			// No ticket option is chosen, so the user is asked to pick one and nothing is sent.
			if (selectedIndex == -1) {
				Toast.makeText(this.activity, this.activity.getString(R.string.xian_xuanzhe_toupiaoanniu), 1)
						.show();
			} else if (provider != null) { // type是描述所点击的按钮类型的字符串
				// Only the type, selected index and the two share flags carry data; title, ticket
				// counts, experience and url are passed as empty or zero.
				String type = "tj";
				String title = "";
				int recommendTickets = 0;
				int donationTickets = 0;
				int expAdd = 0;
				String url = "";
				provider.shareContent(type, selectedIndex, title, recommendTickets, donationTickets, expAdd, url,
						this.sinaSelected, this.qqSelected);
				String param1 = String.valueOf(selectedIndex);
				String param2 = String.valueOf(this.sinaSelected);
				String param3 = String.valueOf(this.qqSelected);
				String param4 = String.valueOf(this.selectedId);
				String param5 = this.activity.app.channel;
				// Logs the commit with the same type, plus the index, both share flags, selectedId
				// and the app channel, all as strings.
				this.activity.logCmfuEvent(type, param1, param2, param3, param4, param5);
			}
		}
	}

	@Override
	public final void onLoginSuccess() {
		this.selectSina();
	}

	@Override
	public final void onAuthComplete(boolean succeed) {
		if (succeed) {
			// A failed authorization leaves the QQ toggle unchanged.
			this.selectQq();
		}
	}

	/** 更新书籍信息 */
	public final void updateTicketData() {
		// provider must be set before this call; the header is refreshed only if it exists.
		recordJson = provider.getShareJson();
		if (headerView != null) {
			headerView.bindData(recordJson);
		}
	}

	/**
	 * The handler belongs to the thread that constructs the view, so responses posted by
	 * TicketRecordRunnable are handled there.
	 */
	final Handler handler = new TicketDataHandler(this);

	/**
	 * Lets TicketDataHandler rebind the list after new history arrives, because bindListAdapter is
	 * private.
	 */
	static void bindAdapter(RecommendTicketView2 view) {
		view.bindListAdapter();
	}

	/** 绑定listview */
	private void bindListAdapter() {
		// The adapter is created once and reused; setAdapter plus notifyDataSetChanged makes the
		// list reread voteHistory.
		if (historyAdapter == null) {
			historyAdapter = new VoteHistoryAdapter3(this);
		}
		listView.setAdapter(historyAdapter);
		historyAdapter.notifyDataSetChanged();
	}

	/* 历史投票记录 */
	@Override
	public final void onAuthError(int bookId) {
		// The client is created on first use and reused for later requests.
		if (apiClient == null) {
			apiClient = new ApiClient(activity);
		}
		// For example, bookId 123 appends "bookId=123&action=tj" to ApiUrls.VOTE_LOG_URL.
		requestUrl = ApiUrls.VOTE_LOG_URL + "bookId=" + bookId + ""
				+ "&action=tj";
		AppLogger.log("推荐票投票记录请求的URL--->>" + requestUrl);

		// The runnable reads requestUrl and apiClient from the fields, so both must be set before
		// this call.
		this.activity.runInBackground(new TicketRecordRunnable(this));
	}
}
