/*
 * One click listener can be shared by the forum feedback screen's views; it checks the id and
 * finishes the activity only for btnBack.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

/**
 * Closes the forum feedback screen when its back button is tapped; other ids are ignored.
 */
final class FeedBackForumClickListener implements View.OnClickListener {

    final FeedBackForumActivity activity;

    FeedBackForumClickListener(FeedBackForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            this.activity.finish();
        }
    }

}
