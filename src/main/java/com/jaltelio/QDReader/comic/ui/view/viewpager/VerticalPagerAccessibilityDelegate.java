package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.os.Bundle;
import android.support.v4.view.$OOOOOOOOOOOOOOOO.$$00000000000000000;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Describes the vertical pager to accessibility services as a ViewPager and maps scroll actions to
 * page changes.
 */
final class VerticalPagerAccessibilityDelegate extends android.support.v4.view.$OOOOOOOOOOOOOOOO_2 {
    final VerticalViewPager viewPager;

    VerticalPagerAccessibilityDelegate(VerticalViewPager viewPager) {
        this.viewPager=viewPager;
    }

    @Override
    public final void $$000000(View host, AccessibilityEvent event) {
        super.$$000000(host, event);
        event.setClassName(ViewPager.class.getName());
        $$00000000000000000 record = $$00000000000000000.$OOOOOOOOOOOOOOOO();
        record.$OOOOOOOOOOOOOOOO(hasMultiplePages());
        // The item range is filled in only on scroll events and only when an adapter is set.
        if ((event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) && (VerticalViewPager.adapterOf(viewPager) != null)) {
            record.$OOOOOOOOOOOOOOOO(VerticalViewPager.adapterOf(viewPager).$OOOOOOOOOOOOOOOO());
            record.$OOOOOOOOOOOOO(VerticalViewPager.currentItemOf(viewPager));
            record.$$OOOOOOOOOOOO(VerticalViewPager.currentItemOf(viewPager));
        }


    }

    @Override
    public final void $OOOOOOOOOOOOOOOO(View host, android.support.v4.view.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2 info) {
        super.$OOOOOOOOOOOOOOOO(host, info);
        info.$OOOOOOOOOOOOO(ViewPager.class.getName());
        info.$00000000000000(hasMultiplePages());
        // Direction 1 is forward and -1 is backward; an action is offered only when the pager can
        // scroll that way.
        if (viewPager.canScrollInDirection(1)) {
            info.$OOOOOOOOOOOOOOOO(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        if (viewPager.canScrollInDirection(-1)) {
            info.$OOOOOOOOOOOOOOOO(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public final boolean $OOOOOOOOOOOOOOOO(View host, int action, Bundle args) {
        // A base-class handler has priority; page changes happen only for actions it does not
        // handle.
        if (super.$OOOOOOOOOOOOOOOO(host, action, args)) {
            return true;
        }
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                if (viewPager.canScrollInDirection(1)) {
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
     * False with no adapter or with at most one page, so a single page is not reported as
     * scrollable.
     */
    private boolean hasMultiplePages() {
        return (VerticalViewPager.adapterOf(viewPager) != null) &&
                (VerticalViewPager.adapterOf(viewPager).$OOOOOOOOOOOOOOOO() > 1);
    }

}
