/*
 * Reacts to checkbox changes on the buy-chapter screen: the auto-buy box stores its new state for
 * the current book, and the update-notify box hands off to the owner's payment flow.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

final class AutoBuyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BuyChapterView owner;

    AutoBuyCheckedListener(BuyChapterView paramBuyChapterView) {
        this.owner = paramBuyChapterView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // A checked box is stored as 1 and an unchecked one as 0.
        if (paramCompoundButton.getId() == R.id.buychapter_main_autobuy)
            BookDao.setAutoBuy(this.owner.activity.bookId, paramBoolean ? 1 : 0);
        else if (paramCompoundButton.getId() == R.id.buychapter_main_updatenotify)
            this.owner.openPayment();
    }
}
