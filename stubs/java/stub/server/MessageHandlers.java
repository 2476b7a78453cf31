/*
 * Stand-in server endpoints of the message part: the push host (answers with the address of the
 * loopback PushServer), the polled message list, replies and read receipts, book update notices,
 * and the analytics reports (kept as they come, for the tests to read): the page-view calls of
 * statajax.aspx (a global user, a daily user and a session are handed out from counters) and the
 * gzipped page records of statgzip.aspx. The update check (ReaderAndroidUpdate.aspx, read by
 * analytics/AppUpdater) answers with the release kept in stubs/data/message/update.json, whose
 * package file lies beside it (the app's manifest alone, packed with aapt) and is served too.
 */
package stub.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

public final class MessageHandlers {

    /** Book ids that the app said it has notified about. */
    public static final List<String> notifiedBooks = Collections.synchronizedList(new ArrayList<String>());
    /** Message ids the app marked read. */
    public static final List<String> readMsgIds = Collections.synchronizedList(new ArrayList<String>());

    /** The analytics reports received: each page-view call's parameters, and each uploaded record line parsed. */
    public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private static final AtomicLong nextId = new AtomicLong(500);

    private MessageHandlers() {
    }

    public static void register(StubServer s) throws Exception {
        java.io.File data = new java.io.File(System.getProperty("stub.data", "stubs/data"), "message");
        JSONObject release = new JSONObject(new String(java.nio.file.Files.readAllBytes(new java.io.File(data, "update.json").toPath()), "UTF-8"));
        byte[] apk = java.nio.file.Files.readAllBytes(new java.io.File(data, release.getString("apk")).toPath());
        s.on("/ReaderAndroid/" + release.getString("apk"), req -> apk);
        s.on("/ReaderAndroidUpdate.aspx", req -> StubServer.text("<update><versionCode>" + release.getInt("versionCode")
                + "</versionCode><TipVersionCode>" + release.getInt("versionCode") + "</TipVersionCode><apk>http://" + req.host
                + "/ReaderAndroid/" + release.getString("apk") + "</apk><description>"
                + release.getString("description").replace("&", "&amp;").replace("<", "&lt;") + "</description></update>"));
        s.on("/Mcms/GetPushHost.ashx", req -> StubServer.text(new JSONObject().put("Result", 0)
                .put("Data", PushServer.get().url()).toString()));
        s.on("/Mcms/GetMsgList.ashx", req -> {
            long after = -1;
            try {
                after = Long.parseLong(req.param("mId", "0"));
            } catch (NumberFormatException e) {
                after = -1;
            }
            return StubServer.text(PushServer.get().syncPacket(after).toString());
        });
        s.on("/Mcms/AddReplyMsg.ashx", req -> {
            String body = req.param("body", "");
            if (body.isEmpty()) {
                return StubServer.text(new JSONObject().put("Result", -1).put("Message", "empty message").toString());
            }
            PushServer push = PushServer.get();
            JSONObject msg = push.push(-1, Long.parseLong(req.param("toUserId", "0")), body);
            return StubServer.text(new JSONObject().put("Result", 0).put("MsgId", msg.optLong("MsgId")).toString());
        });
        s.on("/Mcms/AddReceiveLog.ashx", req -> {
            for (String id : req.param("msgIds", "").split(",")) {
                if (!id.isEmpty()) readMsgIds.add(id);
            }
            return StubServer.text(new JSONObject().put("Result", 0).toString());
        });
        s.on("/statajax.aspx", req -> {
            reports.add(new HashMap<>(req.params));
            String op = req.param("opName", "");
            String value = op.equals("AddGlobalUser") ? "0|" + nextId.incrementAndGet() + "|" + nextId.incrementAndGet()
                    : op.equals("AddDailyUser") || op.equals("AddSessionUser") ? "0|" + nextId.incrementAndGet()
                    : op.equals("LogCmfuPV") ? "0" : "-1|unknown opName";
            return StubServer.text(new JSONObject().put("value", value).toString());
        });
        s.on("/statgzip.aspx", req -> {
            String text = new String(StubServer.readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(req.body))), "UTF-8");
            for (String line : text.split("\n")) {
                Map<String, String> record = new HashMap<>();
                for (String pair : line.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) record.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
                if (!record.isEmpty()) reports.add(record);
            }
            long global = Long.parseLong(req.param("GlobalId", "0"));
            return StubServer.text(new JSONObject().put("Result", 0).put("GlobalId", global == 0 ? nextId.incrementAndGet() : global)
                    .put("LastTime", System.currentTimeMillis()).put("SessionId", nextId.incrementAndGet()).toString());
        });
        s.on("/BookUpdateNotice/AddBookUpdateNotice.ashx", req -> {
            String ids = req.param("bookIds", "");
            for (String id : ids.split(",")) {
                if (!id.isEmpty()) notifiedBooks.add(id);
            }
            return StubServer.text(new JSONObject().put("Result", ids.isEmpty() ? -1 : 0).toString());
        });
    }
}
