/*
 * Stand-in server endpoints of the ui part (util/ApiUrls): the feedback posts the app sends and
 * lists, and what buying a chapter costs against the reader's balance, which starts at zero (so
 * the app says the balance is too low). Data lives in memory for the server's life.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class UiHandlers {

    /** One feedback post as the app sent it. */
    public static final class Feedback {
        public final int postId;
        public final String title;
        public final String content;
        public final int moduleId;
        public final long createTime;

        Feedback(int postId, String title, String content, int moduleId, long createTime) {
            this.postId = postId;
            this.title = title;
            this.content = content;
            this.moduleId = moduleId;
            this.createTime = createTime;
        }
    }

    /** The feedback posts kept, oldest first. */
    public static final List<Feedback> feedback = new ArrayList<>();
    /** The reader's balance in coins; nothing here tops it up. */
    public static volatile int balance = 0;
    /** What one VIP chapter costs. */
    public static final int CHAPTER_PRICE = 12;

    private UiHandlers() {
    }

    public static void register(StubServer s) {
        s.on("/api/AddFeedback.ashx", UiHandlers::addFeedback);
        s.on("/api/GetFeedbackList.ashx", UiHandlers::feedbackList);
        s.on("/BookUnit/GetBuyUnit.ashx", UiHandlers::buyInfo);
        s.on("/api/BuyVipChapter.ashx", UiHandlers::buyChapter);
        s.on("/api/CrashReport.ashx", UiHandlers::crashReport);
        s.on("/BookStoreAPI/GetDailyReading.ashx", UiHandlers::dailyReading);
        s.on("/BookUnit/BuyUnitBag.ashx", UiHandlers::bagInfo);
        s.on("/BookUnit/BuyBag.ashx", UiHandlers::buyBag);
        s.on("/Recharge/RechargeModeList.ashx", UiHandlers::rechargeModes);
        s.on("/Game/GetRechargeInfo.ashx", UiHandlers::gameRechargeInfo);
        s.on("/Game/Recharge.ashx", UiHandlers::gameRecharge);
        s.on("/api/GetUpdateNotify.ashx", UiHandlers::updateNotifyList);
        s.on("/api/SetUpdateNotify.ashx", req -> setUpdateNotify(req, true));
        s.on("/api/CancelUpdateNotify.ashx", req -> setUpdateNotify(req, false));
    }

    /** Crash reports as the crash screen posted them (base64 fields, kept as sent). */
    public static final List<java.util.Map<String, String>> crashReports = new ArrayList<>();
    /** Books whose update notices are on, by id. */
    public static final java.util.Set<Integer> notifiedBooks = new java.util.TreeSet<>();

    /** The daily reading list: the books the server holds (CoreHandlers' books), one a day, newest first. */
    static byte[] dailyReading(StubServer.Request req) throws Exception {
        JSONArray data = new JSONArray();
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        int i = 0;
        for (JSONObject book : CoreHandlers.books.values()) {
            data.put(new JSONObject()
                    .put("BookId", String.valueOf(book.getInt("BookId")))
                    .put("BookName", book.optString("BookName"))
                    .put("AuthorName", book.optString("Author"))
                    .put("SubCategoryName", book.optString("Category", ""))
                    .put("BookStatus", book.optString("BookStatus"))
                    .put("BookIntro", book.optString("Intro", ""))
                    .put("Description", book.optString("Description", book.optString("Intro", "")))
                    .put("ShowTime", now - i * day)
                    .put("LastChapterUpdateTime", now - day)
                    .put("LastVipChapterUpdateTime", 0L));
            i++;
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /** The bags the reader has (none) and what buying or upgrading one costs, with the balance. */
    static byte[] bagInfo(StubServer.Request req) throws Exception {
        JSONArray buy = new JSONArray();
        JSONArray upgrade = new JSONArray();
        for (int amount : new int[] {10, 30, 50}) {
            buy.put(new JSONObject().put("Amount", amount).put("Price", amount * 100));
            upgrade.put(new JSONObject().put("Amount", amount).put("Price", amount * 100));
        }
        JSONObject data = new JSONObject()
                .put("Balance", balance)
                .put("UserUnitBag", new JSONObject().put("AvailableBag", 0).put("ExpiredTime", 0L).put("CurrBagCnt", 0))
                .put("UserUnitBagBuyTypeList", buy)
                .put("UserUnitBagUpgradeTypeList", upgrade);
        return StubServer.text(new JSONObject().put("Result", 0).put("Message", "").put("Data", data).toString());
    }

    /** Buys (actionType) a bag of buytype volumes from the balance: with too little it answers Result -1. */
    static byte[] buyBag(StubServer.Request req) throws Exception {
        int amount = req.intParam("buytype", 0);
        int price = amount * 100;
        synchronized (UiHandlers.class) {
            if (amount <= 0 || balance < price) {
                return StubServer.text(new JSONObject().put("Result", -1).put("Message", "balance too low").put("Balance", balance).toString());
            }
            balance -= price;
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("Message", "").put("Balance", balance).toString());
    }

    /** Keeps the report; "0" tells the app it was taken. */
    static byte[] crashReport(StubServer.Request req) throws Exception {
        if (req.param("content", "").isEmpty()) {
            return StubServer.text("-1");
        }
        synchronized (crashReports) {
            crashReports.add(new java.util.HashMap<>(req.params));
        }
        return StubServer.text("0");
    }

    /** The top-up channels the charge screen lists: one group, each mode a page of the stand-in billing. */
    static byte[] rechargeModes(StubServer.Request req) throws Exception {
        JSONArray modes = new JSONArray()
                .put(new JSONObject().put("Key", "g_1_alipay_debitcard").put("Name", "Alipay").put("Uri", "http://pay.reader.example/alipay").put("Icon", ""))
                .put(new JSONObject().put("Key", "g_7_payPal_USDCOST").put("Name", "PayPal").put("Uri", "http://pay.reader.example/paypal").put("Icon", ""))
                .put(new JSONObject().put("Key", "g_3_umpaypay_mobilesms").put("Name", "SMS").put("Uri", "http://pay.reader.example/sms").put("Icon", ""));
        JSONArray data = new JSONArray().put(new JSONObject().put("GroupName", "Top up").put("Modes", modes));
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /** A game area's recharge info: the game, the account and the reader's balance (zero). */
    static byte[] gameRechargeInfo(StubServer.Request req) throws Exception {
        JSONArray money = new JSONArray();
        for (int price : new int[] {10, 50, 100}) {
            money.put(new JSONObject().put("Price", String.valueOf(price * 100)).put("ReChageValue", price + "yuan"));
        }
        JSONObject data = new JSONObject()
                .put("gameName", "Game " + req.param("appId", "1"))
                .put("gameAreaName", "Area " + req.param("areaid", "1"))
                .put("userName", "reader")
                .put("userBlance", String.valueOf(balance))
                .put("PriceRateDesc", "1 yuan = 100 coins")
                .put("Money", money);
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /** Game recharge from the balance: billing stand-in, so with a zero balance it answers unpaid. */
    static byte[] gameRecharge(StubServer.Request req) throws Exception {
        int price = req.intParam("price", 0) * 100;
        synchronized (UiHandlers.class) {
            if (price <= 0 || balance < price) {
                return StubServer.text(new JSONObject().put("Result", "-1").put("Message", "unpaid").toString());
            }
            balance -= price;
        }
        return StubServer.text(new JSONObject().put("Result", "0").put("Message", "").toString());
    }

    /** The books with update notices on, paged by pageindex (from 1) and pagesize. */
    static byte[] updateNotifyList(StubServer.Request req) throws Exception {
        int page = Math.max(1, req.intParam("pageindex", 1));
        int size = Math.max(1, req.intParam("pagesize", 30));
        List<Integer> ids;
        synchronized (notifiedBooks) {
            ids = new ArrayList<>(notifiedBooks);
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            int id = ids.get(i);
            data.put(new JSONObject().put("BookId", id).put("BookName", "Book " + id).put("AuthorName", "author")
                    .put("LastUpdateChapterName", "Chapter 1").put("LastChapterUpdateTime", 0L));
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /** Turns update notices on or off for the comma-separated bookIds. */
    static byte[] setUpdateNotify(StubServer.Request req, boolean on) throws Exception {
        String ids = req.param("bookIds", "");
        if (ids.isEmpty()) {
            return StubServer.text(new JSONObject().put("Result", -1).put("Message", "no book").toString());
        }
        synchronized (notifiedBooks) {
            for (String id : ids.split(",")) {
                if (on) notifiedBooks.add(Integer.valueOf(id.trim()));
                else notifiedBooks.remove(Integer.valueOf(id.trim()));
            }
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("Message", "").toString());
    }

    static byte[] addFeedback(StubServer.Request req) throws Exception {
        String title = req.param("title", "");
        String content = req.param("content", "");
        JSONObject out = new JSONObject();
        if (title.isEmpty() && content.isEmpty()) {
            out.put("success", -1).put("result", "empty feedback");
            return StubServer.text(out.toString());
        }
        synchronized (feedback) {
            feedback.add(new Feedback(feedback.size() + 1, title, content, req.intParam("moduleID", 0), System.currentTimeMillis()));
        }
        out.put("success", 1).put("result", "ok");
        return StubServer.text(out.toString());
    }

    /** {"Result":0,"Data":[...]} newest first; pg (from 1) and pz page through the posts. */
    static byte[] feedbackList(StubServer.Request req) throws Exception {
        int page = Math.max(1, req.intParam("pg", 1));
        int size = Math.max(1, req.intParam("pz", 20));
        int module = req.intParam("mid", 0);
        List<Feedback> matching = new ArrayList<>();
        synchronized (feedback) {
            for (int i = feedback.size() - 1; i >= 0; i--) {
                Feedback f = feedback.get(i);
                if (module == 0 || f.moduleId == module) matching.add(f);
            }
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            Feedback f = matching.get(i);
            data.put(new JSONObject()
                    .put("postId", String.valueOf(f.postId))
                    .put("title", f.title)
                    .put("content", f.content)
                    .put("creatorName", "reader")
                    .put("createTime", f.createTime)
                    .put("lastPoster", "0")
                    .put("lastPosterName", "")
                    .put("lastPostTime", f.createTime));
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /** What buying BookId's ChapterId costs, and the balance: BuyActivity's buy info. */
    static byte[] buyInfo(StubServer.Request req) throws Exception {
        int bookId = req.intParam("BookId", 0);
        if (bookId <= 0) {
            return StubServer.text(new JSONObject().put("Result", -1).put("Message", "no such book").toString());
        }
        JSONObject out = new JSONObject()
                .put("Result", 0)
                .put("Message", "")
                .put("Balance", balance)
                .put("Price", CHAPTER_PRICE)
                .put("IsAutoBuy", 0)
                .put("UnitId", 0)
                .put("EnableBookUnitBuy", 0)
                .put("EnableBookUnitLease", 0);
        return StubServer.text(out.toString());
    }

    /** Buys ChapterId (or the comma-separated chapters) from the balance, if it covers them. */
    static byte[] buyChapter(StubServer.Request req) throws Exception {
        String ids = req.param("ChapterIds", req.param("ChapterId", ""));
        int count = ids.isEmpty() ? 0 : ids.split(",").length;
        int price = count * CHAPTER_PRICE;
        JSONObject out = new JSONObject();
        synchronized (UiHandlers.class) {
            if (count == 0) {
                out.put("Result", -1).put("Message", "no chapter");
            } else if (balance < price) {
                out.put("Result", -1).put("Message", "balance too low").put("Balance", balance).put("Price", price);
            } else {
                balance -= price;
                out.put("Result", 0).put("Message", "").put("Balance", balance).put("Price", price);
            }
        }
        return StubServer.text(out.toString());
    }
}
