/*
 * Shows the purchase options for one book chapter and ends by starting chapter downloads. onCreate
 * reads the book and chapter ids from the launching intent, and requestBuyInfo sends an
 * asynchronous GET whose BuyCallback leads to handleBuyInfo, which reads responseJson and must not
 * run before that field is set. On success handleBuyInfo builds up to three pages (rent,
 * whole-book buy, chapter buy) inside a DragableSpace, and showPage refreshes whichever page is
 * selected. finishWithResult builds a chapter list, hands it to DownloadService and returns the
 * last purchase data as the "mzt" extra. The static helpers let the listener and runnable classes
 * reach private members.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ReadSession;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.tool.LoadingStateController;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.BuyChapterView;
import com.jaltelio.QDReader.ui.v3.view.BuyPopView;
import com.jaltelio.QDReader.ui.v3.view.BuyUnitView;
import com.jaltelio.QDReader.ui.v3.view.RentUnitView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.view.OnTabSelectedListener;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyActivity extends BaseActivity {
	TextView backButton;
	TextView unitRentButton;
	TextView unitBuyButton;
	TextView chapterBuyButton;
	private ImageView cursorImage;
	private TabIndicatorView pageHelper;
	BuyChapterView chapterView;
	BuyUnitView unitView;
	RentUnitView leaseView;
	boolean leaseEnabled = false;// 是否开启租文

	public LinearLayout loadingView;
	/**
	 * Read from the intent; a nonzero value makes a successful handleBuyInfo post
	 * SelectDefaultTabRunnable 100 ms later.
	 */
	int defaultScreenIndex;
	/**
	 * Balance and IsAutoBuy are copied from a successful response and default to 0 when absent.
	 */
	public int balance;
	public int autoBuy;
	public JSONObject responseJson;// 从服务器发回的原始JSON数据
	public JSONArray unitChapters;
	public int bookId;
	public int chapterId;
	/**
	 * UnitId from the response; in the result-1 branch a value above 0 means the ChapterIds array
	 * is used.
	 */
	public long unitId;
	/**
	 * Set through setCurrentPage and used by onConfigurationChanged to rebuild the tab indicator
	 * at the same page.
	 */
	private int currentPage;
	/**
	 * Incremented once for each optional page (rent or unit) that handleBuyInfo adds.
	 */
	private int viewCount = 0;
	private ImageView lineImage;
	/**
	 * Both flags enable their page only when the response value equals 1.
	 */
	int enableBookUnitBuy;
	int enableBookUnitLease;
	/**
	 * Holds the same URL, callback and loading view as the live request, so listener classes can
	 * reach it through getRequestTask.
	 */
	private LoadingStateController requestTask;
	/**
	 * Filled only when the response has a UserUnitBag with CurrBagCnt above 0; otherwise it keeps
	 * its previous value, null at first.
	 */
	public ReadSession userUnitBag;
	public int userBagState = 0; // 0-用户无购书券，1-有购书券
	public boolean noAvailableBag = false;// 此书有购书券，但不可用

	private LinearLayout dragableTop;
	public boolean reloginAttempted = false; // 当前页面是否已经重登录过
	public HashMap paramMap = new HashMap();
	public BookEntity book; // 图书实体
	/**
	 * Created with the activity on the main thread, so runnables posted to it run on the UI
	 * thread.
	 */
	private Handler uiHandler = new Handler();
	DragableSpace dragableSpace;
	private LinearLayout rootView;
	LayoutInflater inflater;
	OnTabSelectedListener spaceListener = new BuyPageListener(this);

	View.OnClickListener clickListener = new BuyClickListener(this);
	/**
	 * Empty unless the intent carries "Source"; passed as the first argument of logCmfuEvent.
	 */
	String source = "";

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// requestFeature has to come before the first setContentView, or the platform throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.buy);

		inflater = LayoutInflater.from(this);
		// The inflated root is kept in rootView because showUnitPopup anchors its popup on it.
		rootView = (LinearLayout) inflater.inflate(R.layout.buy, null);
		setContentView(rootView);
		cursorImage = (ImageView) findViewById(R.id.buy_cursor);
		lineImage = (ImageView) findViewById(R.id.img_line);

		dragableTop = (LinearLayout) findViewById(R.id.dragable_top);
		backButton = (TextView) findViewById(R.id.buy_back);
		unitRentButton = (TextView) findViewById(R.id.buy_unit_rent);
		unitBuyButton = (TextView) findViewById(R.id.buy_unit_buy);
		chapterBuyButton = (TextView) findViewById(R.id.buy_chapter_buy);
		dragableSpace = (DragableSpace) findViewById(R.id.dragableSpace);
		loadingView = (LinearLayout) findViewById(R.id.buy_loading);
		backButton.setOnClickListener(clickListener);
		unitRentButton.setOnClickListener(clickListener);
		unitBuyButton.setOnClickListener(clickListener);
		chapterBuyButton.setOnClickListener(clickListener);
		Intent intent;
		intent = this.getIntent();
		// A missing id reads as 0; bookId 0 shows an error and sends no request.
		bookId = intent.getIntExtra("QDBookId", 0);
		chapterId = intent.getIntExtra("ChapterId", 0);
		defaultScreenIndex = intent.getIntExtra("DefaultScreenIndex", 0);
		if (bookId == 0) {
			showMessage(getResString(R.string.canshu_cuowu), false);
		} else {
			// The book is loaded from the local store by book id and current user id.
			book = BookDao.getBook(bookId, app.getQdUserId());
			if (intent.hasExtra("Source")) {
				source = intent.getStringExtra("Source");
			}
			requestBuyInfo();
		}

	}

	/**
	 * Hides every page and tab and shows the loading view before the request, so stale pages are
	 * not seen while it runs; for example, bookId 5 and chapterId 9 give "?BookId=5&ChapterId=9".
	 * The result arrives later through BuyCallback, and onActivityResult calls this again for
	 * request code 103.
	 */
	public final void requestBuyInfo() {
		unitChapters = null;
		dragableSpace.setVisibility(View.GONE);
		unitRentButton.setVisibility(View.GONE);
		unitBuyButton.setVisibility(View.GONE);
		chapterBuyButton.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		String string = ApiUrls.BUY_UNIT_URL + "?BookId=" + bookId + "&ChapterId=" + chapterId;
		BuyCallback o;
		o = new BuyCallback(this);
		requestTask = new LoadingStateController(string, o, loadingView);
		HttpHelper.get(string, o);
	}

	/**
	 * An index at or beyond the child count does nothing. With a single page, the tab strip,
	 * cursor and line are hidden. Each page type runs its own refresh, hides the loading view and
	 * highlights its tab; with exactly two pages, the chapter button is relabelled as the
	 * whole-book purchase tab.
	 */
	private void showPage(int i, boolean enabled) {
		if (i < dragableSpace.getChildCount()) {
			if (dragableSpace.getChildCount() == 1) {
				dragableTop.setVisibility(View.GONE);
				cursorImage.setVisibility(View.GONE);
				lineImage.setVisibility(View.GONE);
			} else {
				dragableTop.setVisibility(View.VISIBLE);
				cursorImage.setVisibility(View.VISIBLE);
				lineImage.setVisibility(View.VISIBLE);
			}
			View childView = dragableSpace.getChildAt(i);
			if (childView instanceof BuyChapterView) {
				loadingView.setVisibility(View.GONE);
				((BuyChapterView) childView).refresh();// 刷新数据
				if (!enabled) {
					chapterBuyButton.setVisibility(View.GONE);
				} else {
					highlightTab(2);
				}
				if (dragableSpace.getChildCount() == 2) {// 如果只有左右两页，则上面显示成本购买按钮
					chapterBuyButton.setText(getResString(R.string.zhengben_goumai));
					chapterBuyButton.setVisibility(View.VISIBLE);
					highlightTab(2);
				}
			}
			if (childView instanceof BuyUnitView) {
				loadingView.setVisibility(View.GONE);
				((BuyUnitView) childView).loadUnitList();// 刷新数据
				highlightTab(0);
			}
			if (childView instanceof RentUnitView) {
				if (dragableSpace.getChildCount() == 2) {
					chapterBuyButton.setText(getResString(R.string.zhengben_goumai));
				}
				loadingView.setVisibility(View.GONE);
				((RentUnitView) childView).loadData();
				highlightTab(0);
			}

		}
	}

	/**
	 * Dispatches on "Result": 0 builds the pages, -1 and -3 show the server message, -2 handles an
	 * expired login, 1 finishes and downloads, and any other value shows a generic error. If
	 * "Result" or "Message" is missing, the fetch error is shown and nothing else runs.
	 */
	static void handleBuyInfo(BuyActivity activity) {
		int tag = 0;
		String s = null;
		try {
			tag = activity.responseJson.getInt("Result");
			s = activity.responseJson.getString("Message");
		} catch (Exception e) {
			e.printStackTrace();
			activity.showMessage(activity.getResString(R.string.huoqu_xinxi_chucuo), false);
			return;
		}
		// For every result except -2, a book whose categoryId is -100 is added to the shelf under
		// positionThree and marked opened.
		if((tag != -2) && activity.book.categoryId == -100) {
			activity.app.appStatus = 507;
			int bookId = activity.book.positionThree;
			String bookName = activity.book.bookName;
			String bookAuthor = activity.book.author;
			String imageUrl = activity.book.cover;
			int flag = activity.app.appStatus;
			boolean isOpen = false;
			activity.addBookToShelf(bookId, bookName ,bookAuthor, isOpen, "buy" ,imageUrl);
			BookManager.markBookOpened(activity.book, activity);
		}

		if (tag == 0) {// 查询成功
			activity.dragableSpace.setVisibility(View.VISIBLE);
			activity.chapterBuyButton.setVisibility(View.VISIBLE);
			// Removing old pages first keeps a reload from stacking a second set of pages.
			activity.dragableSpace.removeAllViews();
			activity.balance = activity.responseJson.optInt("Balance", 0);
			activity.autoBuy = activity.responseJson.optInt("IsAutoBuy", 0);
			activity.unitId = activity.responseJson.optLong("UnitId", 0);
			activity.enableBookUnitBuy = activity.responseJson.optInt("EnableBookUnitBuy", 0);
			activity.enableBookUnitLease = activity.responseJson.optInt("EnableBookUnitLease", 0);
			// userBagState is 1 when UserUnitBag is a JSON object and 0 when the key holds
			// anything else; if the key is absent, the state keeps its previous value.
			if (activity.responseJson.has("UserUnitBag")) {
				JSONObject userBag = activity.responseJson.optJSONObject("UserUnitBag");
				if (userBag == null) {
					activity.userBagState = 0;
				} else {
					activity.userBagState = 1;
				}
				// 读取购书券信息
				if ( userBag != null && userBag.optInt("CurrBagCnt", 0) > 0) {// 只有当可用购书券>0才显示购书券其他信息
					// Each ReadSession field takes the JSON key on its own line, even where the
					// names differ (endTime holds CreateTime, startTime holds ExpiredTime);
					// noAvailableBag becomes true when AvailableBag is 0.
					activity.userUnitBag = new ReadSession();
					activity.userUnitBag.flag = userBag.optInt("AvailableBag", 0);
					activity.userUnitBag.endTime = userBag.optLong("CreateTime", 0);
					activity.userUnitBag.count = userBag.optInt("ExpiredCnt", 0);
					activity.userUnitBag.startTime = userBag.optLong("ExpiredTime", 0);
					activity.userUnitBag.updateTime = userBag.optLong("LastUpdateTime", 0);
					activity.userUnitBag.status = userBag.optInt("CurrBagCnt", 0);
					if (activity.userUnitBag.flag == 0) {
						activity.noAvailableBag = true;
					} else {
						activity.noAvailableBag = false;
					}
				}
			}
			// Pages are added in the order rent, unit, chapter, and the chapter page is always
			// added; with both flags 1 there are three pages and page 0 is the rent page, and with
			// neither flag only the chapter page exists.
			if (activity.enableBookUnitLease == 1) {// 如果开启了租单本方式
				activity.leaseView = new RentUnitView(activity);
				activity.dragableSpace.addView(activity.leaseView);
				activity.unitRentButton.setVisibility(View.VISIBLE);
				activity.leaseEnabled = true;
				activity.viewCount = activity.viewCount + 1;
			} else {
				activity.unitRentButton.setVisibility(View.GONE);
				activity.leaseEnabled = false;
			}
			// This branch sets leaseEnabled again, so the value passed to showPage follows
			// EnableBookUnitBuy.
			if (activity.enableBookUnitBuy == 1) {// 如果开启了单本方式
				activity.unitView = new BuyUnitView(activity);
				activity.dragableSpace.addView(activity.unitView);
				activity.unitBuyButton.setVisibility(View.VISIBLE);
				activity.leaseEnabled = true;
				activity.viewCount = activity.viewCount + 1;
			} else {
				activity.unitBuyButton.setVisibility(View.GONE);
				activity.leaseEnabled = false;
			}
			activity.chapterView = new BuyChapterView(activity);
			activity.dragableSpace.addView(activity.chapterView);
			activity.chapterBuyButton.setVisibility(View.VISIBLE);
			// The indicator is sized from the final page count and starts at position 0.
			activity.pageHelper = new TabIndicatorView(activity, activity.cursorImage,
					activity.dragableSpace.getChildCount(), 0);
			activity.dragableSpace.setOnTabSelectedListener(activity.spaceListener);
			activity.showPage(0, activity.leaseEnabled);
			activity.logCmfuEvent(activity.source, "", String.valueOf(activity.enableBookUnitBuy),
					"BuyVipChapter", String.valueOf(activity.bookId), activity.app.imei);
			if (activity.defaultScreenIndex != 0) {
				activity.uiHandler.postDelayed(new SelectDefaultTabRunnable(activity), 100L);
			}
		} else if (tag == -1) {
			activity.showMessage(s, false);
		} else if (tag == -2) {// 登录失效
			activity.toaster.show(activity, activity.getResString(R.string.denglu_shixiao_chongxin),
					Toast.LENGTH_SHORT);
			// pendingAction is replaced on every -2, but login runs at most once per activity; a
			// second -2 after relogging only shows the toast.
			activity.pendingAction = new BuyActivityListener(activity);

			if (!activity.reloginAttempted) {
				activity.reloginAttempted = true;
				activity.login();
			}
		} else if (tag == -3) {
			activity.showMessage(s, false);
		} else if (tag == 1) {// 直接返回并重新下载章节
			// With UnitId above 0, every id in ChapterIds is queued, e.g. [101,102] gives two
			// entries, and a nonzero lease expiry that differs from the stored one is saved to the
			// book; otherwise only the current chapter is queued.
			ArrayList tempChapterIds = new ArrayList();
			if (activity.responseJson != null
					&& activity.responseJson.optLong("UnitId", 0) > 0) {
				JSONArray chapterJSONArray = activity.responseJson.optJSONArray("ChapterIds");
				for (int i = 0; i < chapterJSONArray.length(); i++) {
					tempChapterIds.add(chapterJSONArray.optInt(i, 0));
				}
				long newVipExpiredTime = activity.responseJson.optLong("BookUnitLeaseExpiredTime");
				if(activity.book != null) {
					if(activity.book.lastRentExpiredTime != newVipExpiredTime && newVipExpiredTime != 0) {
						activity.book.lastRentExpiredTime = newVipExpiredTime;
						BookDao.updateBook(activity.book);
					}
				}
			} else {
				tempChapterIds.add(activity.chapterId);
			}
			// Type 3 matches neither database branch in finishWithResult, so only these ids are
			// downloaded.
			activity.finishWithResult(3, 0, tempChapterIds);
		} else {
			activity.showMessage(activity.getResString(R.string.huoqu_zhangjie_chucuo), false);
		}
	}

	/**
	 * Does nothing when the activity is finishing or the message is null; the dialog is posted
	 * rather than shown at once, so it appears on the UI thread after the current work.
	 */
	public final void showMessage(String message, boolean flag) {
		if (isFinishing() || message == null) {
			return;
		} else {
			uiHandler.post(new ShowConfirmRunnable(this, message, flag));
		}
	}

	/**
	 * Type 2 queues chapterCount chapters starting at the current chapter; type 1 queues every VIP
	 * chapter not yet downloaded; any other type queues only chapterIDList. If the book database
	 * cannot be opened, a toast is shown and the activity stays open.
	 */
	public final void finishWithResult(int downLoadType, int chapterCount,
									   ArrayList chapterIDList) {
		ArrayList serializableList = new ArrayList();
		if (downLoadType == 2) {// 从当前章节起下载指定数量的章节
			BookDatabase bookDatabase = null;
			try {
				bookDatabase = BookDatabase.getInstance(bookId);
			} catch (Exception e) {
				e.printStackTrace();
				toaster.show(this, R.string.xiazaishujishibai_qingjianchasdkahou);
				return;
			}

			ArrayList chapters = bookDatabase.getAllChapters();
			serializableList = new ArrayList();
			boolean isDL = false;
			// Example: chapters 10,11,12,13 with chapterId 11 and chapterCount 2 queue 11 and 12;
			// if chapterId is not found, nothing is queued.
			for (int i = 0; i < chapters.size(); i++) {
				ChapterItem chapterItem = (ChapterItem) chapters.get(i);
				if (chapterItem.chapterId == chapterId)
					isDL = true;
				if (isDL && serializableList.size() < chapterCount) {
					serializableList.add(chapterItem);
				}
			}
		}
		if (downLoadType == 1) {// 下载所有未下载的VIP章节
			BookDatabase bookDatabase = null;
			try {
				bookDatabase = BookDatabase.getInstance(bookId);
			} catch (Exception e) {
				e.printStackTrace();
				toaster.show(this, R.string.xiazaishujishibai_qingjianchasdkahou);
				return;
			}

			ArrayList chapters = bookDatabase.getAllChapters();
			serializableList = new ArrayList();
			for (int i = 0; i < chapters.size(); i++) {
				ChapterItem c = (ChapterItem) chapters.get(i);
				if (c.isVip == 1 && c.isDownloaded == 0)
					serializableList.add(c);
			}
		}
		if (chapterIDList != null) {
			for (Iterator iterator = chapterIDList.iterator(); iterator.hasNext();) {
				Integer chapterID = (Integer) iterator.next();
				ChapterItem chapterItem = new ChapterItem();
				chapterItem.chapterId = chapterID.intValue();
				chapterItem.isVip = 1;
				// These entries are built only from ids, and the download service reads the book
				// id from bookId.
				chapterItem.bookId = bookId;
				serializableList.add(chapterItem);
			}

		}
		startChapterDownload(serializableList);
		Intent intent = new Intent();

		// Later checks overwrite earlier ones, so lease data wins over unit data, which wins over
		// chapter data; if all are empty, resultData keeps its prior value, null at first.
		if (chapterView != null && chapterView.buyInfo != null && chapterView.buyInfo.length() > 0) {
			resultData = chapterView.buyInfo.toString();
		}
		if (unitView != null && unitView.currentUnit != null
				&& unitView.currentUnit.length() > 0) {
			resultData = unitView.currentUnit.toString();
		}
		if (leaseView != null && leaseView.rentData != null && leaseView.rentData.length() > 0) {
			resultData = leaseView.rentData.toString();
		}
		intent.putExtra("mzt", resultData);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Last non-empty purchase data from the pages, returned to the caller as "mzt".
	 */
	String resultData;

	/**
	 * Nothing is sent when the list or book is null; an empty list is still sent to the service.
	 */
	public final void startChapterDownload(ArrayList chapterList) {
		if (chapterList == null || book == null)
			return;
		Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS");
		intent.setClass(this, com.jaltelio.QDReader.service.download.DownloadService.class);
		intent.putExtra("QDBookId", bookId);
		intent.putExtra("ChapterList", chapterList);
		intent.putExtra("QDUserId", book.qdUserId);
		startService(intent);
	}

	@Override
	protected void onActivityResult(int i, int j, Intent intent) {
		super.onActivityResult(i, j, intent);

		if (i == 103) {// 重新查询一次
			requestBuyInfo();// reload
		} else {
			if (i == 110 || i == 109 || i == 108 || i == 107) {
				if (j == Activity.RESULT_OK) {
					if (intent != null && intent.hasExtra("mzt")) {
						try {
							String mzt = intent.getStringExtra("mzt");
							if(mzt != null && mzt.length() > 0) {
								showMztNotice(new JSONObject(mzt), this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					leaseView.handleRequestCode(i);
				}
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A confirmation dialog titled for the whole-book purchase, whose only button is the negative
	 * one, wired to DialogDismissListener.
	 */
	public final void showBuyDialog() {
		DialogDismissListener listener = new DialogDismissListener(this);
		CustomAlertDialog customalertdialog = new CustomAlertDialog(this);
		customalertdialog.setDefaultDesc();
		customalertdialog.setTitle(R.string.zhengben_goumai);
		customalertdialog.setNegativeButton(R.string.suanle, listener);
		customalertdialog.show();
	}

	/**
	 * Shown only when the stored "SettingShowUnitPop" value is 0 (the default), unit buying is
	 * enabled and the activity is not finishing. The popup covers the screen from the top of
	 * rootView, ignores outside touches, and routes its three option layouts to one
	 * BuyPopupClickListener.
	 */
	public final void showUnitPopup() {
		long popCount = 0;
		String result = SettingsStore.getString("SettingShowUnitPop", "0");
		popCount = Integer.valueOf(result).intValue();
		if (popCount == 0 && enableBookUnitBuy == 1 && !isFinishing()) {
			// 在此显示popupWindow
			BuyPopView popupView = new BuyPopView(this);
			PopupWindow mPopupWindow = new PopupWindow(popupView);
			mPopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			mPopupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOutsideTouchable(false);
			popupWindow = mPopupWindow;
			popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
			popupWindow.showAtLocation(this.rootView, Gravity.TOP, 0, 0);
			popupWindow.update();
			BuyPopupClickListener listener = new BuyPopupClickListener(this);
			popupView.rentLayout.setOnClickListener(listener);
			popupView.unitLayout.setOnClickListener(listener);
			popupView.buyLayout.setOnClickListener(listener);
			popupView.bookName.setText(responseJson.optString("BookName"));
			popupView.checker.setOnCheckedChangeListener(new UnitPopCheckListener(this));
		}

	}

	/**
	 * Any exception thrown by dismiss is ignored.
	 */
	public final void dismissPopup() {
		try {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Acts only when the intent carried isRead true: it opens TextReadActivity for
	 * book.positionThree and closes this screen; otherwise nothing happens.
	 */
	public final void openReader() {
		if (book != null) {
			if(getIntent().getBooleanExtra("isRead", false)) {
				Intent intent = new Intent();
				intent.putExtra("QDBookId", book.positionThree);
				intent.setClass(this, TextReadActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Same as openReader, but also passes the chapter index to the reader.
	 */
	public final void openReaderAt(int chapterIndex) {
		if (book != null) {
			if(getIntent().getBooleanExtra("isRead", false)) {
				Intent intent = new Intent();
				intent.putExtra("QDBookId", book.positionThree);
				intent.putExtra("ChapterIndex", chapterIndex);
				intent.setClass(this, TextReadActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * 0 marks the rent tab, 1 the unit tab and 2 the chapter tab with btn_black and the other two
	 * with bst_top_text; any other value changes nothing.
	 */
	private void highlightTab(int i) {
		if (i == 0) {// 打开租单本tab
			unitRentButton.setTextColor(getResources().getColor(R.color.btn_black));
			unitBuyButton.setTextColor(getResources().getColor(R.color.bst_top_text));
			chapterBuyButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		} else if (i == 1) {// 打开单本tab
			unitBuyButton.setTextColor(getResources().getColor(R.color.btn_black));
			unitRentButton.setTextColor(getResources().getColor(R.color.bst_top_text));
			chapterBuyButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		} else if (i == 2) {// 打开单章tab
			chapterBuyButton.setTextColor(getResources().getColor(R.color.btn_black));
			unitRentButton.setTextColor(getResources().getColor(R.color.bst_top_text));
			unitBuyButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		}
	}

	/**
	 * These static helpers give the listener and runnable classes in this package access to
	 * private members and methods.
	 */
	static void highlightTabFor(BuyActivity activity, int index) {
		activity.highlightTab(index);
	}

	static void showPageFor(BuyActivity activity, int index, boolean enabled) {
		activity.showPage(index, enabled);
	}

	static void setCurrentPage(BuyActivity activity, int index) {
		activity.currentPage = index;
	}

	static ImageView getCursorImage(BuyActivity activity) {
		return activity.cursorImage;
	}

	static void setPageHelper(BuyActivity activity, TabIndicatorView helper) {
		activity.pageHelper = helper;
	}

	static String getResStringFor(BuyActivity activity, int resId) {
		return activity.getResString(resId);
	}

	static LoadingStateController getRequestTask(BuyActivity activity) {
		return activity.requestTask;
	}

	private String getResString(int resId) {
		return getResources().getString(resId);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);

		if (dragableSpace == null || dragableSpace.getChildCount()!= 0) {
			pageHelper = new TabIndicatorView(this, cursorImage, dragableSpace.getChildCount(),
					currentPage);
		}
	}
}
