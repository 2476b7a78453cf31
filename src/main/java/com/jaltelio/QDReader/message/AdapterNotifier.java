/*
 * Runnable that, when run, tells the activity's adapter its data changed so the list redraws.
 */
package com.jaltelio.QDReader.message;

final class AdapterNotifier implements Runnable {
    final MsgActivity activity;

    AdapterNotifier(MsgActivity msgactivity)
    {
        activity = msgactivity;
    }

    @Override
    public final void run()
    {
        MsgActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
