/*
 * Routes clicks on the comic screen. The back view finishes the activity, and the recommend,
 * classify and complete views select tabs 0, 1 and 2 of dragableSpace; any other id is ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class ComicClickListener implements View.OnClickListener {
    final BookStore_Comic_Activity activity;

    ComicClickListener(final BookStore_Comic_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
        case R.id.bookstore_back:
            activity.finish();
            break;
        case R.id.comic_commend:
            activity.dragableSpace.selectTab(0);
            break;
        case R.id.comic_classify:
            activity.dragableSpace.selectTab(1);
            break;
        case R.id.comic_complete:
            activity.dragableSpace.selectTab(2);
            break;
        }
    }
}
