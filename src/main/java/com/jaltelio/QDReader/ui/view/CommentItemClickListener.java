package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.ui.v3.BookForumCommentDetail;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final BookForumView owner;

    CommentItemClickListener(BookForumView view) {
        owner = view;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // A null post list means nothing has loaded yet, so taps are ignored; the list position less
        // the header rows (the refresh header) is the JSON array index.
        if (owner.forumPosts != null) {
            try {
                JSONObject comment = owner.forumPosts.getJSONObject(i - ((android.widget.ListView) adapterview).getHeaderViewsCount());
                Intent intent = new Intent(owner.activity, BookForumCommentDetail.class);
                // The post is passed as a JSON string, so the detail screen has to parse it again.
                intent.putExtra("comment", comment.toString());
                owner.activity.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
