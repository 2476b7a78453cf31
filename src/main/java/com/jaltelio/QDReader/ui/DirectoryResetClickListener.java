/*
 * Click handler that returns DirectoryActivity to tab 0 and rebuilds its chapter titles and list;
 * currentTab is reset first so both refresh calls run with tab 0 already set.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class DirectoryResetClickListener implements View.OnClickListener {
    final DirectoryActivity activity;

    DirectoryResetClickListener(DirectoryActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        this.activity.currentTab = 0;
        DirectoryActivity.updateChapterTitles(this.activity);
        this.activity.setupChapterList();
    }
}
