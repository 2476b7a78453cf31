/*
 * Handles taps on the reader menu's controls by reading and changing fields of its
 * ComicReaderMenuView and of the activity that view holds. Back, orientation and the directory
 * screen hide the menu first; the notice toggle, light panel, interaction screen and system
 * checkbox leave it open.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.comic.ui.ComicManagerActivity;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader_C90.R;

/**
 * Single click handler for every menu control, dispatched on the clicked view's id.
 */
final class MenuControlsClickListener implements View.OnClickListener {
	final ComicReaderMenuView menuView;
	/**
	 * Holds the last intent started and is null until the first navigation tap.
	 */
	Intent intent;

	MenuControlsClickListener(ComicReaderMenuView menu) {
		menuView = menu;
		intent = null;
	}

	@Override
	public final void onClick(View view) {
		// Ids not listed here fall through and do nothing.
		switch (view.getId()) {
		case R.id.imgBack:
			// Back only hides the menu and logs the event; it does not finish the activity here.
			menuView.hide();
			menuView.activity.logCmfuEvent("readMenu", "", "", "back", "",
					menuView.activity.app.source);
			break;
		case R.id.imgNotice:
			// Only the local state and icon flip here; book.noticeState is not written, so the
			// change is not saved to the book.
			if (menuView.noticeState == 0) {
				menuView.noticeState = 1;
				menuView.noticeImage.setImageResource(R.drawable.v5_reading_notice_checked);
			} else {
				menuView.noticeState = 0;
				menuView.noticeImage.setImageResource(R.drawable.v5_reading_notice);
			}
			break;
		case R.id.layoutReadDir:
			menuView.hide();
			intent = new Intent(this.menuView.activity, ComicManagerActivity.class);
			intent.putExtra("QDBookId", this.menuView.activity.bookId);
			this.menuView.activity.startActivity(intent);
			break;
		case R.id.layoutReadLight:
			// isShown() is also false when an ancestor is hidden, so in that case a tap makes the
			// panel visible.
			if (this.menuView.lightMenu.isShown())
				this.menuView.lightMenu.setVisibility(View.GONE);
			else
				this.menuView.lightMenu.setVisibility(View.VISIBLE);
			break;
		case R.id.layoutReadOrientation:
			// The menu is hidden before the orientation changes, and the event is logged after
			// that.
			menuView.hide();
			menuView.activity.toggleOrientation();
			menuView.activity.logCmfuEvent("readMenu", "", "", "orientation", "",
					menuView.activity.app.source);
			break;

		case R.id.layoutReadInteraction:
			intent = new Intent(menuView.activity, InteractionActivity.class);
			// The extra keys differ in case from the directory screen's "QDBookId"; each target
			// activity reads its own key.
			intent.putExtra("qdbookid", menuView.activity.bookId);
			intent.putExtra("requestPage", "pj");
			// Needs activity.chapter to be set whenever the menu is in use.
			intent.putExtra("chapterId", menuView.activity.chapter.chapterId);
		    menuView.activity.startActivity(intent);
			break;

		case R.id.layoutCbxSystem:
			// Toggling the box fires the checkbox listener, so a tap on the surrounding row works
			// the same as a tap on the box.
			if (this.menuView.systemCheckBox.isChecked())
				this.menuView.systemCheckBox.setChecked(false);
			else
				this.menuView.systemCheckBox.setChecked(true);
			break;
		}
	}
}
