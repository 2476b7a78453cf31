/*
 * Loads older messages for a conversation. onRefreshFinished fetches up to 10 messages from the
 * message service into the list field, and onLoadMore puts them ahead of the activity's messages
 * and rebinds the adapter. The list field carries each batch between those two calls, and
 * onRefresh does nothing.
 */
package com.jaltelio.QDReader.message;

import java.util.ArrayList;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;

final class MsgRefreshListener implements RefreshEvents {

    ArrayList        list;
    final MsgActivity activity;

    MsgRefreshListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        // This is read before the insert, so it records whether this is the first batch shown.
        boolean hasNoMsg = MsgActivity.getMessages(activity).size() == 0 ? true : false;
        if (null != this.list && this.list.size() > 0) {
            MsgActivity.getAdapter(activity).reset();
            // Fetched messages go at index 0, above those already shown.
            MsgActivity.getMessages(activity).addAll(0, this.list);
            MsgActivity.getListView(activity).setAdapter(MsgActivity.getAdapter(activity));
            // Only the first batch refreshes the adapter and scrolls to the last inserted item;
            // for example, 10 loaded puts the selection at index 9.
            if (hasNoMsg) {
                MsgActivity.getAdapter(activity).refresh();
                MsgActivity.getListView(activity).setSelection(this.list.size() - 1);
            }
        }
    }

    @Override
    public final void onRefreshFinished() {
        // With nothing shown yet, the sender's unread count is set to 0 and saved, and the fetch
        // passes -1 for the message id. Otherwise the message at index 0 supplies the id to page
        // from.
        if (MsgActivity.getMessages(activity).size() == 0) {
            MsgActivity.getPaging(activity).unReadCount = 0;
            MsgActivity.getMsgService(activity).updateSender(MsgActivity.getPaging(activity));
            this.list = MsgActivity.getMsgService(activity).getMsgs(MsgActivity.getPaging(activity).senderId,
                    activity.app.getQdUserId(), -1L, 10);
        } else {
            this.list = MsgActivity.getMsgService(activity).getMsgs(MsgActivity.getPaging(activity).senderId,
                    activity.app.getQdUserId(), ((MessageItem) MsgActivity.getMessages(activity)
                            .get(0)).msgId, 10);
        }
    }
}
