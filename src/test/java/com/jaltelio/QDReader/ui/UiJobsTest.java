package com.jaltelio.QDReader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jaltelio.QDReader.Screens.*;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import stub.server.StubServer;
import stub.server.UiHandlers;

/**
 * Part ui's jobs, driven from their screens on the stand-in server, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // screens drawn as the start draws them
public class UiJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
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

    /** Empty feedback is not sent: the screen asks for it instead. */
    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        int before = UiHandlers.feedback.size();
        SubmitFeedBackActivity screen = Robolectric.buildActivity(SubmitFeedBackActivity.class).setup().get();
        screen.findViewById(R.id.btnSubmitFeedBack).performClick();
        String ask = screen.getString(R.string.qingshuru_nideyijianhejianyi);
        waitFor(() -> ask.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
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

    /** On an empty shelf the file browser scans the storage at once; the scan ends with its count. */
    @Test
    public void fileBrowserOnAnEmptyShelfScansTheStorage() throws Exception {
        // the database outlives each test's app in this JVM: take off the books earlier tests shelved
        com.jaltelio.QDReader.model.BookManager.deleteBooks(BookDao.queryBooks(false, "LastReadTime desc", BaseApplication.getInstance().getQdUserId()));
        FileBrowserActivity screen = Robolectric.buildActivity(FileBrowserActivity.class).setup().get();
        android.widget.TextView title = (android.widget.TextView) screen.findViewById(R.id.filepath);
        String done = screen.getString(R.string.saomiao_wanbi_gongzhaodao);
        waitFor(() -> title.getText().toString().startsWith(done));
        assertEquals(done + "0" + screen.getString(R.string.ben_dianzishu), title.getText().toString());
    }

    /**
     * The main screen opens with its tabs on the shelf, which lists the imported book; a tap opens it for reading. A pull
     * on the shelf's list asks the server for the shelf books' chapter lists, and Gengduo's Tongbu shujia asks as the pull did;
     * offline, the pull tells the sync failed.
     */
    @Test
    public void mainScreenShowsTheShelfAndOpensABook() throws Exception {
        MainGroupActivity main = mainScreenAfterAFirstStart("evening.txt"); // the bundled book and a local one
        com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity shelf = shelf(main);
        com.jaltelio.QDReader.ui.view.BookListView page = (com.jaltelio.QDReader.ui.view.BookListView) shelf.bookListView.currentView;
        assertNotNull(findText(main.getWindow().getDecorView(), "Store"));
        assertTrue(page.shownBooks.stream().anyMatch(b -> "evening".equals(((com.jaltelio.QDReader.model.BookEntity) b).bookName)));
        int row = 0;
        while (((com.jaltelio.QDReader.model.BookEntity) page.shownBooks.get(row)).positionThree != 1000001) row++;
        ListView list = (ListView) page.findViewById(R.id.localbooklist);
        View item = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        assertNotNull(findText(item, "The Lamplighter's Road"));

        item.findViewById(R.id.booksview_list_item).performClick();
        android.content.Intent open = shadowOf(shelf).getNextStartedActivity();
        assertEquals(com.jaltelio.QDReader.ui.v3.TextReadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(BookDao.getBook(1000001, 0).bookId, open.getIntExtra("BookId", -1));

        brightness(main); // lays the shelf out at 480x800, where a finger pulls the list
        int before = StubServer.start().log.size();
        pull(list);
        waitFor(() -> StubServer.start().log.stream().skip(before)
                .anyMatch(r -> r.path.endsWith("GetChapterList.ashx") && "1000001".equals(r.params.get("BookId"))));
        waitFor(() -> shelf.getString(R.string.zuoping_gengxin_wanbi).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the list lets go of the pull
        java.util.Set<String> pulled = StubServer.start().log.stream().skip(before).map(r -> r.path).collect(java.util.stream.Collectors.toSet());
        int synced = StubServer.start().log.size(); // Gengduo's Tongbu shujia asks the server as the pull did
        tapWhereDrawn(shelf.findViewById(R.id.main_top_more));
        findText(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), shelf.getString(R.string.tongbu_shujia)).performClick();
        waitFor(() -> StubServer.start().log.stream().skip(synced).map(r -> r.path).collect(java.util.stream.Collectors.toSet()).containsAll(pulled));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the list lets go
        shadowOf((android.net.ConnectivityManager) shelf.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull(list);
        waitFor(() -> shelf.getString(R.string.wangluowulianjie_tongbushujia_shibai).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** A finger pulling the list down from its top and letting go. */
    private static void pull(ListView list) {
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 240, 20, 0));
        for (int y = 50; y <= 620; y += 30) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 240, y, 0));
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); // a frame: the header is laid out as pulled
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 240, 620, 0));
    }

    /**
     * A row's delete, confirmed in its dialog: the book leaves the shelf and the dialog closes. A server book's row download,
     * with no download running, has DownloadService fetch the book (its row offering Tingzhi while it runs): its chapters are stored.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = HostedActivity.class)
    public void aBookDeletedFromItsRowLeavesTheShelf() throws Exception {
        // its chapter store outlives an earlier test's app in this JVM
        com.jaltelio.QDReader.model.BookManager.deleteBooks(BookDao.queryBooks("QDBookId=2000001"));
        com.jaltelio.QDReader.model.BookManager.saveBook(2000001, new org.json.JSONObject().put("BookName", "The Ferryman's Ledger"), BaseApplication.getInstance(), false); // a server book on the shelf
        MainGroupActivity main = mainScreenAfterAFirstStart("dusk.txt");
        shadowOf(shelf(main)).clearStartedServices(); // those the start began
        com.jaltelio.QDReader.ui.view.BookListView page = (com.jaltelio.QDReader.ui.view.BookListView) shelf(main).bookListView.currentView;
        ListView list = (ListView) page.findViewById(R.id.localbooklist);
        int row = 0;
        while (((com.jaltelio.QDReader.model.BookEntity) page.shownBooks.get(row)).positionThree != 2000001) row++;
        list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(R.id.booksview_list_item_menu_download).performClick();
        android.content.Intent download = shadowOf(shelf(main)).getNextStartedService();
        assertEquals("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK", download.getAction());
        StubServer.Handler chapters = StubServer.start().handler("/api/GetChapterList.ashx");
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        StubServer.start().on("/api/GetChapterList.ashx", req -> { held.await(); return chapters.handle(req); }); // the download runs until let go
        try {
            Robolectric.buildService(com.jaltelio.QDReader.service.download.DownloadService.class, download).create().startCommand(0, 1);
            View running = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list); // while it runs, its row offers to stop it
            assertEquals(shelf(main).getString(R.string.tingzhi), ((android.widget.TextView) running.findViewById(R.id.booksview_list_item_menu_download)).getText().toString());
        } finally {
            held.countDown();
            StubServer.start().on("/api/GetChapterList.ashx", chapters);
        }
        waitFor(() -> com.jaltelio.QDReader.service.download.DownloadManager2.getInstance().findTask(2000001) == null);
        assertEquals(4, com.jaltelio.QDReader.dao.BookDatabase.getInstance(2000001).getAllChapters().size());
        com.jaltelio.QDReader.model.BookManager.deleteBooks(BookDao.queryBooks("QDBookId=2000001"));

        shelfRow(main, "dusk").findViewById(R.id.booksview_list_item_menu_delete).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sure).performClick();
        waitFor(() -> !dialog.isShowing());
        assertNull(BookDao.findBookByFilePath(new File(tmp.getRoot(), "dusk.txt").getAbsolutePath()));
        waitFor(() -> page.shownBooks != null && page.shownBooks.stream().noneMatch(b -> "dusk".equals(((com.jaltelio.QDReader.model.BookEntity) b).bookName)));
    }

    /** A CHM book on the shelf, tapped, opens in the CHM reader. */
    @Test
    public void aChmBookOnTheShelfOpensInTheChmReader() throws Exception {
        MainGroupActivity main = mainScreenAfterAFirstStart("harbour.chm");
        shelfRow(main, "harbour").findViewById(R.id.booksview_list_item).performClick();
        assertEquals(HtmlReadActivity.class.getName(), shadowOf(shelf(main)).getNextStartedActivity().getComponent().getClassName());
    }

    /** The shelf's row of the local book of that name, as the shelf's list draws it. */
    private static View shelfRow(MainGroupActivity main, String name) {
        com.jaltelio.QDReader.ui.view.BookListView page = (com.jaltelio.QDReader.ui.view.BookListView) shelf(main).bookListView.currentView;
        ListView list = (ListView) page.findViewById(R.id.localbooklist);
        int row = 0;
        while (!name.equals(((com.jaltelio.QDReader.model.BookEntity) page.shownBooks.get(row)).bookName)) row++;
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    /**
     * The find and user-centre tabs, tapped as a user does: find shows the server's books and a
     * quarter of its chapter notes (its weibo page the users' posts), its four list tiles each list
     * books; the centre offers sign-in,
     * and after it shows the user.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = HostedActivity.class)
    public void findAndUserCentreTabsShowTheServerAndTheUser() throws Exception {
        com.jaltelio.QDReader.dao.SettingsStore.clear(); // no one signed in
        hostTabs();
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        waitFor(() -> main.getLocalActivityManager().getCurrentActivity() != null);
        main.findViewById(R.id.main_btn3).performClick();
        android.app.Activity find = main.getLocalActivityManager().getCurrentActivity();
        assertEquals(com.jaltelio.QDReader.ui.GroupActivity.FindActivity.class, find.getClass());
        ListView notes = (ListView) find.findViewById(R.id.note_list);
        waitFor(() -> notes.getAdapter() != null);
        assertEquals(notes.getHeaderViewsCount() + 1, notes.getAdapter().getCount() - notes.getFooterViewsCount());
        assertNotNull(findText(notes.getAdapter().getView(notes.getHeaderViewsCount(), null, notes),
                "The Ferryman's Ledger: Chapter 3 The Girl with the Red Scarf"));
        android.widget.Gallery gallery = (android.widget.Gallery) find.findViewById(R.id.myGallery);
        assertNotNull(findText(gallery.getAdapter().getView(0, null, gallery), "The Ferryman's Ledger"));
        brightness(main); // lays the tab out and draws it at 480x800: its eight tiles show a word each, and one opens its screen
        for (int id : new int[] {R.id.layout0, R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7}) {
            View tile = find.findViewById(id);
            assertTrue(tile.isShown() && tile.getWidth() > 0 && tile.getHeight() > 0 && find(tile, android.widget.TextView.class).length() > 0);
        }
        find.findViewById(R.id.layout1).performClick();
        assertEquals(com.jaltelio.QDReader.ui.v3.FilterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        for (int id : new int[] {R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6}) { // great works, what everyone reads, free works, newest updates: each lists books
            find.findViewById(id).performClick();
            android.app.Activity list = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.HotBookActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            ListView books = (ListView) list.findViewById(R.id.lstBooklist);
            waitFor(() -> books.getAdapter() != null && books.getAdapter().getCount() > books.getHeaderViewsCount() + books.getFooterViewsCount());
            tapWhereDrawn(list.findViewById(R.id.title)); // its title closes it
            assertTrue(list.isFinishing());
        }
        // the page FindActivity shows instead when ApiUrls.showWeiboFind is on: the users' posts
        com.jaltelio.QDReader.ui.v3.view.WeiboFindView weibo = new com.jaltelio.QDReader.ui.v3.view.WeiboFindView(main);
        waitFor(() -> weibo.adapter != null);
        weibo.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        weibo.layout(0, 0, 480, 800); // its scan and shake show a word each
        for (int id : new int[] {R.id.sweep_btn, R.id.shake_btn}) {
            View control = weibo.findViewById(id);
            assertTrue(control.getWidth() > 0 && control.getHeight() > 0 && wordOn(control).length() > 0);
        }
        ListView posts = (ListView) weibo.findViewById(R.id.weibo_list);
        boolean shown = false;
        for (int i = posts.getHeaderViewsCount(); i < posts.getAdapter().getCount() - posts.getFooterViewsCount(); i++) {
            posts.getAdapter().getItemViewType(i); // as the list asks before each row
            shown |= findText(posts.getAdapter().getView(i, null, posts), "The ferry crosses again: chapter three is up.") != null;
        }
        assertTrue(shown);

        main.findViewById(R.id.main_btn4).performClick();
        android.app.Activity centre = main.getLocalActivityManager().getCurrentActivity();
        assertEquals(com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity.class, centre.getClass());
        // the server says no one is signed in: the centre offers the sign-in entry
        waitFor(() -> centre.findViewById(R.id.bookstore_usercenter_login).getVisibility() == View.VISIBLE);
        centre.findViewById(R.id.bookstore_usercenter_login).performClick();
        android.content.Intent signIn = shadowOf(centre).getNextStartedActivity();
        assertEquals(com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity.class.getName(), signIn.getComponent().getClassName());
        com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity login =
                Robolectric.buildActivity(com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity.class, signIn).setup().get();
        ((EditText) login.findViewById(R.id.nickname_edittext)).setText("reader1");
        ((EditText) login.findViewById(R.id.password_edittext)).setText("secret1");
        login.findViewById(R.id.login_register_btn).performClick();
        waitFor(login::isFinishing);
        main.findViewById(R.id.main_btn1).performClick();
        main.findViewById(R.id.main_btn4).performClick();
        android.widget.TextView nickname = (android.widget.TextView) centre.findViewById(R.id.bookstore_usercenter_nickname);
        waitFor(() -> "reader1".contentEquals(nickname.getText()));
        assertEquals("reader1", nickname.getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.bookstore_usercenter_login).getVisibility());
    }

    /** A CHM book from the shelf: the reader serves its first page to the WebView from the book. */
    @Test
    public void htmlReaderOpensAChmBook() throws Exception {
        org.robolectric.android.controller.ActivityController<HtmlReadActivity> opened = openChmBook();
        HtmlReadActivity reader = opened.get();
        String url = shadowOf(reader.webView).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8099/one.htm", url);
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("The harbour lights came on one by one."));
        opened.pause().stop().destroy(); // stops the book's local server
    }

    /** A link with a stray percent sign finds no page, and the book's pages are still served after it. */
    @Test
    public void aLinkWithAStrayPercentSignLeavesTheBookServed() throws Exception {
        org.robolectric.android.controller.ActivityController<HtmlReadActivity> opened = openChmBook();
        java.net.HttpURLConnection stray = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8099/100%.htm").openConnection();
        stray.setReadTimeout(5000);
        assertEquals(404, stray.getResponseCode());
        java.net.URLConnection first = new java.net.URL(shadowOf(opened.get().webView).getLastLoadedUrl()).openConnection();
        first.setReadTimeout(5000);
        String page = new String(first.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("The harbour lights came on one by one."));
        opened.pause().stop().destroy(); // stops the book's local server
    }

    /**
     * The reader's directory lists the book's chapters; bookmarks added in the reader are listed after.
     * A row's long press deletes the chosen one, then all of the book's: each leaves the database and the list.
     */
    @Test
    public void directoryListsChaptersAndAnAddedBookmark() throws Exception {
        org.robolectric.android.controller.ActivityController<HtmlReadActivity> opened = openChmBook();
        HtmlReadActivity reader = opened.get();
        for (int i = 0; i < 2; i++) {
            reader.webViewController.showPanel();
            reader.webViewController.menuPanel.gridView.performItemClick(null, 0, 0); // add a bookmark: the page's script answers through ChmPlugin
            new ChmPlugin(reader).AddBookMark(0, 240);
        }
        reader.webViewController.showPanel();
        reader.webViewController.menuPanel.gridView.performItemClick(null, 1, 1); // the directory
        waitFor(() -> shadowOf(reader).peekNextStartedActivityForResult() != null);
        android.content.Intent open = shadowOf(reader).getNextStartedActivityForResult().intent;
        DirectoryActivity directory = Robolectric.buildActivity(DirectoryActivity.class, open).setup().get();
        ListView list = directory.directoryList;
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(findText(list, "Chapter Two"));

        directory.bookmarkTabButton.performClick();
        assertEquals(2, list.getAdapter().getCount());
        int bookId = open.getIntExtra("BookId", -1);
        pickFromRowMenu(list, 0, directory.getString(R.string.shanchu_xuanzhong_shuqian)); // a row's long press
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(1, BookDao.countBookmarks(bookId));
        assertEquals(1, list.getAdapter().getCount());
        pickFromRowMenu(list, 0, directory.getString(R.string.shanchu_suoyou_shuqian));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(0, BookDao.countBookmarks(bookId));
        assertEquals(0, list.getAdapter().getCount());

        new ChmPlugin(reader).AddBookMark(0, 240);
        directory.bookmarkTabButton.performClick();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(directory.isFinishing());
        assertEquals(240, shadowOf(directory).getResultIntent().getIntArrayExtra("GoToToPosition")[1]);
        opened.pause().stop().destroy(); // stops the book's local server
    }

    /** The CHM reader's menu panel lays out its eight items, each with its name. */
    @Test
    public void chmMenuPanelDrawsItsItems() throws Exception {
        org.robolectric.android.controller.ActivityController<HtmlReadActivity> opened = openChmBook();
        HtmlReadActivity reader = opened.get();
        reader.webViewController.showPanel();
        View panel = reader.webViewController.menuPanel;
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 480, 800);
        android.widget.GridView menu = reader.webViewController.menuPanel.gridView;
        assertEquals(8, menu.getChildCount());
        assertNotNull(findText(menu.getChildAt(0), reader.getString(R.string.tianjiashuqian)));
        assertNotNull(findText(menu.getChildAt(7), reader.getString(R.string.fanhuishujia)));
        opened.pause().stop().destroy(); // stops the book's local server
    }

    /** A broken CHM book from the shelf: the reader says the book can't be had and loads no page. */
    @Test
    public void aBrokenChmBookIsReportedAndNoPageLoads() throws Exception {
        File chm = tmp.newFile("broken.chm");
        java.nio.file.Files.write(chm.toPath(), "not a chm book".getBytes(StandardCharsets.UTF_8));
        HtmlReadActivity reader = openChm(chm).get();
        String missing = reader.getString(R.string.dianzishu_bucunzai);
        waitFor(() -> missing.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(missing, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reader.webView).getLastLoadedUrl());
    }

    /** The night skin chosen from the more screen's skin entry draws the screen on a dark background. */
    @Test
    public void theNightSkinDrawsADarkScreen() throws Exception {
        // the skin screen keeps the settings it read in statics, which outlive each test's app here
        org.robolectric.util.ReflectionHelpers.setStaticField(SkinManagerActivity.class, "themePreferences", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(SkinManagerActivity.class, "themeEditor", null);
        com.jaltelio.QDReader.ui.v3.MoreActivity more = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.MoreActivity.class).setup().get();
        more.findViewById(R.id.skin_setting).performClick();
        SkinManagerActivity day = Robolectric.buildActivity(SkinManagerActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        assertTrue(brightness(day) > 200);
        day.findViewById(R.id.button).performClick();
        SkinManagerActivity night = Robolectric.buildActivity(SkinManagerActivity.class, shadowOf(day).getNextStartedActivity()).setup().get();
        assertTrue(brightness(night) < 60);
        SkinManagerActivity.saveTheme(night, R.style.AppTheme_day);
    }

    /** More -> About -> help: the dialog draws the reader's tap zones with their words (white) between its title and OK. */
    @Test
    public void aboutHelpShowsTheReadersTapZones() {
        com.jaltelio.QDReader.ui.v3.MoreActivity more = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.MoreActivity.class).setup().get();
        more.findViewById(R.id.other_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.btnHelp).performClick();
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        View help = find(root, com.jaltelio.QDReader.ui.v3.view.TextReadHelpView.class);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(480, Math.max(1, help.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        help.draw(new android.graphics.Canvas(picture));
        int words = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) if (picture.getPixel(x, y) == android.graphics.Color.WHITE) words++;
        }
        assertTrue("the tap zones' words are drawn", words > 100);
    }

    /** The brightness (0-255) of the screen's background, drawn at 480x800 as the start draws it, below its content. */
    private static int brightness(android.app.Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        int pixel = picture.getPixel(240, 700);
        return (android.graphics.Color.red(pixel) + android.graphics.Color.green(pixel) + android.graphics.Color.blue(pixel)) / 3;
    }

    /** Puts the test CHM book on the shelf and opens it as the shelf does; waits for its first page. */
    private org.robolectric.android.controller.ActivityController<HtmlReadActivity> openChmBook() throws Exception {
        File chm = tmp.newFile("harbour.chm");
        try (java.io.InputStream in = getClass().getResourceAsStream("/ui/harbour.chm")) {
            java.nio.file.Files.copy(in, chm.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        org.robolectric.android.controller.ActivityController<HtmlReadActivity> reader = openChm(chm);
        waitFor(() -> shadowOf(reader.get().webView).getLastLoadedUrl() != null);
        return reader;
    }

    /** Opens the CHM file from the shelf as the shelf does. */
    private static org.robolectric.android.controller.ActivityController<HtmlReadActivity> openChm(File chm) {
        com.jaltelio.QDReader.model.BookEntity book = com.jaltelio.QDReader.model.BookManager.buildLocalBook(chm.getAbsolutePath(), -1);
        android.app.Activity shelf = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.jaltelio.QDReader.model.BookManager.openBook(shelf, book, false);
        android.content.Intent open = shadowOf(shelf).getNextStartedActivity();
        return Robolectric.buildActivity(HtmlReadActivity.class, open).setup();
    }

    /**
     * The main screen as a first start opens it (intro skipped, the bundled book imported, then the
     * named local files shelved), once the shelf's page has its books.
     */
    private MainGroupActivity mainScreenAfterAFirstStart(String... localFiles) throws Exception {
        // settings read by earlier tests stay cached in this JVM (a missing one caches the default it was read with)
        com.jaltelio.QDReader.dao.SettingsStore.clear();
        com.jaltelio.QDReader.dao.SettingsStore.putString("SettingSkipIntro5_0_0", "1");
        com.jaltelio.QDReader.dao.SettingsStore.putString("SettingWhitchBookView", "-1"); // no shelf page kept from earlier
        com.jaltelio.QDReader.dao.SettingsStore.putString("SettingBooksViewScreen", "0"); // nor the local shelf's screen
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null); // the bundled book is imported
        for (String name : localFiles) {
            com.jaltelio.QDReader.model.BookManager.buildLocalBook(tmp.newFile(name).getAbsolutePath(), -1);
        }
        hostTabs();
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        waitFor(() -> main.getLocalActivityManager().getCurrentActivity() != null);
        com.jaltelio.QDReader.ui.view.BookListView page = (com.jaltelio.QDReader.ui.view.BookListView) shelf(main).bookListView.currentView;
        waitFor(() -> page.shownBooks != null && page.adapter != null); // a list set before the first load has no adapter yet
        return main;
    }

    /** Gengduo > Piliang guanli on the shelf the main screen shows, then a tap on each named book's row ticks it. */
    private static void tickInBatchManage(MainGroupActivity main, String... names) {
        brightness(main); // lays the screen out and draws it at 480x800
        tapWhereDrawn(shelf(main).findViewById(R.id.main_top_more));
        findText(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), shelf(main).getString(R.string.piliang_guanli)).performClick();
        for (String name : names) shelfRow(main, name).findViewById(R.id.booksview_list_item).performClick();
    }

    /** The books the shelf's page in view lists, once that page is in the pager and has loaded them (else null). */
    private static java.util.ArrayList shownOn(com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity shelf) {
        View page = shelf.bookListView.currentView;
        return page instanceof com.jaltelio.QDReader.ui.view.BookListView && page.getParent() != null ? ((com.jaltelio.QDReader.ui.view.BookListView) page).shownBooks : null;
    }

    /** The shelf tab the main screen shows. */
    private static com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity shelf(MainGroupActivity main) {
        return (com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /**
     * The tabs start through LocalActivityManager (ActivityThread.startActivityNow), which on SDK 35
     * asks the thread's system context whether the intent is an SDK sandbox activity when the
     * sandbox flag is on; Robolectric's ActivityThread has no system context, so the flag is set off
     * with the platform's own fake flags (the answer for an app's own activity is "no" either way).
     */
    static void hostTabs() {
        com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl();
        flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
    }

    /**
     * Robolectric's ShadowActivity answers getParent() from a field only its own setParent fills,
     * so a screen a tab hosts (the app's screens are ActivityGroups) would not see its group; this
     * answers with the parent the platform attached (Activity.mParent) when none was set.
     */
    @org.robolectric.annotation.Implements(android.app.ActivityGroup.class)
    public static class HostedActivity extends org.robolectric.shadows.ShadowActivityGroup {
        @org.robolectric.annotation.RealObject
        android.app.Activity hosted;

        @Override
        @org.robolectric.annotation.Implementation
        protected android.app.Activity getParent() {
            android.app.Activity set = super.getParent();
            return set != null ? set : org.robolectric.util.ReflectionHelpers.getField(hosted, "mParent");
        }
    }

    /**
     * The shelf drawn from the start as the start draws it: the top bar's search and more, the shelf
     * list's import and manage entries and a row's menu (opened by its toggle) take room with their
     * word (the icons with their image, the word laid over); a tap on search where it is drawn opens
     * the search, a tap on import the file browser for the shelf shown; the more menu's sort by last
     * read puts the book added last (read at adding) first and keeps the bundled server book, and a
     * book then opened from its row comes first when the shelf shows again; its new/old shelf row
     * switches the shelf setting and reloads the shelf. Signed in, a category added in the shelf
     * manager, with two books moved into it, lists them when opened from the drawer (a local book's row without
     * the server's buttons); Wode shujia lists and counts the server's recommended books, a row showing Jiaru
     * shujia and Liaojie xiangqing, its cover asked by its id and shown, whose row menu adds one to the shelf and deletes one; a
     * cover the server refuses is asked for once and the default cover kept. Its Fenxiang wode
     * shujia shares two ticked server books (the server's picture of them, offered to send); its reset clears the ticks, and
     * with none ticked the share asks for books. Signed out again, the batch bar of Piliang guanli downloads the ticked
     * server books, deletes the ticked books once confirmed and, on the local page, offers the categories to move a ticked book into.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = HostedActivity.class)
    public void theShelfShowsItsControlsAndItsImportOpensTheFileBrowser() throws Exception {
        MainGroupActivity main = mainScreenAfterAFirstStart("sunrise.txt");
        com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity shelf = shelf(main);
        com.jaltelio.QDReader.ui.view.BookListView page = (com.jaltelio.QDReader.ui.view.BookListView) shelf.bookListView.currentView;
        View screen = shelf.getWindow().getDecorView();
        brightness(main); // lays the screen out and draws it at 480x800
        ListView rows = (ListView) page.findViewById(R.id.localbooklist);
        View row = rows.getChildAt(rows.getHeaderViewsCount());
        row.findViewById(R.id.book_list_button).performClick();
        waitFor(() -> row.findViewById(R.id.booksview_list_item_menu).isShown());
        brightness(main);

        for (int id : new int[] {R.id.main_top_search, R.id.main_top_more, R.id.book_shelf_add, R.id.book_shelf_manager,
                R.id.booksview_list_item_menu_buy, R.id.booksview_list_item_menu_interaction, R.id.booksview_list_item_menu_delete, R.id.booksview_list_item_menu_more}) {
            View control = screen.findViewById(id);
            String name = screen.getResources().getResourceEntryName(id);
            assertTrue(name, control.isShown() && control.getWidth() > 0 && control.getHeight() > 0 && wordOn(control).length() > 0);
            assertTrue(name, !(control instanceof android.widget.ImageView) || ((android.widget.ImageView) control).getDrawable() != null);
        }
        tapWhereDrawn(screen.findViewById(R.id.main_top_search)); // through its word
        assertEquals(BookStoreSearchActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.book_shelf_add).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult browse = shadowOf(shelf).getNextStartedActivityForResult(); // the latest
        assertEquals(FileBrowserActivity.class.getName(), browse.intent.getComponent().getClassName());
        assertEquals(-1, browse.intent.getIntExtra("categoryId", 0)); // the shelf shown

        tapWhereDrawn(screen.findViewById(R.id.main_top_more));
        findText(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), shelf.getString(R.string.pai_xu)).performClick();
        ((ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0); // An zuihou yuedushijian
        waitFor(() -> page.shownBooks != null && "sunrise".equals(((com.jaltelio.QDReader.model.BookEntity) page.shownBooks.get(0)).bookName));
        assertTrue(page.shownBooks.stream().anyMatch(b -> ((com.jaltelio.QDReader.model.BookEntity) b).positionThree == 1000001));
        shelfRow(main, "The Lamplighter's Road").findViewById(R.id.booksview_list_item).performClick(); // read, then back on the shelf
        main.getLocalActivityManager().dispatchPause(false); // as the main screen passes it on
        main.getLocalActivityManager().dispatchResume();
        waitFor(() -> page.shownBooks != null && ((com.jaltelio.QDReader.model.BookEntity) page.shownBooks.get(0)).positionThree == 1000001);

        boolean wasNew = shelf.app.isNewShelf();
        java.util.ArrayList shown = shelf.localShelfBooks;
        tapWhereDrawn(screen.findViewById(R.id.main_top_more)); // Gengduo, through its word
        View menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        findText(menu, shelf.getString(R.string.qiehuan_xinlao_shujia)).performClick();
        assertEquals(!wasNew, shelf.app.isNewShelf());
        assertTrue(shown != shelf.localShelfBooks); // the shelf reloaded

        // signed in, a category added in the shelf manager gets its own page, listing the books moved into it
        android.webkit.CookieManager.getInstance().setCookie("reader.example", "cmfuToken=" + stub.server.LoginHandlers.token(stub.server.LoginHandlers.accounts.get("reader1")));
        MainGroupActivity signedIn = mainScreenAfterAFirstStart("north.txt", "south.txt");
        com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity mine = shelf(signedIn);
        mine.findViewById(R.id.book_shelf_manager).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult manage = shadowOf(mine).getNextStartedActivityForResult();
        signedIn.getLocalActivityManager().dispatchPause(false);
        com.jaltelio.QDReader.ui.v3.BookShelfManager manager = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.BookShelfManager.class, manage.intent).setup().get();
        ((EditText) manager.findViewById(R.id.bookshelf_shelf_add_text)).setText("Voyages");
        manager.findViewById(R.id.bookshelf_shelf_add).performClick();
        manager.findViewById(R.id.btnBack).performClick();
        shadowOf(mine).receiveResult(manage.intent, android.app.Activity.RESULT_CANCELED, null);
        signedIn.getLocalActivityManager().dispatchResume();
        waitFor(() -> shownOn(mine) != null);
        for (String name : new String[] {"north", "south"}) {
            shelfRow(signedIn, name).findViewById(R.id.booksview_list_item_menu_more).performClick();
            ((ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1); // Yidongfenlei
            ListView groups = (ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview);
            int group = 0;
            while (!"Voyages".equals(groups.getAdapter().getItem(group))) group++;
            groups.performItemClick(null, group, group);
        }
        ListView drawer = (ListView) mine.findViewById(R.id.categorylist);
        int entry = drawer.getHeaderViewsCount();
        while (!"Voyages".equals(((com.jaltelio.QDReader.model.VolumeRecord) drawer.getAdapter().getItem(entry)).name)) entry++;
        drawer.performItemClick(null, entry, entry);
        waitFor(() -> brightness(signedIn) >= 0 && shownOn(mine) != null && shownOn(mine).size() == 2); // frames drawn while the drawer closes
        View north = shelfRow(signedIn, "north"); // a local book: none of the server's buttons
        for (int id : new int[] {R.id.booksview_list_item_menu_download, R.id.booksview_list_item_menu_interaction, R.id.booksview_list_item_menu_buy})
            assertEquals(View.GONE, north.findViewById(id).getVisibility());

        // Wode shujia lists the server's recommended books and counts them; a recommended row's menu puts one on the shelf as a
        // book (Jiaru shujia) and, confirmed, deletes the other for good (Piliangshanchu), downloading nothing
        drawer.performItemClick(null, drawer.getHeaderViewsCount(), drawer.getHeaderViewsCount());
        waitFor(() -> shownOn(mine) != null && shownOn(mine).stream().filter(b -> ((com.jaltelio.QDReader.model.BookEntity) b).isRecommend).count() == 2
                && findText(drawer.getAdapter().getView(drawer.getHeaderViewsCount(), null, drawer), String.valueOf(shownOn(mine).size())) != null);
        assertNotNull(findText(drawer.getAdapter().getView(drawer.getHeaderViewsCount(), null, drawer), mine.getString(R.string.wode_shujia)));
        View lanterns = shelfRow(signedIn, "Lanterns over Suzhou"); // its Jiaru shujia and Liaojie xiangqing, its cover asked by its id
        assertEquals(View.VISIBLE, lanterns.findViewById(R.id.booksview_list_item_add_shelf).getVisibility());
        assertEquals(View.VISIBLE, lanterns.findViewById(R.id.booksview_list_item_book_info).getVisibility());
        waitFor(() -> StubServer.start().log.stream().anyMatch(r -> r.path.endsWith("GetBookCover.ashx") && "2100003".equals(r.params.get("bookid"))));
        android.widget.ImageView cover = (android.widget.ImageView) lanterns.findViewById(R.id.bookListIcon); // shows the picture the server sent
        String coverUrl = com.jaltelio.QDReader.util.ApiUrls.BOOK_COVER_URL + "bookid=2100003";
        waitFor(() -> com.jaltelio.QDReader.analytics.ImageLoader.getCachedBitmap(coverUrl) != null && cover.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) cover.getDrawable()).getBitmap().sameAs(com.jaltelio.QDReader.analytics.ImageLoader.getCachedBitmap(coverUrl)));
        shelfRow(signedIn, "Lanterns over Suzhou").findViewById(R.id.booksview_list_item_menu_more).performClick();
        ((ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 2, 2); // Jiaru shujia
        assertNotNull(BookDao.getBook(2100003, mine.app.getQdUserId()));
        shadowOf(mine).clearStartedServices();
        shelfRow(signedIn, "Ink and Thunder").findViewById(R.id.booksview_list_item_menu_more).performClick();
        ((ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1); // Piliangshanchu
        assertNull(shadowOf(mine).getNextStartedService());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        signedIn.getLocalActivityManager().dispatchPause(false); // away and back: the shelf reloads
        signedIn.getLocalActivityManager().dispatchResume();
        waitFor(() -> shownOn(mine) != null && shownOn(mine).stream().noneMatch(b -> ((com.jaltelio.QDReader.model.BookEntity) b).isRecommend)
                && shownOn(mine).stream().anyMatch(b -> ((com.jaltelio.QDReader.model.BookEntity) b).positionThree == 2100003));

        // a recommended book whose cover the server refuses (one it doesn't hold): asked for once, the default cover kept across redraws
        StubServer.Handler recommend = StubServer.start().handler("/BookStoreAPI/CoverRecommend.ashx");
        StubServer.start().on("/BookStoreAPI/CoverRecommend.ashx", req -> StubServer.text(new org.json.JSONObject(new String(recommend.handle(req), StandardCharsets.UTF_8))
                .put("Data", new org.json.JSONArray().put(new org.json.JSONObject().put("BookId", 2999998).put("BookName", "Unheld Verses").put("Description", "Not on the server"))).toString()));
        try {
            signedIn.getLocalActivityManager().dispatchPause(false);
            signedIn.getLocalActivityManager().dispatchResume();
            waitFor(() -> shownOn(mine) != null && shownOn(mine).stream().anyMatch(b -> ((com.jaltelio.QDReader.model.BookEntity) b).positionThree == 2999998));
            android.widget.ImageView refused = (android.widget.ImageView) shelfRow(signedIn, "Unheld Verses").findViewById(R.id.bookListIcon);
            waitFor(() -> shadowOf(refused.getDrawable()).getCreatedFromResId() == R.drawable.defaultcover);
            int asked = StubServer.start().log.size();
            for (int frame = 0; frame < 3; frame++) { // the row bound and drawn again: no new request
                android.widget.ImageView redrawn = (android.widget.ImageView) shelfRow(signedIn, "Unheld Verses").findViewById(R.id.bookListIcon);
                brightness(signedIn);
                assertEquals(R.drawable.defaultcover, shadowOf(redrawn.getDrawable()).getCreatedFromResId());
            }
            assertTrue(StubServer.start().log.stream().skip(asked).noneMatch(r -> r.path.endsWith("GetBookCover.ashx") && "2999998".equals(r.params.get("bookid"))));
        } finally {
            StubServer.start().on("/BookStoreAPI/CoverRecommend.ashx", recommend);
        }

        // Gengduo > Fenxiang wode shujia: two server books ticked, the share bar's OK sends their ids and offers the picture
        com.jaltelio.QDReader.model.BookManager.saveBook(2000001, new org.json.JSONObject().put("BookName", "The Ferryman's Ledger"), mine.app, false);
        signedIn.getLocalActivityManager().dispatchPause(false);
        signedIn.getLocalActivityManager().dispatchResume();
        waitFor(() -> shownOn(mine) != null && shownOn(mine).stream().anyMatch(b -> ((com.jaltelio.QDReader.model.BookEntity) b).positionThree == 2000001));
        brightness(signedIn);
        tapWhereDrawn(mine.findViewById(R.id.main_top_more));
        findText(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), mine.getString(R.string.fenxiang_wode_shujia)).performClick();
        shelfRow(signedIn, "The Ferryman's Ledger").findViewById(R.id.booksview_list_item).performClick();
        shelfRow(signedIn, "Lanterns over Suzhou").findViewById(R.id.booksview_list_item).performClick();
        mine.findViewById(R.id.main_edit_ok).performClick();
        waitFor(() -> shadowOf(mine).peekNextStartedActivityForResult() != null && shadowOf(mine).peekNextStartedActivityForResult().requestCode == 118);
        assertTrue(StubServer.start().log.stream().anyMatch(r -> r.path.endsWith("ShareBookShelf.ashx") && "2000001,2100003".equals(r.params.get("bookIds"))));
        android.content.Intent send = shadowOf(mine).getNextStartedActivityForResult().intent.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("sharebookstore.png", new File(((android.net.Uri) send.getParcelableExtra(android.content.Intent.EXTRA_STREAM)).getPath()).getName());
        mine.findViewById(R.id.main_edit_cancel_sharebookstore).performClick(); // reset: the ticks cleared
        assertTrue(mine.bookListView.selectedItems.isEmpty());
        mine.findViewById(R.id.main_edit_ok).performClick(); // nothing ticked: the alert
        assertNotNull(findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), mine.getString(R.string.qingxuanzeyaofenxiangdeshuji)));

        // signed out (the session and its kept token dropped), Gengduo > Piliang guanli: Download has each ticked server book
        // fetched, Delete asks and removes the ticked books; on the local page (Bendishu), which shows Move, Move offers the categories
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        com.jaltelio.QDReader.dao.SettingsStore.putString("SettingCmfuToken", null);
        com.jaltelio.QDReader.model.BookManager.saveBook(2000001, new org.json.JSONObject().put("BookName", "The Ferryman's Ledger"), BaseApplication.getInstance(), false); // a second server book
        MainGroupActivity out = mainScreenAfterAFirstStart("east.txt", "west.txt");
        com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity batch = shelf(out);
        tickInBatchManage(out, "The Lamplighter's Road", "The Ferryman's Ledger");
        shadowOf(batch).clearStartedServices();
        out.findViewById(R.id.main_edit_download).performClick();
        java.util.Set<Integer> fetched = new java.util.HashSet<>();
        for (android.content.Intent started; (started = shadowOf(batch).getNextStartedService()) != null; ) {
            if ("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK".equals(started.getAction())) fetched.add(started.getIntExtra("QDBookId", 0));
        }
        assertEquals(java.util.Set.of(1000001, 2000001), fetched);
        tickInBatchManage(out, "The Ferryman's Ledger", "east");
        out.findViewById(R.id.main_edit_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitFor(() -> shownOn(batch) != null && shownOn(batch).stream().noneMatch(b -> ((com.jaltelio.QDReader.model.BookEntity) b).positionThree == 2000001
                || "east".equals(((com.jaltelio.QDReader.model.BookEntity) b).bookName)));
        ListView sides = (ListView) batch.findViewById(R.id.categorylist);
        int side = sides.getHeaderViewsCount();
        while (!batch.getString(R.string.bendishu).equals(((com.jaltelio.QDReader.model.VolumeRecord) sides.getAdapter().getItem(side)).name)) side++;
        sides.performItemClick(null, side, side);
        waitFor(() -> brightness(out) >= 0 && batch.booksViewScreen == 1 && shownOn(batch) != null); // frames drawn while the drawer closes
        tickInBatchManage(out, "west");
        assertTrue(out.findViewById(R.id.main_edit_move).isShown());
        out.findViewById(R.id.main_edit_move).performClick();
        assertEquals("Voyages", ((ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview)).getAdapter().getItem(0));
    }

    /**
     * A drag up on the shelf's list that stops with its last row shown pages in the next books: on a short shelf none, on
     * one of more books than a page (20) the rest, each once, and a further drag adds nothing; the drawer still counts every
     * book of a category. The cover view (Gengduo > Shujia shitu qiehuan) pages the same way.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = HostedActivity.class, qualifiers = "w480dp-h800dp")
    public void aDragOnTheShelfPagesInEachBookOnce() throws Exception {
        long user = BaseApplication.getInstance().getQdUserId();
        com.jaltelio.QDReader.model.BookManager.deleteBooks(BookDao.queryBooks(false, null, user)); // local books earlier tests shelved
        MainGroupActivity main = mainScreenAfterAFirstStart("orchard-ledger.txt", "salt-road-notes.txt");
        int rows = shownOn(shelf(main)).size();
        dragToTheEnd((ListView) shelf(main).bookListView.currentView.findViewById(R.id.localbooklist));
        assertEquals(rows, shownOn(shelf(main)).size());

        String[] leaves = new String[25];
        for (int i = 0; i < leaves.length; i++) leaves[i] = "leaf-" + i + ".txt";
        MainGroupActivity full = mainScreenAfterAFirstStart(leaves);
        com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity shelf = shelf(full);
        int books = BookDao.queryBooks(false, null, user).size() + BookDao.queryBooks(true, null, user).size();
        assertEquals(20, shelfBookIds(shownOn(shelf)).size()); // the first page
        ListView list = (ListView) shelf.bookListView.currentView.findViewById(R.id.localbooklist);
        dragToTheEnd(list);
        assertEquals(books, new java.util.HashSet<>(shelfBookIds(shownOn(shelf))).size());
        assertEquals(books, shelfBookIds(shownOn(shelf)).size());
        dragToTheEnd(list); // a further drag
        assertEquals(books, shelfBookIds(shownOn(shelf)).size());
        ListView drawer = (ListView) shelf.findViewById(R.id.categorylist); // its entry counts every book (and the recommended ones)
        waitFor(() -> findText(drawer.getAdapter().getView(drawer.getHeaderViewsCount(), null, drawer), String.valueOf(books + com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity.getRecommendCount())) != null);

        try { // the cover view
            tapWhereDrawn(shelf.findViewById(R.id.main_top_more));
            findText(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), shelf.getString(R.string.shujia_shitu_qiehuan)).performClick();
            waitFor(() -> shelf.bookListView.currentView instanceof com.jaltelio.QDReader.ui.view.BooksThumbView && shelf.bookListView.currentView.getParent() != null
                    && ((com.jaltelio.QDReader.ui.view.BooksThumbView) shelf.bookListView.currentView).displayList != null);
            com.jaltelio.QDReader.ui.view.BooksThumbView covers = (com.jaltelio.QDReader.ui.view.BooksThumbView) shelf.bookListView.currentView;
            assertEquals(20, shelfBookIds(covers.displayList).size());
            ListView shelves = (ListView) covers.findViewById(R.id.lst_qdbookcase_thumb);
            dragToTheEnd(shelves);
            assertEquals(books, new java.util.HashSet<>(shelfBookIds(covers.displayList)).size());
            assertEquals(books, shelfBookIds(covers.displayList).size());
            dragToTheEnd(shelves);
            assertEquals(books, shelfBookIds(covers.displayList).size());
        } finally { // the list view and no more than a page of books for the tests after
            com.jaltelio.QDReader.dao.SettingsStore.putString("SettingListType", "1");
            com.jaltelio.QDReader.model.BookManager.deleteBooks(BookDao.queryBooks(false, null, user));
        }
    }

    /**
     * A category's page lists the books moved into it. Signed in, a server book moved by its row's Gengduo > Yidongfenlei
     * to a category added in the shelf manager is listed on that category's page, and a file imported from that page is
     * listed there and counted in the drawer. Signed out, the local page (Bendishu)
     * lists only the local books, and a local book moved by Piliang guanli's Move is listed on the category it was moved to
     * and not on another.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = HostedActivity.class)
    public void aCategorysPageListsTheBooksMovedIntoIt() throws Exception {
        android.webkit.CookieManager.getInstance().setCookie("reader.example", "cmfuToken=" + stub.server.LoginHandlers.token(stub.server.LoginHandlers.accounts.get("reader1")));
        MainGroupActivity signedIn = mainScreenAfterAFirstStart();
        String kept = com.jaltelio.QDReader.dao.SettingsStore.getString("SettingCmfuToken", null); // the token kept before, for the tests after
        try {
            com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity mine = shelf(signedIn);
            mine.findViewById(R.id.book_shelf_manager).performClick(); // Porch and Loft added in the shelf manager
            org.robolectric.shadows.ShadowActivity.IntentForResult manage = shadowOf(mine).getNextStartedActivityForResult();
            signedIn.getLocalActivityManager().dispatchPause(false);
            com.jaltelio.QDReader.ui.v3.BookShelfManager manager = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.BookShelfManager.class, manage.intent).setup().get();
            for (String name : new String[] {"Porch", "Loft"}) {
                ((EditText) manager.findViewById(R.id.bookshelf_shelf_add_text)).setText(name);
                manager.findViewById(R.id.bookshelf_shelf_add).performClick();
            }
            manager.findViewById(R.id.btnBack).performClick();
            shadowOf(mine).receiveResult(manage.intent, android.app.Activity.RESULT_CANCELED, null);
            com.jaltelio.QDReader.model.BookManager.saveBook(2000001, new org.json.JSONObject().put("BookName", "The Ferryman's Ledger"), mine.app, false); // a server book on the shelf
            signedIn.getLocalActivityManager().dispatchResume();
            waitFor(() -> shownOn(mine) != null && shownOn(mine).stream().anyMatch(b -> ((com.jaltelio.QDReader.model.BookEntity) b).positionThree == 2000001));
            shelfRow(signedIn, "The Ferryman's Ledger").findViewById(R.id.booksview_list_item_menu_more).performClick();
            pickInDialog(mine.getString(R.string.yidongfenlei));
            pickInDialog("Loft");
            openFromDrawer(mine, "Loft"); // its page: the book, and none of Wode shujia's recommended or other ones
            waitFor(() -> brightness(signedIn) >= 0 && shownOn(mine) != null && shownOn(mine).stream().anyMatch(b -> ((com.jaltelio.QDReader.model.BookEntity) b).positionThree == 2000001)
                    && shownOn(mine).stream().noneMatch(b -> ((com.jaltelio.QDReader.model.BookEntity) b).isRecommend || ((com.jaltelio.QDReader.model.BookEntity) b).positionThree == 1000001));
            File diary = new File(tmp.newFolder("import"), "hawthorn-hedge-diary.txt"); // imported from Loft's page (Daorushuji): listed there and counted
            java.nio.file.Files.write(diary.toPath(), "Chapter 1\nThe hedge is white with bloom.\n".getBytes(StandardCharsets.UTF_8));
            mine.findViewById(R.id.book_shelf_add).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult browse = shadowOf(mine).getNextStartedActivityForResult();
            FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, browse.intent).setup().get();
            String done = browser.getString(R.string.saomiao_wanbi_gongzhaodao); // no local book on the shelf: it scans first
            waitFor(() -> ((android.widget.TextView) browser.findViewById(R.id.filepath)).getText().toString().startsWith(done));
            browser.currDir = diary.getParentFile();
            browser.findViewById(R.id.btnSearchFiles).performClick(); // back to the folder's list
            ListView files = (ListView) browser.findViewById(R.id.localfilelist);
            files.performItemClick(files.getAdapter().getView(1, null, files), 1, 1);
            shadowOf(mine).receiveResult(browse.intent, android.app.Activity.RESULT_OK, null);
            waitFor(() -> shownOn(mine) != null && shownOn(mine).stream().anyMatch(b -> "hawthorn-hedge-diary".equals(((com.jaltelio.QDReader.model.BookEntity) b).bookName)));
            ListView drawer = (ListView) mine.findViewById(R.id.categorylist);
            int loft = drawer.getAdapter().getCount() - 1;
            while (!(drawer.getAdapter().getItem(loft) instanceof com.jaltelio.QDReader.model.VolumeRecord) || !"Loft".equals(((com.jaltelio.QDReader.model.VolumeRecord) drawer.getAdapter().getItem(loft)).name)) loft--;
            int entry = loft;
            waitFor(() -> findText(drawer.getAdapter().getView(entry, null, drawer), "2") != null);

            android.webkit.CookieManager.getInstance().removeAllCookies(null); // signed out
            com.jaltelio.QDReader.dao.SettingsStore.putString("SettingCmfuToken", null);
            MainGroupActivity out = mainScreenAfterAFirstStart("dovecote-journal.txt", "lantern-almanac.txt");
            com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity shelf = shelf(out);
            openFromDrawer(shelf, shelf.getString(R.string.bendishu));
            waitFor(() -> brightness(out) >= 0 && shelf.booksViewScreen == 1 && shownOn(shelf) != null && shownOn(shelf).stream().anyMatch(b -> "dovecote-journal".equals(((com.jaltelio.QDReader.model.BookEntity) b).bookName)));
            assertTrue(shownOn(shelf).stream().noneMatch(b -> "qd".equals(((com.jaltelio.QDReader.model.BookEntity) b).type))); // no server book
            tickInBatchManage(out, "dovecote-journal");
            out.findViewById(R.id.main_edit_move).performClick();
            pickInDialog("Porch");
            openFromDrawer(shelf, "Porch"); // its page: the book moved, not the one left
            waitFor(() -> brightness(out) >= 0 && shownOn(shelf) != null && shownOn(shelf).stream().anyMatch(b -> "dovecote-journal".equals(((com.jaltelio.QDReader.model.BookEntity) b).bookName))
                    && shownOn(shelf).stream().noneMatch(b -> "lantern-almanac".equals(((com.jaltelio.QDReader.model.BookEntity) b).bookName)));
            View porch = shelf.bookListView.currentView;
            openFromDrawer(shelf, "Loft");
            waitFor(() -> brightness(out) >= 0 && shelf.bookListView.currentView != porch && shownOn(shelf) != null);
            assertTrue(shownOn(shelf).stream().noneMatch(b -> "dovecote-journal".equals(((com.jaltelio.QDReader.model.BookEntity) b).bookName)));
        } finally { // the sign-in and the categories as they were, for the tests after
            android.webkit.CookieManager.getInstance().removeAllCookies(null);
            com.jaltelio.QDReader.dao.SettingsStore.putString("SettingCmfuToken", kept);
            for (Object category : BookDao.getCategoryList()) {
                if (java.util.Arrays.asList("Porch", "Loft").contains(((com.jaltelio.QDReader.model.VolumeRecord) category).name)) BookDao.deleteCategory(((com.jaltelio.QDReader.model.VolumeRecord) category).id);
            }
        }
    }

    /** Taps the item of that name in the list of the dialog shown last. */
    private static void pickInDialog(String name) {
        ListView items = (ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        int item = 0;
        while (!name.equals(items.getAdapter().getItem(item))) item++;
        items.performItemClick(null, item, item);
    }

    /** Taps the drawer's last entry of that name; frames drawn (brightness) then close the drawer and open its page. */
    private static void openFromDrawer(com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity shelf, String name) {
        ListView drawer = (ListView) shelf.findViewById(R.id.categorylist);
        int entry = drawer.getAdapter().getCount() - 1;
        while (!(drawer.getAdapter().getItem(entry) instanceof com.jaltelio.QDReader.model.VolumeRecord) || !name.equals(((com.jaltelio.QDReader.model.VolumeRecord) drawer.getAdapter().getItem(entry)).name)) entry--;
        drawer.performItemClick(null, entry, entry);
    }

    /** The ids of the shelf's own books (not the server's recommended ones) in a page's list. */
    private static java.util.List<Integer> shelfBookIds(java.util.List books) {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (Object book : books) if (!((com.jaltelio.QDReader.model.BookEntity) book).isRecommend) ids.add(((com.jaltelio.QDReader.model.BookEntity) book).bookId);
        return ids;
    }

    /** Drags the list up from a row until its last row shows (at least once), as a finger does, each time letting go with it at rest. */
    private static void dragToTheEnd(ListView list) {
        int drags = 0;
        do {
            int top = Math.min(list.getHeight() * 4 / 5, list.getChildAt(list.getChildCount() - 1).getBottom() - 1), bottom = list.getHeight() / 5; // from a row
            long t = android.os.SystemClock.uptimeMillis();
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 240, top, 0));
            for (int y = top - 30; y >= bottom; y -= 30) {
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + top - y, android.view.MotionEvent.ACTION_MOVE, 240, y, 0));
                org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + top + 500, android.view.MotionEvent.ACTION_MOVE, 240, bottom, 0)); // held still: no fling
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + top + 600, android.view.MotionEvent.ACTION_UP, 240, bottom, 0));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        } while (list.getLastVisiblePosition() < list.getCount() - 1 && ++drags < 40);
    }
}
