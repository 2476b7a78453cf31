/*
 * Shows a five-page swipeable introduction and writes several settings that mark the intro as
 * seen. onCreate first writes the flags and configures the window. It then builds a DragableSpace
 * holding the five inflated pages, lays a DragableCircle indicator sized to the page count over
 * it, and wires the page-change, tap and button listeners. The back key leaves for
 * MainGroupActivity instead of returning to an earlier screen.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.widget.DragableCircle;
import com.jaltelio.QDReader_C90.R;

public class IntroActivity extends BaseActivity {
	DragableSpace introPager;
	DragableCircle dragableCircle;
	View introPage1;
	View introPage2;
	View introPage3;
	View introPage4;
	View introPage5;
	RelativeLayout rootLayout;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SettingsStore.putString("SettingForAddRecommend", "1");
		// SettingForNewMission is replaced by "new" only when it lacks that marker, while
		// SettingOperationCheck has "new" appended: "abc" becomes "abcnew", and a second run
		// leaves it alone because contains already matches.
		if (!SettingsStore.getString("SettingForNewMission", "").contains("new"))
			SettingsStore.putString("SettingForNewMission", "new");
		String tempString = SettingsStore.getString("SettingOperationCheck", "");
		if (!tempString.contains("new"))
			SettingsStore.putString("SettingOperationCheck", tempString + "new");
		// requestFeature must run before setContentView below or Android throws, which is why all
		// window setup precedes attaching any view.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		introPager = new DragableSpace(this);
		IntroPageChangeListener mPageChangeListener = new IntroPageChangeListener(this);
		introPager.setOnScreenChangeListener(mPageChangeListener);

		LayoutInflater li = LayoutInflater.from(this);
		introPage1 = li.inflate(R.layout.v5_intro1, null);
		introPage2 = li.inflate(R.layout.v5_intro2, null);
		introPage3 = li.inflate(R.layout.v5_intro3, null);
		introPage4 = li.inflate(R.layout.v5_intro4, null);
		introPage5 = li.inflate(R.layout.v5_intro5, null);
		introPager.addView(introPage1);
		introPager.addView(introPage2);
		introPager.addView(introPage3);
		introPager.addView(introPage4);
		introPager.addView(introPage5);

		rootLayout = new RelativeLayout(this);
		rootLayout.addView(introPager);

		dragableCircle = new DragableCircle(this);
		// -1 is MATCH_PARENT for width and height, so the indicator spans the whole root on top of
		// the pager, with a 10-pixel bottom margin.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		params.setMargins(0, 0, 0, 10);
		rootLayout.addView(dragableCircle, params);
		// Read after all five addView calls, so the indicator receives 5; a page added later would
		// need this call repeated.
		dragableCircle.setCount(introPager.getChildCount());

		setContentView(rootLayout);

		introPage5.setOnClickListener(new IntroEnterClickListener(this));
		// The skip flag is set as soon as the intro is built, not when the user reaches the end.
		SettingsStore.putString("SettingSkipIntro5_0_0", "1");
		TextView btnIntro = (TextView) introPage5.findViewById(R.id.intro_btn);

		TextView starting_title1 = (TextView) introPage1.findViewById(R.id.starting_title1);
		TextView starting_title2 = (TextView) introPage2.findViewById(R.id.starting_title2);
		// Each title joins two string resources inside HTML font tags, the first coloured #cb0b3e
		// and the second #2a2a2a, which Html.fromHtml turns into styled text.
		starting_title1.setText(Html.fromHtml("<font color='#cb0b3e'>" + getStringRes(R.string.starting_wuyi) + "</font><font color='#2a2a2a'>" + getStringRes(R.string.starting_kanxiaoshuo) + "</font>"));
		starting_title2.setText(Html.fromHtml("<font color='#cb0b3e'>" + getStringRes(R.string.starting_yiyi) + "</font><font color='#2a2a2a'>" + getStringRes(R.string.starting_zhuigeng) + "</font>"));

		btnIntro.setOnClickListener(new IntroSkipClickListener(this));
	}

	private String getStringRes(int id) {
		return getResources().getString(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key returns true and is consumed; any other key returns false, reporting
		// it unhandled.
		boolean isKeyBack = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			isKeyBack = true;
			// Back opens MainGroupActivity and finishes this activity, so the intro does not stay
			// on the back stack.
			Intent intent = new Intent(IntroActivity.this, MainGroupActivity.class);
			startActivity(intent);

			IntroActivity.this.finish();

		}
		return isKeyBack;
	}
}
