/*
 * Accessibility delegate for QDSlidingPaneLayout that reports the layout under its own class name
 * and keeps dimmed children out of accessibility. To build a node, it fills a temporary copy
 * through the default implementation and copies bounds, flags and actions onto the real node. It
 * then sets source, parent and children itself, listing only visible, non-dimmed children. Events
 * from dimmed children are dropped before they travel up. The layout's isDimmed decides which
 * children count as dimmed.
 */
package com.jaltelio.QDReader.ui.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

final class SlidingPaneAccessibilityDelegate extends AccessibilityDelegateCompat {
    final QDSlidingPaneLayout slidingPaneLayout;
    /**
     * Scratch rect reused on every node build. It is only written and read inside
     * onInitializeAccessibilityNodeInfo.
     */
    private final Rect tempRect = new Rect();

    SlidingPaneAccessibilityDelegate(QDSlidingPaneLayout paneLayout) {
        slidingPaneLayout = paneLayout;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat nfo) {
        // Let the superclass fill a copy, then carry that copy's state over to the node
        AccessibilityNodeInfoCompat superNode = AccessibilityNodeInfoCompat.obtain(nfo);
        super.onInitializeAccessibilityNodeInfo(host, superNode);
        Rect bounds = tempRect;
        superNode.getBoundsInParent(bounds);
        nfo.setBoundsInParent(bounds);
        superNode.getBoundsInScreen(bounds);
        nfo.setBoundsInScreen(bounds);
        ((AccessibilityNodeInfo) nfo.getImpl()).setVisibleToUser(((AccessibilityNodeInfo) superNode.getImpl()).isVisibleToUser());
        nfo.setPackageName(superNode.getPackageName());
        nfo.setClassName(superNode.getClassName());
        nfo.setContentDescription(superNode.getContentDescription());
        nfo.setEnabled(superNode.isEnabled());
        nfo.setClickable(superNode.isClickable());
        nfo.setFocusable(superNode.isFocusable());
        nfo.setFocused(superNode.isFocused());
        ((AccessibilityNodeInfo) nfo.getImpl()).setAccessibilityFocused(((AccessibilityNodeInfo) superNode.getImpl()).isAccessibilityFocused());
        nfo.setSelected(superNode.isSelected());
        nfo.setLongClickable(superNode.isLongClickable());
        nfo.addAction(superNode.getActions());
        ((AccessibilityNodeInfo) nfo.getImpl()).setMovementGranularities(((AccessibilityNodeInfo) superNode.getImpl()).getMovementGranularities());
        // The copy is recycled once every value is read from it and must not be touched
        // afterwards.
        superNode.recycle();
        // Set after the copied values, so the reported class name is the layout's rather than the
        // one taken from the copy.
        nfo.setClassName(QDSlidingPaneLayout.class.getName());
        // Source and parent are set directly instead of copied. The parent is set only when the
        // accessibility parent is a View.
        nfo.setSource(host);
        ViewParent obj = host.getParentForAccessibility();
        if (obj instanceof View) {
            nfo.setParent((View) obj);
        }
        // Children are rebuilt from the layout. A child is added only if it is not dimmed and its
        // visibility is 0 (View.VISIBLE), and each added child is marked important for
        // accessibility.
        int count = slidingPaneLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = slidingPaneLayout.getChildAt(i);
            if (!isIgnoredView(child)) {
                if (child.getVisibility() == 0) {
                    child.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    nfo.addChild(child);
                }
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(QDSlidingPaneLayout.class.getName());
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent nfo) {
        // Returning false stops events from a dimmed child. Other children's events take the
        // default path up the tree.
        return isIgnoredView(child)?false : super.onRequestSendAccessibilityEvent(host, child, nfo);
    }
 
    private boolean isIgnoredView(View child) {
        return slidingPaneLayout.isDimmed(child);
    }
  
}
