/*
 * Passes each selected tab index to the activity's loadString. For tab 0 it also reloads
 * comicPageView's data, so that page is refreshed whenever it is selected again.
 */
package com.jaltelio.QDReader.ui.v3;

import android.util.Log;

import com.jaltelio.QDReader.ui.view.OnTabSelectedListener;

final class ComicTabListener implements OnTabSelectedListener {
    final BookStore_Comic_Activity activity;

    ComicTabListener(final BookStore_Comic_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(final int index) {
        activity.loadString(index);
        if (index == 0) {//切换不同的界面，作刷新处理，
            activity.comicPageView.loadData();
            Log.i("crv.DataBind();", "haswork");
        }
    }
}
