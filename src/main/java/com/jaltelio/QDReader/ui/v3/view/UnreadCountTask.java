package com.jaltelio.QDReader.ui.v3.view;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.message.MsgSenderDao;

/**
 * Counts the signed-in user's unread messages off the UI thread and shows the count on the user
 * centre's badges (title bar and guest profile); no unread messages hides them.
 */
final class UnreadCountTask extends AsyncTask<Integer, Void, Integer> {
    final UserCenterLayout owner;

    UnreadCountTask(UserCenterLayout owner) {
        this.owner = owner;
    }

    @Override
    protected final Integer doInBackground(Integer... params) {
        return Integer.valueOf(MsgSenderDao.countUnread(owner.activity.app.getQdUserId()));
    }

    @Override
    protected final void onPostExecute(Integer count) {
        show(UserCenterLayout.getTitleUnreadView(owner), count);
        show(UserCenterLayout.getProfileUnreadView(owner), count);
    }

    private static void show(TextView badge, Integer count) {
        if (badge == null) {
            return;
        }
        if (count != null && count.intValue() > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }
}
