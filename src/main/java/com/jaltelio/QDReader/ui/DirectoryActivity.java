/*
 * Shows a book's chapter directory or its bookmarks in one ListView, set up from intent extras in
 * onCreate. When QDBookId is positive, chapters come from BookDatabase, may be shown in reverse
 * according to the stored IsDirectoryDesc setting, and both tab buttons are hidden. Otherwise both
 * tabs are shown, and a TXT book either has its chapters built on a background thread behind a
 * loading dialog or has its titles read from BookDao. chapterItems and chapterIndex are shared
 * state: whenever the list is reversed, the index is mirrored with it. Static bridge methods let
 * other classes in the package reach the private steps.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ReadProgress;
import com.jaltelio.QDReader.model.ReaderSettings;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.service.download.ChapterCacheHelper;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.CryptoUtil;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DirectoryActivity extends BaseActivity {
	BookEntity book;
	DirectoryAdapter directoryAdapter;
	ImageView downloadIcon;
	/**
	 * Read from the IsDirectoryDesc setting only for server books, and flipped by options menu
	 * item 1.
	 */
	public boolean isDescending;
	ArrayList chapterList;
	List directoryNames;
	public ListView directoryList;
	public TextView positionText;
	public Button directoryTabButton;
	public Button bookmarkTabButton;
	public TextView emptyText;
	public View backButton;
	/**
	 * Row of the current chapter in the list as shown; when the list is reversed it is mirrored as
	 * size - index - 1, so with 10 chapters index 2 becomes 7.
	 */
	public int chapterIndex;
	public int bookId;
	public TextView bookInfoView;
	Thread syncThread;
	Thread loadThread;
	public String bookName;
	public String filePath;
	public boolean isTxt;
	ArrayList chapterItems;
	int qdBookId;
	private LoadingDialog progressDialog;
	/**
	 * updateTabState treats 0 as the directory tab, which shows the download icon for server
	 * books; any other value disables the bookmark button and hides the icon.
	 */
	int currentTab = 0;
	String randomQuote = null;
	
	Handler uiHandler = new DirectoryActivityHandler(this);
	
	/**
	 * Returns null when CryptoUtil.decrypt throws, after printing the stack trace, so callers must
	 * check for null.
	 */
	public static byte[] decryptBytes(byte[] bytes, String cipher) {
		byte[] result = null;
		try {
			result = CryptoUtil.decrypt(bytes, cipher);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	com.jaltelio.QDReader.paging.txt.SplitProgressListener downloadListener = new DirectoryProgressListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature request has to come before setContentView below, because Android rejects
		// window features requested after content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		Intent intent = getIntent();
		progressDialog = new LoadingDialog(this, (byte) 0);
		bookId = intent.getIntExtra("BookId", -1);
		bookName = intent.getStringExtra("bookName");
		// A non-empty array is wrapped by Arrays.asList, giving a fixed-size list; an empty one
		// gets a growable ArrayList instead.
		if(intent.getStringArrayExtra("directory").length > 0)
			directoryNames = Arrays.asList(intent.getStringArrayExtra("directory"));
		else
			directoryNames = new ArrayList();
		chapterIndex = intent.getIntExtra("chapterIndex", 0);
		qdBookId = intent.getIntExtra("QDBookId", 0);
		filePath = intent.getStringExtra("FilePath");
		// Only the value 1 marks a TXT book; a missing extra defaults to 0, which means false.
		isTxt = intent.getIntExtra("IsTxt", 0) == 1 ? true : false;
		randomQuote = this.getRandomQuote();

		if(qdBookId > 0)
		{
			SettingItem descSetting = BookDao
					.getSetting("IsDirectoryDesc");
			if (descSetting != null) {
				this.isDescending = descSetting.value
						.equalsIgnoreCase("1") ? true : false;
			}
		}

		setContentView(R.layout.bookdirectory);
		directoryTabButton = (Button) findViewById(R.id.btnDirectory);
		bookmarkTabButton = (Button) findViewById(R.id.btnBookmark);
		bookInfoView = (TextView) findViewById(R.id.txtBookInfo);
		positionText = (TextView) findViewById(R.id.txtPosition);
		downloadIcon = (ImageView) findViewById(R.id.imgDownloadAll);
		backButton = findViewById(R.id.btnBack);
		backButton.setOnClickListener(new BackClickListener(this));

		directoryTabButton
				.setOnClickListener(new DirectoryResetClickListener(this));
		bookmarkTabButton
				.setOnClickListener(new DirectoryRetryListener(this));
		
		if(qdBookId > 0)
		{
			book = BookDao.queryBook(this.bookId);
			// A server book's chapters, in the order the reader keeps them.
			try {
				chapterItems = BookDatabase.getInstance(qdBookId).getAllChapters();
			} catch (java.io.IOException e) {
				e.printStackTrace();
				chapterItems = new ArrayList();
			}
			// The list is reversed and the index mirrored together so the same chapter stays
			// selected, for example index 0 of 25 becomes 24.
			if (book != null && this.isDescending) {
				Collections.reverse(chapterItems);
				this.chapterIndex = chapterItems.size() - chapterIndex - 1;
			}
			bookInfoView.setVisibility(View.VISIBLE);
			this.bookmarkTabButton.setVisibility(View.GONE);
			this.directoryTabButton.setVisibility(View.GONE);
		}
		else
		{
			bookInfoView.setVisibility(View.GONE);
			this.bookmarkTabButton.setVisibility(View.VISIBLE);
			this.directoryTabButton.setVisibility(View.VISIBLE);
		}

		emptyText = (TextView) findViewById(R.id.txtEmpty);
		directoryList = (ListView) findViewById(R.id.bookdirectorylist);
		downloadIcon.setOnClickListener(new DownloadClickListener(this));
		// Both calls depend on the views found above; setupChapterList also creates the adapter
		// that loadChapterTitles later notifies.
		updateTabState();
		this.setupChapterList();

		// A TXT book whose chapters are not generated yet gets a fresh loading dialog, replacing
		// any that is showing, while BookDownloadRunnable works on syncThread; otherwise its
		// titles load at once.
		if (isTxt) {
			BookEntity book = BookDao.queryBook(this.bookId);
			if (book.isGeneratedChapter == 0) {
				if (this.progressDialog != null && this.progressDialog.isShowing()) {
					this.progressDialog.dismiss();
					this.progressDialog = null;
				}
				this.progressDialog = new LoadingDialog(this, (byte) 0);
				if (this.progressDialog != null) {
					this.progressDialog.showMessage(this
							.getString(R.string.zhengzai_zhineng_duanzhang_shaohou));
				}
				syncThread = new Thread(new BookDownloadRunnable(this, book));
				syncThread.start();
			} else {
				this.loadChapterTitles();
			}
		}
		// The position is shown 1-based against the count, so index 0 of 25 chapters reads
		// "(1/25)"; it uses the index after any mirroring.
		if(qdBookId > 0 && chapterItems != null)
			positionText.setText("(" + (chapterIndex + 1) + "/"
					+ chapterItems.size() + ")");
	}

	/**
	 * Reverses the list already held rather than re-reading it, so each call with isDescending set
	 * flips the order again; nothing is redrawn when the book is not found.
	 */
	private void refreshDirectory() {
		book = BookDao.queryBook(this.bookId);
		if (book != null) {
			if (this.isDescending) {
				Collections.reverse(chapterItems);
				this.chapterIndex = chapterItems.size() - chapterIndex - 1;
			}
			directoryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds directoryNames from the chapterName of each ReadProgress that BookDao returns, then
	 * toggles the empty text; the adapter from setupChapterList must already exist.
	 */
	private void loadChapterTitles() {
		this.chapterList = BookDao.getChapters(this.bookId);
		this.directoryNames = new ArrayList();
		for (int i = 0; i < chapterList.size(); i++) {
			directoryNames.add(((ReadProgress) chapterList.get(i)).chapterName);
		}

		if (directoryNames == null || directoryNames.size() <= 0) {
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(this.getString(R.string.zanwu_mulu));
		} else {
			emptyText.setVisibility(View.GONE);
		}
		directoryAdapter.notifyDataSetChanged();
	}

	private void updateTabState() {
		if (currentTab == 0) {
			directoryTabButton.setEnabled(false);
			bookmarkTabButton.setEnabled(true);
			if(qdBookId > 0)
				downloadIcon.setVisibility(View.VISIBLE);
			else
				downloadIcon.setVisibility(View.GONE);
		} else {
			directoryTabButton.setEnabled(true);
			bookmarkTabButton.setEnabled(false);
			downloadIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Each call installs a new adapter and new listeners on the shared ListView, replacing
	 * whatever the bookmark view had set.
	 */
	public final void setupChapterList() {
		directoryAdapter = new DirectoryAdapter(this, this);
		directoryList.setAdapter(directoryAdapter);
		directoryList.setOnItemClickListener(new ChapterItemClickListener(
				this));
		directoryList
				.setOnCreateContextMenuListener(new ChapterContextMenuListener(
						this));
		// keep a few chapters visible above the current one
		directoryList.setSelection(chapterIndex - 3);

		if (directoryNames == null || directoryNames.size() <= 0) {
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(this.getString(R.string.zanwu_mulu));
		} else {
			emptyText.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the bookmarks into an array for BookmarkListAdapter and puts it, with bookmark
	 * listeners, on the same ListView the chapters use.
	 */
	public final void setupBookmarkList() {
		ArrayList bookmarkList = BookDao.getBookmarks(this.bookId);
		ReaderSettings[] bookmarks = new ReaderSettings[bookmarkList.size()];
		for (int i = 0; i < bookmarkList.size(); i++) {
			bookmarks[i] = (ReaderSettings) bookmarkList.get(i);
		}
		BookmarkListAdapter adapter = new BookmarkListAdapter(this,
				this, bookmarks);
		directoryList.setAdapter(adapter);
		directoryList.setOnItemClickListener(new DirectoryItemClickListener(
				this));
		directoryList
				.setOnCreateContextMenuListener(new BookmarkContextMenuListener(
						this));
		if (bookmarks.length <= 0) {
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(this.getString(R.string.zanwu_shuqian));
		} else {
			emptyText.setVisibility(View.GONE);
		}
	}

	/**
	 * Nothing is shown while the activity is finishing; the cancel button has no listener and only
	 * closes the dialog.
	 */
	private void showConfirmDialog(String title, String message,
			DialogInterface.OnClickListener listener) {
		if (!this.isFinishing()) {
			new CustomAlertDialog(this).setTitle(title)
					.setDesc(message)
					.setPositiveButton(this.getString(R.string.queren), listener)
					.setNegativeButton(this.getString(R.string.quxiao), null).show();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The context menu group ids pick the action: 3 deletes one bookmark, 4 deletes all
		// bookmarks, and 5 downloads a chapter again.
		if (item.getGroupId() == 3) {
			showConfirmDialog(this.getString(R.string.shanchu_dangqian_shuqian),
					this.getString(R.string.zhende_shanchu_dangqianshuqian),
					new BookmarkDeleteListener(this, item));
		}
		if (item.getGroupId() == 4) {
			showConfirmDialog(this.getString(R.string.shanchu_suoyou_shuqian),
					this.getString(R.string.zhende_shanchu_suoyoushuqian),
					new DeleteAllBookmarksListener(this, item));
		}
		if (item.getGroupId() == 5) {// download the chapter again
			if (this.chapterItems == null
					|| this.chapterItems.size() == 0) {
				return super.onContextItemSelected(item);
			}
			// The item id is the row, and chapterItems holds the rows in the order shown.
			int chapterIndex = item.getItemId();
			// Ids outside the list fall through to the default handling.
			if (chapterIndex >= this.chapterItems.size() || chapterIndex < 0) {
				return super.onContextItemSelected(item);
			}
			ChapterItem chapter = (ChapterItem) this.chapterItems
					.get(chapterIndex);
			// The kept file goes and the chapter is fetched again as the directory's download
			// fetches chapters (DownloadService).
			ChapterCacheHelper.deleteCachedFile(qdBookId, chapter.chapterId);
			new File(ChapterCacheHelper.getCptFilePath(qdBookId, chapter.chapterId)).delete();
			// The flag is cleared on the in-memory item before that item is sent to
			// DownloadService as the Chapter extra.
			chapter.isDownloaded = 0;
			startService(new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTER_SINGLE").setClass(this, DownloadService.class)
					.putExtra("QDBookId", qdBookId).putExtra("Chapter", chapter));
		}
		// Each path, including the handled ones, ends in the superclass result.
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu) {
		// The first call adds group 0 items with id 1 for the order toggle and id 2, and later
		// calls only retitle item 0 to name the opposite order; books without a QDBookId get no
		// items.
		if(qdBookId > 0)
		{
			if (this.isDescending) {
				if (menu.size() > 0) {
					menu.getItem(0).setTitle(this.getString(R.string.zhengxu));
				} else {
					menu.add(0, 1, 0, this.getString(R.string.zhengxu));
					menu.add(0, 2, 0, this.getString(R.string.gengxinbenshu));
				}
			} else {
				if (menu.size() > 0) {
					menu.getItem(0).setTitle(this.getString(R.string.daoxu));
				} else {
					menu.add(0, 1, 0, this.getString(R.string.daoxu));
					menu.add(0, 2, 0, this.getString(R.string.gengxinbenshu));
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
		if (menuItem.getGroupId() == 0) {
			switch (menuItem.getItemId()) {
			case 1:
				// The new order is stored through SettingsStore so the next opening reads it back,
				// then the list and index are flipped and the adapter is rebuilt so the selection
				// follows.
				this.isDescending = !this.isDescending;
				SettingsStore
						.putString("IsDirectoryDesc", isDescending ? "1" : "0");
				Collections.reverse(this.chapterItems);
				this.chapterIndex = chapterItems.size() - chapterIndex - 1;
				this.setupChapterList();
				break;
			case 2:
				// Writes IsDownloadAll "1" into the launching intent and returns it with result
				// -1, which is Activity.RESULT_OK, before finishing.
				Intent intent = getIntent();
				intent.putExtra("IsDownloadAll", "1");
				this.setResult(-1, intent);
				this.finish();
				break;
			default:
				break;
			}
		}
		return super.onMenuItemSelected(featureId, menuItem);
	}

	/**
	 * Static bridges give other classes in the package access to this activity's private methods.
	 */
	static void refreshDirectory(DirectoryActivity directoryActivity) {
		directoryActivity.refreshDirectory();
	}

	static void startLoadThread(DirectoryActivity directoryActivity) {
		// Constructs a DirectoryBinder for the activity, then runs DirectoryRefreshTask on a new
		// thread kept in loadThread.
		new DirectoryBinder(directoryActivity);
		directoryActivity.loadThread = new Thread(new DirectoryRefreshTask(
				directoryActivity));
		directoryActivity.loadThread.start();
	}

	/**
	 * Despite its name, this only calls updateTabState, which resets the tab buttons and the
	 * download icon.
	 */
	static void updateChapterTitles(DirectoryActivity directoryActivity) {
		directoryActivity.updateTabState();
	}

	static void loadChapterTitles(DirectoryActivity directoryActivity) {
		directoryActivity.loadChapterTitles();
	}

	/** A download of the directory was cancelled: its progress dialog goes away. */
	final void onDownloadCancelled() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Gives package classes the current dialog, which may be a newer instance than one they held
	 * before.
	 */
	static LoadingDialog getProgressDialog(DirectoryActivity directoryActivity) {
		return directoryActivity.progressDialog;
	}

}
