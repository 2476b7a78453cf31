/*
 * Handles a menu index choice; only index 0 does anything, and it opens ShowBookActivity for the
 * current book.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;

import com.jaltelio.QDReader.ui.widget.IndexSelectListener;

final class MenuItemListener
    implements IndexSelectListener
{
    final QDDirectoryActivity activity;

    MenuItemListener(QDDirectoryActivity qddirectoryactivity)
    {
        activity = qddirectoryactivity;
    }

    @Override
    public final void onIndexSelected(int i)
    {
        switch (i)
        {
        case 0:
        {
            Intent intent = new Intent(activity, ShowBookActivity.class);
            // Passes the activity's book id under the extra key QDBookId; other indices fall
            // through to the empty default.
            intent.putExtra("QDBookId", QDDirectoryActivity.getBookId(activity));
            activity.startActivity(intent);
            break;
        }
        default:
            break;
        }
    }
}
