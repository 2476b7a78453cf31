/*
 * Runnable that shows the given popup over the reader's page view, with gravity value 81 and the
 * view's left and top as offsets.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.PopupWindow;

import com.jaltelio.QDReader.util.Logger;

/**
 * Shows the reader help popup over the page view once it is laid out.
 */
final class PopupShowTask implements Runnable {
    final ReadingLayout reader;
    private final PopupWindow popup;

    PopupShowTask(ReadingLayout reader, PopupWindow popup) {
        this.reader = reader;
        this.popup = popup;
    }

    @Override
    public final void run() {
        // Any exception while showing is logged and swallowed, so a failed show leaves the popup
        // hidden and does not stop the thread that runs this.
        try {
            popup.showAtLocation(ReadingLayout.accessPageView(reader), 81, ReadingLayout.accessPageView(reader).getLeft(),
                    ReadingLayout.accessPageView(reader).getTop());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
