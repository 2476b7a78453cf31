/*
 * Logs each index change and repaints the given LinearLayout's background with the index taken as
 * a colour, so 0xFFFF0000 paints opaque red, while a small index such as 3 has alpha 0 and shows
 * as transparent.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short messages for a screen. One Toast is reused, so a new message replaces the one on
 * screen instead of queueing behind it. A message shown from a worker thread is posted to the main
 * thread, where toasts show.
 */
public final class Toaster {
    /**
     * Created on the first show and reused after that; show moves other threads to the main thread
     * first, so this field is only touched there.
     */
    private Toast toast;

    public final void show(final Context context, final String text, final int duration) {
        // Comparing loopers tells whether the caller is on the main thread; a worker thread with
        // no Looper gets null here and is forwarded too, and the re-posted call then passes this
        // check and falls through.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, text, duration);
                }
            });
            return;
        }
        if (toast == null) {
            // The application context is used so the cached Toast does not keep the first caller's
            // activity alive.
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public final void show(Context context, int resId) {
        // Resource-id messages always use the short duration.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * The methods from here on only forward to the two show overloads, so a change to show reaches
     * all of them.
     */
    public final void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public final void showToast(Context context, int resId) {
        show(context, resId);
    }

    public final void showHint(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public final void showMessage(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public final void showResource(Context context, int resId) {
        show(context, resId);
    }

    public final void showToastById(Context context, int resId) {
        show(context, resId);
    }
}
