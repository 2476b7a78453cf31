/*
 * Reacts to the two check boxes of a BuyChapterView: the auto-buy box saves its state on the book
 * record, and the update-notify box starts a chapter purchase.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

final class AutoBuyCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final BuyChapterView owner;

	AutoBuyCheckedListener(BuyChapterView context) {
		this.owner = context;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView.getId() == R.id.buychapter_main_autobuy) {
            // The book record stores 1 when the box is checked and 0 when it is not, keyed by the
            // host activity's book id.
            BookDao.setAutoBuy(owner.activity.bookId, isChecked ? 1 : 0);
        } else if(buttonView.getId() == R.id.buychapter_main_updatenotify) {
        	BuyChapterView.purchaseChapters(owner);
        }
	}
}
