/*
 * Routes clicks on the consume-log screen: the back view closes the activity, and any other view
 * shows the refreshing tip in the footer, advances the page number and asks the activity to load
 * data.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class BackOrRefreshClickListener implements View.OnClickListener {
    final BookStore_UserCenter_ConsumeLogActivity activity;

    BackOrRefreshClickListener(BookStore_UserCenter_ConsumeLogActivity bookstore_usercenter_consumelogactivity) {
        activity = bookstore_usercenter_consumelogactivity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.bookstore_back) {
            activity.finish();
        } else {
            activity.footerName.setText(BookStore_UserCenter_ConsumeLogActivity.getStringById(activity,
                    R.string.drop_down_to_refresh_list_refreshing_tips));
            // The increment comes before loadData, so a load that reads pageNumber sees the new
            // value; for example, page 1 becomes 2.
            activity.pageNumber = 1 + activity.pageNumber;
            activity.loadData();
        }
    }
}
