/*
 * Click listener that opens CPAActivity from the activity held by its DownLoadAppView, passing
 * that view's source value as the Source extra.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.cpa.CPAActivity;

final class DownLoadAppClickListener implements View.OnClickListener {
    final DownLoadAppView downLoadAppView;

    DownLoadAppClickListener(DownLoadAppView view) {
        downLoadAppView = view;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(downLoadAppView.activity, CPAActivity.class);
        intent.putExtra("Source", downLoadAppView.source);
        downLoadAppView.activity.startActivity(intent);
    }
}
