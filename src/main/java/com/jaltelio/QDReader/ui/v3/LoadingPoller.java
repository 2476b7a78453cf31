package com.jaltelio.QDReader.ui.v3;

/**
 * Blocks its thread in a loop, so it must run off the main thread; it exits only once polling is
 * turned off.
 */
final class LoadingPoller
    implements Runnable
{
    final QDDirectoryActivity activity;

    LoadingPoller(QDDirectoryActivity qddirectoryactivity)
    {
        activity = qddirectoryactivity;
    }

    @Override
    public final void run()
    {
        // Every two seconds, ask the handler to show the loading view while it is hidden and nothing is loading
        while (QDDirectoryActivity.isPolling(activity))
        {
            // Comparing with 8 (View.GONE) keeps it from re-posting code 1 while the view is
            // already visible.
            if (!QDDirectoryActivity.isLoading(activity) && QDDirectoryActivity.getLoadingView(activity).getVisibility() == 8)
            {
                QDDirectoryActivity.getHandler(activity).sendEmptyMessage(1);
            }
            try
            {
                // An interrupt does not stop the loop; only the polling flag does.
                Thread.sleep(2000L);
            }
            catch (InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        }
    }
}
