package com.jaltelio.QDReader.comic;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.jaltelio.QDReader.comic.cache.BitmapCache;
import com.jaltelio.QDReader.comic.image.WebpDecoder;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.comic.ui.ComicBuyActivity;
import com.jaltelio.QDReader.comic.ui.ComicManagerActivity;
import com.jaltelio.QDReader.comic.ui.ComicReaderViewPageActivity;
import com.jaltelio.QDReader.dao.ChapterDatabase;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.service.download.ChapterCacheHelper;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C90.R;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stub.server.ComicHandlers;
import stub.server.StubServer;
import stub.server.UiHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.jaltelio.QDReader.Screens.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comic part's jobs and the rules they rest on: reading a chapter (pages served as WebP decode
 * through comic/image and land in the bitmap cache), the downloaded chapters, buying a chapter.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ComicJobsTest {

    private static byte[] page(int n) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/data/comic/page" + n + ".webp"));
    }

    private static final int COMIC = 300001;

    /** A Wi-Fi network as a device reports it (Robolectric's default one has no type name). */
    @Before
    public void setUp() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        StubServer.start();
        // pages an earlier test decoded into the bitmap cache must not answer for this one (saved pages
        // sit in the book folder, which each test gets new)
        ((android.support.v4.util.LruCache<?, ?>) ReflectionHelpers.getStaticField(BitmapCache.class, "hardCache")).evictAll();
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(BitmapCache.class, "softCache")).clear();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Draws the screen as the start does (480x800): does the view's area show anything but white? */
    private static boolean drawn(android.app.Activity screen, int id) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        View view = screen.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int x = at[0]; x < Math.min(480, at[0] + view.getWidth()); x++) {
            for (int y = at[1]; y < Math.min(800, at[1] + view.getHeight()); y++) {
                if (picture.getPixel(x, y) != Color.WHITE) return true;
            }
        }
        return false;
    }

    /** A reader signed in earlier: the stored session the sign-in screen leaves (see LoginJobsTest). */
    private static void signedIn() {
        SettingsStore.putString("SettingCmfuToken", stub.server.LoginHandlers.token(stub.server.LoginHandlers.accounts.get("reader1")));
        SettingsStore.putString("SettingUserToken", "1001|reader1|reader1|0|1|SD1001|0");
        BaseApplication.getInstance().loadUserInfo();
    }

    /** The comic's first chapter (3000011), stored and marked downloaded. */
    private static ComicChapter downloadedFirstChapter() {
        ComicChapter first = new ComicChapter();
        first.chapterId = 3000011;
        first.chapterName = "Chapter 1";
        first.bookId = COMIC;
        ChapterDatabase.getInstance(COMIC).insertChapter(first);
        ChapterCacheHelper.updateComicChapterStatus(COMIC, first, false);
        return first;
    }

    /** The downloaded tab of the comic's manager lists the chapters the download service finished; one marked is deleted. */
    @Test
    public void managerListsDownloadedChapters() throws Exception {
        ComicChapter first = downloadedFirstChapter();

        Intent intent = new Intent(BaseApplication.getInstance(), ComicManagerActivity.class)
                .putExtra("QDBookId", COMIC).putExtra("IsRead", false);
        ComicManagerActivity screen = Robolectric.buildActivity(ComicManagerActivity.class, intent).setup().get();
        screen.findViewById(R.id.comic_main_top_download).performClick();
        waitFor(() -> screen.comicDirectoryView.adapter != null);
        ListView list = (ListView) screen.comicDirectoryView.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = screen.comicDirectoryView.adapter.getView(0, null, list);
        GridView grid = (GridView) row.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Chapter 1", ((ComicChapter) grid.getAdapter().getItem(0)).chapterName);

        // clearing space: mark the chapter, delete it
        screen.comicDirectoryView.findViewById(R.id.comic_main_download_qinglikongjian).performClick();
        grid.getAdapter().getView(0, null, grid).performClick();
        screen.comicDirectoryView.findViewById(R.id.comic_main_download_shanchu).performClick();
        assertEquals(0, ChapterDatabase.getInstance(COMIC).getComicChapter(first.chapterId).downloaded);
        row = screen.comicDirectoryView.adapter.getView(0, null, list);
        assertEquals(0, ((GridView) row.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    /** Taps a chapter of the comic's directory (reading mode) and returns the reader's intent it starts. */
    private static Intent openChapter(ComicManagerActivity dir, int index) throws Exception {
        waitFor(() -> dir.directoryView.adapter != null);
        ListView list = (ListView) dir.directoryView.findViewById(R.id.listview);
        GridView grid = (GridView) dir.directoryView.adapter.getView(0, null, list).findViewById(R.id.gridview);
        grid.getAdapter().getView(index, null, grid).performClick();
        return shadowOf(dir).getNextStartedActivity();
    }

    /** A volume key pressed in the comic's directory leaves it open; back closes it. */
    @Test
    public void aVolumeKeyLeavesTheDirectoryOpen() throws Exception {
        Intent dirIntent = new Intent(BaseApplication.getInstance(), ComicManagerActivity.class).putExtra("QDBookId", COMIC);
        ComicManagerActivity dir = Robolectric.buildActivity(ComicManagerActivity.class, dirIntent).setup().get();
        waitFor(() -> dir.directoryView.adapter != null);
        dir.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_DOWN, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(!dir.isFinishing());
        dir.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(dir.isFinishing());
    }

    /** Runs the download the reader asked DownloadService for and waits for the chapter's first page in the cache. */
    private static void download(ComicReaderViewPageActivity reader, String firstPage) throws Exception {
        runDownloadService(reader);
        waitFor(() -> BitmapCache.getBitmap(firstPage) != null);
    }

    /** Runs the download the screen asked DownloadService for. */
    private static void runDownloadService(android.app.Activity screen) {
        Intent svc;
        do {
            svc = shadowOf(screen).getNextStartedService();
        } while (!DownloadService.class.getName().equals(svc.getComponent().getClassName()));
        Robolectric.buildService(DownloadService.class, svc).create().startCommand(0, 1);
    }

    /** A single tap as the page list sees it (its rows take the touch; the list watches it pass). */
    private static void tap(ViewGroup view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A chapter tapped in the directory opens in the reader: its page list and pages come from the
     * server, decode and land in the cache; a tap low on the screen scrolls on through the
     * chapter, one in the middle opens the menu, whose directory opens the next chapter.
     */
    @Test
    public void readerShowsChapterPagesAndMovesOn() throws Exception {
        Intent dirIntent = new Intent(BaseApplication.getInstance(), ComicManagerActivity.class).putExtra("QDBookId", COMIC);
        ComicManagerActivity dir = Robolectric.buildActivity(ComicManagerActivity.class, dirIntent).setup().get();
        ComicReaderViewPageActivity reader = Robolectric.buildActivity(ComicReaderViewPageActivity.class, openChapter(dir, 0)).setup().get();
        download(reader, "c3000011p1");
        assertEquals(3000011, reader.chapter.chapterId);
        Bitmap page = BitmapCache.getBitmap("c3000011p1");
        assertEquals(page.getWidth() * 4 / 3, page.getHeight());

        ListView pages = (ListView) reader.pageView.getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        int top = pages.getChildAt(0).getTop();
        tap(pages, pages.getWidth() / 2f, pages.getHeight() * 0.9f);
        waitFor(() -> pages.getChildAt(0).getTop() != top || pages.getFirstVisiblePosition() > 0);

        tap(pages, pages.getWidth() / 2f, pages.getHeight() / 2f);
        waitFor(() -> shadowOf(BaseApplication.getInstance()).getLatestPopupWindow() != null);
        View menu = shadowOf(BaseApplication.getInstance()).getLatestPopupWindow().getContentView();
        // back and the update notice show a shape with their word on it; a tap on the notice's word switches it
        View back = menu.findViewById(R.id.imgBack), notice = menu.findViewById(R.id.imgNotice);
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0 && notice.isShown() && notice.getWidth() > 0 && notice.getHeight() > 0);
        assertEquals(reader.getString(R.string.fanhui), wordOn(back));
        assertEquals(reader.getString(R.string.gengxintixing), wordOn(notice));
        int state = ReflectionHelpers.getField(menu, "noticeState");
        tapWhereDrawn(notice);
        assertEquals(1 - state, (int) ReflectionHelpers.getField(menu, "noticeState"));
        menu.findViewById(R.id.layoutReadDir).performClick();
        ComicManagerActivity next = Robolectric.buildActivity(ComicManagerActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        reader = Robolectric.buildActivity(ComicReaderViewPageActivity.class, openChapter(next, 1)).setup().get();
        download(reader, "c3000012p1");
        assertEquals(3000012, reader.chapter.chapterId);
    }

    /** Offline download: a chapter chosen and downloaded in the directory reads later from the saved copy. */
    @Test
    public void anOfflineDownloadedChapterReads() throws Exception {
        Intent dirIntent = new Intent(BaseApplication.getInstance(), ComicManagerActivity.class).putExtra("QDBookId", COMIC);
        ComicManagerActivity dir = Robolectric.buildActivity(ComicManagerActivity.class, dirIntent).setup().get();
        waitFor(() -> dir.directoryView.adapter != null);
        dir.findViewById(R.id.comic_main_dir_lixianxiazai).performClick();
        ListView list = (ListView) dir.directoryView.findViewById(R.id.listview);
        GridView grid = (GridView) dir.directoryView.adapter.getView(0, null, list).findViewById(R.id.gridview);
        grid.getAdapter().getView(0, null, grid).performClick();
        dir.findViewById(R.id.comic_main_dir_xiazai).performClick();
        runDownloadService(dir);
        waitFor(() -> ChapterDatabase.getInstance(COMIC).getComicChapter(3000011).downloaded == 1);

        ComicManagerActivity again = Robolectric.buildActivity(ComicManagerActivity.class, dirIntent).setup().get();
        ComicReaderViewPageActivity reader = Robolectric.buildActivity(ComicReaderViewPageActivity.class, openChapter(again, 0)).setup().get();
        waitFor(() -> reader.pageView != null);
        assertEquals(3, ((ListView) reader.pageView.getChildAt(0)).getAdapter().getCount());
    }

    /** The whole comic downloaded at once is told finished once, after its last chapter, not after its first. */
    @Test
    public void aWholeComicDownloadFinishesAfterItsLastChapter() throws Exception {
        Intent all = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK").putExtra("QDBookId", COMIC).putExtra("action_type", 1);
        try {
            Robolectric.buildService(DownloadService.class, all).create().startCommand(0, 1);
            java.util.function.ToLongFunction<String> sent = action -> shadowOf(BaseApplication.getInstance()).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
            waitFor(() -> sent.applyAsLong("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE") == 3 && sent.applyAsLong("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED") > 0);
            assertEquals(1, sent.applyAsLong("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED"));
        } finally {
            // the chapters' download states stay in the comic's shared manager: a later test starts without them
            com.jaltelio.QDReader.comic.download.BookChapterManager.getInstance(COMIC).release();
        }
    }

    /** A chapter with a broken page: the reader shows its message and the other pages still decode. */
    @Test
    public void aBrokenPageShowsTheReadersMessageAndTheOtherPagesShow() throws Exception {
        ComicHandlers.brokenPages.add("c3000011p2");
        try {
            Intent dirIntent = new Intent(BaseApplication.getInstance(), ComicManagerActivity.class).putExtra("QDBookId", COMIC);
            ComicManagerActivity dir = Robolectric.buildActivity(ComicManagerActivity.class, dirIntent).setup().get();
            ComicReaderViewPageActivity reader = Robolectric.buildActivity(ComicReaderViewPageActivity.class, openChapter(dir, 0)).setup().get();
            download(reader, "c3000011p1");
            waitFor(() -> "稍后片刻，玩命加载中……".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            // reading on down the chapter brings the page after the broken one
            ListView pages = (ListView) reader.pageView.getChildAt(0);
            for (int i = 0; i < 2; i++) {
                int top = pages.getChildAt(0).getTop(), first = pages.getFirstVisiblePosition();
                tap(pages, pages.getWidth() / 2f, pages.getHeight() * 0.9f);
                waitFor(() -> pages.getChildAt(0).getTop() != top || pages.getFirstVisiblePosition() != first);
            }
            waitFor(() -> BitmapCache.getBitmap("c3000011p3") != null);
            assertNull(BitmapCache.getBitmap("c3000011p2"));
        } finally {
            ComicHandlers.brokenPages.clear();
        }
    }

    /**
     * A signed-in reader taps the paid chapter in the directory: the buy screen lists it once with
     * its price and the balance (zero), drawn as the start draws; buying it is refused as the
     * balance is too low.
     */
    @Test
    public void buyingChapterWithZeroBalanceIsRefused() throws Exception {
        signedIn();
        Intent dirIntent = new Intent(BaseApplication.getInstance(), ComicManagerActivity.class).putExtra("QDBookId", COMIC);
        ComicManagerActivity dir = Robolectric.buildActivity(ComicManagerActivity.class, dirIntent).setup().get();
        ComicBuyActivity buy = Robolectric.buildActivity(ComicBuyActivity.class, openChapter(dir, 2)).setup().get();
        // the list comes with the server's answer of what buying costs
        waitFor(() -> buy.findViewById(R.id.lstBooklist) != null && ((ListView) buy.findViewById(R.id.lstBooklist)).getAdapter() != null);
        ListView chapters = (ListView) buy.findViewById(R.id.lstBooklist);
        assertEquals(1, chapters.getAdapter().getCount() - chapters.getHeaderViewsCount() - chapters.getFooterViewsCount());
        assertEquals("12点", text(buy, R.id.txtPrice_value));
        assertEquals("0点", text(buy, R.id.txtBalance_value));
        assertTrue("price drawn", drawn(buy, R.id.txtPrice_value));
        assertTrue("buy button drawn", drawn(buy, R.id.btnBuyChapter));

        buy.findViewById(R.id.btnBuyChapter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitFor(() -> {
            TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.desc);
            return message != null && message.getText().toString().equals("balance too low");
        });
        assertEquals(0, UiHandlers.balance(1001));
        assertTrue(ComicHandlers.bought.isEmpty());
    }

    /** A served WebP page decodes to its size and colours (RGB_565), and the cache hands it back. */
    @Test
    public void webpPageDecodesAndIsCached() throws Exception {
        Bitmap bitmap = WebpDecoder.decode(page(2));
        assertEquals(48, bitmap.getWidth());
        assertEquals(64, bitmap.getHeight());
        assertEquals(Bitmap.Config.RGB_565, bitmap.getConfig());
        int middle = bitmap.getPixel(24, 32);
        assertTrue("green page: " + Integer.toHexString(middle), Color.green(middle) > 120 && Color.red(middle) < 90);
        int frame = bitmap.getPixel(1, 1);
        assertTrue("dark frame: " + Integer.toHexString(frame), Color.red(frame) < 60 && Color.green(frame) < 60);

        assertNull(BitmapCache.getBitmap("b1c2p2"));
        assertTrue(BitmapCache.putBitmap("b1c2p2", bitmap));
        assertSame(bitmap, BitmapCache.getBitmap("b1c2p2"));
        assertTrue(!BitmapCache.putBitmap("b1c2p3", null));
    }

    /** A cell the chapter grid hands back for another chapter shows and opens that chapter: no lock on a downloaded one. */
    @Test
    public void aRecycledChapterCellOpensItsNewChapter() throws Exception {
        downloadedFirstChapter();
        Intent dirIntent = new Intent(BaseApplication.getInstance(), ComicManagerActivity.class).putExtra("QDBookId", COMIC);
        ComicManagerActivity dir = Robolectric.buildActivity(ComicManagerActivity.class, dirIntent).setup().get();
        waitFor(() -> dir.directoryView.adapter != null);
        ListView list = (ListView) dir.directoryView.findViewById(R.id.listview);
        GridView grid = (GridView) dir.directoryView.adapter.getView(0, null, list).findViewById(R.id.gridview);
        // the paid chapter's cell (locked for a reader not signed in), recycled for the downloaded first chapter
        View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.vip_lock).getVisibility());
        cell = grid.getAdapter().getView(0, cell, grid);
        assertEquals(View.GONE, cell.findViewById(R.id.vip_lock).getVisibility());
        cell.performClick();
        Intent read = shadowOf(dir).getNextStartedActivity();
        assertEquals(ComicReaderViewPageActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(3000011, ((ComicChapter) read.getParcelableExtra("Chapter")).chapterId);
    }

    /** In the downloaded tab a finished chapter's cell handed back for a waiting one looks like a waiting cell: no finished colours left on its name. */
    @Test
    public void aRecycledDownloadedCellShowsItsWaitingChapter() throws Exception {
        // the comic's shared manager reads the chapters' states again, the first one downloaded
        com.jaltelio.QDReader.comic.download.BookChapterManager.getInstance(COMIC).release();
        ComicChapter first = downloadedFirstChapter();
        Intent intent = new Intent(BaseApplication.getInstance(), ComicManagerActivity.class).putExtra("QDBookId", COMIC);
        ComicManagerActivity screen = Robolectric.buildActivity(ComicManagerActivity.class, intent).setup().get();
        try {
            waitFor(() -> screen.directoryView.adapter != null);
            // the second chapter chosen for download in the directory: it waits
            screen.findViewById(R.id.comic_main_dir_lixianxiazai).performClick();
            ListView dirList = (ListView) screen.directoryView.findViewById(R.id.listview);
            ((GridView) screen.directoryView.adapter.getView(0, null, dirList).findViewById(R.id.gridview)).getAdapter().getView(1, null, null).performClick();
            screen.findViewById(R.id.comic_main_dir_xiazai).performClick();
            screen.findViewById(R.id.comic_main_top_download).performClick();
            waitFor(() -> screen.comicDirectoryView.adapter != null);
            ListView list = (ListView) screen.comicDirectoryView.findViewById(R.id.listview);
            GridView grid = (GridView) screen.comicDirectoryView.adapter.getView(0, null, list).findViewById(R.id.gridview);
            TextView fresh = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.name);
            View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
            TextView name = (TextView) cell.findViewById(R.id.name);
            assertEquals("等待", ((TextView) cell.findViewById(R.id.checked)).getText().toString());
            assertEquals(fresh.getCurrentTextColor(), name.getCurrentTextColor());
            assertEquals(colour(fresh.getBackground()), colour(name.getBackground()));
        } finally {
            // a later test starts with neither chapter downloaded nor waiting
            ChapterCacheHelper.updateComicChapterStatus(COMIC, first, true);
            com.jaltelio.QDReader.comic.download.BookChapterManager.getInstance(COMIC).release();
        }
    }

    private static int colour(android.graphics.drawable.Drawable background) {
        return background instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) background).getColor() : 0;
    }
}
