package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookResponse;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.BookStoreSearchActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jaltelio.QDReader.Screens.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The views of the store tab and the book page, driven in their screens against the stand-in
 * server: the store's pages list its books by group (a tap opens the book), its banner and tab
 * pagers turn, the gender choice reloads them; the store search lists the books that match, and
 * a keyword that finds nothing shows the most searched books instead, and clearing the field shows
 * the searches kept; a feedback post's forum thread takes a reply; the book page's forum takes
 * a review once signed in, and its Sina share waits for the weibo sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // screens drawn as the start draws them
public class UiViewJobsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The settings cache and the cookies outlive a test: a sign-in must not leak into the next one. */
    @After
    public void signOut() {
        SettingsStore.putString("SettingCmfuToken", "");
        SettingsStore.putString("SettingUserToken", "");
        SettingsStore.putString("SettingSiteTypeId", "-1");
        android.webkit.CookieManager.getInstance().removeAllCookie();
        SettingsStore.clear();
        stub.server.UiHandlers.vipReaders.clear();
        stub.server.UiViewHandlers.headImages.clear();
    }

    /** Reader 1 signed in, as the sign-in screen leaves it (see LoginJobsTest). */
    private static void signIn() {
        String token = stub.server.LoginHandlers.token(stub.server.LoginHandlers.accounts.get("reader1"));
        SettingsStore.putString("SettingCmfuToken", token);
        SettingsStore.putString("SettingUserToken", "1001|reader1|reader1|0|1|SD1001|0");
        BaseApplication.getInstance().loadUserInfo();
        android.webkit.CookieManager.getInstance().setCookie("reader.example", "cmfuToken=" + token + "; domain=.reader.example");
    }

    private static void idle(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void storeTabListsTheServersBooksAndItsPagersTurn() throws Exception {
        // a first start picks the girls' site (BaseApplication)
        BookStoreActivity store = Robolectric.buildActivity(BookStoreActivity.class, new Intent()).setup().get();
        BookStoreRecommendView2 page = frontPage(store);
        assertEquals(1, page.listAdapter.getCount());
        View row = page.listAdapter.getView(0, null, page.listView);
        assertEquals("Readers' Favourites", ((TextView) row.findViewById(R.id.group_title)).getText().toString());
        assertEquals("Qiao Wen \u8457", ((TextView) row.findViewById(R.id.bookstore_booklist_item_author)).getText().toString());
        com.jaltelio.QDReader.AppDataCenter.getDb().delete("book", "QDBookId=2000001"); // off the shelf: the add icon's menu adds it
        row.findViewById(R.id.add_book).performClick();
        row.findViewById(R.id.book_list_item_add_shelf).performClick();
        assertTrue(com.jaltelio.QDReader.dao.BookDao.getBook(2000001, BaseApplication.getInstance().getQdUserId()) != null);
        row.findViewById(R.id.bookstore_booklist_booklayout).performClick();
        Intent opened = shadowOf(store).getNextStartedActivity();
        assertEquals(ShowBookActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2000001, opened.getIntExtra("QDBookId", 0));
        row.findViewById(R.id.more).performClick(); // the group's "more" lists the group's books
        android.app.Activity group = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.HotBookActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        android.widget.ListView books = group.findViewById(R.id.lstBooklist);
        waitFor(() -> books.getChildCount() > 2); // its book, between the list's header and footer
        assertTrue(((TextView) books.getChildAt(1).findViewById(R.id.bookstore_booklist_item_author)).getText().toString().startsWith("Qiao Wen"));
        View screen = store.getWindow().getDecorView(); // drawn at 480x800: the title's buttons, the sub-tabs, the front page's tiles and gallery arrows show a word each
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
        for (int id : new int[] {R.id.bookstore_back, R.id.boy_or_girl, R.id.bookstore_filter_btn, R.id.bookstore_search_btn, R.id.bookstore_menu_btn,
                R.id.bookstore_btn1, R.id.bookstore_btn2, R.id.bookstore_btn3, R.id.bookstore_btn4, R.id.bookstore_btn5,
                R.id.bookstore_recommend_nav_main, R.id.bookstore_recommend_nav_mm, R.id.bookstore_recommend_nav_wx, R.id.left_arrow, R.id.right_arrow}) {
            View tab = id == R.id.left_arrow || id == R.id.right_arrow ? page.galleryHeader.findViewById(id) : store.findViewById(id);
            assertTrue(tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0 && wordOn(tab).length() > 0);
        }
        page.findViewById(R.id.bookstore_recommend_nav_mm).performClick();
        assertEquals(1, shadowOf(store).getNextStartedActivity().getIntExtra("CCID", -1)); // the girls' site
        assertEquals(8, page.footGrid.getAdapter().getCount()); // the footer's channels, each cell with its word; a tap opens its channel
        for (int i = 0; i < 8; i++) assertTrue(((TextView) page.footGrid.getAdapter().getView(i, null, page.footGrid)).getText().length() > 0);

        assertEquals(2, page.galleryPager.getAdapter().getCount());
        tapWhereDrawn(page.galleryHeader.findViewById(R.id.right_arrow)); // through its word
        idle(3);
        assertEquals(1, page.galleryPager.getCurrentItem());
        assertEquals(1, page.galleryPosition);
        for (int i = 0; i < 2; i++) { // each banner opens its book: the second, a link, the one its link names
            page.galleryViews.get(i).performClick();
            assertEquals(i == 0 ? 2000001 : 2100003, shadowOf(store).getNextStartedActivity().getIntExtra("QDBookId", 0));
        }
        screen.requestLayout(); // laid out again at the window's size, then scrolled to the footer
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        page.listView.setSelection(page.listView.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        int[] title = {R.id.bookstore_back, R.id.boy_or_girl, R.id.bookstore_filter_btn, R.id.bookstore_search_btn, R.id.bookstore_menu_btn};
        for (int a = 0; a < 5; a++) for (int b = a + 1; b < 5; b++) { // at the window's 320 dp the title's controls lie side by side
            android.graphics.Rect ra = new android.graphics.Rect(), rb = new android.graphics.Rect();
            store.findViewById(title[a]).getGlobalVisibleRect(ra);
            store.findViewById(title[b]).getGlobalVisibleRect(rb);
            assertTrue(ra + " " + rb, !android.graphics.Rect.intersects(ra, rb));
        }
        TextView cell = (TextView) page.footGrid.getChildAt(7); // a cell of the channels' second row (four a row), tapped where drawn
        assertEquals(cell.getText() + " on one line", 1, cell.getLineCount());
        tapWhereDrawn(cell);
        waitFor(() -> shadowOf(store).peekNextStartedActivity() != null);
        assertEquals(cell.getText().toString(), shadowOf(store).getNextStartedActivity().getStringExtra("channelName"));

        int before = StubServer.start().log.size();
        store.tab2.performClick();
        idle(5);
        assertEquals(1, store.pager.getCurrentItem());
        assertTrue("the channel page asks for its channels", asked("/GetBookChannel.ashx", before));

        store.tab5.performClick();
        idle(1);
        BookStoreRecommendView last = find(store.pager, BookStoreRecommendView.class);
        for (int i = 0; i < 50 && last.recommendBooks.isEmpty(); i++) idle(1);
        assertEquals(4, store.pager.getCurrentItem());
        assertEquals("The Ferryman's Ledger", last.recommendBooks.get(0).categoryName);
    }

    /** The book page's forum tab: a signed-out review is refused and the sign-in opens; signed in, it is listed. */
    @Test
    public void aReviewWrittenOnTheBooksForumIsListedOnceSignedIn() throws Exception {
        ShowBookActivity show = Robolectric.buildActivity(ShowBookActivity.class, new Intent().putExtra("QDBookId", 2000001)).setup().get();
        show.findViewById(R.id.showbook_forum).performClick();
        BookForumView forum = find(show.getWindow().getDecorView(), BookForumView.class);
        for (int i = 0; i < 50 && forum.forumPosts == null; i++) idle(1);
        int reviews = forum.forumPosts.length();
        assertTrue("the server's reviews are listed", reviews >= 1);
        forum.findViewById(R.id.showbook_forum_layout1_button1).performClick(); // the review's editor opens with its emoji/keyboard toggle worded
        View face = forum.findViewById(R.id.faceBt);
        waitFor(() -> face.getWidth() > 0);
        assertEquals(show.getString(R.string.biaoqing_jianpan), wordOn(face));
        tapWhereDrawn(face); // the emoji panel lays its emoji out seven to a row, as the chat's does
        android.widget.GridView emoji = forum.findViewById(R.id.emoji_content_gridview);
        waitFor(() -> emoji.getChildCount() > 1);
        assertEquals(7, emoji.getNumColumns());
        int[] colours = new int[2]; // each emoji shows its own picture
        for (int i = 0; i < 2; i++) colours[i] = ((android.graphics.drawable.BitmapDrawable) find(emoji.getChildAt(i), android.widget.ImageView.class).getDrawable()).getBitmap().getPixel(1, 1);
        assertTrue(colours[0] != colours[1]);

        forum.replyEdit.setText("The flood chapter kept me reading all night long");
        forum.submitButton.performClick();
        for (int i = 0; i < 50 && shadowOf(show).peekNextStartedActivity() == null; i++) idle(1);
        assertEquals(com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity.class.getName(),
                shadowOf(show).getNextStartedActivity().getComponent().getClassName());

        signIn();
        forum.submitButton.performClick();
        for (int i = 0; i < 50 && forum.forumPosts != null; i++) idle(1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        for (int i = 0; i < 50 && (forum.forumPosts == null || forum.forumPosts.length() <= reviews); i++) idle(1);
        JSONObject mine = forum.forumPosts.getJSONObject(0);
        assertEquals("The flood chapter kept me reading all night long", mine.getString("Body"));
        assertEquals("The flood chapter kept me read", mine.getString("Subject"));
        assertEquals("reader1", mine.getString("UserName"));
    }

    /**
     * The forum's Sina share button: with no Sina token it starts the weibo sign-in (the stand-in
     * has no Weibo app, so it is cancelled and sharing stays off); the sign-in's answer with a token
     * turns sharing on, and the next review goes out shared.
     */
    @Test
    public void sinaSharingWaitsForTheWeiboSignIn() throws Exception {
        signIn();
        ShowBookActivity show = Robolectric.buildActivity(ShowBookActivity.class, new Intent().putExtra("QDBookId", 2000001)).setup().get();
        show.findViewById(R.id.showbook_forum).performClick();
        BookForumView forum = find(show.getWindow().getDecorView(), BookForumView.class);
        BookForumView.getSinaButton(forum).performClick();
        assertEquals(R.drawable.v5_share_sina_weibo_normal, BookForumView.getSinaButton(forum).getTag());

        Intent answer = new Intent().putExtra("access_token", "sina-token-1").putExtra("uid", "77").putExtra("expires_in", "3600");
        shadowOf(show).callOnActivityResult(32973, android.app.Activity.RESULT_OK, answer);
        assertEquals(R.drawable.v5_share_sina_weibo_selected, BookForumView.getSinaButton(forum).getTag());

        int before = StubServer.start().log.size();
        forum.replyEdit.setText("Shared with my friends");
        forum.submitButton.performClick();
        for (int i = 0; i < 50 && !asked("/AddBookNotice.ashx", before); i++) idle(1);
        StubServer.Request sent = StubServer.start().log.get(StubServer.start().log.size() - 1);
        for (int i = before; i < StubServer.start().log.size(); i++) {
            if (StubServer.start().log.get(i).path.endsWith("/AddBookNotice.ashx")) sent = StubServer.start().log.get(i);
        }
        assertEquals("1", sent.param("IsSendSina", ""));
    }

    /** The store's recommend page, once the stand-in server's front page is shown. */
    private static BookStoreRecommendView2 frontPage(BookStoreActivity store) throws Exception {
        BookStoreRecommendView2 page = find(store.pager, BookStoreRecommendView2.class);
        for (int i = 0; i < 50 && page.topBooks.isEmpty(); i++) idle(1);
        return page;
    }

    /** The title's gender choice: the boys' preference is kept and every page reloads for it. */
    @Test
    public void choosingTheBoysPreferenceReloadsTheStoreForBoys() throws Exception {
        BookStoreActivity store = Robolectric.buildActivity(BookStoreActivity.class, new Intent()).setup().get();
        BookStoreRecommendView2 page = frontPage(store);
        store.titleView.findViewById(R.id.boy_or_girl).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(0).performClick();
        for (int i = 0; i < 50 && !"Editors' Picks".equals(page.topBooks.isEmpty() ? null
                : ((com.jaltelio.QDReader.model.BookRecord) page.topBooks.get(0)).bookTitle); i++) idle(1);

        assertEquals("Editors' Picks", ((com.jaltelio.QDReader.model.BookRecord) page.topBooks.get(0)).bookTitle);
        assertEquals("0", SettingsStore.getString("SettingSiteTypeId", ""));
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

        // a word typed and the keyboard's key: a field of one line sends its action (4, IME_ACTION_SEND), which searches the word
        int before = StubServer.start().log.size();
        android.view.inputmethod.EditorInfo keys = new android.view.inputmethod.EditorInfo();
        android.view.inputmethod.InputConnection keyboard = activity.searchEditText.onCreateInputConnection(keys);
        activity.searchEditText.setText("Ledger");
        if ((keys.imeOptions & android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) keyboard.commitText("\n", 1); // several lines: a new line
        else keyboard.performEditorAction(keys.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        waitFor(() -> StubServer.start().log.stream().skip(before)
                .anyMatch(r -> r.path.endsWith("/SearchBooksRmt.ashx") && "Ledger".equals(r.param("key", ""))));
    }

    /** A search row's "Dakai yuedu" for a book not on the shelf: the server's preview of it opens the reader on its first chapter. */
    @Test
    public void aSearchRowOpensTheBooksPreviewInTheReader() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the database outlives a test, and a sign-in may have put the book on the shelf
        com.jaltelio.QDReader.AppDataCenter.getDb().delete("book", "QDBookId=2000001");
        BookStoreSearchActivity activity = search("Ferryman");
        android.widget.ListView list = activity.searchResultView.listView;
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.bookstore_list_item_add).performClick();
        row.findViewById(R.id.bookstore_list_item_menu_read).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        com.jaltelio.QDReader.ui.v3.TextReadActivity reader =
                Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.TextReadActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> reader.readView != null && reader.readView.getReaderSettings() instanceof com.jaltelio.QDReader.paging.ChapterPage
                && String.valueOf(((com.jaltelio.QDReader.paging.ChapterPage) reader.readView.getReaderSettings()).getContentText()).contains("Old Fan"));
    }

    @Test
    public void aKeywordThatFindsNothingShowsTheMostSearchedBooksInstead() throws Exception {
        int before = StubServer.start().log.size();
        BookStoreSearchActivity activity = search("nosuchbookanywhere");
        assertTrue("the empty search falls back to the most searched books", asked("/GetSearchTops.ashx", before));
        // no row is a search hit ("002"): each is a recommendation ("003"), under the recommend group
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (Object row : activity.searchResultView.displayedBooks) {
            assertEquals("003", ((BookResponse) row).message);
            shown.add(((BookResponse) row).json.optString("BookName"));
        }
        assertEquals(java.util.Arrays.asList("The Ferryman's Ledger"), shown);
    }

    /** The store's search button opens the search without a keyword; a search is kept, clearing the field shows it in the history, and "clear history" empties it. A shelf book that matches is listed too: its row's "Gengduo" opens its menu and "Shanchu" asks to delete it; a server book's row download, with none running, starts its download, and so does its popup's "Gengxin xiazai", which offers "Tingzhi xiazai" while it runs. */
    @Test
    public void clearingTheSearchFieldShowsTheSearchHistory() throws Exception {
        com.jaltelio.QDReader.model.BookEntity local = new com.jaltelio.QDReader.model.BookEntity();
        local.type = "txt";
        local.filePath = "/sdcard/ferryman notes.txt";
        local.bookName = "ferryman notes";
        com.jaltelio.QDReader.dao.BookDao.insertBook(local);
        com.jaltelio.QDReader.AppDataCenter.getDb().delete("book", "QDBookId=2000001"); // a sign-in may have put it on the shelf
        com.jaltelio.QDReader.model.BookEntity online = new com.jaltelio.QDReader.model.BookEntity();
        online.type = "qd";
        online.positionThree = 2000001;
        online.bookName = "ferryman's ledger";
        com.jaltelio.QDReader.dao.BookDao.insertBook(online);
        BookStoreActivity store = Robolectric.buildActivity(BookStoreActivity.class, new Intent()).setup().get();
        store.titleView.findViewById(R.id.bookstore_search_btn).performClick();
        BookStoreSearchActivity search = Robolectric.buildActivity(BookStoreSearchActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        assertEquals(search.getString(R.string.sousuo), wordOn(search.findViewById(R.id.booksview_search_btn)));
        waitFor(() -> !search.searchResultView.searchResults.isEmpty()); // the shelf's books, read on a thread
        search.searchEditText.setText("Ferryman");
        waitFor(() -> !search.searchResultView.pendingBooks.isEmpty()); // the shelf book found as typed
        search.findViewById(R.id.booksview_search_btn).performClick();
        idle(3);
        android.widget.ListView list = search.searchResultView.listView;
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.book_list_button).performClick();
        row.findViewById(R.id.booksview_list_item_menu_more).performClick();
        assertEquals(search.getString(R.string.yizhi_zhuomian), ((android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview)).getAdapter().getItem(1));
        row.findViewById(R.id.booksview_list_item_menu_delete).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(findText(ask.getWindow().getDecorView(), search.getString(R.string.zhende_shanchu_benshu)) != null);
        ask.findViewById(R.id.sure).performClick(); // the book leaves the shelf, as the tests after expect
        int at = list.getHeaderViewsCount();
        while (((BookResponse) list.getAdapter().getItem(at)).book.positionThree != 2000001) at++;
        View serverRow = list.getAdapter().getView(at, null, list);
        serverRow.findViewById(R.id.book_list_button).performClick();
        shadowOf(search).clearStartedServices();
        serverRow.findViewById(R.id.booksview_list_item_menu_download).performClick();
        Intent download = shadowOf(search).getNextStartedService();
        assertEquals("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK", download.getAction());
        assertEquals(2000001, download.getIntExtra("QDBookId", 0));
        // its popup (a long press) downloads it too, and while that download runs offers to stop it
        shadowOf(search).clearStartedServices();
        serverRow.findViewById(R.id.booksview_list_item).performLongClick();
        android.widget.ListView pop = (android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals(search.getString(R.string.gengxin_xiazai), pop.getAdapter().getItem(0));
        pop.performItemClick(null, 0, 0);
        Intent update = shadowOf(search).getNextStartedService();
        assertEquals("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK", update.getAction());
        assertEquals(2000001, update.getIntExtra("QDBookId", 0));
        StubServer server = StubServer.start();
        StubServer.Handler chapters = server.handler("/api/GetChapterList.ashx");
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        server.on("/api/GetChapterList.ashx", req -> { held.await(); return chapters.handle(req); }); // the download runs until let go
        try {
            int before = server.log.size();
            Robolectric.buildService(com.jaltelio.QDReader.service.download.DownloadService.class, update).create().startCommand(0, 1);
            waitFor(() -> asked("/GetChapterList.ashx", before)); // running: it asks for the chapters
            serverRow.findViewById(R.id.booksview_list_item).performLongClick();
            pop = (android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview);
            assertEquals(search.getString(R.string.tingzhi_xiazai), pop.getAdapter().getItem(0));
        } finally {
            held.countDown();
            server.on("/api/GetChapterList.ashx", chapters);
        }
        waitFor(() -> com.jaltelio.QDReader.service.download.DownloadManager2.getInstance().findTask(2000001) == null);
        com.jaltelio.QDReader.AppDataCenter.getDb().delete("book", "QDBookId=2000001");
        search.searchEditText.setText("");
        BookStoreSearchView history = find(search.findViewById(R.id.view_container), BookStoreSearchView.class);
        history.findViewById(R.id.btn_my_search_history).performClick();
        assertTrue("the keyword searched is in the history", hasText(history.historyPanel, "Ferryman"));
        history.historyPanel.findViewById(R.id.btn_clear_history).performClick();
        assertEquals(0, history.historyPanel.keywordLayout.getChildCount());
    }

    /** A feedback post opened from the feedback list shows its thread, which takes a reply. */
    @Test
    public void theFeedbackForumListsAPostAndTakesAReply() throws Exception {
        signIn();
        int before = stub.server.UiHandlers.feedback.size();
        com.jaltelio.QDReader.ui.SubmitFeedBackActivity write = Robolectric.buildActivity(com.jaltelio.QDReader.ui.SubmitFeedBackActivity.class).setup().get();
        ((android.widget.EditText) write.findViewById(R.id.etFeedBack)).setText("Chapter lists load slowly");
        write.findViewById(R.id.btnSubmitFeedBack).performClick();
        waitFor(() -> stub.server.UiHandlers.feedback.size() > before);
        write.findViewById(R.id.search_btn).performClick();
        android.app.Activity list = Robolectric.buildActivity(com.jaltelio.QDReader.ui.NewFeedBackActivity.class, shadowOf(write).getNextStartedActivity()).setup().get();
        android.widget.ListView posts = (android.widget.ListView) list.findViewById(R.id.feed_back_listview);
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > posts.getFooterViewsCount());
        assertEquals("reader1", ((TextView) posts.getAdapter().getView(0, null, posts).findViewById(R.id.creatorName)).getText().toString());
        posts.performItemClick(null, 0, 0);
        android.app.Activity forum = Robolectric.buildActivity(com.jaltelio.QDReader.ui.FeedBackForumActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        android.widget.ListView thread = (android.widget.ListView) forum.findViewById(R.id.feedback_forum_list);
        waitFor(() -> thread.getAdapter() != null && thread.getAdapter().getCount() == 1);
        assertTrue(hasText(thread.getAdapter().getView(0, null, thread), "Chapter lists load slowly\n"));
        // the post is the reader's own, under the reader's name
        assertEquals("reader1", ((TextView) thread.getAdapter().getView(0, null, thread).findViewById(R.id.feedback_forum_nickname)).getText().toString());

        ((android.widget.EditText) forum.findViewById(R.id.feedback_forum_edittext)).setText("Thanks, fixed next week");
        forum.findViewById(R.id.feedback_forum_submit).performClick();
        waitFor(() -> thread.getAdapter().getCount() == 2);
        assertTrue(hasText(thread.getAdapter().getView(1, null, thread), "Thanks, fixed next week"));
    }

    /** The user centre's avatar menu, its first entry (change nickname): the panel it opens. */
    private static NicknameChangeView nicknamePanel(android.app.Activity centre) {
        centre.findViewById(R.id.usercenter_img_layout).performClick();
        ((android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        return (NicknameChangeView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The avatar menu's change nickname opens its panel; a name the server finds free, committed, is the reader's nickname; its "Xiugai mima" opens the password change page; its change avatar uploads the picture picked. */
    @Test
    public void aNicknameCommittedInItsPanelBecomesTheReadersNickname() throws Exception {
        signIn();
        android.app.Activity centre = Robolectric.buildActivity(com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity.class).setup().get();
        NicknameChangeView panel = nicknamePanel(centre);
        panel.nicknameEdit.setText("Lantern");
        panel.commitButton.performClick(); // checks the name first
        waitFor(() -> panel.usableIcon.getVisibility() == View.VISIBLE);
        panel.commitButton.performClick();
        TextView nickname = (TextView) centre.findViewById(R.id.bookstore_usercenter_nickname);
        waitFor(() -> "Lantern".contentEquals(nickname.getText()));
        panel.passwordChangeText.performClick();
        assertEquals(com.jaltelio.QDReader.util.ApiUrls.CHANGE_PASSWORD_URL, shadowOf(centre).getNextStartedActivity().getDataString());

        centre.findViewById(R.id.usercenter_img_layout).performClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.ListView) menu.findViewById(R.id.listview)).performItemClick(null, 2, 2); // change avatar: the server lets the reader
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != menu && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview) != null); // the picture's sources
        ((android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1); // from the gallery
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().putExtra("data", picture));
        waitFor(() -> "Avatar changed".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())); // a first run: the data folder has no temp folder yet
        assertEquals(40, android.graphics.BitmapFactory.decodeByteArray(stub.server.UiViewHandlers.headImages.get(1001L), 0, stub.server.UiViewHandlers.headImages.get(1001L).length).getWidth());
    }

    /** The user centre's upgrade entry opens the upgrade panel, whose button says what the server offers; tapped, the reader is upgraded and the centre shows the new level. */
    @Test
    public void theUpgradePanelUpgradesTheReader() throws Exception {
        signIn();
        android.app.Activity centre = Robolectric.buildActivity(com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity.class).setup().get();
        TextView level = (TextView) centre.findViewById(R.id.bookstore_usercenter_level);
        waitFor(() -> centre.getString(R.string.bookstore_usercenter_sign_general).contentEquals(level.getText()));
        centre.findViewById(R.id.bookstore_usercenter_upgrade).performClick();
        View panel = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView upgrade = (TextView) panel.findViewById(R.id.update_text);
        waitFor(() -> "Upgrade to senior VIP".contentEquals(upgrade.getText()));
        for (TextView word : new TextView[] {(TextView) panel.findViewById(R.id.charge_text), upgrade}) {
            waitFor(() -> !word.isLayoutRequested());
            assertTrue(word.getText() + " is cut", word.getWidth() - word.getTotalPaddingLeft() - word.getTotalPaddingRight() >= word.getPaint().measureText(word.getText().toString()));
        }
        panel.findViewById(R.id.update_layout).performClick();
        waitFor(() -> centre.getString(R.string.bookstore_usercenter_sign_senior_vip).contentEquals(level.getText()));
        assertEquals(View.GONE, centre.findViewById(R.id.bookstore_usercenter_upgrade).getVisibility());
    }

    /** Whether a text view in the view starts with the text. */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return true;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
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

    /** In the nickname panel, a name typed and the field left is checked at once: the server finds it free, and one commit makes it the reader's nickname. */
    @Test
    public void aNicknameIsCheckedWhenItsFieldIsLeft() throws Exception {
        signIn();
        android.app.Activity centre = Robolectric.buildActivity(com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity.class).setup().get();
        NicknameChangeView panel = nicknamePanel(centre);
        assertTrue(panel.nicknameEdit.requestFocus());
        panel.nicknameEdit.setText("Willow");
        panel.nicknameEdit.clearFocus(); // the field left: the name is checked
        waitFor(() -> panel.usableIcon.getVisibility() == View.VISIBLE);
        panel.commitButton.performClick();
        TextView nickname = (TextView) centre.findViewById(R.id.bookstore_usercenter_nickname);
        waitFor(() -> "Willow".contentEquals(nickname.getText()));
    }

    /** "No images off Wi-Fi" on, on the mobile network: the store's last tab lists its books without covers. */
    @Test
    public void noImagesOffWifiHidesTheLastTabsCovers() throws Exception {
        SettingsStore.putString("SettingBookStoreNoImage", "1");
        BookStoreActivity store = Robolectric.buildActivity(BookStoreActivity.class, new Intent()).setup().get();
        store.tab5.performClick();
        BookStoreRecommendView last = find(store.pager, BookStoreRecommendView.class);
        for (int i = 0; i < 50 && last.recommendBooks.isEmpty(); i++) idle(1);
        View row = last.listAdapter.getView(0, null, last.listView);
        assertEquals(View.GONE, row.findViewById(R.id.bookstore_booklist_item_cover).getVisibility());
    }

    /** The book's last page, its evaluate tab: a rating sent signed out opens the sign-in; once signed in there, the rating is sent again and kept. */
    @Test
    public void anEvaluationSentSignedOutIsSentOnceSignedIn() throws Exception {
        com.jaltelio.QDReader.AppDataCenter.getDb().delete("book", "QDBookId=2000001"); // on the shelf, as the last page needs
        com.jaltelio.QDReader.model.BookEntity book = new com.jaltelio.QDReader.model.BookEntity();
        book.type = "qd";
        book.positionThree = 2000001;
        book.bookName = "The Ferryman's Ledger";
        com.jaltelio.QDReader.dao.BookDao.insertBook(book);
        Intent open = new Intent().putExtra("QDBookId", 2000001).putExtra("BookId", com.jaltelio.QDReader.dao.BookDao.getBook(2000001, 0).bookId);
        com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity last = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity.class, open).setup().get();
        last.findViewById(R.id.showbook_evaluate).performClick();
        ReviewPanel panel = find(last.getWindow().getDecorView(), ReviewPanel.class);
        panel.findViewById(R.id.ds_layout4).performClick();
        panel.findViewById(R.id.ds_submit_btn).performClick();
        waitFor(() -> shadowOf(last).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(last).getNextStartedActivityForResult();
        assertEquals(com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity.class.getName(), login.intent.getComponent().getClassName());

        signIn();
        shadowOf(last).receiveResult(login.intent, android.app.Activity.RESULT_OK, new Intent());
        waitFor(() -> {
            synchronized (stub.server.UiHandlers.votes) {
                return stub.server.UiHandlers.votes.stream().anyMatch(v -> v.optLong("User") == 1001 && v.optInt("BookId") == 2000001
                        && "pj".equals(v.optString("action")) && v.optInt("star") == 4);
            }
        });
        com.jaltelio.QDReader.AppDataCenter.getDb().delete("book", "QDBookId=2000001");
    }
}
