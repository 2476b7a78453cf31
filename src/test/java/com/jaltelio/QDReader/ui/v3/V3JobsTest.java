package com.jaltelio.QDReader.ui.v3;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;
import stub.server.V3Handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jaltelio.QDReader.Screens.*;

/**
 * The jobs of part v3, driven from their screens as a user does, on the stand-in server: the
 * text reader (saved place, page turns, bookmark; a server book's chapters and its unbought VIP
 * chapter), the reader's style settings, the book page and a review's replies, the store lists'
 * paging, the shelf groups, read history, the charge log (the consume log: V3ViewJobsTest), shake
 * for a book and the SMS top-up (which the billing stand-in never confirms).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // screens drawn as the start draws them
public class V3JobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        V3Handlers.reset();
    }

    /** The settings cache and the cookies outlive a test: a sign-in must not leak into the next one. */
    @org.junit.After
    public void signOut() {
        android.webkit.CookieManager.getInstance().removeAllCookie();
        SettingsStore.clear();
    }

    /** ReadStyleActivity: each row is on screen with its label; the font size picked on the seek bar is shown and kept as a setting. */
    @Test
    public void fontSizeChosenInReadStyleIsShownAndKept() throws Exception {
        ReadStyleActivity activity = Robolectric.buildActivity(ReadStyleActivity.class).setup().get();
        frames();
        for (int id : new int[] {R.id.font_size, R.id.bg, R.id.bg_color, R.id.font_color, R.id.font_set, R.id.line_spacing, R.id.font_padding}) {
            android.view.ViewGroup row = (android.view.ViewGroup) activity.findViewById(id);
            assertTrue(row.getGlobalVisibleRect(new Rect()) && row.getHeight() > 0);
            assertTrue(((TextView) row.getChildAt(0)).getText().length() > 0);
        }
        activity.findViewById(R.id.font_size).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(6);
        dialog.findViewById(R.id.sure).performClick();

        assertEquals("18", SettingsStore.getString("SettingFontSize", ""));
        assertTrue(((TextView) activity.findViewById(R.id.font_size_text)).getText().toString().startsWith("18"));
    }

    /** The more screen shows the multi-download switch as kept: off stays off, also when the screen comes back. */
    @Test
    public void moreScreenShowsTheKeptMultiDownloadSwitch() throws Exception {
        SettingsStore.putString("SettingDownloadVipContentMutil", "0");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().pause().resume().get();
        assertFalse(((CheckBox) more.findViewById(R.id.normal_downloadmutil)).isChecked());
        assertEquals("0", SettingsStore.getString("SettingDownloadVipContentMutil", ""));
    }

    /** The signed-in reader's charge log lists the server's records, each row with its amount and remark. */
    @Test
    public void chargeLogRowsShowAmountAndRemark() throws Exception {
        signedIn();
        final BookStore_UserCenter_ChargeLogActivity activity =
                Robolectric.buildActivity(BookStore_UserCenter_ChargeLogActivity.class).setup().get();
        waitFor(() -> activity.logs != null);
        assertEquals("0", activity.balance);
        ListView list = (ListView) activity.findViewById(R.id.lstlist);
        assertEquals(3, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("+500点", ((TextView) row.findViewById(R.id.bookstore_chargelog_item_price)).getText().toString());
        assertEquals("Alipay", ((TextView) row.findViewById(R.id.bookstore_chargelog_item_remark)).getText().toString());
    }

    /** A shake (accelerometer over 14) fetches a book from the server and offers it in the list. */
    @Test
    public void shakeOffersABook() throws Exception {
        // The device plays the two placeholder sounds (a short clip each).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        final ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        SensorEvent event = ReflectionHelpers.callConstructor(SensorEvent.class,
                ReflectionHelpers.ClassParameter.from(int.class, 3));
        event.sensor = ReflectionHelpers.callConstructor(Sensor.class);
        ReflectionHelpers.setField(event.sensor, "mType", Sensor.TYPE_ACCELEROMETER);
        event.values[0] = 20f;
        activity.onSensorChanged(event);
        waitFor(() -> activity.records != null && activity.records.length() > 0);

        assertEquals(2000001, activity.records.getJSONObject(0).getInt("BookId"));
        ListView list = (ListView) activity.findViewById(R.id.shake_list);
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A shake answer whose first record has no book id still shows the list, with the record after it kept. */
    @Test
    public void shakeAnswerWithARecordLackingABookIdStillShowsTheList() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        StubServer server = StubServer.start();
        final StubServer.Handler shake = server.handler("/BookStoreAPI/GetShakeBooks.ashx");
        server.on("/BookStoreAPI/GetShakeBooks.ashx", req -> {
            JSONObject out = new JSONObject(new String(shake.handle(req), "UTF-8"));
            out.put("Data", new org.json.JSONArray().put(new JSONObject().put("BookName", "No id")).put(out.getJSONArray("Data").get(0)));
            return StubServer.text(out.toString());
        });
        try {
            final ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class).setup().get();
            SensorEvent event = ReflectionHelpers.callConstructor(SensorEvent.class, ReflectionHelpers.ClassParameter.from(int.class, 3));
            event.sensor = ReflectionHelpers.callConstructor(Sensor.class);
            ReflectionHelpers.setField(event.sensor, "mType", Sensor.TYPE_ACCELEROMETER);
            event.values[0] = 20f;
            activity.onSensorChanged(event);
            final ListView list = (ListView) activity.findViewById(R.id.shake_list);
            waitFor(() -> list.getAdapter() != null);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals(2000001, activity.records.getJSONObject(1).getInt("BookId"));
        } finally {
            server.on("/BookStoreAPI/GetShakeBooks.ashx", shake);
        }
    }

    /** The Wo SMS top-up: with the server's config the reader ticks the agreement and the order goes on, but stays unpaid. */
    @Test
    public void smsTopUpAgreementTickedOrderStaysUnpaid() throws Exception {
        // The server config, as the main screen fetches it at the start.
        new com.jaltelio.QDReader.util.AdManager(org.robolectric.RuntimeEnvironment.getApplication()).fetchData();
        final WoMessageChargeActivity activity = Robolectric.buildActivity(WoMessageChargeActivity.class).setup().get();
        waitFor(() -> activity.goodsIds.size() == 3);
        android.widget.Spinner goods = (android.widget.Spinner) activity.findViewById(R.id.goods_spinner);
        goods.getOnItemSelectedListener().onItemSelected(goods, null, 1, 1);
        assertEquals("1002", activity.goodsId);
        CheckBox agree = (CheckBox) activity.findViewById(R.id.checker);
        assertEquals(android.view.View.VISIBLE, agree.getVisibility());
        agree.performClick();
        ((EditText) activity.findViewById(R.id.mobileNum)).setText("13800000000");
        // The code button sends the charge as pay does: the order's code dialog shows (cancelled here).
        activity.findViewById(R.id.check_code).performClick();
        waitFor(() -> "W1".equals(activity.wid) && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        activity.findViewById(R.id.pay).performClick();
        waitFor(() -> "W2".equals(activity.wid));
        assertEquals(2, V3Handlers.smsOrders.size());

        // The code the SMS brought, typed into the screen's code dialog.
        activity.codeInput.setText("1234");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("unpaid"));
        assertFalse(V3Handlers.smsOrders.get(0).getBoolean("Paid"));
        assertFalse(activity.isFinishing());
    }

    /** A reader signed in earlier: the stored session the sign-in screen leaves (see LoginJobsTest). */
    static void signedIn() {
        SettingsStore.putString("SettingCmfuToken", stub.server.LoginHandlers.token(stub.server.LoginHandlers.accounts.get("reader1")));
        SettingsStore.putString("SettingUserToken", "1001|reader1|reader1|0|1|SD1001|0");
        com.jaltelio.QDReader.ui.BaseApplication.getInstance().loadUserInfo();
    }

    /** Lets the main looper's clock run on, so views added late get laid out and delayed posts run. */
    static boolean frames() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return true;
    }

    static com.jaltelio.QDReader.paging.ChapterPage page(TextReadActivity reader) {
        return (com.jaltelio.QDReader.paging.ChapterPage) reader.readView.getReaderSettings();
    }

    /**
     * The text reader: the book bundled with the app, imported at the start, opens from the
     * bookshelf at its saved place; pages turn forward and back, each turn saving the place in the
     * database; a bookmark goes into the book's database.
     */
    @Test
    public void bundledBookOpensAtItsPlaceTurnsAndKeepsPlaceAndBookmark() throws Exception {
        // The reader needs the device's storage mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        SettingsStore.putString("SettingSkipIntro5_0_0", "1");
        final com.jaltelio.QDReader.ui.SplashActivity splash =
                Robolectric.buildActivity(com.jaltelio.QDReader.ui.SplashActivity.class).setup().get();
        waitFor(() -> com.jaltelio.QDReader.dao.BookDao.getBook(1000001, 0) != null
                && "1".equals(SettingsStore.getString("InitLocalBook", "")));
        // Read before up to chapter 2.
        com.jaltelio.QDReader.model.BookEntity book = com.jaltelio.QDReader.dao.BookDao.getBook(1000001, 0);
        book.position = 102;
        com.jaltelio.QDReader.dao.BookDao.updateBook(book);

        // What a tap on the book in the shelf runs.
        com.jaltelio.QDReader.model.BookManager.openBook(splash, com.jaltelio.QDReader.dao.BookDao.getBook(1000001, 0), false);
        Intent open = shadowOf(splash).getNextStartedActivity();
        while (open != null && !TextReadActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(open);
        org.robolectric.android.controller.ActivityController<TextReadActivity> screen =
                Robolectric.buildActivity(TextReadActivity.class, open).setup();
        final TextReadActivity reader = screen.get();
        assertEquals(3, reader.chapterList.size());
        // The reader makes its page on the main looper after its chapters load.
        waitFor(() -> frames() && reader.readView != null && page(reader) != null
                && page(reader).getCurrentChapter() != null && page(reader).getCurrentChapter().chapterId == 102);
        assertEquals("Chapter 2 Oil and Wick", page(reader).getCurrentChapter().chapterName);
        // The page is made: the opening dialog is gone from over it.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && findText(d.getWindow().getDecorView(), reader.getString(R.string.zhengzai_dakai_shuji_shaohou)) != null));

        // A turn while the reader still lays out its pages does nothing: the reader turns again.
        final com.jaltelio.QDReader.ui.v3.view.ReadingLayout layout = (com.jaltelio.QDReader.ui.v3.view.ReadingLayout) reader.readView;
        waitFor(() -> {
            if (page(reader).getCurrentChapter().chapterId == 102) layout.onNextPage();
            return frames() && page(reader).getCurrentChapter().chapterId == 103
                    && page(reader).getPosition() != null && page(reader).getPosition()[0] == 103;
        });
        // Leaving the reader saves the place.
        screen.pause();
        assertEquals(103, com.jaltelio.QDReader.dao.BookDao.getBook(1000001, 0).position);
        screen.resume();
        waitFor(() -> {
            if (page(reader).getCurrentChapter().chapterId == 103) layout.onPrevPage();
            return frames() && page(reader).getCurrentChapter().chapterId == 102
                    && page(reader).getPosition() != null && page(reader).getPosition()[0] == 102;
        });
        screen.pause();
        assertEquals(102, com.jaltelio.QDReader.dao.BookDao.getBook(1000001, 0).position);
        assertEquals(1000001, reader.book.positionThree);

        signedIn();
        reader.readView.onBookmarkRequested();
        java.util.ArrayList marks = com.jaltelio.QDReader.dao.BookDatabase.getInstance(1000001).getBookmarksToSync();
        assertEquals(1, marks.size());
        assertEquals(102, ((com.jaltelio.QDReader.model.BookMark) marks.get(0)).position);
        // The server keeps it under the book's QD id.
        waitFor(() -> !stub.server.V3ViewHandlers.marks.getOrDefault(1000001, java.util.Collections.emptyList()).isEmpty());
    }

    /**
     * A book not on the device opens from the server: its chapters come from the stand-in server;
     * its VIP chapter, not bought, sends the reader to buy it and stays unread.
     */
    @Test
    public void serverBookIsFetchedAndItsVipChapterAsksToBeBought() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        signedIn();
        // Not on this device: the database outlives a test, and a sign-in may have put the book on the shelf.
        com.jaltelio.QDReader.AppDataCenter.getDb().delete("book", "QDBookId=2000001");
        final TextReadActivity reader = Robolectric.buildActivity(TextReadActivity.class,
                new Intent().putExtra("QDBookId", 2000001)).setup().get();
        waitFor(() -> reader.readView != null && reader.chapterList != null && reader.chapterList.size() == 4);
        waitFor(() -> frames() && page(reader) != null && page(reader).getCurrentChapter() != null
                && String.valueOf(page(reader).getContentText()).contains("Old Fan"));

        reader.readView.jumpToChapter(3);
        waitFor(() -> frames() && page(reader).getCurrentChapter().chapterId == 504);
        // What a tap on the page's download button runs.
        reader.readView.loadChapter(page(reader).getCurrentChapter());
        Intent buy = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(com.jaltelio.QDReader.ui.BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(2000001, buy.getIntExtra("QDBookId", 0));
        assertEquals(504, buy.getIntExtra("ChapterId", 0));
        assertEquals(0, page(reader).getCurrentChapter().isDownloaded);
    }

    /** BookShelfManager: a group added goes into the database; deleting it moves its books out. */
    @Test
    public void shelfGroupIsAddedThenDeletedAndItsBooksMoveOut() throws Exception {
        final BookShelfManager manager = Robolectric.buildActivity(BookShelfManager.class).setup().get();
        waitFor(() -> manager.categoryAdapter != null);
        ((EditText) manager.findViewById(R.id.bookshelf_shelf_add_text)).setText("Travel");
        manager.findViewById(R.id.bookshelf_shelf_add).performClick();
        waitFor(() -> groupNamed(manager, "Travel") >= 0);
        final int index = groupNamed(manager, "Travel");
        int groupId = ((com.jaltelio.QDReader.model.VolumeRecord) manager.categoryList.get(index)).id;
        com.jaltelio.QDReader.model.BookEntity book = new com.jaltelio.QDReader.model.BookEntity();
        book.type = "txt";
        book.filePath = "/sdcard/travel.txt";
        book.categoryId = groupId;
        book.categoryType = groupId;
        com.jaltelio.QDReader.dao.BookDao.insertBook(book);

        manager.findViewById(R.id.btnEdit).performClick();
        manager.categoryAdapter.getView(index, null, manager.bookshelfList).findViewById(R.id.shelf_category_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitFor(() -> groupNamed(manager, "Travel") < 0);
        assertEquals(0, count("category", "Id=" + groupId));
        assertEquals(1, count("book", "CategoryId=" + groupId + " and CategoryType=0"));
    }

    static int groupNamed(BookShelfManager manager, String name) {
        for (int i = 0; i < manager.categoryList.size(); i++) {
            if (name.equals(((com.jaltelio.QDReader.model.VolumeRecord) manager.categoryList.get(i)).name)) return i;
        }
        return -1;
    }

    static int count(String table, String where) {
        try (android.database.Cursor c = com.jaltelio.QDReader.AppDataCenter.getDb().query(table, null, where, null)) {
            return c.getCount();
        }
    }

    /** MyReadHistoryActivity lists the reader's shelf and ticket counts and badges from the server. */
    @Test
    public void readHistoryListsTheReadersShelfAndBadges() throws Exception {
        final MyReadHistoryActivity activity = Robolectric.buildActivity(MyReadHistoryActivity.class,
                new Intent().putExtra("weiboUserId", "101")).setup().get();
        waitFor(() -> activity.historyList != null);
        assertEquals("书架1本", activity.bookShelfText.getText().toString());
        assertEquals("投月票2张", activity.monthTicketText.getText().toString());
        assertEquals(2, activity.userWardsGrid.getAdapter().getCount());
    }

    /** FansHomeActivity, as a weibo row's user opens it: the user's profile, an author's books and posts from the server. */
    @Test
    public void fansHomeShowsTheUsersProfileBooksAndPosts() throws Exception {
        final FansHomeActivity home = Robolectric.buildActivity(FansHomeActivity.class,
                new Intent().putExtra("weiboUserId", "102")).setup().get();
        waitFor(() -> home.adapter.getCount() == 1);
        assertEquals("Qiao Wen", home.fansName.getText().toString());
        assertEquals("共1本", home.bookCount.getText().toString());
        assertEquals(1, home.worksLayout.getChildCount());
        home.adapter.getItemViewType(0); // as the list asks before each row
        android.view.View row = home.adapter.getView(0, null, home.listView);
        assertEquals("The ferry crosses again: chapter three is up.", ((TextView) row.findViewById(R.id.content)).getText().toString());
    }

    /** The length of a JSONArray field of a view (null: 0). */
    static int rows(Object view, String field) {
        org.json.JSONArray array = ReflectionHelpers.getField(view, field);
        return array == null ? 0 : array.length();
    }

    /** A finger's tap at the middle of where the view is drawn, once it is on screen. */
    static void tap(android.view.View view) {
        assertTrue(view.getGlobalVisibleRect(new Rect()));
        tapWhereDrawn(view);
        frames();
    }

    /** The rows a list shows, without its header and footer rows. */
    static int books(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The author a book list's row shows. */
    static String author(ListView list, int row) {
        android.view.View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) view.findViewById(R.id.bookstore_booklist_item_author)).getText().toString();
    }

    /** Taps the "more" row under a book list and waits until the list holds that many books. */
    static void tapMoreUntil(ListView list, int books) {
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> books(list) == books);
    }

    /** The hot books list shows the server's first page; a tap on its "more" row under them adds the next page. */
    @Test
    public void hotBooksListPagesOnFromItsMoreRow() throws Exception {
        HotBookActivity hot = Robolectric.buildActivity(HotBookActivity.class, new Intent()
                .putExtra("URL", com.jaltelio.QDReader.util.ApiUrls.HOT_BOOK_URL + "?GroupId=1").putExtra("Title", "Hot")).setup().get();
        ListView list = (ListView) hot.findViewById(R.id.lstBooklist);
        waitFor(() -> books(list) == 5);
        assertTrue(author(list, 0).startsWith("Qiao Wen"));
        tapMoreUntil(list, 10);
        assertTrue(author(list, 5).startsWith("Qin Mo"));
    }

    /** A channel's screen lists the server's books of the channel under its tabs; a tap on its "more" row adds the next page. */
    @Test
    public void channelScreenListsItsBooksAndPagesOn() throws Exception {
        final NewChannelActivity channel = Robolectric.buildActivity(NewChannelActivity.class,
                new Intent().putExtra("channelId", 21).putExtra("channelName", "Fantasy")).setup().get();
        ListView list = (ListView) ((android.view.View) channel.pageViews.get(0)).findViewById(R.id.lstBooklist);
        waitFor(() -> books(list) == 5 && channel.pageViews.size() == 3);
        assertTrue(author(list, 0).endsWith("Qiao Wen"));
        tapMoreUntil(list, 8);
        assertTrue(author(list, 5).endsWith("Zhao Feng"));
    }

    /** The site type screen shows the server's tabs (the site type's channels) and the first tab's groups of books; a tapped tab lists that channel's. */
    @Test
    public void siteTypeScreenListsEachTabsBooks() throws Exception {
        final BookStore_SiteType_Activity site = Robolectric.buildActivity(BookStore_SiteType_Activity.class,
                new Intent().putExtra("CCID", 0).putExtra("Name", "Boys")).setup().get();
        ListView all = (ListView) ((android.view.View) site.recommendViews.get(0)).findViewById(R.id.lstRecommendlist);
        waitFor(() -> site.categoryLayout.getChildCount() == 11 && books(all) == 2); // a row for each group of up to five books
        assertTrue(author(all, 1).startsWith("Zhao Feng"));
        TextView fantasy = (TextView) site.categoryLayout.getChildAt(1).findViewById(R.id.group_title);
        assertEquals("Fantasy", fantasy.getText().toString());
        fantasy.performClick();
        ListView channel = (ListView) ((android.view.View) site.recommendViews.get(1)).findViewById(R.id.lstRecommendlist);
        waitFor(() -> books(channel) == 2);
        assertTrue(author(channel, 1).startsWith("Zhao Feng"));
    }

    /**
     * ShowBookActivity shows the server's book with its details, its tabs and action rows on screen
     * with their words (a tap on one where it is drawn acts), its reviews on the forum tab; a tap opens one.
     */
    @Test
    public void bookPageShowsTheServersBookAndItsReviews() throws Exception {
        final ShowBookActivity show = Robolectric.buildActivity(ShowBookActivity.class, new Intent().putExtra("QDBookId", 2000001)).setup().get();
        waitFor(() -> ReflectionHelpers.getField(show.detailView, "bookDetail") != null);
        assertEquals("The Ferryman's Ledger", ((TextView) ReflectionHelpers.getField(show.detailView, "bookNameView")).getText().toString());
        waitFor(() -> frames() && show.voteLayout.getGlobalVisibleRect(new Rect()));
        for (TextView word : new TextView[] {show.descriptionTab, show.directoryTab, show.forumTab, show.updateReminderText,
                find(show.commentLayout, TextView.class), find(show.rewardLayout, TextView.class), find(show.voteLayout, TextView.class)}) {
            assertTrue(word.getGlobalVisibleRect(new Rect()) && word.getHeight() > 0 && word.getText().length() > 0);
        }
        signedIn();
        tap(show.voteLayout);
        assertEquals("yp", shadowOf(show).getNextStartedActivity().getStringExtra("requestPage")); // the interaction page's vote tab

        tap(show.forumTab);
        waitFor(() -> rows(show.forumView, "forumPosts") == 1);
        ListView forum = ReflectionHelpers.getField(show.forumView, "forumList");
        forum.getOnItemClickListener().onItemClick(forum, null, 1, 1);
        Intent open = shadowOf(show).getNextStartedActivity();
        assertEquals(BookForumCommentDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(1, new JSONObject(open.getStringExtra("comment")).getInt("Id"));

        // Its Buy button opens the buy screen on its second page, which this book (sold by the
        // chapter only) doesn't have: the chapter page stays, and lists the VIP chapter once,
        // though the turn (100 ms on) comes before its chapters (held back here) do.
        final StubServer server = StubServer.start();
        final StubServer.Handler chapters = server.handler("/api/GetChapterList.ashx");
        final java.util.concurrent.CountDownLatch turned = new java.util.concurrent.CountDownLatch(1);
        server.on("/api/GetChapterList.ashx", req -> {
            turned.await(5, java.util.concurrent.TimeUnit.SECONDS);
            return chapters.handle(req);
        });
        try {
            final int from = server.log.size();
            show.findViewById(R.id.btn_showbook_mai).performClick();
            final com.jaltelio.QDReader.ui.BuyActivity buy = Robolectric.buildActivity(com.jaltelio.QDReader.ui.BuyActivity.class,
                    shadowOf(show).getNextStartedActivityForResult().intent).setup().get();
            waitFor(() -> find(buy.getWindow().getDecorView(), com.jaltelio.QDReader.ui.v3.view.BuyChapterView.class) != null && frames() && frames());
            turned.countDown();
            final ListView vip = (ListView) find(buy.getWindow().getDecorView(), com.jaltelio.QDReader.ui.v3.view.BuyChapterView.class).findViewById(R.id.lstBooklist);
            waitFor(() -> books(vip) > 0 && books(vip) == server.log.stream().skip(from)
                    .filter(r -> r.path.endsWith("GetChapterList.ashx") && r.params.containsKey("PageIndex")).count());
            assertEquals(1, books(vip));
        } finally {
            server.on("/api/GetChapterList.ashx", chapters);
        }
    }

    /**
     * A store book not downloaded: its Chapters tab asks the server for the chapter list and lists
     * it (the stand-in gives the store's last chapter); a tap on the chapter's row opens the reader there.
     */
    @Test
    public void storeBooksChaptersTabListsItsChaptersAndOpensOne() throws Exception {
        final ShowBookActivity show = Robolectric.buildActivity(ShowBookActivity.class, new Intent().putExtra("QDBookId", 2100008)).setup().get();
        waitFor(() -> ReflectionHelpers.getField(show.detailView, "bookDetail") != null && frames() && show.directoryTab.getGlobalVisibleRect(new Rect()));
        tap(show.directoryTab);
        final ListView chapters = show.directoryView.directoryList;
        waitFor(() -> frames() && findText(chapters, "Chapter 169") != null);
        assertEquals(1, books(chapters));
        assertTrue(StubServer.start().log.stream().anyMatch(r -> r.path.endsWith("GetChapterList.ashx") && "2100008".equals(r.params.get("BookId"))));
        tap(findText(chapters, "Chapter 169"));
        waitFor(() -> shadowOf(show).peekNextStartedActivity() != null);
        Intent open = shadowOf(show).getNextStartedActivity();
        assertEquals(TextReadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(9070, open.getIntExtra("ChapterIndex", 0));
    }

    /** Follow on a row of the maybe-interested list follows that row's user. */
    @Test
    public void followFollowsTheTappedRowsUser() throws Exception {
        signedIn();
        final MaybeInterestedInActivity maybe = Robolectric.buildActivity(MaybeInterestedInActivity.class).setup().get();
        waitFor(() -> maybe.adapter != null && maybe.adapter.getCount() == 4);
        ListView list = (ListView) maybe.findViewById(R.id.maybeintersted_list);
        android.view.View first = maybe.adapter.getView(0, null, list);
        for (int i = 1; i < 4; i++) maybe.adapter.getView(i, null, list); // the list draws its other rows
        first.findViewById(R.id.add_action_btn).performClick();
        waitFor(() -> V3Handlers.following.getOrDefault(1001L, java.util.Collections.emptyList()).size() == 1);
        assertEquals(Integer.valueOf(101), V3Handlers.following.getOrDefault(1001L, java.util.Collections.emptyList()).get(0));
    }

    /** The subject the sign-in notice opens (a reader given coins) pages on: page 2 is not page 1 again. */
    @Test
    public void subjectFromTheSignInNoticePagesOn() throws Exception {
        StubServer server = StubServer.start();
        final StubServer.Handler login = server.handler("/api/Login.ashx");
        // This reader's sign-in answer says coins were given (IsGetQDB).
        server.on("/api/Login.ashx", req -> StubServer.text(new JSONObject(new String(login.handle(req), "UTF-8")).put("IsGetQDB", 1).toString()));
        try {
            com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity screen = Robolectric.buildActivity(
                    com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.nickname_edittext)).setText("reader1");
            ((EditText) screen.findViewById(R.id.password_edittext)).setText("secret1");
            screen.findViewById(R.id.login_register_btn).performClick();
            android.app.NotificationManager notices = (android.app.NotificationManager) screen.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            waitFor(() -> shadowOf(notices).size() == 1);
            Intent open = shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent();
            SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, open).setup().get();
            final com.jaltelio.QDReader.ui.view.BookStore_BookList list = subject.bookList;
            waitFor(() -> rows(list, "items") == 5);
            waitFor(() -> frames() && subject.findViewById(R.id.lstBooklist).getGlobalVisibleRect(new Rect())); // the list is on screen, not pushed off
            list.loadNextPage();
            waitFor(() -> rows(list, "items") == 10);
            org.json.JSONArray items = ReflectionHelpers.getField(list, "items");
            assertFalse(items.getJSONObject(0).getInt("BookId") == items.getJSONObject(5).getInt("BookId"));
        } finally {
            server.on("/api/Login.ashx", login);
        }
    }

    /** The comic store shows a card per comic; a tap opens ShowComicActivity with the comic's details, a finished comic's with no update reminder. */
    @Test
    public void comicStoreCardOpensTheComicsPage() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        final BookStore_Comic_Activity store = Robolectric.buildActivity(BookStore_Comic_Activity.class).setup().get();
        final java.util.List<android.view.View> cards = ReflectionHelpers.getField(store.comicPageView.waterFallView, "itemViews");
        waitFor(() -> cards.size() > 1); // the second card is the finished comic
        cards.get(1).performClick();
        Intent open = shadowOf(store).getNextStartedActivity();
        assertEquals(ShowComicActivity.class.getName(), open.getComponent().getClassName());
        final ShowComicActivity comic = Robolectric.buildActivity(ShowComicActivity.class, open).setup().get();
        final TextView name = ReflectionHelpers.getField(comic.extraView, "bookName");
        waitFor(() -> "Finished Stand-in Comic".equals(name.getText().toString()));
        assertEquals(android.view.View.GONE, comic.updateReminderLayout.getVisibility());
    }

    /** The comic store shows a card for each comic the server lists, once. */
    @Test
    public void comicStoreShowsEachComicOnce() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        final BookStore_Comic_Activity store = Robolectric.buildActivity(BookStore_Comic_Activity.class).setup().get();
        final java.util.List<android.view.View> cards = ReflectionHelpers.getField(store.comicPageView.waterFallView, "itemViews");
        final java.util.Set<?> loading = ReflectionHelpers.getStaticField(com.jaltelio.QDReader.ui.view.WaterFallView.class, "loadingTasks");
        waitFor(() -> cards.size() > 1 && loading.isEmpty());
        assertEquals(2, cards.size());
    }

    /** A comic whose details carry one default impression label shows that label on its page. */
    @Test
    public void comicPageShowsItsOneDefaultLabel() throws Exception {
        StubServer server = StubServer.start();
        final StubServer.Handler details = server.handler("/BookStoreAPI/GetBookDetail.ashx");
        server.on("/BookStoreAPI/GetBookDetail.ashx", req -> {
            JSONObject out = new JSONObject(new String(details.handle(req), "UTF-8"));
            out.getJSONObject("Data").put("YinXiang", new JSONObject().put("DefaultLabel", new org.json.JSONArray().put("Inked by hand")));
            return StubServer.text(out.toString());
        });
        try {
            final ShowComicActivity comic = Robolectric.buildActivity(ShowComicActivity.class, new Intent().putExtra("BookId", 300001)).setup().get();
            final android.view.ViewGroup labels = ReflectionHelpers.getField(comic.extraView, "interactionTagsLowerLayout");
            waitFor(() -> labels.getChildCount() == 1);
            assertEquals(android.view.View.VISIBLE, labels.getVisibility());
            assertNotNull(findText(labels, "Inked by hand"));
        } finally {
            server.on("/BookStoreAPI/GetBookDetail.ashx", details);
        }
    }

    /**
     * Month rent from a finished book's page: the reader ticks two volumes, which the rent notice
     * counts, buys a month bag from the balance and rents them out of it; back on the buy screen
     * the bag is extended. The book page's buy button offers each way to buy (a volume, with the
     * balance at zero, can't be); a book the server doesn't hold has no buy screen.
     */
    @Test
    public void monthRentAndBagExtensionArePaidFromTheReadersBalance() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        signedIn();
        stub.server.UiHandlers.balances.put(1001L, 3000);
        final ShowBookActivity show = Robolectric.buildActivity(ShowBookActivity.class, new Intent().putExtra("QDBookId", 2100001)).setup().get();
        waitFor(() -> ReflectionHelpers.getField(show.detailView, "bookDetail") != null);
        show.findViewById(R.id.btn_showbook_zu).performClick();
        final com.jaltelio.QDReader.ui.BuyActivity buy = Robolectric.buildActivity(com.jaltelio.QDReader.ui.BuyActivity.class,
                shadowOf(show).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> buy.unitChapters != null && buy.unitChapters.length() == 3);
        com.jaltelio.QDReader.ui.v3.view.RentUnitView rent = find(buy.getWindow().getDecorView(), com.jaltelio.QDReader.ui.v3.view.RentUnitView.class);
        android.widget.ExpandableListView units = (android.widget.ExpandableListView) rent.findViewById(R.id.lstBooklist);
        units.getExpandableListAdapter().getGroupView(0, false, null, units).findViewById(R.id.cbxBatchSelect).performClick();
        units.getExpandableListAdapter().getGroupView(1, false, null, units).findViewById(R.id.cbxBatchSelect).performClick();

        rent.findViewById(R.id.rent_btn).performClick();
        Intent rentMonth = shadowOf(buy).getNextStartedActivityForResult().intent;
        final RentMonthActivity month = Robolectric.buildActivity(RentMonthActivity.class, rentMonth).setup().get();
        android.widget.GridView grid = (android.widget.GridView) month.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(month.getString(R.string.niyi_xuanzhe) + "2" + month.getString(R.string.ce_xuanzhe_gengda), month.noticeText.getText().toString());
        assertTrue(month.balanceView.getText().toString().startsWith("3000"));
        month.okButton.performClick();
        waitFor(() -> V3Handlers.rented.contains("1001/2100001/1"));
        assertEquals(2700, stub.server.UiHandlers.balance(1001));
        // the loading dialog shows while the rent is sent; the result dialog follows it
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(month.isFinishing());

        // Back on the buy screen, which reloads: the volume is rented and the bag can be extended.
        shadowOf(buy).receiveResult(rentMonth, shadowOf(month).getResultCode(), shadowOf(month).getResultIntent());
        waitFor(() -> buy.unitChapters != null && buy.unitChapters.optJSONObject(0).optInt("BuyType") == 1);
        rent = find(buy.getWindow().getDecorView(), com.jaltelio.QDReader.ui.v3.view.RentUnitView.class);
        rent.findViewById(R.id.rent_month_extend_bag_btn).performClick();
        ExtendMonthBagActivity extend = Robolectric.buildActivity(ExtendMonthBagActivity.class, shadowOf(buy).getNextStartedActivityForResult().intent).setup().get();
        grid = (android.widget.GridView) extend.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1); // from the 3 volumes held to 10
        assertTrue(extend.rentMonthBalance.getText().toString().startsWith("2700"));
        extend.okButton.performClick();
        waitFor(() -> V3Handlers.unitActions.size() == 2);
        assertEquals(2, V3Handlers.unitActions.get(1).getInt("ActionType"));
        assertEquals(2000, stub.server.UiHandlers.balance(1001));

        // The chapter tab turns to the chapter page, which lists the book's VIP chapters.
        buy.findViewById(R.id.buy_chapter_buy).performClick();
        final ListView vip = (ListView) find(buy.getWindow().getDecorView(), com.jaltelio.QDReader.ui.v3.view.BuyChapterView.class).findViewById(R.id.lstBooklist);
        waitFor(() -> books(vip) == 2);

        // The book page's buy button opens the buy screen with a popup of the three ways to buy;
        // each choice turns to its page, which loads: the unit page lists the volumes with their
        // prices. With the balance at zero, a volume ticked there can't be bought: only a top-up is offered.
        stub.server.UiHandlers.balances.put(1001L, 0);
        final android.view.View rentPage = choose(show, R.id.pop_rent, R.string.goumai_yuezubao, 0);
        waitFor(() -> groups(rentPage) == 3);
        final android.view.View chapterPage = choose(show, R.id.pop_buy, R.string.goumai, 2);
        waitFor(() -> books((ListView) chapterPage.findViewById(R.id.lstBooklist)) == 2);
        final android.view.View unitPage = choose(show, R.id.pop_unit, R.string.fence_goumai, 1);
        waitFor(() -> groups(unitPage) == 3);
        android.widget.ExpandableListView volumes = (android.widget.ExpandableListView) unitPage.findViewById(R.id.lstBooklist);
        android.view.View third = volumes.getExpandableListAdapter().getGroupView(2, false, null, volumes);
        assertTrue(((TextView) third.findViewById(R.id.txtUnitInfo)).getText().toString().contains("600"));
        third.findViewById(R.id.cbxBatchSelect).performClick();
        assertEquals(android.view.View.GONE, unitPage.findViewById(R.id.btnBuyChapter).getVisibility());
        assertEquals(android.view.View.VISIBLE, unitPage.findViewById(R.id.btnCharge).getVisibility());

        // A book the server doesn't hold: its buy screen shows the failure, and no page.
        com.jaltelio.QDReader.model.BookEntity unknown = new com.jaltelio.QDReader.model.BookEntity();
        unknown.positionThree = 2999999;
        unknown.qdUserId = 1001;
        unknown.type = "qd";
        com.jaltelio.QDReader.dao.BookDao.insertBook(unknown);
        final com.jaltelio.QDReader.ui.BuyActivity none = Robolectric.buildActivity(com.jaltelio.QDReader.ui.BuyActivity.class,
                new Intent().putExtra("QDBookId", 2999999)).setup().get();
        waitFor(() -> "no such book".equals(dialogDesc()));
        assertEquals(null, find(none.getWindow().getDecorView(), com.jaltelio.QDReader.ui.v3.view.BuyChapterView.class));
        com.jaltelio.QDReader.AppDataCenter.getDb().delete("book", "QDBookId=2999999"); // off the shelf for the later tests
    }

    /**
     * The book page's buy button, then the buy screen's popup choice (shown with its word, and the
     * popup's "don't show again" box with its own): the page the buy screen turned to.
     */
    static android.view.View choose(ShowBookActivity show, int choice, int word, int page) {
        show.findViewById(R.id.btn_showbook_mai).performClick();
        final com.jaltelio.QDReader.ui.BuyActivity buy = Robolectric.buildActivity(com.jaltelio.QDReader.ui.BuyActivity.class,
                shadowOf(show).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> buy.popupWindow != null && buy.popupWindow.isShowing() && frames());
        android.view.View option = buy.popupWindow.getContentView().findViewById(choice);
        assertEquals(buy.getString(word), wordOn(option));
        assertEquals(buy.getString(R.string.xiacibuzaitishi), wordOn(buy.popupWindow.getContentView().findViewById(R.id.pop_checker)));
        tap(option);
        assertFalse(buy.popupWindow.isShowing());
        com.jaltelio.QDReader.ui.view.DragableSpace pages = find(buy.getWindow().getDecorView(), com.jaltelio.QDReader.ui.view.DragableSpace.class);
        assertEquals(page, pages.getCurrentPage());
        return pages.getChildAt(page);
    }

    /** The volumes a unit page's list shows. */
    static int groups(android.view.View page) {
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) page.findViewById(R.id.lstBooklist);
        return list.getExpandableListAdapter() == null ? 0 : list.getExpandableListAdapter().getGroupCount();
    }

    /** The description of the newest dialog, once it shows. */
    static String dialogDesc() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView desc = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.desc);
        return desc == null ? null : desc.getText().toString();
    }

    /** A post tapped on a user's fans home opens WeiboDetailsActivity, which loads the post and takes a reply. */
    @Test
    public void weiboDetailsLoadTheTappedPost() throws Exception {
        final FansHomeActivity home = Robolectric.buildActivity(FansHomeActivity.class,
                new Intent().putExtra("weiboUserId", "102")).setup().get();
        waitFor(() -> home.adapter.getCount() == 1);
        home.adapter.getItemViewType(0);
        home.adapter.getView(0, null, home.listView).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        final WeiboDetailsActivity details = Robolectric.buildActivity(WeiboDetailsActivity.class, open).setup().get();
        waitFor(() -> "The ferry crosses again: chapter three is up.".equals(details.contentView.getText().toString()));
        assertEquals("Qiao Wen", details.nickNameView.getText().toString());
        waitFor(() -> frames() && details.contentView.getGlobalVisibleRect(new Rect()) && details.submitButton.getGlobalVisibleRect(new Rect()));
        signedIn();
        details.replyEditText.setText("Good crossing");
        details.submitButton.performClick();
        waitFor(() -> "replied".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Adding a store book whose name has spaces to the shelf from its page, as the new reader's mission tip asks, sends the mission report, with the name, to the server. */
    @Test
    public void addingAStoreBookToTheShelfSendsTheMissionReport() throws Exception {
        stub.server.UiHandlers.missions.clear();
        com.jaltelio.QDReader.AppDataCenter.getDb().delete("book", "QDBookId=2100001"); // not on the shelf: the database outlives a test
        SettingsStore.putString("SettingForNewMission", "newupdatedloginbookshelf"); // as the coin notice leaves it
        final ShowBookActivity show = Robolectric.buildActivity(ShowBookActivity.class, new Intent().putExtra("QDBookId", 2100001)).setup().get();
        waitFor(() -> ReflectionHelpers.getField(show.detailView, "bookDetail") != null);
        waitFor(() -> frames() && findText(popup(), show.getString(R.string.dianji_liji_jiarushujia)) != null);
        show.findViewById(R.id.bookstore_showbook_addbookcase).performClick();
        waitFor(() -> String.valueOf(stub.server.UiHandlers.missions).contains("|2100001|The Salt Road"));
        assertEquals(null, shadowOf(show).getNextStartedActivity()); // it stays on the book page: no reader over it
        com.jaltelio.QDReader.AppDataCenter.getDb().delete("book", "QDBookId=2100001"); // off the shelf again for the later tests
    }

    /** The finished books, opened from store tab 4's "All". */
    private static AllFinishedBookActivity finishedBooksFromStoreTabFour() {
        com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity store =
                Robolectric.buildActivity(com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity.class).setup().get();
        store.findViewById(R.id.bookstore_btn4).performClick();
        ((android.view.View) ReflectionHelpers.getField(store, "zhongPianView")).findViewById(R.id.all_book).performClick();
        AllFinishedBookActivity finished = Robolectric.buildActivity(AllFinishedBookActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        return finished;
    }

    /**
     * Store tab 4's "All" opens the finished books, newest first: the order menu sorts them by
     * name, the filter keeps one category and the chosen filter's popup drops it; the menu's two
     * items open read history and top-up.
     */
    @Test
    public void finishedBooksFromStoreTabFourSortFilterAndMenu() throws Exception {
        AllFinishedBookActivity finished = finishedBooksFromStoreTabFour();
        waitFor(() -> books(list(finished)) == 5 && author(list(finished), 0).startsWith("Fang Lin"));
        sortByName(finished, R.id.filter_view_paixu_selected_txt);

        finished.findViewById(R.id.bookstore_filter_btn).performClick();
        chooseThenDrop(finished, "History", 1, "Gu Ping");
        assertEquals(finished.getString(R.string.quanbu), ((TextView) finished.findViewById(R.id.filter_view_selected_txt)).getText().toString());
        menuOpens(finished);
    }

    /**
     * The store's filter button opens the filter screen on all channels, newest first; after a reset
     * the order menu sorts by name, a channel chosen keeps its books and the chosen filter's popup drops it;
     * the menu's items act. A category row of the store's channel tab (the reader's site type's)
     * opens it on that category: a status chosen keeps the serials.
     */
    @Test
    public void filterScreenFromTheStoreFiltersByChannelAndCategory() throws Exception {
        com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity store =
                Robolectric.buildActivity(com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity.class).setup().get();
        store.findViewById(R.id.bookstore_filter_btn).performClick();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        waitFor(() -> books(list(filter)) == 5 && author(list(filter), 0).startsWith("Shen Yue"));
        filter.findViewById(R.id.bookstore_filter_btn).performClick(); // a reset first: the order label still takes the order
        popup().findViewById(R.id.shaixuan_reset).performClick();
        popup().findViewById(R.id.shaixuan_cancel).performClick();
        sortByName(filter, R.id.filter_view__paixu_selected_txt);
        filter.findViewById(R.id.bookstore_filter_btn).performClick(); // a reset keeps the order: its label and the next list's
        popup().findViewById(R.id.shaixuan_reset).performClick();
        assertEquals(filter.getString(R.string.shaixuan_paixu_selected_text) + "Shuming", ((TextView) filter.findViewById(R.id.filter_view__paixu_selected_txt)).getText().toString());
        chooseThenDrop(filter, "Romance", 3, "Wen Shu");
        menuOpens(filter);

        // The channel tab of a new reader's site type (girls'): its Romance row.
        store.findViewById(R.id.bookstore_btn2).performClick();
        ListView channels = (ListView) store.findViewById(R.id.channelist);
        waitFor(() -> frames() && findText(channels, "Romance") != null);
        ((android.view.View) findText(channels, "Romance").getParent()).performClick();
        FilterActivity category = Robolectric.buildActivity(FilterActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        waitFor(() -> books(list(category)) == 3);
        category.findViewById(R.id.bookstore_filter_btn).performClick();
        choose(category.getString(R.string.lianzaizhong));
        waitFor(() -> books(list(category)) == 2);
    }

    /** Picks "Shuming" (by name) in the order menu the screen's order label opens; waits for the list sorted so. */
    static void sortByName(android.app.Activity screen, int orderLabel) {
        screen.findViewById(orderLabel).performClick();
        findText(popup(), "Shuming").performClick();
        waitFor(() -> books(list(screen)) == 5 && author(list(screen), 0).startsWith("Wen Shu"));
    }

    /** The screen's book list (each load makes a new one). */
    static ListView list(android.app.Activity screen) {
        return (ListView) screen.findViewById(R.id.lstBooklist);
    }

    /** The popup window shown last. */
    static android.view.View popup() {
        android.widget.PopupWindow shown = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return shown == null ? new android.view.View(org.robolectric.RuntimeEnvironment.getApplication()) : shown.getContentView();
    }

    /** In the open filter panel: the first group, its option that reads the text, then commit. */
    static void choose(String option) {
        android.view.View panel = popup();
        ListView groups = (ListView) panel.findViewById(R.id.left_group_listview);
        groups.performItemClick(null, 0, 0);
        ListView options = (ListView) panel.findViewById(R.id.right_sub_listview);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            android.view.View row = options.getAdapter().getView(i, null, options);
            if (findText(row, option) != null) row.performClick();
        }
        panel.findViewById(R.id.shaixuan_commit).performClick();
    }

    /**
     * In the open filter panel: chooses the option and waits for count books, the first by firstAuthor;
     * then drops it through the chosen filter's popup and waits for all five again.
     */
    static void chooseThenDrop(android.app.Activity screen, String option, int count, String firstAuthor) {
        choose(option);
        waitFor(() -> books(list(screen)) == count && author(list(screen), 0).startsWith(firstAuthor));
        screen.findViewById(R.id.filter_view_selected_layout).performClick();
        waitFor(() -> frames() && popup().findViewById(R.id.cancel_icon) != null); // the chosen filter's row, laid out
        popup().findViewById(R.id.cancel_icon).performClick();
        waitFor(() -> books(list(screen)) == 5);
    }

    /** The top-right menu: read history opens the main screen, top-up the charge screen. */
    static void menuOpens(android.app.Activity screen) {
        Class<?>[] opened = {com.jaltelio.QDReader.ui.MainGroupActivity.class, com.jaltelio.QDReader.ui.ChargeMainActivity.class};
        int[] items = {R.string.liulanjilu, R.string.chong_zhi};
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.bookstore_menu_btn).performClick();
            findText(popup(), screen.getString(items[i])).performClick();
            assertEquals(opened[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A reply sent while the server answers with no JSON (an error page): the screen's wait closes and it says the reply failed. */
    @Test
    public void replyTheServerFailsClosesTheWaitAndSaysSo() throws Exception {
        Intent open = new Intent().putExtra("comment", new JSONObject().put("Id", 1).toString()).putExtra("QDBookId", 2000001);
        BookForumCommentDetail detail = Robolectric.buildActivity(BookForumCommentDetail.class, open).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.commentlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.getAdapter().getView(0, null, list).findViewById(R.id.comment_head_comment).performClick();
        BookForumCommentPublish publish = Robolectric.buildActivity(BookForumCommentPublish.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        StubServer server = StubServer.start();
        final StubServer.Handler add = server.handler("/api/AddReviewReply.ashx");
        server.on("/api/AddReviewReply.ashx", req -> StubServer.text("<html>502 Bad Gateway</html>"));
        try {
            ((EditText) publish.findViewById(R.id.comment_publish_content)).setText("A fine chapter");
            publish.findViewById(R.id.btnSend).performClick();
            waitFor(() -> publish.getString(R.string.huifu_shibai).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(BookForumCommentPublish.getProgressDialog(publish).isShowing());
        } finally {
            server.on("/api/AddReviewReply.ashx", add);
        }
    }

    /** The finished books' filter panel, opened the first time, shows its three groups and the first group's options. */
    @Test
    public void finishedBooksFilterPanelShowsItsGroupsAtFirstOpening() throws Exception {
        AllFinishedBookActivity finished = finishedBooksFromStoreTabFour();
        waitFor(() -> books(list(finished)) == 5);
        finished.findViewById(R.id.bookstore_filter_btn).performClick();
        ListView groups = (ListView) popup().findViewById(R.id.left_group_listview);
        ListView options = (ListView) popup().findViewById(R.id.right_sub_listview);
        waitFor(() -> frames() && groups.getChildCount() == 3 && options.getChildCount() == 4);
        assertNotNull(findText(groups, finished.getString(R.string.zi_shu)));
        assertNotNull(findText(options, "Romance"));
    }
}
