/*
 * Click listener that finishes the held BookStore_PaiHang_Activity when its view is clicked.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class PaiHangFinishListener implements View.OnClickListener {
    final BookStore_PaiHang_Activity activity;

    PaiHangFinishListener(BookStore_PaiHang_Activity a) {
        activity = a;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
