/*
 * Click listener for rows built by WeiboListAdapter that opens whichever detail screens its three
 * ids point to, using the adapter's activity as the context and launcher. Each id above zero is
 * checked on its own and starts its own activity. A value of zero or less skips that screen.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.FansHomeActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.WeiboDetailsActivity;

final class ActivityNavigationClickListener
    implements android.view.View.OnClickListener
{

    /**
     * Arguments map as i to weiboId, j to weiboUserId and k to bookId. Callers must pass them in
     * that order even though the fields are assigned in a different order.
     */
    ActivityNavigationClickListener(WeiboListAdapter weibolistadapter, int i, int j, int k)
    {
        host = weibolistadapter;
        weiboUserId = j;
        weiboId = i;
        bookId = k;
    }

    public final void onClick(View view)
    {
        // The three checks are not exclusive. Values 5, 7, 0 start both the post screen and the
        // user's home screen from one tap.
        if (weiboId > 0)
        {
            intent = new Intent(WeiboListAdapter.getActivity(host), WeiboDetailsActivity.class);
            intent.putExtra("weiboId", weiboId);
            WeiboListAdapter.getActivity(host).startActivity(intent);
        }
        if (weiboUserId > 0)
        {
            intent = new Intent(WeiboListAdapter.getActivity(host), FansHomeActivity.class);
            // The user id goes in as a String extra, while the post and book ids go in as int
            // extras.
            intent.putExtra("weiboUserId", String.valueOf(weiboUserId));
            WeiboListAdapter.getActivity(host).startActivity(intent);
            Log.e("weiboUserId", (new StringBuilder(String.valueOf(weiboUserId))).append(".").toString());
        }
        if (bookId > 0)
        {
            intent = new Intent(WeiboListAdapter.getActivity(host), ShowBookActivity.class);
            intent.putExtra("QDBookId", bookId);
            WeiboListAdapter.getActivity(host).startActivity(intent);
        }
    }

    Intent intent;
    private final int bookId;
    final WeiboListAdapter host;
    private final int weiboId;
    private final int weiboUserId;
}
