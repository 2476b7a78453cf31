/*
 * Hosts two swipeable pages for one book: a DirectoryView at index 0 and a ComicDirectoryView at
 * index 1, in a DragableSpace with a two-tab cursor. onCreate reads the book id, starting page and
 * read flag from the intent, then shows and loads only the starting page. Between onStart and
 * onStop a broadcast receiver listens for chapter-complete and download-progress actions. After
 * request 125 returns, the shared chapter manager is refreshed and both lists redrawn. Key presses
 * go to whichever page is showing.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.comic.download.BookChapterManager;
import com.jaltelio.QDReader.comic.ui.view.dir.ComicDirectoryView;
import com.jaltelio.QDReader.comic.ui.view.dir.DirectoryView;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;
import com.jaltelio.QDReader_C90.R;

public class ComicManagerActivity extends BaseActivity {
	/**
	 * viewIndex comes from "ViewIndex" (default 0); values other than 0 or 1 leave no page loaded
	 * and no tab coloured.
	 */
	int  bookId,viewIndex;
	/**
	 * Defaults to true and is passed to DirectoryView.
	 */
	boolean isRead;
	TextView backButton,dirTab,downloadTab;
	public TextView orderTab;
	ImageView cursorImage;
	TabIndicatorView tabIndicator;	
	LayoutInflater inflater;
	public DirectoryView directoryView;
	public ComicDirectoryView comicDirectoryView;
	public DragableSpace dragableSpace;
	/**
	 * Set through saveTab and used in onConfigurationChanged to redraw the cursor on the same tab.
	 */
	private int cursorIndex;
	private ComicManagerBroadcastReceiver receiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_manager_main);
		Intent intent = getIntent();
		bookId = intent.getIntExtra("QDBookId", 0);
		viewIndex = intent.getIntExtra("ViewIndex", 0);
		isRead = intent.getBooleanExtra("IsRead", true);
		inflater = LayoutInflater.from(this);
		backButton = (TextView) findViewById(R.id.comic_main_back);
		orderTab = (TextView) findViewById(R.id.comic_main_order);
		dirTab = (TextView) findViewById(R.id.comic_main_top_dir);
		downloadTab = (TextView) findViewById(R.id.comic_main_top_download);
		cursorImage = (ImageView) findViewById(R.id.comic_main_cursor);
		// Two tabs, with the cursor starting at index 0 whatever viewIndex is.
		tabIndicator = new TabIndicatorView(this, cursorImage, 2,0);
		backButton.setOnClickListener(clickListener);
		dirTab.setOnClickListener(clickListener);
		orderTab.setOnClickListener(clickListener);
		downloadTab.setOnClickListener(clickListener);
		dragableSpace = (DragableSpace) findViewById(R.id.dragableSpace);
		directoryView = new DirectoryView(this,bookId, isRead);
		// The page order matters: onKeyDown and setTabColors treat 0 as the directory view and 1
		// as the comic directory view.
		dragableSpace.addView(directoryView, 0);		
		comicDirectoryView = new ComicDirectoryView(this,bookId);
		dragableSpace.addView(comicDirectoryView, 1);		
		dragableSpace.setTabSelectedListener(new ComicManagerSortListener(this));
		setTabColors(viewIndex);
		switch(viewIndex){
		case 0:
			dragableSpace.setCurrentPage(0);
			directoryView.loadChapters();
			break;
		case 1:
			dragableSpace.setCurrentPage(1);
			comicDirectoryView.loadChapters();
			break;
		default:break;
		}
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jaltelio.QDReader.ACTION_COMIC_CHAPTER_COMPLETE");
		filter.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_DOWNLOAD_PROGRESS");
		// A new receiver is made on each start; it pairs with the unregister in onStop.
		receiver = new ComicManagerBroadcastReceiver(this, (byte) 0);
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		unregisterReceiver(receiver);
	}
	
	/**
	 * Only 0 and 1 change colours; the order tab is never recoloured here.
	 */
	private void setTabColors(int currentItem) {
		int unselectedColor = getResources().getColor(R.color.v3_book_review_dragable_header_unselected);
		int selectedColor = getResources().getColor(R.color.v3_book_review_dragable_header_selected);
		switch (currentItem) {
		case 0:
			dirTab.setTextColor(selectedColor);
			downloadTab.setTextColor(unselectedColor);
			break;
		case 1:
			dirTab.setTextColor(unselectedColor);
			downloadTab.setTextColor(selectedColor);
			break;
		default:
			break;
		}
	}
	
	View.OnClickListener clickListener = new ComicManagerClickListener(this);

	static void setTab(ComicManagerActivity activity, int index) {
		activity.setTabColors(index);
	}

	static void saveTab(ComicManagerActivity activity, int index) {
		activity.cursorIndex = index;
	}

	/**
	 * An adapter can be null before its page has loaded chapters, so it is skipped.
	 */
	public final void refreshAdapters() {
		if(directoryView.adapter!=null){
			directoryView.adapter.notifyDataSetChanged();
		}
		if(comicDirectoryView.adapter!=null){
			comicDirectoryView.adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The showing page's result is returned; on any other page the key is reported as
		// unhandled and super is not called.
		if(dragableSpace.getCurrentPage()==0){
			return directoryView.onKeyDown(keyCode, event);
		}else if(dragableSpace.getCurrentPage()==1){
			return comicDirectoryView.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 125, RESULT_OK refreshes the chapter manager, 1000 clears it before
		// refreshing, and other codes leave the lists unchanged.
		if(requestCode == 125){
			BookChapterManager chapterManager = BookChapterManager.getInstance(bookId);
			Logger.log("ManagerActivity onActivityResult userid:"+app.getQdUserId());
			if(resultCode == RESULT_OK){				
				chapterManager.refresh();
				refreshAdapters();
			}else if(resultCode==1000){
				chapterManager.clear();
				chapterManager.refresh();
				refreshAdapters();
			}
		}
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // The indicator is rebuilt at the saved cursorIndex so the cursor stays on the selected
        // tab after the configuration change.
        tabIndicator = new TabIndicatorView(this, cursorImage, 2,cursorIndex);
    }
}
