/*
 * Dismisses the PopupWindow given at construction whenever the view it is attached to is clicked;
 * the clicked view itself is ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements View.OnClickListener {
    final BookmarkPopupHelper owner;
    private final PopupWindow popupWindow;

    PopupDismissListener(BookmarkPopupHelper bvhv2, PopupWindow pw) {
        this.owner = bvhv2;
        this.popupWindow = pw;
    }

    @Override
    public final void onClick(View v) {
        this.popupWindow.dismiss();
    }
}
