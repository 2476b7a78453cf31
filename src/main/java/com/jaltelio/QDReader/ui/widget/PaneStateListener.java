/*
 * Callbacks for a sliding pane being closed or opened.
 */
package com.jaltelio.QDReader.ui.widget;

public interface PaneStateListener {
    void onPaneClosed();

    void onPaneOpened();
}
