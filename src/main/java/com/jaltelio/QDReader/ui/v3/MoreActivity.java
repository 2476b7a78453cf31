/*
 * Shows a settings screen that copies stored reading, download and sharing preferences into check
 * boxes and hands row taps to listener classes built around this activity. onCreate inflates the
 * layout and looks up the views. It then decides which rows show, from the app channel, the config
 * channel and the saved share tokens, and writes the guard setting back as 0 or 1 in the cases it
 * recognizes. onResume loads BookDao's settings list into the boxes, then attaches per-setting
 * change listeners and one shared menu listener, and registers a download receiver that onPause
 * removes. Package-level static helpers let the handler and listener classes reach private
 * members.
 */
package com.jaltelio.QDReader.ui.v3;
import com.jaltelio.QDReader.dao.AppDao;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.SettingsStore;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.analytics.AppUpdater;
import com.jaltelio.QDReader.model.DownloadKey;
import com.jaltelio.QDReader.model.ShareTokens;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

public class MoreActivity extends BaseActivity
{
	private CheckBox vibrateCheck, autoBookmarkCheck, hdCheck, big5Check, downloadMutilCheck, autoDownloadCheck, noImageCheck, shelfCheck, volumeKeyPageCheck;
	CheckBox guardCheck;
	private CheckBox praiseCheck;
	private RelativeLayout autoBuyLayout, updateNotifyLayout, resetLayout, otherIntroLayout, updateVersionLayout, feedbackLayout, aboutLayout, vibrateLayout, downloadMutilLayout, autoDownloadLayout, noImageLayout, hdLayout, big5Layout, readStyleLayout, ttsLayout, shelfLayout, guardLayout, screenShowLayout, volumeKeyPageLayout;

	private View backButton;
	RelativeLayout sinaShareLayout, tencentShareLayout;
	private CheckBox sinaShareCheck, tencentShareCheck;
	com.jaltelio.QDReader.weibo.WeiboShare weiboPrimary;
	com.jaltelio.QDReader.weibo.SinaAuthListener weiboSecondary;
	private TextView updateVersionContent;
	ImageView redPointIcon;
	ImageView updateRedPointIcon;
	TextView updateTitleText;
	private LoadingDialog toolHelper;

	BaseApplication appInstance;

	/**
	 * Built with a reference to this activity as soon as the object exists, before onCreate runs;
	 * getUiHandler hands it to classes in this package.
	 */
	private Handler uiHandler = new MoreActivityHandler(this);

	/**
	 * Registered in onResume for the download-success action and unregistered in onPause, so it
	 * receives that broadcast only while the screen is in the foreground.
	 */
	BroadcastReceiver downloadSucReceiver = new DownloadSucReceiver(this);

	/**
	 * Static package-level accessors like this one let the handler and listener classes read
	 * private state without widening it; getUiHandler, refreshVersionView and resolveString follow
	 * the same pattern.
	 */
	static RelativeLayout getUpdateVersionLayout(MoreActivity activity)
	{
		return activity.updateVersionLayout;
	}

	static Handler getUiHandler(MoreActivity activity)
	{
		return activity.uiHandler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// requestFeature has to run before setContentView, or the window throws an
		// AndroidRuntimeException; the flag keeps the window out of fullscreen.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.more_layout);

		toolHelper = new LoadingDialog(this, (byte) 0);
		appInstance = (BaseApplication) getApplication();

		praiseCheck = (CheckBox) findViewById(R.id.read_praise);

		sinaShareCheck = (CheckBox) findViewById(R.id.share_sina);
		tencentShareCheck = (CheckBox) findViewById(R.id.share_tencent);
		// Both share boxes start checked, and onResume changes them only if the settings list
		// holds SettingSinaShare or SettingTencentShare entries.
		sinaShareCheck.setChecked(true);
		tencentShareCheck.setChecked(true);
		sinaShareLayout = (RelativeLayout) findViewById(R.id.share_sina_layout);
		tencentShareLayout = (RelativeLayout) findViewById(R.id.share_tencent_layout);
		weiboSecondary = new com.jaltelio.QDReader.weibo.SinaAuthListener(this);
		weiboPrimary = new com.jaltelio.QDReader.weibo.WeiboShare(this);

		autoBuyLayout = (RelativeLayout) findViewById(R.id.normal_autobuy);
		updateNotifyLayout = (RelativeLayout) findViewById(R.id.normal_updatenotify);

		hdLayout = (RelativeLayout) findViewById(R.id.normal_hd_layout);
		vibrateLayout = (RelativeLayout) findViewById(R.id.normal_vibrate_layout);
		downloadMutilLayout = (RelativeLayout) findViewById(R.id.normal_downloadmutil_layout);
		autoDownloadLayout = (RelativeLayout) findViewById(R.id.read_autoDownloadNextChapter_layout);
		noImageLayout = (RelativeLayout) findViewById(R.id.download_noimage_layout);
		readStyleLayout = (RelativeLayout) findViewById(R.id.read_style);

		screenShowLayout = (RelativeLayout) findViewById(R.id.screen_show);

		ttsLayout = (RelativeLayout) findViewById(R.id.read_tts);
		big5Layout = (RelativeLayout) findViewById(R.id.read_big5_layout);
		volumeKeyPageLayout = (RelativeLayout) findViewById(R.id.read_screenVolumeKeyPage_layout);

		resetLayout = (RelativeLayout) findViewById(R.id.other_reset);
		otherIntroLayout = (RelativeLayout) findViewById(R.id.other_intro);
		updateVersionLayout = (RelativeLayout) findViewById(R.id.other_updateversion);
		updateVersionContent = (TextView) findViewById(R.id.other_updateversion_txt_content);

		redPointIcon = (ImageView) findViewById(R.id.icon_red_point);

		updateTitleText = (TextView) findViewById(R.id.other_updateversion_txt);
		updateRedPointIcon = (ImageView) findViewById(R.id.icon_red_point_update);
		shelfCheck = (CheckBox) findViewById(R.id.normal_shelf_check);
		shelfLayout = (RelativeLayout) findViewById(R.id.normal_shelf);
		guardLayout = (RelativeLayout) findViewById(R.id.qihoo_360guard_layout);
		// This call has to come after the lookups above, because updateVersionView writes to
		// redPointIcon, updateTitleText, updateRedPointIcon, updateVersionContent and
		// updateVersionLayout.
		updateVersionView();

		// The guard row shows only for channel strings starting with C or 36, so C05 shows it and
		// A05 hides it; app is not declared in this class.
		if ((app.channel.startsWith("C")) || app.channel.startsWith("36"))
		{
			guardLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			guardLayout.setVisibility(View.GONE);
		}

		// Visibility depends only on hasConfigChannel; the row's texts were already filled in by
		// updateVersionView either way.
		if (app.hasConfigChannel())
		{
			updateVersionLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			updateVersionLayout.setVisibility(View.GONE);
		}
		
		feedbackLayout = (RelativeLayout) findViewById(R.id.other_feedback);
		aboutLayout = (RelativeLayout) findViewById(R.id.other_about);
		vibrateCheck = (CheckBox) findViewById(R.id.normal_vibrate);
		downloadMutilCheck = (CheckBox) findViewById(R.id.normal_downloadmutil);
		noImageCheck = (CheckBox) findViewById(R.id.download_noimage);
		hdCheck = (CheckBox) findViewById(R.id.normal_hd);
		volumeKeyPageCheck = (CheckBox) findViewById(R.id.read_screenVolumeKeyPage);
		autoDownloadCheck = (CheckBox) findViewById(R.id.read_autoDownloadNextChapter);
		big5Check = (CheckBox) findViewById(R.id.read_big5);
		autoBookmarkCheck = (CheckBox) findViewById(R.id.download_autobookmark);

		backButton = findViewById(R.id.btnBack);

		// Each token stays null and each expiry stays 0 when its user object is missing or its uid
		// is 0 or below, and an expiry of 0 is never later than the current time, so that share
		// row ends up hidden.
		long sinaExpires = 0;
		String sinaToken = null;
		long qqExpires = 0;
		String qqToken = null;
		if (weiboSecondary.user != null && weiboSecondary.user.uid > 0)
		{
			ShareTokens read1 = AppDao.loadUserToken(weiboSecondary.user.uid);
			sinaToken = read1.sinaToken;
			sinaExpires = read1.sinaOverdueTime;
		}

		if (weiboPrimary.user != null && weiboPrimary.user.uid > 0)
		{
			ShareTokens read2 = AppDao.loadUserToken(weiboPrimary.user.uid);
			qqToken = read2.tencentToken;
			qqExpires = read2.tencentOverdueTime;
		}

		// A share row shows only for a non-empty token whose expiry is later than
		// System.currentTimeMillis; an expiry equal to the current time already counts as expired.
		if (sinaToken == null || "".equals(sinaToken) || sinaExpires <= System.currentTimeMillis())
		{
			sinaShareLayout.setVisibility(View.GONE);
		}
		else
		{
			sinaShareLayout.setVisibility(View.VISIBLE);
		}

		if (qqToken == null || "".equals(qqToken) || qqExpires <= System.currentTimeMillis())
		{
			tencentShareLayout.setVisibility(View.GONE);
		}
		else
		{
			tencentShareLayout.setVisibility(View.VISIBLE);
		}
		
		guardCheck = (CheckBox) findViewById(R.id.qihoo_360guard_checkbox);
		// Missing keys default to 0 and -1. With SettingIsHas360Guard at 1, a guard value of 0
		// leaves the box unchecked and -1 or 1 checks it, each written back as 0 or 1, so -1 is
		// replaced on the first visit. With 0 the box is forced off. Any other combination leaves
		// the box at its layout state and the store unchanged.
		String is360IntDef = SettingsStore.getString("SettingIsHas360Guard", "0");
		String guardIntDef = SettingsStore.getString("Setting360Guard", "-1");
		if ("1".equals(is360IntDef))
		{
			if ("0".equals(guardIntDef))
			{
				guardCheck.setChecked(false);
				SettingsStore.putString("Setting360Guard", "0");
			}
			else if ("1".equals(guardIntDef) || "-1".equals(guardIntDef))
			{
				guardCheck.setChecked(true);
				SettingsStore.putString("Setting360Guard", "1");
			}
		}
		else if ("0".equals(is360IntDef))
		{
			guardCheck.setChecked(false);
			SettingsStore.putString("Setting360Guard", "0");
		}
		// Attached only after the setChecked calls above, so those calls do not invoke it; it is
		// given the raw SettingIsHas360Guard value read above.
		guardCheck.setOnCheckedChangeListener(new GuardSwitchListener(this, is360IntDef));

		findViewById(R.id.skin_setting).setOnClickListener(new OpenSkinListener(this));
		findViewById(R.id.login).setOnClickListener(new ResetClickListener(this));
		// This is the default state until onResume reads SettingVolumeKeyPage; if that key is
		// absent, the box stays checked.
		volumeKeyPageCheck.setChecked(true);
	}

	@Override
	protected void onResume()
	{
		// Each resume reloads every setting row and pushes it into its box before the listeners
		// further down are set.
		ArrayList<SettingItem> settings = (ArrayList<SettingItem>) BookDao.getSettings();

		// Keys match case-insensitively. Big5 and HD treat any value except 0 as on, so a value of
		// 2 checks them; every other box is on only for 1, so 2 leaves it off.
		for (SettingItem item : settings)
		{
			if (item.key.equalsIgnoreCase("SettingBig5"))
			{
				if (item.value.equalsIgnoreCase("0"))
				{
					big5Check.setChecked(false);
				}
				else
				{
					big5Check.setChecked(true);
				}
			}
			else if (item.key.equalsIgnoreCase("SettingHD"))
			{
				if (item.value.equalsIgnoreCase("0"))
				{
					hdCheck.setChecked(false);
				}
				else
				{
					hdCheck.setChecked(true);
				}
			}
			else if (item.key.equalsIgnoreCase("SettingAutoDownloadNextChapter"))
			{
				if (item.value.equalsIgnoreCase("1"))
				{
					autoDownloadCheck.setChecked(true);
				}
				else
				{
					autoDownloadCheck.setChecked(false);
				}
			}
			else if (item.key.equalsIgnoreCase("SettingIsPraise"))
			{
				if (item.value.equalsIgnoreCase("1"))
				{
					praiseCheck.setChecked(true);
				}
				else
				{
					praiseCheck.setChecked(false);
				}
			}
			else if (item.key.equalsIgnoreCase("SettingNewShelf"))
			{
				if (item.value.equalsIgnoreCase("1"))
				{
					shelfCheck.setChecked(true);
				}
				else
				{
					shelfCheck.setChecked(false);
				}
			}
			else if (item.key.equalsIgnoreCase("SettingDownloadVibrate"))
			{
				if (item.value.equalsIgnoreCase("1"))
				{
					vibrateCheck.setChecked(true);
				}
				else
				{
					vibrateCheck.setChecked(false);
				}
			}
			else if (item.key.equalsIgnoreCase("SettingDownloadVipContentMutil"))
			{
				if (item.value.equalsIgnoreCase("1"))
				{
					downloadMutilCheck.setChecked(true);
				}
				else
				{
					downloadMutilCheck.setChecked(false);
				}
			}
			else if (item.key.equalsIgnoreCase("SettingSinaShare"))
			{
				if (item.value.equalsIgnoreCase("1"))
				{
					sinaShareCheck.setChecked(true);
				}
				else
				{
					sinaShareCheck.setChecked(false);
				}
			}
			else if (item.key.equalsIgnoreCase("SettingTencentShare"))
			{
				if (item.value.equalsIgnoreCase("1"))
				{
					tencentShareCheck.setChecked(true);
				}
				else
				{
					tencentShareCheck.setChecked(false);
				}
			}
			else if (item.key.equalsIgnoreCase("SettingBookStoreNoImage"))
			{
				if (item.value.equalsIgnoreCase("1"))
				{
					noImageCheck.setChecked(true);
				}
				else
				{
					noImageCheck.setChecked(false);
				}
			}
			else if (item.key.equalsIgnoreCase("SettingUserToken"))
			{
				DownloadKey dk = DownloadKey.parseLine(item.value);
				String pathName = dk.findFile(app);
				if (pathName != null)
					pathName.length();
			}
			else if (item.key.equalsIgnoreCase("SettingAutoDownloadBookMark"))
			{
				if (item.value.equalsIgnoreCase("1"))
				{
					autoBookmarkCheck.setChecked(true);
				}
				else
				{
					autoBookmarkCheck.setChecked(false);
				}
			}
			// This starts a new if rather than continuing the chain above.
			if (item.key.equalsIgnoreCase("SettingVolumeKeyPage"))
			{
				if (item.value.equalsIgnoreCase("1"))
				{
					volumeKeyPageCheck.setChecked(true);
				}
				else
				{
					volumeKeyPageCheck.setChecked(false);
				}
			}
		}

		// On the first resume no change listener is attached yet, so the loop above fires none. On
		// later resumes the listeners from the previous resume are still attached while the loop
		// runs, and they are replaced here. One menu listener instance serves every row and the
		// back button.
		MoreMenuClickListener menuListener = new MoreMenuClickListener(this);
		// hdCheck and shelfCheck each get a click listener as well as a checked-change listener,
		// so a tap runs both callbacks.
		hdCheck.setOnClickListener(new RestartClickListener(this));
		hdCheck.setOnCheckedChangeListener(new HdSettingCheckListener(this));
		shelfCheck.setOnClickListener(new EmptyClickListener(this));
		shelfCheck.setOnCheckedChangeListener(new NewShelfCheckListener(this));
		praiseCheck.setOnCheckedChangeListener(new PraiseCheckListener(this));
		vibrateCheck.setOnCheckedChangeListener(new DownloadVibrateCheckListener(this));
		downloadMutilCheck.setOnCheckedChangeListener(new VipContentMutilCheckListener(this));
		autoDownloadCheck.setOnCheckedChangeListener(new AutoDownloadNextChapterCheckListener(this));
		noImageCheck.setOnCheckedChangeListener(new BookStoreNoImageCheckListener(this));
		big5Check.setOnCheckedChangeListener(new Big5CheckListener(this));
		volumeKeyPageCheck.setOnCheckedChangeListener(new VolumeKeyPageCheckListener(this));	
		autoBookmarkCheck.setOnCheckedChangeListener(new AutoDownloadBookMarkCheckListener(this));
		sinaShareCheck.setOnCheckedChangeListener(new SinaShareCheckListener(this));
		tencentShareCheck.setOnCheckedChangeListener(new TencentShareCheckListener(this));
		autoBuyLayout.setOnClickListener(menuListener);
		updateNotifyLayout.setOnClickListener(menuListener);
		resetLayout.setOnClickListener(menuListener);
		otherIntroLayout.setOnClickListener(menuListener);
		updateVersionLayout.setOnClickListener(menuListener);
		feedbackLayout.setOnClickListener(menuListener);
		aboutLayout.setOnClickListener(menuListener);
		readStyleLayout.setOnClickListener(menuListener);
		screenShowLayout.setOnClickListener(menuListener);
		ttsLayout.setOnClickListener(menuListener);
		backButton.setOnClickListener(menuListener);
		shelfLayout.setOnClickListener(menuListener);
		// Registration here pairs with unregisterReceiver in onPause; unregistering a receiver
		// that was never registered throws IllegalArgumentException, so the two calls must stay in
		// matching lifecycle callbacks.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jaltelio.QDReader.NetworkAccess.apk.DOWNLOAD_SUC");

		registerReceiver(downloadSucReceiver, filter);
		super.onResume();
	}

	static void refreshVersionView(MoreActivity activity)
	{
		activity.updateVersionView();
	}

	/**
	 * Refreshes the feedback dot and the version row from stored settings and AppUpdater.
	 */
	private void updateVersionView()
	{
		// A missing key defaults to -1, which matches neither branch, so the dot keeps the
		// visibility it already had; 1 shows it and 0 hides it.
		String isNew = SettingsStore.getString("SettingFeedBackNew", "-1");
		if ("1".contains(isNew))
		{
			redPointIcon.setVisibility(View.VISIBLE);
		}
		else if ("0".contains(isNew))
		{
			redPointIcon.setVisibility(View.GONE);
		}
		// The row's tag records which state it shows: 0 when AppUpdater reports a newer version, 1
		// otherwise. Both branches clear the title's compound drawables and set the update dot to
		// match.
		if (AppUpdater.isTipVersionNewer())
		{
			updateVersionLayout.setTag(0);
			updateTitleText.setText(getStringRes(R.string.ling_liuliang_gengxin));
			updateVersionContent.setText(getStringRes(R.string.dianji_cichu_gengxin));
			updateTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			updateRedPointIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			updateVersionLayout.setTag(1);
			updateTitleText.setText(getStringRes(R.string.jiancha_gengxin));
			updateVersionContent.setText(getStringRes(R.string.huoqu_zuixin_banben));
			updateTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			updateRedPointIcon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// This undoes the onResume registration, so the receiver stops getting broadcasts once the
		// activity is paused.
		unregisterReceiver(downloadSucReceiver);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	static String resolveString(MoreActivity activity, int id)
	{
		return activity.getStringRes(id);
	}

	/** The reset row's dialog, as the menu listener shows it for the reset item. */
	final void showResetDialog()
	{
		// Passing resetLayout as the clicked view to a fresh listener reuses the reset row's click
		// handling, so resetLayout must already be set by onCreate.
		new MoreMenuClickListener(this).onClick(resetLayout);
	}

	/** Turning the 360 guard on fetches its installer from the given address. */
	final void updateTitleText(String url)
	{
		// Opens the given address with ACTION_VIEW through whichever app handles it; startActivity
		// throws ActivityNotFoundException if no app does.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private String getStringRes(int id)
	{
		return getResources().getString(id);
	}
}
