/*
 * Stand-in server endpoints of the message part: the push host (answers with the address of the
 * loopback PushServer), the polled message list, replies and read receipts, book update notices,
 * and the analytics reports (kept as they come, for the tests to read).
 */
package stub.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageHandlers {

    /** Book ids that the app said it has notified about. */
    public static final List<String> notifiedBooks = Collections.synchronizedList(new ArrayList<String>());
    /** Message ids the app marked read. */
    public static final List<String> readMsgIds = Collections.synchronizedList(new ArrayList<String>());

    private MessageHandlers() {
    }

    public static void register(StubServer s) {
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
        s.on("/BookUpdateNotice/AddBookUpdateNotice.ashx", req -> {
            String ids = req.param("bookIds", "");
            for (String id : ids.split(",")) {
                if (!id.isEmpty()) notifiedBooks.add(id);
            }
            return StubServer.text(new JSONObject().put("Result", ids.isEmpty() ? -1 : 0).toString());
        });
    }
}
