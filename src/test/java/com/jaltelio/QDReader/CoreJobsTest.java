package com.jaltelio.QDReader;

import static com.jaltelio.QDReader.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.paging.EpubPage;
import com.jaltelio.QDReader.paging.PageProvider;
import com.jaltelio.QDReader.paging.TxtPage;
import com.jaltelio.QDReader.paging.epub.NavPoint;
import com.jaltelio.QDReader.paging.epub.EpubBook;
import com.jaltelio.QDReader.service.download.ChapterCacheHelper;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.MainActivity;
import com.jaltelio.QDReader.ui.SplashActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.ReadingLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stub.server.StubServer;

/**
 * Part core's jobs: the start, paging a txt and an epub chapter, downloading a book's chapters,
 * and the error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // pages are drawn as on a device
public class CoreJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String CONTAINER = "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
            + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>";

    private static String opf(String spineRef) {
        return "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" version=\"2.0\">"
                + "<metadata><dc:title>River Songs</dc:title><dc:creator>Lu Ming</dc:creator><meta name=\"cover\" content=\"cover\"/></metadata>"
                + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                + "<item id=\"c1\" href=\"text/c1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"c2\" href=\"text/c2.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"cover\" href=\"images/cover.png\" media-type=\"image/png\"/></manifest>"
                + "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"" + spineRef + "\"/></spine></package>";
    }

    private static final String NCX = "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap>"
            + "<navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>One: The Ferry</text></navLabel><content src=\"text/c1.xhtml\"/></navPoint>"
            + "<navPoint id=\"n2\" playOrder=\"2\"><navLabel><text>Two: The Bridge</text></navLabel><content src=\"text/c2.xhtml#start\"/></navPoint>"
            + "</navMap></ncx>";

    private static String chapter(String title, String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><!DOCTYPE html><html><head><title>" + title
                + "</title><style>p{margin:0}</style></head><body><h2>" + title + "</h2><p>" + body + "</p></body></html>";
    }

    private File epub(String spineRef, boolean withContainer) throws Exception {
        File f = tmp.newFile("book.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            if (withContainer) put(zip, "META-INF/container.xml", CONTAINER);
            put(zip, "OEBPS/content.opf", opf(spineRef));
            put(zip, "OEBPS/toc.ncx", NCX);
            put(zip, "OEBPS/text/c1.xhtml", chapter("One: The Ferry", "The ferry left at dawn."));
            put(zip, "OEBPS/text/c2.xhtml", chapter("Two: The Bridge", "By noon the bridge was in sight."));
            put(zip, "OEBPS/images/cover.png", "png");
        }
        return f;
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** An epub's table of contents and a chapter's text, as the reader opens them. */
    @Test
    public void epubBookGivesItsChaptersAndAChaptersText() throws Exception {
        EpubBook book = new EpubBook(epub("c2", true).getPath());
        ArrayList toc = book.load();

        assertEquals("River Songs", book.title);
        assertEquals("Lu Ming", book.author);
        assertEquals(2, toc.size());
        NavPoint second = (NavPoint) toc.get(1);
        assertEquals("Two: The Bridge", second.text);
        assertEquals("text/c2.xhtml", second.src);
        assertEquals(2, book.spine.size());

        String text = book.readEntryText(second.src);
        assertTrue(text, text.contains("By noon the bridge was in sight."));
        assertTrue(text, !text.contains("<style") && !text.contains("<?xml") && !text.contains("<head"));
        assertTrue(book.getImage(null) != null);
    }

    /**
     * A book without container.xml, or whose spine names an item the manifest lacks, doesn't open; a file that is no
     * epub at all, opened from the file browser, has the reader say so and close.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = ShownToasts.class)
    public void brokenEpubGivesNoChapters() throws Exception {
        assertNull(new EpubBook(epub("c2", false).getPath()).load());
        tmp.delete();
        tmp.create();
        assertNull(new EpubBook(epub("missing", true).getPath()).load());

        File broken = tmp.newFile("broken.epub");
        java.nio.file.Files.write(broken.toPath(), "not a zip".getBytes(StandardCharsets.US_ASCII));
        TextReadActivity reader = openInReader(broken);
        waitFor(() -> reader.isFinishing() && ShownToasts.texts.contains("电子书解析错误"));
    }

    /** Keeps each toast's text as it shows: the app's toaster shows its messages on one toast, whose text the next one replaces. */
    @org.robolectric.annotation.Implements(android.widget.Toast.class)
    public static class ShownToasts extends org.robolectric.shadows.ShadowToast {
        static final java.util.List<String> texts = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Override
        @org.robolectric.annotation.Implementation
        protected void show() {
            super.show();
            texts.add(getTextOfLatestToast());
        }
    }

    /** Lets the worker threads and the main looper run until the splash moves on (at most ~10 s). */
    private static Intent nextStarted(android.app.Activity activity) throws Exception {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    /** The start: the bundled book lands in the database once, then Splash goes on to Main, Main to MainGroup. */
    @Test
    public void startImportsTheBundledBookOnceAndOpensTheMainScreen() throws Exception {
        StubServer.start();
        SettingsStore.putString("SettingSkipIntro5_0_0", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        BookEntity book = BookDao.getBook(1000001, 0);
        assertEquals("The Lamplighter's Road", book.bookName);
        assertTrue(new java.io.File(book.cover).length() > 0);
        java.util.ArrayList chapters = BookDatabase.getInstance(1000001).getAllChapters();
        assertEquals(3, chapters.size());
        assertEquals(1, ((ChapterItem) chapters.get(0)).isDownloaded);
        assertTrue(BookDatabase.getInstance(1000001).getChapterContent(101).contains("single iron lamp"));

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        nextStarted(again);
        assertEquals(1, BookDao.queryBooks("QDBookId=1000001").size());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("com.jaltelio.QDReader.ui.MainGroupActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** A first start, before the intro was seen, goes to the intro instead. */
    @Test
    public void firstStartGoesToTheIntro() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("com.jaltelio.QDReader.ui.IntroActivity", nextStarted(splash).getComponent().getClassName());
    }

    private static void download(int bookId) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
        intent.setClass(app, DownloadService.class);
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("BookName", "");
        intent.putExtra("DownloadType", 1);
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    /** DownloadService fetches a book's chapter list and its free chapters into the cache. */
    @Test
    public void downloadServiceFetchesABooksChaptersIntoTheCache() throws Exception {
        StubServer server = StubServer.start();
        download(2000001);
        String cpt = null;
        for (int i = 0; i < 100 && (cpt == null || !new java.io.File(cpt).exists()); i++) {
            Thread.sleep(100);
            cpt = ChapterCacheHelper.getCptFilePath(2000001, 503);
        }
        Thread.sleep(300);
        java.util.ArrayList chapters = BookDatabase.getInstance(2000001).getAllChapters();
        assertEquals(4, chapters.size());
        assertTrue(ChapterCacheHelper.loadCleanedContent(2000001, 501, "GB2312").contains("kept a ledger"));
        assertTrue(ChapterCacheHelper.loadCleanedContent(2000001, 503, "GB2312").contains("copper coin"));
        assertTrue("the VIP chapter, not bought, is not fetched", !new java.io.File(ChapterCacheHelper.getQdFilePath(2000001, 504)).exists());
        assertTrue(server.log.stream().anyMatch(r -> r.path.endsWith("GetChapterList.ashx") && "2000001".equals(r.params.get("BookId"))));
    }

    /** A book the server doesn't know: no chapters are stored and the user is told it failed. */
    @Test
    public void downloadOfAnUnknownBookStoresNothingAndTellsTheUser() throws Exception {
        StubServer.start();
        download(2999999);
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService("notification");
        for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) Thread.sleep(100);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals(0, BookDatabase.getInstance(2999999).getAllChapters().size());
    }

    /** Adds a local file to the shelf (once) as the file browser does, and opens it in the text reader as the bookshelf does (by BookId). */
    private TextReadActivity openInReader(File file) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the reader needs storage, as on a device
        int bookId = com.jaltelio.QDReader.model.BookManager.importBook(file.getPath(), -1).bookId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextReadActivity.class).putExtra("BookId", bookId);
        TextReadActivity reader = Robolectric.buildActivity(TextReadActivity.class, intent).setup().get();
        ReadingLayout layout = (ReadingLayout) reader.readView;
        // the book opens on a worker thread, which then has the page view laid into the reader
        for (int i = 0; i < 100 && layout.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reader;
    }

    /**
     * A txt chapter is split into pages: the first page starts the chapter, the next goes on where it ended, back returns. The book
     * opened at its start shows the reader's help, once.
     */
    @Test
    public void txtChapterIsSplitIntoPagesTheReaderShows() throws Exception {
        StringBuilder text = new StringBuilder("Chapter 1 The Ferry\n");
        for (int i = 1; i <= 80; i++) {
            text.append("Paragraph ").append(i).append(" of the ferry crossing at dawn, slow and grey.\n");
        }
        File file = tmp.newFile("ferry.txt");
        java.nio.file.Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.US_ASCII));

        SettingsStore.putString("ShowHelpReader", "0"); // as on a new install
        PageProvider page = ((ReadingLayout) openInReader(file).readView).pageLoader;
        assertTrue(page instanceof TxtPage);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        android.widget.PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(help.isShowing() && help.getContentView() instanceof com.jaltelio.QDReader.ui.v3.view.TextReadHelpView);
        openInReader(file); // the book opened again at its start: the help is not shown twice
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(help == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        String first = page.getPageSummary();
        assertTrue(first, first.startsWith("Chapter 1 The Ferry") && first.contains("Paragraph 1 of"));
        assertTrue(first, !first.contains("Paragraph 80 of"));
        assertEquals(0, page.getPosition()[0]);
        assertTrue(page.isFirstPage());

        assertTrue(page.hasNext());
        int second = page.getPosition()[0];
        assertTrue(second > 0 && second < file.length());
        String next = page.getPageSummary();
        assertTrue(next, !next.contains("Chapter 1 The Ferry") && !page.isFirstPage());
        // the second page goes on right where the first one ended
        assertTrue(next, text.toString().replace("\n", "").startsWith(first + next));

        assertTrue(page.hasPrev());
        assertTrue(page.getPosition()[0] < second);
    }

    /** The reader's directory, bookmarks tab: a bookmark added in the reader, chosen in edit mode and deleted, leaves the list and the database. */
    @Test
    public void aBookmarkDeletedInTheReadersDirectoryLeavesTheDatabase() throws Exception {
        File file = tmp.newFile("ferry.txt");
        java.nio.file.Files.write(file.toPath(), "Chapter 1 The Ferry\nThe ferry left at dawn.\n".getBytes(StandardCharsets.US_ASCII));
        TextReadActivity reader = openInReader(file);
        ((ReadingLayout) reader.readView).onBookmarkRequested();
        int bookId = BookDao.findBookByFilePath(file.getPath()).bookId;
        assertEquals(1, BookDao.countBookmarks(bookId));
        ((ReadingLayout) reader.readView).onCatalogRequested();
        Intent open = shadowOf(reader).getNextStartedActivityForResult().intent;
        while (!open.hasExtra("BookItem")) open = shadowOf(reader).getNextStartedActivityForResult().intent; // past the sign-in the reader asks for first
        com.jaltelio.QDReader.ui.v3.DirectoryActivity directory = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.DirectoryActivity.class, open).setup().get();
        android.widget.ListView marks = directory.findViewById(com.jaltelio.QDReader_C90.R.id.listview);
        waitFor(() -> marks.getAdapter().getCount() == 2); // the bookmark and the list's footer
        directory.findViewById(com.jaltelio.QDReader_C90.R.id.manager).performClick();
        marks.performItemClick(null, 0, 0);
        directory.findViewById(com.jaltelio.QDReader_C90.R.id.del).performClick();
        assertEquals(1, marks.getAdapter().getCount());
        assertEquals(0, BookDao.countBookmarks(bookId));
    }

    /**
     * An epub added from the file browser is paged from its table of contents (its title, author and cover replace the file name on the shelf);
     * turned to its end every page shows text and the tap past it says it is the last page, turned back it reaches the first; choosing the
     * second chapter shows its text.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = ShownToasts.class)
    public void epubChapterIsSplitIntoPagesTheReaderShows() throws Exception {
        File file = epub("c2", true);
        ReadingLayout layout = (ReadingLayout) openInReader(file).readView;
        PageProvider page = layout.pageLoader;
        assertTrue(page instanceof EpubPage);
        BookEntity stored = BookDao.findBookByFilePath(file.getPath());
        assertEquals("River Songs", stored.bookName);
        assertEquals("Lu Ming", stored.author);
        assertTrue(stored.cover, new File(stored.cover).length() > 0);
        assertEquals("One: The Ferry", page.getChapterTitles()[0]);
        assertEquals("Two: The Bridge", page.getChapterTitles()[1]);
        String first = page.getPageSummary();
        assertTrue(first, first.contains("One: The Ferry") && first.contains("The ferry left at dawn."));
        assertEquals(0, page.getChapterIndex());

        android.view.View pageView = org.robolectric.util.ReflectionHelpers.getField(layout, "pageView");
        tapNearTheCorner(pageView);
        assertTrue(page.getPageSummary(), page.getPageSummary().contains("By noon the bridge was in sight.") && page.isLastPage());
        ShownToasts.texts.clear();
        tapNearTheCorner(pageView); // past the end
        assertTrue(ShownToasts.texts.toString(), ShownToasts.texts.contains("当前已经是最后一页"));
        assertTrue(page.getPageSummary(), page.getPageSummary().contains("By noon the bridge was in sight."));
        for (int i = 0; i < 4 && !page.isFirstPage(); i++) {
            long t = android.os.SystemClock.uptimeMillis(); // a tap near the top left corner turns back
            for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                pageView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, pageView.getWidth() * 0.1f, pageView.getHeight() * 0.1f, 0));
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page.getPageSummary(), page.getPageSummary().length() > 0);
        }
        assertTrue(page.isFirstPage());
        assertEquals(first, page.getPageSummary());

        page.setChapterIndex(1);
        assertEquals(1, page.getChapterIndex());
        String second = page.getPageSummary();
        assertTrue(second, second.contains("By noon the bridge was in sight.") && !second.contains("ferry"));
    }

    /** An epub whose table of contents gives no play order still shows its chapter's text. */
    @Test
    public void epubWithoutPlayOrderShowsItsText() throws Exception {
        File file = tmp.newFile("book.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "META-INF/container.xml", CONTAINER);
            put(zip, "OEBPS/content.opf", opf("c2"));
            put(zip, "OEBPS/toc.ncx", NCX.replaceAll(" playOrder=\"\\d\"", ""));
            put(zip, "OEBPS/text/c1.xhtml", chapter("One: The Ferry", "The ferry left at dawn."));
            put(zip, "OEBPS/text/c2.xhtml", chapter("Two: The Bridge", "By noon the bridge was in sight."));
        }
        PageProvider page = ((ReadingLayout) openInReader(file).readView).pageLoader;
        assertTrue(page.getPageSummary(), page.getPageSummary().contains("The ferry left at dawn."));
    }

    /** A picture as tall as the page is turned past like any page, to the text after it. */
    @Test
    public void epubPageTurnsPastATallPicture() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(100, 400, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        File file = tmp.newFile("book.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "META-INF/container.xml", CONTAINER);
            put(zip, "OEBPS/content.opf", opf("c2"));
            put(zip, "OEBPS/toc.ncx", NCX);
            put(zip, "OEBPS/text/c1.xhtml", chapter("One: The Ferry", "The ferry left at dawn.</p><img src=\"../images/tall.png\"/><p>After the picture."));
            put(zip, "OEBPS/text/c2.xhtml", chapter("Two: The Bridge", "By noon the bridge was in sight."));
            zip.putNextEntry(new ZipEntry("OEBPS/images/tall.png"));
            zip.write(png.toByteArray());
        }
        PageProvider page = ((ReadingLayout) openInReader(file).readView).pageLoader;
        for (int i = 0; i < 4 && !page.getPageSummary().contains("After the picture."); i++) page.hasNext();
        assertTrue(page.getPageSummary(), page.getPageSummary().contains("After the picture."));
    }

    /** The main screen's tabs are hosted through LocalActivityManager (see Start). */
    private static void hostTabs() {
        com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl();
        flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
    }

    /** The main screen asks the server for its config: a signed-in reader is offered the active code, and the top-up agreement link is kept. */
    @Test
    public void mainScreenTakesTheServerConfigAndOffersTheActiveCode() throws Exception {
        StubServer.start();
        SettingsStore.putString("SettingCmfuToken", stub.server.LoginHandlers.token(stub.server.LoginHandlers.accounts.get("reader1")));
        SettingsStore.putString("SettingMainScreen", "0"); // a reader who has seen the main screen before
        hostTabs();
        com.jaltelio.QDReader.ui.MainGroupActivity main = Robolectric.buildActivity(com.jaltelio.QDReader.ui.MainGroupActivity.class).setup().get();
        Intent offer = null;
        for (int i = 0; i < 100 && offer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Intent next; offer == null && (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().endsWith("CustomActiveCodeMgrDialog")) offer = next;
            }
        }
        assertEquals(1, offer.getIntExtra("DIALOG_STATUS", -1));
        assertEquals("http://m.reader.example/Help/Agreement.aspx", new com.jaltelio.QDReader.util.AdManager(main).getConfigValue("RechargeAlertUrl"));
        assertEquals("0", SettingsStore.getString("SettingHasActiveCode", "-1"));
        SettingsStore.putString("SettingCmfuToken", ""); // signed out again for the tests after
    }

    /** Horizontal bands of the screen's picture (left 300 px) whose pixels differ from the background at (5, 300). */
    private static int inkBands(android.view.View screen) {
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        int back = picture.getPixel(5, 300), bands = 0;
        boolean inBand = false;
        for (int y = 0; y < picture.getHeight(); y++) {
            boolean ink = false;
            for (int x = 0; x < 300 && !ink; x++) ink = Math.abs((picture.getPixel(x, y) & 0xff) - (back & 0xff)) > 60;
            if (ink && !inBand) bands++;
            inBand = ink;
        }
        return bands;
    }

    /** A server book opened from its book page ("read") gets its chapters into the open reader, which draws the first page line by line. */
    @Test
    public void serverBookReadFromItsPageShowsItsFirstPage() throws Exception {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        com.jaltelio.QDReader.ui.v3.ShowBookActivity show = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.ShowBookActivity.class,
                new Intent().putExtra("QDBookId", 2000001)).setup().get();
        android.widget.TextView name = show.findViewById(com.jaltelio.QDReader_C90.R.id.bookstore_showbook_bookname);
        waitFor(() -> name.getText().toString().equals("The Ferryman's Ledger"));
        show.findViewById(com.jaltelio.QDReader_C90.R.id.bookstore_showbook_read).performClick();
        TextReadActivity reader = Robolectric.buildActivity(TextReadActivity.class, shadowOf(show).getNextStartedActivity()).setup().get();
        ReadingLayout layout = (ReadingLayout) reader.readView;
        // the first page's text, drawn with the header, the title, six body lines and the footer each at its own place
        waitFor(() -> layout.pageLoader != null && reader.chapterList != null && !reader.chapterList.isEmpty() && layout.pageLoader.getPageSummary().startsWith("Chapter 1 The First CrossingOld Fan kept a ledger")
                && inkBands(reader.getWindow().getDecorView()) >= 9);
    }

    /** A book id the server doesn't know: the reader asks once, then ends with its failure message. */
    @Test
    public void unknownServerBookEndsWithTheFailureMessage() throws Exception {
        StubServer server = StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TextReadActivity reader = Robolectric.buildActivity(TextReadActivity.class, new Intent().putExtra("QDBookId", 2999998)).setup().get();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(reader.getString(com.jaltelio.QDReader_C90.R.string.jiazai_shibai_jianchawangluo), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.log.stream().filter(r -> r.path.endsWith("GetChapterList.ashx") && "2999998".equals(r.params.get("BookId"))).count());
        assertTrue(!((android.app.Dialog) org.robolectric.util.ReflectionHelpers.getField(reader, "progressDialog")).isShowing());
    }

    /**
     * "View directory" from a shelf row's menu opens the reader with the book's directory (a declared screen) over it, which lists the
     * book's chapters with a server book's info; a chapter's long press downloads its damaged file again; a tapped chapter opens in the reader.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = com.jaltelio.QDReader.ui.UiJobsTest.HostedActivity.class) // the shelf's menu asks for its hosting screen
    public void viewDirectoryOfAShelfBookListsItsChapters() throws Exception {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingsStore.putString("SettingSkipIntro5_0_0", "1");
        SettingsStore.putString("SettingMainScreen", "0");
        nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()); // the bundled book is imported
        download(2000001); // a server book downloaded onto the shelf
        File kept = new File(ChapterCacheHelper.getCptFilePath(2000001, 502));
        waitFor(() -> kept.exists() && new File(ChapterCacheHelper.getCptFilePath(2000001, 503)).exists());
        hostTabs();
        com.jaltelio.QDReader.ui.MainGroupActivity main = Robolectric.buildActivity(com.jaltelio.QDReader.ui.MainGroupActivity.class).setup().get();
        waitFor(() -> main.getLocalActivityManager().getCurrentActivity() != null);
        com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity shelf = (com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity) main.getLocalActivityManager().getCurrentActivity();
        com.jaltelio.QDReader.ui.view.BookListView page = (com.jaltelio.QDReader.ui.view.BookListView) shelf.bookListView.currentView;
        waitFor(() -> page.shownBooks != null);
        Object shown = page.shownBooks;
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the shelf page loads its books once, not on each layout", shown == page.shownBooks);
        int row = 0;
        while (((BookEntity) page.shownBooks.get(row)).positionThree != 2000001) row++;
        android.widget.ListView rows = page.findViewById(com.jaltelio.QDReader_C90.R.id.localbooklist);
        rows.getAdapter().getView(row + rows.getHeaderViewsCount(), null, rows).findViewById(com.jaltelio.QDReader_C90.R.id.booksview_list_item_menu_more).performClick();
        android.widget.ListView menu = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.jaltelio.QDReader_C90.R.id.listview);
        int item = 0;
        while (!main.getString(com.jaltelio.QDReader_C90.R.string.chakan_mulu).equals(menu.getAdapter().getItem(item))) item++;
        menu.performItemClick(null, item, item);
        TextReadActivity reader = Robolectric.buildActivity(TextReadActivity.class, shadowOf(shelf).getNextStartedActivity()).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(reader).getNextStartedActivityForResult();
        while (!open.intent.hasExtra("OpenDir")) open = shadowOf(reader).getNextStartedActivityForResult(); // past the sign-in the reader asks for first
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open.intent, 0));
        com.jaltelio.QDReader.ui.DirectoryActivity directory = Robolectric.buildActivity(com.jaltelio.QDReader.ui.DirectoryActivity.class, open.intent).setup().get();
        android.widget.ListView list = directory.findViewById(com.jaltelio.QDReader_C90.R.id.bookdirectorylist);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Chapter 2 High Water", ((android.widget.TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        assertEquals(android.view.View.VISIBLE, directory.bookInfoView.getVisibility());
        assertEquals("(1/4)", directory.positionText.getText().toString());

        java.nio.file.Files.write(kept.toPath(), "damaged".getBytes(StandardCharsets.UTF_8));
        shadowOf(directory).clearStartedServices(); // those the start began
        shadowOf(directory).clickMenuItem(1); // Daoxu: newest first
        pickFromRowMenu(list, 2, main.getString(com.jaltelio.QDReader_C90.R.string.chongxin_xiazai_benzhang)); // Chapter 2
        assertEquals("Chapter 4 The Name in the Ledger", ((android.widget.TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        Robolectric.buildService(DownloadService.class, shadowOf(directory).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> String.valueOf(ChapterCacheHelper.loadCleanedContent(2000001, 502, "GB2312")).contains("The rains came early"));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE".equals(i.getAction()) && ((ChapterItem) i.getParcelableExtra("Chapter")).chapterId == 502)); // delivered on idling
        assertEquals("the order stays newest first once the chapter is in", "Chapter 4 The Name in the Ledger", ((android.widget.TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        ReadingLayout layout = (ReadingLayout) reader.readView;
        waitFor(() -> layout.pageLoader != null && layout.getChildCount() > 0 && layout.getChildAt(0).getWidth() > 0);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2); // Chapter 2, newest first: its next one is kept, nothing is fetched after
        assertTrue(directory.isFinishing());
        shadowOf(reader).receiveResult(open.intent, shadowOf(directory).getResultCode(), shadowOf(directory).getResultIntent());
        waitFor(() -> ((com.jaltelio.QDReader.paging.ChapterPage) layout.pageLoader).getCurrentChapter().chapterId == 502);
        SettingsStore.putString("IsDirectoryDesc", "0");
        com.jaltelio.QDReader.model.BookManager.deleteBooks(BookDao.queryBooks("QDBookId=2000001")); // its chapter store outlives this test's app in this JVM
    }

    /** The hourly work keeps the server config (Conf.json) once a day; its beginners-guide flag lets the daily reminders go on. */
    @Test
    public void hourlyWorkKeepsTheServerConfig() throws Exception {
        StubServer.start();
        // a fresh install, as before any main screen that earlier tests in this JVM showed (it runs the daily work)
        for (String kept : new String[] { "SettingInstallTime", "SettingOperationCheck", "SettingCofUpdateTime" }) SettingsStore.putString(kept, null);
        com.jaltelio.QDReader.ui.BaseApplication app = com.jaltelio.QDReader.ui.BaseApplication.getInstance();
        File conf = new File(app.getDataHelper().getStoragePath() + "Conf.json");
        Robolectric.buildService(com.jaltelio.QDReader.ui.DailyWorksService.class,
                new Intent("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_HOUR")).create().startCommand(0, 1);
        waitFor(() -> conf.length() > 0 && SettingsStore.getString("SettingOperationCheck", "").contains("updated"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(conf.toPath()), StandardCharsets.UTF_8).contains("RechargeAlertUrl"));
    }

    /** A phone that keeps its phone state from the app (its SIM serial too): the app starts all the same and goes on past Splash. */
    @Test
    public void startWithoutThePhoneStatePermissionGoesOn() throws Exception {
        com.jaltelio.QDReader.ui.BaseApplication app = com.jaltelio.QDReader.ui.BaseApplication.getInstance();
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        app.onCreate(); // the app's start, as Android runs it in a new process
        assertNotNull(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }
}
