/*
 * Builds the user-center screen for UserCenterActivity: an inflated title bar with settings and
 * message buttons, and a container that holds either the shared profile list or a rebuilt
 * logged-out profile list. The constructor wires the title bar, picks the content through
 * updateLoginState and may schedule the settings guide popup. refresh, onKeyDown and
 * handleActivityResult later act on the same views. Clicks go to UserCenterClickListener or
 * UserCenterLoginClickListener, and unread counts are fetched by UnreadCountTask.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.config.AppConfig;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.ui.view.UserCenterProfileView;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader_C90.R;

public final class UserCenterLayout extends LinearLayout {
	/**
	 * Bound to the constructing thread's looper; here it only delays the settings guide.
	 */
	Handler handler = new Handler();
	/**
	 * Stays null until showSettingGuide runs, which dismissSettingGuide checks for.
	 */
	PopupWindow popupWindow;

	public RelativeLayout userContainer;
	public RelativeLayout titleLayout;
	RelativeLayout myReadHistoryLayout;
	RelativeLayout myInterestedLayout;
	RelativeLayout myActionLayout;
	public LinearLayout loadingLayout;

	View selfHomeView;
	private TextView titleUnreadView;
	LayoutInflater inflater;
	/**
	 * Assigned only when the logged-out profile is built, so it is null if only the logged-in list
	 * has been shown.
	 */
	private TextView profileUnreadView;
	ImageView settingNoticeImage;
	View settingButton, msgButton;

	View.OnClickListener listener;

	UserCenterActivity activity;
	public UserCenterProfileView profileView;
	public PullToRefreshListView listView;

	public UserCenterLayout(UserCenterActivity a) {
		super(a);
		listener = new UserCenterClickListener(this);

		this.activity = a;
		profileView = new UserCenterProfileView(a, this);

		// The profile view is the list's only content: it is added as a header and no adapter is
		// set.
		listView = new PullToRefreshListView(a);
		listView.addHeaderView(profileView);
		listView.setAdapter(null);
		listView.setFadingEdgeLength(0);
		listView.setDivider(null);

		inflater = LayoutInflater.from(a);
		// -1 is MATCH_PARENT for both width and height, so the title layout fills this layout and
		// userContainer, found inside it, holds the content.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-1, -1);
		titleLayout = (RelativeLayout) inflater.inflate(R.layout.user_center_title, null);

		settingButton = titleLayout.findViewById(R.id.usercenter_setting_btn);
		settingButton.setOnClickListener(listener);

		loadingLayout = (LinearLayout) titleLayout.findViewById(R.id.loadingLayout);

		settingNoticeImage = (ImageView) titleLayout.findViewById(R.id.usercenter_setting_btn_notice);
		msgButton = titleLayout.findViewById(R.id.bookstore_usercenter_msg);
		msgButton.setOnClickListener(listener);
		titleUnreadView = (TextView) titleLayout.findViewById(R.id.bookstore_usercenter_unreadcount);
		addView(titleLayout, lp1);

		userContainer = (RelativeLayout) titleLayout.findViewById(R.id.user_container);

		// A non-zero user id counts as logged in.
		updateLoginState(a.app.getQdUserId() != 0l);
		userContainer.setVisibility(View.VISIBLE);

		// The settings guide is shown only while its stored status is still the default
		if (Integer.valueOf(SettingsStore.getString("SettingSettingGuidePopupWindowStatus", "-1")) == -1) {
			// The guide check runs as a RefreshTask 500 ms later. Because showSettingGuide stores
			// "0", the -1 test fails on later constructions.
			handler.postDelayed(new RefreshTask(this), 500);
		}
	}

	/**
	 * Static accessors give other classes the private unread labels; the profile one may still be
	 * null.
	 */
	static TextView getTitleUnreadView(UserCenterLayout layout) {
		return layout.titleUnreadView;
	}

	static TextView getProfileUnreadView(UserCenterLayout layout) {
		return layout.profileUnreadView;
	}

	public final void loadUnreadCount() {
		// Runs UnreadCountTask with the single argument 0, on each refresh and each logged-out
		// rebuild.
		new UnreadCountTask(this)
				.execute(new Integer[] { Integer.valueOf(0) });
	}

	public final void openMoreActivity() {
		Intent localIntent = new Intent(activity, MoreActivity.class);
		activity.startActivity(localIntent);
	}

	/**
	 * Logged in, this re-adds the listView built in the constructor. Logged out, it builds a new
	 * non-pullable list headed by the inflated profile layout and wires every action to one
	 * UserCenterLoginClickListener. removeAllViews comes first in both branches, since adding a
	 * view that still has a parent throws.
	 */
	public final void updateLoginState(boolean isLogin) {
		if (isLogin) {
			userContainer.removeAllViews();
			userContainer.addView(listView, -1, -1);
		} else {
			userContainer.removeAllViews();
			// This local shadows the field, so the listView field keeps the logged-in list for a
			// later switch back.
			PullToRefreshListView listView = new PullToRefreshListView(activity);
			listView.setFadingEdgeLength(0);
			listView.setPullEnabled(false);
			listView.setDivider(null);
			inflater = LayoutInflater.from(activity);
			ViewGroup view = (ViewGroup) inflater.inflate(R.layout.bookstore_usercenter_profile_xml, null);
			listView.addHeaderView(view);
			listView.setAdapter(null);
			userContainer.addView(listView, -1, -1);
			((TextView) view.findViewById(R.id.bookstore_usercenter_nickname)).setText(activity
					.getString(R.string.shangwei_denglu_qidian_zhanghu));
			View taskBtn, imageLayout;
			taskBtn = view.findViewById(R.id.bookstore_usercenter_renwu);
			imageLayout = view.findViewById(R.id.usercenter_img_layout);
			TextView charge = (TextView) view.findViewById(R.id.bookstore_usercenter_charge);
			TextView chargeLog = (TextView) view.findViewById(R.id.bookstore_usercenter_chargelog);
			TextView extIconBtn = (TextView) view.findViewById(R.id.bookstore_usercenter_history);
			((TextView) view.findViewById(R.id.bookstore_usercenter_level)).setVisibility(View.GONE);
			TextView buy_bag_btn = (TextView) view.findViewById(R.id.buy_bag_btn);
			TextView recommend_book = (TextView) view.findViewById(R.id.recommend_book);
			profileUnreadView = (TextView) view.findViewById(R.id.bookstore_usercenter_unreadcount);

			selfHomeView = view.findViewById(R.id.self_home);
			myActionLayout = (RelativeLayout) view.findViewById(R.id.my_action);
			myReadHistoryLayout = (RelativeLayout) view.findViewById(R.id.my_read_history);
			myInterestedLayout = (RelativeLayout) view.findViewById(R.id.my_intersted);				

			// One flag shows or hides the home, action, read-history and interest rows together.
			if (AppConfig.showExtraEntries) {
				selfHomeView.setVisibility(View.VISIBLE);
				myActionLayout.setVisibility(View.VISIBLE);
				myReadHistoryLayout.setVisibility(View.VISIBLE);
				myInterestedLayout.setVisibility(View.VISIBLE);
			} else {
				selfHomeView.setVisibility(View.GONE);
				myActionLayout.setVisibility(View.GONE);
				myReadHistoryLayout.setVisibility(View.GONE);
				myInterestedLayout.setVisibility(View.GONE);
			}
			View.OnClickListener onClick = new UserCenterLoginClickListener(this);
			taskBtn.setOnClickListener(onClick);
			imageLayout.setOnClickListener(onClick);
			charge.setOnClickListener(onClick);
			chargeLog.setOnClickListener(onClick);
			view.findViewById(R.id.bookstore_usercenter_balance_relativie).setOnClickListener(onClick);
			extIconBtn.setOnClickListener(onClick);
			view.findViewById(R.id.bookstore_usercenter_login).setOnClickListener(onClick);
			view.findViewById(R.id.bookstore_usercenter_upgrade).setOnClickListener(onClick);
			view.findViewById(R.id.bookstore_usercenter_nickname).setVisibility(View.GONE);
			view.findViewById(R.id.bookstore_usercenter_level).setVisibility(View.GONE);
			buy_bag_btn.setOnClickListener(onClick);
			view.findViewById(R.id.my_intersted).setOnClickListener(onClick);
			view.findViewById(R.id.my_read_history).setOnClickListener(onClick);
			view.findViewById(R.id.my_action).setOnClickListener(onClick);
			view.findViewById(R.id.self_home).setOnClickListener(onClick);
			view.findViewById(R.id.bookstore_usercenter_auto_buy).setOnClickListener(onClick);
			findViewById(R.id.bookstore_usercenter_icons_go).setOnClickListener(onClick);
			recommend_book.setOnClickListener(onClick);
			
			// profileUnreadView has just been assigned, so the count task has a label to read.
			loadUnreadCount();
		}
	}

	/**
	 * Re-shows the container, refreshes the profile view and reloads unread counts. The settings
	 * notice image follows BaseActivity.isLoggedIn().
	 */
	public final void refresh() {
		userContainer.setVisibility(View.VISIBLE);
		profileView.refreshUserCenter();
		boolean b = BaseActivity.isLoggedIn();
		loadUnreadCount();
		if (b) {
			settingNoticeImage.setVisibility(View.VISIBLE);
		} else {
			settingNoticeImage.setVisibility(View.GONE);
		}
	}

	public final void checkNewMission() {
		profileView.checkNewMissionNow();
	}

	public final void dismissProfileMenu() {
		profileView.dismissMenu();
	}

	/**
	 * Back is always consumed by returning true. If the profile view's currentState is not -1, the
	 * logged-in list is restored and the state is reset to -1; otherwise back does nothing here.
	 * Other keys get the default handling.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (profileView.currentState != -1) {
				updateLoginState(true);
				profileView.currentState = -1;
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	public final void showSettingGuide() {
		// The status is stored before showing, so the guide is not offered again even if showing
		// it fails below.
		SettingsStore.putString("SettingSettingGuidePopupWindowStatus", "0");
		View localView = inflater.inflate(R.layout.bookstore_setting_guide_popwindow, null);
		Rect localRect = new Rect();
		// The top of the visible display frame becomes top padding, so the full-screen popup's
		// content starts below that inset.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
		localView.setPadding(0, localRect.top, 0, 0);
		localView.setOnTouchListener(new TouchUpListener(this));
		popupWindow = new PopupWindow(localView);
		popupWindow.setWidth(-1);
		popupWindow.setHeight(-1);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);
		// PopupWindow needs a background drawable for outside touches to dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		try {
			// 17 is Gravity.CENTER. Any exception from showing is swallowed, which leaves the
			// popup unshown.
			popupWindow.showAtLocation(this, 17, 0, 20);
			popupWindow.update();
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing if the guide was never created; exceptions from dismiss are swallowed.
	 */
	public final void dismissSettingGuide() {
		try {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		} catch (Exception localException) {
		}
	}

	/**
	 * -1 is Activity.RESULT_OK, so only successful results reach the profile view.
	 */
	public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (((resultCode == -1) && (profileView != null))) {
			profileView.onActivityResult(requestCode, resultCode, data);
		}
	}
}
