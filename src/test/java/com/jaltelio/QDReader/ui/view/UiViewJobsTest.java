package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.jaltelio.QDReader.model.BookResponse;
import com.jaltelio.QDReader.ui.BookStoreSearchActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The book store search, as the store's search box opens it: the result view asks the stand-in
 * server for the keyword and lists the books it finds; a keyword that finds nothing falls back to
 * the server's hot words.
 */
@RunWith(RobolectricTestRunner.class)
public class UiViewJobsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static BookStoreSearchActivity search(String keyword) throws Exception {
        Intent intent = new Intent().putExtra("KeyWord", keyword);
        ActivityController<BookStoreSearchActivity> controller =
                Robolectric.buildActivity(BookStoreSearchActivity.class, intent).setup();
        BookStoreSearchActivity activity = controller.get();
        for (int i = 0; i < 50 && (activity.searchResultView.displayedBooks == null
                || activity.searchResultView.displayedBooks.isEmpty()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void searchListsTheServersBooksThatMatch() throws Exception {
        BookStoreSearchActivity activity = search("Ferryman");

        ListAdapter adapter = activity.searchResultView.listView.getAdapter();
        boolean listed = false;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof BookResponse && ((BookResponse) item).json != null
                    && "The Ferryman's Ledger".equals(((BookResponse) item).json.optString("BookName"))) {
                listed = true;
            }
        }
        assertTrue("the matching stand-in book is listed", listed);
        StubServer.Request asked = null;
        for (StubServer.Request r : StubServer.start().log) {
            if (r.path.endsWith("/SearchBooksRmt.ashx")) asked = r;
        }
        assertEquals("Ferryman", asked.param("key", ""));
    }
    @Test
    public void aKeywordThatFindsNothingAsksForHotWords() throws Exception {
        int before = StubServer.start().log.size();
        BookStoreSearchActivity activity = search("nosuchbookanywhere");
        for (int i = 0; i < 30 && !asked("/GetSearchTops.ashx", before); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the empty search falls back to the hot words", asked("/GetSearchTops.ashx", before));
    }

    private static boolean asked(String path, int from) {
        java.util.List<StubServer.Request> log = StubServer.start().log;
        synchronized (log) {
            for (int i = from; i < log.size(); i++) {
                if (log.get(i).path.endsWith(path)) return true;
            }
        }
        return false;
    }
}
