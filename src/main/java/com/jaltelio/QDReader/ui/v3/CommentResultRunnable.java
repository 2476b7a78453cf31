/*
 * Calls likeComment for one comment and page, then sends the outcome to the owner's handler as
 * message 3. The message object packs the Result code and page index as "result_page"; for
 * example, Result 0 on page 2 gives "0_2", and a missing Result counts as 0 under optInt.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

final class CommentResultRunnable implements Runnable {
    final BookForumCommentDetail owner;

    private final int commentId;

    private final int pageIndex;

    private final int pageSize;

    CommentResultRunnable(final BookForumCommentDetail owner, final int commentId, final int page, final int size) {
        this.owner = owner;

        this.commentId = commentId;
        pageIndex = page;
        pageSize = size;
    }

    @Override
    public final void run() {
        final int result = owner.apiClient.likeComment(commentId, pageIndex, pageSize).optInt("Result");

        final Message msg = new Message();
        msg.what = 3;
        msg.obj = new StringBuilder(String.valueOf(result)).append("_").append(pageIndex).toString();
        owner.handler.sendMessage(msg);
    }
}
