/*
 * A LinearLayout that shows a comic's chapter directory. It switches between three states:
 * loading, network error, and content (list plus menus). loadChapters starts a background load
 * through chapterManager, passing the handler along. refreshAdapter creates the list adapter on
 * first use. The bottom menu area toggles between a download menu and a choice menu, whose clicks
 * go to one shared DownloadMenuClickListener. tempReadEnabled decides whether chapter taps open a
 * temporary read or toggle download selection.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.comic.download.BookChapterManager;
import com.jaltelio.QDReader.comic.ui.ComicManagerActivity;
import com.jaltelio.QDReader.tool.LoadingView;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.DensityUtil;
import com.jaltelio.QDReader_C90.R;

@SuppressLint("NewApi")
public final class DirectoryView extends LinearLayout{

	ListView listView;
	BaseActivity activity;
	public DirectoryAdapter adapter;
	
	LinearLayout loadingContainer;
	LoadingView loadingIndicator;
	LinearLayout emptyView;
	TextView resetTextView;
	TextView promptText;
	public boolean loginLaunched = false;
	
	LayoutInflater inflater;

	int itemWidth;
	int coverWidth;
	int coverHeight;
	int menuHeight;

	Animation enterAnimation;
	Animation exitAnimation;

	
	FrameLayout menuContainer;
	FrameLayout dirMenu;
	
	LinearLayout downloadMenu;
	LinearLayout downloadMenuItem;
	
	LinearLayout choiceMenu;
	LinearLayout selectAllMenu;
	TextView selectAllText;
	LinearLayout downloadItem;
	TextView downloadText;
	LinearLayout cancelMenu;
	
	int comicId = 0;
	BookChapterManager chapterManager;
	Handler handler = new DirectoryLoadHandler(this);
	
	boolean tempReadEnabled = false;
	
	/**
	 * Defaults tempReadEnabled to true, so chapter taps open the reader rather than selecting
	 * chapters for download.
	 */
	public DirectoryView(Context context, int id) {
		this(context, id, true);
	}
	
	public DirectoryView(Context context, int id, boolean tempReadEnabled) {
		super(context);
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		this.activity = (BaseActivity)context;
		this.comicId = id;
		this.tempReadEnabled = tempReadEnabled;
		chapterManager = BookChapterManager.getInstance(comicId);
		
		enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_enter_alpha);
		exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_exit_alpha);
		inflater = LayoutInflater.from(activity);
		
		View view = inflater.inflate(R.layout.comic_manager_content, null);
		this.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		listView = (ListView)view.findViewById(R.id.listview);
		loadingContainer = (LinearLayout)view.findViewById(R.id.bookstore_loading);
		loadingIndicator = (LoadingView)loadingContainer.findViewById(R.id.loadingView);
		emptyView = (LinearLayout)loadingContainer.findViewById(R.id.emptyView);		
		resetTextView = (TextView)emptyView.findViewById(R.id.reset_textview);
		promptText = (TextView)emptyView.findViewById(R.id.promtText);
		// Tapping the reset text in the empty view is handled by RetryClickListener.
		resetTextView.setOnClickListener(new RetryClickListener(this));
		
		menuContainer = (FrameLayout)view.findViewById(R.id.menu_container);
		
		// The menu container and the scroll listener that drives it are used only inside
		// ComicManagerActivity; in any other host the container stays hidden.
		if(activity instanceof ComicManagerActivity){
			setMenuContainerVisible(true);
			listView.setOnScrollListener(new MenuScrollListener(this));
		}else{
			setMenuContainerVisible(false);
		}
		
		View footer = inflater.inflate(R.layout.comic_listview_footer,null); 
		listView.addFooterView(footer);
	
		dirMenu = (FrameLayout)inflater.inflate(R.layout.comic_manager_dir_menu, null);
		downloadMenu = (LinearLayout)dirMenu.findViewById(R.id.comic_main_dir_lixianxiazai);
		downloadMenuItem = (LinearLayout)downloadMenu.findViewById(R.id.comic_main_dir_lixianxiazai);
		
		choiceMenu = (LinearLayout)dirMenu.findViewById(R.id.comic_main_dir_choice_menu);
		selectAllMenu = (LinearLayout)choiceMenu.findViewById(R.id.comic_main_dir_quanxuan);
		selectAllText = (TextView)selectAllMenu.findViewById(R.id.quanxuan_tv);
		downloadItem = (LinearLayout)choiceMenu.findViewById(R.id.comic_main_dir_xiazai);
		downloadText = (TextView)downloadItem.findViewById(R.id.xiazai_tv);
		cancelMenu = (LinearLayout)choiceMenu.findViewById(R.id.comic_main_dir_quxiao);
		menuContainer.addView(dirMenu);
		
		// The view starts in the loading state and stays there until showContent or
		// showNetworkError is called.
		showLoading();
			
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
    	// The item width is a third of the screen width after an 8dp margin. For example, if
    	// widthPixels is 1080 and dpToPx gives 24, 18 and 35, then itemWidth is 352, coverWidth is
    	// 298, and coverHeight is 74*5 = 370. The division by 4 truncates before the multiply.
    	// That gives menuHeight 475.
    	itemWidth = (dm.widthPixels - DensityUtil.dpToPx(activity, 8.0F)) / 3;
    	coverWidth = itemWidth - DensityUtil.dpToPx(activity, 18.0F);
    	coverHeight = (coverWidth / 4) * 5;
		menuHeight = coverHeight + DensityUtil.dpToPx(activity, 35.0F);
		
		
		// clickListener is non-null here because instance field initializers run before the
		// constructor body, wherever the field is declared.
		downloadMenuItem.setOnClickListener(clickListener);
		selectAllMenu.setOnClickListener(clickListener);
		downloadItem.setOnClickListener(clickListener);
		cancelMenu.setOnClickListener(clickListener);
	}	
	
	/**
	 * Without a network connection, the error state is shown and no load is started.
	 */
	public final void loadChapters() {
		if (!HttpHelper.isNetworkAvailable(activity)) {
			showNetworkError();
			return;
		}
		activity.runInBackground(new LoadDirRunnable(this));
	}

	/**
	 * The adapter is created and attached only on the first call; later calls just notify it so
	 * the list re-reads its data.
	 */
	public final void refreshAdapter() {
		if (adapter == null) {
			adapter = new DirectoryAdapter(this);
			listView.setAdapter(adapter);
		}

		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	OnClickListener clickListener =  new DownloadMenuClickListener(this);
	
	/**
	 * These static accessors let package classes such as handlers and listeners trigger the
	 * private state switches.
	 */
	static void showDownloadMenuFor(DirectoryView view) {
		view.showDownloadMenu();
	}
	
	private void showDownloadMenu(){
		downloadMenu.setVisibility(View.VISIBLE);
		choiceMenu.setVisibility(View.GONE);
	}
	 /**
	  * Swaps the download menu for the choice menu; showDownloadMenu does the reverse.
	  */
	 public final void showChoiceMenu(){
		downloadMenu.setVisibility(View.GONE);
		choiceMenu.setVisibility(View.VISIBLE);
	}
	
	static void showLoadingFor(DirectoryView view) {
		view.showLoading();
	}
	
	private void showLoading() {
		loadingContainer.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		menuContainer.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		loadingIndicator.setVisibility(View.VISIBLE);
	}
	
	static void showNetworkErrorFor(DirectoryView view) {
		view.showNetworkError();
	}
	
	/**
	 * Shows the empty view with the connection-failed prompt in place of the spinner, and hides
	 * the list and menus.
	 */
	private void showNetworkError() {
		loadingContainer.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		menuContainer.setVisibility(View.GONE);
		loadingIndicator.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		promptText.setText(R.string.lianwangshibai_jianchawangluo);
	}
	
	/**
	 * The menu container is shown again only for ComicManagerActivity, matching the rule in the
	 * constructor.
	 */
	static void showContent(DirectoryView view) {
		view.loadingContainer.setVisibility(View.GONE);
		view.listView.setVisibility(View.VISIBLE);
		if (view.activity instanceof ComicManagerActivity) {
			view.menuContainer.setVisibility(View.VISIBLE);
		}
	}
	
	private void setMenuContainerVisible(boolean flag){
		if(flag){
			menuContainer.setVisibility(View.VISIBLE);
		}else{
			menuContainer.setVisibility(View.GONE);
		}
	}
	
	public final void refresh() {
		chapterManager.refresh();
	}
	
	public final void release() {
		chapterManager.release();
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// While in selection mode (tempReadEnabled false), Back leaves that mode and consumes the
		// event. Otherwise Back finishes the activity and still passes to super.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && !tempReadEnabled) {
			showDownloadMenu();
			tempReadEnabled = true;
			// Skipped if pressed before refreshAdapter has created the adapter.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			activity.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * ChapterClickListener uses this text for its toast when a VIP chapter is tapped while logged
	 * out.
	 */
	static String getLoginExpiredText(DirectoryView view) {
		return view.getResources().getString(R.string.denglu_shixiao_chongxin);
	}
	
}
