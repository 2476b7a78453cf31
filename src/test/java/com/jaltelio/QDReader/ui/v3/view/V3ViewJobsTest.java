package com.jaltelio.QDReader.ui.v3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.dao.HttpExecutor;
import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.tool.LoadingView;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;
import stub.server.V3ViewHandlers;

/**
 * Part v3-view's jobs: the reader's cloud bookmarks (the directory's sync button runs
 * BookMarkTask, then DeleteBookmarkTask), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class V3ViewJobsTest {

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Sync: the local bookmark goes up, gets the server's id, and the server then holds it. */
    @Test
    public void syncUploadsLocalBookmarksAndKeepsTheServersIds() throws Exception {
        StubServer.start();
        final int bookId = 4711;
        V3ViewHandlers.marks.remove(bookId);
        BookDatabase db = BookDatabase.getInstance(bookId);
        BookMark mark = new BookMark();
        mark.position = 11;
        mark.position2 = 250;
        mark.type = 2;
        mark.state = 0;
        mark.createTime = System.currentTimeMillis();
        mark.description = "By noon the bridge was in sight.";
        mark.chapterName = "Two: The Bridge";
        db.saveBookmark(mark);

        // What the directory's bookmark tab runs (QDDirectoryActivity's own layout doesn't inflate yet).
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).create().get();
        LoadingView loading = new LoadingView(activity);
        final boolean[] finished = {false};
        DirectoryActionListener listener = new DirectoryActionListener() {
            public void onSyncStarted() {
            }

            public void onSyncFinished() {
                finished[0] = true;
            }
        };
        HttpExecutor.execute(ApiUrls.ADD_BOOKMARK_URL, new BookMarkTask(null, loading, bookId,
                new DeleteBookmarkTask(null, bookId, activity, loading, listener), activity));
        waitFor(() -> finished[0]);

        assertTrue(finished[0]);
        List<V3ViewHandlers.Mark> onServer = V3ViewHandlers.marks.get(bookId);
        assertEquals(1, onServer.size());
        assertEquals(11, onServer.get(0).chapterId);
        ArrayList local = db.getBookmarksToSync();
        assertEquals(1, local.size());
        assertEquals(onServer.get(0).id, ((BookMark) local.get(0)).markId);
    }
}
