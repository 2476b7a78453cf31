/*
 * Shows a paged list of game messages fetched as JSON, with an empty-state layout, a load-more
 * footer and a clear button. loadMessages requests the page named by pageIndex and pageSize; the
 * JSON goes through parseMessages, and setMessageData also caches it first. Each parsed page is
 * appended to messages and the adapter is refreshed. The footer is shown only when a full page of
 * 20 arrives; a shorter page removes it. Clearing asks for confirmation through showClearDialog.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.download.GameMsgInfo;
import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameMessageViewManage extends LinearLayout {
	private Context context;
	private LayoutInflater inflater;
	private RelativeLayout rootView;
	private LinearLayout loadingBar;
	private LinearLayout footerView ;
	private TextView footerName;
	private ListView messageListView;
	private MessageListAdapter messageAdapter;
	/**
	 * All messages listed so far across pages; newMessages holds only the latest page and is
	 * emptied at the start of each parse.
	 */
	private List messages = new ArrayList();
	private List newMessages = new ArrayList();
	/**
	 * Starts at 1 and changes only through setPageIndex; pageSize stays 20.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private boolean isLoading = false;
	private RelativeLayout noMsgLayout;
	private RelativeLayout actionLayout;
	private ViewPager viewPager;
	private JSONObject cachedJson;
	private Button clearBtn ;
	private ApiClient apiHelper;
	private Handler handler;
	/**
	 * Leaves every field null, so none of the list logic works on a view made this way.
	 */
	public GameMessageViewManage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public GameMessageViewManage(Context context,LayoutInflater inflater,ApiClient apiHelper,ViewPager viewPager){
		super(context);
		this.context = context;
		this.inflater = inflater;
		this.apiHelper = apiHelper;
		this.viewPager = viewPager;
		rootView = (RelativeLayout) this.inflater.inflate(R.layout.game_news_layout,null);
		footerView = (LinearLayout)this.inflater.inflate(R.layout.bookstore_booklist_footer, null);
		// Hidden until a full page arrives, so a first short page never shows it.
		footerView.setVisibility(View.GONE);
		loadingBar = (LinearLayout) rootView.findViewById(R.id.loadingBar);
		footerName = (TextView)footerView.findViewById(R.id.bookstore_booklist_footer_name);
		noMsgLayout = (RelativeLayout)rootView.findViewById(R.id.noMsgLayout);
		actionLayout = (RelativeLayout)rootView.findViewById(R.id.actionLayout);
		messageListView = (ListView)rootView.findViewById(R.id.messageListView);
		messageListView.setDividerHeight(0);
		// The footer is added before setAdapter, which older ListView versions require.
		messageListView.addFooterView(footerView);
		messageAdapter = new MessageListAdapter(this, (byte) 0);
		messageListView.setAdapter(messageAdapter);
		clearBtn = (Button)rootView.findViewById(R.id.clearBtn);
		clearBtn.setVisibility(View.GONE);
		footerView.setOnClickListener(new GameMessageRefreshClickListener(this));
		clearBtn.setOnClickListener(new GameMessageClickListener(this));
		
		handler = new LoadMoreHandler(this);
		
		this.addView(rootView);
	}
	
	public final void loadMessages(){
		// Asks for the page at pageIndex, which advances with each page listed.
		HttpHelper.load(buildUrl(),new GameMessageCallback(this),loadingBar);
	}
	/**
	 * Needs the context to be a BaseActivity, or the cast throws.
	 */
	public final void reload(){
		((BaseActivity) context).runInBackground(new GameMessageLoadTask(this));
	}
	
	
	/**
	 * Rebuilds newMessages from the "Data" array, using optString so a missing field becomes an
	 * empty string.
	 */
	static void parseMessages(GameMessageViewManage gameMessageView,JSONObject json){
		gameMessageView.newMessages.clear();
		JSONArray array = json.optJSONArray("Data");
		if(array != null){
			// An empty array still runs on: the footer is removed, messages stay as they were, and
			// clearBtn follows the total already listed.
			if(array.length() == 0){
				gameMessageView.noMsgLayout.setVisibility(View.VISIBLE);
				gameMessageView.actionLayout.setVisibility(View.GONE);
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				GameMsgInfo info = new GameMsgInfo();
				info.setMsgTitle(obj.optString("MsgTitle"));
				info.setMsgId(obj.optString("MsgId"));
				info.setMsgType(obj.optString("MsgType"));
				info.setJsonCreateTime(obj.optString("JsonCreateTime"));
				info.setRelNewsId(obj.optString("RelNewsId"));
				gameMessageView.newMessages.add(info);
			}
			
			// 20 matches the default pageSize: a page of 20 keeps the footer for loading more,
			// while 19 or fewer removes it.
			if(gameMessageView.newMessages.size() < 20){
				gameMessageView.messageListView.removeFooterView(gameMessageView.footerView);
			}else{
				gameMessageView.footerView.setVisibility(View.VISIBLE);
			}
			gameMessageView.messages.addAll(gameMessageView.newMessages);
			
			if(gameMessageView.messages.size() == 0){
				gameMessageView.clearBtn.setVisibility(View.GONE);
			}else{
				gameMessageView.clearBtn.setVisibility(View.VISIBLE);
			}
			gameMessageView.messageAdapter.refresh();
		}else{
			gameMessageView.noMsgLayout.setVisibility(View.VISIBLE);
			gameMessageView.actionLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * With pageIndex 2 this gives GAME_MSG_LIST_URL followed by "?mid=", the id from
	 * GameBaseActivity.getMsgId, "&pageIndex=2&pageSize=20".
	 */
	private String buildUrl(){
		String strMid = GameBaseActivity.getMsgId();
		String request_Url = 	ApiUrls.GAME_MSG_LIST_URL + "?mid="
				+ strMid
				+ "&pageIndex="
				+ pageIndex + "&pageSize=" + pageSize;
		return request_Url;
	}
	/**
	 * Reads the string as epoch milliseconds and formats it in the default time zone; in UTC "0"
	 * gives "1970-01-01". An empty string gives an empty string, a non-numeric one throws
	 * NumberFormatException, and null throws at equals.
	 */
	public static String formatDate(String date){
		String dateStr = "";
		if(date.equals("")){
			dateStr = "";
		}else{
			Date createDate = new Date(Long.parseLong(date.trim()));
			dateStr = new SimpleDateFormat("yyyy-MM-dd").format(createDate);
		}
		return dateStr;
	}
	/**
	 * Confirming runs GameMessageClearDialogListener; cancelling runs DismissDialogListener.
	 */
	static void showClearDialog(GameMessageViewManage gameMessageView) {
		CustomAlertDialog dialog = new CustomAlertDialog(gameMessageView.context);
		dialog.setDesc(gameMessageView.context.getString(R.string.shifou_qingchu_xiaoxi));
		dialog.setTitle(gameMessageView.context.getString(R.string.wenxin_tishi));
		dialog.setPositiveButton(gameMessageView.context.getString(R.string.queren),new GameMessageClearDialogListener(gameMessageView));
		dialog.setNegativeButton(gameMessageView.context.getString(R.string.quxiao),new DismissDialogListener(gameMessageView));
		dialog.show();
	}

	static LinearLayout getFooterView(GameMessageViewManage o) {
		return o.footerView;
	}
	static LayoutInflater getInflater(GameMessageViewManage o) {
		return o.inflater;
	}
	static LinearLayout getLoadingBar(GameMessageViewManage o) {
		return o.loadingBar;
	}
	static RelativeLayout getNoMsgLayout(GameMessageViewManage o) {
		return o.noMsgLayout;
	}
	static int getPageIndex(GameMessageViewManage o) {
		return o.pageIndex;
	}

	static void setPageIndex(GameMessageViewManage o, int v) {
		o.pageIndex = v;
	}

	static Context getContext(GameMessageViewManage o) {
		return o.context;
	}

	static Context getActivity(GameMessageViewManage o) {
		return o.context;
	}

	static String getPackageName(GameMessageViewManage o) {
		return o.context.getPackageName();
	}

	static List getMessageList(GameMessageViewManage o) {
		return o.messages;
	}

	static JSONObject getMessageResult(GameMessageViewManage o) {
		return o.cachedJson;
	}

	static void setMessageResult(GameMessageViewManage o, JSONObject result) {
		o.cachedJson = result;
	}

	static ListView getListView(GameMessageViewManage o) {
		return o.messageListView;
	}

	static MessageListAdapter getAdapter(GameMessageViewManage o) {
		return o.messageAdapter;
	}

	static ApiClient getApiClient(GameMessageViewManage o) {
		return o.apiHelper;
	}

	static String getMessageUrlOf(GameMessageViewManage o) {
		return o.buildUrl();
	}

	static void openMessages(GameMessageViewManage o) {
		showClearDialog(o);
	}

	/**
	 * getHeaderText and getLoadMoreText both return the footer's text view.
	 */
	static TextView getHeaderText(GameMessageViewManage o) {
		return o.footerName;
	}

	static TextView getLoadMoreText(GameMessageViewManage o) {
		return o.footerName;
	}

	static RelativeLayout getEmptyLayout(GameMessageViewManage o) {
		return o.noMsgLayout;
	}

	static LinearLayout getNoMoreLayout(GameMessageViewManage o) {
		return o.footerView;
	}

	/**
	 * Caches the JSON before parsing, so getMessageResult returns the page last handed in here.
	 */
	static void setMessageData(GameMessageViewManage o, JSONObject data) {
		o.cachedJson = data;
		parseMessages(o, data);
	}

	static Handler getHandler(GameMessageViewManage o) {
		return o.handler;
	}
}
