/*
 * Caches the three text views of one vote-history row, so VoteHistoryAdapter can refill recycled
 * rows directly.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class VoteHistoryViewHolder {
    final DashangView panel;
    public TextView descriptionText;
    public TextView usernameText;
    public TextView voteTimeText;

    VoteHistoryViewHolder(DashangView panel) {
        this.panel = panel;
    }
}
