package com.jaltelio.QDReader.ui.v3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.paging.ChapterPage;
import com.jaltelio.QDReader.ui.SplashActivity;
import com.jaltelio.QDReader.ui.v3.QDDirectoryActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C90.R;
import com.jaltelio.QDReader.model.BookMark;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

import stub.server.StubServer;
import stub.server.V3ViewHandlers;

/**
 * Part v3-view's jobs, each view driven inside its screen: the reader's menu and its catalogue
 * (QDDirectoryActivity) with its chapter list and cloud bookmark tab (against the stand-in server),
 * and the battery and chapter download receivers of the reader's page.
 */
@RunWith(RobolectricTestRunner.class)
public class V3ViewJobsTest {

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The bundled book (imported at the start) opened from the shelf in the reader, resumed. */
    private static ActivityController<TextReadActivity> openBundledBook() throws Exception {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        SettingsStore.putString("SettingSkipIntro5_0_0", "1");
        // Settings outlive a test in this JVM: each test starts in day mode with the catalogue in order.
        SettingsStore.putString("SettingIsNight", "0");
        SettingsStore.putString("IsDirectoryDesc", "0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> BookDao.getBook(1000001, 0) != null && "1".equals(SettingsStore.getString("InitLocalBook", "")));
        BookManager.openBook(splash, BookDao.getBook(1000001, 0), false);
        Intent open = shadowOf(splash).getNextStartedActivity();
        while (!TextReadActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(splash).getNextStartedActivity();
        }
        ActivityController<TextReadActivity> controller = Robolectric.buildActivity(TextReadActivity.class, open).setup();
        TextReadActivity reader = controller.get();
        waitFor(() -> page(reader).getCurrentChapter() != null && reader.readView.getChildCount() > 0
                && reader.readView.getChildAt(0).getWidth() > 0);
        return controller;
    }

    private static ChapterPage page(TextReadActivity reader) {
        return (ChapterPage) ((ReadingLayout) reader.readView).pageLoader;
    }

    /** The next activity started (app-wide list) of that class, or null. */
    private static Intent nextStarted(Class<?> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** The catalogue the reader asked for (the started list also holds the splash's starts). */
    private static ShadowActivity.IntentForResult startedDirectory(TextReadActivity reader) {
        ShadowActivity.IntentForResult sent = shadowOf(reader).getNextStartedActivityForResult();
        while (sent != null && !QDDirectoryActivity.class.getName().equals(sent.intent.getComponent().getClassName())) {
            sent = shadowOf(reader).getNextStartedActivityForResult();
        }
        return sent;
    }

    /** The catalogue the reader opened, built from the intent it sent, with its chapters listed. */
    private static QDDirectoryActivity openedDirectory(TextReadActivity reader, ShadowActivity.IntentForResult sent)
            throws Exception {
        QDDirectoryActivity dir = Robolectric.buildActivity(QDDirectoryActivity.class, sent.intent).setup().get();
        waitFor(() -> rows(dir) != null && rows(dir).getCount() > 1);
        return dir;
    }

    private static ListAdapter rows(QDDirectoryActivity dir) {
        return ((ListView) ReflectionHelpers.getField(dir, "directoryList")).getAdapter();
    }

    private static String rowText(QDDirectoryActivity dir, int position) {
        ListView list = ReflectionHelpers.getField(dir, "directoryList");
        View row = rows(dir).getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txtChapterName)).getText().toString();
    }

    /** A tap in the page's middle opens the reader menu (a popup window); returns its view. */
    private static View openMenu(TextReadActivity reader) {
        ((ReadingLayout) reader.readView).onCenterClick();
        ShadowLooper.idleMainLooper();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Menu, catalogue: the directory lists the book's chapters; a tap on one opens it in the reader. */
    @Test
    public void catalogueListsTheChaptersAndATapTurnsTheReaderToOne() throws Exception {
        TextReadActivity reader = openBundledBook().get();
        openMenu(reader).findViewById(R.id.layoutReadMenu).performClick();
        ShadowActivity.IntentForResult sent = startedDirectory(reader);
        assertEquals(1000, sent.requestCode);
        QDDirectoryActivity dir = openedDirectory(reader, sent);

        assertEquals("Chapter 1 The Lamp at the Crossing", rowText(dir, 0));
        assertEquals("Chapter 2 Oil and Wick", rowText(dir, 1));
        ListView list = ReflectionHelpers.getField(dir, "directoryList");
        list.performItemClick(rows(dir).getView(1, null, list), 1, 1);
        assertTrue(dir.isFinishing());
        shadowOf(reader).receiveResult(sent.intent, shadowOf(dir).getResultCode(), shadowOf(dir).getResultIntent());
        waitFor(() -> page(reader).getCurrentChapter().chapterId == 102);
        assertEquals("Chapter 2 Oil and Wick", page(reader).getCurrentChapter().chapterName);
    }

    /** Menu buttons: night turns the page night (the label offers day), options give a bigger font, interaction opens its screen. */
    @Test
    public void readerMenuButtonsSwitchToNightAndEnlargeTheFont() throws Exception {
        TextReadActivity reader = openBundledBook().get();
        View menu = openMenu(reader);
        menu.findViewById(R.id.layoutReadOffLight).performClick();
        assertEquals(reader.getString(R.string.rijian), ((TextView) menu.findViewById(R.id.btnReadOffLight)).getText().toString());
        assertEquals("1", SettingsStore.getString("SettingIsNight", ""));

        int size = reader.readView.getTimeLeft();
        menu.findViewById(R.id.layoutReadOption).performClick();
        menu.findViewById(R.id.btnFontsizeIncrease).performClick();
        assertEquals(String.valueOf(size + 1), ((TextView) menu.findViewById(R.id.txvFontSize)).getText().toString());
        assertEquals(String.valueOf(size + 1), SettingsStore.getString("SettingFontSize", ""));

        // Interaction opens the book's interaction screen, for a signed-in reader, with its tabs.
        android.webkit.CookieManager.getInstance().setCookie("reader.example", "cmfuToken=cmfu1001");
        menu.findViewById(R.id.layoutReadInteraction).performClick();
        Intent interaction = nextStarted(com.jaltelio.QDReader.ui.InteractionActivity.class);
        assertEquals(reader.book.positionThree, interaction.getIntExtra("qdbookid", -1));
        android.app.Activity screen = Robolectric.buildActivity(com.jaltelio.QDReader.ui.InteractionActivity.class, interaction).setup().get();
        assertTrue(!screen.isFinishing());
        assertTrue(screen.findViewById(R.id.interaction_main) != null);
    }

    /** The battery receiver of the resumed reader puts the level on the page; a paused reader doesn't listen. */
    @Test
    public void batteryLevelReachesThePageOnlyWhileTheReaderIsShown() throws Exception {
        ActivityController<TextReadActivity> controller = openBundledBook();
        TextReadActivity reader = controller.get();
        reader.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        ShadowLooper.idleMainLooper();
        assertEquals(90, page(reader).batteryLevel);

        controller.pause();
        reader.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 10).putExtra("scale", 100));
        ShadowLooper.idleMainLooper();
        assertEquals(90, page(reader).batteryLevel);
    }

    /** A chapter download: the reader's receiver reloads the chapters and the open catalogue lists the new one. */
    @Test
    public void downloadedChapterReachesTheReaderAndTheOpenCatalogue() throws Exception {
        TextReadActivity reader = openBundledBook().get();
        reader.openDirectory(0);
        QDDirectoryActivity dir = openedDirectory(reader, startedDirectory(reader));
        ChapterItem fourth = new ChapterItem();
        fourth.chapterId = 104;
        fourth.chapterName = "Chapter 4 The Long Night";
        fourth.volumeCode = "1";
        ArrayList chapters = new ArrayList();
        chapters.add(fourth);
        BookDatabase.getInstance(1000001).saveChapters(chapters);

        try {
            reader.sendBroadcast(new Intent("DOWNLOAD_CHAPTER_ACTION"));
            waitFor(() -> reader.chapterList.size() == 4 && rowText(dir, 3).equals(fourth.chapterName));
            assertEquals(4, reader.chapterList.size());
            assertEquals("Chapter 4 The Long Night", rowText(dir, 3));
        } finally {
            // The book's store outlives the test in this JVM: the other tests expect three chapters.
            ((com.jaltelio.QDReader.dao.database.SqliteStore) ReflectionHelpers.getField(BookDatabase.getInstance(1000001), "store"))
                    .delete("chapter", "ChapterId=104");
        }
    }

    /**
     * The catalogue's bookmark tab: showing it syncs the local bookmark up (the server then holds
     * it, the app keeps the server's id), lists it, and a tap on it turns the reader to its place.
     */
    @Test
    public void bookmarkTabSyncsListsAndOpensTheBookmark() throws Exception {
        V3ViewHandlers.marks.remove(1000001);
        TextReadActivity reader = openBundledBook().get();
        BookDatabase db = BookDatabase.getInstance(1000001);
        BookMark mark = new BookMark();
        mark.position = 103;
        mark.position2 = 20;
        mark.type = 2;
        mark.createTime = System.currentTimeMillis();
        mark.description = "The lamp went out at the ford.";
        mark.chapterName = "Chapter 3 The Long Night";
        db.saveBookmark(mark);
        reader.openDirectory(0);
        ShadowActivity.IntentForResult sent = startedDirectory(reader);
        QDDirectoryActivity dir = openedDirectory(reader, sent);

        dir.findViewById(R.id.bookstore_btn2).performClick();
        waitFor(() -> V3ViewHandlers.marks.get(1000001) != null && V3ViewHandlers.marks.get(1000001).size() == 1
                && ((TextView) dir.findViewById(R.id.sync_bookmark)).isEnabled());
        List<V3ViewHandlers.Mark> onServer = V3ViewHandlers.marks.get(1000001);
        assertEquals(103, onServer.get(0).chapterId);
        ArrayList local = db.getBookmarksToSync();
        assertEquals(1, local.size());
        assertEquals(onServer.get(0).id, ((BookMark) local.get(0)).markId);

        ListView list = (ListView) dir.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Chapter 3 The Long Night", ((TextView) row.findViewById(R.id.ChapterName)).getText().toString());
        assertEquals("The lamp went out at the ford.", ((TextView) row.findViewById(R.id.Desc)).getText().toString());
        list.performItemClick(row, 0, 0);
        shadowOf(reader).receiveResult(sent.intent, shadowOf(dir).getResultCode(), shadowOf(dir).getResultIntent());
        waitFor(() -> page(reader).getCurrentChapter().chapterId == 103);
        assertEquals(103, page(reader).getCurrentChapter().chapterId);
    }

    /** The sort button lists the chapters newest first (and keeps that); a tap still opens the chapter tapped. */
    @Test
    public void catalogueSortedNewestFirstStillOpensTheTappedChapter() throws Exception {
        TextReadActivity reader = openBundledBook().get();
        reader.openDirectory(0);
        ShadowActivity.IntentForResult sent = startedDirectory(reader);
        QDDirectoryActivity dir = openedDirectory(reader, sent);
        dir.findViewById(R.id.btnReserve).performClick();
        assertEquals("1", SettingsStore.getString("IsDirectoryDesc", ""));
        assertEquals("Chapter 3 The Long Night", rowText(dir, 0));
        assertEquals("Chapter 1 The Lamp at the Crossing", rowText(dir, 2));

        ListView list = ReflectionHelpers.getField(dir, "directoryList");
        list.performItemClick(rows(dir).getView(0, null, list), 0, 0);
        shadowOf(reader).receiveResult(sent.intent, shadowOf(dir).getResultCode(), shadowOf(dir).getResultIntent());
        waitFor(() -> page(reader).getCurrentChapter().chapterId == 103);
        assertEquals(103, page(reader).getCurrentChapter().chapterId);
    }

    /** Bookmark tab, edit mode: delete with none chosen asks to choose; a chosen one leaves the list and the server. */
    @Test
    public void bookmarkTabDeletesTheChosenBookmarkHereAndOnTheServer() throws Exception {
        V3ViewHandlers.marks.remove(1000001);
        TextReadActivity reader = openBundledBook().get();
        BookMark mark = new BookMark();
        mark.position = 102;
        mark.type = 2;
        mark.createTime = System.currentTimeMillis();
        mark.description = "Oil for the lamp.";
        mark.chapterName = "Chapter 2 Oil and Wick";
        BookDatabase.getInstance(1000001).saveBookmark(mark);
        reader.openDirectory(0);
        QDDirectoryActivity dir = openedDirectory(reader, startedDirectory(reader));
        dir.findViewById(R.id.bookstore_btn2).performClick();
        ListView list = (ListView) dir.findViewById(R.id.listview);
        waitFor(() -> ((TextView) dir.findViewById(R.id.sync_bookmark)).isEnabled() && list.getAdapter().getCount() == 2
                && V3ViewHandlers.marks.get(1000001).size() == 1);

        dir.findViewById(R.id.manager).performClick();
        dir.findViewById(R.id.del).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        dir.findViewById(R.id.del).performClick();
        waitFor(() -> V3ViewHandlers.marks.get(1000001).isEmpty());
        assertTrue(V3ViewHandlers.marks.get(1000001).isEmpty());
        assertEquals(1, list.getAdapter().getCount()); // only the spacer footer
        assertEquals(0, BookDatabase.getInstance(1000001).getBookmarksToSync().size());
    }

    /**
     * Catalogue toolbar: updating the list of a book the server doesn't hold sends no chapter
     * download and keeps the list; in edit mode, re-download hands the chosen chapters back.
     */
    @Test
    public void catalogueUpdateOfAnUnknownBookKeepsTheListAndRedownloadReturnsTheChoice() throws Exception {
        TextReadActivity reader = openBundledBook().get();
        reader.openDirectory(0);
        QDDirectoryActivity dir = openedDirectory(reader, startedDirectory(reader));
        dir.findViewById(R.id.v3_directory_qd_rechapterlist).performClick();
        com.jaltelio.QDReader.tool.LoadingDialog progress = ReflectionHelpers.getField(dir, "progressDialog");
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        assertTrue(!progress.isShowing());
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertTrue(!"DOWNLOAD_CHAPTER_ACTION".equals(sent.getAction()));
        }
        assertEquals("Chapter 3 The Long Night", rowText(dir, 2));

        ListView list = ReflectionHelpers.getField(dir, "directoryList");
        list.getOnItemLongClickListener().onItemLongClick(list, rows(dir).getView(1, null, list), 1, 1);
        dir.findViewById(R.id.v3_directory_qd_redownload).performClick();
        assertEquals(1002, shadowOf(dir).getResultCode());
        ArrayList<ChapterItem> chosen = shadowOf(dir).getResultIntent().getParcelableArrayListExtra("SelectedChapters");
        assertEquals(1, chosen.size());
        assertEquals(102, chosen.get(0).chapterId);
    }
}
