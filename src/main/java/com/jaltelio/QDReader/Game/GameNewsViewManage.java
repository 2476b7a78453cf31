/*
 * Shows a paged list of one game's news items, built from an inflated layout with a ListView, a
 * load-more footer, an empty-state panel and a hidden clear button. Loading starts from loadNews,
 * the footer click or updateGame, each of which requests the news URL for gameId and the current
 * pageIndex through HttpHelper with a NewsTaskCallback bound to this view. handleNewsResponse
 * passes a reply to loadNewsCompleted, which appends the parsed page to newsList and refreshes
 * NewsListAdapter. The static accessors at the end expose private state to helpers such as the
 * callback and NewsHandler.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.download.GameMsgInfo;
import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameNewsViewManage extends LinearLayout{
	
	private LayoutInflater inflater;
	private RelativeLayout rootView;
	private LinearLayout footerView;
	private ListView messageListView;
	private TextView footerNameView;
	private RelativeLayout noMsgLayout;
	private TextView emptyTextView;
	private RelativeLayout actionLayout;
	private Button clearButton;
	/**
	 * newsList holds every page shown so far; tempList is refilled from scratch for each reply and
	 * then appended to newsList.
	 */
	private List newsList = new ArrayList();
	private List tempList = new ArrayList();
	private Handler handler;
	private NewsListAdapter adapter;
	private JSONObject newsData;
	private LinearLayout loadingBar;
	private ViewPager viewPager;
	private String gameId;
	private String openGameId;//要打开的游戏包名
	private String openTitle;//标题
	private Context context;
	/**
	 * Starts at 1 and only grows: each footer click adds one before the request is built.
	 */
	private int pageIndex = 1;//新闻列表分页下标
	private int pageSize = 20;//新闻列表分页大小
	private boolean isDataLoadCompleted = false;
	private ApiClient apiClient;
	
	public GameNewsViewManage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	/**
	 * The context must be a BaseActivity for loadNews and footer clicks, and a GameBaseActivity
	 * for updateGame, or those casts throw ClassCastException.
	 */
	public GameNewsViewManage(Context context, LayoutInflater inflater, ApiClient apiClient, ViewPager viewPager, String gameId) {
		super(context);
		this.context = context;
		this.inflater = inflater;
		this.viewPager = viewPager;
		this.gameId = gameId;
		this.apiClient = apiClient;
		rootView = (RelativeLayout) inflater.inflate(R.layout.game_news_layout, null);
		footerView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer, null);
		footerView.setVisibility(View.GONE);
		
		loadingBar = (LinearLayout) rootView.findViewById(R.id.loadingBar);
		footerNameView = (TextView) footerView.findViewById(R.id.bookstore_booklist_footer_name);
		noMsgLayout = (RelativeLayout) rootView.findViewById(R.id.noMsgLayout);
		emptyTextView = (TextView) rootView.findViewById(R.id.textOne);
		actionLayout = (RelativeLayout) rootView.findViewById(R.id.actionLayout);
		actionLayout.setVisibility(View.GONE);
		
		messageListView = (ListView) rootView.findViewById(R.id.messageListView);
		messageListView.setDividerHeight(0);//去掉分隔线
		// The footer is added before setAdapter, which older ListView versions require. It stays
		// GONE until a full page arrives.
		messageListView.addFooterView(footerView);
		adapter = new NewsListAdapter();
		messageListView.setAdapter(adapter);
		
		clearButton = (Button) rootView.findViewById(R.id.clearBtn);
		clearButton.setVisibility(View.GONE);
		footerView.setOnClickListener(new ListClickListener());
		clearButton.setOnClickListener(new ClearClickListener());
		handler = new NewsHandler(this);
		addView(rootView);
	}
	
	/**
	 * Rows come straight from newsList by position, so every entry must be a GameMsgInfo.
	 */
	class NewsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			GameMsgInfo gameMsgInfo = (GameMsgInfo) newsList.get(position);
			if (view == null) {
				// Recycled rows are reused as they are; the title and date are always overwritten
				// below, so no stale text remains.
				view = inflater.inflate(R.layout.mymessage_list_item, null);
			}
			TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			TextView txtCreateTime = (TextView) view.findViewById(R.id.txtCreateTime);
			String titleText = gameMsgInfo.getNewsTitle().trim();
			txtTitle.setText(titleText);
			txtCreateTime.setText(formatDate(gameMsgInfo.getCreateTime()));
			return view;
		}

		public void notifyDataChanged() {
			notifyDataSetChanged();
		}

	}
	/**
	 * Reads the string as milliseconds since the epoch and formats it as year-month-day in the
	 * device's default time zone. A non-numeric value throws NumberFormatException.
	 */
	public static String formatDate(String dateTime){
		Date  date = new Date(Long.parseLong(dateTime.trim()));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	
	private class ClearClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Empties only the local list; pageIndex is left as it is, so the next footer load
			// continues from the same page number.
			newsList.clear();
			adapter.notifyDataChanged();
		}

	}
	
	private class ListClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			
			footerNameView.setText("正在加载..");
			// The index is raised before the task builds its URL, so the first click requests page
			// 2.
			pageIndex++;
			((BaseActivity)context).runInBackground(new GameNewsLoadTask());
		}
	}
	
	public final void loadNews(){
		((BaseActivity)context).runInBackground(new GameNewsLoadTask());
	}
	
	/*新闻异步请求*/
	class GameNewsLoadTask implements Runnable{

		@Override
		public void run() {
			HttpHelper.load(getDownloadNewsUrl(), new NewsTaskCallback(GameNewsViewManage.this), loadingBar);
		}
		
	}
	
	/**
	 * Requests the current page only while no news JSON has been stored. The game to open is kept
	 * only if its package name is non-empty and installed; otherwise the previous openGameId and
	 * openTitle stay.
	 */
	public final void updateGame(String openGameId,String openTitle){
		if(newsData == null || newsData.equals("")){
			HttpHelper.load(getDownloadNewsUrl(), new NewsTaskCallback(GameNewsViewManage.this), loadingBar);
		}
		
		if(openGameId != null && !(openGameId.equals("")) && ((GameBaseActivity) context).isPackageInstalled(openGameId)){
			this.openGameId = openGameId;
			this.openTitle = openTitle;
		}
	}
	
	private String getDownloadNewsUrl() {
		String tempUrl = ApiUrls.GAME_GAME_NEWS_LIST_URL;
		// With pageIndex 2 this appends "?gid=" plus gameId, then "&pageIndex=2&pageSize=20".
		tempUrl += "?gid=" + gameId + "&pageIndex="+ pageIndex +"&pageSize="+pageSize;
		return tempUrl;
	}

	
	/**
	 * An empty or missing "Data" array shows the empty-state text and leaves newsList and the
	 * footer unchanged.
	 */
	private void loadNewsCompleted(JSONObject json) {
		tempList.clear();
		JSONArray array = json.optJSONArray("Data");

		if (array != null && (array.length() != 0)) {
			
			// One server time value from the reply is copied into every item of the page.
			String Dtimer = json.optString("Dtimer");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				GameMsgInfo gameMsgInfo = new GameMsgInfo();
				gameMsgInfo.setNewsTitle(obj.optString("NewsTitle"));
				gameMsgInfo.setNewsId(obj.optString("NewsId"));
				gameMsgInfo.setNewsType(obj.optString("NewsType"));
				gameMsgInfo.setJsonCreateTime(obj.optString("JsonCreateTime"));
				gameMsgInfo.setJsonPublishTime(obj.optString("JsonPublishTime"));
				gameMsgInfo.setNewsContent(obj.optString("NewsContent"));
				gameMsgInfo.setJsonExpireTime(obj.optString("JsonExpireTime"));
				gameMsgInfo.setDtimer(Dtimer);
				tempList.add(gameMsgInfo);
			}
			// A short page ends paging. For example, 12 items against pageSize 20 remove the
			// footer for good, while exactly 20 items keep it visible for another load.
			if (tempList.size() < pageSize) {
				messageListView.removeFooterView(footerView);
			}else {
				footerView.setVisibility(View.VISIBLE);
			}
			newsList.addAll(tempList);
			adapter.notifyDataChanged();
		} else {
			noMsgLayout.setVisibility(View.VISIBLE);
			emptyTextView.setText(context.getString(R.string.qin_zheli_zanshi_meiyouxinwen));
		}
	}
	
	/*Dtimer 早于发布时间或晚于过期时间时返回 true*/
	static boolean isWithinTime(GameMsgInfo gameMsgInfo){
		String publishTime = gameMsgInfo.getPublishTime();
		String expireTime = gameMsgInfo.getExpireTime();
		String Dtimer = gameMsgInfo.getDtimer();
		
		//格式化结果未使用，比较基于原始时间戳
		formatCompactTime(String.valueOf(Dtimer));
		formatCompactTime(publishTime);
		formatCompactTime(expireTime);
		// For example, with publish 100 and expire 200, a Dtimer of 150 gives false, and 50 or 250
		// gives true. Any value that is not a number throws NumberFormatException.
		return (Long.parseLong(publishTime) > Long.parseLong(Dtimer) || Long.parseLong(Dtimer) > Long.parseLong(expireTime));
	}
	
	private static String formatCompactTime(String time) {
		Date date = new Date(Long.parseLong(time.trim()));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		String cdate = sdf.format(date);
		// The formatted text has two hyphens, so splitting yields year, month and a "day time"
		// piece, and joining them drops just the hyphens while the space and clock time remain.
		String[] datetime = cdate.split("-");
		cdate = datetime[0] + datetime[1] + datetime[2];
		return cdate;
	}
    

	/**
	 * These static helpers give other classes read and write access to this instance's private
	 * fields and methods.
	 */
	static NewsListAdapter getAdapter(GameNewsViewManage o) {
		return o.adapter;
	}
	static LayoutInflater getInflater(GameNewsViewManage o) {
		return o.inflater;
	}
	static JSONObject getNewsData(GameNewsViewManage o) {
		return o.newsData;
	}
	static List getNewsList(GameNewsViewManage o) {
		return o.newsList;
	}
	static RelativeLayout getNoMsgLayout(GameNewsViewManage o) {
		return o.noMsgLayout;
	}
	static int getPageIndex(GameNewsViewManage o) {
		return o.pageIndex;
	}
	static void setNewsData(GameNewsViewManage o, JSONObject v) {
		o.newsData = v;
	}

	static void setPageIndex(GameNewsViewManage o, int v) {
		o.pageIndex = v;
	}

	static Context getContext(GameNewsViewManage o) {
		return o.context;
	}

	static TextView getFooterName(GameNewsViewManage o) {
		return o.footerNameView;
	}

	static TextView getEmptyText(GameNewsViewManage o) {
		return o.emptyTextView;
	}

	static ApiClient getApiClient(GameNewsViewManage o) {
		return o.apiClient;
	}

	static String getNewsUrlOf(GameNewsViewManage o) {
		return o.getDownloadNewsUrl();
	}

	static JSONObject getNewsResult(GameNewsViewManage o) {
		return o.newsData;
	}

	static void parseNews(GameNewsViewManage o, JSONObject json) {
		o.newsData = json;
	}

	static Handler getHandler(GameNewsViewManage o) {
		return o.handler;
	}

	static void handleNewsResponse(GameNewsViewManage o, JSONObject json) {
		o.loadNewsCompleted(json);
	}

	/** Asks the server for the next page of news. */
	static void markDataLoaded(GameNewsViewManage o) {
		// Uses pageIndex as it stands without advancing it, so a caller that wants a later page
		// must raise it first, for example through setPageIndex.
		HttpHelper.load(o.getDownloadNewsUrl(), new NewsTaskCallback(o), o.loadingBar);
	}
}
