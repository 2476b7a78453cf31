/*
 * Groups the views of one message row (content, icon, time and root) together with the message
 * adapter that created it.
 */
package com.jaltelio.QDReader.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MsgItemViews {

    TextViewForMessage contentView;
    ImageView          iconView;
    TextView           timeView;
    final MessageAdapter  adapter;
    View               rootView;

    MsgItemViews(MessageAdapter messageadapter) {
        adapter = messageadapter;
    }
}
