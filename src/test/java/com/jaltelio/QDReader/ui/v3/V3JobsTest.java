package com.jaltelio.QDReader.ui.v3;

import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stub.server.StubServer;
import stub.server.V3Handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of part v3, driven from their screens as a user does, on the stand-in server: the
 * reader's style settings, a book review's replies, the charge and consume logs, shake for a book
 * and the SMS top-up (which the billing stand-in never confirms).
 */
@RunWith(RobolectricTestRunner.class)
public class V3JobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        V3Handlers.reset();
    }

    /** Idles the main looper until the condition holds (background work posts back to it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", condition.call());
    }

    /** ReadStyleActivity: the font size picked on the seek bar is shown and kept as a setting. */
    @Test
    public void fontSizeChosenInReadStyleIsShownAndKept() throws Exception {
        ReadStyleActivity activity = Robolectric.buildActivity(ReadStyleActivity.class).setup().get();
        activity.findViewById(R.id.font_size).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(6);
        dialog.findViewById(R.id.sure).performClick();

        assertEquals("18", SettingsStore.getString("SettingFontSize", ""));
        assertTrue(((TextView) activity.findViewById(R.id.font_size_text)).getText().toString().startsWith("18"));
    }

    /** A reply published with BookForumCommentPublish is then listed in BookForumCommentDetail. */
    @Test
    public void publishedReplyIsListedUnderTheReview() throws Exception {
        Intent open = new Intent().putExtra("comment", new JSONObject().put("Id", 1).toString()).putExtra("QDBookId", 2000001);
        final BookForumCommentDetail detail = Robolectric.buildActivity(BookForumCommentDetail.class, open).setup().get();
        waitFor(() -> detail.adapter != null && detail.adapter.getCount() == 2);

        // The review's reply button opens the publish screen for a result (request 100).
        detail.startActivityForResult(new Intent(detail, BookForumCommentPublish.class).putExtra("ReviewId", 1), 100);
        Intent publishIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        BookForumCommentPublish publish = Robolectric.buildActivity(BookForumCommentPublish.class, publishIntent).setup().get();
        ((EditText) publish.findViewById(R.id.comment_publish_content)).setText("A fine chapter");
        publish.findViewById(R.id.btnSend).performClick();
        waitFor(() -> publish.isFinishing());

        shadowOf(detail).receiveResult(publishIntent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        waitFor(() -> detail.adapter.getCount() == 3);
        assertEquals("A fine chapter", detail.replies.getJSONObject(2).getString("PostContent"));
    }

    /** The charge log lists the server's records; nothing was paid, so the balances stay 0. */
    @Test
    public void chargeLogListsTheServersRecords() throws Exception {
        final BookStore_UserCenter_ChargeLogActivity activity =
                Robolectric.buildActivity(BookStore_UserCenter_ChargeLogActivity.class).setup().get();
        waitFor(() -> activity.logs != null);
        assertEquals(2, activity.logs.size());
        assertEquals("0", activity.balance);
        ListView list = (ListView) activity.findViewById(R.id.lstlist);
        assertEquals(3, list.getAdapter().getCount());
    }

    /** The consume log pages through the server's records, ten to a page. */
    @Test
    public void consumeLogListsTheServersRecords() throws Exception {
        final BookStore_UserCenter_ConsumeLogActivity activity =
                Robolectric.buildActivity(BookStore_UserCenter_ConsumeLogActivity.class).setup().get();
        waitFor(() -> activity.logs != null);
        assertEquals(3, activity.logs.length());
        assertEquals("Chapter 3", activity.logs.getJSONObject(0).getString("Service"));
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

    /** The Wo SMS top-up takes the order, but the billing stand-in answers unpaid. */
    @Test
    public void smsTopUpStaysUnpaid() throws Exception {
        final WoMessageChargeActivity activity = Robolectric.buildActivity(WoMessageChargeActivity.class).setup().get();
        waitFor(() -> activity.goodsIds.size() == 3);
        android.widget.Spinner goods = (android.widget.Spinner) activity.findViewById(R.id.goods_spinner);
        goods.getOnItemSelectedListener().onItemSelected(goods, null, 1, 1);
        assertEquals("1002", activity.goodsId);
        ((CheckBox) activity.findViewById(R.id.checker)).setChecked(true);
        ((EditText) activity.findViewById(R.id.mobileNum)).setText("13800000000");
        activity.findViewById(R.id.pay).performClick();
        waitFor(() -> activity.wid != null);
        assertEquals(1, V3Handlers.smsOrders.size());

        activity.codeInput = new EditText(activity);
        activity.codeInput.setText("1234");
        activity.submitVerifyCode();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("unpaid"));
        assertFalse(V3Handlers.smsOrders.get(0).getBoolean("Paid"));
        assertFalse(activity.isFinishing());
    }

    /**
     * The text reader: the book bundled with the app, imported at the start, opens from the
     * bookshelf at its first chapter, and the next chapter follows.
     */
    @Test
    public void bundledBookOpensFromTheShelfInTheReader() throws Exception {
        // The reader needs the device's storage mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        SettingsStore.putString("SettingSkipIntro5_0_0", "1");
        final com.jaltelio.QDReader.ui.SplashActivity splash =
                Robolectric.buildActivity(com.jaltelio.QDReader.ui.SplashActivity.class).setup().get();
        waitFor(() -> com.jaltelio.QDReader.dao.BookDao.getBook(1000001, 0) != null
                && "1".equals(SettingsStore.getString("InitLocalBook", "")));

        // What a tap on the book in the shelf runs.
        com.jaltelio.QDReader.model.BookManager.openBook(splash, com.jaltelio.QDReader.dao.BookDao.getBook(1000001, 0), false);
        Intent open = shadowOf(splash).getNextStartedActivity();
        while (open != null && !TextReadActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(open);
        final TextReadActivity reader = Robolectric.buildActivity(TextReadActivity.class, open).setup().get();

        assertEquals(1000001, reader.book.positionThree);
        assertEquals(3, reader.chapterList.size());
        final com.jaltelio.QDReader.paging.ChapterPage page =
                (com.jaltelio.QDReader.paging.ChapterPage) reader.readView.getReaderSettings();
        waitFor(() -> page.getCurrentChapter() != null);
        assertEquals("Chapter 1 The Lamp at the Crossing", page.getCurrentChapter().chapterName);

        reader.readView.goNextChapter();
        waitFor(() -> page.getCurrentChapter().chapterId == 102);
        assertEquals("Chapter 2 Oil and Wick", page.getCurrentChapter().chapterName);
    }
}
