/*
 * Reloads the forum through the handler's owning view; posted 2000 ms after a comment succeeds.
 */
package com.jaltelio.QDReader.ui.view;

final class PostDelayedRefresh implements Runnable {
    PostDelayedRefresh(CommentVoteHandler parent) {
        super();
        owner = parent;
    }

    @Override
    public final void run() {
        CommentVoteHandler.getOwner(owner).loadForumPage();
    }
    final CommentVoteHandler owner;
}
