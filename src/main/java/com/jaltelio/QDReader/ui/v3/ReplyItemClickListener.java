/*
 * Handles a tap on one reply row: focuses the activity's reply box, forces the soft keyboard open,
 * and fills the box with a fixed prefix, the reply author's name and a colon.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class ReplyItemClickListener implements View.OnClickListener {

    final WeiboReplyAdapter adapter;
    private final WeiboReply reply;

    ReplyItemClickListener(WeiboReplyAdapter adapter, WeiboReply weiboreply) {
        this.adapter = adapter;
        reply = weiboreply;
    }


    @Override
    public final void onClick(View view) {
        WeiboReplyAdapter.getActivity(adapter).replyEditText.requestFocusFromTouch();
        WeiboReplyAdapter.getActivity(adapter).inputMethodManager.showSoftInput(WeiboReplyAdapter.getActivity(adapter).replyEditText, 2);
        // This replaces any text already typed, and a null name would be appended as the text
        // "null".
        WeiboReplyAdapter.getActivity(adapter).replyEditText.setText((new StringBuilder("\u56DE\u590D  ")).append(reply.name).append(":").toString());
        WeiboReplyAdapter.getActivity(adapter).replyEditText.setSelection(WeiboReplyAdapter.getActivity(adapter).replyEditText.getText().toString().length());
    }
}
