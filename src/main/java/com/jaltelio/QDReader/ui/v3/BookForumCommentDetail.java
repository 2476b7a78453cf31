/*
 * Shows one review, passed as a JSON string in the "comment" extra, and pages through its replies,
 * posts quick replies and votes. loadComments requests REVIEW_REPLY_URL with the review id,
 * pageIndex and lastPostId; results go to BookForumDetailCallback, and refreshList attaches the
 * adapter lazily and keeps or removes the paging footer. Quick replies come from a popup of four
 * preset texts whose clicks reach onClick, which shows a progress dialog and starts
 * CommentFetchRunnable. Static accessors expose the private image loader, book id and progress
 * dialog to helpers that receive the activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点评详情
 * 
 */
public class BookForumCommentDetail extends BaseActivity implements
		android.view.View.OnClickListener {
	BookForumCommentDetail activity;
	JSONObject comment, pendingJson;
	LinearLayout loadingView;
	private int bookId;

	private com.jaltelio.QDReader.tool.LoadingDialog progressHelper;
	private com.jaltelio.QDReader.analytics.ImageLoader imageLoader;

	/**
	 * 显示点评回复列表
	 */
	ListView commentList;
	LinearLayout footerView;
	/**
	 * Sent as the PageIndex and LastPostId query parameters; the first request asks for page 1
	 * with a last post id of 0.
	 */
	int pageIndex = 1;
	long lastPostId = 0;

	com.jaltelio.QDReader.analytics.ApiClient apiClient;

	Handler handler = new CommentDetailHandler(this);
	PopupWindow reviewMorePopup;

	TextView footerName;

	Html.ImageGetter imageGetter = new FaceImageGetter(this);

	static com.jaltelio.QDReader.analytics.ImageLoader getImageLoader(BookForumCommentDetail theActivity) {
		return theActivity.imageLoader;
	}

	static int getBookId(BookForumCommentDetail theActivity) {
		return theActivity.bookId;
	}

	static com.jaltelio.QDReader.tool.LoadingDialog getProgressHelper(BookForumCommentDetail theActivity) {
		return theActivity.progressHelper;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		imageLoader = new com.jaltelio.QDReader.analytics.ImageLoader(this);
		setContentView(R.layout.bookstore_comment_detail);

		findViewById(R.id.btnBack).setOnClickListener(this);
		loadingView = (LinearLayout) findViewById(R.id.bookstore_loading);
		commentList = (ListView) findViewById(R.id.commentlist);
		inflater = LayoutInflater.from(this);
		footerView = (LinearLayout) inflater.inflate(
				R.layout.bookstore_booklist_footer, null);
		commentList.addFooterView(footerView);

		footerName = (TextView) footerView
				.findViewById(R.id.bookstore_booklist_footer_name);

		try {
			comment = new JSONObject(getIntent().getStringExtra("comment"));
			// Falls back to 0 when the "QDBookId" extra is absent.
			bookId = getIntent().getIntExtra("QDBookId", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// finish() does not return early. If the extra is missing or malformed, onCreate returns
		// here so loadComments never runs with comment null.
		if (comment == null) {
			finish();
			return;
		}

		// Registered only after comment is known to be present, since the footer triggers further
		// loads.
		footerView.setOnClickListener(new RefreshClickListener(this));
		loadComments();
	}

	BookForumCommentAdapter adapter;
	
	/**
	 * 刷新回复列表，没有下一页时移除底部加载项
	 */
	public final void refreshList(boolean isHasNext) {
		// The adapter is created on the first call and reused; later calls only notify it of
		// changed data.
		if (adapter == null) {
			adapter = new BookForumCommentAdapter(this, (byte) 0);
			commentList.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		if (!isHasNext)
			commentList.removeFooterView(footerView);
		else
			footerView.setVisibility(View.VISIBLE);
	}

	JSONArray replies;
	boolean noImage;

	/**
	 * 加载评论的回复
	 */
	public final void loadComments() {
		if (apiClient == null)
			apiClient = new com.jaltelio.QDReader.analytics.ApiClient(this);
		// Requests only while replies is null, so once replies are stored further calls do
		// nothing. For review Id 42 on the first page the query is
		// "?ReviewId=42&PageIndex=1&LastPostId=0"; a missing "Id" sends 0.
		if (replies == null) {
			noImage = SettingsStore.getString(
					"SettingBookStoreNoImage", "0").equalsIgnoreCase("1") ? true
					: false;
			HttpHelper.load(
					new StringBuilder(String.valueOf(ApiUrls.REVIEW_REPLY_URL))
							.append("?ReviewId=").append(comment.optInt("Id"))
							.append("&PageIndex=").append(pageIndex)
							.append("&LastPostId=").append(lastPostId)
							.toString(), new BookForumDetailCallback(this),
					loadingView);
		}
	}

	/**
	 * 刷新详情列表
	 */
	static void refreshComments(BookForumCommentDetail theActivity) {
		// Hands the reload to CommentDetailLoader on a background task.
		theActivity.runInBackground(new CommentDetailLoader(theActivity));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.bookstore_comment1:
		case R.id.bookstore_comment2:
		case R.id.bookstore_comment3:
		case R.id.bookstore_comment4:
			// The tapped preset's text becomes the reply body; this local shadows the field, so
			// the review is read through this.comment.
			String comment = ((TextView) v).getText().toString();
			int reviewId = this.comment.optInt("Id");
			// Empty text only shows a toast and sends nothing.
			if (comment.length() <= 0)
				toaster.show(this,
						getStringRes(R.string.qing_shuru_fabiaopinglun), Toast.LENGTH_SHORT);
			else {
				// The progress dialog is created once and reused for later replies.
				if (progressHelper == null)
					progressHelper = new com.jaltelio.QDReader.tool.LoadingDialog(activity);
				progressHelper
						.showMessage(getStringRes(R.string.zhengzai_fabiao_pinglun));
				runInBackground(new CommentFetchRunnable(this,reviewId,comment));
			}

			// The popup is dismissed whether or not a reply was sent.
			if (reviewMorePopup != null)
				reviewMorePopup.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 投票，已投过票时只提示
	 */
	public final void voteComment(int position, int postId, int reviewId) {
		try {
			// An existing true "isVote" only shows a toast and returns; a missing key, false value
			// or JSONException falls through to starting the vote task.
			if (this.comment.has("isVote") && this.comment.getBoolean("isVote")) {
				// A duration of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(this, getStringRes(R.string.yijing_touguopiao), 0)
						.show();
				this.comment.put("isVote", true);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		runInBackground(new CommentResultRunnable(this, position, postId,
				reviewId));
	}

	LayoutInflater inflater;

	/**
	 * 显示快捷回复弹窗
	 */
	public final void showMorePopup(View view) {
		// Nothing is shown once the activity is finishing.
		if (!isFinishing()) {
			View popupWindowContentView = inflater.inflate(
					R.layout.bookstore_comment_review_more, null);
			
			popupWindowContentView.findViewById(R.id.bookstore_comment1)
					.setOnClickListener(this);
			popupWindowContentView.findViewById(R.id.bookstore_comment2)
					.setOnClickListener(this);
			popupWindowContentView.findViewById(R.id.bookstore_comment3)
					.setOnClickListener(this);
			popupWindowContentView.findViewById(R.id.bookstore_comment4)
					.setOnClickListener(this);
			
			reviewMorePopup = new PopupWindow(popupWindowContentView);
			reviewMorePopup.setWidth(dpToPx(120.0F));
			reviewMorePopup.setHeight(dpToPx(200.0F));

			reviewMorePopup.setFocusable(true);
			reviewMorePopup.setTouchable(true);
			reviewMorePopup.setOutsideTouchable(true);
			reviewMorePopup.setAnimationStyle(R.style.PopupAnimationAlpha);
			// A non-null background lets outside touches and the back key dismiss the focusable
			// popup.
			reviewMorePopup.setBackgroundDrawable(new BitmapDrawable());
			int[] location = new int[2];
			view.getLocationInWindow(location);
			try {
				// Anchored at the window's top right, 30dp below the top of the tapped view; any
				// failure while showing is ignored.
				reviewMorePopup.showAtLocation(view, Gravity.TOP
						| Gravity.RIGHT, 0, location[1] + dpToPx(30.0F));
				reviewMorePopup.update();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only request code 100 with an "isRefrensh" extra triggers a refresh; the result code is
		// not checked.
		if (requestCode == 100 && intent != null && intent.hasExtra("isRefrensh"))
			runInBackground(new CommentRefreshRunnable(this));
	}

	static String getLocalString(BookForumCommentDetail theActivity,int resId){
		return theActivity.getStringRes(resId);
	}
	private String getStringRes(int resId){
		// Uses the activity field, which onCreate sets before any string lookup.
		return activity.getString(resId);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
