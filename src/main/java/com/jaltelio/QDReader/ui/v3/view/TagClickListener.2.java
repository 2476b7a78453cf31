package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

//标签选择事件Listener
final class TagClickListener implements View.OnClickListener {
    final BookStoreRecommendView owner;

    TagClickListener(BookStoreRecommendView v2) {
        this.owner = v2;
    }

    @Override
    public final void onClick(View v) {
        // The view tag must hold an integer string; any other tag throws NumberFormatException.
        int tag = Integer.valueOf(v.getTag().toString()).intValue();
        owner.showBookMenu(v, tag);
    }
}
