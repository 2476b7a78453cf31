package com.jaltelio.QDReader.ui.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility delegate for QDSlidingPaneLayout. Children the layout reports as dimmed are left
 * out of both the node tree and event population.
 */
final class SlidingPaneAccessibilityDelegate extends android.support.v4.view.$OOOOOOOOOOOOOOOO_2 {
    final QDSlidingPaneLayout slidingPaneLayout;
    private final Rect tempRect = new Rect();

    SlidingPaneAccessibilityDelegate(QDSlidingPaneLayout paneLayout) {
        slidingPaneLayout = paneLayout;
    }

    @Override
    public final void $OOOOOOOOOOOOOOOO(View host, android.support.v4.view.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2 nfo) {
        // Let the superclass fill a copy, then carry that copy's state over to the node
        android.support.v4.view.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2 superNode = android.support.v4.view.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2.$OOOOOOOOOOOOOOOO(nfo);
        super.$OOOOOOOOOOOOOOOO(host, superNode);
        // bounds is one shared Rect field, so each fill from the copy replaces the last value
        // before it is passed on.
        Rect bounds = tempRect;
        superNode.$OOOOOOOOOOOOOOOO(bounds);
        nfo.$OOOOOOOOOOOOO(bounds);
        superNode.$$OOOOOOOOOOOO(bounds);
        nfo.$$000000(bounds);
        nfo.$$OOOOOOOOOOOO(superNode.$OOOOOOOOOOOOOOOOOOO());
        nfo.$OOOOOOOOOOOOOOOO(superNode.$$OOOOOOOOOOO());
        nfo.$OOOOOOOOOOOOO(superNode.$$OOOOOOOOOOOOOOOOOOOOO());
        nfo.$$OOOOOOOOOOOO(superNode.$OOOOOOOOOOOOOO());
        nfo.$OOOOOOOOOOO(superNode.$OOOOOOO());
        nfo.$OOOOOOOOOOOOOOOOOOO(superNode.$00000000000000());
        nfo.$OOOOOOOOOOOOOOOO(superNode.$$000000());
        nfo.$OOOOOOOOOOOOO(superNode.$000000000000000000000());
        nfo.$$000000(superNode.$$000000000000000());
        nfo.$000000000000000000000(superNode.$OOOOOOOOOOO());
        nfo.$$000000000000000(superNode.$OOOOOOOO());
        nfo.$OOOOOOOOOOOOOOOO(superNode.$OOOOOOOOOOOOO());
        nfo.$OOOOOOOOOOOOO(superNode.$$OOOOOOOOOOOO());
        // The copy is not read after this call, so any extra field to carry over must be copied
        // before it.
        superNode.$OOO();
        nfo.$OOOOOOOOOOOOO(QDSlidingPaneLayout.class.getName());
        nfo.$OOOOOOOOOOOOOOOO(host);
        // Only a parent that is a View is passed on; other ViewParent types are skipped.
        ViewParent obj = android.support.v4.view.$000000000000000000.$$000000000000000(host);
        if (obj instanceof View) {
            nfo.$$OOOOOOOOOOOO((View) obj);
        }
        int count = slidingPaneLayout.getChildCount();
        // A child is added only if it is not dimmed and is VISIBLE (0). INVISIBLE and GONE
        // children are left out.
        for (int i = 0; i < count; i++) {
            View child = slidingPaneLayout.getChildAt(i);
            if (!isIgnoredView(child)) {
                if (child.getVisibility() == 0) {
                    android.support.v4.view.$000000000000000000.$$000000(child);
                    nfo.$OOOOOOOOOOOOO(child);
                }
            }
        }
    }

    @Override
    public final void $$000000(View host, AccessibilityEvent event) {
        super.$$000000(host, event);
        // The event reports the layout's class name, not the host's own class.
        event.setClassName(QDSlidingPaneLayout.class.getName());
    }

    @Override
    public final boolean $OOOOOOOOOOOOOOOO(ViewGroup host, View child, AccessibilityEvent nfo) {
        // Dimmed children return false without reaching the superclass.
        return isIgnoredView(child)?false : super.$OOOOOOOOOOOOOOOO(host, child, nfo);
    }
 
    private boolean isIgnoredView(View child) {
        return slidingPaneLayout.isDimmed(child);
    }
  
}
