package com.jaltelio.QDReader.message;

import android.content.ContentValues;
import android.database.MatrixCursor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

/**
 * The rules the message centre rests on: how a message from the push server is read (direction,
 * state, the peer it belongs to), that a stored message reads back the same, and that the push
 * connection's open/close events are served in order.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    private static final long USER = 7L;

    private static JSONObject serverMessage(long from, long to) throws Exception {
        return new JSONObject().put("MsgId", 1001).put("FromUserId", from).put("ToUserId", to)
                .put("Body", "hello").put("Title", "t").put("NoticeType", 1).put("FormatType", 0)
                .put("FromType", 0).put("CreateTime", 1234L).put("ActionUrl", "");
    }

    @Test
    public void pushedMessagesAreReadAsIncomingOrOwn() throws Exception {
        MessageItem incoming = new MessageItem(serverMessage(10L, USER), USER);
        assertEquals(0, incoming.senderFrom);
        assertEquals(2, incoming.state);
        assertEquals(10L, incoming.senderId);

        // The user's own message is already delivered and is filed under the peer it went to.
        MessageItem own = new MessageItem(serverMessage(USER, 10L), USER);
        assertEquals(1, own.senderFrom);
        assertEquals(4, own.state);
        assertEquals(10L, own.senderId);

        // A message the server reports as received counts as delivered too.
        MessageItem received = new MessageItem(serverMessage(10L, USER).put("ReceiveStatus", 1), USER);
        assertEquals(4, received.state);
    }

    @Test
    public void aStoredMessageReadsBackTheSame() throws Exception {
        MessageItem own = new MessageItem(serverMessage(USER, 10L), USER);
        ContentValues values = own.getContentValues();
        String[] columns = {"Id", "SenderID", "SenderFrom", "State", "FormatType", "NoticeType", "MsgId", "Time",
                "Userid", "MsgBody", "ActionUrl", "Title", "FromType", "FromUserId", "ToUserId"};
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row = new Object[columns.length];
        row[0] = 5L;
        for (int i = 1; i < columns.length; i++) row[i] = values.get(columns[i]);
        cursor.addRow(row);
        cursor.moveToFirst();

        MessageItem back = new MessageItem(cursor);
        assertEquals(5L, back.id);
        assertEquals(own.msgId, back.msgId);
        assertEquals("hello", back.msgBody);
        assertEquals(own.senderId, back.senderId);
        assertEquals(1, back.senderFrom);
        assertEquals(own.state, back.state);
    }

    @Test
    public void connectionEventsAreServedInOrder() throws Exception {
        EventQueue queue = new EventQueue();
        queue.add(1);
        queue.add(0);
        queue.add(1);
        assertEquals(3, queue.size());
        assertEquals(1, queue.blockingRemove());
        assertEquals(0, ((Integer) queue.take()).intValue());
        assertEquals(1, queue.blockingRemove());
        assertEquals(null, queue.poll());
    }

    @Test
    public void aPushedMessageReachesTheMessageCentre() throws Exception {
        stub.server.StubServer.start();
        stub.server.PushServer push = stub.server.PushServer.get();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        MsgService service = org.robolectric.Robolectric.setupService(MsgService.class);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, MsgService.class), service.onBind(null));
        int frames = push.received.size();
        waitFor(() -> push.received.subList(frames, push.received.size()).stream().anyMatch(f -> f.startsWith("T2:")));

        MsgListActivity list = org.robolectric.Robolectric.buildActivity(MsgListActivity.class).setup().get();
        push.push(10L, 0L, "Chapter 12 is out");
        waitFor(() -> MsgListActivity.getSenders(list).size() == 1
                && ((MsgSender) MsgListActivity.getSenders(list).get(0)).unReadCount >= 1);
        MsgSender sender = (MsgSender) MsgListActivity.getSenders(list).get(0);
        assertEquals("Reader Service", sender.name);
        assertEquals(10L, sender.senderId);
        assertEquals(1, MsgListActivity.getAdapter(list).getCount());
        ArrayList stored = service.getMsgs(10L, 0L, -1L, 10);
        assertTrue(stored.stream().anyMatch(m -> "Chapter 12 is out".equals(((MessageItem) m).msgBody)));
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
