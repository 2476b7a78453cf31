/*
 * When run, switches the activity's view pager to its second page, index 1.
 */
package com.jaltelio.QDReader.ui.v3;

final class ProgressUpdater
    implements Runnable
{
    final QDDirectoryActivity activity;

    ProgressUpdater(QDDirectoryActivity qddirectoryactivity)
    {
        activity = qddirectoryactivity;
    }

    @Override
    public final void run()
    {
        QDDirectoryActivity.getViewPager(activity).setCurrentItem(1);
    }
}
