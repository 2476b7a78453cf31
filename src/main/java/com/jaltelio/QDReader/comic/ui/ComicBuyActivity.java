/*
 * Runs a comic's purchase screen: onCreate reads the book and chapter ids from the launching
 * intent, and loadBuyInfo requests purchase info for the book while only the loading layout is
 * visible. handleBuyInfo reads the reply from responseJson. On success it fills the dragable space
 * with one chapter-buying page and stores balance, auto-buy flag and unit id; on error codes it
 * shows a message or starts a login. showPage and setTabColors keep the tab strip and tab text
 * colours in step with the page shown. finishWithResult builds the chapter ids to download, stores
 * them on the shared BookChapterManager, returns the purchase response text to the caller and
 * closes.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.comic.download.BookChapterManager;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.tool.LoadingStateController;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.comic.ui.view.BuyChapterView;
import com.jaltelio.QDReader.ui.v3.view.RentUnitView;
import com.jaltelio.QDReader.ui.v3.view.BuyUnitView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.view.OnTabSelectedListener;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ComicBuyActivity extends BaseActivity{
	DragableSpace dragableSpace;
	private LinearLayout dragableTop;
	TextView buyUnitButton,buyRentButton,buyChapterButton;
	/**
	 * Both come from the "QDBookId" and "ChapterId" extras and default to 0; a bookId of 0 stops
	 * setup in onCreate.
	 */
	public int bookId,chapterId;
	int defaultScreenIndex;
	/**
	 * handleBuyInfo reads Result and Message from it, then Balance, IsAutoBuy and UnitId.
	 */
	public JSONObject responseJson;
	String source = "";
	public LinearLayout loadingLayout;
	private ImageView cursorImage,lineImage;
	/**
	 * Passed to showPage as isEnable on the first display; nothing in this class sets it to true.
	 */
	boolean showBuyButton = false;
	private TabIndicatorView tabIndicator;
	public int pageIndex = 0;
	private LoadingStateController loadingState;
	public int autoBuy,balance;
	public long unitId;
	public boolean pendingFlag = false;
	/**
	 * Makes sure a -2 reply starts login at most once for the life of this activity, even if
	 * loadBuyInfo runs again.
	 */
	public boolean loginRequested = false;
	public HashMap extraParams = new HashMap();
	BuyChapterView buyChapterView;
	private Handler handler = new Handler();
	/**
	 * Per-book instance; finishWithResult reads its chapterList and writes its downloadableIds.
	 */
	BookChapterManager chapterManager;
	public int buyType;
	/**
	 * Starts null and is only replaced when the chapter view holds a non-empty response, so the
	 * "mzt" extra may be null.
	 */
	String mztText;
	public BookEntity book;
	TextView backButton;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.buy);
		cursorImage = (ImageView) findViewById(R.id.buy_cursor);
		lineImage = (ImageView)findViewById(R.id.img_line);
		dragableTop = (LinearLayout) findViewById(R.id.dragable_top);
		backButton = (TextView) findViewById(R.id.buy_back);
		backButton.setOnClickListener(backClickListener);
		buyRentButton = (TextView) findViewById(R.id.buy_unit_rent);
		buyUnitButton = (TextView) findViewById(R.id.buy_unit_buy);
		buyChapterButton = (TextView) findViewById(R.id.buy_chapter_buy);
		dragableSpace = (DragableSpace) findViewById(R.id.dragableSpace);
		loadingLayout = (LinearLayout) findViewById(R.id.buy_loading);
		Intent intent = getIntent();
		bookId = intent.getIntExtra("QDBookId", 0);
		chapterId = intent.getIntExtra("ChapterId", 0);
		defaultScreenIndex = intent.getIntExtra("DefaultScreenIndex", 0);
		// With no book id, the error message is shown and book, chapterManager and the request are
		// all skipped.
		if(bookId==0){
			showMessage(getStringById(R.string.canshu_cuowu), false);
			return;
		}
		book = BookDao.getBook(bookId, app.getQdUserId());
		if(intent.hasExtra("Source")){
			source = intent.getStringExtra("Source");
		}
		chapterManager = BookChapterManager.getInstance(bookId);
		loadBuyInfo();
	}
	
	/**
	 * Also called from onActivityResult for request 103, so every page and button is hidden again
	 * before a new request.
	 */
	public final void loadBuyInfo(){
		buyChapterButton.setVisibility(View.GONE);
		buyUnitButton.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		dragableSpace.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		String url = ApiUrls.comicBuyUrl+"?BookId="+bookId;
		ComicBuyCallback callback = new ComicBuyCallback(this);
		// The controller gets the same url and callback as the HTTP load; getProgressDialog
		// returns it, or null before the first call.
		loadingState = new LoadingStateController(url, callback, loadingLayout);
		HttpHelper.load(url, callback);
	}

	private void showPage(int index,boolean isEnable) {
		// An index past the last page is ignored.
		if (index < dragableSpace.getChildCount()) {
			// A single page needs no tab strip, so the strip, cursor and divider line are hidden.
			if (dragableSpace.getChildCount() == 1) {
				dragableTop.setVisibility(View.GONE);
				cursorImage.setVisibility(View.GONE);
				lineImage.setVisibility(View.GONE);
			}else{
				dragableTop.setVisibility(View.VISIBLE);
				cursorImage.setVisibility(View.VISIBLE);
				lineImage.setVisibility(View.VISIBLE);
			}
			View childView = (View) dragableSpace.getChildAt(index);
			if (childView instanceof BuyChapterView) {
				loadingLayout.setVisibility(View.GONE);
				BuyChapterView chapterView = (BuyChapterView) childView;
				chapterView.reloadChapters();
				// When isEnable is true the chapter tab (index 2) is highlighted; when false the
				// chapter button is hidden, unless the two-page branch below shows it again.
				if(isEnable){
					setTabColors(2);
				}else{
					buyChapterButton.setVisibility(View.GONE);
				}
				// With exactly two pages the chapter button always shows the zhengben_goumai text
				// and gets the highlight, whatever isEnable was.
				if(dragableSpace.getChildCount()==2){
					buyChapterButton.setText(getStringById(R.string.zhengben_goumai));
					buyChapterButton.setVisibility(View.VISIBLE);
					setTabColors(2);
				}
			}
			if (childView instanceof BuyUnitView) {
				loadingLayout.setVisibility(View.GONE);
				BuyUnitView buyUnitView = (BuyUnitView) childView;
				buyUnitView.loadUnitList();
				setTabColors(0);
			}
			if (childView instanceof RentUnitView) {
				if(dragableSpace.getChildCount()==2){
					buyChapterButton.setText(getStringById(R.string.zhengben_goumai));
				}
				loadingLayout.setVisibility(View.GONE);
				RentUnitView rentUnitView = (RentUnitView) childView;
				rentUnitView.loadData();
				setTabColors(0);
			}
		}
	}
	
	OnTabSelectedListener tabSelectedListener = new ComicBuyItemListener(this);
	/**
	 * Static, taking the activity, so helper classes in this package can run it after the reply
	 * arrives.
	 */
	static void handleBuyInfo(ComicBuyActivity comicBuyActivity){
		int result=0;
		String message = "";
		// getString throws when Message is absent, so even a successful reply without Message ends
		// here with the generic error.
		try{
			result = comicBuyActivity.responseJson.getInt("Result");
			message = comicBuyActivity.responseJson.getString("Message");
		}catch(Exception e){
			e.printStackTrace();
			comicBuyActivity.showMessage(comicBuyActivity.getStringById(R.string.huoqu_xinxi_chucuo), false);
			return;
		}
		// Result 0 is success; removeAllViews keeps a reload from stacking a second chapter page.
		if(result==0){
			comicBuyActivity.dragableSpace.setVisibility(View.VISIBLE);
			comicBuyActivity.buyChapterButton.setVisibility(View.VISIBLE);
			comicBuyActivity.dragableSpace.removeAllViews();
			comicBuyActivity.balance = comicBuyActivity.responseJson.optInt("Balance", 0);
			comicBuyActivity.autoBuy = comicBuyActivity.responseJson.optInt("IsAutoBuy", 0);			
			comicBuyActivity.unitId = comicBuyActivity.responseJson.optLong("UnitId", 0);
			comicBuyActivity.buyChapterView = new BuyChapterView(comicBuyActivity);
			comicBuyActivity.dragableSpace.addView(comicBuyActivity.buyChapterView);
			// Built after the page is added, so the indicator always counts one tab here, with the
			// cursor at 0.
			comicBuyActivity.tabIndicator = new TabIndicatorView(comicBuyActivity, 
					comicBuyActivity.cursorImage, comicBuyActivity.dragableSpace.getChildCount(), 0);
			comicBuyActivity.dragableSpace.setTabSelectedListener(comicBuyActivity.tabSelectedListener);
			comicBuyActivity.showPage(0,comicBuyActivity.showBuyButton);
			comicBuyActivity.logCmfuEvent(comicBuyActivity.source, "", 
					comicBuyActivity.buyType+"", "BuyVipChapter", comicBuyActivity.bookId+"", comicBuyActivity.app.imei);
			// A non-zero starting screen from the intent is handled by ComicBuyRefreshTask after
			// 100 ms, once the page has been added.
			if(comicBuyActivity.defaultScreenIndex!=0){
				comicBuyActivity.handler.postDelayed(new ComicBuyRefreshTask(comicBuyActivity), 100);
			}
		}else if(result==-1){
			comicBuyActivity.showMessage(message, false);
		}else if(result==-2){
			comicBuyActivity.toaster.show(comicBuyActivity, comicBuyActivity.getStringById(R.string.denglu_shixiao_chongxin), Toast.LENGTH_SHORT);
			comicBuyActivity.pendingAction = new ComicBuyDialogListener(comicBuyActivity);
			if (!comicBuyActivity.loginRequested) {
				comicBuyActivity.loginRequested = true;
				comicBuyActivity.login();
			}
		}else if(result==-3){
			comicBuyActivity.showMessage(message, false);
		}else if(result==1){
			comicBuyActivity.showMessage(message, false);
		}else{
			comicBuyActivity.showMessage(comicBuyActivity.getStringById(R.string.huoqu_zhangjie_chucuo), false);
		}
	}

	/**
	 * Posting through the handler runs the dialog task after the current work; null messages and a
	 * finishing activity are dropped.
	 */
	public final void showMessage(final String message,final boolean finishActivity){
		if(isFinishing()||message==null){
			return;
		}
		handler.post(new ComicBuyConfirmTask(this, message, finishActivity));
	}

	/**
	 * Type 2 takes up to count chapters in list order, starting at chapterId: with chapters
	 * 10,11,12,13, chapterId 11 and count 2, ids become [11,12]. If chapterId is not in the list,
	 * ids stay empty. Type 1 takes every chapter with vip 1 and buy 0. Any other type starts
	 * empty.
	 */
	public final void finishWithResult(int type,int count,ArrayList list){
		ArrayList<Integer> ids = new ArrayList();
		if(type==2){
			ids = new ArrayList();
			boolean start = false;
			for(int i=0;i<chapterManager.chapterList.size();i++){
				ComicChapter item = (ComicChapter) chapterManager.chapterList.get(i);
				if(item.chapterId==chapterId){
					start = true;
				}
				if(start){
					if(ids.size()<count){
						ids.add(item.chapterId);
					}
				}
			}
		}
		if(type==1){
			ids = new ArrayList();
			for(int i=0;i<chapterManager.chapterList.size();i++){
				ComicChapter item = (ComicChapter) chapterManager.chapterList.get(i);
				if(item.vip==1&&item.buy==0){
					ids.add(item.chapterId);
				}
			}
		}
		// Extra ids are appended in their own order, skipping any already collected.
		if(list!=null){
			Iterator iter = list.iterator();
			while(iter.hasNext()){
				Integer item = (Integer) iter.next();
				if(!ids.contains(item)){
					ids.add(item);
				}
			}
		}
		chapterManager.downloadableIds = ids;
		Intent intent = new Intent();
		if (buyChapterView!=null && buyChapterView.responseObject != null && buyChapterView.responseObject.length() > 0) {
			mztText = buyChapterView.responseObject.toString();
		}
		intent.putExtra("mzt", mztText);
		setResult(RESULT_OK, intent);
		finish();
	}

	View.OnClickListener backClickListener = new ComicBuyBackListener(this);
	/**
	 * The dialog only has a negative button, which is given the dismiss listener.
	 */
	public final void showBuyConfirm(){
		CustomAlertDialog tip = new CustomAlertDialog(ComicBuyActivity.this);
		tip.setDefaultDesc();
		ComicBuyDismissListener dismisslistener = new ComicBuyDismissListener(this);
		tip.setTitle(R.string.zhengben_goumai);
		tip.setNegativeButton(R.string.suanle, dismisslistener);
		tip.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 103 reloads purchase info; the result code is not checked.
		if(requestCode==103){
			loadBuyInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 0 highlights the rent tab, 1 the unit tab and 2 the chapter tab; any other value changes no
	 * colours.
	 */
	private void setTabColors(int index){
		if(index==0){
			buyRentButton.setTextColor(getResources().getColor(R.color.btn_black));
			buyUnitButton.setTextColor(getResources().getColor(R.color.bst_top_text));
			buyChapterButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		}else if(index==1){
			buyUnitButton.setTextColor(getResources().getColor(R.color.btn_black));
			buyRentButton.setTextColor(getResources().getColor(R.color.bst_top_text));
			buyChapterButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		}else if(index==2){
			buyChapterButton.setTextColor(getResources().getColor(R.color.btn_black));
			buyRentButton.setTextColor(getResources().getColor(R.color.bst_top_text));
			buyUnitButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		}
	}
	
	/**
	 * Static accessors that give other classes in the package access to private members and
	 * methods.
	 */
	static String getStringRes(ComicBuyActivity activity, int id) {
		return activity.getStringById(id);
	}

	static LoadingStateController getProgressDialog(ComicBuyActivity activity) {
		return activity.loadingState;
	}

	static void updatePrice(ComicBuyActivity activity, int index, boolean isEnable) {
		activity.showPage(index, isEnable);
	}

	static void updateSelection(ComicBuyActivity activity, int index) {
		activity.setTabColors(index);
	}

	static void startTask(ComicBuyActivity activity, TabIndicatorView indicator) {
		activity.tabIndicator = indicator;
	}

	/**
	 * Returns the tab cursor image.
	 */
	static ImageView getChapterList(ComicBuyActivity activity) {
		return activity.cursorImage;
	}

	private String getStringById(int id){
		return getResources().getString(id);
	}
}
