/*
 * Presents a vertically paging view to accessibility services as a ViewPager. Node info marks the
 * view scrollable when the adapter has more than one page. It adds forward and backward scroll
 * actions according to the pager's canScrollInDirection checks. performAccessibilityAction applies
 * the same checks before moving the current item by one. The page count and current index are read
 * through VerticalViewPager's static accessors.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

final class VerticalPagerAccessibilityDelegate extends AccessibilityDelegateCompat {
    final VerticalViewPager viewPager;

    VerticalPagerAccessibilityDelegate(VerticalViewPager viewPager) {
        this.viewPager=viewPager;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // Reporting the ViewPager class name means services see a standard pager class instead of
        // this custom one.
        event.setClassName(ViewPager.class.getName());
        AccessibilityRecordCompat record = AccessibilityRecordCompat.obtain();
        record.setScrollable(hasMultiplePages());
        if ((event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) && (VerticalViewPager.adapterOf(viewPager) != null)) {
            record.setItemCount(VerticalViewPager.adapterOf(viewPager).getCount());
            record.setFromIndex(VerticalViewPager.currentItemOf(viewPager));
            record.setToIndex(VerticalViewPager.currentItemOf(viewPager));
        }


    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(ViewPager.class.getName());
        info.setScrollable(hasMultiplePages());
        // Direction 1 is forward to the next item and -1 is backward to the previous item,
        // matching the index change in performAccessibilityAction.
        if (viewPager.canScrollInDirection(1)) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        if (viewPager.canScrollInDirection(-1)) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    // This support library's delegate has no performAccessibilityAction: VerticalViewPager hands
    // the actions its own View handling leaves to this method.
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Returns true only when the item was changed; any other action, or a scroll the pager
        // cannot make, returns false.
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                if (viewPager.canScrollInDirection(1)) {
                    // From item 3, forward requests item 4, and only after canScrollInDirection(1)
                    // allowed the move.
                    viewPager.setCurrentItem(VerticalViewPager.currentItemOf(viewPager) + 1);
                    return true;
                }

                return false;
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                if (viewPager.canScrollInDirection(-1)) {
                    viewPager.setCurrentItem(VerticalViewPager.currentItemOf(viewPager) - 1);
                    return true;
                }

                return false;
        }
        return false;
    }

    /**
     * False when there is no adapter or when it has zero or one page, so a single page is not
     * reported as scrollable.
     */
    private boolean hasMultiplePages() {
        return (VerticalViewPager.adapterOf(viewPager) != null) &&
                (VerticalViewPager.adapterOf(viewPager).getCount() > 1);
    }

}
