/*
 * Runs a full-screen comic reader. It reads the book id, book, chapter and temp flag from the
 * intent, applies the saved orientation, brightness and wake-lock settings, and asks
 * ChapterManager to fetch the chapter. The page view is not built in onCreate: loadChapter builds
 * it once the chapter's items exist, choosing ComicPageView in landscape and ComicReaderView in
 * portrait, and then hides the progress bar. onResume applies brightness and the screen timeout,
 * and onPause restores them using the timeout captured in onCreate. toggleOrientation removes the
 * view and posts a ChapterShowTask to show the chapter again.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.comic.image.ComicImageLoader;
import com.jaltelio.QDReader.comic.download.ChapterManager;
import com.jaltelio.QDReader.comic.download.ReaderMenuController;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.comic.ui.view.ComicBaseLayout;
import com.jaltelio.QDReader.comic.ui.view.ComicPageView;
import com.jaltelio.QDReader.comic.ui.view.ComicReaderView;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.DisplayHelper;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

public class ComicReaderViewPageActivity extends BaseActivity {
	public int bookId;
	public BookEntity book;
	public ComicChapter chapter;
	private ReaderMenuController menuController;
	public ComicBaseLayout pageView;
	private LinearLayout container;
	private int currentPage;
	public Handler handler = new ChapterMessageHandler(this);

    private ProgressBar progressBar;
	private int screenWidth;
	private int screenHeight;
	private ArrayList items;
	private static final String TAG = ComicReaderViewPageActivity.class.getSimpleName();
	private String screenOrientation;
	private boolean landscape;
    private DisplayHelper brightnessHelper;
    public boolean isTemp;
	/**
	 * User brightness level; setBrightness accepts only 1 to 10.
	 */
	private int brightness = 5;
	/**
	 * A value of 0 makes onResume apply the reader's own brightness; the default 1 leaves it
	 * alone.
	 */
	private int systemBrightness = 1;
	/**
	 * Code handled in onResume: 0 and 1 switch keep-screen-on, 2, 5 and 10 set a timeout in
	 * minutes; the default 2 gives two minutes.
	 */
	private int wakeLockMode = 2;
	/**
	 * System timeout read in onCreate and written back in onPause; it is 0 if the read failed.
	 */
	private int savedScreenTimeout;
	private ComicReaderBroadcastReceiver screenReceiver;

	/**
	 * These static package-level accessors let other classes in this package read private state.
	 */
	static ProgressBar progressBarOf(ComicReaderViewPageActivity activity) {
		return activity.progressBar;
	}

	static int currentPageOf(ComicReaderViewPageActivity activity) {
		return activity.currentPage;
	}

	static DisplayHelper brightnessHelperOf(ComicReaderViewPageActivity activity) {
		return activity.brightnessHelper;
	}

	static int brightnessOf(ComicReaderViewPageActivity activity) {
		return activity.brightness;
	}

	static int systemBrightnessOf(ComicReaderViewPageActivity activity) {
		return activity.systemBrightness;
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Captured before onResume overwrites the system timeout, so onPause can put it back.
		this.savedScreenTimeout = getScreenOffTimeout();
		setContentView(R.layout.comic_reader_viewpage_activity);
		Intent localIntent = getIntent();
		this.bookId = localIntent.getIntExtra("QDBookId", 0);
		this.book = ((BookEntity)localIntent.getSerializableExtra("Book"));
		this.chapter = ((ComicChapter)localIntent.getParcelableExtra("Chapter"));
		// A missing flag counts as a temporary read (true).
		this.isTemp = localIntent.getBooleanExtra("IsTemp", true);
		ChapterManager.getInstance().init(this, app.getQdUserId());
		ComicImageLoader.getInstance().init(this, this.bookId) ;
		// Keys match ignoring case, and a later duplicate overwrites an earlier one; a non-numeric
		// value throws NumberFormatException from parseInt.
		ArrayList items = BookDao.getSettings();
        for (int i = 0; i < items.size(); ++i) {
			SettingItem item = (SettingItem)items.get(i);
			if (item.key.equalsIgnoreCase("SettingScreenOrientation"))
				this.screenOrientation = item.value;
			else if (item.key.equalsIgnoreCase("SettingSystemBrightness"))
				this.systemBrightness = Integer.parseInt(item.value);
			else if (item.key.equalsIgnoreCase("SettingBrightness"))
				this.brightness = Integer.parseInt(item.value);
			else if (item.key.equalsIgnoreCase("SettingWakeLock"))
				this.wakeLockMode = Integer.parseInt(item.value);
		}
        // Only the stored value "2" gives landscape; any other value, or no setting, gives
        // portrait.
        if (this.screenOrientation != null) {
			if (this.screenOrientation.equals("2")) {
				this.landscape = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				this.landscape = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
            this.landscape = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		updateScreenSize();
		this.brightnessHelper = new DisplayHelper();
		this.container = ((LinearLayout)findViewById(R.id.layoutContainer));
		this.progressBar = ((ProgressBar)findViewById(R.id.pbLoad));
        // On first creation pageView is still null here; loadChapter later calls setAnchor with
        // the real view.
        this.menuController = new ReaderMenuController(this, this.pageView);
		// The progress bar stays visible until loadChapter adds the page view.
		ChapterManager.getInstance().fetchChapter(this.bookId, this.chapter);
	}

	protected void onStart() {
		super.onStart();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("com.jaltelio.QDReader.ACTION_SHOW_COMIC");
		// Registered in onStart and unregistered in onStop, so the two calls stay paired.
		this.screenReceiver = new ComicReaderBroadcastReceiver(this, (byte)0);
		registerReceiver(this.screenReceiver, localIntentFilter);
	}

	protected void onResume() {
		super.onResume();
		if (this.systemBrightness == 0)
			this.brightnessHelper.applyBrightness(this, this.brightness);
		this.brightnessHelper.updateWindow(getWindow());
		// For example, mode 5 writes 5 × 60000 = 300000 ms; codes not listed here change nothing.
		switch (this.wakeLockMode) {
		case 0: // Off
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			break;
		case 1: // On
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			break;
		case 2: // 2 minutes
			setScreenOffTimeout(120000);
			break;
		case 5: // 5 minutes
			setScreenOffTimeout(300000);
			break;
		case 10: // 10 minutes
			setScreenOffTimeout(600000);
			break;
		}
	}

	protected void onPause() {
		super.onPause();
		// Undoes the brightness and timeout changes from onResume while the reader is in the
		// background.
		this.brightnessHelper.restoreBrightness(this);
		this.brightnessHelper.updateWindow(getWindow());
		setScreenOffTimeout(this.savedScreenTimeout);
	}

	protected void onStop() {
		super.onStop();
		unregisterReceiver(this.screenReceiver);
	}

	protected void onDestroy() {
		// pageView stays null until a chapter has loaded.
		if (this.pageView != null)
			this.pageView.clearViews();
		super.onDestroy();
	}

	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		int i = paramIntent.getIntExtra("QDBookId", 0);
		ComicChapter comicChapter = (ComicChapter)paramIntent.getParcelableExtra("Chapter");
		boolean isTemp = paramIntent.getBooleanExtra("IsTemp", true);
		// Reloads only when the book id, chapter id or temp flag differs; an identical intent
		// leaves the current view in place.
		if ((i != this.bookId) || (comicChapter.chapterId != this.chapter.chapterId) || this.isTemp != isTemp) {
			this.bookId = i;
			this.book = ((BookEntity)paramIntent.getSerializableExtra("Book"));
			this.chapter = comicChapter;
			this.isTemp = isTemp;
			ComicImageLoader.getInstance().init(this, this.bookId);
			// The old view is dropped and the spinner shown until loadChapter adds the new view.
			this.container.removeView(this.pageView);
			this.progressBar.setVisibility(View.VISIBLE);
			ChapterManager.getInstance().fetchChapter(this.bookId, this.chapter);
		}
	}

	private void updateScreenSize()
	{
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		this.screenWidth = localDisplayMetrics.widthPixels;
		this.screenHeight = localDisplayMetrics.heightPixels;
	}

	public boolean onPrepareOptionsMenu(Menu paramMenu)
	{
		// The menu key shows the reader's own menu popup.
		if (this.pageView != null)
		{
			this.pageView.showMenu();
		}
		return super.onPrepareOptionsMenu(paramMenu);
	}

	/**
	 * Builds a page view for the chapter with chapterId, choosing a page view in landscape and a
	 * scrolling reader in portrait.
	 */
	static void loadChapter(ComicReaderViewPageActivity activity, int chapterId)
	{
		// If the lookup gives null, or the chapter has no items, the view and spinner are left as
		// they are, but activity.chapter is still replaced.
		activity.chapter = ((ComicChapter)ChapterManager.getInstance().getChapters().get(chapterId));
		if (activity.chapter != null) {
			activity.items = activity.chapter.getComicItemList();
			if (activity.items != null) {
				activity.menuController.dismissAll();
				if (activity.pageView != null)
					activity.currentPage = activity.pageView.getCurrentPage();
				// The view type follows the landscape flag set in onCreate or toggleOrientation.
				if (activity.landscape)
					activity.pageView = new ComicPageView(activity);
				else
					activity.pageView = new ComicReaderView(activity);
				activity.menuController.setAnchor(activity.pageView);
				activity.pageView.setViewSize(activity.screenWidth, activity.screenHeight);
				activity.pageView.setItems(activity.items);
				activity.pageView.setMenuController(activity.menuController);
				activity.pageView.setChapter(activity.chapter);
				// initViews runs only after size, items, menu controller and chapter have been
				// set.
				activity.pageView.initViews();
				activity.container.addView(activity.pageView, new RelativeLayout.LayoutParams(activity.screenWidth, activity.screenHeight));
				activity.progressBar.setVisibility(View.INVISIBLE);
			}
		}
	}

	public final void toggleOrientation() {
		// This flips to the other orientation and saves that choice.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.landscape = true;
			this.screenOrientation = "2";
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.landscape = false;
			this.screenOrientation = "1";
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		SettingsStore.putString("SettingScreenOrientation", this.screenOrientation);
		updateScreenSize();
		// The old view is removed at once, and ChapterShowTask runs 500 ms later on a Handler
		// bound to the calling thread's looper.
		this.container.removeView(this.pageView);
		this.progressBar.setVisibility(View.VISIBLE);
		Handler localHandler = new Handler();
		Runnable localRunnable = new ChapterShowTask(this);
		localHandler.postDelayed(localRunnable, 500L);
	}

	public final void exitReader() {
		finish();
	}

	public final void setBrightness(int n) {
		// Values outside 1 to 10, such as 0 or 11, are ignored with nothing saved.
		if ((n > 0) && (n <= 10)) {
			this.brightness = n;
			SettingsStore.putString("SettingBrightness", Integer.toString(this.brightness));
			this.brightnessHelper.applyBrightness(this, this.brightness);
			this.brightnessHelper.updateWindow(getWindow());
		}
	}

	/**
	 * Writing system settings can throw, for example without write-settings permission; the error
	 * is logged and the timeout left unchanged.
	 */
	private void setScreenOffTimeout(int paramInt) {
		try {
			Settings.System.putInt(getContentResolver(), "screen_off_timeout", paramInt);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Returns 0 when the read throws, and onPause then writes that 0 back.
	 */
	private int getScreenOffTimeout() {
		int n = 0;
		try {
			n = Settings.System.getInt(getContentResolver(), "screen_off_timeout");
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return n;
	}

	public final int getSystemBrightness() {
		return this.systemBrightness;
	}

	public final int getBrightness() {
		return this.brightness;
	}

	/**
	 * Only stores the mode; it takes effect at the next onResume.
	 */
	public final void setSystemBrightness(int sysBrightness) {
		this.systemBrightness = sysBrightness;
	}

	public final DisplayHelper getBrightnessHelper() {
		return this.brightnessHelper;
	}
}
