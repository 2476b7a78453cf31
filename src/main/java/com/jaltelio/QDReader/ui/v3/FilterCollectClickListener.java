/*
 * Every click calls the activity's static resetFilters; the clicked view is not looked at, so one
 * instance can serve several buttons.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

/**
 * Click handler that gathers the selected filters from the activity.
 */
final class FilterCollectClickListener implements View.OnClickListener {
    final BigSearchHeaderView_FliterActivity activity;

    FilterCollectClickListener(BigSearchHeaderView_FliterActivity bigBetSearchHeaderViewFliterActivity) {
        activity = bigBetSearchHeaderViewFliterActivity;
    }

    @Override
    public final void onClick(View arg0) {
        BigSearchHeaderView_FliterActivity.resetFilters(activity);
    }
}
