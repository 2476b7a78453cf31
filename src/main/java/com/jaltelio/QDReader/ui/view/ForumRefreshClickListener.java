/*
 * On a tap, sets the owner's footer label to the refreshing text and then asks the owner for the
 * next page, so the label has changed before the load call starts.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

/**
 * The footer shows the refreshing text before the next page is requested, and CommentVoteHandler
 * case 1 later restores its label.
 */
final class ForumRefreshClickListener implements android.view.View.OnClickListener {
    ForumRefreshClickListener(BookForumView parent) {
        super();
        owner = parent;
    }

    @Override
    public final void onClick(View view) {
        owner.footerNameView.setText(BookForumView.getViewString(owner, R.string.drop_down_to_refresh_list_refreshing_tips));
        owner.loadNextPage();
    }
    final BookForumView owner;
}
