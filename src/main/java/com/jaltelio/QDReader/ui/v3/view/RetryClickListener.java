/*
 * On click, starts the recommendation load again, reading the owner's current requestUrl, data
 * callback and loading layout at that moment.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.dao.HttpHelper;

final class RetryClickListener implements View.OnClickListener {
    final BookStoreRecommendView owner;

    RetryClickListener(BookStoreRecommendView v2) {
        this.owner = v2;
    }

    @Override
    public final void onClick(View v) {
        HttpHelper.load(owner.requestUrl, BookStoreRecommendView.getDataCallback(owner), owner.loadingLayout);
    }
}
