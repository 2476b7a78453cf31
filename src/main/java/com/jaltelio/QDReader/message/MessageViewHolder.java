/*
 * Caches the views of one message list row for MsgListAdapter; the package constructor ignores its
 * byte argument and delegates to the private one.
 */
package com.jaltelio.QDReader.message;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 消息Adapter的视图封装类
 */
final class MessageViewHolder {
    TextView countView, timeView, titleView;
    TextViewForMessage messageView;
    ImageView avatarView;
    final MsgListAdapter parent;
    private MessageViewHolder(MsgListAdapter parent) {
    	this.parent = parent;
    }

    // 供适配器创建实例
    MessageViewHolder(MsgListAdapter parent, byte b) {
    	this(parent);
    }
}
