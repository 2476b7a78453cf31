/*
 * Robolectric tests that drive the store, buying, top-up, voting, update-notice and bag screens
 * against a StubServer, checking both what the screens show and what reached the server. Each test
 * builds its screens with Robolectric, clicks their views and waits on conditions. It then reads
 * the server's side through the request log (via asked) or through the static collections in
 * UiHandlers. The helpers have an order: signedIn writes the session before any screen is built,
 * bookOnShelf files the book under the same user id, and openBuyScreen chains both before opening
 * BuyActivity. The settings store and the UiHandlers collections are shared by all tests, so
 * startServer empties the collections, and tests that sign out, shelve books or flip settings put
 * them back.
 */
package com.jaltelio.QDReader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jaltelio.QDReader.Screens.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader_C90.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;
import stub.server.UiHandlers;

/**
 * Part ui's store and buying jobs (rankings, daily reading, buying a chapter, game recharge,
 * top-ups, store tabs, update notices, interaction, active codes), driven from their screens on
 * the stand-in server, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UiStoreJobsTest {
    /**
     * The server's book id. It serves as the QDBookId extra, the shelf row's positionThree, the b
     * parameter of the VIP content URL, and part of the auto-buy and notice keys, e.g.
     * "1001/2000001" for reader 1.
     */
    private static final int BOOK = 2000001;
    /**
     * The chapter the buying screen opens on; buyTheChapter waits for "504" in the ChapterList
     * parameter, and vipChapterBytes asks for it as c=504.
     */
    private static final int VIP_CHAPTER = 504;

    private StubServer server;

    @Before
    public void startServer() {
        // A new server for every test. The UiHandlers collections are static and outlive it, so
        // they are emptied here so that one test's balances, auto-buy keys, votes or PayPal orders
        // never reach the next. notifiedBooks and crashReports are cleared by the tests that use
        // them.
        server = StubServer.start();
        UiHandlers.balances.clear();
        UiHandlers.autoBuy.clear();
        UiHandlers.votes.clear();
        UiHandlers.payPalOrders.clear();
    }

    /**
     * Matches the path by suffix, so callers can pass "CancelUpdateNotify.ashx" or
     * "/Recharge.ashx" without the host. The value comes first in equals, so a request lacking the
     * parameter (null) never matches. This answers for the log as it stands now, so callers wrap
     * it in waitFor when the request may still be on its way.
     */
    private boolean asked(String path, String param, String value) {
        // Holds the log's monitor for the whole scan, so code that locks the same list can't
        // change it mid-stream.
        synchronized (server.log) {
            return server.log.stream().anyMatch(r -> r.path.endsWith(path) && value.equals(r.params.get(param)));
        }
    }

    private static String text(View root, int id) {
        // Casts without a check: the id must name a TextView under root, or this throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The adapter a list shows, without its header and footer rows. */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Only a HeaderViewListAdapter is unwrapped; any other adapter comes back as is, and so
        // does null while nothing is set. That is why callers test getAdapter() != null, or
        // rows(...) != null, before counting.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** All the words a view and its children show. */
    private static String texts(View root) {
        // A TextView ends the walk with its text plus a newline, so a group of "Top up" and
        // "Alipay" reads "Top up\nAlipay\n"; leaf views that are not text add nothing.
        if (root instanceof TextView) return ((TextView) root).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            // Depth-first in child order, so the string follows the layout's order, which the
            // exact match on the top-up list relies on.
            for (int i = 0; i < group.getChildCount(); i++) all.append(texts(group.getChildAt(i)));
        }
        return all.toString();
    }

    /** The description of the newest dialog, once one shows it. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has shown yet, when the latest one is dismissed, or when it has no
        // desc view. Callers treat null as "not yet" inside waitFor and use assertNotNull to prove
        // a dialog opened.
        View desc = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.desc);
        return desc == null ? null : ((TextView) desc).getText().toString();
    }

    /** Reader 1 or 2 signed in earlier: the stored session the sign-in screen leaves (see LoginJobsTest). */
    private static void signedIn(int reader) {
        // LoginHandlers builds the token for the "reader1" or "reader2" account, so the server
        // takes requests carrying it as that reader's.
        SettingsStore.putString("SettingCmfuToken", stub.server.LoginHandlers.token(stub.server.LoginHandlers.accounts.get("reader" + reader)));
        // The user token starts with the user id: "100" + reader gives 1001 for reader 1. That
        // matches qdUserId 1000 + reader in bookOnShelf and the "1001/…" keys, which holds only
        // for single-digit readers.
        SettingsStore.putString("SettingUserToken", "100" + reader + "|reader" + reader + "|reader" + reader + "|0|1|SD100" + reader + "|0");
        // Has the application load the settings just written, so screens built after this call
        // belong to the new reader.
        BaseApplication.getInstance().loadUserInfo();
        android.webkit.CookieManager.getInstance().removeAllCookie(); // the last reader's cookie goes
    }

    /** The server's book on the signed-in reader's shelf, as reading it leaves it. */
    private static void bookOnShelf(int reader) {
        BookEntity book = new BookEntity();
        // Shelf rows are looked up by book id and user id together (BookDao.getBook(id, userId)),
        // so the row is filed under the same id signedIn stores.
        book.positionThree = BOOK;
        book.qdUserId = 1000 + reader;
        book.type = "qd";
        book.bookName = "The Ferryman's Ledger";
        BookDao.insertBook(book);
    }

    /** The buying screen the reader opens on a VIP chapter, with its chapter list loaded. */
    private BuyActivity openBuyScreen(int reader) throws Exception {
        // Session first, then the shelf row, so both carry the reader id the buying screen will
        // use.
        signedIn(reader);
        bookOnShelf(reader);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class)
                .putExtra("QDBookId", BOOK).putExtra("ChapterId", VIP_CHAPTER);
        // setup() takes the activity through create, start and resume before the test touches it.
        BuyActivity screen = Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
        // The chapter list fills in after setup, so the test waits for both chapterView and the
        // list's adapter before reading the balance and price.
        waitFor(() -> screen.chapterView != null
                && ((ListView) screen.chapterView.findViewById(R.id.lstBooklist)).getAdapter() != null);
        return screen;
    }

    /** How many bytes of the VIP chapter the server hands the reader (none until bought). */
    private static int vipChapterBytes(int reader) throws Exception {
        // For reader 1 this asks VIP_CONTENT_URL?b=2000001&c=504&QDUserId=1001 over plain
        // java.net. It sees what the server holds for that reader, apart from anything the screen
        // shows.
        java.net.URL url = new java.net.URL(com.jaltelio.QDReader.util.ApiUrls.VIP_CONTENT_URL + "?b=" + BOOK + "&c=" + VIP_CHAPTER + "&QDUserId=100" + reader);
        try (java.io.InputStream in = url.openStream()) {
            // Reads to the end of the body; try-with-resources closes the stream even if reading
            // throws.
            return in.readAllBytes().length;
        }
    }

    /** Ticks the VIP chapter and confirms the batch purchase in the dialog. */
    private void buyTheChapter(BuyActivity screen) throws Exception {
        // This first click must open the confirm dialog, which assertNotNull checks before the
        // sure button is pressed.
        screen.chapterView.findViewById(R.id.btnBuyChapter).performClick();
        assertNotNull(dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // The wait ends once the batch request naming chapter 504 is logged, not when its answer
        // is handled, so callers wait again for the screen's reaction.
        waitFor(() -> asked("IGetVipContentMutil.ashx", "ChapterList", String.valueOf(VIP_CHAPTER)));
    }

    /** A ranking opened from the store's rankings tab lists the server's books, and its groups show as tabs. */
    @Test
    public void rankingListsTheServersBooks() throws Exception {
        com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity store =
                Robolectric.buildActivity(com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity.class).setup().get();
        // The store's title bar shows the back text from the fanhui string.
        assertEquals(store.getString(R.string.fanhui), text(store.titleView, R.id.bookstore_back));
        store.findViewById(R.id.bookstore_btn3).performClick();
        // Read by reflection, so the store must keep a field named finishedView, or this fails.
        View rankings = ReflectionHelpers.getField(store, "finishedView"); // the first tab's rows have a "more" too
        waitFor(() -> rankings.findViewById(R.id.more) != null);
        rankings.findViewById(R.id.more).performClick();
        // The "more" tap starts the ranking screen; the test builds that screen from the very
        // intent, so the ranking opened is the one the store chose (TopId 1).
        Intent open = shadowOf(store).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("TopId", -1));
        BookStore_PaiHang_Activity screen = Robolectric.buildActivity(BookStore_PaiHang_Activity.class, open).setup().get();
        // pageViews holds one page per ranking group; page 0 is the first group's list.
        View page = (View) screen.pageViews.get(0);
        ListView list = (ListView) page.findViewById(R.id.lstBooklist);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0);

        // The wait only needed one row; here exactly one is required, so any extra book from the
        // server fails the test.
        assertEquals(1, rows(list).getCount());
        View row = rows(list).getView(0, null, list);
        // Only prefixes are compared, so the check still holds if a row shortens the name or
        // author.
        assertTrue(text(row, R.id.bookstore_booklist_item_name).startsWith("The Ferr"));
        assertTrue(text(row, R.id.bookstore_booklist_item_author).startsWith("Qiao Wen"));
        // The server's three groups give three tab views and three pages; the second tab is titled
        // "Newest".
        assertEquals(3, screen.topCategoryContainer.getChildCount());
        assertEquals("Newest", text(screen.topCategoryContainer.getChildAt(1), R.id.group_title));
        assertEquals(3, screen.pageViews.size());
    }

    /** "No images off Wi-Fi" on: a ranking's rows show no cover on the mobile network, and covers on Wi-Fi. */
    @Test
    public void noImagesOffWifiHidesRankingCoversOnlyOffWifi() throws Exception {
        // The setting is the string "1" or "0"; the finally block sets "0" back so later tests see
        // covers.
        SettingsStore.putString("SettingBookStoreNoImage", "1");
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), BookStore_PaiHang_Activity.class).putExtra("TopId", 1);
            BookStore_PaiHang_Activity screen = Robolectric.buildActivity(BookStore_PaiHang_Activity.class, open).setup().get();
            ListView list = (ListView) ((View) screen.pageViews.get(0)).findViewById(R.id.lstBooklist);
            waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0);
            // On Robolectric's default network, which is not Wi-Fi, the cover view is GONE.
            assertEquals(View.GONE, rows(list).getView(0, null, list).findViewById(R.id.bookstore_booklist_item_cover).getVisibility());
            // Switches to a connected Wi-Fi network. The same row is then rebuilt through getView
            // with no convertView, so the check sees the new network without reloading the screen.
            shadowOf(screen.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, true));
            assertEquals(View.VISIBLE, rows(list).getView(0, null, list).findViewById(R.id.bookstore_booklist_item_cover).getVisibility());
        } finally {
            SettingsStore.putString("SettingBookStoreNoImage", "0");
        }
    }

    /** The daily reading screen lists the books the server holds, with their authors. */
    @Test
    public void dailyReadingListsTheServersBooks() throws Exception {
        DailyReadingActivity screen = Robolectric.buildActivity(DailyReadingActivity.class).setup().get();
        // The adapter only exists once the server's list has arrived.
        waitFor(() -> screen.adapter != null);

        // The server holds a single book, so exactly one row.
        assertEquals(1, screen.adapter.getCount());
        View row = screen.adapter.getView(0, null, screen.listView);
        assertEquals("The Ferryman's Ledger", text(row, R.id.bookname));
        assertEquals("Qiao Wen", text(row, R.id.author_name));
        assertEquals(View.VISIBLE, screen.listView.getVisibility());
    }

    /** Buying a VIP chapter with the balance at zero: the server refuses, the screen says so and offers a top-up. Opened with the network off, the screen offers a retry. */
    @Test
    public void buyingAChapterWithNoBalanceShowsItIsTooLow() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back once the offline case is checked.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network before the screen is built, the buying screen's start finds no
        // connection and shows its empty view with the connection-failed prompt.
        shadowOf(cm).setActiveNetworkInfo(null);
        BuyActivity offline = Robolectric.buildActivity(BuyActivity.class, new Intent().putExtra("QDBookId", BOOK).putExtra("ChapterId", VIP_CHAPTER)).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.emptyView).getVisibility());
        assertEquals(offline.getString(R.string.lianwangshibai_jianchawangluo), text(offline.loadingView, R.id.promtText));
        // Restored before openBuyScreen, which needs the server.
        shadowOf(cm).setActiveNetworkInfo(network);

        BuyActivity screen = openBuyScreen(1);
        // Reader 1 has no entry in the balances map, so the screen shows a zero balance; chapter
        // 504 is priced at 12.
        assertEquals("0点", text(screen.chapterView, R.id.txtBalance_value));
        assertEquals("12点", text(screen.chapterView, R.id.txtPrice_value));

        buyTheChapter(screen);
        // The refusal comes from the server and ends up in the dialog's desc view.
        waitFor(() -> "balance too low".equals(dialogText()));
        // Checked on the server side: the chapter is still withheld from reader 1.
        assertEquals(0, vipChapterBytes(1));
        // Confirming the refusal dialog starts the top-up screen, while the buying screen itself
        // stays open.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(ChargeMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!screen.isFinishing());
    }

    /** The game recharge screen shows the game and the balance; with nothing to pay from it offers a top-up. */
    @Test
    public void gameRechargeWithNoBalanceOffersATopUp() throws Exception {
        Bundle data = new Bundle();
        // The game data travels as a Bundle under the "data" extra; appId "7" is what makes the
        // screen show "Game 7".
        data.putString("appId", "7");
        data.putString("areaId", "2");
        data.putString("extra", "x");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameRechargeActivity.class).putExtra("data", data);
        GameRechargeActivity screen = Robolectric.buildActivity(GameRechargeActivity.class, intent).setup().get();
        // The product text arrives from the server, so the test waits for it before reading the
        // balance.
        waitFor(() -> "Game 7".equals(text(screen.getWindow().getDecorView(), R.id.checkChargeProduct)));
        assertEquals("0", text(screen.getWindow().getDecorView(), R.id.qiDianBiNum));

        screen.findViewById(R.id.checkChargeNum).performClick();
        ListView prices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Picks the first price row, which the screen shows as 1000 gold.
        prices.performItemClick(prices.getAdapter().getView(0, null, prices), 0, 0);
        assertEquals("1000个金币", text(screen.getWindow().getDecorView(), R.id.goldBiText));
        screen.findViewById(R.id.payBtn).performClick();

        // With a zero balance the pay button asks about a top-up locally; this dialog is checked
        // straight after the click, with no wait.
        assertEquals(screen.getString(R.string.qidianbi_buzu_shifou_chongzhi), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(ChargeMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Checked at once: no recharge for game 7 was sent, so the refusal happened before any
        // request.
        assertTrue(!asked("/Recharge.ashx", "gid", "7"));
    }

    /** The crash screen, confirmed, sends its report to the server and closes. */
    @Test
    public void theCrashScreenSendsItsReport() throws Exception {
        // crashReports is not cleared in startServer, so it is emptied here before the count of
        // one is checked.
        UiHandlers.crashReports.clear();
        Intent crash = new Intent(RuntimeEnvironment.getApplication(), CrashActivity.class).putExtra("content", "NullPointerException at Reader")
                .putExtra("imei", "35000").putExtra("phonemodel", "Pixel").putExtra("sdk", "35").putExtra("version", "3.9.0");
        CrashActivity crashScreen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
        // The crash screen shows its dialog as soon as it is set up; its sure button sends the
        // report and closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(crashScreen.isFinishing());
        assertEquals(1, UiHandlers.crashReports.size());
        java.util.Map<String, String> report = UiHandlers.crashReports.get(0);
        // The server keeps fields as they arrive, so decoding the stored Base64 proves that the
        // screen encoded content and phonemodel before sending them.
        assertEquals("NullPointerException at Reader", new String(java.util.Base64.getDecoder().decode(report.get("content"))));
        assertEquals("Pixel", new String(java.util.Base64.getDecoder().decode(report.get("phonemodel"))));
    }

    /** An update notice set from a shelf book's page is listed on the notices screen and cancelled there: both send the server's book id, and the server drops it. */
    @Test
    public void cancellingAnUpdateNoticeDropsItOnTheServer() throws Exception {
        signedIn(1);
        bookOnShelf(1);
        // Notices are kept as "user/book" keys; this starts from none, so the later isEmpty proves
        // the cancel removed this one.
        UiHandlers.notifiedBooks.clear();
        Intent page = new Intent(RuntimeEnvironment.getApplication(), com.jaltelio.QDReader.ui.v3.ShowBookActivity.class).putExtra("QDBookId", BOOK);
        com.jaltelio.QDReader.ui.v3.ShowBookActivity book = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.ShowBookActivity.class, page).setup().get();
        book.findViewById(R.id.v3_book_review_gengxintixing).performClick();
        // The tap on the book page sends the notice; the key for reader 1 is "1001/2000001".
        waitFor(() -> UiHandlers.notifiedBooks.contains("1001/" + BOOK));

        UpdateNotifyActivity screen = Robolectric.buildActivity(UpdateNotifyActivity.class).setup().get();
        // The notices screen loads its list from the server; exactly one row, the notice just set.
        waitFor(() -> screen.adapter.getCount() == 1);
        assertEquals("The Ferryman's Ledger", text(screen.adapter.getView(0, null, screen.listView), R.id.bookName));
        // The row is selected first, so the cancel button acts on it; the dialog's sure sends the
        // cancel.
        screen.listView.performItemClick(screen.adapter.getView(0, null, screen.listView), 0, 0);
        screen.findViewById(R.id.updatenotify_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();

        waitFor(() -> UiHandlers.notifiedBooks.isEmpty());
        // Besides the server dropping the key, the cancel request must carry the server's book id,
        // 2000001, in bookIds.
        assertTrue(asked("CancelUpdateNotify.ashx", "bookIds", String.valueOf(BOOK)));
    }

    /** Store tab 4 lists the server's finished books, each row with its title; a row's menu adds its book to the shelf under its own name and author, and a tap opens it; so does a row of tab 5. Tab 4's subject banners show and open their books. */
    @Test
    public void storeTabsFourAndFiveListAndOpenBooks() throws Exception {
        com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity store =
                Robolectric.buildActivity(com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity.class).setup().get();
        store.findViewById(R.id.bookstore_btn4).performClick();
        // Tab 4's list sits in a field named zhongPianView, read by reflection.
        ListView finished = (ListView) ((View) ReflectionHelpers.getField(store, "zhongPianView")).findViewById(R.id.lstCompletelist);
        waitFor(() -> finished.getAdapter() != null && rows(finished).getCount() > 0);
        // The server's finished list holds seven books.
        assertEquals(7, rows(finished).getCount());
        View first = rows(finished).getView(0, null, finished);
        // The author is searched in all of the row's text, not under a fixed id.
        assertTrue(texts(first).contains("Meng Hai"));
        assertEquals("The Salt Road", text(first, R.id.bookstore_booklist_item_chapter));
        first.findViewById(R.id.book_list_item_add_shelf).performClick(); // the row's menu adds the row's own book
        // The add is written under the signed-in user's id, so the wait looks it up the same way.
        waitFor(() -> BookDao.getBook(2100001, BaseApplication.getInstance().getQdUserId()) != null);
        // shelved reads the name and author and then removes the row, so later tests don't find it
        // shelved.
        assertEquals("The Salt Road by Meng Hai", shelved(2100001));
        first.findViewById(R.id.bookstore_booklist_booklayout_re).performClick();
        Intent book = shadowOf(store).getNextStartedActivity();
        assertEquals(com.jaltelio.QDReader.ui.v3.ShowBookActivity.class.getName(), book.getComponent().getClassName());
        // The row's tap opens the book page for 2100001, the same book the menu added.
        assertEquals(2100001, book.getIntExtra("QDBookId", 0));
        for (int id : new int[] {R.id.image1, R.id.image2, R.id.image3, R.id.image4}) { // the four subjects' banners show
            // Each banner must be attached, shown and laid out with a nonzero height before the
            // pager frames are drawn.
            waitFor(() -> finished.findViewById(id) != null && finished.findViewById(id).isShown() && finished.findViewById(id).getHeight() > 0);
        }
        View screen = store.getWindow().getDecorView(); // the pager's turn to tab 4 ends on the frames drawn after its time
        // Two rounds: idle the main looper for a second, then draw the whole window into a bitmap
        // of its size. createBitmap throws on a zero width or height, so the window must already
        // be laid out.
        for (int frame = 0; frame < 2; frame++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
        BookEntity read = new BookEntity(); // a book read last: the subject's screen offers to go on reading it
        read.positionThree = 2100002;
        read.qdUserId = BaseApplication.getInstance().getQdUserId();
        read.type = "qd";
        read.bookName = "Nine Bells of Yan";
        // Stamped now so it is the most recently read book when the subject screen looks.
        read.lastReadTime = System.currentTimeMillis();
        BookDao.insertBook(read);
        tapWhereDrawn(finished.findViewById(R.id.image3)); // opens the third subject's books, under its name and description
        // The subject screen is built from the intent the banner tap started.
        android.app.Activity subject = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.HotBookActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        ListView books = (ListView) subject.findViewById(R.id.lstBooklist);
        // The wait requires exactly two rows, so it doesn't end on a partly filled list.
        waitFor(() -> books.getAdapter() != null && rows(books) != null && rows(books).getCount() == 2);
        assertTrue(texts(rows(books).getView(0, null, books)).contains("Han Tie") && texts(rows(books).getView(1, null, books)).contains("Fang Lin"));
        for (View line : new View[] {findText(subject.getWindow().getDecorView(), "Pills and Stars"), findText(subject.getWindow().getDecorView(), "Finished fantasies of vaults and sky rivers")}) {
            // Each line must be shown, laid out, and end at or above the top of the Container
            // view, so the name and description sit above the list.
            assertTrue(line.isShown() && line.getHeight() > 0 && line.getBottom() <= subject.findViewById(R.id.Container).getTop());
        }
        View bar = subject.findViewById(R.id.continue_read_view); // above the list; a tap opens the book in the reader
        assertTrue(bar.isShown() && bar.getHeight() > 0);
        tapWhereDrawn(bar);
        Intent reader = shadowOf(subject).getNextStartedActivity();
        // Compared by class name string, so TextReadActivity need not be referenced here.
        assertEquals("com.jaltelio.QDReader.ui.v3.TextReadActivity", reader.getComponent().getClassName());
        assertEquals(2100002, reader.getIntExtra("QDBookId", 0));
        // Only removes the book inserted above; the returned text is not used.
        shelved(2100002);

        store.findViewById(R.id.bookstore_btn5).performClick();
        // Tab 5's list sits in a field named topListView, read by reflection.
        ListView recommend = (ListView) ((View) ReflectionHelpers.getField(store, "topListView")).findViewById(R.id.lstRecommendlist);
        waitFor(() -> recommend.getAdapter() != null && rows(recommend).getCount() > 0);
        View row = rows(recommend).getView(0, null, recommend);
        row.findViewById(R.id.bookstore_booklist_booklayout).performClick();
        Intent open = shadowOf(store).getNextStartedActivity();
        assertEquals(com.jaltelio.QDReader.ui.v3.ShowBookActivity.class.getName(), open.getComponent().getClassName());
        // Any positive id passes; the same id is used below to find and check the shelved row.
        assertTrue(open.getIntExtra("QDBookId", 0) > 0);
        row.findViewById(R.id.book_list_item_add_shelf).performClick();
        waitFor(() -> BookDao.getBook(open.getIntExtra("QDBookId", 0), BaseApplication.getInstance().getQdUserId()) != null);
        // The book added from tab 5 must carry the server's name and author for that id.
        assertEquals("The Ferryman's Ledger by Qiao Wen", shelved(open.getIntExtra("QDBookId", 0)));
    }

    /** The shelved book's name and author, taken off the shelf again for the later tests. */
    private static String shelved(int bookId) {
        // Looks up under the current user id. List.of throws on null, so the book must be on the
        // shelf.
        com.jaltelio.QDReader.model.BookEntity book = BookDao.getBook(bookId, BaseApplication.getInstance().getQdUserId());
        // deleteBooks gets a mutable ArrayList copy, not the immutable List.of result.
        com.jaltelio.QDReader.model.BookManager.deleteBooks(new java.util.ArrayList<>(java.util.List.of(book)));
        // Built from the entity read before deletion, e.g. "The Salt Road by Meng Hai".
        return book.bookName + " by " + book.author;
    }

    /** The interaction screen, from daily reading's discuss button, shows the book's tabs and its reviews; a recommend ticket is sent, a reward with no balance is refused, two pink tickets and then the third are sent and the book counts three, the reopened tab's record lists them; a month-ticket book's screen, from its store page, refuses two month tickets and sends its one. */
    @Test
    public void interactionTabsShowAndSend() throws Exception {
        signedIn(1);
        // The intent comes from clicking daily reading's discuss button, so the screen opens on
        // that book (2000001).
        InteractionActivity screen = Robolectric.buildActivity(InteractionActivity.class, interactionFromDailyReading()).setup().get();
        com.jaltelio.QDReader.ui.v3.view.InteractionView tabs = screen.interactionView;
        // The tabs fill in after the server answers; pingJiaView is waited on and the other tabs
        // are then expected to be set.
        waitFor(() -> tabs.pingJiaView != null);
        assertNotNull(tabs.forumView);
        assertNotNull(tabs.tuiJianView);
        assertNotNull(tabs.daShangView);
        assertTrue(texts(tabs.piaoView).contains("The Ferryman's Ledger"));
        ListView reviews = (ListView) tabs.forumView.findViewById(R.id.showbook_forum_list);
        waitFor(() -> reviews.getVisibility() == View.VISIBLE);
        assertTrue(texts(reviews.getAdapter().getView(1, null, reviews)).contains("Worth the crossing"));

        // Sending a recommend ticket reloads the tab; the reader's count drops to one.
        tabs.tuiJianView.findViewById(R.id.commit_btn).performClick();
        waitFor(() -> "1".equals(text(tabs.tuiJianView, R.id.qidian_ticket_count))); // the screen reloads: one ticket left
        assertEquals(1, UiHandlers.votes.size());
        // votes[0] is this recommend vote, tagged "tj" and carrying BookId 2000001.
        assertEquals("tj", UiHandlers.votes.get(0).optString("action"));
        assertEquals(BOOK, UiHandlers.votes.get(0).optInt("BookId"));

        tabs.daShangView.findViewById(R.id.ds_layout1).performClick();
        tabs.daShangView.findViewById(R.id.ds_submit_btn).performClick();
        // Reader 1 has no balance, so the reward is refused with a toast.
        waitFor(() -> "balance too low".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Still one vote: a refused reward adds nothing to the record.
        assertEquals(1, UiHandlers.votes.size());

        ((View) findText(tabs, screen.getString(R.string.fenhongpiao)).getParent()).performClick(); // the pink ticket tab: two of the reader's three
        // Picks the two-ticket option; top_tv1 falls from three to one once the server takes it.
        tabs.piaoView.findViewById(R.id.ds_layout2).performClick();
        tabs.piaoView.findViewById(R.id.ds_submit_btn).performClick();
        waitFor(() -> "1".equals(text(tabs.piaoView, R.id.top_tv1)));
        // votes[1] is the pink vote, sent as action "fhp" with a count of 2.
        assertEquals("fhp 2", UiHandlers.votes.get(1).optString("action") + " " + UiHandlers.votes.get(1).optInt("count"));
        // A book on pink tickets shows no month-ticket tab title.
        assertNull(findText(tabs, screen.getString(R.string.yuepiao_kongge))); // a pink-ticket book has no month tab
        tabs.piaoView.findViewById(R.id.ds_layout1).performClick(); // the third: the book's figures count tickets, not votes
        tabs.piaoView.findViewById(R.id.ds_submit_btn).performClick();
        // The third ticket takes the count from one to zero.
        waitFor(() -> "0".equals(text(tabs.piaoView, R.id.top_tv1)));
        // The month figure reads three: two tickets plus one, not two votes.
        assertTrue(text(tabs.piaoView, R.id.ticket_count).startsWith(screen.getString(R.string.benyue_maohao) + " 3 "));
        // A fresh screen from a fresh daily reading intent, so the record is loaded again from the
        // server.
        com.jaltelio.QDReader.ui.v3.view.InteractionView again = Robolectric.buildActivity(InteractionActivity.class, interactionFromDailyReading()).setup().get().interactionView;
        waitFor(() -> again.pingJiaView != null);
        ((View) findText(again, screen.getString(R.string.fenhongpiao)).getParent()).performClick(); // the tab reopened: its record lists both pink votes
        ListView record = (ListView) again.piaoView.findViewById(R.id.dashang_list);
        // Two rows, one per vote rather than one per ticket.
        waitFor(() -> rows(record).getCount() == 2);

        Intent page = new Intent(RuntimeEnvironment.getApplication(), com.jaltelio.QDReader.ui.v3.ShowBookActivity.class).putExtra("QDBookId", 2100001);
        android.app.Activity book = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.ShowBookActivity.class, page).setup().get();
        book.findViewById(R.id.v3_book_review_toupiao).performClick(); // a month-ticket book's vote button: one month ticket
        // The interaction screen is built from the intent the vote button started, on book
        // 2100001.
        com.jaltelio.QDReader.ui.v3.view.InteractionView month = Robolectric.buildActivity(InteractionActivity.class, shadowOf(book).getNextStartedActivity()).setup().get().interactionView;
        waitFor(() -> month.pingJiaView != null);
        ((View) findText(month, screen.getString(R.string.yuepiao_kongge)).getParent()).performClick();
        // This reader holds one month ticket for the month-ticket book.
        assertEquals("1", text(month.piaoView, R.id.top_tv1));
        month.piaoView.findViewById(R.id.ds_layout2).performClick(); // two month tickets with one left: refused
        month.piaoView.findViewById(R.id.ds_submit_btn).performClick();
        // The refusal comes back as a toast; the refused vote is not recorded.
        waitFor(() -> "no tickets left".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        month.piaoView.findViewById(R.id.ds_layout1).performClick();
        month.piaoView.findViewById(R.id.ds_submit_btn).performClick();
        waitFor(() -> "0".equals(text(month.piaoView, R.id.top_tv1)));
        // votes[3]: after the recommend vote and the two pink votes, this is the single month
        // vote, sent as "yp" with a count of 1 on book 2100001.
        assertEquals("yp 1 2100001", UiHandlers.votes.get(3).optString("action") + " " + UiHandlers.votes.get(3).optInt("count") + " " + UiHandlers.votes.get(3).optInt("BookId"));
    }

    /** An active code the server doesn't hold is refused: the dialog stays on the code and says why. */
    @Test
    public void anUnknownActiveCodeIsRefused() throws Exception {
        signedIn(1);
        // The active code dialog is an Activity here; DIALOG_STATUS 1 is the status it opens in.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.jaltelio.QDReader.ui.widget.CustomActiveCodeMgrDialog.class).putExtra("DIALOG_STATUS", 1);
        com.jaltelio.QDReader.ui.widget.CustomActiveCodeMgrDialog dialog =
                Robolectric.buildActivity(com.jaltelio.QDReader.ui.widget.CustomActiveCodeMgrDialog.class, open).setup().get();
        ((TextView) dialog.findViewById(R.id.active_code_input_edit)).setText("NOSUCHCODE");
        dialog.findViewById(R.id.ok_btn).performClick();

        TextView why = (TextView) dialog.findViewById(R.id.exception_notice_txt);
        waitFor(() -> why.getVisibility() == View.VISIBLE);
        assertEquals("This code is not valid.", why.getText().toString());
        // The status is still 1 after the refusal, so the dialog did not move on from the code.
        assertEquals(1, dialog.dialogStatus);
        // Proves that the refusal came from the server, which got the code as typed.
        assertTrue(asked("ActiveCodeMgrBase.ashx", "activecode", "NOSUCHCODE"));
    }

    /** PayPal from the top-up list, which shows the server's modes: the server's goods show, the ticked agreement lets the order reach the stand-in, which leaves it unpaid. */
    @Test
    public void payPalTopUpReachesTheServerAndStaysUnpaid() throws Exception {
        signedIn(1);
        // The top-up list's modes come from this fetched config; without it, the list would lack
        // the server's SMS mode.
        new com.jaltelio.QDReader.util.AdManager(RuntimeEnvironment.getApplication()).fetchData(); // the config the main screen takes
        ChargeMainActivity charge = Robolectric.buildActivity(ChargeMainActivity.class).setup().get();
        android.view.ViewGroup group = (android.view.ViewGroup) ((android.view.ViewGroup) charge.findViewById(R.id.add_layout)).getChildAt(0);
        // Waits for "SMS" since that mode only shows once the server's list is in.
        waitFor(() -> texts(group).contains("SMS"));
        assertEquals("Top up\nAlipay\nPayPal\nSMS\n", texts(group)); // the bundled list has no SMS
        group.getChildAt(2).performClick(); // the group's title, then Alipay, then PayPal
        // The PayPal screen is built from the intent that the tap started.
        PayPalChargeActivity screen = Robolectric.buildActivity(PayPalChargeActivity.class, shadowOf(charge).getNextStartedActivity()).setup().get();
        android.widget.Spinner goods = (android.widget.Spinner) screen.findViewById(R.id.goods_spinner);
        // The server offers three goods; the wait ends only when all three are in the spinner.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 3);
        android.widget.CheckBox agree = (android.widget.CheckBox) screen.findViewById(R.id.checker);
        assertEquals(View.VISIBLE, agree.getVisibility());

        agree.performClick();
        screen.findViewById(R.id.pay).performClick();
        waitFor(() -> UiHandlers.payPalOrders.size() == 1);
        assertEquals("pp1", UiHandlers.payPalOrders.get(0).optString("gid"));
        // optBoolean defaults to true, so an order with no Paid field would fail this check as
        // well as one marked paid.
        assertEquals(false, UiHandlers.payPalOrders.get(0).optBoolean("Paid", true));
        // peek waits without consuming, so the get below returns the same started intent, whose
        // Url names the server's order 1.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("Url").contains("order=1"));
    }

    // ---- rules and error paths ----

    /** A ranking's tab loads that ranking from the server; an unknown ranking lists nothing. */
    @Test
    public void rankingTabsLoadTheirRankingAndAnUnknownOneListsNothing() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BookStore_PaiHang_Activity.class).putExtra("TopId", 1);
        BookStore_PaiHang_Activity screen = Robolectric.buildActivity(BookStore_PaiHang_Activity.class, open).setup().get();
        waitFor(() -> screen.pageViews.size() == 3);
        // Tapping the third group's title switches the screen to ranking 3 at once (topId) and
        // requests it from the server.
        screen.topCategoryContainer.getChildAt(2).findViewById(R.id.group_title).performClick();
        assertEquals(3, screen.topId);
        waitFor(() -> asked("GetTopBooks.ashx", "TopId", "3"));
        ListView finished = (ListView) ((View) screen.pageViews.get(2)).findViewById(R.id.lstBooklist);
        // The wait ends on either outcome, a list filled or a list hidden, and the assertion
        // decides which one happened.
        waitFor(() -> finished.getAdapter() != null || finished.getVisibility() == View.GONE);
        assertEquals(View.GONE, finished.getVisibility()); // the one book is still serialised

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), BookStore_PaiHang_Activity.class).putExtra("TopId", 99);
        BookStore_PaiHang_Activity none = Robolectric.buildActivity(BookStore_PaiHang_Activity.class, unknown).setup().get();
        // Also waits for the loading dialog to close, so the null adapter below is the finished
        // state, not a load still running.
        waitFor(() -> asked("GetTopBooks.ashx", "TopId", "99") && !none.loadingDialog.isShowing());
        ListView list = (ListView) ((View) none.pageViews.get(0)).findViewById(R.id.lstBooklist);
        assertNull(list.getAdapter());
        // With nothing from the server for ranking 99, only one page exists.
        assertEquals(1, none.pageViews.size());
    }

    /** A daily reading book is added to the shelf from its row, which then offers to open it. */
    @Test
    public void dailyReadingAddsABookToTheShelf() throws Exception {
        DailyReadingActivity screen = Robolectric.buildActivity(DailyReadingActivity.class).setup().get();
        waitFor(() -> screen.adapter != null);
        View row = screen.adapter.getView(0, null, screen.listView);
        // Checked with no wait: the click must write the shelf row before it returns.
        row.findViewById(R.id.addbooktoshelf).performClick();

        BookEntity book = BookDao.getBook(BOOK, BaseApplication.getInstance().getQdUserId());
        assertNotNull(book);
        assertEquals("The Ferryman's Ledger", book.bookName);
        // Rebuilt from the adapter, so the label shows what the row offers now.
        View again = screen.adapter.getView(0, null, screen.listView);
        assertEquals(screen.getString(R.string.dakai_yuedu), text(again, R.id.addbooktoshelf));
    }

    /** With a balance that covers it (set by the test), the chapter is bought and auto-buy, ticked, is kept. */
    @Test
    public void buyingFromACoveringBalanceTakesThePriceAndKeepsAutoBuy() throws Exception {
        // Reader 2 starts with 100. The chapter costs 12, so a purchase leaves 100 − 12 = 88.
        UiHandlers.balances.put(1002L, 100);
        BuyActivity screen = openBuyScreen(2);
        ((android.widget.CheckBox) screen.chapterView.findViewById(R.id.buychapter_main_autobuy)).setChecked(true);
        buyTheChapter(screen);
        // The screen closes itself once the purchase succeeds; RESULT_OK tells its caller.
        waitFor(screen::isFinishing);

        assertEquals(88, UiHandlers.balance(1002));
        assertTrue(vipChapterBytes(2) > 0);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Ticking auto-buy before buying stores "1002/2000001" on the server.
        assertTrue(UiHandlers.autoBuy.contains("1002/" + BOOK));
    }

    /** The auto-buy screen lists the reader's auto-buy books from the server; cancelling them all empties it. */
    @Test
    public void autoBuyScreenListsAndCancelsTheReadersBooks() throws Exception {
        signedIn(1);
        // Added before the screen is built, so its first load lists the book.
        UiHandlers.autoBuy.add("1001/" + BOOK);
        AutoBuyActivity screen = Robolectric.buildActivity(AutoBuyActivity.class).setup().get();
        waitFor(() -> screen.adapter != null);
        assertEquals(1, screen.adapter.getCount());

        screen.findViewById(R.id.autobuy_selectall).performClick();
        screen.findViewById(R.id.autobuy_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // Waits for both sides: the server's set emptied and the screen's empty text shown.
        waitFor(() -> UiHandlers.autoBuy.isEmpty() && screen.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.listView.getVisibility());
    }

    /** A cancel the server refuses (the reader's session has ended meanwhile) is told as failed. */
    @Test
    public void aRefusedAutoBuyCancelIsToldAsFailed() throws Exception {
        signedIn(1);
        UiHandlers.autoBuy.add("1001/" + BOOK);
        AutoBuyActivity screen = Robolectric.buildActivity(AutoBuyActivity.class).setup().get();
        waitFor(() -> screen.adapter != null);
        // Ends the session after the list has loaded, so only the cancel goes out without it.
        SettingsStore.putString("SettingCmfuToken", null);
        android.webkit.CookieManager.getInstance().removeAllCookie();
        try {
            screen.findViewById(R.id.autobuy_selectall).performClick();
            screen.findViewById(R.id.autobuy_cancel).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
            waitFor(() -> screen.getString(R.string.quxiao_shibai).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            // The refused cancel leaves the server's key in place.
            assertTrue(UiHandlers.autoBuy.contains("1001/" + BOOK));
        } finally {
            // Removes the key and signs reader 1 back in whether or not the asserts passed.
            UiHandlers.autoBuy.remove("1001/" + BOOK);
            signedIn(1);
        }
    }

    /** With a balance that covers it (set by the test), the game recharge is taken from it and the screen closes. */
    @Test
    public void gameRechargeFromACoveringBalanceIsTaken() throws Exception {
        signedIn(1);
        // Reader 1 starts with 1500; the first price is 1000, so 500 should remain.
        UiHandlers.balances.put(1001L, 1500);
        GameRechargeActivity screen = Robolectric.buildActivity(GameRechargeActivity.class).setup().get();
        // Waits for the server's balance to show before choosing a price.
        waitFor(() -> "1500".equals(text(screen.getWindow().getDecorView(), R.id.qiDianBiNum)));
        screen.findViewById(R.id.checkChargeNum).performClick();
        ListView prices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        prices.performItemClick(prices.getAdapter().getView(0, null, prices), 0, 0);
        screen.findViewById(R.id.payBtn).performClick();

        waitFor(screen::isFinishing);
        // The recharge request carries price=1000, the first row's amount.
        assertTrue(asked("/Recharge.ashx", "price", "1000"));
        assertEquals(500, UiHandlers.balance(1001));
    }

    /**
     * The book bag screens list the server's bags; with the balance at zero, picking one offers a
     * top-up. A bag bought (from a balance set by the test) shows in the user centre tab's bag row,
     * whose extend control opens the extend screen, with its count and expiry; another reader's shows none.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = UiJobsTest.HostedActivity.class)
    public void bagScreensOfferATopUpAndShowTheReadersOwnBag() throws Exception {
        signedIn(1);
        BuyBagActivity screen = Robolectric.buildActivity(BuyBagActivity.class).setup().get();
        android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        // The server offers three bags, and the notice mentions their 30 days.
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(text(screen.getWindow().getDecorView(), R.id.buy_bag_nitice_txt).contains("30 days"));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        // With a zero balance the button reads the chongzhi label and opens the top-up screen
        // instead of buying.
        assertEquals(screen.getString(R.string.chongzhi), text(screen.getWindow().getDecorView(), R.id.rent_ok_btn));
        screen.findViewById(R.id.rent_ok_btn).performClick();
        assertEquals(ChargeMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // No BuyBag request with buytype 10 was logged, checked straight after the click.
        assertTrue(!asked("BuyBag.ashx", "buytype", "10"));

        // The extend screen, with the same zero balance, also turns its button into a top-up.
        ExtendBagActivity extend = extendScreen();
        android.widget.GridView ups = (android.widget.GridView) extend.findViewById(R.id.gridview);
        ups.performItemClick(ups.getAdapter().getView(0, null, ups), 0, 0);
        assertEquals(extend.getString(R.string.chongzhi), text(extend.getWindow().getDecorView(), R.id.extend_month_bag_ok_btn));
        extend.findViewById(R.id.extend_month_bag_ok_btn).performClick();
        assertEquals(ChargeMainActivity.class.getName(), shadowOf(extend).getNextStartedActivity().getComponent().getClassName());

        // Reader 1 gets 1000 to pay for the first bag from.
        UiHandlers.balances.put(1001L, 1000);
        BuyBagActivity buy = Robolectric.buildActivity(BuyBagActivity.class).setup().get();
        android.widget.GridView bags = (android.widget.GridView) buy.findViewById(R.id.gridview);
        waitFor(() -> bags.getAdapter() != null);
        bags.performItemClick(bags.getAdapter().getView(0, null, bags), 0, 0);
        buy.findViewById(R.id.rent_ok_btn).performClick();
        // The buy screen closes once the purchase goes through.
        waitFor(buy::isFinishing);
        UiJobsTest.hostTabs();
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        // The tab host's current activity is set after setup, so the test waits before switching
        // tabs.
        waitFor(() -> main.getLocalActivityManager().getCurrentActivity() != null);
        main.findViewById(R.id.main_btn4).performClick();
        // After tapping the fourth tab, the current activity is the user centre.
        android.app.Activity centre = main.getLocalActivityManager().getCurrentActivity();
        TextView extendBag = (TextView) centre.findViewById(R.id.buy_bag_btn);
        // contentEquals because getText returns a CharSequence; the label appears once the centre
        // knows the reader owns a bag.
        waitFor(() -> buy.getString(R.string.kuorong_yuezubao).contentEquals(extendBag.getText()));
        View row = centre.findViewById(R.id.bookstore_usercenter_bag_layout);
        assertTrue(row.isShown() && row.getHeight() > 0);
        tapWhereDrawn(extendBag);
        assertEquals(ExtendBagActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // Thirty days ahead: 30 × 86400000 = 2,592,000,000 ms, past the int maximum of
        // 2,147,483,647, so the L suffix keeps the product a long.
        String expiry = com.jaltelio.QDReader.util.TimeFormatter.formatDate(System.currentTimeMillis() + 30 * 86400000L);
        View mine = extendScreen().getWindow().getDecorView();
        // Reader 1's bag counts 10 between the dangqian_yongyou_maohao and ce_one texts.
        assertEquals(buy.getString(R.string.dangqian_yongyou_maohao) + "10" + buy.getString(R.string.ce_one), text(mine, R.id.current_bag_count));
        assertTrue(text(mine, R.id.expired_time).endsWith(expiry));
        // Switching to reader 2, who bought nothing, shows a count of 0 and a different expiry.
        signedIn(2);
        View theirs = extendScreen().getWindow().getDecorView();
        assertEquals(buy.getString(R.string.dangqian_yongyou_maohao) + "0" + buy.getString(R.string.ce_one), text(theirs, R.id.current_bag_count));
        assertTrue(!text(theirs, R.id.expired_time).endsWith(expiry));
    }

    /** The extend screen of the signed-in reader, once it shows the reader's bag. */
    private static ExtendBagActivity extendScreen() {
        // Built under whoever is signed in now; the wait on the grid's adapter stands in for "the
        // bag has loaded".
        ExtendBagActivity extend = Robolectric.buildActivity(ExtendBagActivity.class).setup().get();
        android.widget.GridView ups = (android.widget.GridView) extend.findViewById(R.id.gridview);
        waitFor(() -> ups.getAdapter() != null);
        return extend;
    }

    /** The interaction screen's reward tab (daily reading's discuss button) lists the book's rewards: one given there, from a balance set by the test, is listed when the tab is opened again. */
    @Test
    public void rewardTabListsTheBooksRewards() throws Exception {
        // Reader 1 gets 100; the wait on a zero balance shows the reward took all of it.
        UiHandlers.balances.put(1001L, 100);
        signedIn(1);
        Intent open = interactionFromDailyReading();
        View rewards = rewardTab(open);
        // Empty before the reward, so the single row later is the one given here.
        assertEquals(0, rows((ListView) rewards.findViewById(R.id.dashang_list)).getCount());
        rewards.findViewById(R.id.ds_layout1).performClick();
        rewards.findViewById(R.id.ds_submit_btn).performClick();
        waitFor(() -> UiHandlers.balance(1001) == 0);

        ListView list = (ListView) rewardTab(open).findViewById(R.id.dashang_list);
        assertEquals(1, rows(list).getCount());
        // The row names the giver by the NickName the server recorded with the vote.
        assertEquals(UiHandlers.votes.get(0).optString("NickName"), text(rows(list).getView(0, null, list), R.id.username_txt));
    }

    /** What daily reading's discuss button on its first book opens: the interaction screen. */
    private static Intent interactionFromDailyReading() {
        // A fresh daily reading screen per call, since getNextStartedActivity consumes the started
        // intent.
        DailyReadingActivity daily = Robolectric.buildActivity(DailyReadingActivity.class).setup().get();
        waitFor(() -> daily.adapter != null);
        // Row 0 is the server's only book, 2000001; its discuss button starts the interaction
        // screen.
        daily.adapter.getView(0, null, daily.listView).findViewById(R.id.bookdis).performClick();
        return shadowOf(daily).getNextStartedActivity();
    }

    /** Opens the interaction screen and taps its reward tab's title; waits for the tab's list to load. */
    private View rewardTab(Intent open) throws Exception {
        com.jaltelio.QDReader.ui.v3.view.InteractionView tabs = Robolectric.buildActivity(InteractionActivity.class, open).setup().get().interactionView;
        waitFor(() -> tabs.daShangView != null);
        // Reaches the tab titles through fields named tabCenter and tabContainer, read by
        // reflection.
        android.view.ViewGroup titles = ReflectionHelpers.getField(ReflectionHelpers.getField(tabs, "tabCenter"), "tabContainer");
        // dashangTabIndex gives the reward tab's position among the titles.
        titles.getChildAt((Integer) ReflectionHelpers.getField(tabs, "dashangTabIndex")).performClick();
        // dataList stays null until the tab's list arrives from the server.
        waitFor(() -> ReflectionHelpers.getField(tabs.daShangView, "dataList") != null);
        return tabs.daShangView;
    }

    /** An update notice set from the page of a store book not on the shelf (as store tab 4's row opens it): the server keeps the notice and the book joins the shelf with its name and author. Signed out, the page's menu refresh stores nothing and sets no notice. */
    @Test
    public void updateNoticeIsSetFromAStoreBooksPage() throws Exception {
        // Signs out by emptying both tokens, clearing cookies and dropping the loaded user info.
        SettingsStore.putString("SettingCmfuToken", ""); // no one signed in
        SettingsStore.putString("SettingUserToken", "");
        android.webkit.CookieManager.getInstance().removeAllCookie();
        BaseApplication.getInstance().userInfo = null;
        int bookId = 2100001;
        Intent page = new Intent(RuntimeEnvironment.getApplication(), com.jaltelio.QDReader.ui.v3.ShowBookActivity.class).putExtra("QDBookId", bookId);
        com.jaltelio.QDReader.ui.v3.ShowBookActivity out = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.ShowBookActivity.class, page).setup().get();
        out.findViewById(R.id.v3_book_review_more).performClick();
        // The popup item tagged 0 triggers the page's refresh; without a session it only shows a
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(0).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals(out.getString(R.string.caozuo_shibai_jianchawangluo), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No shelf row was written for user 0.
        assertNull(BookDao.getBook(bookId, 0));

        signedIn(1);
        UiHandlers.notifiedBooks.clear();
        // Confirms the book is not on reader 1's shelf before the notice, so the row checked below
        // was added by setting it.
        assertNull(BookDao.getBook(bookId, 1001));
        com.jaltelio.QDReader.ui.v3.ShowBookActivity book = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.ShowBookActivity.class, page).setup().get();
        book.findViewById(R.id.v3_book_review_gengxintixing).performClick();
        // The notice key is "1001/2100001".
        waitFor(() -> UiHandlers.notifiedBooks.contains("1001/" + bookId));
        assertEquals("The Salt Road", BookDao.getBook(bookId, 1001).bookName);
        assertEquals("Meng Hai", BookDao.getBook(bookId, 1001).author);
        // The shelf row carries the server's name, author and latest chapter name.
        assertEquals("Chapter 120", BookDao.getBook(bookId, 1001).localLastChapterName);
    }
}
