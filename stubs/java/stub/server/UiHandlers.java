/*
 * Stand-in server endpoints of the ui part (util/ApiUrls): the feedback posts the app sends and
 * lists (each with its writer), and what buying a chapter costs against the signed-in reader's
 * own balance, which starts at zero (so the app says the balance is too low), the reader's own book bag bought and extended
 * from it, the books a reader has set to buy automatically, the
 * rankings, the find pages' feeds and tiles' lists (great works, what everyone reads, free works, newest updates) and the daily reading list of the books the server holds
 * (CoreHandlers' books.json); the store's finished-books tab and its subjects' books, a book's interaction page (free
 * recommend, month or pink tickets as the book's record says (Ticket), reviews; a reward is taken from the balance; the book's rewards
 * listed; a store book's details), the mission report of a book added to the shelf, the shelf's
 * recommended books (CoverRecommend: the store books of stubs/data/ui/recommend.json), its share picture (a band
 * for each book asked that is held here), a held book's cover (a plain picture of it), PayPal goods and
 * orders (billing stand-in: an order is taken, never paid; its page and the top-up modes' pages,
 * which take an order for the amount filled in, show it unpaid), active codes (only those held here
 * are taken, once each), the user centre's VIP upgrade (kept per reader) and the plain help pages
 * the app's browser opens.
 * Data lives in memory for the server's life.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class UiHandlers {

    /** One feedback post as the app sent it, and the reader who sent it (0: no one signed in). */
    public static final class Feedback {
        public final int postId;
        public final String title;
        public final String content;
        public final int moduleId;
        public final long createTime;
        public final long userId;

        Feedback(int postId, String title, String content, int moduleId, long createTime, long userId) {
            this.postId = postId;
            this.title = title;
            this.content = content;
            this.moduleId = moduleId;
            this.createTime = createTime;
            this.userId = userId;
        }
    }

    /** The feedback posts kept, oldest first. */
    public static final List<Feedback> feedback = new ArrayList<>();
    /** Each reader's balance in coins, by user id (none kept: zero); nothing here tops it up. */
    public static final java.util.Map<Long, Integer> balances = new java.util.concurrent.ConcurrentHashMap<>();

    private UiHandlers() {
    }

    public static int balance(long user) {
        return balances.getOrDefault(user, 0);
    }

    /** Takes price from the reader's balance if it covers it, and logs what was bought in the reader's consume log; false (nothing taken) if not. */
    static synchronized boolean spend(long user, int price, String bought) throws Exception {
        if (balance(user) < price) return false;
        balances.put(user, balance(user) - price);
        V3Handlers.consumed(user, bought, price);
        return true;
    }

    public static void register(StubServer s) {
        s.on("/api/AddFeedback.ashx", UiHandlers::addFeedback);
        s.on("/api/GetFeedbackList.ashx", UiHandlers::feedbackList);
        s.on("/BookUnit/GetBuyUnit.ashx", UiHandlers::buyInfo);
        s.on("/api/IGetVipContentMutil.ashx", UiHandlers::buyChapter);
        final StubServer.Handler chapterList = s.handler("/api/GetChapterList.ashx");
        s.on("/api/GetChapterList.ashx", req -> req.params.containsKey("PageIndex") ? buyChapterList(req) : chapterList.handle(req));
        s.on("/BookStoreAPI/GetTopBooks.ashx", UiHandlers::topBooks);
        s.on("/BookStoreAPIV2/GetTopBooksList.ashx", UiHandlers::topBooksList);
        s.on("/BookStoreAPI/GetNewUpdateBooks.ashx", req -> findTile(req, 0));
        s.on("/Twitter/GetTwitterList.ashx", UiHandlers::twitterList);
        s.on("/Twitter/Follow.ashx", V3Handlers::follow);
        s.on("/api/GetAutoBuy.ashx", UiHandlers::autoBuyList);
        s.on("/api/SetAutoBuy.ashx", UiHandlers::setAutoBuy);
        s.on("/api/CrashReport.ashx", UiHandlers::crashReport);
        s.on("/BookStoreAPI/GetDailyReading.ashx", UiHandlers::dailyReading);
        s.on("/BookUnit/BuyUnitBag.ashx", UiHandlers::bagInfo);
        s.on("/BookUnit/BuyBag.ashx", V3Handlers::unitAction);
        s.on("/Recharge/RechargeModeList.ashx", UiHandlers::rechargeModes);
        s.on("/Recharge/Charge.aspx", UiHandlers::chargePage);
        s.on("/Game/GetRechargeInfo.ashx", UiHandlers::gameRechargeInfo);
        s.on("/Game/Recharge.ashx", UiHandlers::gameRecharge);
        s.on("/api/GetUpdateNotify.ashx", UiHandlers::updateNotifyList);
        s.on("/api/SetUpdateNotify.ashx", req -> setUpdateNotify(req, true));
        s.on("/api/CancelUpdateNotify.ashx", req -> setUpdateNotify(req, false));
        s.on("/BookStoreAPI/GetBookInfo.ashx", UiHandlers::interactionInfo);
        s.on("/api/AddReview.ashx", UiHandlers::interact);
        s.on("/BookStoreAPI/GetVoteLog.ashx", UiHandlers::voteLog);
        s.on("/PayPal/GetGoodsList.ashx", UiHandlers::payPalGoods);
        s.on("/PayPal/Charge.ashx", UiHandlers::payPalCharge);
        s.on("/PayPal/Pay.aspx", UiHandlers::payPalPage);
        s.on("/api/ActiveCodeMgrBase.ashx", UiHandlers::activeCode);
        s.on("/Book/Interaction.aspx", UiHandlers::voteLog);
        s.on("/api/NewMission.ashx", UiHandlers::newMission);
        s.on("/api/VipUpgrade.ashx", UiHandlers::vipUpgrade);
        s.on("/BookStoreAPI/GetRecommendDetail.ashx", UiHandlers::subjectBooks);
        s.on("/BookStoreAPI/SubjectImage.ashx", req -> GameHandlers.picture(req.param("sid", "0"), 5, 160, 90));
        s.on("/BookStoreAPI/CoverRecommend.ashx", UiHandlers::shelfRecommend);
        s.on("/api/ShareBookShelf.ashx", UiHandlers::shareShelf);
        s.on("/Yuncheng/GetBookCover.ashx", UiHandlers::bookCover);
        for (String[] page : PAGES) s.on(page[0], req -> StubServer.text("<html><body><h3>" + page[1] + "</h3><p>" + page[2] + "</p></body></html>"));
    }

    /** The plain pages the app's browser opens: path, title, text. */
    static final String[][] PAGES = {
            {"/User/ForgetPassword.aspx", "Forgotten password", "Write to the help desk with your account name to reset it."},
            {"/Help/Agreement.aspx", "User agreement", "Reading and topping up on this service follow these terms."},
            {"/Help/Praise.aspx", "Help: praise", "Tap the thumb under a chapter to praise it."},
            {"/Ploy/20131024/CompletedHelp.html", "Help: finished books", "Every book on the finished list has its last chapter out: read it through."},
    };

    /**
     * Store tab 4 (finished books): siteId is the tab's Key (0 all, else a channel); the tabs (All and
     * each channel with finished books, named by their categories), that tab's finished books, the subjects as banners.
     */
    static byte[] finishedTab(StubServer.Request req) throws Exception {
        int channel = req.intParam("siteId", 0);
        JSONArray tabs = new JSONArray().put(new JSONObject().put("Key", 0).put("Value", "All"));
        java.util.Map<Integer, String> channels = new java.util.LinkedHashMap<>();
        JSONArray list = new JSONArray();
        synchronized (V3Handlers.class) {
            for (JSONObject b : V3Handlers.store) {
                if (!"完本".equals(b.optString("BookStatus"))) continue;
                channels.merge(b.optInt("ChannelId"), b.optString("CategoryName"),
                        (names, name) -> java.util.Arrays.asList(names.split(" & ")).contains(name) ? names : names + " & " + name);
                if (channel > 0 && b.optInt("ChannelId") != channel) continue;
                list.put(new JSONObject().put("BookId", b.getInt("BookId")).put("BookName", b.getString("BookName"))
                        .put("AuthorName", b.optString("AuthorName")).put("CategoryName", b.optString("CategoryName"))
                        .put("Description", b.optString("Description", "")).put("GroupId", 1).put("GroupName", "Finished")
                        .put("OrderIdEx", list.length() + 1).put("IsShowCover", 1));
            }
        }
        for (java.util.Map.Entry<Integer, String> c : channels.entrySet()) tabs.put(new JSONObject().put("Key", c.getKey()).put("Value", c.getValue()));
        JSONObject data = new JSONObject().put("RecommendIndex", tabs).put("RecommendList", list).put("CoverVouchSpeciaList", subjects());
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /** The finished tab's subjects (stubs/data/ui/subjects.json): Id, Name, Description, ImageUrl, and the store's books of each (Books). */
    static JSONArray subjects() throws Exception {
        java.io.File file = new java.io.File(System.getProperty("stub.data", "stubs/data"), "ui/subjects.json");
        return new JSONObject(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8")).getJSONArray("subjects");
    }

    /** A subject's books (sid) as the store lists answer them, PageIndex from 1; an unknown sid has none. GroupId: that front page group's books, as GetRecommendList answers them. */
    static byte[] subjectBooks(StubServer.Request req) throws Exception {
        if (req.params.containsKey("GroupId")) return V3Handlers.recommendList(req);
        List<Integer> ids = new ArrayList<>();
        JSONArray subjects = subjects();
        for (int i = 0; i < subjects.length(); i++) {
            JSONArray books = subjects.getJSONObject(i).getJSONArray("Books");
            for (int j = 0; subjects.getJSONObject(i).getInt("Id") == req.intParam("sid", -1) && j < books.length(); j++) ids.add(books.getInt(j));
        }
        return V3Handlers.books(req, "PageIndex", b -> ids.contains(b.getInt("BookId")));
    }

    /** The shelf's recommended books: the store's books listed in stubs/data/ui/recommend.json (Data), with the keys the shelf reads. */
    static byte[] shelfRecommend(StubServer.Request req) throws Exception {
        java.io.File file = new java.io.File(System.getProperty("stub.data", "stubs/data"), "ui/recommend.json");
        JSONArray ids = new JSONObject(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8")).getJSONArray("recommend");
        JSONArray data = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject b = V3Handlers.storeBook(ids.getInt(i));
            data.put(new JSONObject().put("BookId", b.getInt("BookId")).put("BookName", b.getString("BookName"))
                    .put("AuthorName", b.optString("AuthorName")).put("Description", b.optString("Description"))
                    .put("LastChapterUpdateTime", b.optLong("LastChapterUpdateTime"))
                    .put("EnableBookUnitLease", b.has("Units") ? 1 : 0).put("EnableBookUnitBuy", 0));
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /**
     * The shelf's share picture (ShareBookShelf, bookIds): a plain PNG with a band for each book asked
     * that the server holds; an error status when it holds none of them.
     */
    static byte[] shareShelf(StubServer.Request req) throws Exception {
        List<String> held = new ArrayList<>();
        for (String id : req.param("bookIds", "").split(",")) {
            if (id.matches("\\d+") && heldBook(Integer.parseInt(id)) != null) held.add(id);
        }
        if (held.isEmpty()) throw new IllegalArgumentException("none of these books is held: " + req.param("bookIds", ""));
        return GameHandlers.picture(String.join(",", held), 0, 240, 40 * held.size());
    }

    /** A book's cover (GetBookCover, bookid): a plain PNG in a colour of the book; an error status for a book the server doesn't hold. */
    static byte[] bookCover(StubServer.Request req) throws Exception {
        if (heldBook(req.intParam("bookid", 0)) == null && V3ViewHandlers.book(req.intParam("bookid", 0)) == null) throw new IllegalArgumentException("no such book: " + req.param("bookid", ""));
        return GameHandlers.picture(req.param("bookid", ""), 0, 90, 120);
    }

    /** Free tickets a reader starts with: recommend tickets, month tickets, pink tickets. */
    static final int RECOMMEND_TICKETS = 2, MONTH_TICKETS = 1, PINK_TICKETS = 3;
    /** Votes and reviews sent from the interaction tabs, oldest first: User, BookId, action, count, star, Msg, Time. */
    public static final List<JSONObject> votes = java.util.Collections.synchronizedList(new ArrayList<>());

    /** How many votes of this action the user (0: anyone) sent for the book (0: any book). */
    static int voted(long user, int bookId, String action) {
        int n = 0;
        synchronized (votes) {
            for (JSONObject v : votes) {
                if ((user == 0 || v.optLong("User") == user) && (bookId == 0 || v.optInt("BookId") == bookId) && action.equals(v.optString("action"))) n++;
            }
        }
        return n;
    }

    /** How many tickets of this action the user (0: anyone) spent on the book (0: any book): the counts of those votes. */
    static int spent(long user, int bookId, String action) {
        int n = 0;
        synchronized (votes) {
            for (JSONObject v : votes) {
                if ((user == 0 || v.optLong("User") == user) && (bookId == 0 || v.optInt("BookId") == bookId) && action.equals(v.optString("action"))) n += v.optInt("count");
            }
        }
        return n;
    }

    /** The name of the account of that user id (a number or its text); "reader" for none. */
    static String nickName(Object user) {
        for (LoginHandlers.Account a : LoginHandlers.accounts.values()) {
            if (String.valueOf(a.userId).equals(String.valueOf(user))) return a.name;
        }
        return "reader";
    }

    /** A book's interaction page for the signed-in reader (BookId): the book's last chapter, the reader's tickets and balance, the book's tickets; -1 when no one is signed in. */
    static byte[] interactionInfo(StubServer.Request req) throws Exception {
        long user = userId(req);
        int bookId = req.intParam("BookId", 0);
        JSONObject book = heldBook(bookId);
        if (user == 0 || book == null) {
            return StubServer.text(new JSONObject().put("Result", user == 0 ? -1 : -2).put("Message", user == 0 ? "not signed in" : "no such book").toString());
        }
        int recommend = RECOMMEND_TICKETS - voted(user, 0, "tj");
        int month = MONTH_TICKETS - spent(user, 0, "yp");
        int pink = PINK_TICKETS - spent(user, 0, "fhp");
        JSONObject record = V3Handlers.storeBook(bookId);
        JSONObject out = new JSONObject().put("Result", 0).put("BookId", bookId).put("BookName", book.optString("BookName"))
                .put("AuthorName", book.optString("Author", book.optString("AuthorName"))).put("BookStatus", book.optString("BookStatus"))
                .put("LastChapterId", record.optInt("LastUpdateChapterID")).put("LastChapterName", record.optString("LastUpdateChapterName")).put("LastChapterTime", record.optLong("LastChapterUpdateTime"))
                .put("NickName", nickName(user)).put("UserType", 1)
                .put("TuiJian", new JSONObject().put("Enable", 1).put("ticketAvailable", recommend).put("ticketAvailableMain", recommend)
                        .put("VoteMonth", voted(0, bookId, "tj")).put("VoteWeek", voted(0, bookId, "tj")))
                .put("YuePiao", new JSONObject().put("Enable", "yp".equals(book.optString("Ticket")) ? 1 : 0).put("ticketAvailable", month).put("hadVoteCount", voted(user, bookId, "yp"))
                        .put("Rank", 1).put("MonthCount", spent(0, bookId, "yp")).put("TodayCount", spent(0, bookId, "yp")).put("Differ", "null"))
                .put("FenHongPiao", new JSONObject().put("Enable", "fhp".equals(book.optString("Ticket")) ? 1 : 0).put("ticketAvailable", pink).put("hadVoteCount", voted(user, bookId, "fhp"))
                        .put("Rank", 1).put("MonthCount", spent(0, bookId, "fhp")).put("TodayCount", spent(0, bookId, "fhp")).put("Differ", "null"))
                .put("DaShang", new JSONObject().put("Enable", 1).put("balance", balance(user)))
                .put("PingJia", new JSONObject().put("Enable", 1).put("ticketAvailable", recommend).put("balance", balance(user)))
                .put("CuiGeng", new JSONObject().put("Enable", 0))
                .put("YinXiang", new JSONObject().put("Enable", 0));
        return StubServer.text(out.toString());
    }

    /**
     * What an interaction tab sends (BookId, action, count, description, moneyType, star): tj a
     * recommend ticket (only while the reader has one), yp count month tickets, fhp count pink
     * tickets (each only while the reader has that many), ds a reward of
     * moneyType coins from the balance, pj a review with star 1-5. -1 when no one is signed in.
     */
    static byte[] interact(StubServer.Request req) throws Exception {
        long user = userId(req);
        int bookId = req.intParam("BookId", 0);
        String action = req.param("action", "");
        JSONObject out = new JSONObject();
        if (user == 0) return StubServer.text(out.put("Result", -1).put("Message", "not signed in").toString());
        JSONObject book = heldBook(bookId);
        if (book == null) return StubServer.text(out.put("Result", -2).put("Message", "no such book").toString());
        synchronized (UiHandlers.class) {
            if ("tj".equals(action) && voted(user, 0, "tj") >= RECOMMEND_TICKETS || ("yp".equals(action) || "fhp".equals(action))
                    && (req.intParam("count", 0) < 1 || req.intParam("count", 0) > ("yp".equals(action) ? MONTH_TICKETS : PINK_TICKETS) - spent(user, 0, action))) {
                return StubServer.text(out.put("Result", -2).put("Message", "no tickets left").toString());
            }
            int amount = req.intParam("moneyType", 0);
            if ("ds".equals(action) && (amount <= 0 || !spend(user, amount, book.getString("BookName") + ": reward"))) {
                return StubServer.text(out.put("Result", -2).put("Message", "balance too low").toString());
            }
            int star = req.intParam("star", 0);
            if ("pj".equals(action) && (star < 1 || star > 5)) {
                return StubServer.text(out.put("Result", -2).put("Message", "pick a rating").toString());
            }
            if (!java.util.Arrays.asList("tj", "yp", "fhp", "ds", "pj").contains(action)) {
                return StubServer.text(out.put("Result", -2).put("Message", "unknown action").toString());
            }
            votes.add(new JSONObject().put("User", user).put("NickName", nickName(user)).put("BookId", bookId).put("action", action)
                    .put("count", req.intParam("count", 0)).put("star", star).put("Msg", req.param("description", "")).put("Time", System.currentTimeMillis()));
        }
        return StubServer.text(out.put("Result", 0).put("Message", "ok").toString());
    }

    /** The readers who upgraded to senior VIP (VipUpgrade a=u), by user id; GetUserInfo gives them UserType 1. */
    public static final java.util.Set<Long> vipReaders = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * The signed-in reader's VIP upgrade: a=g whether the reader may upgrade (Result 0) or already
     * has (-8), each with the upgrade button's text as Message; a=u upgrades the reader. -1 when no
     * one is signed in.
     */
    static byte[] vipUpgrade(StubServer.Request req) throws Exception {
        long user = userId(req);
        JSONObject out = new JSONObject();
        if (user == 0) return StubServer.text(out.put("Result", -1).put("Message", "sign in first").toString());
        if (vipReaders.contains(user)) return StubServer.text(out.put("Result", -8).put("Message", "Already a senior VIP").toString());
        if ("u".equals(req.param("a", ""))) {
            vipReaders.add(user);
            return StubServer.text(out.put("Result", 0).put("Message", "Upgraded to senior VIP").toString());
        }
        return StubServer.text(out.put("Result", 0).put("Message", "Upgrade to senior VIP").toString());
    }

    /** A book's votes of one action (bookId, action), newest first. */
    static byte[] voteLog(StubServer.Request req) throws Exception {
        JSONArray data = new JSONArray();
        synchronized (votes) {
            for (int i = votes.size() - 1; i >= 0; i--) {
                JSONObject v = votes.get(i);
                if (v.optInt("BookId") == req.intParam("bookId", 0) && v.optString("action").equals(req.param("action", ""))) data.put(v);
            }
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("Message", "").put("Data", data).toString());
    }

    /** PayPal goods: id, coins, price in dollars. */
    static final Object[][] PAYPAL_GOODS = {{"pp1", 500, 1.0}, {"pp5", 2600, 5.0}, {"pp10", 5500, 10.0}};
    /** PayPal orders taken (gid, User, Paid:false); the billing stand-in never pays one. */
    public static final List<JSONObject> payPalOrders = java.util.Collections.synchronizedList(new ArrayList<>());

    static byte[] payPalGoods(StubServer.Request req) throws Exception {
        JSONArray data = new JSONArray();
        for (Object[] g : PAYPAL_GOODS) {
            data.put(new JSONObject().put("GoodsId", g[0]).put("QDAmount", g[1]).put("GoodsInfo", g[1] + " coins / $" + g[2]).put("Amount", g[2]));
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).put("Tips", "Paid in US dollars through PayPal.").toString());
    }

    /** An order for goods gid (a=c): the PayPal page to pay it on, which never confirms; an unknown gid or no reader is refused. */
    static byte[] payPalCharge(StubServer.Request req) throws Exception {
        long user = userId(req);
        String gid = req.param("gid", "");
        boolean known = java.util.Arrays.stream(PAYPAL_GOODS).anyMatch(g -> g[0].equals(gid));
        if (user == 0 || !known || !"c".equals(req.param("a", ""))) {
            return StubServer.text(new JSONObject().put("Result", -1).put("Message", user == 0 ? "not signed in" : "no such goods").toString());
        }
        payPalOrders.add(new JSONObject().put("gid", gid).put("User", user).put("Paid", false));
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", "http://m.reader.example/PayPal/Pay.aspx?order=" + payPalOrders.size()).toString());
    }

    /** A PayPal order's page (order: its number): the order and its goods' price, unpaid. */
    static byte[] payPalPage(StubServer.Request req) throws Exception {
        int n = req.intParam("order", 0);
        String gid = n >= 1 && n <= payPalOrders.size() ? payPalOrders.get(n - 1).getString("gid") : "";
        for (Object[] g : PAYPAL_GOODS) {
            if (g[0].equals(gid)) return payPage(String.valueOf(n), "$" + g[2] + " (" + g[1] + " coins)");
        }
        return payPage(null, null);
    }

    /** Top-up orders taken on the modes' pages (Key, Amount in yuan); the billing stand-in never pays one. */
    public static final List<JSONObject> chargeOrders = java.util.Collections.synchronizedList(new ArrayList<>());

    /** A top-up mode's page (mode, amount in yuan): takes an order for the amount and shows it, unpaid. */
    static byte[] chargePage(StubServer.Request req) throws Exception {
        int yuan = req.intParam("amount", 0);
        if (yuan <= 0) return payPage(null, null);
        chargeOrders.add(new JSONObject().put("Key", req.param("mode", "")).put("Amount", yuan).put("Paid", false));
        return payPage("C" + chargeOrders.size(), yuan + " yuan");
    }

    /** The billing stand-in's pay page: the order and its amount, never paid (null: no such order). */
    static byte[] payPage(String order, String amount) {
        return StubServer.text(order == null ? "<html><body><h3>No such order</h3></body></html>"
                : "<html><body><h3>Order " + order + "</h3><p>Amount: " + amount + "</p><p>Unpaid</p></body></html>");
    }

    /** Active codes held, by code: the activity (actionid) each belongs to; a code is taken once. */
    public static final java.util.Map<String, String> activeCodes = new java.util.concurrent.ConcurrentHashMap<>(java.util.Map.of("QD2014SPRING", "30000328"));

    /** activecode, actionid: a held code of that activity is taken (and no longer held); any other is refused. */
    static byte[] activeCode(StubServer.Request req) throws Exception {
        String code = req.param("activecode", "").trim().toUpperCase();
        JSONObject out = new JSONObject();
        if (userId(req) == 0) return StubServer.text(out.put("Result", -1).put("Message", "sign in first").toString());
        if (!activeCodes.remove(code, req.param("actionid", ""))) {
            return StubServer.text(out.put("Result", -2).put("Message", "This code is not valid.").toString());
        }
        return StubServer.text(out.put("Result", 0).put("Message", "Code " + code + " taken for activity " + req.param("actionid", "")).toString());
    }

    /** Crash reports as the crash screen posted them (base64 fields, kept as sent). */
    public static final List<java.util.Map<String, String>> crashReports = new ArrayList<>();
    /** Books whose update notices are on, as "userId/bookId". */
    public static final java.util.Set<String> notifiedBooks = new java.util.TreeSet<>();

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

    /**
     * The signed-in reader's own bag (V3Handlers' bags, the month bag that buying and extending here
     * and on the store's volume screens keep; none: zeros) and what buying one or extending it to a
     * size (the volumes added) costs, with the reader's balance.
     */
    static byte[] bagInfo(StubServer.Request req) throws Exception {
        JSONArray buy = new JSONArray();
        JSONArray upgrade = new JSONArray();
        JSONObject bag = V3Handlers.bags.get(userId(req));
        int held = bag == null ? 0 : bag.optInt("CurrBagCnt");
        for (int amount : new int[] {10, 30, 50}) {
            buy.put(new JSONObject().put("TypeId", amount).put("Amount", amount).put("Price", amount * 100));
            upgrade.put(new JSONObject().put("TypeId", amount).put("AddAmount", Math.max(0, amount - held)).put("Amount", amount).put("Price", Math.max(0, amount - held) * 100));
        }
        JSONObject data = new JSONObject()
                .put("Balance", balance(userId(req)))
                .put("UserUnitBag", bag == null ? new JSONObject().put("AvailableBag", 0).put("ExpiredTime", 0L).put("CurrBagCnt", 0) : new JSONObject(bag.toString()))
                .put("UserUnitBagBuyTypeList", buy)
                .put("UserUnitBagUpgradeTypeList", upgrade);
        return StubServer.text(new JSONObject().put("Result", 0).put("Message", "").put("Data", data).toString());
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

    /** A top-up mode's page, as its Uri names it: the mode's Key follows, the app fills in {amount} (yuan). */
    static final String CHARGE_PAGE = "http://m.reader.example/Recharge/Charge.aspx?amount={amount}&mode=";

    /** The top-up channels the charge screen lists: one group, each mode a page of the stand-in billing. */
    static byte[] rechargeModes(StubServer.Request req) throws Exception {
        JSONArray modes = new JSONArray()
                .put(new JSONObject().put("Key", "g_1_alipay_debitcard").put("Name", "Alipay").put("Uri", CHARGE_PAGE + "g_1_alipay_debitcard").put("Icon", ""))
                .put(new JSONObject().put("Key", "g_7_payPal_USDCOST").put("Name", "PayPal").put("Uri", CHARGE_PAGE + "g_7_payPal_USDCOST").put("Icon", ""))
                .put(new JSONObject().put("Key", "g_3_umpaypay_mobilesms").put("Name", "SMS").put("Uri", CHARGE_PAGE + "g_3_umpaypay_mobilesms").put("Icon", ""));
        JSONArray data = new JSONArray().put(new JSONObject().put("GroupName", "Top up").put("Modes", modes));
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /** A game area's recharge info: the game, the signed-in reader's name and balance. */
    static byte[] gameRechargeInfo(StubServer.Request req) throws Exception {
        JSONArray money = new JSONArray();
        for (int price : new int[] {10, 50, 100}) {
            // the screen cuts the last three characters ("个金币", coins) off the name to get the coins
            money.put(new JSONObject().put("Price", String.valueOf(price)).put("ReChageValue", price * 100 + "个金币"));
        }
        JSONObject data = new JSONObject()
                .put("gameName", "Game " + req.param("appId", "1"))
                .put("gameAreaName", "Area " + req.param("areaid", "1"))
                .put("userName", nickName(userId(req)))
                .put("userBlance", String.valueOf(balance(userId(req))))
                .put("PriceRateDesc", "1 yuan = 100 coins")
                .put("Money", money);
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /** Game recharge from the balance: billing stand-in, so with a zero balance it answers unpaid. */
    static byte[] gameRecharge(StubServer.Request req) throws Exception {
        int price = req.intParam("price", 0);
        if (price <= 0 || !spend(userId(req), price, "Game " + req.param("gid", "") + ": recharge")) {
            return StubServer.text(new JSONObject().put("Result", "-1").put("Message", "unpaid").toString());
        }
        return StubServer.text(new JSONObject().put("Result", "0").put("Message", "").toString());
    }

    /** The store's books the signed-in reader has update notices on for (their names, authors, last chapters), paged by pageindex (from 1) and pagesize. */
    static byte[] updateNotifyList(StubServer.Request req) throws Exception {
        long user = userId(req);
        if (user == 0) return StubServer.text(new JSONObject().put("Result", -1).put("Message", "not signed in").toString());
        List<JSONObject> books = new ArrayList<>();
        synchronized (notifiedBooks) {
            for (JSONObject b : V3Handlers.store) if (notifiedBooks.contains(user + "/" + b.getInt("BookId"))) books.add(b);
        }
        JSONArray data = new JSONArray();
        for (JSONObject b : StubServer.page(books, req, "pageindex", "pagesize", 30)) {
            data.put(new JSONObject().put("BookId", b.getInt("BookId")).put("BookName", b.getString("BookName")).put("AuthorName", b.optString("AuthorName"))
                    .put("LastUpdateChapterName", b.optString("LastUpdateChapterName")).put("LastChapterUpdateTime", b.optLong("LastChapterUpdateTime")));
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /** Turns the signed-in reader's update notices on or off for the comma-separated bookIds. */
    static byte[] setUpdateNotify(StubServer.Request req, boolean on) throws Exception {
        String ids = req.param("bookIds", "");
        long user = userId(req);
        if (ids.isEmpty() || user == 0) {
            return StubServer.text(new JSONObject().put("Result", -1).put("Message", user == 0 ? "not signed in" : "no book").toString());
        }
        synchronized (notifiedBooks) {
            for (String id : ids.split(",")) {
                if (on) notifiedBooks.add(user + "/" + Integer.valueOf(id.trim()));
                else notifiedBooks.remove(user + "/" + Integer.valueOf(id.trim()));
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
            feedback.add(new Feedback(feedback.size() + 1, title, content, req.intParam("moduleID", 0), System.currentTimeMillis(), userId(req)));
        }
        out.put("success", 1).put("result", "ok");
        return StubServer.text(out.toString());
    }

    /** {"Result":0,"Data":[...]} newest first, each with its writer's name; pg (from 1) and pz page through the posts. */
    static byte[] feedbackList(StubServer.Request req) throws Exception {
        int module = req.intParam("mid", 0);
        List<Feedback> matching = new ArrayList<>();
        synchronized (feedback) {
            for (int i = feedback.size() - 1; i >= 0; i--) {
                Feedback f = feedback.get(i);
                if (module == 0 || f.moduleId == module) matching.add(f);
            }
        }
        JSONArray data = new JSONArray();
        for (Feedback f : StubServer.page(matching, req, "pg", "pz", 20)) {
            data.put(new JSONObject()
                    .put("postId", String.valueOf(f.postId))
                    .put("title", f.title)
                    .put("content", f.content)
                    .put("creatorName", nickName(f.userId))
                    .put("createTime", f.createTime)
                    .put("lastPoster", "0")
                    .put("lastPosterName", "")
                    .put("lastPostTime", f.createTime));
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /** A book the server holds: a core book, else a store book (whose record may hold VIP chapters and volumes), else null. */
    static JSONObject heldBook(int bookId) {
        return CoreHandlers.books.containsKey(bookId) ? CoreHandlers.books.get(bookId) : V3Handlers.storeBook(bookId);
    }

    /**
     * What buying BookId's ChapterId costs (the chapter's price in the book's record), the reader's
     * balance, and whether the book's volumes are rented (it has Units) and sold (they have a
     * PriceBuy): BuyActivity's buy info; -1 for a book the server doesn't hold.
     */
    static byte[] buyInfo(StubServer.Request req) throws Exception {
        int bookId = req.intParam("BookId", 0);
        JSONObject book = heldBook(bookId);
        if (book == null) {
            return StubServer.text(new JSONObject().put("Result", -1).put("Message", "no such book").toString());
        }
        int price = 0;
        JSONArray chapters = book.optJSONArray("Chapters");
        for (int i = 0; chapters != null && i < chapters.length(); i++) {
            if (chapters.getJSONObject(i).getInt("c") == req.intParam("ChapterId", 0)) price = chapters.getJSONObject(i).getInt("p");
        }
        JSONArray units = book.optJSONArray("Units");
        int forSale = 0;
        for (int i = 0; units != null && i < units.length(); i++) {
            if (units.getJSONObject(i).has("PriceBuy")) forSale = 1;
        }
        JSONObject out = new JSONObject()
                .put("Result", 0)
                .put("Message", "")
                .put("BookName", book.optString("BookName"))
                .put("Balance", balance(userId(req)))
                .put("Price", price)
                .put("IsAutoBuy", autoBuy.contains(userId(req) + "/" + bookId) ? 1 : 0)
                .put("UnitId", 0)
                .put("EnableBookUnitBuy", forSale)
                .put("EnableBookUnitLease", units == null ? 0 : 1);
        return StubServer.text(out.toString());
    }

    /** Books with automatic buying on, as "userId/bookId". */
    public static final java.util.Set<String> autoBuy = java.util.Collections.synchronizedSet(new java.util.TreeSet<>());

    /** The signed-in user, from a cmfuToken cookie the sign-in left that LoginHandlers still holds, else 0. */
    static long userId(StubServer.Request req) {
        LoginHandlers.Account account = LoginHandlers.signedIn(req);
        return account == null ? 0 : account.userId;
    }

    /**
     * Buys a book's VIP chapters (IGetVipContentMutil form: bookId, chapterid, type, forward,
     * ChapterList) from the balance: type 3 the listed chapters, 2 forward chapters from chapterid,
     * 1 all. Too low a balance answers -4 (the app then offers a top-up); bought chapters are served.
     */
    static byte[] buyChapter(StubServer.Request req) throws Exception {
        int bookId = req.intParam("bookId", 0);
        JSONObject book = CoreHandlers.books.get(bookId);
        long user = userId(req);
        JSONObject out = new JSONObject();
        if (book == null || user == 0) {
            return StubServer.text(out.put("Result", -1).put("Message", book == null ? "no such book" : "not signed in").toString());
        }
        int type = req.intParam("type", 3);
        String list = "," + req.param("ChapterList", "") + ",";
        int from = req.intParam("chapterid", 0);
        int forward = req.intParam("forward", 0);
        List<Integer> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        int price = 0;
        boolean reached = false;
        JSONArray chapters = book.getJSONArray("Chapters");
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject c = chapters.getJSONObject(i);
            int id = c.getInt("c");
            reached |= id == from;
            if (c.getInt("v") != 1 || CoreHandlers.bought.contains(bookId + "/" + id + "/" + user)) continue;
            if (type == 1 || (type == 2 && reached && ids.size() < forward) || (type == 3 && list.contains("," + id + ","))) {
                ids.add(id);
                names.add(c.getString("n"));
                price += c.getInt("p");
            }
        }
        synchronized (UiHandlers.class) {
            if (ids.isEmpty()) {
                out.put("Result", -1).put("Message", "no chapter to buy");
            } else if (!spend(user, price, book.getString("BookName") + ": " + String.join(", ", names))) {
                out.put("Result", -4).put("Message", "balance too low").put("Balance", balance(user)).put("Price", price);
            } else {
                for (int id : ids) CoreHandlers.markBought(bookId, id, user);
                out.put("Result", 0).put("Message", "").put("Balance", balance(user)).put("Price", price);
            }
        }
        return StubServer.text(out.toString());
    }

    /**
     * The VIP chapters to choose from (GetChapterList with PageIndex, as BuyChapterView asks), from
     * ChapterId on (BackSize more before it), 20 a page from 1; the asked one comes checked.
     */
    static byte[] buyChapterList(StubServer.Request req) throws Exception {
        JSONObject book = heldBook(req.intParam("BookId", 0));
        if (book == null || !book.has("Chapters")) {
            return StubServer.text(new JSONObject().put("Result", -1).put("Message", "no such book").toString());
        }
        int chapterId = req.intParam("ChapterId", 0);
        List<JSONObject> paid = new ArrayList<>();
        int start = 0;
        JSONArray chapters = book.getJSONArray("Chapters");
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject c = chapters.getJSONObject(i);
            if (c.getInt("v") != 1) continue;
            if (c.getInt("c") == chapterId) start = paid.size();
            paid.add(c);
        }
        start = Math.max(0, start - Math.max(0, req.intParam("BackSize", 0)));
        JSONArray list = new JSONArray();
        int total = 0;
        for (JSONObject c : StubServer.page(paid.subList(start, paid.size()), req, "PageIndex", null, 20)) {
            total += c.getInt("p");
            list.put(new JSONObject().put("ChapterId", c.getInt("c")).put("ChapterName", c.getString("n")).put("Price", c.getInt("p"))
                    .put("NormalPrice", c.getInt("p")).put("AddPrice", 0).put("IsChecked", c.getInt("c") == chapterId ? 1 : 0));
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("WholeSale", 0).put("TotalPrice", total)
                .put("IsQin", 0).put("Chapter", list).toString());
    }

    /** The ranking groups (PeerTops) that every ranking answer lists. */
    static final String[][] TOPS = {{"1", "Most words"}, {"2", "Newest"}, {"3", "Finished"}};

    /**
     * A ranking of the books the server holds (TopId 1 by words, 2 by last update, 3 finished
     * ones only), 20 a page (pageIndex from 1), with the PeerTops groups; 24 to 26 a find tile's list; an unknown TopId is -1.
     */
    static byte[] topBooks(StubServer.Request req) throws Exception {
        int top = req.intParam("TopId", -1);
        if (top == FIND_TOP) {
            return findFeed();
        }
        if (top >= GREAT_TOP && top <= FREE_TOP) {
            return findTile(req, top);
        }
        if (top < 1 || top > TOPS.length) {
            return StubServer.text(new JSONObject().put("Result", -1).put("Message", "no such ranking").toString());
        }
        JSONArray data = new JSONArray(StubServer.page(rank(top), req, "pageIndex", null, 20));
        JSONArray tops = new JSONArray();
        for (String[] t : TOPS) tops.put(new JSONObject().put("TopId", Integer.parseInt(t[0])).put("Name", t[1]));
        return StubServer.text(new JSONObject().put("Result", 0).put("Message", "").put("Data", data).put("PeerTops", tops).toString());
    }

    /**
     * The store's rankings tab (GetTopBooksList): Group1 the rankings with their leading books,
     * Group2 one group listing every ranking; a tap opens that ranking (TopId).
     */
    static byte[] topBooksList(StubServer.Request req) throws Exception {
        JSONArray group1 = new JSONArray();
        JSONArray all = new JSONArray();
        for (String[] t : TOPS) {
            JSONArray books = new JSONArray();
            for (JSONObject row : rank(Integer.parseInt(t[0]))) {
                books.put(new JSONObject().put("BookId", row.getInt("BookId")).put("BookName", row.getString("BookName")).put("Value", row.get("WordsCount")));
            }
            group1.put(new JSONObject().put("TopId", t[0]).put("Name", t[1]).put("Data", books));
            all.put(new JSONObject().put("TopId", Integer.parseInt(t[0])).put("Name", t[1]));
        }
        JSONArray group2 = new JSONArray().put(new JSONObject().put("Name", "All rankings").put("Data", all));
        return StubServer.text(new JSONObject().put("Result", 0).put("Message", "").put("Group1", group1).put("Group2", group2).toString());
    }

    /** The TopId the find page (BookStoreFindView) asks for. */
    static final int FIND_TOP = 27;
    /** The TopIds of the find page's tiles: great works, what everyone reads, free works. */
    static final int GREAT_TOP = 24, READ_TOP = 25, FREE_TOP = 26;

    /**
     * A find tile's list of the store's books (V3Handlers' store), a page of the store lists' size
     * (PageIndex, from 1): great works the finished books, the longest first; what everyone reads
     * every book, those on the most readers' shelves first (the mission reports); free works the
     * books with no VIP chapter and no volumes to rent, and 0 (GetNewUpdateBooks) every book, each
     * the newest update first.
     */
    static byte[] findTile(StubServer.Request req, int top) throws Exception {
        List<JSONObject> books = new ArrayList<>();
        synchronized (V3Handlers.class) {
            for (JSONObject b : V3Handlers.store) {
                if (top == GREAT_TOP && !"完本".equals(b.optString("BookStatus"))) continue;
                if (top == FREE_TOP && (b.has("Units") || vip(b.optInt("BookId")))) continue;
                books.add(b);
            }
        }
        books.sort(top == GREAT_TOP ? java.util.Comparator.comparingLong(b -> -b.optLong("WordsCount"))
                : top == READ_TOP ? java.util.Comparator.comparingLong(b -> -readers(b.optInt("BookId")))
                : java.util.Comparator.comparingLong(b -> -b.optLong("LastChapterUpdateTime")));
        JSONArray data = new JSONArray(StubServer.page(books, req, "PageIndex", null, V3Handlers.PAGE));
        return StubServer.text(new JSONObject().put("Result", 0).put("Message", "").put("Data", data).toString());
    }

    /** Whether the server holds a VIP chapter of the book (CoreHandlers' books; the store's others have none). */
    static boolean vip(int bookId) throws Exception {
        JSONArray chapters = CoreHandlers.books.containsKey(bookId) ? CoreHandlers.books.get(bookId).getJSONArray("Chapters") : new JSONArray();
        for (int i = 0; i < chapters.length(); i++) {
            if (chapters.getJSONObject(i).getInt("v") == 1) return true;
        }
        return false;
    }

    /** How many readers put the book on their shelves (the mission reports, reader|bid|bname). */
    static long readers(int bookId) {
        synchronized (missions) {
            return missions.stream().filter(m -> m.split("\\|")[1].equals(String.valueOf(bookId))).map(m -> m.split("\\|")[0]).distinct().count();
        }
    }

    /**
     * The find page's feed: ImageData the books (gallery), Data a note on each chapter the books
     * hold, newest first (the page shows a quarter of them at a time), PublickData no notices.
     */
    static byte[] findFeed() throws Exception {
        JSONArray images = new JSONArray();
        List<JSONObject> notes = new ArrayList<>();
        for (JSONObject book : CoreHandlers.books.values()) {
            JSONArray chapters = book.getJSONArray("Chapters");
            images.put(new JSONObject().put("BookId", book.getInt("BookId")).put("BookName", book.getString("BookName"))
                    .put("AuthorName", book.optString("Author")).put("Description", chapters.length() + " chapters"));
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject c = chapters.getJSONObject(i);
                notes.add(new JSONObject().put("BookId", book.getInt("BookId")).put("t", c.getLong("t"))
                        .put("Description", book.getString("BookName") + ": " + c.getString("n")));
            }
        }
        notes.sort((a, b) -> Long.compare(b.optLong("t"), a.optLong("t")));
        return StubServer.text(new JSONObject().put("Result", 0).put("ImageData", images).put("Data", new JSONArray(notes))
                .put("PublickData", new JSONArray()).toString());
    }

    /**
     * The weibo find page's feed (userid, PageIndex from 1, PageSize): the posts of the users the
     * server holds and those the reader sent (V3Handlers), newest first, and as TwitterFollow the
     * first of its users the reader does not follow yet.
     */
    static byte[] twitterList(StubServer.Request req) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        JSONObject suggest = null;
        for (Object[] u : V3Handlers.USERS) {
            for (JSONObject p : new ArrayList<>(V3Handlers.userPosts.getOrDefault((Integer) u[0], java.util.Collections.emptyList()))) {
                all.add(new JSONObject(p.toString()).put("UserId", u[0]).put("NickName", u[1]));
            }
            if (suggest == null && !V3Handlers.following.getOrDefault(userId(req), java.util.Collections.emptyList()).contains((Integer) u[0])) {
                suggest = new JSONObject().put("SubscribeUserId", u[0]).put("NickName", u[1]).put("RecommendReason", u[2]).put("RealImageUrl", "");
            }
        }
        for (JSONObject p : new ArrayList<>(V3Handlers.weibos)) {
            all.add(new JSONObject(p.toString()).put("NickName", nickName(p.optLong("UserId"))));
        }
        all.sort((a, b) -> Long.compare(b.optLong("CreateDate"), a.optLong("CreateDate")));
        JSONArray list = new JSONArray();
        for (JSONObject p : StubServer.page(all, req, "PageIndex", "PageSize", 10)) {
            list.put(new JSONObject().put("Type", 0).put("Id", p.getInt("Id")).put("UserId", p.get("UserId")).put("NickName", p.get("NickName"))
                    .put("RealImageUrl", "").put("Content", p.getString("content"))
                    .put("CreateDate", String.valueOf(p.optLong("CreateDate"))).put("ReviewCount", 0));
        }
        JSONObject out = new JSONObject().put("Result", 0).put("MFTwitterList", list);
        if (suggest != null) out.put("TwitterFollow", suggest);
        return StubServer.text(out.toString());
    }

    /** The books of ranking top, in its order. */
    static List<JSONObject> rank(int top) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject book : CoreHandlers.books.values()) {
            JSONArray chapters = book.getJSONArray("Chapters");
            JSONObject last = null, lastVip = null;
            long words = 0;
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject c = chapters.getJSONObject(i);
                words += c.optLong("w");
                if (c.getInt("v") == 1) lastVip = c; else last = c;
            }
            if (top == 3 && "Serial".equals(book.optString("BookStatus"))) continue;
            rows.add(new JSONObject().put("BookId", book.getInt("BookId")).put("BookName", book.getString("BookName"))
                    .put("AuthorName", book.optString("Author")).put("WordsCount", words)
                    .put("LastUpdateChapterID", last == null ? 0 : last.getInt("c"))
                    .put("LastUpdateChapterName", last == null ? "" : last.getString("n"))
                    .put("LastChapterUpdateTime", last == null ? 0 : last.getLong("t"))
                    .put("LastVipUpdateChapterId", lastVip == null ? 0 : lastVip.getInt("c"))
                    .put("LastVipUpdateChapterName", lastVip == null ? "" : lastVip.getString("n"))
                    .put("LastVipChapterUpdateTime", lastVip == null ? 0 : lastVip.getLong("t")));
        }
        rows.sort((a, b) -> top == 1 ? Long.compare(b.optLong("WordsCount"), a.optLong("WordsCount"))
                : Long.compare(Math.max(b.optLong("LastChapterUpdateTime"), b.optLong("LastVipChapterUpdateTime")),
                        Math.max(a.optLong("LastChapterUpdateTime"), a.optLong("LastVipChapterUpdateTime"))));
        return rows;
    }

    /** The signed-in reader's books with automatic buying on; -1 when no one is signed in. */
    static byte[] autoBuyList(StubServer.Request req) throws Exception {
        long user = userId(req);
        if (user == 0) return StubServer.text(new JSONObject().put("Result", -1).put("Message", "not signed in").toString());
        JSONArray data = new JSONArray();
        for (JSONObject book : CoreHandlers.books.values()) {
            if (!autoBuy.contains(user + "/" + book.getInt("BookId"))) continue;
            JSONArray chapters = book.getJSONArray("Chapters");
            JSONObject last = chapters.getJSONObject(chapters.length() - 1);
            data.put(new JSONObject().put("BookId", book.getInt("BookId")).put("BookName", book.getString("BookName"))
                    .put("AuthorName", book.optString("Author")).put("LastVipUpdateChapterName", last.getString("n"))
                    .put("LastVipChapterUpdateTime", last.getLong("t")));
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /** Turns automatic buying of bookid on (autobuy=1) or off for the signed-in reader. */
    static byte[] setAutoBuy(StubServer.Request req) throws Exception {
        long user = userId(req);
        int bookId = req.intParam("bookid", 0);
        if (user == 0 || !CoreHandlers.books.containsKey(bookId)) {
            return StubServer.text(new JSONObject().put("Result", -1).put("Message", user == 0 ? "not signed in" : "no such book").toString());
        }
        if (req.intParam("autobuy", 0) == 1) autoBuy.add(user + "/" + bookId);
        else autoBuy.remove(user + "/" + bookId);
        return StubServer.text(new JSONObject().put("Result", 0).put("Message", "").toString());
    }

    /** Mission reports as the app sent them (reader|bid|bname), oldest first. */
    public static final List<String> missions = java.util.Collections.synchronizedList(new ArrayList<>());

    /** The mission report of a book added to the shelf (bid, bname): data 0 when kept, -3 when the reader reported it before. */
    static byte[] newMission(StubServer.Request req) throws Exception {
        String report = userId(req) + "|" + req.param("bid", "") + "|" + req.param("bname", "");
        boolean again = missions.contains(report);
        if (!again) missions.add(report);
        return StubServer.text(new JSONObject().put("Result", 0).put("data", again ? -3 : 0).toString());
    }
}
