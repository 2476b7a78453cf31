/*
 * Shows one weibo post with its replies. onCreate reads "weiboId", builds a header view for the
 * post and requests "?tid=…&otype=3" through HttpHelper.load with WeiboDetailsLoadTask.
 * bindWeiboDetail fills the header from weiboDetail, including any referenced books, and
 * loadReplies appends replyArray entries to replyItems, which WeiboReplyAdapter shows below the
 * header. submitReply checks the input, shortens it and stores it in replyContent before posting
 * through WeiboReplySubmitTask.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboDetailsActivity extends BaseActivity {
	PullToRefreshListView replyListView;
	EditText replyEditText;
	Button submitButton;
	LinearLayout replyLayout; // 包含书籍内容的layout
	LinearLayout.LayoutParams itemLayoutParams;
	int weiboId;

	ImageView avatarView; // 用户头像
	TextView nickNameView; // 昵称
	TextView contentView;
	TextView sendTimeView; // 发送时间
	TextView replyCountView; // 回复数

	View headerView;
	LayoutInflater inflater;
	int reviewCount;
	int reviewType;
	LinearLayout replyContainer;

	private com.jaltelio.QDReader.analytics.ImageLoader imageLoader;

	WeiboReply currentItem;
	JSONArray replyArray; // 回复数组，用来放网络返回的数据
	JSONObject weiboJson; // 临时对象
	/**
	 * Backing data for replyAdapter; loadReplies only appends to it.
	 */
	ArrayList replyItems = new ArrayList(); // 回复适配数据
	WeiboReplyAdapter replyAdapter; // 适配器
	JSONObject weiboDetail; // 微博详情的网络数据
	public String replyContent; // 回复的内容
	public Bitmap avatarBitmap; // 头像
	public String detailsUrl; // 获取详情的url
	Handler detailsHandler = new WeiboDetailsHandler(this);

	InputMethodManager inputMethodManager;
	private View backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.weibo_details_layout);
		// The default is the field's own initial value, so a missing extra gives 0.
		weiboId = getIntent().getIntExtra("weiboId", weiboId);
		this.itemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.inflater = LayoutInflater.from(this);
		this.imageLoader = new com.jaltelio.QDReader.analytics.ImageLoader(this);
		
		replyListView = (PullToRefreshListView) findViewById(R.id.reply_list);
		// The header is inflated without a parent and attached to the list, so its child views are
		// looked up through headerView rather than the activity.
		headerView = (LinearLayout) inflater.inflate(R.layout.weibo_details_header, null);
		replyListView.addHeaderView(this.headerView);

		// 初始化头部控件
		replyLayout = (LinearLayout) headerView.findViewById(R.id.container_layout);
		nickNameView = (TextView) headerView.findViewById(R.id.fans_name);
		avatarView = (ImageView) headerView.findViewById(R.id.fans_touxiang);
		contentView = (TextView) headerView.findViewById(R.id.content);
		sendTimeView = (TextView) headerView.findViewById(R.id.send_time);
		replyCountView = (TextView) headerView.findViewById(R.id.reply_count);
		submitButton = (Button) findViewById(R.id.weibo_reply_submit);
		replyEditText = (EditText) findViewById(R.id.weibo_reply_edittext);
		replyContainer = (LinearLayout) findViewById(R.id.weibo_loading);
		backButton = findViewById(R.id.back_btn);

		// 开始获取数据
		detailsUrl = ApiUrls.WEIBO_URL + "?tid=" + weiboId + "&otype=3"; // 获取详情
		HttpHelper.load(detailsUrl, new WeiboDetailsLoadTask(this));
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		replyEditText.setOnClickListener(new WeiboReplyFocusListener(this));
		submitButton.setOnClickListener(new WeiboDetailsClickListener(this) );

		backButton.setOnClickListener(new WeiboCloseListener(this) );
		replyListView.setOnRefreshListener(new WeiboReplyRefreshListener(this));
	}

	/**
	 * Expects replyArray to be set; each entry becomes a WeiboReply appended after the existing
	 * items, and the adapter is then created or refreshed.
	 */
	public final void loadReplies() {
		for (int i = 0; i < replyArray.length(); i++) {
			// weiboJson and currentItem are shared fields reused as temporaries on each pass of
			// the loop.
			weiboJson = replyArray.optJSONObject(i);
			currentItem = new WeiboReply();
			currentItem.avatarUrl = weiboJson.optString("RealImageUrl"); // 回复头像
			currentItem.name = weiboJson.optString("NickName");
			currentItem.time = weiboJson.optString("CreateDate");
			currentItem.content = weiboJson.optString("Content");
			replyItems.add(currentItem);
		}
		refreshReplyAdapter();
	}

	/**
	 * Empty input only shows a toast. Otherwise it hides the keyboard, caps the text at 30
	 * characters and starts the submit task.
	 */
	static void submitReply(WeiboDetailsActivity context) {
		String replyContent = context.replyEditText.getText().toString();
		if (replyContent.length() > 0) {
			context.inputMethodManager.hideSoftInputFromWindow(context.replyEditText.getWindowToken(), 0);
			// For example, 45 typed characters become the first 30; text of 30 or fewer is sent
			// unchanged.
			if (replyContent.length() > 30)
				replyContent = replyContent.substring(0, 30);
			// The submit task reads the text from this field, so it has to be set before loadList
			// starts.
			context.replyContent = replyContent;
			HttpHelper.loadList(ApiUrls.WEIBO_URL, new WeiboReplySubmitTask(context));
		} else {
			Toast.makeText(context,
					context.getResources().getString(R.string.qingshuru_pinglun), 0)
					.show();
		}
	}

	/**
	 * Does nothing when weiboDetail is null. Otherwise it fills the header and rebuilds the
	 * referenced-book views.
	 */
	static void bindWeiboDetail(WeiboDetailsActivity context) {
		if (context.weiboDetail != null) {
			// 绑定数据信息
			context.reviewType = context.weiboDetail.optInt("Type");
			try {
				context.imageLoader.loadImage(context.weiboDetail.optString("RealImageUrl"), context.avatarView); // 头像
				context.nickNameView.setText(context.weiboDetail.optString("NickName")); // 昵称
				// CreateDate must be a numeric string: Long.valueOf throws NumberFormatException,
				// which the JSONException catch below does not cover.
				context.sendTimeView.setText(TimeFormatter.formatTime(Long.valueOf(context.weiboDetail.optString("CreateDate")).longValue())); // 发送时间
				context.contentView.setText(context.weiboDetail.optString("Content"));
				context.reviewCount = context.weiboDetail.optInt("ReviewCount");
				context.replyCountView.setText(String.valueOf(context.reviewCount));

				// 绑定圈子数据书籍列表
				String srt = "[]";
				if (context.weiboDetail.has("ReferBookList")) {
					srt = context.weiboDetail.optString("ReferBookList").toString();
				}
				JSONArray array = new JSONArray(srt);
				// Old book views are cleared only when the new list is non-empty, so an empty list
				// keeps whatever was shown before.
				if (array.length() > 0 && context.replyLayout != null) {
					context.replyLayout.removeAllViews();
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.optJSONObject(i);
					// Each book gets its own vertical wrapper holding one inflated type6 item.
					LinearLayout parent = new LinearLayout(context);
					if (context.replyLayout != null)
						context.replyLayout.addView(parent, context.itemLayoutParams);
					parent.setOrientation(LinearLayout.VERTICAL);
					LinearLayout bookLayout = (LinearLayout) context.getLayoutInflater().inflate(R.layout.weibo_item_type6_layout, null);
					parent.addView(bookLayout, context.itemLayoutParams);
					ImageView bookCoverView = (ImageView) bookLayout.findViewById(R.id.book_cover_type6);
					TextView bookNameView = (TextView) bookLayout.findViewById(R.id.book_name_type6);
					TextView rankView = (TextView) bookLayout.findViewById(R.id.top_type6);
					// Name, rank and cover are each optional; a missing key leaves that view as it
					// was inflated.
					if (jsonObject.has("BookName")) {
						bookNameView.setText(jsonObject.optString("BookName"));
					}
					if (jsonObject.has("BookRank")) {
						rankView.setText(jsonObject.optString("BookRank"));
					}
					if (jsonObject.has("ImageUrl")) {
						context.imageLoader.loadImage(jsonObject.optString("ImageUrl"), bookCoverView);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Creates the adapter on first use and attaches it to the list; later calls only tell it to
	 * refresh from replyItems.
	 */
	private void refreshReplyAdapter() {
		if (replyAdapter == null) {
			replyAdapter = new WeiboReplyAdapter(this, (byte) 0);
			replyListView.setAdapter(replyAdapter);
		}
		replyAdapter.notifyDataSetChanged();
	}

	static void refreshAdapter(WeiboDetailsActivity context) {
		context.refreshReplyAdapter();
	}

	static com.jaltelio.QDReader.analytics.ImageLoader getImageLoader(WeiboDetailsActivity context) {
		return context.imageLoader;
	}
}
