/*
 * Builds the comic reader's overlay menu from an inflated layout and sets each control from the
 * hosting reader activity's current state: brightness, the follow-system-brightness flag, the
 * update-notice flag and the screen orientation. One shared click listener handles the buttons,
 * and separate listeners handle the brightness bar, the checkbox, the back key and taps on the
 * view itself; every listener is given this view. The top and bottom panels start hidden. show()
 * reveals them with enter animations, and hide() only starts the exit animations.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.comic.ui.ComicReaderViewPageActivity;
import com.jaltelio.QDReader_C90.R;

public final class ComicReaderMenuView extends LinearLayout {
	ComicReaderViewPageActivity activity;
	RelativeLayout menuLayout;
	RelativeLayout topMenu;
	LinearLayout bottomMenu;
	RelativeLayout lightMenu;

	ComicMenuPopup popup;

	ImageView backImage;
	ImageView noticeImage;
	LinearLayout readDirLayout;
	LinearLayout readLightLayout;
	LinearLayout orientationLayout;
	LinearLayout interactionLayout;

	SeekBar lightSeekBar;
	LinearLayout systemLayout;
	CheckBox systemCheckBox;

	TextView orientationText;

	int noticeState;

	/**
	 * A single listener instance serves every clickable control set up in the constructor, so it
	 * must tell the controls apart by the view it is passed.
	 */
	View.OnClickListener clickListener = new MenuControlsClickListener(this);

	Animation topEnterAnim;
	Animation bottomEnterAnim;
	Animation topExitAnim;
	Animation bottomExitAnim;

	/**
	 * The context must be a ComicReaderViewPageActivity, or the cast throws ClassCastException;
	 * the activity supplies the brightness, book and string values read below.
	 */
	public ComicReaderMenuView(Context context) {
		super(context);
		// A view gets key events only while it has focus, so this lets the back-key listener set
		// at the end of the constructor receive presses.
		setFocusableInTouchMode(true);
		activity = (ComicReaderViewPageActivity) context;
		// Inflating with a null root means the layout params declared on the XML root are ignored
		// when the menu is added here.
		menuLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(
				R.layout.comic_reader_popmenu, null);
		this.addView(menuLayout);

		topMenu = (RelativeLayout) menuLayout
				.findViewById(R.id.layoutMenuTop);
		bottomMenu = (LinearLayout) menuLayout
				.findViewById(R.id.layoutMenuBottom);
		lightMenu = (RelativeLayout) menuLayout
				.findViewById(R.id.layoutMenuLight);

		backImage = (ImageView) menuLayout.findViewById(R.id.imgBack);
		noticeImage = (ImageView) menuLayout.findViewById(R.id.imgNotice);
		readDirLayout = (LinearLayout) menuLayout
				.findViewById(R.id.layoutReadDir);
		readLightLayout = (LinearLayout) menuLayout
				.findViewById(R.id.layoutReadLight);
		orientationLayout = (LinearLayout) menuLayout
				.findViewById(R.id.layoutReadOrientation);
		interactionLayout = (LinearLayout) menuLayout.findViewById(R.id.layoutReadInteraction);

		lightSeekBar = (SeekBar) menuLayout.findViewById(R.id.seekBarLight);
		// The brightness bar runs 0..10, and setProgress clamps the activity's value into that
		// range.
		lightSeekBar.setMax(10);
		systemLayout = (LinearLayout) menuLayout
				.findViewById(R.id.layoutCbxSystem);
		systemCheckBox = (CheckBox) menuLayout.findViewById(R.id.cbxSystem);

		topEnterAnim = AnimationUtils.loadAnimation(activity,
				R.anim.comic_reader_menu_top_enter);
		bottomEnterAnim = AnimationUtils.loadAnimation(activity,
				R.anim.comic_reader_menu_bottom_enter);
		topExitAnim = AnimationUtils.loadAnimation(activity,
				R.anim.comic_reader_menu_top_exit);
		bottomExitAnim = AnimationUtils.loadAnimation(activity,
				R.anim.comic_reader_menu_bottom_exit);

		orientationText = (TextView) orientationLayout
				.findViewById(R.id.tvReadOrientation);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientationText.setText("横屏");
		} else {
			orientationText.setText("竖屏");
		}

		// 设置跟随系统亮度复选框状态
		if (activity.getSystemBrightness() == 1) {
			systemCheckBox.setChecked(true);
		} else {
			systemCheckBox.setChecked(false);
		}
		
		// 设置亮度滑动条
		lightSeekBar.setProgress(activity.getBrightness());

		// 获得消息订阅状态noticeState
		noticeState = activity.book.updateNotify;
		// Zero selects the plain notice icon and any non-zero value selects the checked icon.
		if (noticeState == 0)
			noticeImage.setImageResource(R.drawable.v5_reading_notice);
		else
			noticeImage.setImageResource(R.drawable.v5_reading_notice_checked);
		// The null check comes first because equals is called on bookStatus; a null status leaves
		// the notice icon visible.
		if(null != activity.book.bookStatus && activity.book.bookStatus.equals(activity.getString(R.string.yijing_wanben))){
			noticeImage.setVisibility(View.GONE);
		}else{
			noticeImage.setVisibility(View.VISIBLE);
		}

		// Both panels start GONE, so nothing shows until show() is called.
		topMenu.setVisibility(View.GONE);
		bottomMenu.setVisibility(View.GONE);

		backImage.setOnClickListener(clickListener);
		noticeImage.setOnClickListener(clickListener);
		readDirLayout.setOnClickListener(clickListener);
		readLightLayout.setOnClickListener(clickListener);
		orientationLayout.setOnClickListener(clickListener);
		interactionLayout.setOnClickListener(clickListener);

		systemLayout.setOnClickListener(clickListener);

		lightSeekBar.setOnSeekBarChangeListener(new LightSeekListener(this));
		systemCheckBox
				.setOnCheckedChangeListener(new BrightnessSwitchListener(this));

		bottomExitAnim.setAnimationListener(new AnimationEndListener(this));
		this.setOnKeyListener(new KeyBackMenuListener(this));
		this.setOnClickListener(new HideMenuClickListener(this));
	}

	/**
	 * Stores the popup reference in a field that only this method assigns.
	 */
	public final void setPopup(ComicMenuPopup popup) {
		this.popup = popup;
	}

	public final void show() {
		topMenu.setVisibility(View.VISIBLE);
		topMenu.startAnimation(topEnterAnim);
		bottomMenu.setVisibility(View.VISIBLE);
		bottomMenu.startAnimation(bottomEnterAnim);
	}

	/**
	 * Visibility is not changed here. Only the bottom exit animation has a listener, attached in
	 * the constructor, so anything that must happen after the menu finishes leaving depends on
	 * that animation ending.
	 */
	public final void hide() {
		topMenu.startAnimation(topExitAnim);
		bottomMenu.startAnimation(bottomExitAnim);
	}
}
