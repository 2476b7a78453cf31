/*
 * Supplies a ViewPager with one page per entry of the shelf view's bookList, building a
 * BooksThumbView page when the shelf's groupId is 0 and a BookListView page otherwise. Each new
 * page is added at index 0 of the pager and then started. The page view itself is returned as the
 * page object, which is why isViewFromObject compares by identity. setPrimaryItem stores the
 * current page on the shared guide view and lets that page update the guide's visibility, while
 * destroyItem takes the view out of the pager again.
 */
package com.jaltelio.QDReader.ui.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.model.VolumeRecord;

final class BooksPagerAdapter extends PagerAdapter {
    final BookShelfPagerView bookView;

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    BooksPagerAdapter(BookShelfPagerView bookview, byte byte0) {
        this(bookview);
    }

    // Number of pages.
    @Override
    public final int getCount() {
        // A null list gives zero pages instead of an exception.
        return bookView.bookList != null ? bookView.bookList.size() : 0;
    }

    // Whether the page view belongs to the given object.
    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    // Creates the page view for the given position.
    @Override
    public final Object instantiateItem(View container, int position) {
        VolumeRecord volumeRecord = (VolumeRecord) bookView.bookList.get(position);
        RelativeLayout layout;
        // groupId 0 selects the thumbnail layout; any other value selects the list layout.
        if (bookView.groupId == 0) {
            BooksThumbView thumbView = new BooksThumbView(bookView.activity, bookView, volumeRecord, BookShelfPagerView.getGuideView(bookView));
            layout = thumbView;
            thumbView.startSync();
            ((ViewPager) container).addView(thumbView, 0);
        } else {
            BookListView listView = new BookListView(bookView.activity, bookView, volumeRecord, BookShelfPagerView.getGuideView(bookView));
            ((ViewPager) container).addView(listView, 0);
            layout = listView;
            listView.startLoad();
        }

        return layout;
    }

    // Marks the given page as the current one.
    @Override
    public final void setPrimaryItem(View container, int position, Object obj) {
        bookView.currentView = (View) obj;
        // The guide view keeps the current page under tag key -1. A tag -3 value of 2 is written
        // by PageChangeListener2 when scrolling settles, and it is cleared here once a page
        // becomes primary.
        BookShelfPagerView.getGuideView(bookView).setTag(-1, bookView.currentView);
        Object tag = BookShelfPagerView.getGuideView(bookView).getTag(-3);
        if (tag != null && ((Integer) tag).intValue() == 2) {
            BookShelfPagerView.getGuideView(bookView).setTag(-3, null);
        }
        // A list page or a thumbnail page updates guide visibility.
        if (bookView.currentView instanceof BookListView) {
            ((BookListView) bookView.currentView).updateGuideVisibility();
        } else if (bookView.currentView instanceof BooksThumbView) {
            ((BooksThumbView) bookView.currentView).updateGuideVisibility();
        }
    }

    // Removes a page view from the pager.
    @Override
    public final void destroyItem(View container, int position, Object obj) {
        ((ViewPager) container).removeView((View) obj);
    }

    /**
     * The adapter holds no state of its own; every count and page is read from the shelf view
     * passed in here.
     */
    private BooksPagerAdapter(BookShelfPagerView bookview) {
        super();
        bookView = bookview;
    }
}
