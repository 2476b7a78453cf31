/*
 * Stand-in server endpoints of part v3 (the reader's book pages, store lists and user screens):
 * a review's reply posts and publishing a reply, the user's charge and consume logs, shake for a
 * book, a reader's stats and badges, the follow lists and weibo posts, and the SMS top-up
 * endpoints (China Mobile, Wo and Unicom/CDMA), which take orders but never confirm a payment:
 * the billing stand-in answers unpaid and no balance ever grows. Books come from the core part's
 * books (CoreHandlers.books); the rest is kept here, in memory.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class V3Handlers {
    /** Reply posts by review id, oldest first; PostId grows from 1. */
    static final Map<Integer, List<JSONObject>> posts = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The user's charge records (newest first) and consume records. */
    static final List<JSONObject> charges = Collections.synchronizedList(new ArrayList<>());
    static final List<JSONObject> consumes = Collections.synchronizedList(new ArrayList<>());
    /** SMS top-up orders taken, each {Channel, GoodsId, Mobile, Paid:false}. */
    public static final List<JSONObject> smsOrders = Collections.synchronizedList(new ArrayList<>());
    /** Ids of the users the user follows, and the weibo posts sent. */
    static final List<Integer> following = Collections.synchronizedList(new ArrayList<>());
    public static final List<JSONObject> weibos = Collections.synchronizedList(new ArrayList<>());
    static int nextPostId = 1;

    /** The users of the follow lists: id, nick name, why recommended. */
    static final Object[][] USERS = {
            {101, "LiMing", "Reads the same books as you"},
            {102, "ZhaoYun", "Author of The Ferryman's Ledger"},
            {103, "SunLi", "Popular reviewer"},
            {104, "ZhouQi", "Reads the same books as you"},
    };

    /** Goods of the SMS top-ups: id, points, price text. */
    static final Object[][] GOODS = {
            {"1001", 100, "1 yuan / 100 points"},
            {"1002", 500, "5 yuan / 500 points"},
            {"1003", 1000, "10 yuan / 1000 points"},
    };

    private V3Handlers() {
    }

    public static void register(StubServer s) throws Exception {
        reset();
        s.on(path("REVIEW_REPLY_URL", "/api/GetReviewReply.ashx"), V3Handlers::reviewPosts);
        s.on(path("ADD_REVIEW_REPLY_URL", "/api/AddReviewReply.ashx"), V3Handlers::addPost);
        s.on(path("CHARGE_LOG_URL", "/BookStoreAPI/GetChargeLog.ashx"), req -> chargeLog());
        s.on(path("USER_CONSUME_LOG_URL", "/BookStoreAPI/GetUserConsumeLog.ashx"), V3Handlers::consumeLog);
        s.on(path("SHAKE_URL", "/BookStoreAPI/GetShakeBooks.ashx"), V3Handlers::shake);
        s.on(path("USER_EXPERIENCE_URL", "/MFTwitter/UserExperience.ashx"), V3Handlers::userExperience);
        s.on(path("TWITTER_RECOMMEND_URL", "/MFTwitter/TwitterRecommend.ashx"), req -> userList(false));
        s.on(path("FOLLOW_LIST_URL", "/MFTwitter/GetFollowList.ashx"), req -> userList(true));
        s.on(path("ADD_FOLLOW_URL", "/MFTwitter/AddFollow.ashx"), V3Handlers::follow);
        s.on(path("ADD_TWITTER_URL", "/MFTwitter/AddTwitter.ashx"), V3Handlers::addWeibo);
        s.on(path("UMPAY_TRADE_URL", "/Umpay/Trade.ashx"), req -> smsTrade(req, "Umpay"));
        s.on(path("RDO_TRADE_URL", "/RDOPay/TradeRDOPay.ashx"), req -> smsTrade(req, "RDO"));
        s.on(path("WOW_TRADE_URL", "/WowPay/TradeToWow.ashx"), req -> smsTrade(req, "Wo"));
        s.on(path("WOW_PAY_URL", "/WowPay/TradePayToWow.ashx"), V3Handlers::woPay);
        s.on(path("HUAJIAN_TRADE_URL", "/HuaJianPay/Trade.ashx"), V3Handlers::unicomTrade);
    }

    /** Back to the starting records: one review with two replies, two charges, three consumes. */
    public static synchronized void reset() throws Exception {
        posts.clear();
        charges.clear();
        consumes.clear();
        smsOrders.clear();
        following.clear();
        weibos.clear();
        nextPostId = 1;
        long day = 86400000L;
        long now = System.currentTimeMillis();
        post(1, "LiMing", "The ferryman chapter is the best so far.", now - 2 * day);
        post(1, "SunLi", "Agreed, waiting for the next one.", now - day);
        charges.add(new JSONObject().put("CreateTime", now - 3 * day).put("Price", 500).put("Desc", "Alipay").put("ExpiredTime", 0));
        charges.add(new JSONObject().put("CreateTime", now - 10 * day).put("Price", 200).put("Desc", "Gift points").put("ExpiredTime", now + 20 * day));
        String book = CoreHandlers.books.isEmpty() ? "The Ferryman's Ledger" : CoreHandlers.books.values().iterator().next().getString("BookName");
        for (int i = 0; i < 3; i++) {
            consumes.add(new JSONObject().put("Name", book).put("Service", "Chapter " + (3 + i)).put("Price", 12 + i)
                    .put("Area", "QDReader").put("LogTime", now - (i + 1) * day));
        }
    }

    static void post(int reviewId, String user, String content, long time) throws Exception {
        int id = nextPostId++;
        posts.computeIfAbsent(reviewId, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(new JSONObject().put("PostId", id).put("Id", id).put("ReviewId", reviewId).put("UserName", user)
                        .put("NickName", user).put("PostContent", content).put("CreateTime", time).put("From", "QDReader")
                        .put("VoteYes", 0).put("VoteAgainst", 0).put("PostCount", 0).put("Color", 0).put("UserHeadIcon", ""));
    }

    /** The path of the URL util.ApiUrls holds under that name, else the fallback. */
    static String path(String field, String fallback) {
        try {
            Object url = Class.forName("com.jaltelio.QDReader.util.ApiUrls").getField(field).get(null);
            return new URL((String) url).getPath();
        } catch (Exception | LinkageError e) {
            return fallback;
        }
    }

    static byte[] ok(JSONObject out) throws Exception {
        return StubServer.text(out.put("Result", 0).toString());
    }

    static byte[] fail(int result, String message) throws Exception {
        return StubServer.text(new JSONObject().put("Result", result).put("Message", message).toString());
    }

    /** ReviewId, PageIndex (from 1), LastPostId: the next 30 replies after LastPostId. */
    static byte[] reviewPosts(StubServer.Request req) throws Exception {
        List<JSONObject> all = posts.getOrDefault(req.intParam("ReviewId", -1), Collections.emptyList());
        int after = req.intParam("LastPostId", 0);
        JSONArray data = new JSONArray();
        synchronized (all) {
            for (JSONObject p : all) {
                if (p.getInt("PostId") > after && data.length() < 30) data.put(p);
            }
        }
        return ok(new JSONObject().put("Data", data));
    }

    /** ReviewId and content, as query or form: the reply is listed from then on. */
    static byte[] addPost(StubServer.Request req) throws Exception {
        int reviewId = req.intParam("ReviewId", -1);
        String content = req.param("content", "").trim();
        if (reviewId <= 0 || content.isEmpty()) return fail(-1, "empty reply");
        post(reviewId, "me", content, System.currentTimeMillis());
        return ok(new JSONObject().put("Message", "ok"));
    }

    /** The balances never grow: nothing here is ever paid for. */
    static byte[] chargeLog() throws Exception {
        JSONArray data = new JSONArray();
        synchronized (charges) {
            for (JSONObject c : charges) data.put(c);
        }
        return ok(new JSONObject().put("QDBalance", 0).put("GiftBalance", 0).put("Data", data));
    }

    /** PageIndex from 1, ten records a page. */
    static byte[] consumeLog(StubServer.Request req) throws Exception {
        int page = Math.max(1, req.intParam("PageIndex", 1));
        JSONArray data = new JSONArray();
        synchronized (consumes) {
            for (int i = (page - 1) * 10; i < consumes.size() && i < page * 10; i++) data.put(consumes.get(i));
        }
        return ok(new JSONObject().put("Data", data));
    }

    /** pageSize, pageIndex: the books in turn, wrapping around the shelf of books kept. */
    static byte[] shake(StubServer.Request req) throws Exception {
        int size = Math.max(1, req.intParam("pageSize", 3));
        int page = Math.max(1, req.intParam("pageIndex", 1));
        List<JSONObject> books = new ArrayList<>(CoreHandlers.books.values());
        JSONArray data = new JSONArray();
        for (int i = 0; i < size && i < books.size(); i++) {
            JSONObject b = books.get(((page - 1) * size + i) % books.size());
            data.put(new JSONObject().put("BookId", b.getInt("BookId")).put("BookName", b.getString("BookName"))
                    .put("AuthorName", b.optString("Author")).put("CategoryName", "Fantasy")
                    .put("RecommendReason", "Shaken for you").put("BookStatus", b.optString("BookStatus")));
        }
        return ok(new JSONObject().put("Data", data));
    }

    /** userid: that reader's shelf and ticket counts and badges. */
    static byte[] userExperience(StubServer.Request req) throws Exception {
        String user = req.param("userid", "");
        if (user.isEmpty() || user.equals("null")) return fail(-1, "no such user");
        JSONArray awards = new JSONArray();
        awards.put(new JSONObject().put("Badgeinfo", new JSONObject().put("BadgeImg", "/reader.png").put("BadgeName", "Reader")));
        awards.put(new JSONObject().put("Badgeinfo", new JSONObject().put("BadgeImg", "/critic.png").put("BadgeName", "Critic")));
        return ok(new JSONObject().put("BookCaseBooks", CoreHandlers.books.size()).put("MonthTicket", 2).put("RecomTicket", 5)
                .put("UserAwards", awards));
    }

    /** The recommended users, or (followList) only those followed. */
    static byte[] userList(boolean followList) throws Exception {
        JSONArray list = new JSONArray();
        for (Object[] u : USERS) {
            if (followList && !following.contains((Integer) u[0])) continue;
            list.put(new JSONObject().put("SubscribeUserId", u[0]).put("NickName", u[1]).put("RecommendReason", u[2])
                    .put("RealImageUrl", "").put("MFUserType", followList ? 1 : 0));
        }
        return ok(new JSONObject().put("TwitterFollowList", list));
    }

    /** fType 1 follows subUserId, 2 unfollows. */
    static byte[] follow(StubServer.Request req) throws Exception {
        int type = req.intParam("fType", 0);
        Integer user = req.intParam("subUserId", -1);
        if (type == 1) {
            if (!following.contains(user)) following.add(user);
        } else if (type == 2) {
            following.remove(user);
        } else {
            return fail(-1, "bad fType");
        }
        return ok(new JSONObject());
    }

    /** A weibo post: content, bookids, source. */
    static byte[] addWeibo(StubServer.Request req) throws Exception {
        String content = req.param("content", "");
        if (content.trim().isEmpty()) return fail(-1, "empty");
        weibos.add(new JSONObject().put("content", content).put("bookids", req.param("bookids", ""))
                .put("source", req.param("source", "")));
        return ok(new JSONObject().put("Message", "sent"));
    }

    static JSONArray goods(String idKey, String amountKey, String nameKey) throws Exception {
        JSONArray data = new JSONArray();
        for (Object[] g : GOODS) {
            data.put(new JSONObject().put(idKey, g[0]).put(amountKey, g[1]).put(nameKey, g[2]));
        }
        return data;
    }

    /**
     * a=g (or no a) lists the goods; a=c&goodsId&mobile takes an order, which stays unpaid. The
     * China Mobile answer's Data is the payment page, Wo's is the order id (wid) to verify.
     */
    static byte[] smsTrade(StubServer.Request req, String channel) throws Exception {
        String a = req.param("a", "g");
        if (!a.equals("c")) {
            return channel.equals("Wo")
                    ? ok(new JSONObject().put("Tips", "Points arrive after the SMS is confirmed").put("Data", goods("GoodsId", "QDAmount", "GoodsInfo")))
                    : ok(new JSONObject().put("Tips", "Points arrive after the SMS is confirmed").put("Data", goods("GoodsId", "Amount", "Display")));
        }
        String goodsId = req.param("goodsId", "");
        String mobile = req.param("mobileid", req.param("mobileId", ""));
        if (goodsId.isEmpty()) return fail(-1, "no goods");
        JSONObject order = new JSONObject().put("Channel", channel).put("GoodsId", goodsId).put("Mobile", mobile)
                .put("OrderId", "W" + (smsOrders.size() + 1)).put("Paid", false);
        smsOrders.add(order);
        String data = channel.equals("Wo") ? order.getString("OrderId") : "http://m.reader.example/Recharge/Pay.aspx?order=" + order.getString("OrderId");
        return ok(new JSONObject().put("Data", data));
    }

    /** The Wo code check: the billing stand-in never confirms a payment. */
    static byte[] woPay(StubServer.Request req) throws Exception {
        return fail(-1, "unpaid: the SMS payment was not confirmed");
    }

    /** Unicom/CDMA: the goods (a absent or g), or a=c: the SMS to send, which is never paid. */
    static byte[] unicomTrade(StubServer.Request req) throws Exception {
        if (!req.param("a", "g").equals("c")) {
            JSONArray data = new JSONArray();
            for (Object[] g : GOODS) {
                data.put(new JSONObject().put("ServiceId", g[0]).put("Amount", g[1]).put("Display", g[2]));
            }
            return ok(new JSONObject().put("Tips", "Unicom and CDMA top-up by SMS").put("Data", data));
        }
        String service = req.param("serviceId", "");
        if (service.isEmpty()) return fail(-1, "no service");
        smsOrders.add(new JSONObject().put("Channel", "Unicom").put("GoodsId", service).put("Paid", false));
        return ok(new JSONObject().put("To", "5556").put("Content", "QD" + service).put("Description", "Send the SMS to top up"));
    }
}
