/*
 * Reading screen that turns a book file into page bitmaps and shows them through a page-turn view
 * that can be swapped out. A PageProvider, chosen by file extension, draws pages into two
 * screen-sized bitmaps. The PageTurnBase view animates between those bitmaps and calls back
 * through PageFlipListener so the layout can render the previous or next page. Settings loaded
 * from AppDao in the constructor drive colours, font, background, orientation and page-turn mode,
 * and most setting changes write back to SettingsStore before scheduling a redraw on uiHandler.
 * The expected order is: the constructor, then init to build the page view, then resumeReading to
 * measure the window, allocate bitmaps and build the provider. After that, touch, key, menu,
 * activity-result and download callbacks move the reading position and redraw.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.PraiseManager;
import com.jaltelio.QDReader.dao.BitmapCache;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.dao.AppDao;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ZoomState;
import com.jaltelio.QDReader.model.ReaderSettings;
import com.jaltelio.QDReader.ui.chapter.ReaderHelper;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.model.PageLink;
import com.jaltelio.QDReader.paging.ChapterPage;
import com.jaltelio.QDReader.paging.EpubPage;
import com.jaltelio.QDReader.paging.PageProvider;
import com.jaltelio.QDReader.paging.TxtPage;
import com.jaltelio.QDReader.paging.UmdPage;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.tts.TtsManager;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.ReaderMenuHelper;
import com.jaltelio.QDReader.ui.PraiseDialogView;
import com.jaltelio.QDReader.ui.PraiseTopView;
import com.jaltelio.QDReader.ui.menu.MenuPopupWindow;
import com.jaltelio.QDReader.ui.menu.QDReaderMenu;
import com.jaltelio.QDReader.ui.SlidePageView;
import com.jaltelio.QDReader.ui.PageTurnView;
import com.jaltelio.QDReader.ui.HorizontalPageView;
import com.jaltelio.QDReader.ui.BitmapPageView;
import com.jaltelio.QDReader.ui.PageTurnBase;
import com.jaltelio.QDReader.ui.PageFlipListener;
import com.jaltelio.QDReader.ui.ShadowPageView;
import com.jaltelio.QDReader.ui.PageSimpleView;
import com.jaltelio.QDReader.ui.VerticalPageView;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.LoginRecord;
import com.jaltelio.QDReader.util.DisplayHelper;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WrongCall")
public final class ReadingLayout extends ReaderMenuView implements View.OnTouchListener, PageFlipListener {
	/**
	 * Created by initReader from the book's file extension and null before that, which is why
	 * several methods test it before use.
	 */
	public PageProvider pageLoader;
	/**
	 * Replaced by createPageView whenever the page-turn mode changes, and by a PageSimpleView
	 * during auto scroll; this layout is its flip listener and touch listener.
	 */
	private PageTurnBase pageView;
	/**
	 * Screen-sized RGB_565 buffers recreated by createBitmaps. curPageCanvas draws into
	 * currentBitmap and nextPageCanvas into nextBitmap, and the page view receives the pair
	 * through setBitmaps as the two sides of a turn.
	 */
	private Bitmap currentBitmap;
	private Bitmap nextBitmap;
	/**
	 * A strip as wide as the view and 20 dp tall. For the vertical page view it receives a header
	 * from drawHeader and is then set as that view's background.
	 */
	private Bitmap shadowBitmap;
	private Canvas curPageCanvas;
	private Canvas nextPageCanvas;
	private Canvas shadowCanvas;
	/**
	 * Position last written by onLayoutChanged. While it is null, the next onLayoutChanged call
	 * always saves.
	 */
	private int lastPosition[];
	private boolean isAutoScrolling;
	private Bitmap backgroundBitmap;
	private PointF touchDownPoint = new PointF();
	/**
	 * Only read for the debug message in refreshPageView. It is reset to zero when the current
	 * chapter finishes downloading.
	 */
	private long lastAnimationTime;
	private int viewHeight;
	/**
	 * The default of 26 is replaced in the constructor by 16 dp in pixels, and then by any stored
	 * SettingFontSize. applyFontSize keeps it within 12 to 92.
	 */
	private int fontSize = 26;
	private String screenOrientationSetting;
	private int brightness = 5;
	/**
	 * When this is 0, hideSettingsPanel applies the stored brightness level to the window.
	 * setStatusBarVisible overwrites it.
	 */
	private int systemBrightness = 1;
	private int fontColor = 0;
	private int backImageIndex = 1;
	private String backImagePath = "";
	/**
	 * -1 means unset, and loadSettings turns that into 1 and stores it. createPageView maps the
	 * values 0 to 6 to page view classes.
	 */
	private int pageTurnMode = -1;
	private int autoScrollSpeed = 50;
	/**
	 * 0 clears the keep-screen-on window flag and 1 sets it. 2, 5 and 10 write a system screen-off
	 * timeout of that many minutes, for example 5 becomes 300000 ms.
	 */
	private int keepScreenOn = 2;
	private int nightMode = 0; 
	private int fullScreen = 1;
	private int volumeKeyPage = 1;
	private boolean autoDownloadNext;
	private int lineHeight = 3;
	private boolean chapterLoaded;
	private BookEntity book;
	private int viewWidth;
	private int bottomY;
	private LoadingDialog loadingDialog;
	private ReaderMenuHelper chapterHelper;
	private DisplayHelper brightnessController;
	private String bookIdText;
	private PraiseManager tracker;
	/**
	 * Chapter index stored with the last progress write. It is compared with the index
	 * onLayoutChanged computes, so a change of chapter alone also forces a save.
	 */
	private int lastCursorIndex = -1;
	private int statusBarHeight;
	private int batteryLevel;
	private String big5Flag;
	private QDReaderMenu readerMenu;
	private TtsManager ttsPlayer;
	private Context context;
	private TextReadActivity activity;
	/**
	 * These helpers take this layout as a constructor argument and are built by field
	 * initializers, so they exist before the constructor body runs.
	 */
	private Handler uiHandler = new ReaderMessageHandler(this);
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	private BroadcastReceiver downloadReceiver = new ChapterDownloadReceiver(this);
	private Runnable refreshRunnable = new ReaderRefreshTask(this);
	/**
	 * Captured by scrollToBottom and written back by updateBrightness, which undoes the timeout
	 * that hideSettingsPanel imposed.
	 */
	private int savedScreenTimeout;
	private Runnable delayedRunnable = new DelayedCheckRunnable(this);
	/**
	 * -1 means the one-time flag has not been read from SettingsStore yet; 1 means the popup was
	 * already shown, so it is never shown again.
	 */
	private int helpShown = -1;
	private int praiseShown = -1;
	/**
	 * Set by markDelayedPageCheck and cleared by onTtsStop. While it is set, the Back key calls
	 * onTtsStop instead of leaving the reader.
	 */
	private boolean delayedPageCheck;
	private PraiseDialogView praiseDialog;
	private PraiseTopView praiseTopView;

	/**
	 * Sent to uiHandler when the book is null, has no file path, or its provider throws while
	 * loading.
	 */
	private static final int WHAT_CREATE_ERROR = 5;

	/**
	 * Static accessors like this one expose private state through a layout argument; the helper
	 * objects above receive this layout when they are constructed.
	 */
	static Context accessContext(ReadingLayout layout) {
		return layout.context;
	}

	static TextReadActivity accessActivity(ReadingLayout layout) {
		return layout.activity;
	}

	static BookEntity accessBook(ReadingLayout layout) {
		return layout.book;
	}

	static QDReaderMenu accessReaderMenu(ReadingLayout layout) {
		return layout.readerMenu;
	}

	static PageTurnBase accessPageView(ReadingLayout layout) {
		return layout.pageView;
	}

	static PraiseManager accessTracker(ReadingLayout layout) {
		return layout.tracker;
	}

	static DisplayHelper accessBrightnessController(ReadingLayout layout) {
		return layout.brightnessController;
	}

	static TtsManager accessTtsPlayer(ReadingLayout layout) {
		return layout.ttsPlayer;
	}

	static Bitmap accessNextBitmap(ReadingLayout layout) {
		return layout.nextBitmap;
	}

	static Bitmap accessCurrentBitmap(ReadingLayout layout) {
		return layout.currentBitmap;
	}

	static Bitmap accessBackgroundBitmap(ReadingLayout layout) {
		return layout.backgroundBitmap;
	}

	static int accessBatteryLevel(ReadingLayout layout) {
		return layout.batteryLevel;
	}

	/**
	 * Only stores the level. The provider picks it up at the next initReader, not immediately.
	 */
	static void setBatteryLevel(ReadingLayout layout, int level) {
		layout.batteryLevel = level;
	}

	static void setStatusBarHeight(ReadingLayout layout, int height) {
		layout.statusBarHeight = height;
	}

	/**
	 * The context must be a TextReadActivity, because it is cast, and its book must already be
	 * set, because positionThree is read from it right away.
	 */
	public ReadingLayout(Context context) {
		super(context);
		this.context = context;
		this.activity  = (TextReadActivity)this.context;
		readerMenu = new QDReaderMenu(activity, this);
		readerMenu.setListener(new MenuPopupWindow(readerMenu, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		loadingDialog = new LoadingDialog(activity);
		// The loading dialog stays up until onDismissAll, which hideLoading and setLoadingState
		// call.
		loadingDialog.showMessage(activity.getString(R.string.zhengzai_dakai_shuji_shaohou));
		SettingsStore.putString("SettingReadingHistory", "0");
		tracker =  new PraiseManager(activity);
		brightnessController = new DisplayHelper();
		// pageView is still null at this point. createBitmaps later gives the helper the real
		// anchor through setAnchorView.
		chapterHelper = new ReaderMenuHelper(activity, pageView);
		this.book = activity.book;
		bookIdText = String.valueOf(book.positionThree);
		// Set before loadSettings so that a stored SettingFontSize, if present, overrides this
		// density-based default.
		fontSize = activity.dpToPx(16.0f);
		loadSettings();
		
		// Night mode wins over any background choice. -999 is the custom solid colour chosen in
		// setAutoScroll, and any unlisted index, including -1 for a custom image, falls back to
		// the first texture.
		if (nightMode == 1) {
			setBackgroundColor(Color.parseColor("#000000"));
		} else {
			switch (backImageIndex) {
			case -999:
				setBackgroundColor(backColor);
				break;
			case 1:
				setBackgroundResource(R.drawable.readbg1_repeat);
				break;
			case 2:
				setBackgroundResource(R.drawable.readbg2_repeat);
				break;
			case 3:
				setBackgroundColor(Color.parseColor("#222222"));
				break;
			case 4:
				setBackgroundResource(R.drawable.readbg4_repeat);
				break;
			case 5:
				setBackgroundResource(R.drawable.readbg5_repeat);
				break;
			case 6:
				setBackgroundColor(Color.parseColor("#efe1d1"));
				break;
			case 7:
				setBackgroundResource(R.drawable.readbg7_repeat);
				break;
			case 8:
				setBackgroundResource(R.drawable.readbg8_repeat);
				break;
			case 9:
				setBackgroundResource(R.drawable.readbg9_repeat);
				break;
			case 10:
				setBackgroundResource(R.drawable.readbg10_repeat);
				break;
			default:
				setBackgroundResource(R.drawable.readbg1_repeat);
				break;
			}
		}
	}
	
	/**
	 * Field initializers run before the constructor body wherever they are declared, so this zero
	 * is in place before loadSettings assigns the stored colour.
	 */
	private int backColor = 0; 

	static void resetLastAnimationTime(ReadingLayout layout) {
		layout.lastAnimationTime = 0L;
	}

	static long accessLastAnimationTime(ReadingLayout layout) {
		return layout.lastAnimationTime;
	}

	static int accessBrightness(ReadingLayout layout) {
		return layout.brightness;
	}

	static int accessSystemBrightness(ReadingLayout layout) {
		return layout.systemBrightness;
	}

	static int accessAutoScrollSpeed(ReadingLayout layout) {
		return layout.autoScrollSpeed;
	}

	static int accessFullScreen(ReadingLayout layout) {
		return layout.fullScreen;
	}

	static boolean accessAutoScrolling(ReadingLayout layout) {
		return layout.isAutoScrolling;
	}

	static void markDelayedPageCheck(ReadingLayout layout) {
		layout.delayedPageCheck = true;
	}

	@Override
	public void init() {
		createPageView();
		post(new WindowLayoutRunnable(this));
	}

	/**
	 * Keys are matched case-insensitively and later duplicates win. A non-numeric value for a
	 * numeric key throws NumberFormatException out of the constructor.
	 */
	private void loadSettings() {
		ArrayList settings = AppDao.getSettings();
		SettingItem setting;
		for (int i = 0; i < settings.size(); i++) {
			setting = (SettingItem) settings.get(i);
			if (setting.key.equalsIgnoreCase("SettingBackColor")) {
				backColor = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingBrightness")) {
				brightness = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingFontColor")) {
				fontColor = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingBackImage")) {
				backImageIndex = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingFontSize")) {
				fontSize = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingLineHeight")) {
				lineHeight = Integer.valueOf(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingPageSwitch")) {
				pageTurnMode = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingAutoScroll")) {
				autoScrollSpeed = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingBig5")) {
				big5Flag = setting.value;
			} else if (setting.key.equalsIgnoreCase("SettingScreenOrientation")) {
				screenOrientationSetting = setting.value;
			} else if (setting.key.equalsIgnoreCase("SettingWakeLock")) {
				keepScreenOn = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingIsNight")) {
				nightMode = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingSystemBrightness")) {
				systemBrightness = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingFullScreen")) {
				fullScreen = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingBackImagePath")) {
				backImagePath = setting.value;
			} else if (setting.key.equalsIgnoreCase("SettingVolumeKeyPage")) {
				volumeKeyPage = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingAutoDownloadNextChapter")) {
				autoDownloadNext = setting.value != null && setting.value.equalsIgnoreCase("1");
			}
		}
		// A stored 0 is treated as missing, so fontColor falls back to black and backColor to
		// white.
		if (fontColor == 0) {
			fontColor = Color.parseColor("#000000");
		}
		if (backColor == 0) {
			backColor = Color.parseColor("#FFFFFF");
		}
		// With no stored value, the flag becomes "1" only for a Taiwan locale. initReader later
		// passes it to setVerticalRead as a boolean.
		if (big5Flag == null) {
			if (Locale.getDefault().getCountry().equalsIgnoreCase("tw")) {
				big5Flag = "1";
			} else {
				big5Flag = "0";
			}
		}
		// An unset mode becomes 1 and is persisted at once, so later readers of SettingPageSwitch
		// always find a value.
		if (pageTurnMode == -1) {
			pageTurnMode = 1;
			SettingsStore.putString("SettingPageSwitch", String.valueOf(pageTurnMode));
		}
		// A stored "2" forces landscape and any other stored value forces portrait.
		if (screenOrientationSetting != null) {
			if (screenOrientationSetting.equals("2")) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			int orientation = getResources().getConfiguration().orientation;
			activity.setRequestedOrientation(orientation);
		}
		// Writes the value back even when it came from the default, so the key always exists in
		// the store afterwards.
		SettingsStore.putString("SettingVolumeKeyPage", String.valueOf(volumeKeyPage));
	}

	/**
	 * Modes 1 and 3 both give PageTurnView. The new view only gets its listeners here; bitmaps and
	 * size are supplied later by createBitmaps and initReader.
	 */
	private void createPageView() {
		if (pageTurnMode == 0) {
			 pageView = new BitmapPageView(context);
		} else if (pageTurnMode == 1) {
			pageView = new PageTurnView(context);
		} else if (pageTurnMode == 2) {
			pageView = new SlidePageView(context);
		} else if (pageTurnMode == 3) {
			pageView = new PageTurnView(context);
		} else if (pageTurnMode == 4) {
			pageView = new ShadowPageView(context);
		} else if (pageTurnMode == 5) {
			pageView = new HorizontalPageView(context);
		} else if (pageTurnMode == 6) {
			pageView = new VerticalPageView(context);
		}
		pageView.setPageFlipListener(this);
		pageView.setOnTouchListener(this);
	}

	static Runnable accessRefreshRunnable(ReadingLayout layout) {
		return layout.refreshRunnable;
	}

	static void accessCreateBitmaps(ReadingLayout layout) {
		layout.createBitmaps();
	}

	/**
	 * Needs viewWidth and viewHeight from updateViewSize first. The old buffers are recycled
	 * before new ones are allocated, so every holder of the old bitmaps must be given the new
	 * ones; initReader does this through setBitmaps. At 1080x1920, each RGB_565 buffer takes 1080
	 * × 1920 × 2 = 4,147,200 bytes.
	 */
	private void createBitmaps() {
		pageView.setSize(viewWidth, viewHeight);
		recycleBitmap(currentBitmap);
		recycleBitmap(nextBitmap);
		recycleBitmap(shadowBitmap);
		currentBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
		nextBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
		shadowBitmap = Bitmap.createBitmap(viewWidth, activity.dpToPx(20.0f), Bitmap.Config.RGB_565);
		curPageCanvas = new Canvas(currentBitmap);
		nextPageCanvas = new Canvas(nextBitmap);
		shadowCanvas = new Canvas(shadowBitmap);
		chapterHelper.setAnchorView(pageView);
	}

	static void accessInitReader(ReadingLayout layout) {
		layout.initReader();
	}
	
	/**
	 * Any failure ends in WHAT_CREATE_ERROR rather than an exception, leaving the layout without
	 * usable pages.
	 */
	@SuppressLint("WrongCall")
	private void initReader() {
		if (book == null) {
			uiHandler.sendEmptyMessage(WHAT_CREATE_ERROR);
			return;
		} 
		
		if (book.filePath == null) {
			uiHandler.sendEmptyMessage(WHAT_CREATE_ERROR);
			return;
		}
		// The extension is compared in lower case, so ".EPUB" also picks EpubPage. Anything other
		// than umd, epub or qd is read as plain text.
		if (book.filePath.toLowerCase(Locale.getDefault()).endsWith(".umd")) {
			pageLoader = new UmdPage(viewWidth, viewHeight, fontSize, fontColor, backColor, book, activity);
		} else if (book.filePath.toLowerCase(Locale.getDefault()).endsWith(".epub")) {
			pageLoader = new EpubPage(viewWidth, viewHeight, fontSize, fontColor, backColor, book, activity);
		} else if (book.filePath.toLowerCase(Locale.getDefault()).endsWith(".qd")) {
			pageLoader = new ChapterPage(viewWidth, viewHeight, fontSize, fontColor, backColor, book, activity);
			((ChapterPage) pageLoader).setHost(this);
		} else {
			pageLoader = new TxtPage(viewWidth, viewHeight, fontSize, fontColor, backColor, book, activity);
		}
		pageView.setPageCalculator(pageLoader);
		Intent intent = activity.getIntent();
		// An explicit ChapterIndex extra overrides the saved position and restarts at offset 0 of
		// that chapter.
		if (intent.hasExtra("ChapterIndex")) {
			int forward = intent.getIntExtra("ChapterIndex", -1);
			book.position = forward;
			book.positionTwo = 0;
			book.position3 = 0;
			pageLoader.loadChapter(forward, 0, 0);
			chapterLoaded = forward <= 0 ? true : false;
		} else {
			pageLoader.loadChapter(book.position, book.positionTwo, book.positionThree);
			chapterLoaded = true; 
		}
		
		pageLoader.batteryLevel = batteryLevel;
		pageLoader.setVerticalRead(big5Flag.equalsIgnoreCase("1"));
		// setFontColor is false here, so the background preset does not overwrite the user's
		// stored font colour. It does reset backColor to the preset's value.
		recycleBitmap(backgroundBitmap);
		backgroundBitmap = createBackgroundBitmap(backImageIndex, false);
		pageLoader.setBackgroundBitmap(backgroundBitmap);
		pageLoader.setBackColor(backColor);
		pageView.setPageBackgroundColor(backColor);
		// Night mode paints dark grey text on black with no background image. It is applied after
		// the day colours so it overrides them.
		if (nightMode == 1) {
			pageLoader.setTextColor(Color.parseColor("#333333"));
			pageLoader.setBackColor(Color.parseColor("#000000"));
			pageView.setPageBackgroundColor(Color.parseColor("#000000"));
			pageLoader.setBackgroundBitmap((Bitmap)null);
		}
		try {
			pageLoader.setContent(book.filePath);
			
			if (intent.hasExtra("ChapterIndex")) {
				int forward = intent.getIntExtra("ChapterIndex", -1);
				int index = -1;
				// The loop compares the ChapterIndex extra with each chapterId and keeps the last
				// match. With no match the index stays -1 and nothing is loaded.
				for (int i = 0; i < activity.chapterList.size(); i++) {
					index = ((ChapterItem) activity.chapterList.get(i)).chapterId == forward ? i : index;
				}
				if (index >= 0 && index < activity.chapterList.size()) {
					ChapterItem item = (ChapterItem) activity.chapterList.get(index);
					// A VIP chapter that has not been downloaded goes through loadChapter, which
					// starts a purchase or a login.
					if (item.isVip == 1 && item.isDownloaded == 0) {
						loadChapter(item);
					}
				}
			} else {
				pageLoader.loadChapter(book.position, book.positionTwo, book.positionThree);
			}
			// The vertical view is not given pre-rendered pages here. For every other view both
			// canvases are painted before the pair is handed over.
			if (!(pageView instanceof VerticalPageView)) {
				pageLoader.drawPage(curPageCanvas);
				pageLoader.drawPage(nextPageCanvas);
			}

			pageView.setBitmaps(currentBitmap, nextBitmap);
			
		} catch (Exception e1) {
			Logger.error(e1.getMessage());
			uiHandler.sendEmptyMessage(WHAT_CREATE_ERROR);
		}
	}

	@Override
	public synchronized void resumeReading() {
		onLayoutChanged();
		chapterHelper.menu = null;
		chapterHelper.menuPopupWindow = null;
		updateViewSize();
		createBitmaps();
		initReader();
		// Message 1 is handled by ReaderMessageHandler.
		uiHandler.sendEmptyMessage(1);
	}

	static void accessUpdateViewSize(ReadingLayout layout) {
		layout.updateViewSize();
	}

	/**
	 * The window size is read from the default display. For example, a height of 1920 with a 72 px
	 * status bar gives 1848 when not full screen. bottomY mirrors the result for the vertical
	 * view's tap zone.
	 */
	private void updateViewSize() {
		viewWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		viewHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		// 非全屏时减去状态栏高度
		if (fullScreen != 1) {
			viewHeight -= statusBarHeight;
		}
		bottomY = viewHeight;
	}

	static Handler accessUiHandler(ReadingLayout layout) {
		return layout.uiHandler;
	}

	@Override
	public void scrollToBottom() {
		savedScreenTimeout = getSystemScreenOffTimeout();
	}

	@Override
	public void onStart() {
		// Must run before onPageChanged, which unregisters this receiver unconditionally;
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		activity.registerReceiver(downloadReceiver, new IntentFilter("DOWNLOAD_CHAPTER_ACTION"));
	}
	
	@Override
	public void hideSettingsPanel() {
		if (systemBrightness == 0) {
			brightnessController.applyBrightness(activity, brightness);
		}
		brightnessController.updateWindow(activity.getWindow());
		switch (keepScreenOn) {
		case 0:
			// 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.
			activity.getWindow().clearFlags(128);
			break;
		case 1:
			activity.getWindow().setFlags(128, 128);
			break;
		case 2:
			// Writes the system-wide timeout. If the write fails it is only logged and the timeout
			// stays as it was.
			setScreenOffTimeoutValue(120000);
			break;
		case 5:
			setScreenOffTimeoutValue(300000);
			break;
		case 10:
			setScreenOffTimeoutValue(600000);
			break;
		default:
			break;
		}
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registered here and unregistered in updateBrightness, so the two calls must alternate.
		activity.registerReceiver(batteryReceiver, intentFilter);
		activity.logCmfuEvent("ResumeBook", String.valueOf(book.bookId), "", "ResumeBook",
				String.valueOf(book.position), activity.app.imei);
	}

	@Override
	public void updateBrightness() {
		brightnessController.restoreBrightness(activity);
		brightnessController.updateWindow(activity.getWindow());
		setScreenOffTimeoutValue(savedScreenTimeout);
		activity.unregisterReceiver(batteryReceiver);
		onLayoutChanged();
		activity.logCmfuEvent("PauseBook", String.valueOf(book.bookId), "", "PauseBook",
				String.valueOf(book.position), activity.app.imei);
	}

	@Override
	public void updateClock() {
		activity.logCmfuEvent("CloseBook", String.valueOf(book.bookId), "", "CloseBook",
				String.valueOf(book.position), activity.app.imei);
	}

	@Override
	public void hideLoading() {
		onDismissAll();
	}

	@Override
	public void onPageChanged() {

		if (ttsPlayer != null) {
			ttsPlayer.release();
		}
		onDismissAll();
		isAutoScrolling = false;

		recycleBitmap(currentBitmap);
		recycleBitmap(nextBitmap);
		recycleBitmap(backgroundBitmap);
		if (pageLoader != null) {
			recycleBitmap(pageLoader.getBackgroundBitmap());
		}

		if (downloadReceiver != null) {
			activity.unregisterReceiver(downloadReceiver);
		}
		readerMenu.hideMenu();

		// In debug mode with a network book, records the read time and adds an automatic type 1
		// bookmark at the current position. Chapters that are not downloaded, are expired cached
		// copies (state 2) or have no text are skipped.
		if (ApiUrls.DEBUG_MODE && pageLoader instanceof ChapterPage) {
			int[] position = pageLoader.getPosition();
			if (position != null) {
				long now = System.currentTimeMillis();
				AppDao.markRead(activity.bookId, now);
				String description = ((ChapterPage) pageLoader).getContentText();
				ChapterItem item = ((ChapterPage) pageLoader).getCurrentChapter();
				if (item == null) {
					return;
				}
				if (item.isDownloaded == 0) {
					return;
				}

				if (item.isDownloaded == 2 && ((ChapterPage) pageLoader).chapterExpired) {
					return;
				}

				if (description == null) {
					return;
				}

				BookMark bookmark = new BookMark();
				bookmark.createTime = now;
				bookmark.description = "";
				bookmark.position = position[0];
				bookmark.position2 = position[1];
				bookmark.area = "Android客户端";
				bookmark.state = 0;
				bookmark.type = 1;
				bookmark.chapterName = this.pageLoader.getText();
				// addBookmark posts only for a logged-in user, so a guest gets the read-time
				// update but no bookmark.
				addBookmark(bookmark, false);
			}
		}
	}

	@Override
	public void resetReadTime() {
		chapterHelper.dismissAll();
		resumeReading();
	}

	@Override
	public boolean toggleMenu() {
		chapterHelper.showMenu(this);
		return false;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 directory, 2 purchase or next chapter, 3 more settings, 101 image
		// picker, 1000 chapter or bookmark picker, 1001 jump.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK && data != null) {
				if (data.hasExtra("IsDownloadAll")) {
					downloadAllChapters();
				} else if (data.hasExtra("GoToToPosition")) {
					int[] position = data.getIntArrayExtra("GoToToPosition");
					if (position != null) {
						// A two-element position array means no page index, so 0 is passed.
						handleMenuResult(position[0], position[1], position.length > 2 ? position[2] : 0);
					}
				} else if (data.hasExtra("GoToChapter")) {
					int chapterIndex = data.getIntExtra("GoToChapter", -1);
					if (chapterIndex >= 0) {
						jumpToChapter(chapterIndex);
					}
				}
			}
			break;
		case 101: {
			if (resultCode == Activity.RESULT_OK) {
				// Resolves the picked image to a file path through MediaStore, stores it, and
				// applies it through setTopOffset(-1), which decodes backImagePath. Any failure
				// inside the try block is only logged.
				Uri uri = data.getData();
				String file = null;
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = activity.managedQuery(uri, filePathColumn, null, null, null);
				try {
					int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
					cursor.moveToFirst();
					file = cursor.getString(columnIndex);
					SettingsStore.putString("SettingBackImagePath", file);
					backImagePath = file;

					setTopOffset(-1);
				} catch (Exception e) {
					Logger.error(e.getMessage());
				}
			} else {
				showToast("选取图片失败");
			}
			break;
		}
		case 1000:// 选章或书签
			if (resultCode == Activity.RESULT_OK) {
				if (data.hasExtra("index")) {
					int index = data.getIntExtra("index", 0);
					// The index is range-checked against the chapter list. A locked VIP chapter
					// starts its purchase flow and the jump happens anyway.
					if (index >= 0 && index < activity.chapterList.size()) {
						ChapterItem item = (ChapterItem) activity.chapterList.get(index);
						Logger.debug("item = " + item.chapterName);
						if (item.isVip == 1 && item.isDownloaded == 0) {
							loadChapter(item);
						}
						jumpToChapter(index);
					}
				} else if (data.hasExtra("GoToToPosition")) {
					int[] position = data.getIntArrayExtra("GoToToPosition");
					if (position != null) {
						 jumpToPositionAnimated(position[0], position[1], position.length > 2 ? position[2] : 0);
					}
				}
			} else if (resultCode == 1002) {
				// 提交下载
				ArrayList<ChapterItem> selectedChapters = data.getParcelableArrayListExtra("SelectedChapters");
				// resultCode 1002 carries the chapters chosen for download, and they are handed to
				// the reader helper.
				if (selectedChapters != null) {
					activity.readerHelper.resetDownloadStatus(book, selectedChapters);
				}
			}
			break;
		case 1001: {
			if (resultCode == Activity.RESULT_OK) {
				// The "type" extra chooses between a whole-chapter jump and an exact position
				// array.
				if (data.getStringExtra("type").equals("GoToChapter")) {
					jumpToChapter(data.getIntExtra("position", 0));
				} else {
					int[] position = data.getIntArrayExtra("position");
					jumpToPositionAnimated(position[0], position[1], position.length > 2 ? position[2] : 0);
				}
			}
			break;
		}
		case 2:// 章末继续下一章
			if (resultCode == Activity.RESULT_OK) {
				// Redraws after 200 ms. A non-empty "mzt" extra is parsed as JSON and shown, and
				// malformed JSON is only logged.
				postDelayedRefresh(200);
				
				if (data != null) {
					try {
						String mzt = data.getStringExtra("mzt");
						Log.d("mzt", mzt+"..");
						if (!TextUtils.isEmpty(mzt)) {
							JSONObject obj = new JSONObject(mzt);
							activity.showMztNotice(obj, activity);
						} 							
					}
					catch (JSONException e) {
						Logger.error(e.getMessage());
					}
				}
			}
			break;
		case 3:// 更多设置
			// Settings may have changed in any way, so everything is rebuilt: settings are
			// reloaded, the page view is recreated, the full-screen flag is applied, and
			// resumeReading recreates the bitmaps and provider.
			loadSettings();
			createPageView();
			if (fullScreen == 1) {
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

			} else {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			resumeReading();
			break;
		}
	}

	@Override
	public void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		if (intent.getIntExtra("RequestCode", 0) != 2) {
			return;
		}

		if (intent.hasExtra("IsDownloadAll")) {
			downloadAllChapters();
		} else {
			int chapterIndex = intent.getIntExtra("ChapterIndex", -1);
			int type = intent.getIntExtra("Type", -1);
			ArrayList<ChapterItem> selectedList = new ArrayList<ChapterItem>();

			switch (type) {
			case 1:
				// 全部
				if (activity.chapterList == null) {
					return;
				}
				for (int i = 0; i < activity.chapterList.size(); i++) {
					ChapterItem chapter = (ChapterItem) activity.chapterList.get(i);
					if (chapter.isDownloaded == 0) {
						selectedList.add(chapter);
					}
				}
				break;
			case 2:
				// X章
				int num = intent.getIntExtra("Forward", 0);
				if (activity.chapterList == null) {
					return;
				}
				// Positions past the list end are skipped. For example, ChapterIndex 10 and
				// Forward 3 on a 12-chapter list queue indices 10 and 11 only.
				for (int i = 0; i < num; i++) {
					int position = chapterIndex + i;
					if (position < activity.chapterList.size()) {
						ChapterItem chapter = (ChapterItem) activity.chapterList.get(position);
						selectedList.add(chapter);
					}
				}
				break;
			default:
				if (intent.hasExtra("ChapterIdList")) {
					// 章节列表
					if (activity.chapterList != null) {
						ArrayList<Integer> chapterIdList = intent.getIntegerArrayListExtra("ChapterIdList");
						for (int i = 0; i < activity.chapterList.size(); i++) {
							ChapterItem chapter = (ChapterItem) activity.chapterList.get(i);
							// A chapter is added once for each matching id, so an id listed twice
							// queues that chapter twice.
							for (Integer cid : chapterIdList) {
								if (cid == chapter.chapterId) {
									selectedList.add(chapter);
								}
							}
						}
					}
				} else {
					return;
				}
				break;
			}
			activity.readerHelper.queueItems(book.positionThree, selectedList);
		}
	}

	private void showReaderMenu() {
		chapterHelper.showMenu(this);
		pageView.updateSize();
	}

	/**
	 * Loads the purchased-chapter record for the current user: it sets lastSyncTime and turns
	 * comma-separated ids into a sorted int array. Empty content leaves chapterIds unchanged, and
	 * any exception is printed and swallowed.
	 */
	static void loadBookmarksAsync(ReadingLayout layout) {
		try {
			LoginRecord bookMarkEntry = AppDao.getBuyedChapter(layout.book.positionThree,
					layout.activity.app.getQdUserId());
			if (bookMarkEntry != null) {
				layout.activity.lastSyncTime = (Long) bookMarkEntry.time;
				String markIds = (String) bookMarkEntry.content;
				if (markIds != null && markIds.length() > 0) {
					String[] split = markIds.split(",");
					layout.activity.chapterIds = new int[split.length];
					for (int i = 0; i < split.length; i++) {
						layout.activity.chapterIds[i] = Integer.valueOf(split[i]);
					}
					Arrays.sort(layout.activity.chapterIds);
				}				
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onLayoutChanged() {
		if (pageLoader == null) {
			return;
		}
		int[] position2 = pageLoader.getPosition();
		if (position2 == null) {
			return;
		}
		float progress = pageLoader.getProgress();
		int index = 0;
		if (activity.chapterList != null && activity.chapterList.size() > 0) {
			// The cursor counts from the end of the list. With 50 chapters and chapter index 10 it
			// is 39; on the last page of a network book it is -999.
			index = activity.chapterList.size() - pageLoader.getChapterIndex() - 1;
			if (pageLoader instanceof ChapterPage && pageLoader.isLastPage()) {
				index = -999;
			}
		}

		String text = pageLoader.getText();
		
		boolean needSave = false;
		if (lastPosition == null) {
			needSave = true;
		} else {
			// A change in either of the first two values, in the array length, or in the optional
			// third value triggers a save.
			needSave = lastPosition[0] != position2[0] || lastPosition[1] != position2[1] ;
			
			if (position2.length != lastPosition.length) {
				needSave = true;
			} else if (position2.length > 2 && position2[2] != lastPosition[2]) {
				needSave = true;
			}
		}
		needSave = lastCursorIndex != index ? true : needSave;
		if (needSave) {
			lastPosition = position2;
			lastCursorIndex = index;
			// A two-element position stores 1 as its third value.
			AppDao.updateReadProgress(activity.bookId, position2[0], position2[1], position2.length > 2 ? position2[2] : 1, progress,
					index, text);
		}
		book.position = position2[0];
		book.positionTwo = position2[1];
		book.position3 = position2.length > 2 ? position2[2] : 1;
		
	}

	/**
	 * Does nothing for a guest. For a cloud bookmark (type 2) at 200 or more saved bookmarks, the
	 * limit dialog is shown but the post still goes ahead.
	 */
	private void addBookmark(BookMark bookmark, final boolean add2Latest) {
		if (BaseApplication.getInstance().getQdUserId() != 0L) {
			ArrayList params = bookmark.toNameValuePairs();
			params.add(new BasicNameValuePair("bookid", book.positionThree + ""));
			if (bookmark.type == 2) {
				try {
					// 云端书签达到200条时提示整理
					if (BookDatabase.getInstance(book.positionThree).getBookmarkCount() >= 200) {
						showBookmarkLimitDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			HttpHelper.post(ApiUrls.ADD_BOOKMARK_URL, new BookmarkAddTask(this, add2Latest, bookmark), params);
		}
	}

	/**
	 * Unless the reader was opened on an explicit chapter, the saved position is reapplied before
	 * the refresh is scheduled. Returns the provider's chapter index, or 0 before a provider
	 * exists.
	 */
	public int getCurrentPageCount() {
		if (pageLoader == null) {
			return 0;
		}
		Intent intent = activity.getIntent();
		if (!intent.hasExtra("ChapterIndex")) {
			pageLoader.setPosition(book.position, book.positionTwo, book.positionThree);
		}
		
		postDelayedRefresh(100);
		
		return pageLoader.getChapterIndex();
	}

	@Override
	public void loadChapter(ChapterItem chapterItem) {
		if (pageLoader == null || chapterItem == null) {
			return;
		}
		if (chapterItem.isVip == 0) {
			ArrayList<ChapterItem> chapterItems = new ArrayList<ChapterItem>();
			chapterItems.add(chapterItem);
			Logger.debug("提交下载公众章节:" + chapterItem.chapterName);
			activity.readerHelper.queueItems(book.positionThree, chapterItems);
		} else {
			if (TextReadActivity.isLoggedIn()) {
				Intent intent = new Intent();
				intent.putExtra("QDBookId", book.positionThree);
				intent.putExtra("ChapterId", chapterItem.chapterId);
				intent.setClass(activity, BuyActivity.class);
				activity.startActivityForResult(intent, 2);
			} else {
				activity.pendingAction = new BuyChapterAction(this, chapterItem);
				// 提醒登录
				activity.login();
			}
		}
		postDelayedRefresh(100);
	}

	static boolean accessShouldShowLastPage(ReadingLayout layout) {
		return layout.shouldShowLastPage();
	}

	/** 翻到下一页，返回是否翻页成功 */
	@SuppressLint("WrongCall")
	private boolean shouldShowLastPage() {

		// Simulates a press 0.9 px inside the bottom-right corner so the turn animation starts
		// from there, as for a forward turn.
		pageView.setStartPoint(viewWidth - 0.9f, viewHeight - 0.9f);
		pageView.onDownAt(viewWidth - 0.9f, viewHeight - 0.9f);
		pageLoader.drawPage(curPageCanvas);
		// At the end of the book, ids between 0 and 50000000 open the last-page screen and close
		// the reader, and other books show a toast. Returns false in both cases.
		if (pageLoader.isLastPage()) {
			if (book.bookId > 0 && book.bookId < 50000000) {
				// 显示最后一页
				Intent intent = new Intent(context, ShowBookLastPageActivity.class);
				intent.putExtra("QDBookId", book.positionThree);
				intent.putExtra("BookId", activity.bookId);
				activity.startActivity(intent);
				flipPage();
			} else {
				showToast("当前已经是最后一页");
			}
			return false;
		} else {
			try {
				if (!pageLoader.hasNext()) {
					return false;
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
				return false;
			}
			
			if (pageLoader.isFirstPage()) {
				pageLoader.showFirstPageHint = false;
			}
			// The previous turn is cancelled before the next page is drawn into nextBitmap, so the
			// view never animates with a half-painted buffer. Returns true only after startFlip.
			pageView.onFlipCancel();
			pageLoader.drawPage(nextPageCanvas);
			pageView.setBitmaps(currentBitmap, nextBitmap);
			pageView.animating = true;
			pageView.startFlip();
			return true;
		}
	}

	@Override
	public boolean hasNextChapter() {
		// True when a chapter title exists after the current index.
		return pageLoader.getChapterIndex() + 1 < pageLoader.getChapterTitles().length;
	}

	@Override
	public boolean isNightMode() {
		// True when a chapter before the current one exists.
		return pageLoader.getChapterIndex() - 1 >= 0;
	}

	@Override
	public void goNextChapter() {
		int pageIndex = pageLoader.getChapterIndex();
		int maxCount = pageLoader.getChapterTitles().length;
		// Stays at the last chapter instead of moving past the end of the title array.
		if (pageIndex + 1 < maxCount) {
			pageLoader.setChapterIndex(pageIndex + 1);
			postDelayedRefresh(100);
		}
	}

	@Override
	public void scrollToTop() {
		// Moves to the previous chapter and does nothing at chapter 0.
		int pageIndex = pageLoader.getChapterIndex() - 1;
		if (pageIndex >= 0) {
			pageLoader.setChapterIndex(pageIndex);
			postDelayedRefresh(100);
		}
	}

	@Override
	public void jumpToChapter(int chapterIndex) {
		// Jumps without animation: the running turn is cancelled, the animating flag is cleared,
		// and the refresh redraws the page.
		pageView.onFlipCancel();
		chapterHelper.dismissAll();
		pageLoader.setChapterIndex(chapterIndex);
		pageView.animating = false;
		postDelayedRefresh(100);
	}

	@Override
	public void handleMenuResult(int chapId, int pos, int pageIndex) {
		pageView.onFlipCancel();

		pageView.setStartPoint(0.9f, viewHeight - 0.9f);
		pageView.onDownAt(0.9f, viewHeight - 0.9f);

		pageView.animating = true;
		pageLoader.setPosition(chapId, pos, pageIndex);
		postDelayedRefresh(100);
		
	}
	
	/**
	 * Network books use setPositionAnimated; every other provider goes through handleMenuResult.
	 */
	public void jumpToPositionAnimated(int chapId, int pos, int pageIndex) {
		if (pageLoader instanceof ChapterPage) {
			chapterHelper.dismissAll();
			pageView.onFlipCancel();
			pageView.setStartPoint(0.9f, viewHeight - 0.9f);
			pageView.onDownAt(0.9f, viewHeight - 0.9f);
			pageView.animating = true;

			((ChapterPage) pageLoader).setPositionAnimated(chapId, pos, pageIndex);
			postDelayedRefresh(100);
		} else {
			handleMenuResult(chapId, pos, pageIndex);
		}
	}
	
	@Override
	public void showBookmarks() {
		if (pageLoader != null) {
			int pageIndex = pageLoader.getChapterIndex();
			pageLoader.setChapterIndex(pageIndex + 1);
			postDelayedRefresh(100);
		}
	}

	@Override
	public void toggleAutoPage() {
		chapterHelper.dismissAll();
		activity.openDirectory(pageLoader.getChapterIndex());
	}

	public void onCatalogRequested() {
		chapterHelper.dismissAll();
		activity.openDirectoryPage(pageLoader.getChapterIndex(), true);
	}

	@Override
	public void setProgressValue(float value) {
		pageLoader.setBrightness(value / 100f);
		postDelayedRefresh(100);
	}

	@Override
	public void setLoadingState(int state) {
		onDismissAll();
		if (state != 0) {
			if (state == -1) {
				activity.login();
			} else if (state == -2) {
				showToast("下载失败，请检查网络");
			} else if (state == -3) {
				showToast("下载用户和当前用户不匹配，无法更新");
			}
		}
	}

	@Override
	public void onBookmarkRequested() {
		chapterHelper.dismissAll();
		if (pageLoader instanceof ChapterPage) {
			String description = ((ChapterPage) pageLoader).getContentText();
			int[] position = pageLoader.getPosition();
			if (position == null || description == null) {
				return;
			}

			long userId = BaseApplication.getInstance().getQdUserId();
			if (userId == 0) {
				activity.toaster.show(activity, activity.getString(R.string.denglu_tianjiashuqian), 1);
			} else {
				BookMark bookMark = new BookMark();
				bookMark.createTime = System.currentTimeMillis();
				// The description is cut to 50 characters, so 120 characters of page text keep the
				// first 50.
				bookMark.description = description.length() >= 50 ? description.substring(0, 50) : description;
				bookMark.position = position[0];
				bookMark.position2 = position[1];
				bookMark.area = "Android客户端";
				bookMark.state = 0;
				bookMark.type = 2;
				bookMark.chapterName = pageLoader.getText();

				try {
					if (BookDatabase.getInstance(book.positionThree).hasBookmark(bookMark)) {
						activity.toaster.show(activity, activity.getString(R.string.yiyoushuqian), 1);
					} else {
						BookDatabase.getInstance(book.positionThree).saveBookmark(bookMark);
						addBookmark(bookMark, true);
						showToast("加入书签成功");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (BookDao.countBookmarks((long) activity.bookId) >= 200) {
			// 书签超过200提示整理书签
			showBookmarkLimitDialog();
		} else {
			// The ReaderSettings fields carry the bookmark: textColor holds the book id, fontName
			// the page summary, fontSize and backgroundColor the two position values, and
			// lineSpacing the progress.
			ReaderSettings bookmark = new ReaderSettings();
			bookmark.textColor = activity.bookId;
			bookmark.updateTime = System.currentTimeMillis();
			bookmark.fontName = pageLoader.getPageSummary();
			int[] position = pageLoader.getPosition();
			if (position != null) {
				float progress = pageLoader.getProgress();
				bookmark.fontSize = position[0];
				bookmark.backgroundColor = position[1];
				bookmark.lineSpacing = progress;
				BookDao.insertBookmark(bookmark);
				showToast("加入书签成功");
			}
		}
	}

	private void showBookmarkLimitDialog() {
		CustomAlertDialog dialog = new CustomAlertDialog(activity);
		dialog.setDesc(activity.getString(R.string.shuqianguoduo));
		dialog.setPositiveButton(R.string.zhenglishuqian, new ClearClickListener(this));
		dialog.setNegativeButton(R.string.quxiao, null);
		dialog.show();
	}

	/**
	 * Only for network books. A book missing from the shelf, or with status -100, is added first
	 * with a fresh ReaderHelper. Then the main screen is opened with IsDownloadAll and this reader
	 * finishes.
	 */
	private void downloadAllChapters() {
		if (pageLoader instanceof ChapterPage) {
			BookEntity bookEntity = AppDao.getBook(activity.book.positionThree, BaseApplication.getInstance().getQdUserId());
			if (bookEntity == null || bookEntity.status == -100) {
				activity.readerHelper = new ReaderHelper(activity, new ChapterCallback(this));
				activity.addBookToShelf(book.positionThree, book.bookName, book.author, true,
						"TextReadView updateBook", book.fromSource);
			}
			chapterHelper.dismissAll();
			Intent intent = new Intent();
			intent.putExtra("IsDownloadAll", true);
			intent.putExtra("QDBookId", book.positionThree);
			intent.setClass(activity, MainGroupActivity.class);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * Requires a current chapter and a logged-in user. The work runs on a new thread, so this
	 * returns at once.
	 */
	public void downloadCurrentChapter() {
		if (pageLoader instanceof ChapterPage) {
			ChapterItem currentChapter = ((ChapterPage) pageLoader).getCurrentChapter();
			if (currentChapter == null) {
				return;
			}
			if (!TextReadActivity.isLoggedIn()) {
				// 提醒登录
				activity.login();
			} else {
				showToast("正在上传书签,完成后会出现提示框...");
				new Thread(new BookmarkDownloadTask(this, currentChapter)).start();
			}
		}
	}

	@Override
	public void loadChapterAt(ChapterItem chapterItem, boolean success) {
		if (pageLoader instanceof ChapterPage) {
			ChapterItem currentChapter = ((ChapterPage) pageLoader).getCurrentChapter();
			if (currentChapter == null || chapterItem == null) {
				return;
			}
			Logger.debug("章节下载完成:" + chapterItem.chapterName + ",当前章节是:" + currentChapter.chapterName);
			if (currentChapter.chapterId == chapterItem.chapterId) {
				if (!success) {
					showToast("章节下载失败，请检查网络");
				}
				// 重新加载
				pageLoader.setPosition(chapterItem.chapterId, 0, 2);
				lastAnimationTime = 0;
				if (pageView instanceof PageSimpleView) {
					postDelayedRefresh(1200);
				} else {
					postDelayedRefresh(500);
				}
			}
		}
	}

	static void accessPostDelayedRefresh(ReadingLayout layout, long delay) {
		layout.postDelayedRefresh(delay);
	}

	/**
	 * Handler.postDelayed does not merge repeated posts of the same Runnable, so several quick
	 * calls each run DelayedCheckRunnable.
	 */
	private void postDelayedRefresh(long delay) {
		uiHandler.postDelayed(delayedRunnable, delay);
	}

	static void accessRefreshPageView(ReadingLayout layout) {
		layout.refreshPageView();
	}

	@Override
	public void refresh() {
		refreshPageView();
	}

	/** Not while ReaderRefreshTask rebuilds the page bitmaps. */
	@SuppressLint("WrongCall")
	private synchronized void refreshPageView() {
		// Skips the redraw while the view reports an animation, so a turn in progress keeps its
		// two buffers.
		if (pageView != null && pageLoader != null && !pageView.isAnimating()) {
			try {
				pageLoader.drawPage(curPageCanvas);
				pageView.updateSize();
				if (pageView instanceof VerticalPageView) {
					pageLoader.drawHeader(shadowCanvas, activity.dpToPx(30.0f));
					pageView.setBackgroundBitmap(shadowBitmap);
				}
				// The same bitmap fills both slots, so the view shows the freshly drawn current
				// page on either side.
				pageView.setBitmaps(currentBitmap, currentBitmap);
				pageView.invalidate();
			} catch (Exception e) {
				Logger.error(e.getMessage());
			}
		} else {
			Logger.debug("拦截了！！！！！isAnimation:" + pageView.isAnimating() + "," + (System.currentTimeMillis() - lastAnimationTime));
		}
	}

	@Override
	public void jumpToChapter(int chapterId, ChapterItem item) {
		// Queues the chapter unless it is downloaded (1), or cached (2) with an expiry still in
		// the future. For example, state 2 with a past expiredTime is queued.
		if (item.isDownloaded != 1 && (item.isDownloaded != 2 || item.expiredTime <= System.currentTimeMillis())) {
			activity.readerHelper.queueChapter(book.positionThree, item);
		}
	}

	@Override
	public void applyTheme() {
		// A guest is sent to login. Otherwise the sync runs on a background thread after a toast.
		if (!TextReadActivity.isLoggedIn()) {
			// 提醒登录
			activity.login();
		} else {
			showToast("正在下载书签...");
			new Thread(new BookmarkSyncTask(this)).start();
		}
	}

	@Override
	public void setAutoScroll(boolean isFont, int color) {
		if (isFont) {
			fontColor = color;
			SettingsStore.putString("SettingFontColor", Integer.toString(fontColor));
			pageLoader.setTextColor(fontColor);
		} else {
			backColor = color;
			backImageIndex = -999;
			pageLoader.setBackgroundBitmap((Bitmap) null);
			SettingsStore.putString("SettingBackImage", Integer.toString(backImageIndex));
			SettingsStore.putString("SettingBackColor", Integer.toString(backColor));
			pageLoader.setBackColor(backColor);
			pageView.setPageBackgroundColor(backColor);
		}
		if (nightMode == 1) {
			nightMode = 0;
			SettingsStore.putString("SettingIsNight", String.valueOf(nightMode));
		}
		postDelayedRefresh(100);
	}

	@Override
	public void openCustomer() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);

		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 101);
	}

	@Override
	public int toggleDayNight() {
		if (nightMode == 0) {
			pageLoader.setTextColor(Color.parseColor("#333333"));
			pageLoader.setBackColor(Color.parseColor("#000000"));
			pageView.setPageBackgroundColor(Color.parseColor("#000000"));
			pageLoader.setBackgroundBitmap((Bitmap)null);
			nightMode = 1;
			SettingsStore.putString("SettingIsNight", String.valueOf(nightMode));
		} else {
			recycleBitmap(backgroundBitmap);
			backgroundBitmap = createBackgroundBitmap(backImageIndex, false);
			pageLoader.setBackgroundBitmap(backgroundBitmap);
			pageView.setPageBackgroundColor(backColor);
			pageLoader.setBackColor(backColor);
			pageLoader.setTextColor(fontColor);
			pageView.setBackgroundBitmap((Bitmap)null);
			nightMode = 0;
			SettingsStore.putString("SettingIsNight", String.valueOf(nightMode));
		}
		postDelayedRefresh(100);
		return nightMode;
	}

	@Override
	public void setTopOffset(int index) {
		backImageIndex = index;
		recycleBitmap(backgroundBitmap);
		// setFontColor is true, so picking a preset also applies that preset's font colour. Index
		// -1 decodes the custom image at backImagePath.
		backgroundBitmap = createBackgroundBitmap(backImageIndex, true);
		pageLoader.setBackgroundBitmap(backgroundBitmap);
		if (pageView instanceof VerticalPageView) {
			pageLoader.drawHeader(shadowCanvas, activity.dpToPx(30.0f));
			pageView.setBackgroundBitmap(shadowBitmap);
			refreshPageView();
		}
		// backColor was just reassigned by createBackgroundBitmap, so these calls apply the
		// preset's colour rather than the previous one.
		pageView.setPageBackgroundColor(backColor);
		pageLoader.setBackColor(backColor);

		pageLoader.setTextColor(fontColor);
		postDelayedRefresh(100);
		SettingsStore.putString("SettingBackImage", Integer.toString(backImageIndex));
		SettingsStore.putString("SettingFontColor", Integer.toString(fontColor));
		SettingsStore.putString("SettingBackColor", Integer.toString(backColor));
		if (nightMode == 1) {
			nightMode = 0;
			SettingsStore.putString("SettingIsNight", String.valueOf(nightMode));
		}
	}

	@Override
	public void saveSettings() {
		chapterHelper.dismissAll();
		Intent intent = new Intent(activity, MoreActivity.class);
		activity.startActivityForResult(intent, 3);
	}

	@Override
	public void pauseReading() {
		chapterHelper.dismissAll();
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenOrientationSetting = "2";
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			screenOrientationSetting = "1";
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		SettingsStore.putString("SettingScreenOrientation", screenOrientationSetting);
		postDelayedRefresh(100);
	}

	@Override
	public void setVolumeKeyTurn(boolean isIncrease) {
		// Reads the stored line height rather than the field and steps it by one within 0 to 10.
		// At 10, another increase does nothing.
		int currentLineHeight = Integer.valueOf(SettingsStore.getString("SettingLineHeight", "3"));
		if (isIncrease) {
			// 行高范围0-10
			if (currentLineHeight < 10) {
				currentLineHeight++;
				setLineHeight(currentLineHeight);
			}
		} else {
			if (currentLineHeight > 0) {
				currentLineHeight--;
				setLineHeight(currentLineHeight);
			}
		}
	}

	private void setLineHeight(int height) {
		Integer.valueOf(SettingsStore.getString("SettingLineHeight", "3"));

		// Out-of-range heights are ignored. Valid ones are stored and converted to spacing by
		// PageProvider.lineSpacingFor.
		if (height <= 10 && height >= 0) {
			SettingsStore.putString("SettingLineHeight", Integer.toString(height));
			lineHeight = height;
			pageLoader.setLineSpacing(PageProvider.lineSpacingFor(lineHeight));
			postDelayedRefresh(100);
		}
	}

	@Override
	public void setFontSize(boolean isBigger) {
		// Steps the size by 1 px within 12 to 92. At 92, another increase does nothing.
		if (isBigger) {
			if (fontSize < 92) {
				applyFontSize(fontSize + 1);
			}
		} else {
			if (fontSize > 12) {
				applyFontSize(fontSize - 1);
			}
		}
	}

	private void applyFontSize(int size) {
		if (size > 92 || size < 12) {
			return;
		}
		fontSize = size;
		// Progress is saved first so the reading position can be restored after re-pagination. The
		// chapter is then reloaded at that position with the new size.
		onLayoutChanged();
		int[] position = pageLoader.getPosition();
		if (position != null) {
			SettingsStore.putString("SettingFontSize", Integer.toString(fontSize));
			pageLoader.setFontSize(fontSize);
			if (pageView != null) {
				pageView.onFlipCancel();
			}
			pageLoader.loadChapter(position[0], position[1], position.length > 2 ? position[2] : 0);
			try {
				if (!(pageLoader instanceof ChapterPage)) {
					pageLoader.hasNext();
				}
			} catch (Exception e) {
				Logger.debug(e.getMessage());
			}
		}
		postDelayedRefresh(100);
	}

	@Override
	public void setPageMode(int pageTurnMode) {
		this.pageTurnMode = pageTurnMode;
		SettingsStore.putString("SettingPageSwitch", Integer.toString(this.pageTurnMode));
		createPageView();
		resumeReading();
	}

	@Override
	public void setProgress(int level) {
		// 设置亮度
		if (level > 0 && level <= 10) {
			brightness = level;
			SettingsStore.putString("SettingBrightness", Integer.toString(brightness));
			brightnessController.applyBrightness(activity, brightness);
			brightnessController.updateWindow(activity.getWindow());
		}

	}

	@Override
	public void showMenu() {
		if (activity.isFinishing()) {
			return;
		}
		SettingsStore.putString("SettingAutoScroll", Integer.toString(autoScrollSpeed));
		isAutoScrolling = true;
		showToast("您已进入自动滚动模式");
		removeAllViews();
		pageLoader.drawPage(curPageCanvas);
		try {
			pageLoader.hasNext();
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		if (pageLoader.isLastPage()) {
			showToast("当前已经是最后一页");
			stopAutoScroll();
		} else {
			pageLoader.drawPage(nextPageCanvas);
			pageView = new PageSimpleView(context);
			pageView.setSize(viewWidth, viewHeight);
			addView(pageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			Handler mHandler = new Handler();
			mHandler.post(new AutoScrollRunnable(this));
			Thread pollThread = new Thread(new PollingTask(this));
			pollThread.start();
		}
	}

	@Override
	public void setNightMode(boolean isUp) {

		if (isUp) {
			autoScrollSpeed += 10;
			if (autoScrollSpeed > 90) {
				autoScrollSpeed = 90;
			}
		} else {
			autoScrollSpeed -= 10;
			if (autoScrollSpeed < 10) {
				autoScrollSpeed = 10;
			}
		}
		SettingsStore.putString("SettingAutoScroll", Integer.toString(autoScrollSpeed));

	}

	@Override
	public void stopAutoScroll() {
		isAutoScrolling = false;
		createPageView();
		resumeReading();
	}

	// 自动滚动一步，滚到底时翻到下一页
	static void scrollStep(ReadingLayout layout) {
		// Each step moves one pixel. When offset + 1 reaches viewHeight (1847 of 1848, for
		// example), the offset wraps to 0, so the next step shows 1.0 on newly rendered pages.
		if (layout.pageView instanceof PageSimpleView) {
			PageSimpleView scrollView = (PageSimpleView) layout.pageView;
			float offset = scrollView.getOffset();
			if (offset + 1.0f >= layout.viewHeight) {
				offset = 0.0f;
				layout.pageLoader.drawPage(layout.curPageCanvas);
				try {
					// With no next page, the step returns without moving. If hasNext throws, the
					// error is logged and scrolling goes on.
					if (!layout.pageLoader.hasNext()) {
						return;
					}
				} catch (Exception e) {
					Logger.error(e.getMessage());
				}
				if (layout.pageLoader.isLastPage()) {
					layout.showToast("当前已经是最后一页");
					layout.stopAutoScroll();
					return;
				}
				layout.pageLoader.drawPage(layout.nextPageCanvas);
			}
			scrollView.setOffset(offset + 1.0f);
			layout.pageView.setBitmaps(layout.currentBitmap, layout.nextBitmap);
			layout.pageView.invalidate();
		}
	}

	@Override
	public void lockOrientation() {
		ResetDataListener listener = new ResetDataListener(this);
		if (!activity.isFinishing()) {
			new CustomAlertDialog(context)
					.setTitle(context.getResources().getString(R.string.tishi))
					.setDesc("重新启动软件以重置所有设置").setPositiveButton("确认", listener)
					.setNegativeButton("取消", null).show();
		}
	}

	/**
	 * Ignores null and already-recycled bitmaps, so it can be called repeatedly on the same field.
	 */
	private static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Sets backColor for the chosen preset, and the font colour too when setFontColor is true. It
	 * then decodes the image and tiles or scales it to the view. Index 3, and any index with no
	 * image, returns null, leaving a plain colour.
	 */
	private Bitmap createBackgroundBitmap(int backImageIndex, boolean setFontColor) {
		Bitmap backGroundImage = null;
		boolean needTile = false;
		Bitmap raw = null;
		switch (backImageIndex) {
		case -1: {
			raw = BitmapFactory.decodeFile(backImagePath);
			needTile = false;
			// -1 is the colour int for opaque white.
			backColor = -1;
		}
			break;
		case 1: {
			raw = BitmapFactory.decodeResource(getResources(), R.drawable.readbg1);
			needTile = false;
			backColor = -598871;
			if (setFontColor)
				fontColor = Color.parseColor("#4a351a");
		}
			break;
		case 2: {
			raw = BitmapFactory.decodeResource(getResources(), R.drawable.readbg2);
			needTile = true;
			backColor = Color.parseColor("#fbfbfb");
			if (setFontColor)
				fontColor = Color.parseColor("#4a351a");
		}
			break;
		case 3: {
			backColor = Color.parseColor("#222222");
			if (setFontColor)
				fontColor = Color.parseColor("#f1f1f1");
		}
			break;
		case 4: {
			raw = BitmapFactory.decodeResource(getResources(), R.drawable.readbg4);
			needTile = true;
			backColor = 0x00000000;
			if (setFontColor)
				fontColor = Color.parseColor("#433838");
		}
			break;
		case 5: {
			raw = BitmapFactory.decodeResource(getResources(), R.drawable.readbg5);
			backColor = -996701;
			if (setFontColor)
				fontColor = Color.parseColor("#4a351a");
		}
			break;
		case 6: {
			raw = BitmapFactory.decodeResource(getResources(), R.drawable.readbg6);
			needTile = true;
			backColor = Color.parseColor("#efe1d1");
			if (setFontColor)
				fontColor = Color.parseColor("#362a2a");
		}
			break;
		case 7: {
			raw = BitmapFactory.decodeResource(getResources(), R.drawable.readbg7);
			needTile = true;
			backColor = 0x00000000;
			if (setFontColor)
				fontColor = Color.parseColor("#5f3e3e");
		}
			break;
		case 8: {
			raw = BitmapFactory.decodeResource(getResources(), R.drawable.readbg8);
			needTile = true;
			backColor = 0x00000000;
			if (setFontColor)
				fontColor = Color.parseColor("#362a2a");
		}
			break;
		case 9: {
			raw = BitmapFactory.decodeResource(getResources(), R.drawable.readbg9);
			needTile = true;
			backColor = 0x00000000;
			if (setFontColor)
				fontColor = Color.parseColor("#414a31");
		}
			break;
		case 10: {
			raw = BitmapFactory.decodeResource(getResources(), R.drawable.readbg10);
			needTile = true;
			backColor = 0x00000000;
			if (setFontColor)
				fontColor = Color.parseColor("#554335");
		}
			break;
		}
		if (raw != null) {
			// Measures the window again so the result matches the current size even when this is
			// called outside resumeReading.
			updateViewSize();
			try {

				if (needTile) {
					// Ceiling division gives enough tiles to cover the view. A 1080 px width with
					// 256 px tiles needs (1080 + 255) / 256 = 5 columns, and the overflow is
					// clipped.
					int countX = (viewWidth + raw.getWidth() - 1) / raw.getWidth();
					int countY = (viewHeight + raw.getHeight() - 1) / raw.getHeight();
					Bitmap tiled = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
					Canvas tempCanvas = new Canvas(tiled);
					for (int row = 0; row < countY; row++) {
						for (int col = 0; col < countX; col++) {
							tempCanvas.drawBitmap(raw, raw.getWidth() * col, raw.getHeight() * row, null);
						}
					}
					backGroundImage = tiled;
				} else {
					backGroundImage = Bitmap.createScaledBitmap(raw, viewWidth, viewHeight, true);
				}
				// The decoded source is recycled unless it was itself returned.
				if (raw != null && !raw.isRecycled() && raw != backGroundImage) {
					raw.recycle();
				}
			} catch (OutOfMemoryError e) {
				Logger.error(e.getMessage());
				BitmapCache.clear();
			}			
		}
		return backGroundImage;
	}

	@Override
	public void flipPage() {
		chapterHelper.dismissAll();
		if (activity.getIntent() != null && activity.getIntent().hasExtra("BackToShelf")) {
			Intent intent = new Intent();
			intent.setClass(activity, MainGroupActivity.class);
			intent.putExtra("MainScreen", 1);
			activity.startActivity(intent);
		}
		activity.finish();
	}

	@Override
	public void exitReader() {
		if (activity.showAddShelfPrompt()) {
			return;
		}

		// 判断更新通知
		String checkNoticeUpdate = SettingsStore.getString("SettingNoticeUpdate", "1");
		if (book != null && book.bookStatus != null && book.bookStatus.equals("已经完本")
				|| !checkNoticeUpdate.equalsIgnoreCase("1") || book.unReadChapter != 0 || book.bookId <= 0) {
			chapterHelper.dismissAll();
			flipPage();
		} else {
			readerMenu.showReminderDialog();
		}
	}

	@Override
	public String[] getChapterTitles() {
		return pageLoader.getChapterTitles();
	}

	@Override
	public boolean isReady() {
		return pageView instanceof VerticalPageView;
	}

	/**
	 * One-time help popup. The stored flag is read once and cached, the popup is shown 100 ms
	 * later through the page view, and the flag is stored before the popup appears.
	 */
	static void showHelp(ReadingLayout layout) {
		if (layout.helpShown == -1) {
			// 1 已经显示过了， 0没有显示过
			layout.helpShown = Integer.parseInt(SettingsStore.getString("ShowHelpReader", "0"));
		}

		if (layout.helpShown == 1) {
			return;
		} else if (layout.activity.isFinishing()) {
			return;
		}
		final TextReadHelpView readHelper = new TextReadHelpView(layout.context);
		final PopupWindow popupView = new PopupWindow(readHelper, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		popupView.setFocusable(true);
		popupView.setBackgroundDrawable(new BitmapDrawable());
		popupView.setOutsideTouchable(false);
		popupView.setTouchInterceptor(new PopupTouchListener(layout, popupView));
		layout.chapterHelper.dismissAll();
		layout.pageView.postDelayed(new PopupShowTask(layout, popupView), 100);
		SettingsStore.putString("ShowHelpReader", "1");
		layout.helpShown = 1;
	}

	@Override
	public void hideMenu() {
		if (praiseShown == -1) {
			praiseShown = Integer.parseInt(SettingsStore.getString("SettingShowHelpPraise", "0"));
		}
		if (praiseShown == 1) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
		PraiseHelpView readHelper = new PraiseHelpView(context);

		final PopupWindow popupView = new PopupWindow(readHelper, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		popupView.setFocusable(true);
		popupView.setBackgroundDrawable(new BitmapDrawable());
		popupView.setOutsideTouchable(false);
		popupView.setTouchInterceptor(new PopupHideTouchListener(this, popupView));
		chapterHelper.dismissAll();
		pageView.postDelayed(new PopupShowRunnable(this, readHelper, popupView), 100);
		SettingsStore.putString("SettingShowHelpPraise", "1");
		praiseShown = 1;
	}

	static void praiseCurrent(ReadingLayout layout) {
		layout.praiseCurrentChapter();
	}
	
	/**
	 * Casts to ChapterPage, so it must only run for network books. A chapter with praiseFlag above
	 * 0 only gets a toast. Otherwise the count rises once, a rising +1 label is animated, and the
	 * chapter is handed to the tracker.
	 */
	private void praiseCurrentChapter() {
		if (pageLoader.praiseFlag > 0) {
			showToast("此章节已赞过");
		} else {
			pageLoader.praiseCount++;
			pageLoader.praiseFlag = 1;
			postDelayedRefresh(100);
					
			// 画个+1动画
			TextView addOne = new TextView(context);
			addOne.setText("+1");
			addOne.setTextColor(0xff333333);

			addOne.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.praise_big), null, null,
					null);
			addOne.setTextSize(activity.dpToPx(26.0f));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, activity.dpToPx(100.0f));
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addView(addOne, layoutParams);

			Animation risingAnim = AnimationUtils.loadAnimation(context, R.anim.praise_anim);
			risingAnim.setFillAfter(true);
			risingAnim.setAnimationListener(new PraiseAnimListener(this, addOne));
			addOne.setAnimation(risingAnim);
			
			tracker.saveChapter(((ChapterPage) pageLoader).getCurrentChapter());
		}
	}
	
	/**
	 * Dialogs are skipped once the activity is finishing.
	 */
	static void showMessageDialog(ReadingLayout layout, String string) {
		if (!layout.activity.isFinishing()) {
			new CustomAlertDialog(layout.context).setTitle("提示").setDesc(string).setPositiveButton("确认", null).show();
		}
	}

	static void accessShowToast(ReadingLayout layout, String msg) {
		layout.showToast(msg);
	}

	private void showToast(String msg) {
		activity.toaster.show(context, msg, 0);
	}

	@Override
	public void onTtsStart() {
		if (ttsPlayer == null) {
			TtsListener listener = new TtsListener(this);
			ttsPlayer = new TtsManager(activity, listener);
		}
		ttsPlayer.start();
	}

	@Override
	public void onTimerFired() {
		post(new Runnable() {
			@Override
			public void run() {
				if (ttsPlayer != null) {
					onTtsStop();
				}
			}
		});
	}

	@Override
	public void showLoadFailed() {
		showToast(context.getString(R.string.huoqu_zhangjie_chucuo));
	}

	@Override
	public void onTtsStop() {
		delayedPageCheck = false;
		ttsPlayer.stopSpeaking();
		pageLoader.clearLoading();
		postDelayedRefresh(100);
	}

	/**
	 * Hit-tests the provider's image areas. ZoomState's getters supply the coordinates: zoom is
	 * the left edge, pivot Y the right edge and pivot X the top, moved up by the scroll offset.
	 * Returns true whenever an area is hit, even when only a login prompt results.
	 */
	private boolean handleTap(float x, float y) {
		ArrayList imageRects = pageLoader.getImageRects();
		if (imageRects.size() > 0) {
			Iterator iterator = imageRects.iterator();
			ZoomState rawImage;
			Rect rect;
			while (iterator.hasNext()) {
				rawImage = (ZoomState) iterator.next();
				float left = rawImage.getZoom();
				float right = rawImage.getPivotY();
				float top = rawImage.getPivotX();
				rect = new Rect();
				rect.left = (int) left;
				rect.top = (int) top - (int) (pageLoader.getScrollY());
				rect.right = (int) right;
				rect.bottom = (int) top + 10;

				if (rect.contains((int) x, (int) y)) {
					if (!TextReadActivity.isLoggedIn()) {
						// 提醒登录
						activity.login();
					} else {
						if (activity.book.positionThree > 50000000) {
							showToast("本书暂不支持此功能");
							return true;
						} else {
							Intent intent = new Intent(context, InteractionActivity.class);
							intent.putExtra("qdbookid", Integer.valueOf(bookIdText));
							// Modes 1 and 2 choose the first two request pages, and any other mode
							// the third.
							if (rawImage.getMode() == 1) {
								intent.putExtra("requestPage", "ds");
							} else if (rawImage.getMode() == 2) {
								intent.putExtra("requestPage", "yp");
							} else {
								intent.putExtra("requestPage", "tj");
							}
							context.startActivity(intent);
						}
					}
					return true;
				}
				
			}
		}
		return false;
	}
	
	/**
	 * Volume and D-pad keys turn pages only when volume-key paging is on. While text-to-speech is
	 * playing they are left unhandled. Key-up events are
	 * always consumed, so the system volume does not change on release.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean processed = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				processed = true;
			} else {
				// The turn is the same as a tap at the bottom-right corner, including the
				// last-page handling in shouldShowLastPage.
				if (ttsPlayer != null && ttsPlayer.playing) {
					break;
				}
				if (volumeKeyPage == 1) {
					shouldShowLastPage();
					processed = true;
				}
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_LEFT: {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				processed = true;
			} else {
				if (ttsPlayer != null && ttsPlayer.playing) {
					break;
				}
				if (volumeKeyPage == 1) {
					// The press is simulated at the bottom-left corner so the view animates a
					// backward turn.
					pageView.setStartPoint(0.9f, viewHeight - 0.9f);
					pageView.onDownAt(0.9f, viewHeight - 0.9f);
					pageLoader.drawPage(curPageCanvas);

					if (pageLoader.isFirstPage()) {
						showToast("当前已经是第一页");
					} else {
						boolean moved = true;
						try {
							moved = pageLoader.hasPrev();
						} catch (Exception e) {
							Logger.error(e.getMessage());
						}
						
						if (moved) {
							if (pageLoader.isLastPage()) {
								pageLoader.showLastPageHint = false;
							}
							pageView.onFlipCancel();
							pageLoader.drawPage(nextPageCanvas);
							// PageSimpleView takes its buffers in the opposite order from the
							// other views when turning back.
							if (pageView instanceof PageSimpleView) {
								pageView.setBitmaps(nextBitmap, currentBitmap);
							} else {
								pageView.setBitmaps(currentBitmap, nextBitmap);
							}
							pageView.animating = true;
							pageView.startPrev();
						}
					}
					processed = true;
				}
			}
		}
			break;
		}
		return processed;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			processed = true;
			if (isAutoScrolling) {
				stopAutoScroll();
			} else {
				if (delayedPageCheck) {
					onTtsStop();
				} else {
					exitReader();
				}
			}
			break;
		}
		return processed;
	}

	/**
	 * Only ACTION_DOWN is examined. Any return of false drops the rest of the gesture, because
	 * Android stops delivering the following events to this view.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// 点赞的消失
		if (activity.getTextReadHelper().isPraiseShowing()) {
			activity.getTextReadHelper().dismissPraise();
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			final float eventX = event.getX();
			final float eventY = event.getY();
			
			// A tap while speech is playing only stops the speech.
			if (ttsPlayer != null && ttsPlayer.playing) {
				onTtsStop();
				return false;
			}
			touchDownPoint.set(eventX, eventY);
			Rect rect = new Rect();
			// The praise zone is the middle fifth of the width and the bottom 30 dp. At 1080 px
			// wide that is x from 432 to 648.
			rect.left = viewWidth / 5 * 2;
			rect.right = viewWidth / 5 * 3;
			if (pageView instanceof VerticalPageView) {
				rect.bottom = bottomY;
				rect.top = bottomY - activity.dpToPx(30.0f);
			} else {
				rect.bottom = viewHeight;
				rect.top = viewHeight - activity.dpToPx(30.0f);
			}

			if (rect.contains((int) eventX, (int) eventY)) {
				ChapterItem chapterItem;
				boolean praised = false;

				if (pageLoader instanceof ChapterPage) {
					chapterItem = ((ChapterPage) pageLoader).getCurrentChapter();
					praised = ((ChapterPage) pageLoader).isPraised(chapterItem);
				} 
				// praised stays false for non-network providers, so the casts below run only for
				// ChapterPage.
				if (praised) {
					chapterItem = ((ChapterPage) pageLoader).getCurrentChapter();
					if (chapterItem != null) {
						PraiseClickListener l = new PraiseClickListener(this);

						if (chapterItem.praise == null) {
							// When SettingIsPraise is "1" the chapter is praised straight away;
							// otherwise a confirmation dialog asks first.
							String praised2 = SettingsStore.getString("SettingIsPraise", "0");
							if (praised2.equalsIgnoreCase("1")) {
								int chapterId = chapterItem.chapterId;
								praiseCurrentChapter();
							} else {
								praiseDialog = new PraiseDialogView(context);
								CustomAlertDialog dialog = new CustomAlertDialog(context);
								dialog.setCustomView(praiseDialog);
								dialog.setTitle(context.getString(R.string.shuangle_zanyige));
								dialog.setPositiveButton(R.string.zan_one, l);
								dialog.setNegativeButton(R.string.suanle, l);
								dialog.show();
							}
						} else {
							// A chapter that already has praise data shows the ranking view
							// instead of a praise prompt.
							praiseTopView = new PraiseTopView(context, book.positionThree, chapterItem.chapterId);
							CustomAlertDialog dialog = new CustomAlertDialog(context);
							dialog.setCustomView(praiseTopView);
							dialog.setTitle(context.getString(R.string.zan_yingxiongbang));
							dialog.setNegativeButton(R.string.guanbi_kongge, l);
							dialog.show();
						}
					}
					return false; 
				}
			}

			if (handleTap(eventX, eventY)) {
				return false;
			}
			
			// A tap on the page's link redraws the page and opens the link after 300 ms, without
			// starting a page turn.
			PageLink zoomImage = pageLoader.getPageLink();
			boolean intercept = false; 
			if (zoomImage != null && zoomImage.getBounds() != null) {
				if (zoomImage.getBounds().contains((int) eventX, (int) eventY)) {
					intercept = true;
					pageLoader.setHighlightLinks(true);
					pageLoader.drawPage(curPageCanvas);
					
					pageView.setBitmaps(currentBitmap, nextBitmap);
					pageView.invalidate();
					uiHandler.postDelayed(new OpenUriTask(this, zoomImage), 300);
				}
				
			}
			if (intercept) {
				return false;
			}

			// Horizontal and shadow views classify taps with getTapAreaY and the others with
			// getTapArea. Area 1 is checked against the first page and area 2 against the last.
			if (pageView instanceof HorizontalPageView || pageView instanceof ShadowPageView) {
				if (pageLoader.isFirstPage() && pageView.getTapAreaY(eventX, eventY) == 1) {
					showToast("当前已经是第一页");
					return false;
				}
			} else if (pageLoader.isFirstPage() && pageView.getTapArea(eventX, eventY) == 1) {
				showToast("当前已经是第一页");
				return false;
			}

			if (pageView instanceof HorizontalPageView || pageView instanceof ShadowPageView) {
				if (pageLoader.isLastPage() && pageView.getTapAreaY(eventX, eventY) == 2) {
					showToast("当前已经是最后一页");
					onLastPageReached();
					return false;
				}
			} else if (pageLoader.isLastPage() && pageView.getTapArea(eventX, eventY) == 2) {
				showToast("当前已经是最后一页");
				onLastPageReached();
				return false;
			}
		}
		// Every event that gets here drives the page turn. Returning true keeps the remaining
		// events of the gesture coming.
		pageView.handleTouchEvent(event);
		return true;
	}

	/**
	 * Renders the current page, then the previous one into the next canvas. If the provider
	 * throws, drawing continues as if it had moved. Not while ReaderRefreshTask rebuilds the page
	 * bitmaps.
	 */
	@Override
	public synchronized void onPrevPage() {
		Logger.debug("点击上一页");
		pageLoader.drawPage(curPageCanvas);
		try {
			if (!pageLoader.hasPrev()) {
				return;
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		pageLoader.drawPage(nextPageCanvas);

		pageView.onFlipCancel();
		// When turning back, PageSimpleView takes its buffers in the opposite order from the other
		// views.
		if (pageView instanceof PageSimpleView) {
			pageView.setBitmaps(nextBitmap, currentBitmap);
		} else {
			pageView.setBitmaps(currentBitmap, nextBitmap);
		}
	}

	/** Not while ReaderRefreshTask rebuilds the page bitmaps. */
	@Override
	public synchronized void onNextPage() {
		Logger.debug("点击下一页");
		pageLoader.drawPage(curPageCanvas);
		try {
			if (!pageLoader.hasNext()) {
				return;
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		
		pageLoader.drawPage(nextPageCanvas);

		pageView.onFlipCancel();
		pageView.setBitmaps(currentBitmap, nextBitmap);
	}

	@Override
	public void onCenterClick() {
		Logger.debug("点击中间");
		// A centre tap on a network book, inside the area ChapterPage enables, retries loading:
		// offline it posts DelayedPageRunnable, online it calls loadChapter. Other taps open the
		// menu unless SettingPopMenu is set to something other than "0".
		pageLoader.drawPage(curPageCanvas);
		if (pageLoader instanceof ChapterPage && ((ChapterPage) pageLoader).isCenterTapEnabled(touchDownPoint)){
			if (!HttpUtil.isNetworkAvailable(context)) {
				uiHandler.post(new DelayedPageRunnable(this));
			} else {
				loadChapter(((ChapterPage) pageLoader).getCurrentChapter());
			} 
			return;
		}
		
		SettingItem layout = AppDao.getSetting("SettingPopMenu");
		if (layout == null) {
			showReaderMenu();
		} else if (layout.value.equalsIgnoreCase("0")) {
			showReaderMenu();
		}
	}

	@Override
	public void onDirectionChanged(boolean isPrev) {
		// Routes the turn back from the page view to onPrevPage or onNextPage, which re-render the
		// buffers.
		Logger.debug("onReturnBack isPrev = " + isPrev);
		if (isPrev) {
			onPrevPage();
		} else {
			onNextPage();
		}
	}

	@Override
	public void onAnimationEnd() {
		// Both slots get the new page, so the view rests on it after the turn.
		pageLoader.drawPage(nextPageCanvas);
		pageView.setBitmaps(nextBitmap, nextBitmap);
		pageView.invalidate();
	}

	@Override
	public void onDismissAll() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onLastPageReached() {
		// Only book ids between 0 and 50000000 get the last-page screen and close the reader;
		// other books stay open.
		if (book.bookId > 0 && book.bookId < 50000000) {
			Intent intent = new Intent(activity, ShowBookLastPageActivity.class);
			intent.putExtra("QDBookId", book.positionThree);
			intent.putExtra("BookId", activity.bookId);
			activity.startActivity(intent);
			flipPage();
		}
	}

	/**
	 * Returns 0 when the setting cannot be read.
	 */
	private int getSystemScreenOffTimeout() {
		int timeout = 0;
		try {
			timeout = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Exception ex) {
			Logger.error(ex.getMessage());
		}
		return timeout;
	}

	private void setScreenOffTimeoutValue(int value) {
		try {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, value);
		}
		catch (Exception ex) {
			Logger.error(ex.getMessage());
		}
	}

	/**
	 * Returns the night-mode flag.
	 */
	@Override
	public int getBookmarkCount() {
		return nightMode;
	}

	@Override
	public int getMode() {
		return fullScreen;
	}

	@Override
	public int getTopMargin() {
		return statusBarHeight;
	}

	@Override
	public int getPageMode() {
		return pageTurnMode;
	}

	@Override
	public int getReadingMode() {
		return autoScrollSpeed;
	}

	@Override
	public int getBrightness() {
		return brightness;
	}

	@Override
	public void setStatusBarVisible(int value) {
		systemBrightness = value;
	}
	
	@Override
	public int getChapterCount() {
		// Returns the systemBrightness flag that setStatusBarVisible sets.
		return systemBrightness;
	}

	@Override
	public int getTimeLeft() {
		// Returns the font size in pixels.
		return fontSize;
	}

	@Override
	public int getFontSize() {
		// Returns the font colour.
		return fontColor;
	}

	@Override
	public int getCurrentPageNo() {
		// Returns the background colour.
		return backColor;
	}

	@Override
	public int getPageCount() {
		// Returns the line-height step from 0 to 10.
		return lineHeight;
	}

	@Override
	public int getBackgroundId() {
		return backImageIndex;
	}

	@Override
	public String getChapterName() {
		// Returns the custom background image path.
		return backImagePath;
	}

	@Override
	public PageProvider getReaderSettings() {
		return pageLoader;
	}

	@Override
	public ReaderMenuHelper getOptionsHost() {
		return chapterHelper;
	}

	@Override
	public DisplayHelper getBrightnessController() {
		return brightnessController;
	}
	
	public int getWindowWidthValue() {
		return viewWidth;
	}

}
