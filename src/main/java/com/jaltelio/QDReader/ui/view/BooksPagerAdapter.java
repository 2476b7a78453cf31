package com.jaltelio.QDReader.ui.view;

import android.support.v4.view.$000000000000;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.model.VolumeRecord;

/**
 * Pager adapter that builds one page per volume record, a thumbnail page or a list page depending
 * on groupId.
 */
final class BooksPagerAdapter extends $000000000000 {
    final BooksView bookView;

    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    BooksPagerAdapter(BooksView bookview, byte byte0) {
        this(bookview);
    }

    // Number of pages.
    @Override
    public final int $OOOOOOOOOOOOOOOO() {
        // A null list counts as zero pages.
        return bookView.bookList != null ? bookView.bookList.size() : 0;
    }

    // Whether the page view belongs to the given object.
    @Override
    public final boolean $OOOOOOOOOOOOO(View view, Object obj) {
        return view == obj;
    }

    // Creates the page view for the given position.
    @Override
    public final Object $OOOOOOOOOOOOOOOO(View container, int position) {
        VolumeRecord volumeRecord = (VolumeRecord) bookView.bookList.get(position);
        RelativeLayout layout;
        // groupId 0 gives the thumbnail page; any other value gives the list page.
        if (bookView.groupId == 0) {
            BookThumbPage thumbView = new BookThumbPage(bookView.activity, bookView, volumeRecord, BooksView.getGuideView(bookView));
            layout = thumbView;
            thumbView.startSync();
            ((ViewPager) container).addView(thumbView, 0);
        } else {
            BookListPage listView = new BookListPage(bookView.activity, bookView, volumeRecord, BooksView.getGuideView(bookView));
            ((ViewPager) container).addView(listView, 0);
            layout = listView;
            listView.loadData();
        }

        return layout;
    }

    // Marks the given page as the current one.
    @Override
    public final void $OOOOOOOOOOOOOOOO(Object obj) {
        // Called for the current page; the page is also stored under guide tag -1.
        bookView.currentPage = (View) obj;
        BooksView.getGuideView(bookView).setTag(-1, bookView.currentPage);
        Object tag = BooksView.getGuideView(bookView).getTag(-3);
        // Clears the settle marker (tag -3 = 2) set by the scroll listener once the new page is
        // current.
        if (tag != null && ((Integer) tag).intValue() == 2) {
            BooksView.getGuideView(bookView).setTag(-3, null);
        }
        // A list page reloads its data; a thumbnail page only updates guide visibility.
        if (bookView.currentPage instanceof BookListPage) {
            ((BookListPage) bookView.currentPage).refreshData();
        } else if (bookView.currentPage instanceof BookThumbPage) {
            ((BookThumbPage) bookView.currentPage).updateGuideVisibility();
        }
    }

    // Removes a page view from the pager.
    @Override
    public final void $OOOOOOOOOOOOOOOO(View container, Object obj) {
        ((ViewPager) container).removeView((View) obj);
    }

    private BooksPagerAdapter(BooksView bookview) {
        super();
        bookView = bookview;
    }
}
