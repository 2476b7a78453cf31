/*
 * Deferred task for one child of the pane. If the child still belongs to the pane, it drops the
 * child's layer and invalidates the child's region. In every case it removes itself from the
 * pane's posted-runnable list.
 */
package com.jaltelio.QDReader.ui.widget;

import android.view.View;

final class PendingChildUpdate implements Runnable {
    final QDSlidingPaneLayout pane;
    final View child;

    PendingChildUpdate(QDSlidingPaneLayout layout, View view) {
        pane = layout;
        child = view;
    }

    @Override
    public final void run() {
        // The child may have been detached before this ran. The list entry is still cleared so no
        // stale runnable stays tracked.
        if (child.getParent() == pane) {
            child.setLayerType(View.LAYER_TYPE_NONE, null);
            QDSlidingPaneLayout.invalidateChildRegion(pane, child);
        }
        QDSlidingPaneLayout.getPostedRunnables(this.pane).remove(this);
    }
}
