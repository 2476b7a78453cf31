/*
 * Handles messages for the HTML reading screen. Code 1 closes the loading indicator and sets up
 * the web view. Code 6 closes it and opens the chapter directory, and code 5 shows a book-missing
 * toast. Any other code is ignored.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader_C90.R;

final class HtmlReadHandler extends Handler {

    // Constructor
    HtmlReadHandler(HtmlReadActivity htmlReadActivity) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this
        // handler must be created on a thread that has one.
        super();
        activity = htmlReadActivity;
    }

    // Instance field
    final HtmlReadActivity activity;

    /*
     * Methods for override
     */
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 1:
                // The loading helper may be null or already hidden; in either case dismiss is
                // skipped.
                if(activity.getLoadingHelper(activity) != null && activity.getLoadingHelper(activity).isShowing())
                {
                    activity.getLoadingHelper(activity).dismiss();
                }
                activity.setupWebView(activity);
                break;

            case 6:
                if(activity.getLoadingHelper(activity) != null && activity.getLoadingHelper(activity).isShowing())
                {
                    activity.getLoadingHelper(activity).dismiss();
                }
                Intent intent = new Intent();
                intent.putExtra("BookId", activity.bookId);
                // message.obj must be a String array, or this cast throws ClassCastException.
                intent.putExtra("directory", (String[])message.obj);
                intent.putExtra("bookName", activity.bookState.bookName);
                intent.putExtra("QDBookId", activity.bookState.positionThree);
                intent.putExtra("chapterIndex", 0);
                intent.setClass(activity, DirectoryActivity.class);
                // Request code 1 routes DirectoryActivity's result back to this activity's
                // onActivityResult; the directory opens with chapterIndex 0.
                activity.startActivityForResult(intent, 1);
                break;

            case 5:
                activity.toaster.show(activity,
                        activity.getResources().getString(R.string.dianzishu_bucunzai),
                        0);
                break;
        }
    }
}
