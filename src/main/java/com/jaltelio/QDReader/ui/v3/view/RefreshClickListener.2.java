package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

/**
 * Loads the next page of chapters and shows the refreshing text in the footer.
 */
final class RefreshClickListener implements View.OnClickListener {
    final BuyChapterView owner;

    RefreshClickListener(BuyChapterView paramBuyChapterView) {
        this.owner = paramBuyChapterView;
    }

    @Override
    public final void onClick(View paramView) {
        this.owner.footerNameText.setText(BuyChapterView.getStringOf(this.owner, R.string.drop_down_to_refresh_list_refreshing_tips));
        // The page index advances before the request, so the request asks for the next page.
        this.owner.pageIndex++;
        BuyChapterView.requestChaptersOf(this.owner);
    }
}
