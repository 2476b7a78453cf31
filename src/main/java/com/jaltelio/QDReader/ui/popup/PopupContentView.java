package com.jaltelio.QDReader.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.UserCenterProfileView;
import com.jaltelio.QDReader.util.ApiUrls;

/**
 * The user center's top popup for the level entry: the user's level as the profile shows it; a
 * tap opens the upgrade page and closes the popup.
 */
public final class PopupContentView extends LinearLayout implements View.OnClickListener {
	private final BaseActivity activity;
	private final UserCenterProfileView profile;

	public PopupContentView(Context context, UserCenterProfileView profile) {
		super(context);
		this.activity = (BaseActivity) context;
		this.profile = profile;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0x99000000);
		TextView level = new TextView(context);
		level.setTextColor(Color.WHITE);
		level.setText(profile.getLevelText());
		addView(level);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		profile.dismissPopup();
		activity.openExternalUrl(ApiUrls.vipUpgradeUrl);
	}
}
