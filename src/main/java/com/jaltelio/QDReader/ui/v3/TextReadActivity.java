/*
 * Opens a book for reading: it finds the book from intent extras, loads its chapter list from a
 * per-book database, puts a fresh reading view into a sliding panel and jumps to the chapter the
 * caller asked for. When a QD book id has no local record, it shows a loading dialog, uses a
 * placeholder book and downloads the chapter list in the background; onChapterListLoaded then runs
 * initReader again with restart set. Lifecycle, key and menu events go to the reading view, except
 * Back while a side panel is open. Static accessors let the helper classes, which get this
 * activity as an argument, read and reset its private state.
 */
package com.jaltelio.QDReader.ui.v3;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.paging.ChapterPage;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.chapter.ReaderCallback;
import com.jaltelio.QDReader.ui.chapter.ReaderHelper;
import com.jaltelio.QDReader.ui.v3.view.BookmarkPopupHelper;
import com.jaltelio.QDReader.ui.v3.view.ReadingLayout;
import com.jaltelio.QDReader.ui.v3.view.ReaderMenuView;
import com.jaltelio.QDReader.ui.v3.view.SlidingPanelLayout;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements ReaderCallback through onLoadingState, onChapterLoaded and onPageChanged, each of
 * which passes its value to readView; ReaderHelper is built with this activity as both arguments.
 */
public class TextReadActivity extends BaseActivity implements
		ReaderCallback {

	/**
	 * Either a stored book or, while the chapter list downloads, a placeholder whose bookId is
	 * -100 and whose positionThree holds the QD book id.
	 */
	public BookEntity book;
	private BroadcastReceiver chapterCompleteReceiver;
	/**
	 * Stays -1 when the intent has no "BookId" extra; initReader then looks the book up by its QD
	 * id.
	 */
	public int bookId;
	/**
	 * Null unless the intent has a "BackToShelf" extra, in which case initReader sets it to "".
	 */
	public String backToShelfTag;
	private SlidingPanelLayout loadingView;
	/**
	 * Set in onCreate, so getStringRes4 and the dialog code need onCreate to have run first.
	 */
	private TextReadActivity contextActivity;
	private LoadingDialog progressDialog;
	/**
	 * Set by loadInBackground and reset only through clearLoading, so at most one refresh thread
	 * runs at a time.
	 */
	private boolean isLoading;
	/**
	 * Makes showBookmarkPopup load bookmarks at most once per activity instance.
	 */
	private boolean adShown;
	public BookDatabase chapterRepository;
	/**
	 * Maps chapterId to ChapterItem; loadChapterList rebuilds it from chapterList on each call.
	 */
	public HashMap chapterMap;
	public ArrayList chapterList;
	public ReaderHelper readerHelper;
	public int[] chapterIds;
	public ReaderMenuView readView;
	public long lastSyncTime = 0;
	private final com.jaltelio.QDReader.ui.v3.view.TextReadHelper textReadHelper = new com.jaltelio.QDReader.ui.v3.view.TextReadHelper();

	/** The reader's praise popup holder (see ReadingLayout.onTouch). */
	public final com.jaltelio.QDReader.ui.v3.view.TextReadHelper getTextReadHelper() {
		return textReadHelper;
	}

	private ApiClient analyticsTracker;
	public Handler handler;

	/**
	 * The receiver and handler are created here so that onCreate can register the receiver and
	 * initReader can post tasks.
	 */
	public TextReadActivity() {
		this.chapterCompleteReceiver = new ChapterCompleteReceiver(this);
		this.backToShelfTag = null;
		this.handler = new TextReadHandler(this);
	}

	/**
	 * These accessors give the companion classes that receive this activity as an argument access
	 * to its private fields.
	 */
	static TextReadActivity getHostActivity(TextReadActivity activity) {
		return activity.contextActivity;
	}

	static ApiClient getApiClient(TextReadActivity activity) {
		return activity.analyticsTracker;
	}

	static LoadingDialog getProgressDialog(TextReadActivity activity) {
		return activity.progressDialog;
	}

	/**
	 * Undoes the guard that loadInBackground sets, so a later refresh can start.
	 */
	static void clearLoading(TextReadActivity activity) {
		activity.isLoading = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.contextActivity = this;
		// Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before initReader calls
		// setContentView.
		getWindow().requestFeature(1);

		// The receiver is registered before initReader runs and is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter(
				"com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
		registerReceiver(this.chapterCompleteReceiver, filter);
		initReader(false);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(this.chapterCompleteReceiver);
		if (this.readerHelper != null) {
			this.readerHelper.release();
		}

		ReaderMenuView view = this.readView;
		if (view != null) {
			view.onPageChanged();
		}
		super.onDestroy();
	}

	public final void resetReadView() {
		if (readView != null) {
			readView.applyTheme();
		}
	}

	/**
	 * Passes restart as true, so the new reading view is started and its settings panel hidden.
	 */
	static void onChapterListLoaded(TextReadActivity activity) {
		activity.initReader(true);
	}

	/**
	 * Chapter choice is tried in a fixed order: "ChapterId" first, then "ChapterIndex" when it is
	 * inside the list, then "ChapterName". For example, with ChapterId -1, ChapterIndex 5 and a
	 * list of 3 chapters, the index is skipped and the name search decides.
	 */
	private void initReader(boolean restart) {

		// Reading needs mounted external storage; without it the activity shows a toast and
		// closes.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			this.showToast(getStringRes4(R.string.sd_error));
			finish();
		} else {
			Intent intent = getIntent();
			bookId = intent.getIntExtra("BookId", -1);
			if (intent.hasExtra("BackToShelf")) {
				backToShelfTag = "";
			}
			// The sliding panel is created only once, so onChapterListLoaded can call initReader again
			// without replacing the content view. -1 is a white background and MATCH_PARENT in
			// both directions.
			if (loadingView == null) {
				loadingView = new SlidingPanelLayout(this);
				loadingView.setBackgroundColor(-1);
				loadingView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
				setContentView(loadingView);
			}
			// Without a local id, the book is looked up by its QD id and the current QD user.
			if (bookId == -1) {
				int qdBookId = intent.getIntExtra("QDBookId", -1);
				book = BookDao.getBook(qdBookId, app.getQdUserId());
				if (book != null) {
					bookId = book.bookId;

				}
				// The placeholder path returns before any reading view is built; the background
				// downloader carries on from here.
				if (book == null) {
					if (progressDialog == null) {
						progressDialog = new LoadingDialog(contextActivity);
					}

					progressDialog.showMessage(getStringRes4(
							R.string.zhengzai_dakai_shuji_shaohou));
					progressDialog.setOnKeyListener(new BackKeyListener(this));
					if (analyticsTracker == null) {
						analyticsTracker = new ApiClient(
								contextActivity);
					}
					book = new BookEntity();
					book.positionThree = qdBookId;
					book.type = "";
					book.bookId = -100;
					contextActivity
							.runInBackground(new ChapterListDownloader(this, qdBookId));
					return;
				}
			} else {
				book = BookDao.queryBook(bookId);
				// When the book is gone, a running reader flips the page instead of closing.
				if (book == null) {
					showToast(getStringRes4(R.string.shuji_bucunzai));
					if (readView != null) {
						readView.flipPage();
						return;
					}
					finish();
					return;

				}
			}
			boolean isQdBook;
			// A book counts as a QD book only when it has a positive positionThree and
			// type equals "qd", case ignored. Placeholder books never match
			// because that field is set to "".
			if (book != null && book.positionThree > 0
					&& book.type.equalsIgnoreCase("qd")) {
				isQdBook = true;
			} else {
				isQdBook = false;
			}
			if (isQdBook) {
				loadChapterList();
			}

			// chapterList stays null when loadChapterList could not open the book's database and
			// no earlier list exists.
			if (isQdBook && chapterList == null) {
				showToast(getStringRes4(
						R.string.shuji_bucunzai_shanchu_chongshi));

				if (readView != null) {
					readView.flipPage();
				} else {
					finish();
				}
			}
			// A new reading view is built on every run, including a restart, and placed in the
			// panel's center.
			readView = new ReadingLayout(this);
			readView.init();

			loadingView.setCenterView(readView);
			readView.hideLoading();

			int chapterId = intent.getIntExtra("ChapterId", -1);
			String chapterName = intent.getStringExtra("ChapterName");
			int chapterIndex = intent.getIntExtra("ChapterIndex", -1);

			int index = -1;
			if (chapterList != null) {
				int count = chapterList.size();
				if (chapterId != -1) {
					index = -1;
					// The loop does not break, so with duplicate ids the last matching chapter
					// wins; the name search below works the same way.
					for (int i = 0; i < count; i++) {
						ChapterItem lastChapter = (ChapterItem) chapterList
								.get(i);
						if (chapterId == lastChapter.chapterId) {
							index = i;
						}
					}
				} else if (chapterIndex != -1 && chapterIndex < count) {
					index = chapterIndex;
				} else if (chapterName != null) {
					index = -1;
					for (int i = 0; i < count; i++) {
						ChapterItem lastChapter = (ChapterItem) chapterList
								.get(i);
						if (chapterName.equals(lastChapter.chapterName)) {
							index = i;
						}
					}
				}
			}

			if (index != -1) {
				// The jump to the chosen chapter runs two seconds later through the handler.
				handler.postDelayed(new PageLoadTask(this, index), 2000L);
			}
			if (readerHelper == null) {
				readerHelper = new ReaderHelper(this, this);
			}
			// Placeholder books (categoryId -100) skip the background refresh.
			if (isQdBook) {
				if (intent.hasExtra("BookUpdateChapterId")) {
					intent.getIntExtra("BookUpdateChapterId", 0);
					readView.showBookmarks();
				} else if (book.categoryId != -100) {
					loadInBackground();
				}
			}

			if (intent.hasExtra("OpenDir") && intent.getBooleanExtra("OpenDir", false)) {
				// The book's chapter list opens over the reader, which turns to the chapter tapped
				// there ("GoToChapter", request 1).
				startActivityForResult(new Intent(intent).setClass(this, com.jaltelio.QDReader.ui.DirectoryActivity.class), 1);
				// The same two-second delay is used for the refresh task queued after the
				// directory opens.
				handler.postDelayed(new RefreshTask(this), 2000L);
			}

			if (restart) {
				readView.onStart();
				readView.hideSettingsPanel();
			}

		}
	}

	public final void loadInBackground() {
		// isLoading blocks a second refresh thread until clearLoading resets it. Books without
		// a positive positionThree are never refreshed.
		if (!isLoading && book.positionThree > 0) {
			isLoading = true;
			new Thread(new BookRefreshTask(this)).start();
		}
	}

	public final SlidingPanelLayout getLoadingView() {
		return loadingView;
	}

	/**
	 * super.onResume is called in both branches, as the framework requires, even when the activity
	 * is closing.
	 */
	@Override
	public void onResume() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			showToast(getStringRes4(R.string.sd_error));
			finish();
			super.onResume();
		} else {
			if (readView != null) {

				readView.hideSettingsPanel();

			}
			super.onResume();
		}
		return;
	}

	/**
	 * Same storage check as onResume; on the normal path the view's brightness is updated before
	 * super.onPause.
	 */
	@Override
	public void onPause() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			showToast(getStringRes4(R.string.sd_error));
			finish();
			super.onPause();
		} else {
			if (readView != null) {

				readView.updateBrightness();

			}
			super.onPause();
		}
		return;
	}

	@Override
	public void onStart() {
		if (readView != null) {
			readView.onStart();
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		if (readView != null) {
			readView.updateClock();
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		if (readView != null) {
			readView.scrollToBottom();
		}
		super.onRestart();
	}

	@Override
	@SuppressLint("NewApi")
	public void onConfigurationChanged(Configuration newConfig) {

		if (readView != null) {
			readView.resetReadTime();
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns false, so no system options menu appears; the Menu key toggles the reader's own
		// menu instead, but only while neither side panel is showing.
		if (!loadingView.isLeftPanelVisible()
				&& !loadingView.isRightPanelVisible()) {
			if (readView != null) {
				readView.toggleMenu();
			}
		}

		return false;
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {

		return super.onContextItemSelected(menuItem);
	}

	/**
	 * Key code 4 is KEYCODE_BACK. When a side panel is showing, Back calls advanceScroll and is
	 * consumed; other keys still go to readView, and anything it does not handle goes to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean handled = false;
		if ((!loadingView.isLeftPanelVisible() && !loadingView
				.isRightPanelVisible()) || keyCode != 4) {
			if (readView != null) {
				if (readView.onKeyDown(keyCode, keyEvent)) {
					handled = true;
				} else {
					handled = super.onKeyDown(keyCode, keyEvent);
				}
			} else {
				handled = super.onKeyDown(keyCode, keyEvent);
			}
		} else {
			loadingView.advanceScroll();
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {

		boolean handled = false;
		if (readView != null) {
			if (readView.dispatchKeyEvent(keyEvent)) {
				handled = true;
			} else {
				handled = super.dispatchKeyEvent(keyEvent);
			}
		} else {
			handled = super.dispatchKeyEvent(keyEvent);
		}
		return handled;

	}

	@Override
	protected void onActivityResult(int request, int response, Intent intent) {

		super.onActivityResult(request, response, intent);
		// A book with categoryId -100 is checked again by QD id after any child activity returns;
		// once it is stored, it replaces the current book and its chapters are reloaded.
		if (book != null && book.categoryId == -100) {
			BookEntity entity = BookDao.getBook(
					book.positionThree, app.getQdUserId());
			if (entity != null) {
				book = entity;
				bookId = entity.bookId;
				loadChapterList();
				readView.resumeReading();
			}
		}
		// Relies on readView having been built by initReader.
		readView.onActivityResult(request, response, intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		if (readView != null) {
			readView.handleIntent(intent);
		}

	}

	@SuppressLint("NewApi")
	public final void openDirectory(int chapterIndex) {
		openDirectoryPage(chapterIndex, false);
	}

	@SuppressLint("NewApi")
	public final void openDirectoryPage(int chapterIndex, boolean goBookmark) {

		if (book.positionThree > 0) {
			Intent intent = new Intent(this, QDDirectoryActivity.class);
			intent.putExtra("ChatperIndex", chapterIndex);
			intent.putExtra("QDBookId", book.positionThree);
			intent.putExtra("QDUserId", book.qdUserId);
			intent.putExtra("CategoryId", book.categoryId);
			intent.putExtra("goBookmark", goBookmark);
			startActivityForResult(intent, 1000);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_left);
		} else {

			String[] list = this.readView.getChapterTitles();
			if (list != null) {
				Intent intent = new Intent(this, DirectoryActivity.class);
				ArrayList<String> titles = new ArrayList<String>();
				for (int i = 0; i < list.length; i++) {
					titles.add(list[i]);
				}

				intent.putExtra("ChapterIndex", chapterIndex);
				intent.putExtra("BookItem", BookDao.queryBook(this.bookId));
				intent.putStringArrayListExtra("DirectoryList", titles);
				intent.putExtra("goBookmark", goBookmark);
				startActivityForResult(intent, 1001);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
		}

	}

	/**
	 * On a database error this logs, shows a toast and returns, leaving chapterList and chapterMap
	 * as they were.
	 */
	public void loadChapterList() {
		try {
			chapterRepository = BookDatabase.getInstance(book.positionThree);
		} catch (Exception err) {
			Logger.error(err.getMessage());
			this.toaster.show(this, R.string.dakaishujishibai_qingjianchasdkahou);
			return;
		}

		chapterList = chapterRepository.getAllChapters();
		chapterMap = new HashMap();

		for (int i = 0, l = chapterList.size(); i < l; i++) {
			ChapterItem chapter = (ChapterItem) chapterList.get(i);
			chapterMap.put(chapter.chapterId, chapter);
		}

		// The stored book is written back only when the database time is nonzero and differs:
		// stored 0 and database 1500 sets 1500 and saves; a database value of 0 changes nothing.
		long lastUpdateTime = chapterRepository.getLastUpdateTime();
		if (book.lastRentExpiredTime != lastUpdateTime && lastUpdateTime != 0L) {
			book.lastRentExpiredTime = lastUpdateTime;
			BookDao.updateBook(book);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CustomAlertDialog dialog = null;
		// Dialog id 100 asks whether to add the book to the shelf, with confirm and cancel
		// listeners.
		if (id == 100) {
			dialog = new CustomAlertDialog(this);
			dialog.setDesc(getStringRes4(
					R.string.txt_three));
			dialog.setTitle(getStringRes4(
					R.string.shifou_jiaru_shujia));
			dialog.setPositiveButton(getStringRes4(R.string.queren), new ShowDownloadDialogListener(this)).setNegativeButton(getStringRes4(
					R.string.quxiao), new DialogCancelListener(this));
		}
		return dialog.dialog;

	}

	/**
	 * Returns true only for books with categoryId -100, once the dialog has been queued on the
	 * handler.
	 */
	public final boolean showAddShelfPrompt() {
		boolean showDialog = false;
		if (book.categoryId == -100) {
			handler.post(new ShowDialogTask(this));
			showDialog = true;
		}
		return showDialog;
	}

	static void onAddShelfConfirmed(TextReadActivity activity,
			DialogInterface dialog) {
		// The shelf listener is installed before addBookToShelf starts, and pendingCount is set to
		// 508 before the call.
		if (activity.book.categoryId == -100) {
			activity.contextActivity.bookshelfListener = new DownloadDialogListener(
					activity, dialog);
			activity.app.pendingCount = 508;
			activity.contextActivity.addBookToShelf(
					activity.book.positionThree,
					activity.book.bookName,
					activity.book.author, false, "",
					activity.book.fromSource);
		}
	}

	@Override
	public final void onLoadingState(int padding) {
		// Each of these ReaderCallback methods works only after initReader has built readView.
		readView.setLoadingState(padding);
	}

	@Override
	public final void onChapterLoaded(int progress) {
		// The loaded chapter advances the panel and resumes reading; a progress of 0 or less
		// leaves the loading state as it was.
		loadingView.advanceScroll();
		readView.resumeReading();
		if (progress > 0) {
			readView.setLoadingState(progress);
		}
	}

	@Override
	public final void onPageChanged(int pageMode) {
		readView.setPageMode(pageMode);
	}

	static String getErrorMessage(TextReadActivity activity) {
		return activity.getStringRes4(R.string.jiazai_shibai_jianchawangluo);
	}

	private String getStringRes4(int resId) {
		return contextActivity.getString(resId);
	}

	public final void showBookmarkPopup() {
		if (app.adEnabled && !adShown) {
			// The cast holds because initReader always creates a ReadingLayout; bookmarks load
			// only while its page loader is a ChapterPage.
			if (((ReadingLayout) readView).pageLoader instanceof ChapterPage) {
				adShown = true;
				BookmarkPopupHelper helper = new BookmarkPopupHelper();
				helper.loadBookmarks(book.positionThree, this);
			}
		}
	}
}
