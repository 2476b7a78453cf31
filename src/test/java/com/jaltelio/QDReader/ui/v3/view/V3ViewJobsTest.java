package com.jaltelio.QDReader.ui.v3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jaltelio.QDReader.Screens.*;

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
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // screens drawn as the start draws them
public class V3ViewJobsTest {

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
        com.jaltelio.QDReader.model.BookEntity book = BookDao.getBook(1000001, 0);
        book.unReadChapter = 0; // as imported: an earlier test's reading left chapters counted unread
        BookDao.updateBook(book);
        BookManager.openBook(splash, book, false);
        Intent open = shadowOf(splash).getNextStartedActivity();
        while (!TextReadActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(splash).getNextStartedActivity();
        }
        ActivityController<TextReadActivity> controller = Robolectric.buildActivity(TextReadActivity.class, open).setup();
        TextReadActivity reader = controller.get();
        waitFor(() -> reader.readView != null && page(reader) != null && page(reader).getCurrentChapter() != null && reader.readView.getChildCount() > 0
                && reader.readView.getChildAt(0).getWidth() > 0);
        return controller;
    }

    private static ChapterPage page(TextReadActivity reader) {
        return (ChapterPage) ((ReadingLayout) reader.readView).pageLoader;
    }

    /** Reader 1 or 2 signed in, as the sign-in screen leaves it (see LoginJobsTest); then the earlier cookie is dropped (the app makes it again from the token). */
    private static void signIn(int reader) {
        SettingsStore.putString("SettingCmfuToken", stub.server.LoginHandlers.token(stub.server.LoginHandlers.accounts.get("reader" + reader)));
        SettingsStore.putString("SettingUserToken", "100" + reader + "|reader" + reader + "|reader" + reader + "|0|1|SD100" + reader + "|0");
        com.jaltelio.QDReader.ui.BaseApplication.getInstance().loadUserInfo();
        android.webkit.CookieManager.getInstance().removeAllCookie();
    }

    /** The settings and the cookies outlive a test: a sign-in must not leak into the next one. */
    @org.junit.After
    public void signOut() {
        android.webkit.CookieManager.getInstance().removeAllCookie();
        com.jaltelio.QDReader.AppDataCenter.getDb().delete("setting", "Key in ('SettingCmfuToken', 'SettingUserToken')");
        SettingsStore.clear();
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
    /** The bundled book opened, its reader signed in as reader 1, none of its bookmarks on the server. */
    private static TextReadActivity signedInReader() throws Exception {
        V3ViewHandlers.marks.remove(1000001);
        TextReadActivity reader = openBundledBook().get();
        signIn(1);
        return reader;
    }

    /** A bookmark of the bundled book's, saved in the signed-in reader's database; the later in the chapter, the later made. */
    private static BookMark savedBookmark(int position, int position2, String description, String chapterName) throws Exception {
        BookMark mark = new BookMark();
        mark.position = position;
        mark.position2 = position2;
        mark.type = 2;
        mark.createTime = System.currentTimeMillis() + position2;
        mark.description = description;
        mark.chapterName = chapterName;
        BookDatabase.getInstance(1000001).saveBookmark(mark);
        return mark;
    }

    private static View openMenu(TextReadActivity reader) {
        ((ReadingLayout) reader.readView).onCenterClick();
        ShadowLooper.idleMainLooper();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Menu, catalogue: the directory lists the book's chapters; a tap on one opens it in the reader. Back then leaves through the update reminder. */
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

        // Back in the unfinished book shows the update reminder; "Tixingwo" leaves the reader.
        reader.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        answerReminder(reader, R.string.tixingwo);
    }

    /** The update reminder the reader shows on leaving an unfinished book: the answer tapped leaves the reader. */
    private static void answerReminder(TextReadActivity reader, int answer) {
        ShadowLooper.idleMainLooper();
        View reminder = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(findText(reminder, reader.getString(R.string.gengxintixing)).isShown());
        findText(reminder, reader.getString(answer)).performClick();
        assertTrue(reader.isFinishing());
    }

    /** Menu buttons: night turns the page night (the label offers day), options give a bigger font, interaction opens its screen, back leaves through the update reminder; options' reset brings the default font back. */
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
        android.webkit.CookieManager.getInstance().setCookie("reader.example", "cmfuToken=" + stub.server.LoginHandlers.token(stub.server.LoginHandlers.accounts.get("reader1")));
        menu.findViewById(R.id.layoutReadInteraction).performClick();
        Intent interaction = nextStarted(com.jaltelio.QDReader.ui.InteractionActivity.class);
        assertEquals(reader.book.positionThree, interaction.getIntExtra("qdbookid", -1));
        android.app.Activity screen = Robolectric.buildActivity(com.jaltelio.QDReader.ui.InteractionActivity.class, interaction).setup().get();
        assertTrue(!screen.isFinishing());
        assertTrue(screen.findViewById(R.id.interaction_main) != null);

        // The menu's back in the unfinished book shows the update reminder; "Buyongle" leaves the reader too.
        menu.findViewById(R.id.imgBack).performClick();
        answerReminder(reader, R.string.buyongle);

        // Options' reset, confirmed, closes the reader; opened again it has the default font.
        TextReadActivity again = openBundledBook().get();
        menu = openMenu(again);
        menu.findViewById(R.id.layoutReadOption).performClick();
        menu.findViewById(R.id.btnReset).performClick();
        findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        assertTrue(again.isFinishing());
        assertEquals(again.dpToPx(16.0f), openBundledBook().get().readView.getTimeLeft());
    }

    /** Volume-key paging on (the default) with the network up: volume down turns the page. */
    @Test
    public void volumeDownTurnsThePageWhileOnline() throws Exception {
        TextReadActivity reader = openBundledBook().get();
        int chapter = page(reader).getCurrentChapter().chapterId, index = page(reader).getPageIndex();
        reader.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN));
        ShadowLooper.idleMainLooper();
        assertTrue(page(reader).getCurrentChapter().chapterId != chapter || page(reader).getPageIndex() != index);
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
     * it, the app keeps the server's id), lists it, and a tap on it turns the reader to its place;
     * opening the book again, signed in, keeps it once.
     */
    @Test
    public void bookmarkTabSyncsListsAndOpensTheBookmark() throws Exception {
        TextReadActivity reader = signedInReader();
        BookDatabase db = BookDatabase.getInstance(1000001); // the signed-in reader's
        BookMark mark = savedBookmark(103, 20, "The lamp went out at the ford.", "Chapter 3 The Long Night");
        reader.openDirectory(0);
        ShadowActivity.IntentForResult sent = startedDirectory(reader);
        QDDirectoryActivity dir = Robolectric.buildActivity(QDDirectoryActivity.class, sent.intent).setup().get();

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

        for (int i = 0; i < 3; i++) { // each opening, signed in, downloads the server's marks: the book keeps its one
            org.robolectric.shadows.ShadowToast.reset();
            Robolectric.buildActivity(TextReadActivity.class, reader.getIntent()).setup();
            waitFor(() -> "下载书签完成".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(1, db.getBookmarksToSync().size());
    }

    /**
     * Reader 1 buys a book bag (from a balance the test sets), sets a book's update notice and a
     * cloud bookmark: reader 1's consume log lists the bag; reader 2, signed in after, finds an
     * empty log, no notices, and the bookmark tab's sync brings none of reader 1's bookmarks down.
     */
    @Test
    public void eachReadersLogNoticesAndBookmarksAreTheirOwn() throws Exception {
        V3ViewHandlers.marks.remove(1000001);
        stub.server.UiHandlers.notifiedBooks.clear();
        TextReadActivity reader = openBundledBook().get();
        signIn(1);
        stub.server.UiHandlers.balances.put(1001L, 1000);
        com.jaltelio.QDReader.ui.BuyBagActivity bag = Robolectric.buildActivity(com.jaltelio.QDReader.ui.BuyBagActivity.class).setup().get();
        android.widget.GridView bags = (android.widget.GridView) bag.findViewById(R.id.gridview);
        waitFor(() -> bags.getAdapter() != null);
        bags.performItemClick(bags.getAdapter().getView(0, null, bags), 0, 0);
        bag.findViewById(R.id.rent_ok_btn).performClick();
        waitFor(() -> stub.server.UiHandlers.balance(1001) == 0);
        com.jaltelio.QDReader.ui.v3.ShowBookActivity book = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.ShowBookActivity.class,
                new Intent().putExtra("QDBookId", 2100001)).setup().get();
        book.findViewById(R.id.v3_book_review_gengxintixing).performClick();
        waitFor(() -> stub.server.UiHandlers.notifiedBooks.contains("1001/2100001"));
        reader.readView.onBookmarkRequested();
        waitFor(() -> V3ViewHandlers.marks.get(1000001) != null && V3ViewHandlers.marks.get(1000001).size() == 1);
        ListView log = (ListView) consumeLog().findViewById(R.id.lstlist);
        View row = log.getAdapter().getView(0, null, log);
        assertEquals("Month bag: 10 volumes", ((TextView) row.findViewById(R.id.bookstore_consumelog_item_name)).getText().toString());
        assertEquals("1000点", ((TextView) row.findViewById(R.id.bookstore_consumelog_item_price)).getText().toString());

        signIn(2);
        android.app.Activity empty = consumeLog();
        assertEquals(0, ((org.json.JSONArray) ReflectionHelpers.getField(empty, "logs")).length());
        View back = empty.findViewById(R.id.bookstore_back); // shows its word; a tap where it is drawn closes the log
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0 && wordOn(back).length() > 0);
        tapWhereDrawn(back);
        assertTrue(empty.isFinishing());
        com.jaltelio.QDReader.ui.UpdateNotifyActivity notices = Robolectric.buildActivity(com.jaltelio.QDReader.ui.UpdateNotifyActivity.class).setup().get();
        ListView noticeList = (ListView) notices.findViewById(R.id.updatenotify_list);
        waitFor(() -> noticeList.getFooterViewsCount() == 0); // an empty page came
        assertEquals(0, noticeList.getAdapter().getCount());
        reader.openDirectory(0);
        QDDirectoryActivity dir = Robolectric.buildActivity(QDDirectoryActivity.class, startedDirectory(reader).intent).setup().get();
        dir.findViewById(R.id.bookstore_btn2).performClick();
        waitFor(() -> ((TextView) dir.findViewById(R.id.sync_bookmark)).isEnabled());
        assertEquals(1, ((ListView) dir.findViewById(R.id.listview)).getAdapter().getCount()); // only the spacer footer
    }

    /** The consume log screen, once it loaded the signed-in reader's records. */
    private static android.app.Activity consumeLog() {
        android.app.Activity log = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ConsumeLogActivity.class).setup().get();
        waitFor(() -> ReflectionHelpers.getField(log, "logs") != null);
        return log;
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
        TextReadActivity reader = signedInReader();
        savedBookmark(102, 0, "Oil for the lamp.", "Chapter 2 Oil and Wick");
        reader.openDirectory(0);
        QDDirectoryActivity dir = Robolectric.buildActivity(QDDirectoryActivity.class, startedDirectory(reader).intent).setup().get();
        dir.findViewById(R.id.bookstore_btn2).performClick();
        ListView list = (ListView) dir.findViewById(R.id.listview);
        waitFor(() -> ((TextView) dir.findViewById(R.id.sync_bookmark)).isEnabled() && list.getAdapter().getCount() == 2
                && V3ViewHandlers.marks.get(1000001).size() == 1);

        dir.findViewById(R.id.manager).performClick();
        dir.findViewById(R.id.del).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        dir.findViewById(R.id.del).performClick();
        BookDatabase db = BookDatabase.getInstance(1000001);
        waitFor(() -> V3ViewHandlers.marks.get(1000001).isEmpty() && list.getAdapter().getCount() == 1
                && db.getBookmarksToSync().isEmpty());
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

    /**
     * Menu, progress: the bar runs in tenths of a percent; a drag to 60% opens the middle chapter at
     * a page it has; the right end reads 100% and opens the book's last page, whose link opens the
     * linked book and from which a turn opens the last-page screen.
     */
    @Test
    public void progressBarsRightEndIsTheBooksEnd() throws Exception {
        TextReadActivity reader = openBundledBook().get();
        View menu = openMenu(reader);
        menu.findViewById(R.id.layoutReadProgress).performClick();
        android.widget.SeekBar bar = (android.widget.SeekBar) menu.findViewById(R.id.seekBarProgress);
        bar.setProgress(600);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor(() -> page(reader).getCurrentChapter().chapterId == 102);
        assertTrue(page(reader).pages.contains(page(reader).currentPage));

        bar.setProgress(bar.getMax());
        assertEquals("100.0%", ((TextView) menu.findViewById(R.id.txvProgressValue)).getText().toString());
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor(() -> page(reader).getCurrentChapter().chapterId == 103);
        assertEquals(page(reader).pages.lastElement(), page(reader).currentPage);
        // Its link, tapped, opens the linked book's page after 300 ms.
        View pageView = ReflectionHelpers.getField(reader.readView, "pageView");
        waitFor(() -> page(reader).getPageLink() != null); // drawn with its link
        android.graphics.Rect link = page(reader).getPageLink().getBounds();
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            pageView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, link.exactCenterX(), link.exactCenterY(), 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(2100001, nextStarted(com.jaltelio.QDReader.ui.v3.ShowBookActivity.class).getIntExtra("QDBookId", 0));
        tapNearTheCorner(pageView);
        assertTrue(nextStarted(com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity.class) != null);
    }

    /** The book's end opens its last page, which lists the server's books of its channel. */
    @Test
    public void bookEndOpensTheLastPageListingBooksOfItsChannel() throws Exception {
        TextReadActivity reader = openBundledBook().get();
        ((ReadingLayout) reader.readView).onLastPageReached();
        Intent open = nextStarted(com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity.class);
        android.app.Activity last = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity.class, open).setup().get();
        ListView list = ReflectionHelpers.getField(ReflectionHelpers.getField(last, "bookPageView"), "listView");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("The Ferr...", ((TextView) row.findViewById(R.id.bookstore_booklist_item_name)).getText().toString());
    }

    /** A review's reply button opens the publish screen; the reply typed with two emoji and sent, and then a quick reply, are listed under the review. */
    @Test
    public void replyTypedAndSentIsListedUnderTheReview() throws Exception {
        StubServer.start();
        stub.server.V3Handlers.reset();
        Intent open = new Intent().putExtra("comment", new org.json.JSONObject().put("Id", 1).toString()).putExtra("QDBookId", 2000001);
        com.jaltelio.QDReader.ui.v3.BookForumCommentDetail detail =
                Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.BookForumCommentDetail.class, open).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.commentlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // row 0 is the review itself (its text, votes and replies), above its two replies
        View review = list.getAdapter().getView(0, null, list);
        assertEquals("A quiet book about a ferryman and his ledger.", ((TextView) review.findViewById(R.id.showbook_forum_body)).getText().toString());
        assertEquals("3", ((TextView) review.findViewById(R.id.comment_head_up)).getText().toString());
        assertEquals("2", ((TextView) review.findViewById(R.id.comment_head_comment)).getText().toString());
        assertEquals("The ferryman chapter is the best so far.", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.showbook_forum_body)).getText().toString());
        review.findViewById(R.id.comment_head_comment).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(detail).getNextStartedActivityForResult();
        android.app.Activity publish = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.BookForumCommentPublish.class, sent.intent).setup().get();
        TextView typed = publish.findViewById(R.id.comment_publish_content);
        typed.setText("A fine chapter");
        android.widget.GridView emoji = publish.findViewById(R.id.emoji_content_gridview); // two emoji tapped go in as their tags
        waitFor(() -> emoji.getChildCount() > 2);
        tapWhereDrawn(emoji.getChildAt(0));
        waitFor(() -> typed.length() == 20); // the grid takes each tap once its pressed state has shown
        tapWhereDrawn(emoji.getChildAt(2));
        waitFor(() -> typed.length() == 26);
        publish.findViewById(R.id.btnSend).performClick();
        waitFor(publish::isFinishing);
        shadowOf(detail).receiveResult(sent.intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        waitFor(() -> list.getAdapter().getCount() == 4);
        View row = list.getAdapter().getView(3, null, list); // as the stand-in keeps it, both tags
        assertEquals("A fine chapter[fn=1][fn=3]", ((TextView) row.findViewById(R.id.showbook_forum_body)).getText().toString());
        review.findViewById(R.id.comment_head_more).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bookstore_comment2).performClick();
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals(detail.getString(R.string.tongyi_louzhu), ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.showbook_forum_body)).getText().toString());
    }

    /** Send weibo: an empty post is refused with the server's word and kept nowhere; a written one is sent. */
    @Test
    public void weiboPostEmptyIsRefusedAndWrittenIsSent() throws Exception {
        StubServer.start();
        stub.server.V3Handlers.reset();
        android.app.Activity send = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.SendWeiboActivity.class).setup().get();
        send.findViewById(R.id.send_btn).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("empty", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(stub.server.V3Handlers.weibos.isEmpty());

        ((android.widget.EditText) send.findViewById(R.id.send_weibo_edittext)).setText("Reading the Ledger tonight");
        send.findViewById(R.id.send_btn).performClick();
        // the server keeps the post before it answers; the screen takes the answer after
        waitFor(() -> stub.server.V3Handlers.weibos.size() == 1 && shadowOf(send).getResultCode() == 124);
        assertEquals("Reading the Ledger tonight", stub.server.V3Handlers.weibos.get(0).getString("content"));
        assertEquals(124, shadowOf(send).getResultCode());
    }

    /** Search, then Filter: the screen builds the server's filter sections; a status chosen and committed narrows the search. */
    @Test
    public void searchFilterBuildsItsOptionsAndCommitAppliesThem() throws Exception {
        StubServer server = StubServer.start();
        com.jaltelio.QDReader.ui.BookStoreSearchActivity search = Robolectric.buildActivity(
                com.jaltelio.QDReader.ui.BookStoreSearchActivity.class, new Intent().putExtra("KeyWord", "Ferryman")).setup().get();
        waitFor(() -> search.getSearchResults() != null && hits(search) == 1);
        search.updateSearchView(); // what scrolling the result list does
        ShadowLooper.idleMainLooper();
        // the Filter header sits above the results, not over the first row
        assertTrue(search.findViewById(R.id.bookstore_search_list).getTop() >= search.findViewById(R.id.bigSearch_fliter).getBottom());
        search.findViewById(R.id.bigSearch_fliter).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(search).getNextStartedActivityForResult();
        android.app.Activity filter = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.BigSearchHeaderView_FliterActivity.class, sent.intent).setup().get();
        android.view.ViewGroup sections = (android.view.ViewGroup) filter.findViewById(R.id.big_search_filter_container);
        android.view.ViewGroup status = (android.view.ViewGroup) sections.getChildAt(0);
        assertEquals("Status", ((TextView) status.getChildAt(0)).getText().toString());
        TextView finished = (TextView) ((android.view.ViewGroup) status.getChildAt(1)).getChildAt(1).findViewById(R.id.text_item);
        assertEquals("Finished", finished.getText().toString());
        finished.performClick();
        filter.findViewById(R.id.big_search_fliter_commit_btn).performClick();
        shadowOf(search).receiveResult(sent.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The search asked again with the status; the book (not finished) is no longer a hit.
        waitFor(() -> hits(search) == 0);
        assertEquals(0, hits(search));
        StubServer.Request asked = null;
        for (StubServer.Request r : new ArrayList<>(server.log)) if (r.params.containsKey("status")) asked = r;
        assertEquals("Finished", asked.param("status", ""));
        assertEquals("Ferryman", asked.param("key", ""));
    }

    /** The search's rows that are hits of the key ("002"; the others are recommendations). */
    private static int hits(com.jaltelio.QDReader.ui.BookStoreSearchActivity search) {
        int hits = 0;
        for (Object row : (List<?>) ReflectionHelpers.getField(search.searchResultView, "displayedBooks")) {
            if ("002".equals(((com.jaltelio.QDReader.model.BookResponse) row).message)) hits++;
        }
        return hits;
    }

    /** Site type store: a row's add icon opens its menu; adding there puts the book on the shelf. */
    @Test
    public void siteTypeRowsAddIconPutsTheBookOnTheShelf() throws Exception {
        StubServer.start();
        com.jaltelio.QDReader.ui.v3.BookStore_SiteType_Activity site = Robolectric.buildActivity(
                com.jaltelio.QDReader.ui.v3.BookStore_SiteType_Activity.class, new Intent().putExtra("CCID", 0).putExtra("Name", "Boys")).setup().get();
        java.util.List<?> pages = ReflectionHelpers.getField(site, "recommendViews");
        waitFor(() -> pages.size() == 11 && ((java.util.List<?>) ReflectionHelpers.getField(pages.get(0), "recommendBooks")).size() > 0);
        ListView list = ReflectionHelpers.getField(pages.get(0), "listView");
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.add_book).performClick();
        TextView add = (TextView) row.findViewById(R.id.book_list_item_add_shelf);
        assertEquals(site.getString(R.string.jiaru_shujia), add.getText().toString());
        add.performClick();
        int bookId = ((com.jaltelio.QDReader.model.BookRecord) ((java.util.List<?>) ReflectionHelpers.getField(pages.get(0), "recommendBooks")).get(0)).readPosition;
        waitFor(() -> BookDao.getBook(bookId, site.app.getQdUserId()) != null);
        assertTrue(BookDao.getBook(bookId, site.app.getQdUserId()) != null);
    }

    /** Options panel: its icon controls show with their words, and a tap on more's word opens the more screen. */
    @Test
    public void optionsPanelMoreImageOpensTheMoreScreen() throws Exception {
        TextReadActivity reader = openBundledBook().get();
        View menu = openMenu(reader);
        menu.findViewById(R.id.layoutReadOption).performClick();
        ShadowLooper.idleMainLooper();
        // the style arrows, the custom background and more show a shape with their word on it
        for (int id : new int[] {R.id.imgStyleArrowPrev, R.id.imgStyleArrowNext, R.id.imgCustomBG, R.id.imgMore}) {
            View control = menu.findViewById(id);
            assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0 && wordOn(control).length() > 0);
        }
        View next = menu.findViewById(R.id.imgStyleArrowNext); // a tap on its word moves the styles on: the arrow goes, its word with it
        tapWhereDrawn(next);
        assertTrue(!next.isShown() && wordOn(next).isEmpty() && wordOn(menu.findViewById(R.id.imgStyleArrowPrev)).length() > 0);
        View more = menu.findViewById(R.id.imgMore);
        assertEquals(reader.getString(R.string.gengduoshezhi), wordOn(more));
        tapWhereDrawn(more); // through its word
        ShadowActivity.IntentForResult sent = shadowOf(reader).getNextStartedActivityForResult();
        while (sent != null && !com.jaltelio.QDReader.ui.v3.MoreActivity.class.getName().equals(sent.intent.getComponent().getClassName())) {
            sent = shadowOf(reader).getNextStartedActivityForResult();
        }
        assertEquals(3, sent.requestCode);
        android.app.Activity screen = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.MoreActivity.class, sent.intent).setup().get();
        assertTrue(screen.findViewById(R.id.skin_setting).isShown());
    }

    /**
     * The buy page's "learn more" opens its page (the app's own) in the browser screen, which gives
     * it QidianPlugin; a link followed there to a page elsewhere loads that page without it.
     */
    @Test
    public void browserGivesItsPluginToTheAppsOwnPagesOnly() throws Exception {
        StubServer.start();
        com.jaltelio.QDReader.AppDataCenter.getDb().delete("book", "QDBookId=2000001"); // not stored yet: an earlier test can leave it at status -1, where buying opens nothing
        com.jaltelio.QDReader.ui.v3.ShowBookActivity show = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.ShowBookActivity.class,
                new Intent().putExtra("QDBookId", 2000001)).setup().get();
        waitFor(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(show, "detailView"), "bookDetail") != null);
        show.findViewById(R.id.btn_showbook_mai).performClick();
        com.jaltelio.QDReader.ui.BuyActivity buy = Robolectric.buildActivity(com.jaltelio.QDReader.ui.BuyActivity.class,
                shadowOf(show).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> find(buy.getWindow().getDecorView(), BuyChapterView.class) != null);
        find(buy.getWindow().getDecorView(), BuyChapterView.class).findViewById(R.id.qin).performClick();
        com.jaltelio.QDReader.ui.BrowserActivity browser = Robolectric.buildActivity(com.jaltelio.QDReader.ui.BrowserActivity.class,
                shadowOf(buy).getNextStartedActivity()).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) browser.findViewById(R.id.appView);
        assertEquals(com.jaltelio.QDReader.util.ApiUrls.BUY_CHAPTER_URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("QidianPlugin") != null);

        String elsewhere = com.jaltelio.QDReader.util.ApiUrls.ALIPAY_MSP_URL;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, elsewhere); // a link on the page to it
        assertEquals(elsewhere, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("QidianPlugin") == null);
    }

    /** Menu, bookmark: the upload keeps the server's id, so the next opening's download doesn't bring the bookmark back as a second one. */
    @Test
    public void uploadedBookmarkIsNotDownloadedAgainAsASecondOne() throws Exception {
        TextReadActivity reader = signedInReader();
        BookDatabase db = BookDatabase.getInstance(1000001);
        BookMark mark = savedBookmark(102, 0, "Uploaded from the menu.", "Chapter 2 Oil and Wick");
        int held = db.getBookmarksToSync().size();
        try {
            openMenu(reader).findViewById(R.id.imgMark).performClick();
            waitFor(() -> V3ViewHandlers.marks.get(1000001) != null && db.getNewBookmarks().isEmpty()
                    && V3ViewHandlers.marks.get(1000001).stream().anyMatch(m -> m.description.equals(mark.description)));
            org.robolectric.shadows.ShadowToast.reset();
            Robolectric.buildActivity(TextReadActivity.class, reader.getIntent()).setup();
            waitFor(() -> "下载书签完成".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            assertEquals(held, db.getBookmarksToSync().size());
        } finally { // the reader's bookmarks outlive the test in this JVM
            ((com.jaltelio.QDReader.dao.database.SqliteStore) ReflectionHelpers.getField(db, "store")).delete("bookmark", "Description='Uploaded from the menu.'");
        }
    }

    /** Bookmark tab: a drag down the list hides the toolbar; it shows again once the last bookmark comes into view. */
    @Test
    public void bookmarkTabsToolbarShowsAgainAtTheLastBookmark() throws Exception {
        TextReadActivity reader = signedInReader();
        BookDatabase db = BookDatabase.getInstance(1000001);
        for (int i = 0; i < 15; i++) savedBookmark(101, i, "Scrolled mark", "Chapter 1 The Lamp at the Crossing");
        try {
            reader.openDirectory(0);
            QDDirectoryActivity dir = Robolectric.buildActivity(QDDirectoryActivity.class, startedDirectory(reader).intent).setup().get();
            dir.findViewById(R.id.bookstore_btn2).performClick();
            ListView list = (ListView) dir.findViewById(R.id.listview);
            waitFor(() -> ((TextView) dir.findViewById(R.id.sync_bookmark)).isEnabled() && V3ViewHandlers.marks.get(1000001).size() == 15
                    && list.getChildCount() > 0 && list.getLastVisiblePosition() < list.getCount() - 2);
            View toolbar = dir.findViewById(R.id.manager_1);
            long t = android.os.SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f, y = list.getHeight() - 5;
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            boolean hidden = false;
            for (int step = 1; step < 200 && list.getLastVisiblePosition() < list.getCount() - 1; step++) { // a finger moving up 10 px at a time
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 50, android.view.MotionEvent.ACTION_MOVE, x, y - step * 10, 0));
                ShadowLooper.idleMainLooper();
                hidden |= toolbar.getVisibility() == View.GONE;
            }
            assertTrue(hidden);
            assertEquals(View.VISIBLE, toolbar.getVisibility());
        } finally { // the reader's bookmarks outlive the test in this JVM
            ((com.jaltelio.QDReader.dao.database.SqliteStore) ReflectionHelpers.getField(db, "store")).delete("bookmark", "Description='Scrolled mark'");
        }
    }
}
