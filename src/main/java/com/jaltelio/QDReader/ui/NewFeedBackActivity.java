/*
 * Shows the user's feedback list, loaded over HTTP once a saved user token exists; without a token
 * it asks the user to log in. onCreate binds the views, shows or hides a red-dot icon from a saved
 * flag, hides the list behind a loading layout and sends the first request to
 * FeedBackRefreshCallback. loadMoreFeedback asks for the page set by page and pageSize, and
 * updateFeedbackList attaches or refreshes the adapter. One click listener serves the submit
 * button, the back button and the list footer.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.DownloadKey;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.List;

public class NewFeedBackActivity extends BaseActivity {
	ListView feedbackListView;
	ImageView redPointIcon;
	LinearLayout footerView;
	LinearLayout loadingLayout;
	TextView submitButton;
	View backButton;

	BaseActivity hostActivity;
	com.jaltelio.QDReader.analytics.ApiClient feedbackHelper;
	private NewFeedBackAdapter feedbackAdapter;
	long userId;
	int midValue;
	/**
	 * page starts at 1 and pageSize at 10000; only loadMoreFeedback sends them, as pg and pz.
	 */
	int page = 1;
	int pageSize = 10000;

	LayoutInflater layoutInflater;

	List feedbackList;

	View.OnClickListener clickListener = new FeedBackClickListener(this);

	static String feedBackTag;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.feedback_activity);

		hostActivity = NewFeedBackActivity.this;

		feedbackHelper = new com.jaltelio.QDReader.analytics.ApiClient(hostActivity);

		feedbackListView = (ListView) this.findViewById(R.id.feed_back_listview);
		submitButton = (TextView) this.findViewById(R.id.submit_btn);
		layoutInflater = LayoutInflater.from(this);
		loadingLayout = (LinearLayout) this.findViewById(R.id.newfeedback_loading);
		footerView = (LinearLayout) layoutInflater.inflate(R.layout.v3_bookdirectory_qd_footer, null);
		footerView.setId(999);

		backButton = findViewById(R.id.btnBack);

		feedbackListView.addFooterView(footerView);
		redPointIcon = (ImageView) this.findViewById(R.id.icon_red_point);

		String tempFeedBackNew = SettingsStore.getString("SettingFeedBackNew", "-1");
		// The test is reversed: "1".contains(x) is true for "1" and also for an empty string. The
		// default "-1" matches neither branch, so the icon keeps the visibility set in the layout.
		if ("1".contains(tempFeedBackNew)) {
			redPointIcon.setVisibility(View.VISIBLE);
		} else if ("0".contains(tempFeedBackNew)) {
			redPointIcon.setVisibility(View.GONE);
		}

		String downloadKey = SettingsStore.getString("SettingUserToken", "");
		// With no token the user is sent to login and no request is made, though the listeners
		// below are still attached.
		if (downloadKey == null || downloadKey.length() == 0) {
			hostActivity.login();
		} else {
			// userId comes from the chapterId field of the parsed token. mid is fixed at 244 and
			// is sent with every list request.
			userId = DownloadKey.parseLine(downloadKey).chapterId;
			midValue = 244;
			feedbackListView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			// The first request carries only mid, with no pg or pz, and the list stays hidden
			// behind the loading layout until the callback acts.
			HttpHelper.get(ApiUrls.feedbackListUrl + "&mid=" + midValue, new FeedBackRefreshCallback(this), true);
		}

		submitButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		footerView.setOnClickListener(clickListener);
		feedbackListView.setOnItemClickListener(new FeedBackItemClickListener(this));
	}

	static void loadMoreFeedback(final NewFeedBackActivity activity) {
		// The footer is inflated in onCreate, so this does nothing before then. It switches the
		// footer to its loading indicator and refreshing text before the request goes out.
		if (activity.footerView != null) {
			activity.footerView.findViewById(R.id.current_loading).setVisibility(View.VISIBLE);
			((TextView) activity.footerView.findViewById(R.id.current_action)).setText(activity.getActivityString(R.string.drop_down_to_refresh_list_refreshing_tips));
			HttpHelper.get(ApiUrls.feedbackListUrl + "&mid=" + activity.midValue + "&pg=" + activity.page + "&pz=" + activity.pageSize, new FeedBackListCallback(activity), true);
		}
	}

	public final void updateFeedbackList() {
		// The adapter is created once and reused; each call sets it on the list again and notifies
		// it so the rows redraw.
		if (feedbackAdapter == null)
			feedbackAdapter = new NewFeedBackAdapter(this);
		feedbackListView.setAdapter(feedbackAdapter);
		feedbackAdapter.notifyDataSetChanged();
	}

	private String getActivityString(int id) {
		return getResources().getString(id);
	}

	/**
	 * This static accessor gives listener and callback classes in the package access to the
	 * private string getter.
	 */
	static String getActivityString(NewFeedBackActivity activity, int id) {
		return activity.getActivityString(id);
	}
}
