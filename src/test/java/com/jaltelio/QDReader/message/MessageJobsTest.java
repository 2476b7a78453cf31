package com.jaltelio.QDReader.message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jaltelio.QDReader.Screens.*;

import java.util.ArrayList;

/**
 * The message centre over the push stand-in (drawn natively, as the start draws): a pushed message
 * is listed and opens in its conversation; analytics reports reach the stats host.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MessageJobsTest {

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

        org.robolectric.android.controller.ActivityController<MsgListActivity> screen =
                org.robolectric.Robolectric.buildActivity(MsgListActivity.class).setup();
        MsgListActivity list = screen.get();
        push.push(10L, 0L, "Chapter 12 is out");
        waitFor(() -> MsgListActivity.getSenders(list).size() == 1
                && ((MsgSender) MsgListActivity.getSenders(list).get(0)).unReadCount >= 1);
        MsgSender sender = (MsgSender) MsgListActivity.getSenders(list).get(0);
        assertEquals("Reader Service", sender.name);
        assertEquals(10L, sender.senderId);
        assertEquals(1, MsgListActivity.getAdapter(list).getCount());
        ArrayList stored = service.getMsgs(10L, 0L, -1L, 10);
        assertTrue(stored.stream().anyMatch(m -> "Chapter 12 is out".equals(((MessageItem) m).msgBody)));

        // Tapping the sender opens its conversation, which shows the message; back on the list it reads as read.
        MsgListActivity.getListView(list).performItemClick(null, MsgListActivity.getListView(list).getHeaderViewsCount(), 0);
        android.content.Intent open = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        // as on a device, the service connects once the conversation is drawn
        org.robolectric.Shadows.shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, MsgService.class));
        MsgActivity chat = org.robolectric.Robolectric.buildActivity(MsgActivity.class, open).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        java.util.List<android.content.ServiceConnection> bound = org.robolectric.Shadows.shadowOf(app).getBoundServiceConnections();
        bound.get(bound.size() - 1).onServiceConnected(new android.content.ComponentName(app, MsgService.class), service.onBind(null));
        waitFor(() -> MsgActivity.getMessages(chat).stream().anyMatch(m -> "Chapter 12 is out".equals(((MessageItem) m).msgBody)));
        assertEquals("Reader Service", ((android.widget.TextView) chat.findViewById(com.jaltelio.QDReader_C90.R.id.btnBack)).getText().toString());
        screen.pause().resume();
        waitFor(() -> ((MsgSender) MsgListActivity.getSenders(list).get(0)).unReadCount == 0);

        // A long press asks to delete the conversation; confirming removes it from the list and the store.
        MsgListActivity.getListView(list).getOnItemLongClickListener().onItemLongClick(null, null, MsgListActivity.getListView(list).getHeaderViewsCount(), 0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.jaltelio.QDReader_C90.R.id.sure).performClick();
        waitFor(() -> MsgListActivity.getSenders(list).isEmpty());
        assertEquals(0, service.getMsgs(10L, 0L, -1L, 10).size());

        // "Delete all" clears every conversation of the user.
        push.push(10L, 0L, "Chapter 13 is out");
        waitFor(() -> MsgListActivity.getSenders(list).size() == 1);
        list.findViewById(com.jaltelio.QDReader_C90.R.id.btnDelAll).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.jaltelio.QDReader_C90.R.id.sure).performClick();
        waitFor(() -> MsgListActivity.getSenders(list).isEmpty());
        assertEquals(0, service.getSenders(0L).size());
    }

    /** A reply typed in a conversation goes out over the push connection, and the server's answer confirms it. */
    @Test
    public void aChatReplyIsConfirmed() throws Exception {
        stub.server.StubServer.start();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.ComponentName name = new android.content.ComponentName(app, MsgService.class);
        MsgService service = org.robolectric.Robolectric.setupService(MsgService.class);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(null));
        MsgListActivity list = org.robolectric.Robolectric.buildActivity(MsgListActivity.class).setup().get();
        stub.server.PushServer.get().push(10L, 0L, "Chapter 14 is out");
        waitFor(() -> MsgListActivity.getSenders(list).size() == 1);
        MsgListActivity.getListView(list).performItemClick(null, MsgListActivity.getListView(list).getHeaderViewsCount(), 0);
        org.robolectric.Shadows.shadowOf(app).declareComponentUnbindable(name);
        MsgActivity chat = org.robolectric.Robolectric.buildActivity(MsgActivity.class, org.robolectric.Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        java.util.List<android.content.ServiceConnection> bound = org.robolectric.Shadows.shadowOf(app).getBoundServiceConnections();
        bound.get(bound.size() - 1).onServiceConnected(name, service.onBind(null));
        android.view.View face = chat.findViewById(com.jaltelio.QDReader_C90.R.id.faceBt); // the emoji/keyboard toggle takes a tap through its word, which stays right
        tapWhereDrawn(face);
        assertEquals(com.jaltelio.QDReader_C90.R.drawable.v5_big_keyboard, face.getTag());
        assertEquals(chat.getString(com.jaltelio.QDReader_C90.R.string.biaoqing_jianpan), wordOn(face));

        // The third emoji of the panel goes into the field as its "[fn=3]" tag under the image, and is sent and shown so.
        android.widget.GridView emoji = chat.findViewById(com.jaltelio.QDReader_C90.R.id.emoji_content_gridview);
        waitFor(() -> emoji.getChildCount() > 2);
        tapWhereDrawn(emoji.getChildAt(2));
        android.text.Editable typed = MsgActivity.getInputField(chat).getText();
        waitFor(() -> typed.length() > 0); // the grid takes the tap once its pressed state has shown
        assertEquals("[fn=3]", typed.toString());
        assertEquals(6, typed.getSpanEnd(typed.getSpans(0, typed.length(), EmojiImageSpan.class)[0]));
        typed.append("Thanks");
        chat.findViewById(com.jaltelio.QDReader_C90.R.id.msg_send).performClick();
        MessageItem reply = (MessageItem) MsgActivity.getMessages(chat).get(MsgActivity.getMessages(chat).size() - 1);
        assertEquals("[fn=3]Thanks", reply.msgBody);
        waitFor(() -> reply.state == 1);
        assertTrue(reply.msgId > 0);
        android.widget.ListView rows = MsgActivity.getListView(chat);
        android.text.Spanned shown = (android.text.Spanned) find(rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows), TextViewForMessage.class).getText();
        assertEquals("[fn=3]Thanks", shown.toString());
        assertEquals(6, shown.getSpanEnd(shown.getSpans(0, shown.length(), EmojiImageSpan.class)[0]));
    }

    /** Opening a screen (here the sign-in popup) reports it to the stats host, which hands back the ids the app keeps. */
    @Test
    public void openingAScreenIsReported() throws Exception {
        stub.server.StubServer.start();
        stub.server.MessageHandlers.reports.clear();
        org.robolectric.Robolectric.buildActivity(com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity.class).setup();
        waitFor(() -> report("pageQueryString", "LoginPopup") != null
                && !"0".equals(com.jaltelio.QDReader.dao.SettingsStore.getString("SettingUedasGlobalId", "0")));
        assertEquals("AddGlobalUser", report("pageQueryString", "LoginPopup").get("opName"));
    }

    /**
     * With the config's UedasGZip on, page records are kept, written out each minute and uploaded
     * gzipped each hour; an upload the stats host fails stays on disk and goes with the next one.
     */
    @Test
    public void keptPageRecordsAreUploadedAndAFailedUploadIsRetried() throws Exception {
        stub.server.StubServer server = stub.server.StubServer.start();
        stub.server.MessageHandlers.reports.clear();
        new com.jaltelio.QDReader.util.AdManager(org.robolectric.RuntimeEnvironment.getApplication()).saveAds("{\"UedasGZip\":\"1\"}");
        org.robolectric.Robolectric.buildActivity(com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity.class).setup();
        java.io.File dir = new java.io.File(com.jaltelio.QDReader.ui.BaseApplication.getInstance().getDataHelper().getStoragePath());
        runDailyWork("ONE_MIN");
        waitFor(() -> new java.io.File(dir, "uedas.txt").exists());

        stub.server.StubServer.Handler stats = server.handler("/statgzip.aspx");
        server.on("/statgzip.aspx", req -> {
            throw new java.io.IOException("stats host down");
        });
        try {
            int before = server.log.size();
            runDailyWork("ONE_HOUR");
            waitFor(() -> server.log.stream().skip(before).anyMatch(r -> r.path.equals("/statgzip.aspx")));
            Thread.sleep(200);
        } finally {
            server.on("/statgzip.aspx", stats);
        }
        assertEquals(1, dir.list((d, name) -> name.endsWith(".gz")).length);
        assertEquals(null, report("pageQueryString", "LoginPopup"));

        runDailyWork("ONE_HOUR");
        waitFor(() -> report("pageQueryString", "LoginPopup") != null);
        assertEquals(null, report("pageQueryString", "LoginPopup").get("opName"));
        waitFor(() -> dir.list((d, name) -> name.endsWith(".gz")).length == 0);
    }

    /**
     * More's update check: the build installed is the release the server keeps, so it is the latest;
     * the build before it is offered that release, which downloads (the row then offers it) and goes to the installer, as the row does.
     */
    @Test
    public void theUpdateCheckFindsTheLatestOrDownloadsAndInstallsTheNewRelease() throws Exception {
        stub.server.StubServer.start();
        com.jaltelio.QDReader.ui.v3.MoreActivity more = org.robolectric.Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.MoreActivity.class).setup().get();
        android.view.View check = more.findViewById(com.jaltelio.QDReader_C90.R.id.other_updateversion);
        check.performClick();
        waitFor(() -> more.getString(com.jaltelio.QDReader_C90.R.string.niyijing_shizuixinbanben).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        com.jaltelio.QDReader.ui.BaseApplication.getInstance().versionCode = 89; // the build before the kept release
        check.performClick();
        String offered = "Version 3.9.0: the reader turns pages faster and the store lists finished books.";
        waitFor(() -> findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), offered) != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.jaltelio.QDReader_C90.R.id.sure).performClick();
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        android.content.Intent install = app.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new java.io.File("stubs/data/message/QDReader-3.9.0.apk").length(), new java.io.File(install.getData().getPath()).length());
        assertEquals(more.getString(com.jaltelio.QDReader_C90.R.string.ling_liuliang_gengxin),
                ((android.widget.TextView) more.findViewById(com.jaltelio.QDReader_C90.R.id.other_updateversion_txt)).getText().toString());
        check.performClick();
        assertEquals(install.getData(), app.getNextStartedActivity().getData());
    }

    private static void runDailyWork(String action) {
        android.content.Intent intent = new android.content.Intent("com.jaltelio.QDReader.DailyWorksService.ACTION_" + action)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), com.jaltelio.QDReader.ui.DailyWorksService.class);
        org.robolectric.Robolectric.buildService(com.jaltelio.QDReader.ui.DailyWorksService.class, intent).create().startCommand(0, 1);
    }

    private static java.util.Map<String, String> report(String key, String value) {
        synchronized (stub.server.MessageHandlers.reports) {
            for (java.util.Map<String, String> r : stub.server.MessageHandlers.reports) {
                if (value.equals(r.get(key))) return r;
            }
        }
        return null;
    }

    /**
     * A message sync the server answers with a failure leaves the book-update time where it was, so
     * the next poll asks again from it; a sync that succeeds moves it on.
     */
    @Test
    public void aFailedMessageSyncIsAskedAgainFromTheSameTime() throws Exception {
        stub.server.StubServer server = stub.server.StubServer.start();
        com.jaltelio.QDReader.dao.SettingsStore.putString("SettingNotifyDelay", "1"); // a poll each second
        com.jaltelio.QDReader.dao.SettingsStore.putString("SettingUpdateBookTimeStamp", "1700000000000");
        stub.server.StubServer.Handler kept = server.handler("/Mcms/GetMsgList.ashx");
        server.on("/Mcms/GetMsgList.ashx", req -> stub.server.StubServer.text(
                new org.json.JSONObject().put("Result", -1).put("Message", "try again later").toString()));
        int before = server.log.size();
        // the server's config turned the push socket off: the service polls instead (as MainGroupActivity asks it)
        org.robolectric.android.controller.ServiceController<MsgService> service = org.robolectric.Robolectric.buildService(MsgService.class,
                new android.content.Intent(MsgService.ACTION_CHANGE_MODE_LOOP)).create().startCommand(0, 1);
        try {
            waitFor(() -> syncs(server, before).size() >= 2);
            server.on("/Mcms/GetMsgList.ashx", kept);
            for (stub.server.StubServer.Request sync : syncs(server, before)) assertEquals("1700000000000", sync.param("t", ""));
            waitFor(() -> !"1700000000000".equals(com.jaltelio.QDReader.dao.SettingsStore.getString("SettingUpdateBookTimeStamp", "")));
        } finally {
            server.on("/Mcms/GetMsgList.ashx", kept);
            service.destroy();
        }
    }

    private static java.util.List<stub.server.StubServer.Request> syncs(stub.server.StubServer server, int from) {
        java.util.List<stub.server.StubServer.Request> found = new ArrayList<>();
        for (stub.server.StubServer.Request r : server.log.subList(from, server.log.size())) {
            if (r.path.equals("/Mcms/GetMsgList.ashx")) found.add(r);
        }
        return found;
    }
}
