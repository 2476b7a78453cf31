/*
 * Starts BookStoreSearchActivity from the send screen. The intent is tagged with
 * ClickFrom=sendWeibo and uses request code 123, so the activity's result handling can tell this
 * search apart.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.BookStoreSearchActivity;

final class OpenBookSearchClickListener implements View.OnClickListener
{

    final SendWeiboActivity activity;

    OpenBookSearchClickListener(SendWeiboActivity sendweiboactivity)
    {
        activity = sendweiboactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, BookStoreSearchActivity.class);
        intent.putExtra("ClickFrom", "sendWeibo");
        activity.startActivityForResult(intent, 123);
    }
}
