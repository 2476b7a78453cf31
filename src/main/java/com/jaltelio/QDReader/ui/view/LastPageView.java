/*
 * Builds the screen shown after a book's last page: a list whose header shows the book's name,
 * author, cover, VIP mark, status, donation and vote counts, plus update-notice and auto-buy check
 * boxes, and whose rows come from a recommendation array. The constructor inflates the layouts,
 * binds the header widgets and issues the book-info request. loadBook schedules FetchPageTask and
 * FetchPageTask2 through the activity for whichever of bookJson and autoBuyJson is still null, and
 * refreshBook fills the header once both are held. startLoading runs FetchRecommendTask on its own
 * thread, and refreshBookList turns the stored array into the two lists behind the adapter, with
 * helper classes reaching private state through the static accessors.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.model.ChapterDetail;
import com.jaltelio.QDReader.tool.LoadingStateController;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.UpdateNotifyHelper;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LastPageView extends LinearLayout {
	ApiClient bookLoader;
	Thread requestThread;
	private PullToRefreshListView listView;
	private BookListAdapter3 listAdapter;
	private LinearLayout loadingView; // loading视图
	/**
	 * refreshBook fills nothing while this or autoBuyJson is null, and loadBook schedules a fetch
	 * only for whichever of the two is still null.
	 */
	JSONObject bookJson; // 书本本身的数据
	/**
	 * Only its IsAutoBuy value is read, in refreshBook.
	 */
	JSONObject autoBuyJson;
	private ChapterDetail bookInfo;
	/**
	 * Reassigned by loadBook; openInteraction sends this value, while the constructor's request
	 * uses activity.qdBookId instead.
	 */
	int bookId = 0; // 传进来的ID
	boolean loaded = false;
	private LoadingStateController bookRequest; // loading控制器
	private RelativeLayout contentLayout; // 总布局
	LayoutInflater inflater;
	ShowBookLastPageActivity activity;
	LinearLayout headerView;
	LinearLayout updateNotifyLayout; // 更新通知
	private TextView promptText;
	LinearLayout noticeLayout; // 公告
	LinearLayout donateLayout; // 打赏
	RelativeLayout voteLayout; // 投票

	TextView bookNameText; // 书名
	TextView kindText; // 频道
	TextView authorText; // 作者
	TextView todayFollowText; // 今日催更人数
	TextView yesterdayFollowText; // 昨日催更
	TextView weekDonateText; // 本周打赏
	TextView todayDonateText; // 今日打赏
	TextView weekVoteText; // 本月投票
	TextView todayVoteText; // 今日投票
	TextView moreText; // 相关作品
	TextView similarText; // 同类作品
	TextView authorBooksText; // 更多的作者作品
	TextView categoryText; // 分类
	private TextView donateText; // 打赏人
	private TextView voteText; // 投票人
	ImageView coverImage; // 封面
	ImageView vipImage; // VIP标志
	CheckBox updateNoticeCheck; // 更新公告选框
	CheckBox autoBuyCheck; // 自动订阅选框
	private ImageLoader coverLoader; // 图片加载
	TextView titleText;

	int pageIndex = 0;

	/**
	 * Stored through setRecommendList; refreshBookList rebuilds allBooks and orderOneBooks from it
	 * and does nothing while it is null.
	 */
	private JSONArray bookArray;

	private List orderOneBooks = new ArrayList(); // orderIdEx是1的书放这儿
	private List allBooks = new ArrayList(); // 所有书全放这儿
	/**
	 * optInt yields 0 when IsAutoBuy is missing, and only the value 1 leaves the box checked.
	 */
	int autoBuyState; // 自动订阅的值，从服务器上取到

	TextView updateNoticeText;
	TextView autoBuyText;
	LinearLayout autoBuyLayout;
	DownLoadAppView downloadAppView;


	/**
	 * 构造器，初始化控件、变量等
	 * 
	 * @param context
	 * @param bookId
	 */
	boolean updateNoticeOn;

	// Static accessors for the listener, handler and adapter classes of this view.
	static ChapterDetail getBookInfo(LastPageView view) {
		return view.bookInfo;
	}

	static void setCurrentItem(LastPageView view, ChapterDetail item) {
		view.bookInfo = item;
	}

	static List getBookList(LastPageView view) {
		return view.allBooks;
	}

	static List getOrderOneBooks(LastPageView view) {
		return view.orderOneBooks;
	}

	static void setRecommendList(LastPageView view, JSONArray books) {
		view.bookArray = books;
	}

	static ImageLoader getCoverLoader(LastPageView view) {
		return view.coverLoader;
	}

	/**
	 * Returns the LoadingStateController built in the constructor, not the loadingView layout.
	 */
	static LoadingStateController getLoadingView(LastPageView view) {
		return view.bookRequest;
	}

	static View.OnClickListener getWriterListener(LastPageView view) {
		return view.writerListener;
	}

	static View.OnClickListener getMoreListener(LastPageView view) {
		return view.moreListener;
	}

	static View.OnClickListener getSimilarListener(LastPageView view) {
		return view.similarListener;
	}

	/**
	 * Delegates to refreshBook, so it changes nothing until both bookJson and autoBuyJson are
	 * held.
	 */
	static void updateViews(LastPageView view) {
		view.refreshBook();
	}

	static String getResString(LastPageView view, int resId) {
		return view.getResString(resId);
	}

	public LastPageView(Context context, int bookId) {
		super(context);

		// The context must be a ShowBookLastPageActivity; any other context fails this cast with a
		// ClassCastException.
		this.activity = (ShowBookLastPageActivity) context;
		this.bookId = bookId;

		// The main layout fills this view in both directions, and the list and loading views are
		// looked up inside it.
		contentLayout = (RelativeLayout) inflate(activity,
				R.layout.v5_showbook_main, null);
		addView(contentLayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));

		listView = (PullToRefreshListView) contentLayout
				.findViewById(R.id.listview);
		loadingView = (LinearLayout) contentLayout
				.findViewById(R.id.bookstore_loading);

		coverLoader = new ImageLoader(activity);

		activity.app.pendingCount = 504;

		// 构建headview
		inflater = LayoutInflater.from(activity);
		headerView = (LinearLayout) inflater.inflate(
				R.layout.showbook_lastpage_view, null);

		// 开始取书本数据
		if (bookJson == null) {
			// bookJson has no initializer and is never set before this point, so the request is
			// always issued here; a qdBookId of 42 gives the query ?BookId=42&preview=1.
			String url = ApiUrls.bookInfoUrl + "?BookId="
					+ activity.qdBookId + "&preview=1";
			BookInfoCallback callback = new BookInfoCallback(this);
			// The controller pairs the same url and callback with loadingView, while the HTTP call
			// itself is given a null view.
			bookRequest = new LoadingStateController(url, callback,
					loadingView);
			com.jaltelio.QDReader.dao.HttpHelper.load(url, (NetworkCallback) callback, (View) null);
		}


		// The header is attached now; the adapter is set only later, on the first refreshBookList
		// call that has data.
		listView.addHeaderView(headerView);

		// 初始化控件
		updateNotifyLayout = (LinearLayout) headerView
				.findViewById(R.id.lastpage_update_notify_layout);
		promptText = (TextView) headerView.findViewById(R.id.promtTextView);
		noticeLayout = (LinearLayout) headerView
				.findViewById(R.id.showbook_notice);
		donateLayout = (LinearLayout) headerView
				.findViewById(R.id.dashang_layout);
		voteLayout = (RelativeLayout) headerView
				.findViewById(R.id.toupiao_layout);
		autoBuyLayout = (LinearLayout) headerView
				.findViewById(R.id.auto_buy_layout);

		downloadAppView = (DownLoadAppView) headerView
				.findViewById(R.id.down_load_view);

		bookNameText = (TextView) headerView
				.findViewById(R.id.bookstore_showbook_bookname);
		kindText = (TextView) headerView.findViewById(R.id.bookstore_showbook_kind);
		authorText = (TextView) headerView
				.findViewById(R.id.bookstore_showbook_author);
		todayFollowText = (TextView) headerView
				.findViewById(R.id.cuigeng_persons_today);
		yesterdayFollowText = (TextView) headerView
				.findViewById(R.id.cuigeng_persons_yestoday);
		weekDonateText = (TextView) headerView
				.findViewById(R.id.dashang_persons_week);
		todayDonateText = (TextView) headerView
				.findViewById(R.id.dashang_persons_today);
		weekVoteText = (TextView) headerView
				.findViewById(R.id.toupiao_persons_week);
		todayVoteText = (TextView) headerView
				.findViewById(R.id.toupiao_persons_today);
		moreText = (TextView) headerView
				.findViewById(R.id.bookstore_showbook_more);
		similarText = (TextView) headerView
				.findViewById(R.id.bookstore_showbook_similar);
		authorBooksText = (TextView) headerView
				.findViewById(R.id.bookstore_author_writed_books);
		categoryText = (TextView) headerView
				.findViewById(R.id.bookstore_showbook_category);
		donateText = (TextView) headerView.findViewById(R.id.dashangText);
		voteText = (TextView) headerView.findViewById(R.id.touPiaoText);
		coverImage = (ImageView) headerView
				.findViewById(R.id.bookstore_showbook_img);
		vipImage = (ImageView) headerView
				.findViewById(R.id.bookstore_showbook_vip);
		updateNoticeCheck = (CheckBox) headerView
				.findViewById(R.id.update_notice_cbx);
		autoBuyCheck = (CheckBox) headerView
				.findViewById(R.id.auto_buy_cbx);

		titleText = (TextView) headerView.findViewById(R.id.lastpage_title);

		updateNoticeText = (TextView) headerView
				.findViewById(R.id.update_notice_txt);
		autoBuyText = (TextView) headerView.findViewById(R.id.auto_buy_txt);

		adView = (AdView) headerView
				.findViewById(R.id.bookstore_showbook_ad);
		adView.setPositionMark("lastpage");

		// 初始化监听器
		coverImage.setOnClickListener(clickListener);
		// clickListener, like autoBuyListener and handler, comes from a field initializer, which
		// Java runs right after super(context) and before this body, so it is already non-null
		// here.
		donateText.setOnClickListener(clickListener);
		voteText.setOnClickListener(clickListener);
		moreText.setOnClickListener(clickListener);
		similarText.setOnClickListener(clickListener);
		authorBooksText.setOnClickListener(clickListener);
		categoryText.setOnClickListener(clickListener);


		// Both check boxes share one listener object.
		updateNoticeCheck.setOnCheckedChangeListener(autoBuyListener);
		autoBuyCheck.setOnCheckedChangeListener(autoBuyListener);
		autoBuyText.setOnClickListener(clickListener);
		updateNoticeText.setOnClickListener(clickListener);

		// 根据上面界面传过来的参数，初始化更新通知的初始状态
		if (activity.bookInfo.updateNotify == 0) {
			updateNoticeCheck.setChecked(false);
		} else {
			updateNoticeCheck.setChecked(true);
		}

		// 打开作者其他作品的监听器
		writerListener = new BookListItemClickListener2(this);

		// 打开友情推荐的监听器
		moreListener = new HotBookClickListener2(this);

		// 打开相似分类的监听器
		similarListener = new SimilarBookClickListener(this);
	}

	/**
	 * The parameter, not the bookId field, goes into the QDBookId extra of the ShowBookActivity
	 * intent.
	 */
	public final void openBook(int bookId) {
		Intent intent = new Intent();

		intent.putExtra("QDBookId", bookId);
		intent.setClass(activity, ShowBookActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Unlike openBook, this sends the bookId field as qdbookid, alongside the caller's requestPage
	 * string.
	 */
	public final void openInteraction(String requestPage) {
		Intent intent = new Intent(activity, InteractionActivity.class);
		intent.putExtra("qdbookid", bookId);
		intent.putExtra("requestPage",requestPage);
		activity.startActivity(intent);
	}


	/**
	 * Each call reassigns bookId, creates the ApiClient only once, and schedules a task only for
	 * each of bookJson and autoBuyJson that is still null, so a repeat call after both have
	 * arrived only reloads the ads.
	 */
	public final void loadBook(int bookId) {
		this.bookId = bookId;

		if (bookLoader == null) {
			bookLoader = new ApiClient(activity);
		}

		if (bookJson == null) {
			activity.runInBackground(new FetchPageTask(this));
		}

		if (autoBuyJson == null) {
			activity.runInBackground(new FetchPageTask2(this));
		}
		adView.loadAds();
	}

	/**
	 * 将书本数据填入界面
	 */
	public final void refreshBook() {

		// Both responses are needed, so this may be called after either one arrives; the first
		// call made while both are held fills the header.
		if (bookJson == null || autoBuyJson == null) {
			return;
		}

		// A missing or mistyped key makes getBoolean, getString, getInt or getLong throw, which
		// ends the whole update at that point; widgets already set keep their new values and the
		// rest keep their old ones.
		try {

			// 如果状态是已经完本
			if (bookJson.has("BookStatus")) {
				// 对应中文传上来
				if (bookJson.getString("BookStatus").equals(getResString(R.string.yijing_wanben))
						|| bookJson.getString("BookStatus").equals(getResString(R.string.yiwancheng))) {
					// The status is compared with two localized finished-status strings; a match
					// hides the update-notice layout and the prompt and shows the finished title.
					updateNotifyLayout.setVisibility(View.GONE);
					promptText.setVisibility(View.GONE);
					titleText.setText(activity.getResources().getString(R.string.lastpage_bookstatus_finished));
				} else {
					// Any other status shows the update-notice layout with the new-book title;
					// when BookStatus is absent, visibility and title are left unchanged.
					updateNotifyLayout.setVisibility(View.VISIBLE);
					titleText.setText(activity.getResources().getString(R.string.lastpage_bookstatus_newbook));
				}

			}


			// HasDaShang and HasMonthTicket each show or hide their own section, independently of
			// each other.
			if (bookJson.getBoolean("HasDaShang")) {
				donateLayout.setVisibility(View.VISIBLE);
			} else {
				donateLayout.setVisibility(View.GONE);
			}

			if (bookJson.getBoolean("HasMonthTicket")) {
				voteLayout.setVisibility(View.VISIBLE);
			} else {
				voteLayout.setVisibility(View.GONE);
			}

			bookNameText.setText(bookJson.getString("BookName"));
			kindText.setText(bookJson.getString("ChannelName"));
			authorText.setText(getResString(R.string.zuozhe_maohao)
					+ bookJson.getString("AuthorName"));
			// An ImageStatus of 1 fetches the cover by BookId through coverLoader; any other value
			// shows the bundled default cover.
			if (bookJson.getInt("ImageStatus") == 1) {
				coverLoader
						.loadCover(bookJson.getInt("BookId"), coverImage);
			} else {
				coverImage.setImageResource(R.drawable.defaultcover);
			}


			if (bookJson.getInt("IsVip") == 1) {
				vipImage.setVisibility(VISIBLE);
			} else {
				vipImage.setVisibility(GONE);
			}

			// IsVip is read a second time: VIP books also show the auto-buy row and the longer
			// notice wording, while other books hide the row and use the short wording.
			if (bookJson.getInt("IsVip") == 1) {
				autoBuyLayout.setVisibility(VISIBLE);
				updateNoticeText.setText(getResString(R.string.qing_tongzhiwo_huo));
			} else {
				autoBuyLayout.setVisibility(GONE);
				updateNoticeText.setText(getResString(R.string.qing_tongzhiwo));
			}

			autoBuyState = autoBuyJson.optInt("IsAutoBuy");
			// The listener is detached while the box is set from server data, so this programmatic
			// change does not reach autoBuyListener as a user toggle; it is attached again right
			// after.
			autoBuyCheck.setOnCheckedChangeListener(null);
			autoBuyCheck.setChecked(autoBuyState != 1 ? false : true);
			autoBuyCheck.setOnCheckedChangeListener(autoBuyListener);

			categoryText.setText(bookJson.getString("CategoryName"));
			// Each count is wrapped in a coloured font tag between a label and a unit: a
			// DaShangWeek of 12 renders the label, then 12 in #cb0b3e, then the unit string.
			weekDonateText.setText(Html.fromHtml(getResString(R.string.benzhou_dashang_maohao)
					+ "<font color='#cb0b3e'>"
					+ bookJson.getLong("DaShangWeek")
					+ "</font>"
					+ getResString(R.string.ren_one)));
			// This line's unit is a literal character in the markup rather than a string resource.
			todayDonateText.setText(Html.fromHtml(getResString(R.string.jinri_maohao)
					+ "<font color='#cb0b3e'>"
					+ bookJson.getLong("DaShangToday")
					+ "</font>人"));
			weekVoteText.setText(Html.fromHtml(getResString(R.string.benyue_toupiao_maohao)
					+ "<font color='#cb0b3e'>"
					+ bookJson.getLong("MonthTicketTotal")
					+ "</font>" + getResString(R.string.piao_one)));
			todayVoteText.setText(Html.fromHtml(getResString(R.string.jinri_maohao)
					+ "<font color='#cb0b3e'>"
					+ bookJson.getLong("MonthTicketToday")
					+ "</font>" + getResString(R.string.piao_one)));

			// Runs last, so a JSON error above also skips binding the download view.
			downloadAppView.bindSource("LastPage");


		} catch (Exception e) {
			Logger.error(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 作者其他作品的跳转
	 */
	private View.OnClickListener writerListener;

	/**
	 * One listener serves every header click target, including the covers, links and both
	 * check-box labels.
	 */
	View.OnClickListener clickListener = new BookStoreClickListener(
			this);

	// 更新通知和自动订阅选框的监听器
	CompoundButton.OnCheckedChangeListener autoBuyListener = new AutoRenewCheckListener(
			this);

	/**
	 * Each call starts a new thread and overwrites requestThread with it; an earlier thread is not
	 * stopped or joined.
	 */
	void startLoading() {
		requestThread = new Thread(new FetchRecommendTask(this));
		requestThread.start();
	}

	Handler handler = new AutoRenewHandler(this);

	/**
	 * 友情推荐的跳转
	 * 
	 */
	private View.OnClickListener moreListener;

	/**
	 * 同类作品的跳转
	 */
	private View.OnClickListener similarListener;
	AdView adView;

	/**
	 * Registers the update notice through UpdateNotifyHelper only while
	 * activity.bookInfo.updateNotify is 0, and otherwise does nothing.
	 */
	public final void trackShow(){
		if (activity.bookInfo.updateNotify == 0) {
			UpdateNotifyHelper.setUpdateNotify(activity, activity.bookInfo, "LastPageView", null);
		}
	}

	/**
	 * The counterpart of trackShow: it cancels the update notice only while updateNotify is
	 * non-zero.
	 */
	public final void trackHide(){
		if (activity.bookInfo.updateNotify != 0) {
			UpdateNotifyHelper.cancelUpdateNotify(activity, activity.bookInfo, "LastPageView", null);
		}
	}

	/**
	 * Both lists are cleared and rebuilt in array order on each call, and a book with OrderIdEx 1
	 * is the same object in both; three books with OrderIdEx values 1, 2 and 1 give allBooks a
	 * size of 3 and orderOneBooks a size of 2.
	 */
	public final void refreshBookList() {
		if (bookArray != null) {
			allBooks.clear();
			orderOneBooks.clear();
			for (int i = 0; i < bookArray.length(); i++) {
				JSONObject book = bookArray.optJSONObject(i);
				ChapterDetail b = new ChapterDetail();

				// The recommendation fields land in ChapterDetail fields of other names: BookId in
				// size, BookName in extra, Description in url, GroupId in progress, GroupName in
				// localPath, OrderIdEx in index, IsShowCover in type, CategoryName in hash and
				// AuthorName in title. The opt getters return defaults instead of throwing on
				// absent keys.
				b.size = book.optInt("BookId");
				b.extra = book.optString("BookName");
				b.url = book.optString("Description");
				b.progress = book.optInt("GroupId");
				b.localPath = book.optString("GroupName");
				b.index = book.optInt("OrderIdEx");
				b.type = book.optInt("IsShowCover");
				b.hash = book.optString("CategoryName");
				b.title = book.optString("AuthorName");

				allBooks.add(b);

				if (book.optInt("OrderIdEx") == 1) {
					orderOneBooks.add(b);
				}
			}
			// The adapter is created and set only once, on the first call with data; later calls
			// just notify it of the rebuilt lists.
			if (listAdapter == null) {
				listAdapter = new BookListAdapter3(this);
				listView.setAdapter(listAdapter);
			}

			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Resolves a string resource through the activity; the static overload exposes this to the
	 * helper classes.
	 */
	private String getResString(int resId) {
		return activity.getString(resId);
	}
}
