/*
 * Opens the book detail activity through the owner's activity, passing the owner's reviewBookId,
 * read at click time, as the QDBookId extra.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.ShowBookActivity;

final class OpenBookClickListener implements View.OnClickListener {
    final BookForumView owner;

    OpenBookClickListener(BookForumView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner.activity, ShowBookActivity.class);
        intent.putExtra("QDBookId", owner.reviewBookId);
        owner.activity.startActivity(intent);
    }
}
