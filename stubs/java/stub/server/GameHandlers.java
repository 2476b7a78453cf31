/*
 * Stand-in server endpoints of the game part (game centre, gift bags, sign-in calendar, Alipay
 * orders, the games' pictures as plain placeholders): answers from the data kept here and from the
 * request. Gift-bag claims are each signed-in reader's own; a claim hands out the batch's next code
 * that no reader holds. The promoted-apps page (go/CPAList.aspx, CPAActivity's web page) lists the
 * games, each with a button that has the app download and install it (the page's SDK.setupApp).
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public final class GameHandlers {

    /** The days signed in, as yyyymmdd numbers. */
    public static final Set<Integer> signedDays = Collections.synchronizedSet(new TreeSet<Integer>());
    /** Alipay orders made, newest last (subject|total_fee), and payment callbacks received. */
    public static final java.util.List<String> orders = Collections.synchronizedList(new java.util.ArrayList<String>());
    public static final java.util.List<String> payCallbacks = Collections.synchronizedList(new java.util.ArrayList<String>());

    private GameHandlers() {
    }

    static int dayKey(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    static Calendar startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    static byte[] signDetail() throws Exception {
        Calendar today = startOfToday();
        boolean signedToday = signedDays.contains(dayKey(today));
        JSONArray detail = new JSONArray();
        Calendar day = (Calendar) today.clone();
        day.add(Calendar.DAY_OF_MONTH, -42);
        for (int i = 0; i <= 49; i++) {
            boolean signed = signedDays.contains(dayKey(day));
            detail.put(new JSONObject().put("Time", day.getTimeInMillis()).put("CheckIn", signed ? 1 : 0)
                    .put("Icon", 0).put("Msg", signed ? "signed in" : ""));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        JSONArray tasks = new JSONArray();
        tasks.put(new JSONObject().put("TaskType", 1).put("Msg1", "Sign in today").put("Msg2", "+10 points")
                .put("Msg3", signedToday ? "done" : "sign in").put("Status", signedToday ? 1 : 0));
        JSONObject info = new JSONObject().put("Days", signedDays.size()).put("SignedToday", signedToday);
        return StubServer.text(new JSONObject().put("Result", 0).put("Message", "Signed in " + signedDays.size() + " days")
                .put("CheckInInfo", info).put("DetailList", detail).put("TaskList", tasks)
                .put("RewardList", new JSONArray()).toString());
    }

    /** The games of the game centre: id, name, type, package, version, size, endorsements. */
    static final String[][] GAMES = {
            {"1001", "Star River Saga", "RPG", "com.example.game.starriver", "1.2.0", "12.5M", "35"},
            {"1002", "Jade Puzzle", "Puzzle", "com.example.game.jadepuzzle", "2.0.1", "4.1M", "12"},
            {"1003", "Cloud Racer", "Racing", "com.example.game.cloudracer", "1.0.3", "20.0M", "7"},
    };
    /** The game centre's messages, newest first: id, title, type (1 platform, 2 game), time in ms. */
    static final String[][] MESSAGES = {{"3", "New game: " + GAMES[2][1], "1", "1700200000000"},
            {"2", GAMES[1][1] + " " + GAMES[1][4] + " is out", "2", "1700100000000"}, {"1", "Gift bags for " + GAMES[0][1], "2", "1700000000000"}};
    /** Comments posted per game (id|userId|nickName|text), first the ones kept from the start. */
    public static final java.util.Map<String, java.util.List<String[]>> comments = new java.util.concurrent.ConcurrentHashMap<>();
    /** Gift bags per game: gameId, batchId, name, then the codes the batch holds. 5002 holds none left. */
    static final String[][] GIFT_BAGS = {{"1001", "5001", "Server 1 starter bag", "S1-4F7K-2Q9D", "S1-8M3C-6T1B"},
            {"1001", "5002", "Server 2 starter bag"}, {"1001", "5003", "Launch day bag", "LD-7H2X-5R8N"},
            {"1002", "5004", "Puzzle hint bag", "PZ-3K9W-1V6C"}};
    /** The code each reader holds per batch, by "userId/batchId". */
    public static final java.util.Map<String, String> claimedCodes = new java.util.concurrent.ConcurrentHashMap<>();

    /** The batch's codes no reader holds yet, in order. */
    static java.util.List<String> codesLeft(String[] b) {
        java.util.List<String> left = new java.util.ArrayList<>(java.util.Arrays.asList(b).subList(3, b.length));
        left.removeAll(claimedCodes.values());
        return left;
    }

    static String[] giftBag(String bid) {
        for (String[] b : GIFT_BAGS) if (b[1].equals(bid)) return b;
        return null;
    }

    /** Game page views reported (gid|curl). */
    public static final java.util.List<String> gameStats = Collections.synchronizedList(new java.util.ArrayList<String>());

    static String[] game(String id) {
        for (String[] g : GAMES) if (g[0].equals(id)) return g;
        return null;
    }

    static String apkUrl(String id) {
        return "http://3g.api.reader.example/GameArea/Apk/" + id + ".apk";
    }

    static String iconUrl(String id) {
        return "http://3g.api.reader.example/GameArea/Img/" + id + ".png";
    }

    /** A game's picture (n: 0 its icon, 1-4 its screenshots, 5 its banner): one solid rectangle in a colour of the game and n; for ids joined by commas, a band of each. */
    static byte[] picture(String id, int n, int width, int height) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        String[] ids = id.split(",");
        for (int i = 0; i < ids.length; i++) {
            int k = Integer.parseInt(ids[i]);
            g.setColor(new java.awt.Color((k * 67 + n * 40) & 0xFF, (k * 131) & 0xFF, (k * 29 + n * 90) & 0xFF));
            g.fillRect(0, height * i / ids.length, width, height / ids.length);
        }
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static JSONObject gameJson(String[] g) throws Exception {
        return new JSONObject().put("GameId", g[0]).put("GameName", g[1]).put("Gametype", g[2]).put("PackageName", g[3])
                .put("VerSion", g[4]).put("GameSize", g[5]).put("EndOrseNum", g[6]).put("ClassName", g[3] + ".MainActivity")
                .put("ImageUrl", iconUrl(g[0])).put("GameAppUrl", apkUrl(g[0]))
                .put("Type", "1");
    }

    static java.util.List<String[]> commentsOf(String gid) {
        return comments.computeIfAbsent(gid, k -> {
            java.util.List<String[]> l = Collections.synchronizedList(new java.util.ArrayList<String[]>());
            l.add(new String[]{"1", "10", "reader10", "Fun to play on the bus."});
            return l;
        });
    }

    static JSONArray commentJson(String gid, int from, int count) throws Exception {
        JSONArray a = new JSONArray();
        java.util.List<String[]> l = commentsOf(gid);
        for (int i = from; i < l.size() && i < from + count; i++) {
            String[] c = l.get(i);
            a.put(new JSONObject().put("Id", c[0]).put("GameId", gid).put("UserId", c[1]).put("NickName", c[2])
                    .put("Comments", c[3]).put("CeateTime", "/Date(1700000000000)/"));
        }
        return a;
    }

    public static void register(StubServer s) {
        // the game centre's list: the recommended banners, the games, the newest message
        s.on("/GameArea/GetGameList.ashx", req -> {
            JSONArray vouch = new JSONArray();
            JSONArray games = new JSONArray();
            int rank = 1;
            for (String[] g : GAMES) {
                vouch.put(new JSONObject().put("Content", g[0]).put("Name", g[1]).put("ImageUrl",
                        "http://3g.api.reader.example/GameArea/Img/" + g[0] + "_banner.png").put("Type", "1"));
                games.put(gameJson(g).put("Rank", String.valueOf(rank++)));
            }
            JSONObject msg = new JSONObject().put("MsgId", MESSAGES[0][0]).put("MsgTitle", MESSAGES[0][1])
                    .put("RelNewsId", "0").put("MsgType", MESSAGES[0][2]);
            return StubServer.text(new JSONObject().put("Result", 0).put("Data", new JSONObject().put("GetFirstVouch", vouch)
                    .put("GetGameList", games).put("NewGameMsgInfo", msg)).toString());
        });
        // one game with its screenshots and its first comments: ?gid=
        s.on("/GameArea/GetGameInfo.ashx", req -> {
            String[] g = game(req.param("gid", ""));
            if (g == null) return StubServer.text(new JSONObject().put("Result", -1).put("Message", "no such game").toString());
            JSONObject info = gameJson(g).put("UpDateTime", "/Date(1700000000000)/")
                    .put("Description", g[1] + " is a " + g[2] + " game.<br>Play it offline.");
            for (int i = 1; i <= 4; i++) info.put("ImageUrl" + i, "http://3g.api.reader.example/GameArea/Img/" + g[0] + "_" + i + ".png");
            return StubServer.text(new JSONObject().put("Result", 0).put("Data", new JSONObject().put("GameInfo", info)
                    .put("GetGameCommentList", commentJson(g[0], 0, 20))).toString());
        });
        // a page of a game's comments: ?gid=&pageIndex=&pageSize=
        s.on("/GameArea/GetGameCommentList.ashx", req -> {
            int size = req.intParam("pageSize", 20);
            int page = Math.max(1, req.intParam("pageIndex", 1));
            return StubServer.text(new JSONObject().put("Result", 0)
                    .put("Data", commentJson(req.param("gid", ""), (page - 1) * size, size)).toString());
        });
        // posts a comment: ?gid=&content=
        s.on("/GameArea/AddComments.ashx", req -> {
            String content = req.param("content", "").trim();
            if (content.isEmpty() || game(req.param("gid", "")) == null) {
                return StubServer.text(new JSONObject().put("Result", "-1").put("msg", "comment not kept").toString());
            }
            java.util.List<String[]> l = commentsOf(req.param("gid", ""));
            l.add(0, new String[]{String.valueOf(l.size() + 1), "0", "me", content});
            return StubServer.text(new JSONObject().put("Result", "0").put("msg", "comment kept").toString());
        });
        // a game's gift bags: ?gid=&pageIndex=&pageSize=. The list reads a bag with IsActived 1 and
        // its ActiveCode as the reader's claim, one with IsActived 0 and a non-empty ActiveCode (here
        // the number of codes left) as one to claim, one with no ActiveCode as used up.
        s.on("/GameArea/GetGameActiveCodeList.ashx", req -> {
            String gid = req.param("gid", "");
            JSONArray a = new JSONArray();
            for (String[] b : GIFT_BAGS) {
                if (!b[0].equals(gid)) continue;
                String code = claimedCodes.get(UiHandlers.userId(req) + "/" + b[1]);
                int left = codesLeft(b).size();
                a.put(new JSONObject().put("BatchId", b[1]).put("GameServerName", b[2])
                        .put("IsActived", code == null ? "0" : "1")
                        .put("ActiveCode", code != null ? code : left > 0 ? String.valueOf(left) : "")
                        .put("GameUrl", apkUrl(gid)).put("ImageUrl", iconUrl(gid)));
            }
            return StubServer.text(new JSONObject().put("Result", 0).put("Data", a).toString());
        });
        // claims a gift bag's code: ?bid=; the signed-in reader gets the batch's next code, once,
        // while it holds any; a refusal is Result 2 with the reason, as the claim dialog reads it
        s.on("/GameArea/GameActiveCodeInfo.aspx", req -> {
            String[] b = giftBag(req.param("bid", ""));
            long user = UiHandlers.userId(req);
            synchronized (GameHandlers.class) {
                String msg = b == null ? "no such gift bag" : user == 0 ? "sign in first" : claimedCodes.containsKey(user + "/" + b[1])
                        ? "you have claimed this bag" : codesLeft(b).isEmpty() ? "no codes left" : null;
                if (msg != null) return StubServer.text(new JSONObject().put("Result", "2").put("msg", msg).put("data", "").toString());
                String code = codesLeft(b).get(0);
                claimedCodes.put(user + "/" + b[1], code);
                return StubServer.text(new JSONObject().put("Result", "0").put("msg", "claimed").put("data", code).toString());
            }
        });
        // a gift bag's page, as the list's row opens it: ?gid=&bid=
        s.on("/GameArea/AddActiveCode.ashx", req -> {
            String[] b = giftBag(req.param("bid", ""));
            if (b == null || !b[0].equals(req.param("gid", ""))) return StubServer.text("<html><body>no such gift bag</body></html>");
            String code = claimedCodes.get(UiHandlers.userId(req) + "/" + b[1]);
            return StubServer.text("<html><body><h3>" + b[2] + "</h3><p>" + (code != null ? "Your code: " + code
                    : codesLeft(b).size() + " codes left") + "</p></body></html>");
        });
        // the game centre's messages, the same for every reader, newest first: ?mid= (the newest one
        // the reader cleared: only newer ones are listed) &pageIndex=&pageSize=
        s.on("/GameArea/GetMsgList.ashx", req -> {
            java.util.List<String[]> newer = new java.util.ArrayList<>();
            for (String[] m : MESSAGES) if (Integer.parseInt(m[0]) > req.intParam("mid", 0)) newer.add(m);
            JSONArray a = new JSONArray();
            for (String[] m : StubServer.page(newer, req, "pageIndex", "pageSize", 20)) {
                a.put(new JSONObject().put("MsgId", m[0]).put("MsgTitle", m[1]).put("MsgType", m[2])
                        .put("JsonCreateTime", m[3]).put("RelNewsId", "0"));
            }
            return StubServer.text(new JSONObject().put("Result", 0).put("Data", a).toString());
        });
        // the game centre's news: none kept
        s.on("/GameArea/GetGameNewsList.ashx", req -> StubServer.text(new JSONObject().put("Result", 0)
                .put("Dtimer", "").put("Data", new JSONArray()).toString()));
        s.on("/GameArea/AddGameStat.ashx", req -> {
            gameStats.add(req.param("gid", "") + "|" + req.param("curl", ""));
            return StubServer.text("0");
        });
        // a game's package file: bytes made from its id, so a download can be checked; its pictures
        for (String[] g : GAMES) {
            final String id = g[0];
            s.on("/GameArea/Img/" + id + ".png", req -> picture(id, 0, 48, 48));
            for (int i = 1; i <= 4; i++) {
                final int n = i;
                s.on("/GameArea/Img/" + id + "_" + n + ".png", req -> picture(id, n, 90, 160));
            }
            s.on("/GameArea/Img/" + id + "_banner.png", req -> picture(id, 5, 160, 60));
            s.on("/GameArea/Apk/" + id + ".apk", req -> {
                byte[] b = new byte[64 * 1024];
                for (int i = 0; i < b.length; i++) b[i] = (byte) (id.charAt(i % id.length()) + i);
                return b;
            });
        }
        // the promoted apps (CPAActivity's page): the games, each installed through the app's SDK.setupApp
        s.on("/go/CPAList.aspx", req -> {
            StringBuilder page = new StringBuilder("<html><body><h3>Promoted apps</h3>");
            for (String[] g : GAMES) {
                page.append("<p>").append(g[1]).append(" (").append(g[2]).append(", ").append(g[5]).append(") <button onclick=\"SDK.setupApp('")
                        .append(apkUrl(g[0])).append("','").append(g[3]).append("','").append(g[1]).append("','").append(g[0]).append("')\">Install</button></p>");
            }
            return StubServer.text(page.append("</body></html>").toString());
        });
        s.on("/CheckIn/GetCheckInDetailList.ashx", req -> signDetail());
        s.on("/CheckIn/AddCheckIn.ashx", req -> {
            int today = dayKey(startOfToday());
            if (!signedDays.add(today)) {
                return StubServer.text(new JSONObject().put("Result", -3).put("Message", "Already signed in today").toString());
            }
            return StubServer.text(new JSONObject().put("Result", 0).put("Message", "Signed in").toString());
        });
        // Alipay orders: the server signs the order it is asked for; the payment itself goes
        // through the Alipay stand-in, which answers unpaid.
        s.on("/Alipay/Trade.ashx", req -> {
            String subject = req.param("subject", "");
            String fee = req.param("total_fee", "");
            int yuan;
            try {
                yuan = Integer.parseInt(fee);
            } catch (NumberFormatException e) {
                return StubServer.text(new JSONObject().put("Result", -1).put("Message", "bad amount").toString());
            }
            orders.add(subject + "|" + yuan);
            String content = java.net.URLEncoder.encode("out_trade_no=\"" + orders.size() + "\"&subject=\"" + subject
                    + "\"&total_fee=\"" + yuan + "\"", "UTF-8");
            return StubServer.text(new JSONObject().put("Result", 0).put("Content", content)
                    .put("Sign", Integer.toHexString(content.hashCode())).toString());
        });
        // the app's report of a payment: no payment is ever made here, so none is confirmed
        s.on("/Alipay/CallBack.ashx", req -> {
            String content = req.param("content", "");
            payCallbacks.add(content);
            java.util.regex.Matcher no = java.util.regex.Pattern.compile("out_trade_no=(?:&quot;|\")(\\d+)").matcher(content);
            boolean known = no.find() && Integer.parseInt(no.group(1)) >= 1 && Integer.parseInt(no.group(1)) <= orders.size();
            return StubServer.text(new JSONObject().put("Result", -1)
                    .put("Message", known ? "order " + no.group(1) + " not paid" : "no such order").toString());
        });
    }
}
