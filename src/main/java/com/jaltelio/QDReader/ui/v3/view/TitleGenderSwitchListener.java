package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.widget.IndexSelectListener;
import com.jaltelio.QDReader_C90.R;

/**
 * Applies the gender picked in the book-store title popup: index 0 sets the man icon and boy
 * preference, and any other index sets the girl icon and girl preference. Both cases then close
 * the popup.
 */
final class TitleGenderSwitchListener implements IndexSelectListener {
    final BookStoreTitleView titleView;

    TitleGenderSwitchListener(BookStoreTitleView owner_) {
        super();
        titleView = owner_;
    }

    @Override
    public final void onIndexSelected(int index) {
        if (index == 0) {
            titleView.genderIcon.setImageResource(R.drawable.v5_bookstore_title_man);
            titleView.activity.setBoyPreference();
            titleView.dismissPopup();
        } else {
            titleView.genderIcon.setImageResource(R.drawable.v5_bookstore_title_girl);
            titleView.activity.setGirlPreference();
            titleView.dismissPopup();
        }
    }
}
