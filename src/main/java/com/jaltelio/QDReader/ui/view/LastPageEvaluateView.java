/*
 * Last-page view that hosts a ReviewPanel together with a loading indicator. It talks to the
 * server through background tasks that write evaluateResult and then message uiHandler.
 * loadEvaluate fetches the evaluation state once, and showEvaluate decides from PingJia.Enable
 * whether the panel appears. setBookInfo, reached through the panel's data provider, stores book
 * details and submits them. evaluateResult is the state shared by the tasks, the handler and the
 * provider, and it is replaced by each load or submit response.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

public final class LastPageEvaluateView extends LinearLayout {
	BaseActivity activity;

	LayoutInflater inflater;

	/**
	 * Passed as the first argument to both the load and the submit API calls.
	 */
	int tagColor;

	LinearLayout containerView;
	LinearLayout loadingView;

	/**
	 * Written by the background tasks and read by the handler and the provider. In loadEvaluate, a
	 * non-null value means a result is already present.
	 */
	JSONObject evaluateResult;

	int bookId;
	String bookName;
	String author;
	String cover;
	int status;
	int commentCount;
	int chapterCount;
	int wordCount;
	int extraParam;

	ReviewPanel evaluateWidget;

	/**
	 * Created during field initialization with the handler's default constructor, so it binds to
	 * the looper of the thread that builds the view.
	 */
	Handler uiHandler = new EvaluateHandler(this);

	public LastPageEvaluateView(Context context, int tagColor) {
		super(context);
		this.tagColor = 2508058;

		// The context must be a BaseActivity, or this cast throws ClassCastException.
		activity = (BaseActivity) context;
		this.tagColor = tagColor;
		inflater = LayoutInflater.from(activity);

		// Inflated with no parent, so the root's own layout params are not applied; the explicit
		// match-parent params below size it instead.
		LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.showbook_lastpage_evaluate, null);
		this.addView(rootView, new LinearLayout.LayoutParams(-1, -1));

		loadingView = (LinearLayout) rootView.findViewById(R.id.interaction_loading);
		containerView = (LinearLayout) rootView.findViewById(R.id.showbook_lastpage_evaluate_container);

		// The provider lets the panel read evaluateResult and call setBookInfo on this view.
		EvaluateDataProvider provider = new EvaluateDataProvider(this);
		evaluateWidget = new ReviewPanel(context, provider);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		containerView.addView(evaluateWidget, params);
	}

	public final void loadEvaluate() {
		// Only fetches while no result is stored; after any load or submit response, further calls
		// do nothing.
		if (evaluateResult == null) {
			loadingView.setVisibility(0);
			containerView.setVisibility(8);
			activity.runInBackground(new EvaluateLoadTask(this));
		}
	}

	/**
	 * Hides the panel and shows the loading view before the background submit starts; the status
	 * argument receives the provider's enableShareInfo value.
	 */
	public final void setBookInfo(String name, int id, String author, int cmt, int chapters, int words, String cover, int status) {
		containerView.setVisibility(8);
		loadingView.setVisibility(0);

		bookName = name;
		bookId = id;
		this.author = author;
		commentCount = cmt;
		chapterCount = chapters;
		wordCount = words;
		this.cover = cover;
		this.status = status;

		activity.runInBackground(new EvaluateSubmitTask(this));
	}

	public final void showEvaluate() {
		loadingView.setVisibility(8);
		try {
			// Missing PingJia or Enable keys throw JSONException, which is only logged. In that
			// case the loading view is already hidden and the container keeps its current
			// visibility.
			int enable = evaluateResult.getJSONObject("PingJia").getInt("Enable");
			// Only the value 1 shows the panel and loads user info; for example, 0 or 2 hides it.
			if (enable == 1) {
				containerView.setVisibility(0);
				evaluateWidget.loadUserInfo();
			} else {
				containerView.setVisibility(8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
