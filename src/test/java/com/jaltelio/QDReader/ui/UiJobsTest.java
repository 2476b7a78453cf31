package com.jaltelio.QDReader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import stub.server.StubServer;
import stub.server.UiHandlers;

/**
 * Part ui's jobs, driven from their screens on the stand-in server, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UiJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Feedback typed on the feedback screen is kept by the server. */
    @Test
    public void feedbackIsKeptByTheServer() throws Exception {
        int before = UiHandlers.feedback.size();
        SubmitFeedBackActivity screen = Robolectric.buildActivity(SubmitFeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etFeedBack)).setText("Chapter three loads slowly");
        ((EditText) screen.findViewById(R.id.etContact)).setText("reader@example.com");
        screen.findViewById(R.id.btnSubmitFeedBack).performClick();
        waitFor(() -> UiHandlers.feedback.size() > before);

        assertEquals(before + 1, UiHandlers.feedback.size());
        UiHandlers.Feedback sent = UiHandlers.feedback.get(before);
        assertTrue(sent.title, sent.title.endsWith("Chapter three loads slowly"));
        assertTrue(sent.content, sent.content.contains("reader@example.com"));
    }

    /** Empty feedback is not sent. */
    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        int before = UiHandlers.feedback.size();
        SubmitFeedBackActivity screen = Robolectric.buildActivity(SubmitFeedBackActivity.class).setup().get();
        screen.findViewById(R.id.btnSubmitFeedBack).performClick();
        waitFor(() -> false);
        assertEquals(before, UiHandlers.feedback.size());
    }

    /** The file browser lists a folder; a tap on a txt file adds it to the shelf, a second removes it. */
    @Test
    public void fileBrowserAddsATxtFileToTheShelf() throws Exception {
        File dir = tmp.newFolder("books");
        File txt = new File(dir, "river.txt");
        try (FileOutputStream out = new FileOutputStream(txt)) {
            out.write("Chapter 1\nThe ferry left at dawn.\n".getBytes(StandardCharsets.UTF_8));
        }
        new File(dir, "notes.doc").createNewFile();
        // a shelf already holding a book (an empty one makes the screen scan /sdcard/ instead)
        File shelved = tmp.newFile("shelved.txt");
        com.jaltelio.QDReader.model.BookManager.buildLocalBook(shelved.getAbsolutePath(), -1);
        FileBrowserActivity screen = Robolectric.buildActivity(FileBrowserActivity.class).setup().get();
        screen.currDir = dir;
        screen.refreshView();
        ListView list = (ListView) screen.findViewById(R.id.localfilelist);
        assertEquals(2, list.getAdapter().getCount()); // the parent entry and the txt file

        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 1);
        assertNotNull(BookDao.findBookByFilePath(txt.getAbsolutePath()));

        list.performItemClick(row, 1, 1);
        assertNull(BookDao.findBookByFilePath(txt.getAbsolutePath()));
    }

    /** The top-up screen lists the server's channels; PayPal opens its billing screen and nothing is paid. */
    @Test
    public void topUpReachesTheBillingStandInUnpaid() throws Exception {
        ChargeMainActivity screen = Robolectric.buildActivity(ChargeMainActivity.class).setup().get();
        android.widget.LinearLayout list = (android.widget.LinearLayout) screen.findViewById(R.id.add_layout);
        waitFor(() -> findText(list, "PayPal") != null);
        View paypal = findText(list, "PayPal");
        assertNotNull(paypal);
        ((View) paypal.getParent()).performClick();

        android.content.Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayPalChargeActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(PayPalChargeActivity.class, next).setup();
        assertEquals(0, UiHandlers.balance);
    }

    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
