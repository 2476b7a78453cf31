/*
 * Dispatches clicks for BooksViewActivity by view id. The branches open the shelf menu, launch
 * book store search, toggle the sliding side pane, jump to host tab 3, leave list selection mode,
 * share the selection and bind a cancel button. Ids matching no branch are ignored.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;

import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.ui.BookStoreSearchActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C90.R;

final class BooksViewClickListener implements View.OnClickListener
{
	final BooksViewActivity activity;
	
	BooksViewClickListener(BooksViewActivity activity)
	  {
		this.activity= activity;
	  }
	
	
	@Override
	public final void onClick(View view)
	{
		if (view.getId() == R.id.main_top_more) {
        	activity.showShelfMenu();
        } else if (view.getId() == R.id.main_top_search) {
            Intent intent = new Intent(activity, BookStoreSearchActivity.class);
            intent.putExtra("ClickFrom", "bookstore");
            activity.startActivity(intent);
        } else if (view.getId() == R.id.main_top_textview) {
        	Rect frame = new Rect(); 
            // Reads the visible frame through the parent's window, so this branch assumes the
            // activity has a parent. The frame's top edge is only logged.
            activity.getParent().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
            int statusBarHeight = frame.top;
            Logger.log("左边的时候捞到的通知栏高度:"+statusBarHeight);
            // Opening and closing each log their own event before the pane is toggled.
            if (activity.slidingPaneLayout.isOpen()) {
            	activity.logCmfuEvent("BooksView", "", "", "ClosePane", "",
						activity.app.imei);
            	activity.slidingPaneLayout.closePane();
        	} else {
        		activity.logCmfuEvent("BooksView", "", "", "OpenPane", "",
						activity.app.imei);
        		activity.slidingPaneLayout.openPane();
        	}
        }  else if (view.getId() == R.id.left_drawer_img || view.getId() == R.id.left_drawer_nickname) {
	        		// Acts only when hosted by MainGroupActivity. An open pane is closed first,
	        		// then the host switches to tab 3.
	        		if (activity.getParent() != null && activity.getParent() instanceof MainGroupActivity) {
	        			if (activity.slidingPaneLayout.isOpen()) {
			            	 activity.slidingPaneLayout.closePane();
			        	 }
	        			((MainGroupActivity) activity.getParent()).switchTab(3);
	        		}
	        	} else if (view.getId() == R.id.main_top_cancel) {
	        		activity.showListMode();
	        		activity.clearSelection();
	        	} else if(view.getId() == R.id.bookstore_popupwindow_click_btn){
	        		// Dismisses the guide popup and toggles the pane in the same way as the title
	        		// text, but without logging.
	        		activity.dismissGuidePopup01();
	        		if (activity.slidingPaneLayout.isOpen()) {
		            	 activity.slidingPaneLayout.closePane();
		        	 } else {
		        		 activity.slidingPaneLayout.openPane();
		        	 }
	        	} else if (view.getId() == R.id.main_edit_ok) {
	        		activity.shareSelected();
	        	} else if (view.getId() == R.id.main_edit_cancel_sharebookstore) {
	        		// The clicked view itself is cast to Button and passed on, so this id must
	        		// belong to a Button.
	        		activity.bindCancelButton((Button)view);
	        	}
	}

}
