/*
 * Finishes the SendWeiboActivity reached through the callback; SendWeiboCallback posts it one
 * second after a successful send.
 */
package com.jaltelio.QDReader.ui.v3;

final class FinishActivityRunnable
    implements Runnable
{

    final SendWeiboCallback weiboCallback;

    FinishActivityRunnable(SendWeiboCallback sendweiboactivitycallback)
    {
        weiboCallback = sendweiboactivitycallback;
    }

    @Override
    public final void run()
    {
        weiboCallback.activity.finish();
    }
}
