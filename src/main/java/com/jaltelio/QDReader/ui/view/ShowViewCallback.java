/*
 * On a search retry, makes the owning FilterView's adView visible again.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ShowViewCallback implements SearchRetryListener {
    final FilterView f;
    ShowViewCallback(FilterView filterView) {
        f = filterView;
    }

    @Override
    public final void onRetry() {
      f.adView.setVisibility(View.VISIBLE);
    }
}
