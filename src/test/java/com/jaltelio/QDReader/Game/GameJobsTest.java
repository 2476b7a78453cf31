/*
 * Robolectric tests that drive the app's game screens against the local StubServer and check both
 * what the screens show and what the server recorded. The tests cover the game centre, My Games,
 * messages, a game's page and its gift bags, downloads, the calendar sign-in, the charge screen,
 * reading aloud and the promoted apps page. server() starts the StubServer before every test. Its
 * static collections (claimedCodes, signedDays, orders, payCallbacks) are shared between tests, so
 * each test either clears them or records their sizes first as a baseline. Loading is asynchronous
 * throughout, so every check on loaded content waits through waitFor, which comes with find and
 * the tap helpers from Screens.
 */
package com.jaltelio.QDReader.Game;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

import org.junit.Test;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import com.jaltelio.QDReader.Game.download.GameInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import stub.server.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jaltelio.QDReader.Screens.*;

/**
 * The game centre lists the stand-in server's games; a game's page shows it with its comments;
 * signing in on the calendar is kept by the server and shown as done. The game page's gift-bag tab
 * lists the game's bags; claiming one shows its code, a refused claim the server's message. A
 * payment the app reports is not confirmed by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    /** Opens game 1001's page and its gift-bag tab; waits for its three bags. */
    private static GameGiftBagViewManage giftBagTab() throws Exception {
        // The gameId extra chooses the game whose page is built; the wait below expects three bags
        // in its list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("gameId", "1001");
        GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        // Clicking the gift-bag label switches the page to that tab; getGiftBagViewManage then
        // exposes the tab's manager so the test can read its adapter directly.
        a.findViewById(R.id.gameGiftBagText).performClick();
        GameGiftBagViewManage tab = GameDetailActivity.getGiftBagViewManage(a);
        // The bag list arrives asynchronously, so this polls until all three rows exist; row(tab,
        // i) is then only called for i from 0 to 2.
        waitFor(() -> tab.adapter.getCount() == 3);
        return tab;
    }

    private static View row(GameGiftBagViewManage tab, int i) {
        // Asks the adapter for row i with no recycled view and the tab's ListView as parent, so
        // the row is built from the adapter's data at the time of the call.
        return tab.adapter.getView(i, null, find(tab, android.widget.ListView.class));
    }

    @Test
    public void theGiftBagTabListsBagsAndOneIsClaimedWithItsCodeShown() throws Exception {
        // claimedCodes is static server state that outlives a test; clearing it makes bag 0
        // claimable again whatever ran before.
        stub.server.GameHandlers.claimedCodes.clear();
        // The token is stored before the page is built, so the page's requests run as reader1.
        signIn("reader1");
        GameGiftBagViewManage tab = giftBagTab();
        Context c = tab.context;
        // The same button reference is kept through the click so its later label change can be
        // awaited.
        android.widget.Button claim = (android.widget.Button) row(tab, 0).findViewById(R.id.actionBtn);
        assertTrue(claim.isEnabled());
        // Before any claim, row 0 is enabled and labelled R.string.lingqu, row 1 is disabled with
        // R.string.jihuoma_yilingwan in its code field, and row 2 is enabled.
        assertEquals(c.getString(R.string.lingqu), claim.getText().toString());
        assertFalse(row(tab, 1).findViewById(R.id.actionBtn).isEnabled());
        assertEquals(c.getString(R.string.jihuoma_yilingwan), ((TextView) row(tab, 1).findViewById(R.id.giftCodeValue)).getText().toString());
        assertTrue(row(tab, 2).findViewById(R.id.actionBtn).isEnabled());

        // The click sends the claim; success is detected when this same button's label turns to
        // R.string.fuzhi.
        claim.performClick();
        waitFor(() -> c.getString(R.string.fuzhi).contentEquals(claim.getText()));
        // The row and the result dialog must both show the code the server returned for the claim.
        assertEquals("S1-4F7K-2Q9D", ((TextView) row(tab, 0).findViewById(R.id.giftCodeValue)).getText().toString());
        android.app.Dialog result = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("S1-4F7K-2Q9D", ((TextView) result.findViewById(R.id.activationCodeValue)).getText().toString());
        // Tapping copyText in the dialog puts the code on the system clipboard, which is read back
        // through ClipboardManager.
        result.findViewById(R.id.copyText).performClick();
        assertEquals("S1-4F7K-2Q9D", ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void aRefusedClaimShowsTheServersMessage() throws Exception {
        // Clearing first makes the claim on the second page succeed, so the later claim from the
        // first page is the duplicate.
        stub.server.GameHandlers.claimedCodes.clear();
        signIn("reader1");
        GameGiftBagViewManage tab = giftBagTab();
        // meanwhile the bag is claimed on a second page of the game: the server refuses a second claim
        GameGiftBagViewManage other = giftBagTab();
        // The second page claims bag 0 and the test waits for its R.string.fuzhi label, so the
        // server has recorded the claim before the first page tries.
        android.widget.Button first = (android.widget.Button) row(other, 0).findViewById(R.id.actionBtn);
        first.performClick();
        waitFor(() -> other.context.getString(R.string.fuzhi).contentEquals(first.getText()));
        android.widget.Button claim = (android.widget.Button) row(tab, 0).findViewById(R.id.actionBtn);
        claim.performClick();
        // A refusal is detected by the button becoming disabled, not by a label change.
        waitFor(() -> !claim.isEnabled());
        android.app.Dialog result = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog shows the server's message word for word and hides the code field (GONE),
        // since no code came back.
        assertEquals("you have claimed this bag", ((TextView) result.findViewById(R.id.infoText)).getText().toString());
        assertEquals(View.GONE, result.findViewById(R.id.activationCodeValue).getVisibility());
        // After the refusal, row 0 shows the same used-up text that row 1 showed in the claim
        // test.
        assertEquals(tab.context.getString(R.string.jihuoma_yilingwan), ((TextView) row(tab, 0).findViewById(R.id.giftCodeValue)).getText().toString());
    }

    @Before
    public void server() {
        // Runs before each test; later calls to StubServer.start() inside tests are used to reach
        // the server's request log and handlers.
        StubServer.start();
    }

    /**
     * Collects the GameInfo names of every child in every group of the first ExpandableListView in
     * the window, in group order; two groups with 2 and 1 children give 3 names.
     */
    static List<String> listedGames(Activity a) {
        List<String> names = new ArrayList<>();
        ExpandableListView list = find(a.getWindow().getDecorView(), ExpandableListView.class);
        // Before the list or its adapter exists this returns an empty list instead of failing, so
        // it can be polled inside waitFor.
        if (list == null || list.getExpandableListAdapter() == null) return names;
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Each child is cast to GameInfo; a child of any other type would throw
                // ClassCastException.
                names.add(((GameInfo) adapter.getChild(g, c)).getName());
            }
        }
        return names;
    }

    /** The game centre lists the server's games; a tap on a banner opens its game's page. */
    @Test
    public void theGameCentreListsTheServersGames() throws Exception {
        Activity a = Robolectric.buildActivity(QDGameActivity.class).setup().get();
        // The game centre loads asynchronously; the test waits for all three games before checking
        // two of them by name.
        waitFor(() -> listedGames(a).size() == 3);
        assertTrue(listedGames(a).contains("Star River Saga"));
        assertTrue(listedGames(a).contains("Cloud Racer"));

        android.widget.Gallery banners = find(a.getWindow().getDecorView(), android.widget.Gallery.class);
        // The banner gallery fills in after loading, so the test waits for a selected view before
        // tapping it.
        waitFor(() -> banners.getSelectedView() != null);
        // tapWhereDrawn taps at the view's drawn position; the intent that results is inspected
        // through the shadow rather than launched.
        tapWhereDrawn(banners.getSelectedView());
        Intent opened = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The selected banner belongs to game 1001, so its page is the one opened.
        assertEquals("1001", opened.getStringExtra("gameId"));
    }

    /**
     * My Games lists the two installed games, each once, with its name and endorsements, and the
     * downloaded one; each button reads its action; a tap on a row opens its action area alone.
     * The screen is tall enough for the three rows.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h800dp")
    public void myGamesListsTheInstalledGames() throws Exception {
        // An empty file at the path where the download test saves game 1003's package is enough
        // for My Games to list Cloud Racer as downloaded.
        java.io.File apk = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "QDReader/Game/1003.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // Each pair is a package name and a version code registered with the shadow package
        // manager; these two become the installed games.
        for (String[] game : new String[][] {{"com.example.game.starriver", "120"}, {"com.example.game.jadepuzzle", "201"}}) {
            android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
            installed.packageName = game[0];
            installed.versionCode = Integer.parseInt(game[1]);
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        Activity a = Robolectric.buildActivity(QDGameActivity.class).setup().get();
        // The My Games list view is waited for before its tab label is clicked.
        waitFor(() -> a.findViewById(R.id.myGameListView) != null);
        a.findViewById(R.id.myGameText).performClick();
        android.widget.ListView mine = (android.widget.ListView) a.findViewById(R.id.myGameListView);
        // getChildCount counts only rows laid out on screen; the h800dp qualifier gives room for
        // all three.
        waitFor(() -> mine.getChildCount() == 3);
        // Rows come in this order: the two installed games first, then the downloaded one.
        assertEquals("Star River Saga", ((TextView) mine.getChildAt(0).findViewById(R.id.gameNameText)).getText().toString());
        assertEquals("35", ((TextView) mine.getChildAt(0).findViewById(R.id.markText)).getText().toString());
        assertEquals("Jade Puzzle", ((TextView) mine.getChildAt(1).findViewById(R.id.gameNameText)).getText().toString());
        assertEquals("12", ((TextView) mine.getChildAt(1).findViewById(R.id.markText)).getText().toString());
        assertEquals("Cloud Racer", ((TextView) mine.getChildAt(2).findViewById(R.id.gameNameText)).getText().toString());
        // Installed games read R.string.jinru; the downloaded-only game reads R.string.anzhuang.
        String[] actions = {a.getString(R.string.jinru), a.getString(R.string.jinru), a.getString(R.string.anzhuang)};
        for (int i = 0; i < 3; i++) assertEquals(actions[i], wordOn(mine.getChildAt(i).findViewById(R.id.actionBtn)));

        // Clicking row 1 must open only its moreLayout; the other two stay GONE.
        mine.getChildAt(1).performClick();
        waitFor(() -> mine.getChildAt(1).findViewById(R.id.moreLayout).getVisibility() == View.VISIBLE
                && mine.getChildAt(0).findViewById(R.id.moreLayout).getVisibility() == View.GONE
                && mine.getChildAt(2).findViewById(R.id.moreLayout).getVisibility() == View.GONE);
        // "delete local file" on Cloud Racer deletes its package, then (listed afresh) its half-downloaded .qdtmp
        for (java.io.File file : new java.io.File[] {apk, new java.io.File(apk.getPath() + ".qdtmp")}) {
            // First round: the package file already exists. Second round: this creates the .qdtmp
            // file next to it. Each round builds a new activity so the list is read afresh.
            file.createNewFile();
            Activity b = Robolectric.buildActivity(QDGameActivity.class).setup().get();
            waitFor(() -> b.findViewById(R.id.myGameListView) != null);
            b.findViewById(R.id.myGameText).performClick();
            android.widget.ListView list = (android.widget.ListView) b.findViewById(R.id.myGameListView);
            waitFor(() -> list.getChildCount() == 3);
            // Clicking Cloud Racer's row opens its action area, where the delete option must be
            // visible.
            list.getChildAt(2).performClick();
            waitFor(() -> list.getChildAt(2).findViewById(R.id.moreLayout).getVisibility() == View.VISIBLE);
            View delete = list.getChildAt(2).findViewById(R.id.deleteFileText);
            assertEquals(View.VISIBLE, delete.getVisibility());
            delete.performClick();
            // Deletion goes through a confirmation dialog; its sure button performs it.
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
            // The file name is the failure message, so it shows which round failed.
            assertFalse(file.getName(), file.exists());
            assertEquals(View.GONE, delete.getVisibility());
        }
        // Removes the package so later tests start without a downloaded 1003.
        apk.delete();
    }

    /** With the network gone, an installed game in My Games still starts from its button. */
    @Test
    public void anInstalledGameStartsFromMyGamesOffline() throws Exception {
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = "com.example.game.starriver";
        installed.versionCode = 120;
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        Activity a = Robolectric.buildActivity(QDGameActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.myGameListView) != null);
        a.findViewById(R.id.myGameText).performClick();
        android.widget.ListView mine = (android.widget.ListView) a.findViewById(R.id.myGameListView);
        // Only the one installed package is registered, so one row is expected.
        waitFor(() -> mine.getChildCount() == 1);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network after the list has loaded makes the app see no connection
        // when the button is tapped.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        mine.getChildAt(0).findViewById(R.id.actionBtn).performClick();
        Intent started = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        // The button's started intent targets the installed game's package.
        assertEquals("com.example.game.starriver", started.getComponent().getPackageName());
    }

    /** A tap on the message tab lists the server's messages, each once, newest first. */
    @Test
    public void theMessageTabListsTheServersMessages() throws Exception {
        Activity a = Robolectric.buildActivity(QDGameActivity.class).setup().get();
        // The game centre is allowed to finish loading before the message tab is chosen.
        waitFor(() -> listedGames(a).size() == 3);
        a.findViewById(R.id.messageText).performClick();
        android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.messageListView);
        // The first row must hold the title "New game: Cloud Racer"; findText searches the row's
        // views for that text.
        waitFor(() -> list.getChildCount() > 0 && findText(list.getChildAt(0), "New game: Cloud Racer") != null);
        // Three entries in the adapter means each message is listed once.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void aGamesPageShowsItAndItsComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("gameId", "1002");
        Activity a = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        TextView title = (TextView) a.findViewById(R.id.titleName);
        // The title is filled in after the page's data arrives, so it is awaited.
        waitFor(() -> "Jade Puzzle".contentEquals(title.getText()));
        GameDetailViewManage page = find(a.getWindow().getDecorView(), GameDetailViewManage.class);
        assertEquals("Jade Puzzle", page.getGameName());
        // accessCommentItems reads the page's loaded comments; game 1002 has one.
        assertEquals(1, GameDetailViewManage.accessCommentItems(page).size());
    }

    @Test
    public void downloadingAGameSavesItsPackageAndReportsItFinished() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Mounted external storage, plus StatFs figures of 100000 blocks with 50000 free and
        // available, give the download somewhere to write and report free space to any space
        // check.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        java.io.File apk = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "QDReader/Game/1003.apk");
        // Deleting any earlier package makes the page offer R.string.xiazai rather than install.
        apk.delete();
        Intent intent = new Intent(app, GameDetailActivity.class).putExtra("gameId", "1003");
        Activity a = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        android.widget.Button button = GameDetailViewManage.getDownloadButton(find(a.getWindow().getDecorView(), GameDetailViewManage.class));
        waitFor(() -> a.getString(R.string.xiazai).contentEquals(button.getText()));

        button.performClick();
        // The label switches to R.string.tingzhi as soon as the click is handled.
        assertEquals(a.getString(R.string.tingzhi), button.getText().toString());
        // Robolectric records started services in order without running them; the loop skips
        // others until GameDownLoadService, which is then created and started by hand with that
        // intent.
        Intent start = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        while (!start.getComponent().getClassName().endsWith("GameDownLoadService")) start = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        com.jaltelio.QDReader.Game.service.GameDownLoadService service = Robolectric.buildService(
                com.jaltelio.QDReader.Game.service.GameDownLoadService.class, start).create().startCommand(0, 1).get();
        // the screen follows the service to the finished state: the package lies where "install" looks for it
        waitFor(() -> a.getString(R.string.anzhuang).contentEquals(button.getText()));
        // The service stops itself once the download is done.
        waitFor(() -> org.robolectric.Shadows.shadowOf(service).isStoppedBySelf());
        // The saved package is 64 * 1024 = 65536 bytes, and the .qdtmp file the download wrote
        // into is gone once it finished.
        assertEquals(64 * 1024, apk.length());
        assertFalse(new java.io.File(apk.getPath() + ".qdtmp").exists());
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 carries the game's name followed by R.string.xiazai_wancheng.
        assertEquals("Cloud Racer" + a.getString(R.string.xiazai_wancheng),
                org.robolectric.Shadows.shadowOf(nm).getNotification(0).tickerText.toString());
        // The DownloadManager singleton returns to idle with an empty current URL, ready for the
        // next download.
        assertTrue(com.jaltelio.QDReader.Game.service.DownloadManager.getInstance().isIdle());
        assertEquals("", com.jaltelio.QDReader.Game.service.DownloadManager.getInstance().getCurrentUrl());
        apk.delete();
    }

    @Test
    public void signingInMarksTodayOnTheCalendar() throws Exception {
        // signedDays is cleared so the check below proves this run's sign-in.
        stub.server.GameHandlers.signedDays.clear();
        com.jaltelio.QDReader.sign.CalendarActivity a =
                Robolectric.buildActivity(com.jaltelio.QDReader.sign.CalendarActivity.class).setup().get();
        android.widget.LinearLayout tasks = (android.widget.LinearLayout) a.findViewById(R.id.task_content_layout);
        // The calendar's task list fills asynchronously; one task row is expected.
        waitFor(() -> tasks.getChildCount() == 1);
        assertEquals("sign in", ((TextView) tasks.getChildAt(0).findViewById(R.id.task_item_status)).getText().toString());

        // After the tap, the row must still be the only one and read "done".
        tasks.getChildAt(0).performClick();
        waitFor(() -> tasks.getChildCount() == 1
                && "done".contentEquals(((TextView) tasks.getChildAt(0).findViewById(R.id.task_item_status)).getText()));
        // Today as a yyyymmdd integer: for month 3 and day 2 the value is year * 10000 + 302.
        int today = java.time.LocalDate.now().getYear() * 10000 + java.time.LocalDate.now().getMonthValue() * 100
                + java.time.LocalDate.now().getDayOfMonth();
        assertTrue(stub.server.GameHandlers.signedDays.contains(today));
        // a second tap on the done task asks nothing of the server
        int requests = StubServer.start().log.size();
        tasks.getChildAt(0).performClick();
        // Idles the main looper for 200 ms so any request the tap would make has time to start.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(requests, StubServer.start().log.size());
    }

    @Test
    public void anAlipayTopUpStaysUnpaid() throws Exception {
        // Stores settings JSON with AlipayPartner and AlipaySeller values before the charge screen
        // opens.
        new com.jaltelio.QDReader.util.AdManager(RuntimeEnvironment.getApplication())
                .saveAds("{\"AlipayPartner\":\"2088\",\"AlipaySeller\":\"pay@reader.example\"}");
        // Baselines, because these static server lists keep entries from other tests.
        int orders = stub.server.GameHandlers.orders.size();
        int callbacks = stub.server.GameHandlers.payCallbacks.size();
        // The key and source extras choose the charge item; its fee of 50 is checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.jaltelio.QDReader.alipay.AlipayChargeActivity.class)
                .putExtra("key", "g_4_alipay_shortcut").putExtra("source", "charge");
        Activity a = Robolectric.buildActivity(com.jaltelio.QDReader.alipay.AlipayChargeActivity.class, intent).setup().get();
        a.findViewById(R.id.pay).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        // With the payer's reply left unchanged, the screen shows R.string.zhifu_shibai.
        assertEquals(a.getString(R.string.zhifu_shibai), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // One order reaches the server; its record ends with the fee 50, and the order text the
        // app built has total_fee="50".
        assertEquals(orders + 1, stub.server.GameHandlers.orders.size());
        assertTrue(stub.server.GameHandlers.orders.get(orders).endsWith("|50"));
        assertTrue(com.jaltelio.QDReader.alipay.OnHeaderStateListener.lastOrder.contains("total_fee=\"50\""));
        // unpaid: nothing is reported to the server, nothing credited, the screen stays open
        assertEquals(callbacks, stub.server.GameHandlers.payCallbacks.size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aPaymentReportedByTheAppIsNotConfirmedByTheServer() throws Exception {
        new com.jaltelio.QDReader.util.AdManager(RuntimeEnvironment.getApplication())
                .saveAds("{\"AlipayPartner\":\"2088\",\"AlipaySeller\":\"pay@reader.example\"}");
        // Baseline for the payment callbacks this test adds.
        int callbacks = stub.server.GameHandlers.payCallbacks.size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.jaltelio.QDReader.alipay.AlipayChargeActivity.class)
                .putExtra("key", "g_4_alipay_shortcut").putExtra("source", "charge");
        Activity a = Robolectric.buildActivity(com.jaltelio.QDReader.alipay.AlipayChargeActivity.class, intent).setup().get();
        // the payer says "paid" (this test's own call): the app reports it and closes; the server confirms nothing, so no success is shown
        com.jaltelio.QDReader.alipay.OnHeaderStateListener.answerWith("9000");
        try {
            a.findViewById(R.id.pay).performClick();
            // With this reply the screen finishes itself.
            waitFor(a::isFinishing);
        } finally {
            com.jaltelio.QDReader.alipay.OnHeaderStateListener.answerWith("6001");
        }
        // Exactly one callback reaches the server, and it carries an out_trade_no field.
        assertEquals(callbacks + 1, stub.server.GameHandlers.payCallbacks.size());
        assertTrue(stub.server.GameHandlers.payCallbacks.get(callbacks).contains("out_trade_no="));
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        // The latest toast must not be R.string.zhifu_success_shaohou.
        assertFalse(a.getString(R.string.zhifu_success_shaohou).equals(toast));
    }

    /** The TTS engine stand-in, installed and bound as the reader looks for it. */
    static com.quararex.tts.service.TtsService ttsEngine() {
        // The package is registered first so the app finds it installed; the bind intent, made of
        // the action and the package, is then mapped to this service instance's binder, so the app
        // binds to this engine.
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo plugin = new android.content.pm.PackageInfo();
        plugin.packageName = "com.quararex.tts.service";
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).installPackage(plugin);
        com.quararex.tts.service.TtsService engine = Robolectric.setupService(com.quararex.tts.service.TtsService.class);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.quararex.tts.service.TtsService").setPackage(plugin.packageName),
                new android.content.ComponentName(plugin.packageName, com.quararex.tts.service.TtsService.class.getName()),
                engine.onBind(null));
        return engine;
    }

    /**
     * The bundled book, opened in the reader as the shelf does; the menu key opens the reader's
     * menu, "listen" asks for a stop time, and confirming with none starts reading aloud.
     */
    static com.jaltelio.QDReader.ui.v3.TextReadActivity listenToTheBundledBook() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The skip setting is stored before the splash screen starts; the wait then needs both
        // book 1000001 in the DAO and InitLocalBook set to "1".
        com.jaltelio.QDReader.dao.SettingsStore.putString("SettingSkipIntro5_0_0", "1");
        Activity splash = Robolectric.buildActivity(com.jaltelio.QDReader.ui.SplashActivity.class).setup().get();
        waitFor(() -> com.jaltelio.QDReader.dao.BookDao.getBook(1000001, 0) != null
                && "1".equals(com.jaltelio.QDReader.dao.SettingsStore.getString("InitLocalBook", "")));
        // openBook is given the splash activity, so the intents it starts are read from the
        // splash's shadow; the loop skips any before TextReadActivity.
        com.jaltelio.QDReader.model.BookManager.openBook(splash, com.jaltelio.QDReader.dao.BookDao.getBook(1000001, 0), false);
        Intent open = org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity();
        while (open != null && !com.jaltelio.QDReader.ui.v3.TextReadActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity();
        }
        com.jaltelio.QDReader.ui.v3.TextReadActivity reader =
                Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.TextReadActivity.class, open).setup().get();
        // getReaderSettings is cast to ChapterPage; its current chapter and the view's children
        // show the first page is ready.
        waitFor(() -> reader.readView.getReaderSettings() != null // the page is set up on the reader's thread
                && ((com.jaltelio.QDReader.paging.ChapterPage) reader.readView.getReaderSettings()).getCurrentChapter() != null && reader.readView.getChildCount() > 0);
        // Calling onCreateOptionsMenu(null) opens the reader's popup menu; the latest popup window
        // holds the listen button imgTing.
        reader.onCreateOptionsMenu(null);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.imgTing).performClick();
        android.app.Dialog listen = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Clicking time_cbx leaves the dialog with no stop time before sure confirms it.
        listen.findViewById(R.id.time_cbx).performClick();
        listen.findViewById(R.id.sure).performClick();
        return reader;
    }

    @Test
    public void readingAloudHandsThePageToTheTtsServiceAndFollowsItsStatus() throws Exception {
        com.quararex.tts.service.TtsService engine = ttsEngine();
        listenToTheBundledBook();
        // spoken records each text the engine received; the first piece starts with the opening
        // chapter's title.
        waitFor(() -> !engine.spoken.isEmpty());
        assertTrue(engine.spoken.get(0), engine.spoken.get(0).startsWith("Chapter 1 The Lamp at the Crossing"));
        // its "stopped" status reaches the reader's receiver, which hands on the next part of the page
        waitFor(() -> engine.spoken.size() >= 2);
        // No piece may contain the word "null".
        for (String piece : engine.spoken) assertFalse(piece, piece.contains("null"));
    }

    @Test
    public void theTtsStatusReceiverActsOnEachStatus() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo plugin = new android.content.pm.PackageInfo();
        plugin.packageName = "com.quararex.tts.service";
        // Only the plugin package is registered and no service is mapped, so the manager runs
        // against broadcasts alone.
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).installPackage(plugin);
        List<String> ui = new ArrayList<>();
        // The callback writes each UI event into ui, in the order the manager reports them.
        com.jaltelio.QDReader.tts.TtsManager tts = new com.jaltelio.QDReader.tts.TtsManager(
                Robolectric.buildActivity(Activity.class).setup().get(), new com.jaltelio.QDReader.tts.TtsUiCallback() {
                    public void onError(String message) { ui.add(message); }
                    public void onStart() { ui.add("start"); }
                    public void onComplete() { ui.add("complete"); }
                });
        tts.start();
        ShadowLooper.idleMainLooper();
        // Events from start() are cleared, so ui holds only reactions to the broadcasts below.
        ui.clear();
        // the engine's status: started plays, paused and an error stop playing, stopped asks for the next text
        String[][] steps = {{"started", "true"}, {"paused", "false"}, {"started", "true"}, {"error", "false"}, {"stopped", "false"}};
        for (String[] step : steps) {
            // Status broadcasts use the action "com.jaltelio.QDReader" with type and id extras;
            // idling the main looper delivers each one before the check, and the status names the
            // failing step.
            app.sendBroadcast(new Intent("com.jaltelio.QDReader").putExtra("type", step[0]).putExtra("id", 1L));
            ShadowLooper.idleMainLooper();
            assertEquals(step[0], Boolean.parseBoolean(step[1]), tts.playing);
        }
        // a full card is reported; the engine's package done is reported and reading starts again
        app.sendBroadcast(new Intent(com.quararex.tts.service.TtsBroadcasts.ACTION_SDCARD_FULL));
        app.sendBroadcast(new Intent(com.quararex.tts.service.TtsBroadcasts.ACTION_FINISHED));
        ShadowLooper.idleMainLooper();
        // ui holds, in order: "complete" from the status steps, the full-card message, the
        // package-done message, and "start" as reading begins again.
        assertEquals(java.util.Arrays.asList("complete", app.getString(R.string.yuyinbao_shibai_sdcard_buzu),
                app.getString(R.string.yuyinbao_wanchegn_langdu), "start"), ui);
    }

    /** Reading aloud in the text reader: a tap on the page stops it, and the next tap turns the page; no "loading" message once the engine is bound. */
    @Test
    public void aTapStopsReadingAloudAndTheNextTapTurnsThePage() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.quararex.tts.service.TtsService engine = ttsEngine();
        // a reader not signed in
        com.jaltelio.QDReader.dao.SettingsStore.putString("SettingCmfuToken", null);
        com.jaltelio.QDReader.ui.v3.TextReadActivity reader = listenToTheBundledBook();
        com.jaltelio.QDReader.paging.ChapterPage page = (com.jaltelio.QDReader.paging.ChapterPage) reader.readView.getReaderSettings();
        waitFor(() -> !engine.spoken.isEmpty());
        ShadowLooper.idleMainLooper();
        // the last word is the one shown while the engine was being bound, not a "loading" message after it took the text
        assertEquals(app.getString(R.string.zhunbei_langdu_shaohou), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        View pageView = find(reader.readView, com.jaltelio.QDReader.ui.PageTurnBase.class);
        // The position is recorded as a string so it can be compared after the taps.
        String at = java.util.Arrays.toString(page.getPosition()); // the chapter and where in it the page starts
        for (int tap = 0; tap < 2; tap++) {
            tapNearTheCorner(pageView);
            if (tap == 0) {
                // The first tap only stops reading: R.string.langdu_jiesu is shown and the
                // position is unchanged.
                assertEquals(app.getString(R.string.langdu_jiesu), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                assertEquals(at, java.util.Arrays.toString(page.getPosition()));
            }
        }
        // The second tap turns the page, so the test waits for the position to change.
        waitFor(() -> page.getPosition() != null && !at.equals(java.util.Arrays.toString(page.getPosition())));
    }

    /** The promoted apps page opens; its install button starts CPAService, which downloads the app's package and hands it to the installer. */
    @Test
    public void thePromotedAppsPageOpensAndItsInstallDownloadsTheApp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.jaltelio.QDReader.cpa.CPAActivity.class).putExtra("Source", "more");
        com.jaltelio.QDReader.cpa.CPAActivity a = Robolectric.buildActivity(com.jaltelio.QDReader.cpa.CPAActivity.class, intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) a.findViewById(R.id.webview);
        // The web view's last loaded URL must begin with CPA_LIST_URL.
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl().startsWith(com.jaltelio.QDReader.util.ApiUrls.CPA_LIST_URL));
        // what the page's install button for game 1002 calls (SDK.setupApp)
        a.appManager.setupApp("http://3g.api.reader.example/GameArea/Apk/1002.apk", "com.example.game.jadepuzzle", "Jade Puzzle", "1002");
        Intent start;
        do { // past the services the screen started as it opened
            start = org.robolectric.Shadows.shadowOf(a).getNextStartedService();
        } while (!com.jaltelio.QDReader.cpa.CPAService.class.getName().equals(start.getComponent().getClassName()));
        // CPAService is not run automatically; it is created and started with its recorded intent.
        Robolectric.buildService(com.jaltelio.QDReader.cpa.CPAService.class, start).create().startCommand(0, 1);
        waitFor(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
        Intent install = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        // The installer intent carries the package MIME type, and its data path points at the
        // downloaded 65536-byte file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(64 * 1024, new java.io.File(install.getData().getPath()).length());
    }

    /** A gift-bag row shows its game's picture, fetched from the icon address the bag list gives. */
    @Test
    public void aGiftBagRowLoadsItsPicture() throws Exception {
        GameGiftBagViewManage tab = giftBagTab();
        android.widget.ImageView icon = (android.widget.ImageView) row(tab, 0).findViewById(R.id.giftBagImg);
        // The picture loads asynchronously; a BitmapDrawable shows it arrived, and its width of 48
        // pixels is checked.
        waitFor(() -> icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals(48, ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    /** The reader signed in, as the sign-in screen leaves it: a token the server handed out (see LoginJobsTest). */
    static void signIn(String reader) {
        // Cookies are cleared so the token alone identifies the reader.
        android.webkit.CookieManager.getInstance().removeAllCookie();
        // The token comes from LoginHandlers for the named account, in the form the server hands
        // out.
        com.jaltelio.QDReader.dao.SettingsStore.putString("SettingCmfuToken", stub.server.LoginHandlers.token(stub.server.LoginHandlers.accounts.get(reader)));
    }

    /** With more messages than a page holds, a tap on the load-more footer lists the next page. */
    @Test
    public void theMessageFooterLoadsTheNextPage() throws Exception {
        StubServer server = StubServer.start();
        // The usual handler is kept so the finally block can put it back for later tests.
        StubServer.Handler kept = server.handler("/GameArea/GetMsgList.ashx");
        server.on("/GameArea/GetMsgList.ashx", req -> {
            List<Integer> ids = new ArrayList<>();
            // Ids 25 down to 1, so the newest message comes first.
            for (int id = 25; id >= 1; id--) ids.add(id);
            org.json.JSONArray page = new org.json.JSONArray();
            // The request's pageIndex and pageSize choose the slice: with 20 per page, the first
            // page is ids 25 to 6 and the second is ids 5 to 1.
            for (int id : StubServer.page(ids, req, "pageIndex", "pageSize", 20)) {
                page.put(new org.json.JSONObject().put("MsgId", "" + id).put("MsgTitle", "Message " + id).put("MsgType", "2")
                        .put("JsonCreateTime", "1700000000000").put("RelNewsId", "0"));
            }
            // Result 0 with the page under Data is the reply shape the message list reads.
            return StubServer.text(new org.json.JSONObject().put("Result", 0).put("Data", page).toString());
        });
        try {
            QDGameActivity a = Robolectric.buildActivity(QDGameActivity.class).setup().get();
            waitFor(() -> listedGames(a).size() == 3);
            a.findViewById(R.id.messageText).performClick();
            GameMessageViewManage messages = QDGameActivity.getMessageViewManage(a);
            // The first page fills exactly 20 items, and the load-more footer is visible.
            waitFor(() -> GameMessageViewManage.getMessageList(messages).size() == 20);
            View footer = GameMessageViewManage.getFooterView(messages);
            assertEquals(View.VISIBLE, footer.getVisibility());
            footer.performClick();
            waitFor(() -> GameMessageViewManage.getMessageList(messages).size() == 25);
            // After the footer click, item 20 is the first item of the second page, id 5, and the
            // list holds all 25.
            assertEquals("5", ((com.jaltelio.QDReader.Game.download.GameMsgInfo) GameMessageViewManage.getMessageList(messages).get(20)).getMsgId());
        } finally {
            server.on("/GameArea/GetMsgList.ashx", kept);
        }
    }
}
