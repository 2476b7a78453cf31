/*
 * Hosts a FilterView under a title bar. onCreate reads the channel id, channel name, Yuncheng flag
 * and pop flag from the intent, adds the view, and starts a search at once. It then posts a
 * FilterRunnable carrying the GoToFilter extra to run half a second later. The title, filter and
 * menu buttons delegate to listener objects that receive this activity, which is why several
 * fields are public.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.ContinueReadView;
import com.jaltelio.QDReader.ui.view.FilterView;
import com.jaltelio.QDReader.ui.widget.MorePopupMenu;
import com.jaltelio.QDReader_C90.R;

public class FilterActivity extends BaseActivity {
	LinearLayout container;
	public ImageView filterButton;
	public String channelName = null;
	public int channelId;
	/**
	 * isYuncheng and channelId stay 0 when their extras are missing, because each -1 default is
	 * read only after hasExtra succeeds.
	 */
	public int isYuncheng;
	View backButton;
	TextView titleText;
	Handler handler = new Handler();
	PopupWindow popupWindow;
	public RelativeLayout titleLayout;
	ImageView menuButton;
	public FilterView filterView;
	ContinueReadView continueReadView;
	int isPop = 0;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.filter_layout);
		
		container = (LinearLayout) findViewById(R.id.filter_container);
		backButton = findViewById(R.id.btnBack);
		filterButton = (ImageView) findViewById(R.id.bookstore_filter_btn);
		menuButton = (ImageView) findViewById(R.id.bookstore_menu_btn);
		titleText = (TextView) findViewById(R.id.filter_top_title);
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		continueReadView = (ContinueReadView) this.findViewById(R.id.continue_read_view);
		
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each view fills the width and wraps its
		// height.
		android.widget.LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(-1, -2);
		android.widget.LinearLayout.LayoutParams params2 = new android.widget.LinearLayout.LayoutParams(-1, -2);
		Intent intent = getIntent();
		if (intent.hasExtra("IsYuncheng")) {
			isYuncheng = intent.getIntExtra("IsYuncheng", -1);
		}

		if (intent.hasExtra("channelId")) {
			channelId = intent.getIntExtra("channelId", -1);
		}

		if (intent.hasExtra("channelName")) {
			channelName = intent.getStringExtra("channelName");
		}

		if (intent.hasExtra("isPop")) {
			isPop = intent.getIntExtra("isPop", 0);
		}

		Logger.log("IsYuncheng-->>" + isYuncheng);
		Logger.log("categoryId-->>" + channelId);
		Logger.log("categoryName-->>" + channelName);

		// Becomes -1 when GoToFilter is absent, and that value is handed to FilterRunnable
		// unchanged.
		int integerExtra = getIntent().getIntExtra("GoToFilter", -1);
		String categoryName = getIntent().getStringExtra("name");
		// The title text is set but hidden. The category name appears on the back button instead,
		// and the fanhui string is used when the name is null.
		titleText.setText(categoryName);
		titleText.setVisibility(View.GONE);

		if (categoryName != null) {
			((TextView) backButton).setText(categoryName);
		} else {
			((TextView) backButton).setText(getString(R.string.fanhui));
		}

		// On a fresh creation this is always null, so a new FilterView is built for each onCreate.
		if (filterView == null) {
			filterView = new FilterView(this);
		}

		container.addView(filterView, params1);

		// The continue-reading bar is shown only when a last-read book exists.
		if (getLastReadBook() != null) {
			continueReadView.setVisibility(View.VISIBLE);
			continueReadView.buildLayout();
		}

		// The runnable runs on the main thread 500 ms later, after the search() call below has
		// already started.
		handler.postDelayed(new FilterRunnable(this, integerExtra), 500L);
		filterView.search();
		logCmfuEvent("", "", "", "FilterActivity", "", app.imei);

		filterButton.setOnClickListener(new FilterApplyClickListener(this));
		backButton.setOnClickListener(new FinishClickListener(this));
		menuButton.setOnClickListener(new FilterClickListener(this));
	}

	/**
	 * Builds a new two-item menu on every call and anchors it at menuButton; FilterMenuListener
	 * handles the item clicks.
	 */
	public final void showMenu() {
		MorePopupMenu menu = new MorePopupMenu(this);
		menu.addTextItem(getString(R.string.liulanjilu));
		menu.addTextItem(getString(R.string.chong_zhi));
		menu.setOnItemClickListener(new FilterMenuListener(this));
		menu.showAt(menuButton);
	}

	/**
	 * Does nothing while popupWindow is null.
	 */
	public final void dismissPopup() {
		if (popupWindow != null)
			popupWindow.dismiss();
	}
}
