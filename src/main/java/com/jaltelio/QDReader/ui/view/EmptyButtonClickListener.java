/*
 * Handles the button on the empty-list view. For volume -2 it opens MainGroupActivity with the
 * extras MainScreen=1 and ScreenIndex=3. For any other volume it asks the pager view to open the
 * file browser for this volume's id.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C90.R;

final class EmptyButtonClickListener implements View.OnClickListener {
	final BookListView outer;

	EmptyButtonClickListener(BookListView bkLView) {
		outer = bkLView;
	}
	
	public final void onClick(View v) {
		if (v.getId() ==  R.id.booksview_list_empty_button) {
			if(outer.volume.id==-2){
				Intent intent = new Intent();
				intent.setClass(outer.activity, MainGroupActivity.class);
				intent.putExtra("MainScreen", 1);
				intent.putExtra("ScreenIndex", 3);
				outer.activity.startActivity(intent);
			}
			else{
				//let the filebrowser open
				outer.pagerView.openFileBrowser(outer.volume.id);
			}
		}
	}
}
