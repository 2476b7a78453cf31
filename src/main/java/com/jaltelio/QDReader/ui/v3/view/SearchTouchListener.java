/*
 * Turns a touch on the search box into a jump to BookStoreSearchActivity instead of typing in
 * place.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.ui.BookStoreSearchActivity;

final class SearchTouchListener implements View.OnTouchListener {

	final WeiboFindView owner;

	SearchTouchListener(WeiboFindView weiboFindView) {
		this.owner = weiboFindView;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		// Only the finger-lift event opens the search and returning true consumes it; down and
		// move events return false and fall through to the text field.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Intent searchActivity = new Intent(this.owner.activity,
					BookStoreSearchActivity.class);
			this.owner.activity.startActivity(searchActivity);
			return true;
		} else {
			return false;
		}
	}

}
