package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

/**
 * Caches the three rows' TextViews so recycled views skip findViewById.
 */
final class VoteHistoryViewHolder2 {

    public TextView description;
    public TextView voteTime;
    public TextView username;

    final InteractionVoteView owner;

    private VoteHistoryViewHolder2(InteractionVoteView owner) {
        this.owner = owner;
    }

    // The byte parameter only distinguishes this constructor from the private one.
    VoteHistoryViewHolder2(InteractionVoteView owner, byte unused) {
        this(owner);
    }
}
