/*
 * Handles page changes on the shelf pager. Selecting a page saves the chosen record's id under
 * "SettingWhitchBookView", notifies the optional selection listener and refreshes the children.
 * Scroll-state changes schedule or cancel refreshTask on postHandler and update the shared guide
 * view's tags, which BooksPagerAdapter.setPrimaryItem also reads.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.util.Logger;

final class PageChangeListener2 implements ViewPager.OnPageChangeListener {
    final BookShelfPagerView bookView;

    PageChangeListener2(BookShelfPagerView bookview) {
        bookView = bookview;
    }

    // Page selected: remember the chosen page and notify the listener.
    @Override
    public final void onPageSelected(int position) {
        // The numeric id is stored as its decimal string through the StringBuilder.
        SettingsStore.putString("SettingWhitchBookView",
                (new StringBuilder()).append(((VolumeRecord) bookView.bookList.get(position)).id).toString());
        if (bookView.selectionListener != null) {
            bookView.selectionListener.onItemSelected(position);
        }
        bookView.refreshChildren();
    }

    // Page scrolled.
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        BookShelfPagerView.doNothing();
    }

    // Scroll state changed.
    @Override
    public final void onPageScrollStateChanged(int state) {
        Logger.debug((new StringBuilder("onPageScrollStateChanged:")).append(state).toString());
        // ViewPager scroll states are 0 for idle, 1 for dragging and 2 for settling.
        if (state == 0) {
            // Setting msg.what to 1 is what lets hasMessages(1) find the pending message, so at
            // most one refresh is queued, 2000 ms ahead.
            if (!bookView.postHandler.hasMessages(1)) {
                Message msg = Message.obtain(bookView.postHandler, bookView.refreshTask);
                msg.what = 1;
                bookView.postHandler.sendMessageDelayed(msg, 2000L);
            }
        } else if (state == 1) {
            // A new drag cancels any queued refreshTask, because removeCallbacks drops messages
            // carrying that runnable.
            bookView.postHandler.removeCallbacks(bookView.refreshTask);
            // The guide is updated only when it is hidden and has no tag -2. Tag -3 is then set to
            // 1 to record that a drag made this change.
            if (BookShelfPagerView.getGuideView(bookView).getVisibility() == View.GONE &&
                    BookShelfPagerView.getGuideView(bookView).getTag(-2) == null) {
                BookShelfPagerView.getGuideView(bookView).updateGuideVisibility();
                BookShelfPagerView.getGuideView(bookView).setTag(-3, Integer.valueOf(1));
            }
        } else if (state == 2) {
            if (!bookView.postHandler.hasMessages(1)) {
                Message msg = Message.obtain(bookView.postHandler, bookView.refreshTask);
                msg.what = 1;
                bookView.postHandler.sendMessageDelayed(msg, 2000L);
            }
            // Tag -3 set to 2 marks settling; BooksPagerAdapter.setPrimaryItem clears it once the
            // new page becomes primary.
            BookShelfPagerView.getGuideView(bookView).setTag(-3, Integer.valueOf(2));
        }
    }
}
