/*
 * Coordinates chapter work for an activity: it starts the download service with book or chapter
 * intents, runs chapter loading, batch deletion and purchase on background threads, and turns a
 * purchase-info JSON object into a confirm or top-up dialog. Background tasks receive this object
 * and reach its private loading dialog, handler and strings through the static accessors. The
 * handler is created at field initialization, before either constructor body runs. handleBuyInfo
 * sets insufficientBalance immediately before calling showBuyDialog, which reads that flag to pick
 * the dialog. waitForThreads blocks until the tracked threads finish.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BitmapHelper{

	BaseActivity activity;
	public BitmapConsumer consumer;
	BaseApplication app;
	ChapterPurchaseCallback purchaseCallback;
	/**
	 * Set by handleBuyInfo just before showBuyDialog is called; when true, showBuyDialog ignores
	 * its title and listener and shows the top-up dialog instead.
	 */
	boolean insufficientBalance = false;
	/**
	 * Shared by loadChapter and runBatchTask; loadChapter checks it to refuse overlapping loads.
	 */
	Thread workerThread;
	boolean started = false;
	Thread chapterThread;
	Thread fetchThread;
	Thread cacheThread;
	private LoadingDialog loadingDialog;

	static LoadingDialog getLoadingDialog(BitmapHelper paramBitmapHelper)
	{
		return paramBitmapHelper.loadingDialog;
	}

	public BitmapHelper(BaseActivity paramBaseActivity)
	{
		this.activity = paramBaseActivity;
		this.app = ((BaseApplication)paramBaseActivity.getApplication());
		this.consumer = new BitmapConsumer();
		loadingDialog  = new LoadingDialog(paramBaseActivity, (byte) 0);
	}
	/**
	 * Builds the same state as the first constructor and also stores the purchase callback.
	 */
	public BitmapHelper(BaseActivity paramBaseActivity, ChapterPurchaseCallback paramChapterPurchaseCallback)
	{
		this.activity = paramBaseActivity;
		this.app = ((BaseApplication)paramBaseActivity.getApplication());
		this.consumer = new BitmapConsumer();
		this.purchaseCallback = paramChapterPurchaseCallback;
		loadingDialog  = new LoadingDialog(paramBaseActivity, (byte) 0);
	}

	/** Refreshes a chapter item's download state from the chapter cache. */
	final void updateChapterItemStatus(int bookId, ChapterItem chapter) {
		// An IOException from the cache lookup is only printed, so callers get no signal that the
		// status was not refreshed.
		try {
			com.jaltelio.QDReader.service.download.ChapterCacheHelper.updateChapterItemStatus(bookId, chapter);
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	static Handler getHandler(BitmapHelper paramBitmapHelper)
	{
		return paramBitmapHelper.handler;
	}
	
	/**
	 * Joins the worker, fetch, cache and chapter threads in that order, blocking the caller until
	 * each live one ends; null or finished threads are skipped. The purchase thread from
	 * buyChapters is not kept in a field and is not waited for.
	 */
	public final void waitForThreads() {
		joinThread(workerThread);
		joinThread(fetchThread);
		joinThread(cacheThread);
		joinThread(chapterThread);
	}

	private static void joinThread(Thread thread) {
		if(thread!=null && thread.isAlive()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				// An interrupt is only printed; the interrupted flag is not restored and
				// waitForThreads moves on to the next thread.
				e.printStackTrace();
			}
		}
	}
	
	public final void downloadBook(int paramInt)
	{
		Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
		localIntent.setClass(this.activity, DownloadService.class);
		localIntent.putExtra("QDBookId", paramInt);
		localIntent.putExtra("BookName", "");
		localIntent.putExtra("DownloadType", 1);
		this.activity.startService(localIntent);
	}

	public final int syncBookshelf() {
		// debugMode is on only for the duration of the sync call and is turned off right after it
		// returns.
		this.activity.app.debugMode = true;
		int i = BookManager.syncBookshelf();
		this.activity.app.debugMode = false;
		// Maps the sync result: 0 stays 0, -1 becomes -1000002, -3 stays -3, and any other
		// non-zero value, such as 5, becomes -2.
		return i != 0 ? i == -1 ? -1000002:-3==i?-3:-2:0;		
	}

	// 下载单个章节
	public final void downloadChapter(int paramInt,
			ChapterItem chapter) {
		Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTER_SINGLE");
		localIntent.setClass(this.activity, DownloadService.class);
		localIntent.putExtra("QDBookId", paramInt);
		localIntent.putExtra("Chapter", chapter);
		this.activity.startService(localIntent);
		return;
	}
	
	public final void downloadChapters(int paramInt, ArrayList<ChapterItem> chapterList)
	{
		Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS");
		localIntent.setClass(this.activity, DownloadService.class);
		localIntent.putExtra("QDBookId", paramInt);
		localIntent.putExtra("ChapterList", chapterList);
		this.activity.startService(localIntent);
	}
	
	public final void runBatchTask(BookEntity book, ArrayList<Integer> batchList)
	{
		// Nothing starts once the activity is finishing, so no dialog is shown on a closing
		// window.
		if(!this.activity.isFinishing())
		{
			if(loadingDialog != null)
			{
				if(!loadingDialog.isShowing())
				{
					loadingDialog.showMessage("");
				}
			}
			
			// The new thread replaces workerThread without checking whether an earlier one is
			// still alive, unlike loadChapter.
			this.workerThread = new Thread(new ChapterBatchDeleteTask(this, book, batchList));
			this.workerThread.start();
		}
	}
	
	static void handleBuyInfo(BitmapHelper paramBitmapHelper, int paramInt, JSONObject jsonObject, ArrayList<Integer> batchList)
	{
		int i = 0;
		JSONArray jsonArray = null;
		int j = 0;
		int k = 0;
		// Keys are read in order, so a failure at any key leaves that value and every later one at
		// 0. A missing Chapter array means no dialog is shown at all. ReadingNote is read but its
		// value is not used.
		try {
			jsonArray = jsonObject.getJSONArray("Chapter");
			j = jsonObject.getInt("Price");
			k = jsonObject.getInt("Balance");
			i = jsonObject.getInt("MobileCharge");
			jsonObject.getInt("ReadingNote");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonArray != null) {
			BatchChapterClickListener localBatchChapterClickListener = new BatchChapterClickListener(paramBitmapHelper,jsonArray, paramInt,batchList);
			// On this channel the MobileCharge value is compared with the price; elsewhere the
			// Balance value is. For example, price 30 with balance 50 gives a confirm dialog
			// listing the chapter count, 30 and 50, while balance 20 sets insufficientBalance and
			// shows the top-up dialog.
			if (paramBitmapHelper.app.isMmMarketChannel()) {
				// A zero or negative MobileCharge counts as insufficient even when the price is 0.
				if (i <= 0 || i < j) {
					paramBitmapHelper.insufficientBalance = true;
					paramBitmapHelper.showBuyDialog(
							paramBitmapHelper.getString(R.string.dingyue_tishi),
							paramBitmapHelper.getString(R.string.yue_buzu_qingchongzhi),
							localBatchChapterClickListener);
				} else {
					paramBitmapHelper.insufficientBalance = false;
					paramBitmapHelper
							.showBuyDialog(
									paramBitmapHelper.getString(R.string.dingyue_tishi),
									paramBitmapHelper.getString(R.string.dangqian_caozuo_xuyaodingyue)
											+ jsonArray.length()
											+ paramBitmapHelper.getString(R.string.gezhangjie_gongxiaohao)
											+ j + paramBitmapHelper.getString(R.string.qidianbi_dangqian_yongyou) + i
											+ paramBitmapHelper.getString(R.string.yi_dong_bi) ,
									localBatchChapterClickListener);
				}
			} else if (k >= j) {
				paramBitmapHelper.insufficientBalance = false;
				paramBitmapHelper.showBuyDialog(
						paramBitmapHelper.getString(R.string.dingyue_tishi),
						paramBitmapHelper.getString(R.string.dangqian_caozuo_xuyaodingyue)
								+ jsonArray.length()
								+ paramBitmapHelper.getString(R.string.gezhangjie_gongxiaohao)
								+ j + paramBitmapHelper.getString(R.string.qidianbi_dangqian_yongyou) + k
								+ paramBitmapHelper.getString(R.string.qidianbi), localBatchChapterClickListener);
			} else {
				paramBitmapHelper.insufficientBalance = true;
				paramBitmapHelper.showBuyDialog(
						paramBitmapHelper.getString(R.string.dingyue_tishi),
						paramBitmapHelper.getString(R.string.yue_buzu_qingchongzhi),
						localBatchChapterClickListener);
			}
		}
		
	}

	static void buyChapters(BitmapHelper paramBitmapHelper, int paramInt, String chapters, ArrayList<Integer> batchList)
	{
		// The loading dialog is shown before the purchase thread starts; the thread is not kept,
		// so a second call while one is running starts a second purchase alongside it.
		if (paramBitmapHelper.loadingDialog != null && !paramBitmapHelper.loadingDialog.isShowing())
		{
			paramBitmapHelper.loadingDialog.showMessage("");
		}
		new Thread(new ChapterBuyTask(paramBitmapHelper, chapters, paramInt, batchList)).start();
	}
	
	public final void loadChapter(int bookId,ChapterItem chapter, boolean showToast)
	{
		if(!this.activity.isFinishing())
		{
			// A load starts only when no worker thread exists or the previous one has ended;
			// otherwise the request is dropped without notice.
			if((this.workerThread == null) || (!this.workerThread.isAlive()))
			{
				this.workerThread = new Thread(new ChapterLoadTask(this,bookId, chapter, showToast));
				this.workerThread.start();
			}
		}
	}

	public final void showBuyDialog(String title, String msg, DialogInterface.OnClickListener clickListener)
	{
		if(!this.activity.isFinishing())
		{
			// In the insufficient case the title and clickListener arguments are ignored, and the
			// buttons use ChargeConfirmListener and EmptyClickListener instead.
			if (this.insufficientBalance)
			{
				CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.activity);
				localCustomAlertDialog.setDesc(msg);
				localCustomAlertDialog.setTitle(getString(R.string.tishi));
				localCustomAlertDialog.setDesc(msg);
				localCustomAlertDialog.setPositiveButton(getString(R.string.querenchongzhi),new ChargeConfirmListener(this));
				localCustomAlertDialog.setNegativeButton(getString(R.string.quxiao_chongzhi), new EmptyClickListener(this));
				localCustomAlertDialog.show();
			}
			else
			{
				// Otherwise the caller's title, message and listener are used, with no listener on
				// the negative button.
				CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.activity);
				localCustomAlertDialog.setTitle(title).setDesc(msg).
				setPositiveButton(getString(R.string.queren), clickListener).setNegativeButton(getString(R.string.quxiao), null).show();
			}
		}
	}

	/**
	 * Static form of getString for code that holds a BitmapHelper but cannot call its private
	 * method.
	 */
	static String getString(BitmapHelper paramBitmapHelper, int paramInt)
	{
		return paramBitmapHelper.getString(paramInt);
	}

	private String getString(int paramInt)
	{
		return this.activity.getString(paramInt);
	}
	/**
	 * Initialized when the object is created, before the constructor bodies run, so getHandler
	 * never returns null for a constructed BitmapHelper.
	 */
	private Handler handler = new ChapterTaskHandler(this);


}
