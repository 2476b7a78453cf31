package com.jaltelio.QDReader.comic.ui.view.dir;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.comic.download.BookChapterManager;
import com.jaltelio.QDReader.comic.ui.ComicManagerActivity;
import com.jaltelio.QDReader.util.DensityUtil;
import com.jaltelio.QDReader_C90.R;

/**
 * View showing the chapter list of a comic together with its download menu.
 */
public final class ComicDirectoryView extends LinearLayout{
	
	//data-related fields
	Handler handler = new DownloadedLoadHandler(this);
	/**
	 * The adapter of the chapter list
	 */
	public GridAdapter adapter;
	/**
	 * reusable inflater, doesn't need to be recreated
	 */
	LayoutInflater inflater;
	/**
	 * the id of the comic
	 */
	int comicId;
	//UI-related fields
	/**
	 * the host
	 */
	ComicManagerActivity activity;
	/**
	 * Shared click listener for the menu items
	 */
	View.OnClickListener clickListener = new MenuClickListener(this);
	/**
	 * Per-comic chapter manager shared with the adapters; it supplies chapters, status, selection
	 * and bitmaps.
	 */
	BookChapterManager chapterManager;
	/**
	 * start animation for menu
	 */
	Animation enterAnimation;
	/**
	 * end animation for menu
	 */
	Animation exitAnimation;
	/**
	 * loading indicator
	 */
	LinearLayout loadingView;
	/**
	 * Main view
	 */
	ListView listView;
	
	/**
	 * Holds the download menu.
	 */
	FrameLayout menuContainer;
	// ------download menu components------
	/**
	 * the wrapper of download menu components
	 */
	FrameLayout downloadMenu;
	LinearLayout downloadMainMenu;
	LinearLayout selectAllMenu;
	TextView allText;
	LinearLayout clearSpaceMenu;
	LinearLayout deleteMenu;
	LinearLayout deleteItem;
	LinearLayout cancelMenu;
	// ------download menu components------
	/**
	 * Whether on edit mode
	 */
	boolean editMode;
	
	// sizes for dynamic sizes
	int itemWidth;
	/**
	 * Cover width: item width minus 18dp of padding.
	 */
	int coverSize;
	int coverHeight;
	int itemHeight;

	/**
	 * The context must be a ComicManagerActivity, or the cast throws ClassCastException.
	 */
	public ComicDirectoryView(Context context, int comicId) {
		super(context);
		activity = (ComicManagerActivity)context;
		this.comicId = comicId;
		chapterManager = BookChapterManager.getInstance(this.comicId);
		
		enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_enter_alpha);
		exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_exit_alpha);
		
		inflater = LayoutInflater.from(activity);
		
		View contentView = inflater.inflate(R.layout.comic_manager_content, null);
		this.addView(contentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		listView = (ListView) contentView.findViewById(R.id.listview);
		loadingView = (LinearLayout) contentView.findViewById(R.id.bookstore_loading);
		menuContainer = (FrameLayout) contentView.findViewById(R.id.menu_container);

		// The footer is added before any adapter is set, as older ListView versions require.
		listView.setOnScrollListener(new ComicScrollListener(this));
		listView.addFooterView(inflater.inflate(R.layout.comic_listview_footer, null));

		downloadMenu = (FrameLayout) inflater.inflate(R.layout.comic_manager_download_menu, null);
		downloadMainMenu = (LinearLayout) downloadMenu.findViewById(R.id.comic_main_download_menu);
		selectAllMenu = (LinearLayout) downloadMenu.findViewById(R.id.comic_main_download_quanbu);
		allText = (TextView) selectAllMenu.findViewById(R.id.quanbu_tv);
		clearSpaceMenu = (LinearLayout) downloadMenu.findViewById(R.id.comic_main_download_qinglikongjian);
		deleteMenu = (LinearLayout) downloadMenu.findViewById(R.id.comic_main_download_delete_menu);
		deleteItem = (LinearLayout) downloadMenu.findViewById(R.id.comic_main_download_shanchu);
		cancelMenu = (LinearLayout) downloadMenu.findViewById(R.id.comic_main_download_quxiao);
		menuContainer.addView(downloadMenu);
		
		//change to loading
		loadingView.setVisibility(View.VISIBLE);
		// The list stays hidden until loading finishes and the loading view is swapped out.
		listView.setVisibility(View.GONE);
		
		//dynamic size
		itemWidth = (activity.getResources().getDisplayMetrics().widthPixels - DensityUtil
				.dpToPx(activity, 8.0f)) / 3;
		coverSize = itemWidth - DensityUtil.dpToPx(activity, 18.0f);
		// Integer division comes first, so a 334px cover gives 334/4*5 = 415, not 417.
		coverHeight = coverSize / 4 * 5;
		// The extra 35dp leaves room below the cover for the name label.
		itemHeight = coverHeight + DensityUtil.dpToPx(activity, 35.0f);
		
		// register listeners
		selectAllMenu.setOnClickListener(clickListener);
		clearSpaceMenu.setOnClickListener(clickListener);
		deleteItem.setOnClickListener(clickListener);
		cancelMenu.setOnClickListener(clickListener);
	}
	
	/**
	 * Start loading the chapters through the host activity
	 */
	public final void loadChapters() {
		// Loading runs off the UI thread; the runnable is expected to come back and call
		// refreshAdapter.
		activity.runInBackground(new LoadChaptersRunnable(this));
	}
	
	/**
	 * Create the adapter if needed, then update data
	 */
	public final void refreshAdapter() {
		if (adapter == null) {
			adapter = new GridAdapter(this);
			listView.setAdapter(adapter);
		}
		// Always true after the block above; the adapter is notified on every call, including the
		// first.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Show menu
	 */
	static void scheduleShowMenu(ComicDirectoryView view) {
		// Posting defers the menu change to the UI thread's queue, so it is safe to call from any
		// thread.
		view.post(new ShowMenuRunnable(view));
	}

	/**
	 * Hide menu
	 */
	static void scheduleHideMenu(ComicDirectoryView view) {
		view.post(new HideMenuRunnable(view));
	}
	
	
	/**
	 * Back finishes the host activity.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and finishes the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			activity.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
