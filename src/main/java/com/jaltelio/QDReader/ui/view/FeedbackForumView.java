/*
 * Shows a forum thread for one feedback item: a list holding its review and posts, plus an edit
 * box and submit button for adding a comment. The constructor inflates the layout, shows the
 * loading panel and hides the list. loadPosts fetches on a background thread through
 * LoadPostsRunnable, and ForumHandler then fills posts and installs the adapter. A submit stores
 * the request fields on this view and sends them from SubmitCommentRunnable; on success the
 * handler clears posts and reloads two seconds later. posts and selectedIds are shared by the
 * view, its handler and its item listeners.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONArray;

public final class FeedbackForumView extends LinearLayout {
	ListView forumList;
	FeedbackForumAdapter adapter;
	View.OnClickListener submitClickListener = new SubmitClickListener(this);
	LinearLayout loadingView;
	LinearLayout footerView;
	TextView footerText;
	String forumIdText;
	EditText contentEdit;
	Button submitButton;
	BaseActivity activity;
	ApiClient forumModel;
	/**
	 * Holds the review entry first, then the posts in server order; null means not loaded, and
	 * that is the only state in which loadPosts fetches.
	 */
	JSONArray posts;
	/**
	 * Post ids toggled by row clicks, stored as Integer values.
	 */
	ArrayList selectedIds;
	// The signed-in user's name: that user's entries are shown on the left.
	String userName = "";
	private LoadingDialog loadingDialog;

	public FeedbackForumView(Context context, String forumIdText) {
		super(context);
		activity = (BaseActivity) context;
		this.forumIdText = forumIdText;
		loadingDialog = new LoadingDialog(activity, (byte) 0);
		if (activity.app.userInfo != null && activity.app.userInfo.name != null)
			userName = activity.app.userInfo.name;
		LinearLayout localLinearLayout = (LinearLayout) LayoutInflater.from(
				activity).inflate(R.layout.feedback_forum, null);
		// -1 is MATCH_PARENT for both dimensions, so the inflated layout fills this view.
		super.addView(localLinearLayout, new LayoutParams(-1, -1));

		forumList = (ListView) localLinearLayout
				.findViewById(R.id.feedback_forum_list);
		contentEdit = (EditText) localLinearLayout
				.findViewById(R.id.feedback_forum_edittext);
		loadingView = (LinearLayout) localLinearLayout
				.findViewById(R.id.feedback_loading);

		loadingView = (LinearLayout) localLinearLayout
				.findViewById(R.id.feedback_loading);
		submitButton = (Button) localLinearLayout
				.findViewById(R.id.feedback_forum_submit);

		footerView = (LinearLayout) LayoutInflater.from(activity).inflate(
				R.layout.bookstore_booklist_footer, null);
		footerText = (TextView) footerView
				.findViewById(R.id.bookstore_booklist_footer_name);

		submitButton.setOnClickListener(submitClickListener);

		// 0 is VISIBLE and 8 is GONE: the loading panel stays up until the first load result
		// arrives.
		loadingView.setVisibility(0);
		forumList.setVisibility(8);

		forumModel = new ApiClient(activity);
		selectedIds = new ArrayList();
		forumList.setOnItemClickListener(new ForumItemClickListener(this));
	}

	/**
	 * Does its work only on the first successful load; later loads reuse the adapter. It also
	 * resets selectedIds and replaces the constructor's click listener with
	 * ForumItemSelectListener.
	 */
	public final void setupAdapter() {
		if (adapter == null) {
			adapter = new FeedbackForumAdapter(this, (byte) 0);
			forumList.setAdapter(adapter);
			selectedIds = new ArrayList();
			forumList.setOnItemClickListener(new ForumItemSelectListener(this));
		}
	}

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that constructs the
	 * view; both background runnables post their results here.
	 */
	Handler handler = new ForumHandler(this);
	/**
	 * Request fields for the next submission: submitComment writes them before the background send
	 * starts, and SubmitCommentRunnable reads them back through the static accessors.
	 */
	private String content = null;
	String creatorName = null;
	private int forumId;
	private int postType;
	private int replyId;
	private int quoteId;
	private int sendFlag;

	// Accessors for the private fields used by the helper classes of this view.
	static int getForumId(FeedbackForumView view) {
		return view.forumId;
	}

	static int getPostType(FeedbackForumView view) {
		return view.postType;
	}

	static String getContent(FeedbackForumView view) {
		return view.content;
	}

	static int getReplyId(FeedbackForumView view) {
		return view.replyId;
	}

	static int getQuoteId(FeedbackForumView view) {
		return view.quoteId;
	}

	static int getSendFlag(FeedbackForumView view) {
		return view.sendFlag;
	}

	static LoadingDialog getLoadingDialog(FeedbackForumView view) {
		return view.loadingDialog;
	}

	static String getString(FeedbackForumView view, int rID) {
		return view.getString(rID);
	}

	private String getString(int rID) {
		return activity.getString(rID);
	}

	/**
	 * Does nothing while posts is set, so repeated calls do not refetch; after a submit the
	 * handler sets posts to null so a reload can happen.
	 */
	public final void loadPosts() {
		if (posts == null)
			activity.runInBackground(new LoadPostsRunnable(this));
	}

	/**
	 * Only the last "||" becomes a newline: "a||b||c" splits into "a||b" and "c" and is joined as
	 * "a||b\nc". Text without "||" is returned unchanged.
	 */
	public static String convertLineBreaks(String content) {
		if (content.contains("||")) {
			String str2 = content.substring(0, content.lastIndexOf("||"));
			String str1 = content.substring(
					content.lastIndexOf("||") + 2,
					content.length());
			content = str2 + "\n" + str1;
		}
		return content;
	}

	static void submitComment(FeedbackForumView feedbackForumView) {
		feedbackForumView.content = feedbackForumView.contentEdit.getText().toString();
		// Empty input shows a toast and sends nothing.
		if (feedbackForumView.content.length() <= 0)
			feedbackForumView.activity.toaster.show(feedbackForumView.activity,
					feedbackForumView.getString(R.string.qing_shuru_fabiaopinglun), 0);
		else {
			// forumIdText must hold a decimal integer, or parseInt throws NumberFormatException
			// inside the click handler.
			feedbackForumView.forumId = Integer.parseInt(feedbackForumView.forumIdText);
			feedbackForumView.postType = 244;
			feedbackForumView.replyId = -1;
			feedbackForumView.quoteId = -1;
			feedbackForumView.sendFlag = 0;
			FeedbackForumView localFeedbackForumView = feedbackForumView;
			// Content is capped at 30 characters: a 45-character entry sends only its first 30.
			localFeedbackForumView.content = ((localFeedbackForumView.content.length() > 30) ? localFeedbackForumView.content
					.substring(0, 30) : localFeedbackForumView.content);
			feedbackForumView.activity.runInBackground(new SubmitCommentRunnable(feedbackForumView));
		}
	}
}
