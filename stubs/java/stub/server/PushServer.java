/*
 * Stand-in for the app's push message server (the WebSocket host that Mcms/GetPushHost.ashx
 * names): a loopback WebSocket server on the same library as the app's MsgSocketClient
 * (org.java-websocket), speaking the client's frames. The client sends "T<type>:<json>"; this
 * server answers with bare JSON: a sync request (type 2) gets a type 3 packet with the senders
 * and the messages newer than the client's MsgId; a chat (type 4) is kept and answered with a
 * type 5 reply carrying its Stamp and the new MsgId. push() delivers a new message to every
 * connected client at once (type 3) and keeps it for later syncs.
 */
package stub.server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class PushServer extends WebSocketServer {

    /** One sender the server knows: id, nick name, avatar, whether the user may reply. */
    public static final class Sender {
        public final long id;
        public final String name;
        public final int canReply;

        Sender(long id, String name, int canReply) {
            this.id = id;
            this.name = name;
            this.canReply = canReply;
        }
    }

    private static PushServer instance;

    public final Map<Long, Sender> senders = new ConcurrentHashMap<>();
    /** Every message, in order: JSON objects in the server's MsgList format. */
    public final List<JSONObject> messages = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** The raw frames the clients sent, newest last. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** Headers of each opening handshake (Cookie, QDInfo). */
    public final List<Map<String, String>> handshakes = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private long nextMsgId = 1000;
    private final CountDownLatch started = new CountDownLatch(1);

    private PushServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Starts the server once on a free loopback port, and returns it. */
    public static synchronized PushServer get() {
        if (instance != null) return instance;
        PushServer server = new PushServer(0);
        server.senders.put(10L, new Sender(10L, "Reader Service", 1));
        server.start();
        try {
            server.started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        instance = server;
        return server;
    }

    /** The address the app is told to connect to. */
    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/push";
    }

    private synchronized JSONObject newMessage(long from, long to, String body) throws Exception {
        JSONObject msg = new JSONObject().put("MsgId", nextMsgId++).put("FromUserId", from).put("ToUserId", to)
                .put("Body", body).put("Title", "").put("NoticeType", 0).put("FormatType", 0)
                .put("FromType", 0).put("CreateTime", System.currentTimeMillis()).put("ActionUrl", "");
        messages.add(msg);
        return msg;
    }

    /** A sender's new message to the user: kept, and pushed to every connected client now. */
    public JSONObject push(long fromUserId, long toUserId, String body) throws Exception {
        JSONObject msg = newMessage(fromUserId, toUserId, body);
        broadcast(syncPacket(-1).toString());
        return msg;
    }

    JSONArray userList() throws Exception {
        JSONArray users = new JSONArray();
        for (Sender s : senders.values()) {
            users.put(new JSONObject().put("FromUserId", s.id).put("NickName", s.name).put("UserHeadIcon", "")
                    .put("CanReply", s.canReply).put("FromType", 0));
        }
        return users;
    }

    /** The senders and the messages after afterMsgId (all when it is -1 or less). */
    JSONObject syncPacket(long afterMsgId) throws Exception {
        JSONArray list = new JSONArray();
        synchronized (messages) {
            for (JSONObject m : messages) {
                if (m.optLong("MsgId") > afterMsgId) list.put(m);
            }
        }
        return new JSONObject().put("Type", 3).put("Result", 0).put("UserList", userList()).put("MsgList", list)
                .put("CurrTime", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> headers = new ConcurrentHashMap<>();
        handshake.iterateHttpFields().forEachRemaining(name -> headers.put(name, handshake.getFieldValue(name)));
        handshakes.add(headers);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String frame) {
        received.add(frame);
        try {
            int colon = frame.indexOf(':');
            if (!frame.startsWith("T") || colon < 0) return;
            int type = Integer.parseInt(frame.substring(1, colon));
            JSONObject body = new JSONObject(frame.substring(colon + 1));
            if (type == 2) {
                long after = -1;
                try {
                    after = Long.parseLong(body.optString("MsgId", "0"));
                } catch (NumberFormatException e) {
                    after = -1;
                }
                conn.send(syncPacket(after).toString());
            } else if (type == 4) {
                long to = body.optLong("ToUserId");
                JSONObject msg = newMessage(-1, to, body.optString("Body"));
                conn.send(new JSONObject().put("Type", 5).put("Stamp", body.optString("Stamp")).put("Result", 0)
                        .put("MsgId", msg.optLong("MsgId")).toString());
            }
        } catch (Exception e) {
            conn.send("{\"Type\":5,\"Result\":-1}");
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
