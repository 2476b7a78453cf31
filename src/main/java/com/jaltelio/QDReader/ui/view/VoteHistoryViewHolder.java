package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

/**
 * Caches the three text views of one vote-history row so recycled rows skip findViewById.
 */
final class VoteHistoryViewHolder {
    final InteractionPanel panel;
    public TextView descriptionText;
    public TextView usernameText;
    public TextView voteTimeText;

    VoteHistoryViewHolder(InteractionPanel panel) {
        this.panel = panel;
    }
}
