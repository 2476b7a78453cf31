/*
 * Holds the views of one inflated reply row so WeiboReplyAdapter finds them once and then reuses
 * them through the row's tag.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ReplyViewHolder
{

    public LinearLayout dividerLine;
    public ImageView avatarView;
    public TextView nameView;

    public LinearLayout replyLayout;
    public TextView timeView;
    public TextView contentView;
    ReplyViewHolder()
    {
    }
}
