/*
 * Holds the text view of one message row together with its activity.
 */
package com.jaltelio.QDReader.message;

import android.widget.TextView;

final class MsgViewHolder {

    final MsgActivity activity;
    TextView          textView;

    private MsgViewHolder(MsgActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored and only gives this constructor a signature distinct from the
     * private one.
     */
    MsgViewHolder(MsgActivity activity, byte marker) {
        this(activity);
    }
}
