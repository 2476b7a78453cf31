/*
 * Finishes BookStore_SiteType_Activity on any click; the clicked view is ignored, so one instance
 * can be attached to several controls.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

/**
 * Click handler that simply closes the owning activity.
 */
final class SiteTypeFinishClickListener implements View.OnClickListener {
    final BookStore_SiteType_Activity activity;

    SiteTypeFinishClickListener(BookStore_SiteType_Activity aTypeActivity) {
        activity = aTypeActivity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.finish();
    }
}
