/*
 * Shows one of two discovery views inside a parent group activity, picked once in onCreate from
 * the ApiUrls.showWeiboFind flag. Only the picked view's field is set; the other stays null. The
 * back key is consumed and, when the parent is a MainGroupActivity, switches it to tab 0.
 * onSearchResult passes a returned "content" string to the weibo view as its list URL and
 * refreshes it.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.view.BookStoreFindView;
import com.jaltelio.QDReader.ui.v3.view.WeiboFindView;
import com.jaltelio.QDReader.util.ApiUrls;

public class FindActivity extends BaseActivity {
	BookStoreFindView bookStoreView;
	WeiboFindView weiboView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(ApiUrls.showWeiboFind){
			// Both views take getParent(), the hosting group activity, as their context rather
			// than this activity.
			weiboView = new WeiboFindView(getParent());
			setContentView(weiboView);
		}else{
			bookStoreView = new BookStoreFindView(getParent());
			// Only the book store view is loaded here; the weibo view gets no refresh call at
			// creation.
			bookStoreView.refreshData();
			setContentView(bookStoreView);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getParent() != null) {
				if (getParent() instanceof MainGroupActivity) {
					((MainGroupActivity) getParent()).switchTab(0);

				}
			}

			// Back is consumed even when the parent is absent or of another type, in which case
			// nothing happens.
			return true;
		}
		return false;
	}
	
	public final void onSearchResult(int requestCode, Intent data) {
		// Only request code 124 is handled; the code then needs a non-null data and a weiboView
		// that was created, i.e. showWeiboFind was true in onCreate.
		if (requestCode != 124) {
			return;
		}
		if (data.hasExtra("content")) {
			weiboView.listUrl = data.getStringExtra("content");
			weiboView.refresh();
		}
	}
}
