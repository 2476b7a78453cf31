package com.jaltelio.QDReader.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's text and avatar views. It has no behaviour, so callers fill and read its fields.
 */
final  class CommentViewHolder {
    public TextView nickname;
    public ImageView avatar;
    public TextView sendTime;
    public TextView content;
    public TextView replyCount;
    public TextView aboutBook;
}
