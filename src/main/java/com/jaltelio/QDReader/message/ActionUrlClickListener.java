/*
 * MessageAdapter.getView attaches one to a whole row only when the item's actionUrl is non-empty
 * and not the text "null". The URL goes to MsgActivity.handleUrl.
 */
package com.jaltelio.QDReader.message;

import android.view.View;

/**
 * Opens the item's action URL through the adapter's activity when the view is clicked.
 */
final class ActionUrlClickListener implements android.view.View.OnClickListener {

    private final MessageItem item;
    final MessageAdapter      owner;

    ActionUrlClickListener(MessageAdapter messageadapter, MessageItem messageitem) {
        owner = messageadapter;
        item = messageitem;
    }

    @Override
    public final void onClick(View view) {
        MessageAdapter.getActivity(owner).handleUrl(item.actionUrl);
    }
}
