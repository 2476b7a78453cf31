/*
 * Stand-in server endpoints of part v3 (the reader's book pages, store lists and user screens):
 * a book's details and its reviews, a review's reply posts and publishing a reply, the user's
 * charge and consume logs, shake for a book, a reader's stats and badges, the follow lists and
 * weibo posts, a post's details and replies, a user's fans home (profile, an author's books, the user's posts),
 * month rent and bag extension (GetUnitAction, paid from the reader's balance, which starts at zero,
 * into the reader's month bag), a store book's volumes (units: stubs/data/v3/store.json) with the
 * buy info that offers them to rent and buy, and renting volumes out of the bag or buying them (BuyUnit),
 * and the SMS top-up endpoints (China Mobile, Wo and Unicom/CDMA), which take orders (an
 * order's pay page shows it) but never confirm a payment: the billing stand-in answers unpaid and no balance ever grows. The
 * store lists (channel pages, site types, the store's channel tab, comics, hot, finished, filter, subjects) page through
 * the store's books (the filter and finished screens' by the channel, status and order chosen):
 * the core part's books (CoreHandlers.books) and those of stubs/data/v3/store.json, five to a page; the comic list gives each comic a cover and the book
 * page answers for comics too. The reader is the one of the request's cmfuToken cookie; each weibo
 * post keeps its sender. The rest is kept here, in memory.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.CoreHandlers.path;

public final class V3Handlers {
    /** Reply posts by review id, oldest first; PostId grows from 1. */
    static final Map<Integer, List<JSONObject>> posts = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Each reader's charge records and consume records (what the reader bought), newest first, by user id. */
    static final Map<Long, List<JSONObject>> charges = Collections.synchronizedMap(new LinkedHashMap<>());
    static final Map<Long, List<JSONObject>> consumes = Collections.synchronizedMap(new LinkedHashMap<>());
    /** SMS top-up orders taken, each {Channel, GoodsId, Mobile, Paid:false}. */
    public static final List<JSONObject> smsOrders = Collections.synchronizedList(new ArrayList<>());
    /** Ids of the users each reader (by user id) follows, and the weibo posts sent. */
    public static final Map<Long, List<Integer>> following = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final List<JSONObject> weibos = Collections.synchronizedList(new ArrayList<>());
    /** The replies to the weibo posts, by post id, oldest first; post ids count on from 1. */
    static final Map<Integer, List<JSONObject>> weiboReplies = Collections.synchronizedMap(new LinkedHashMap<>());
    static int nextWeiboId = 1;
    /** Month rents and bag extensions paid for, each {UserId, ActionType, BuyType, Price}. */
    public static final List<JSONObject> unitActions = Collections.synchronizedList(new ArrayList<>());
    /** Each reader's month bag (CurrBagCnt volumes, AvailableBag left, ExpiredTime), by user id; volumes rented, as "user/book/unit". */
    static final Map<Long, JSONObject> bags = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final java.util.Set<String> rented = Collections.synchronizedSet(new java.util.TreeSet<>());
    /** The posts of the follow lists' users, by user id, oldest first. */
    static final Map<Integer, List<JSONObject>> userPosts = Collections.synchronizedMap(new LinkedHashMap<>());
    static int nextPostId = 1;
    /** The store's books, as the store lists show them; books a page. */
    static final List<JSONObject> store = new ArrayList<>();
    static final int PAGE = 5;
    /** A book's reviews by book id, oldest first; review ids count on from 1. */
    static final Map<Integer, List<JSONObject>> reviews = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * The users of the follow lists: id, nick name, why recommended; books on the shelf, month and
     * recommend tickets, badges. The author (102) is the writer of the store's first book, named
     * from it when the store loads.
     */
    static final Object[][] USERS = {
            {101, "LiMing", "Reads the same books as you", 1, 2, 5, new String[] {"Reader", "Critic"}},
            {102, "", "", 3, 0, 1, new String[] {"Author"}},
            {103, "SunLi", "Popular reviewer", 7, 1, 9, new String[] {"Critic"}},
            {104, "ZhouQi", "Reads the same books as you", 2, 0, 0, new String[0]},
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
        s.on(path("CHARGE_LOG_URL", "/BookStoreAPI/GetChargeLog.ashx"), V3Handlers::chargeLog);
        s.on(path("USER_CONSUME_LOG_URL", "/BookStoreAPI/GetUserConsumeLog.ashx"), V3Handlers::consumeLog);
        s.on(path("SHAKE_URL", "/BookStoreAPI/GetShakeBooks.ashx"), V3Handlers::shake);
        s.on(path("USER_EXPERIENCE_URL", "/MFTwitter/UserExperience.ashx"), V3Handlers::userExperience);
        s.on(path("TWITTER_RECOMMEND_URL", "/MFTwitter/TwitterRecommend.ashx"), req -> userList(req, false));
        s.on(path("FOLLOW_LIST_URL", "/MFTwitter/GetFollowList.ashx"), req -> userList(req, true));
        s.on(path("ADD_FOLLOW_URL", "/MFTwitter/AddFollow.ashx"), V3Handlers::follow);
        s.on(path("ADD_TWITTER_URL", "/MFTwitter/AddTwitter.ashx"), V3Handlers::addWeibo);
        s.on(path("USER_BASE_INFO_URL", "/MFTwitter/GetUserBaseInfo.ashx"), V3Handlers::userBaseInfo);
        s.on(path("TWITTER_URL", "/MFTwitter/GetTwitter.ashx"), V3Handlers::userTwitter);
        s.on(path("WEIBO_URL", "/api/Weibo.ashx"), V3Handlers::weibo);
        s.on(path("unitActionUrl", "/BookUnit/GetUnitAction.ashx"), V3Handlers::unitAction);
        StubServer.Handler buyInfo = s.handler(path("BUY_UNIT_URL", "/BookUnit/GetBuyUnit.ashx"));
        s.on(path("BUY_UNIT_URL", "/BookUnit/GetBuyUnit.ashx"), req -> units(req) == null && buyInfo != null ? buyInfo.handle(req) : unitBuyInfo(req));
        s.on(path("UNIT_LIST_URL", "/BookUnit/GetUnitList.ashx"), V3Handlers::unitList);
        s.on(path("unitBuyUrl", "/BookUnit/BuyUnit.ashx"), V3Handlers::rentUnits);
        s.on(path("UMPAY_TRADE_URL", "/Umpay/Trade.ashx"), req -> smsTrade(req, "Umpay"));
        s.on("/Recharge/Pay.aspx", V3Handlers::smsPayPage);
        s.on(path("RDO_TRADE_URL", "/RDOPay/TradeRDOPay.ashx"), req -> smsTrade(req, "RDO"));
        s.on(path("WOW_TRADE_URL", "/WowPay/TradeToWow.ashx"), req -> smsTrade(req, "Wo"));
        s.on(path("WOW_PAY_URL", "/WowPay/TradePayToWow.ashx"), V3Handlers::woPay);
        s.on(path("HUAJIAN_TRADE_URL", "/HuaJianPay/Trade.ashx"), V3Handlers::unicomTrade);
        loadStore();
        s.on(path("HOT_BOOK_URL", "/BookStoreAPI/GetHotBooks.ashx"), req -> books(req, "PageIndex", b -> true));
        s.on(path("FINISH_DATA_URL", "/BookStoreAPIV2/GetFinishData.ashx"),
                req -> req.params.containsKey("siteId") ? UiHandlers.finishedTab(req) : books(req, "pageIndex", b -> b.getString("BookStatus").equals("完本")
                        && (req.intParam("categoryId", -1) <= 0 || b.getInt("ChannelId") == req.intParam("categoryId", -1))
                        && (req.intParam("finishType", 1) != 2 || b.has("Units")))); // finishType 2: those rented by the volume
        s.on(path("CATEGORY_BOOKS_URL", "/BookStoreAPI/GetCategoryBooks.ashx"), req -> {
            int channel = req.intParam("channel", req.intParam("cateId", req.intParam("ChannelId", -1)));
            int status = req.intParam("status", -1); // the filter's status: 1 serial, 2 finished
            // action 5: finished books only
            return books(req, "PageIndex", b -> (channel <= 0 || b.getInt("ChannelId") == channel)
                    && (status <= 0 || b.getString("BookStatus").equals("完本") == (status == 2))
                    && (req.intParam("action", -1) != 5 || b.getString("BookStatus").equals("完本")));
        });
        s.on("/Subject/GetQDB.txt", req -> books(req, "PageIndex", b -> true));
        s.on(path("channelPageUrl", "/BookStoreAPIV2/GetChannelPage.ashx"), V3Handlers::channelPage);
        s.on(path("RECOMMEND_LIST_URL", "/BookStoreAPI/GetRecommendList.ashx"), V3Handlers::recommendList);
        s.on(path("BOOK_CHANNEL_V2_URL", "/BookStoreAPIV2/GetBookChannel.ashx"), V3Handlers::bookChannel);
        s.on(path("BOOK_DETAIL_URL", "/BookStoreAPI/GetBookDetail.ashx"), V3Handlers::bookDetail);
        s.on(path("REVIEW_URL", "/api/GetReview.ashx"), V3Handlers::bookReviews);
        s.on(path("CARTOON_RECOMMEND_LIST_URL", "/Cartoon/GetCartoonRecommendList.ashx"), V3Handlers::comics);
        for (ComicHandlers.Comic c : ComicHandlers.comics.values()) {
            s.on("/Cartoon/Cover/" + c.bookId + ".jpg", req -> ComicHandlers.thumbnail(c.bookId, c.chapters.get(0).id));
        }
    }

    /** The core books (filed by their own category and channel), then the store's own, in the store lists' item form. */
    static synchronized void loadStore() throws Exception {
        store.clear();
        for (JSONObject b : CoreHandlers.books.values()) {
            JSONArray chapters = b.getJSONArray("Chapters");
            JSONObject last = chapters.getJSONObject(chapters.length() - 1);
            store.add(new JSONObject().put("BookId", b.getInt("BookId")).put("BookName", b.getString("BookName"))
                    .put("AuthorName", b.optString("Author")).put("CategoryName", b.getString("CategoryName")).put("ChannelId", b.getInt("ChannelId"))
                    .put("BookStatus", b.optString("BookStatus")).put("Description", chapters.getJSONObject(0).getString("text"))
                    .put("LastUpdateChapterID", last.getInt("c")).put("LastUpdateChapterName", last.getString("n"))
                    .put("LastChapterUpdateTime", last.getLong("t")));
        }
        java.io.File data = new java.io.File(System.getProperty("stub.data", "stubs/data"), "v3/store.json");
        JSONArray list = new JSONObject(new String(java.nio.file.Files.readAllBytes(data.toPath()), "UTF-8")).getJSONArray("books");
        for (int i = 0; i < list.length(); i++) store.add(list.getJSONObject(i));
        user("102")[1] = store.get(0).getString("AuthorName");
        user("102")[2] = "Author of " + store.get(0).getString("BookName");
    }

    interface Filter {
        boolean test(JSONObject book) throws Exception;
    }

    /** The store's books that pass the filter, one page (the page parameter, from 1) of them. */
    static JSONArray page(StubServer.Request req, String pageParam, Filter filter) throws Exception {
        List<JSONObject> passed = new ArrayList<>();
        for (JSONObject b : store) {
            if (filter.test(b)) passed.add(b);
        }
        // The filter screens' order: 2 most words first, 3 by name, any other newest update first.
        String order = req.params.get("order");
        if (order != null) passed.sort("2".equals(order) ? java.util.Comparator.comparingLong(b -> -b.optLong("WordsCount"))
                : "3".equals(order) ? java.util.Comparator.comparing(b -> b.optString("BookName"))
                : java.util.Comparator.comparingLong(b -> -b.optLong("LastChapterUpdateTime")));
        return new JSONArray(StubServer.page(passed, req, pageParam, null, PAGE));
    }

    static byte[] books(StubServer.Request req, String pageParam, Filter filter) throws Exception {
        return ok(new JSONObject().put("Data", page(req, pageParam, filter)).put("Title", "Books").put("Description", ""));
    }

    /** cId (channel), tId (tab: 0 all, 1 finished, 2 serial), p (page): the tabs and that page. */
    static byte[] channelPage(StubServer.Request req) throws Exception {
        int channel = req.intParam("cId", 0);
        int tab = req.intParam("tId", 0);
        JSONArray tabs = new JSONArray().put(new JSONObject().put("TabId", 0).put("Name", "All"))
                .put(new JSONObject().put("TabId", 1).put("Name", "Finished")).put(new JSONObject().put("TabId", 2).put("Name", "Serial"));
        JSONArray data = page(req, "p", b -> (channel <= 0 || b.getInt("ChannelId") == channel)
                && (tab == 0 || b.getString("BookStatus").equals("完本") == (tab == 1)));
        return ok(new JSONObject().put("Tabs", tabs).put("Data", data));
    }

    /**
     * GroupId: the books of that group of the store's front page (UiViewHandlers' store.json; Data,
     * paged by PageIndex); else ccId (site type, whose channels are the categories of its front
     * page) and tId (tab: 0 all the site type's channels, else that channel): the tabs, the cover
     * books and the recommend list.
     */
    static byte[] recommendList(StubServer.Request req) throws Exception {
        if (req.params.containsKey("GroupId")) {
            List<Integer> ids = new ArrayList<>();
            JSONObject sites = UiViewHandlers.sites();
            for (java.util.Iterator<String> sid = sites.keys(); sid.hasNext(); ) {
                JSONArray groups = sites.getJSONObject(sid.next()).getJSONArray("groups");
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject g = groups.getJSONObject(i);
                    if (g.getInt("GroupId") != req.intParam("GroupId", -1)) continue;
                    for (int j = 0; j < g.getJSONArray("Books").length(); j++) ids.add(g.getJSONArray("Books").getInt(j));
                }
            }
            return books(req, "PageIndex", b -> ids.contains(b.getInt("BookId")));
        }
        JSONObject site = UiViewHandlers.sites().optJSONObject(req.param("ccId", ""));
        if (site == null) return fail(-1, "no such site type");
        int tab = req.intParam("tId", 0);
        JSONArray tabs = new JSONArray().put(new JSONObject().put("TabId", 0).put("Name", "Recommended"));
        List<Integer> channels = new ArrayList<>();
        for (int i = 0; i < site.getJSONArray("categories").length(); i++) {
            JSONObject c = site.getJSONArray("categories").getJSONObject(i);
            channels.add(c.getInt("Value"));
            tabs.put(new JSONObject().put("TabId", c.getInt("Value")).put("Name", c.getString("Key")));
        }
        JSONArray covers = new JSONArray();
        JSONArray list = new JSONArray();
        for (JSONObject b : store) {
            if (tab == 0 ? !channels.contains(b.getInt("ChannelId")) : b.getInt("ChannelId") != tab) continue;
            if (covers.length() < 3) covers.put(b);
            int group = list.length() < PAGE ? 1 : 2;
            list.put(new JSONObject(b.toString()).put("GroupId", group).put("GroupName", group == 1 ? "Editor's picks" : "New")
                    .put("OrderIdEx", list.length() % PAGE + 1).put("IsShowCover", 0));
        }
        return ok(new JSONObject().put("Tabs", tabs).put("CoverBookList", covers).put("RecommendList", list));
    }

    /**
     * sid (site type): the store's channel tab, the first three of the site type's books as its
     * gallery and one group of its categories (the channels of its front page), each with the
     * number of store books in it; IsYuncheng 1 opens the filter screen on it.
     */
    static byte[] bookChannel(StubServer.Request req) throws Exception {
        JSONObject site = UiViewHandlers.site(req.param("sid", ""));
        if (site == null) return fail(-1, "no such site type");
        JSONArray covers = new JSONArray();
        JSONArray categories = new JSONArray();
        for (int i = 0; i < site.getJSONArray("categories").length(); i++) {
            JSONObject c = site.getJSONArray("categories").getJSONObject(i);
            int count = 0;
            for (JSONObject b : store) {
                if (b.getInt("ChannelId") != c.getInt("Value")) continue;
                count++;
                if (covers.length() < 3) covers.put(b);
            }
            categories.put(new JSONObject().put("CategoryId", c.getInt("Value")).put("CategoryName", c.getString("Key"))
                    .put("CategoryDataCount", count).put("IsYuncheng", 1));
        }
        JSONArray groups = new JSONArray().put(new JSONObject().put("GroupName", "Categories").put("CategoryList", categories));
        return ok(new JSONObject().put("Data", new JSONObject().put("CoverBookList", covers).put("GroupList", groups)));
    }

    static JSONObject storeBook(int bookId) {
        for (JSONObject b : store) {
            if (b.optInt("BookId") == bookId) return b;
        }
        return null;
    }

    /** BookId: the book's details, its last chapters (free and VIP) and books of its channel. */
    static byte[] bookDetail(StubServer.Request req) throws Exception {
        JSONObject book = storeBook(req.intParam("BookId", -1));
        ComicHandlers.Comic comic = ComicHandlers.comics.get(req.intParam("BookId", -1));
        if (book == null && comic != null) return comicDetail(comic);
        if (book == null) return fail(-1, "no such book");
        JSONObject d = new JSONObject(book.toString());
        JSONObject core = CoreHandlers.books.get(book.getInt("BookId"));
        JSONObject vip = null;
        if (core != null) {
            JSONArray chapters = core.getJSONArray("Chapters");
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject c = chapters.getJSONObject(i);
                if (c.getInt("v") == 1) vip = c;
                else d.put("LastUpdateChapterID", c.getInt("c")).put("LastUpdateChapterName", c.getString("n")).put("LastChapterUpdateTime", c.getLong("t"));
            }
        }
        d.put("IsVip", vip == null ? 0 : 1).put("LastVipUpdateChapterId", vip == null ? 0 : vip.getInt("c"))
                .put("LastVipUpdateChapterName", vip == null ? "" : vip.getString("n")).put("LastVipChapterUpdateTime", vip == null ? 0 : vip.getLong("t"))
                .put("CategoryId", book.getInt("ChannelId")).put("ImageStatus", 0).put("From", "QDReader")
                .put("WordsCnt", book.optLong("WordsCount", 120000)).put("ClickAll", 0).put("ClickMonth", 0).put("ClickWeek", 0)
                .put("VoteAll", 0).put("VoteMonth", 0).put("VoteWeek", 0)
                .put("EnableBookUnitBuy", 0).put("EnableBookUnitLease", book.has("Units") ? 1 : 0).putOpt("UnitCount", book.has("Units") ? book.getJSONArray("Units").length() : null);
        JSONArray related = new JSONArray();
        for (JSONObject b : store) {
            if (b != book && b.getInt("ChannelId") == book.getInt("ChannelId") && related.length() < 4) {
                related.put(new JSONObject(b.toString()).put("GroupId", 1).put("GroupName", "Readers also read").put("OrderIdEx", related.length() + 1));
            }
        }
        return ok(new JSONObject().put("Data", d.put("RecommendList", related)));
    }

    /** BookId, PageIndex (from 1): thirty reviews a page, each with its count of replies. */
    static byte[] bookReviews(StubServer.Request req) throws Exception {
        List<JSONObject> all = reviews.getOrDefault(req.intParam("BookId", -1), Collections.emptyList());
        JSONArray data = new JSONArray();
        synchronized (all) {
            for (JSONObject r : StubServer.page(all, req, "PageIndex", null, 30)) {
                data.put(new JSONObject(r.toString()).put("PostCount", posts.getOrDefault(r.getInt("Id"), Collections.emptyList()).size()));
            }
        }
        return ok(new JSONObject().put("Data", data));
    }

    /** A comic's details, as ShowComicActivity reads them: its names, last chapter, creators. */
    static byte[] comicDetail(ComicHandlers.Comic c) throws Exception {
        ComicHandlers.Chapter last = c.chapters.get(c.chapters.size() - 1);
        JSONArray creators = new JSONArray().put(new JSONObject().put("cst", 1).put("csn", c.author));
        return ok(new JSONObject().put("Data", new JSONObject().put("BookId", c.bookId).put("BookName", c.name).put("CartoonAlias", c.name)
                .put("AuthorName", c.author).put("From", "QDReader").put("IsVip", last.vip).put("BookStatus", c.status).put("CategoryId", 0)
                .put("LastUpdateChapterName", last.name).put("LastChapterUpdateTime", 1700000000000L).put("ClickAll", "0").put("VoteAll", "0")
                .put("CartoonCategoryName", "Comic").put("Description", c.name + " by " + c.author + ", " + c.chapters.size() + " chapters.")
                .put("CartoonCreators", creators).put("ContentPrivew", "").put("OriginalBookId", 0)));
    }

    /** pageindex, pagesize: the comics of the comic part, in the recommend list's form (BookStatus 1 serial, 0 finished). */
    static byte[] comics(StubServer.Request req) throws Exception {
        JSONArray data = new JSONArray();
        for (ComicHandlers.Comic c : StubServer.page(new ArrayList<>(ComicHandlers.comics.values()), req, "pageindex", "pagesize", 50)) {
            // The app drops the first slash after the host from the cover path.
            data.put(new JSONObject().put("BookId", c.bookId).put("CartoonAlias", c.name)
                    .put("OperatingCover", "http://" + req.host + "//Cartoon/Cover/" + c.bookId + ".jpg")
                    .put("ChapterCount", c.chapters.size()).put("BookStatus", "连载中".equals(c.status) ? 1 : 0));
        }
        return ok(new JSONObject().put("Data", data));
    }

    /** Back to the starting records: one review with two replies, two charges, no consumes. */
    public static synchronized void reset() throws Exception {
        posts.clear();
        charges.clear();
        consumes.clear();
        smsOrders.clear();
        following.clear();
        weibos.clear();
        weiboReplies.clear();
        nextWeiboId = 1;
        unitActions.clear();
        bags.clear();
        rented.clear();
        userPosts.clear();
        nextPostId = 1;
        reviews.clear();
        long day = 86400000L;
        long now = System.currentTimeMillis();
        reviews.put(2000001, Collections.synchronizedList(new ArrayList<>()));
        reviews.get(2000001).add(new JSONObject().put("Id", 1).put("Subject", "Worth the crossing").put("UserName", "QiaoFan")
                .put("Body", "A quiet book about a ferryman and his ledger.").put("PostDate", now - 3 * day).put("From", "QDReader")
                .put("VoteYes", 3).put("VoteAgainst", 0).put("Color", "").put("UserHeadIcon", ""));
        post(1, "LiMing", "The ferryman chapter is the best so far.", now - 2 * day);
        post(1, "SunLi", "Agreed, waiting for the next one.", now - day);
        userPosts.put(102, Collections.synchronizedList(new ArrayList<>()));
        userPosts.get(102).add(new JSONObject().put("Id", nextWeiboId++).put("content", "The ferry crosses again: chapter three is up.").put("CreateDate", now - day));
        // reader1's (user 1001) top-ups; Price2 is the amount as the log shows it.
        charges.put(1001L, Collections.synchronizedList(new ArrayList<>()));
        charges.get(1001L).add(new JSONObject().put("CreateTime", now - 3 * day).put("Price", 500).put("Price2", "500点").put("Desc", "Alipay").put("ExpiredTime", 0));
        charges.get(1001L).add(new JSONObject().put("CreateTime", now - 10 * day).put("Price", 200).put("Price2", "200点").put("Desc", "Gift points").put("ExpiredTime", now + 20 * day));
    }

    /** What the reader bought, for price points, joins the reader's consume log, first. */
    static void consumed(long user, String bought, int price) throws Exception {
        consumes.computeIfAbsent(user, k -> Collections.synchronizedList(new ArrayList<>())).add(0, new JSONObject().put("Name", bought)
                .put("Service", "点").put("Price", price).put("Area", "QDReader").put("LogTime", System.currentTimeMillis()));
    }

    static void post(int reviewId, String user, String content, long time) throws Exception {
        int id = nextPostId++;
        posts.computeIfAbsent(reviewId, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(new JSONObject().put("PostId", id).put("Id", id).put("ReviewId", reviewId).put("UserName", user)
                        .put("NickName", user).put("PostContent", content).put("CreateTime", time).put("From", "QDReader")
                        .put("VoteYes", 0).put("VoteAgainst", 0).put("PostCount", 0).put("Color", "").put("UserHeadIcon", ""));
    }

    static byte[] ok(JSONObject out) throws Exception {
        return StubServer.text(out.put("Result", 0).toString());
    }

    static byte[] fail(int result, String message) throws Exception {
        return StubServer.text(new JSONObject().put("Result", result).put("Message", message).toString());
    }

    /**
     * ReviewId, PageIndex (from 1), LastPostId: the next 30 rows after LastPostId; the first page
     * (LastPostId 0) opens with the review itself, in a reply's form, as the detail screen's row 0.
     */
    static byte[] reviewPosts(StubServer.Request req) throws Exception {
        int id = req.intParam("ReviewId", -1);
        List<JSONObject> all = posts.getOrDefault(id, Collections.emptyList());
        int after = req.intParam("LastPostId", 0);
        JSONArray data = new JSONArray();
        JSONObject r = null;
        synchronized (reviews) {
            for (List<JSONObject> list : reviews.values()) {
                for (JSONObject each : new ArrayList<>(list)) if (each.getInt("Id") == id) r = each;
            }
        }
        if (r != null && after == 0) {
            data.put(new JSONObject().put("PostId", 0).put("ReviewId", id).put("NickName", r.getString("UserName"))
                    .put("PostContent", r.getString("Body")).put("CreateTime", r.getLong("PostDate")).put("From", r.optString("From"))
                    .put("VoteYes", r.optInt("VoteYes")).put("VoteAgainst", r.optInt("VoteAgainst")).put("PostCount", all.size())
                    .put("Color", r.optString("Color")).put("UserHeadIcon", r.optString("UserHeadIcon")));
        }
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
        post(reviewId, UiHandlers.nickName(UiHandlers.userId(req)), content, System.currentTimeMillis());
        return ok(new JSONObject().put("Message", "ok"));
    }

    /** The signed-in reader's charge records and balance (UiHandlers'; nothing here tops it up). */
    static byte[] chargeLog(StubServer.Request req) throws Exception {
        long user = UiHandlers.userId(req);
        if (user == 0) return fail(-1, "not signed in");
        JSONArray data = new JSONArray();
        List<JSONObject> mine = charges.getOrDefault(user, Collections.emptyList());
        synchronized (mine) {
            for (JSONObject c : mine) data.put(c);
        }
        return ok(new JSONObject().put("QDBalance", UiHandlers.balance(user)).put("GiftBalance", 0).put("Data", data));
    }

    /** The signed-in reader's consume records, newest first: PageIndex from 1, ten records a page. */
    static byte[] consumeLog(StubServer.Request req) throws Exception {
        long user = UiHandlers.userId(req);
        if (user == 0) return fail(-1, "not signed in");
        List<JSONObject> mine = consumes.getOrDefault(user, Collections.emptyList());
        JSONArray data;
        synchronized (mine) {
            data = new JSONArray(StubServer.page(mine, req, "PageIndex", null, 10));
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
                    .put("AuthorName", b.optString("Author")).put("CategoryName", b.optString("CategoryName"))
                    .put("RecommendReason", "Shaken for you").put("BookStatus", b.optString("BookStatus")));
        }
        return ok(new JSONObject().put("Data", data));
    }

    /** userid: that user's shelf and ticket counts and badges; a reader's own account: none yet. */
    static byte[] userExperience(StubServer.Request req) throws Exception {
        Object[] u = user(req.param("userid", ""));
        boolean reader = false;
        for (LoginHandlers.Account a : LoginHandlers.accounts.values()) reader |= String.valueOf(a.userId).equals(req.param("userid", ""));
        if (u == null && !reader) return fail(-1, "no such user");
        JSONArray awards = new JSONArray();
        for (String badge : u == null ? new String[0] : (String[]) u[6]) {
            awards.put(new JSONObject().put("Badgeinfo", new JSONObject().put("BadgeImg", "/" + badge.toLowerCase() + ".png").put("BadgeName", badge)));
        }
        return ok(new JSONObject().put("BookCaseBooks", u == null ? 0 : u[3]).put("MonthTicket", u == null ? 0 : u[4])
                .put("RecomTicket", u == null ? 0 : u[5]).put("UserAwards", awards));
    }

    /**
     * PageIndex (from 1), PageSize, and the list's type (followList: fType, from 1; else uType, from
     * 0): 0 the users the signed-in reader doesn't follow yet, 1 those the reader follows, 2 the
     * readers who follow the reader.
     */
    static byte[] userList(StubServer.Request req, boolean followList) throws Exception {
        long reader = UiHandlers.userId(req);
        int type = followList ? req.intParam("fType", 1) : req.intParam("uType", 0);
        List<Integer> mine = following.getOrDefault(reader, Collections.emptyList());
        List<JSONObject> all = new ArrayList<>();
        for (Object[] u : USERS) {
            if (type == 0 ? mine.contains((Integer) u[0]) : type != 1 || !mine.contains((Integer) u[0])) continue;
            all.add(new JSONObject().put("SubscribeUserId", u[0]).put("NickName", u[1]).put("RecommendReason", u[2])
                    .put("RealImageUrl", "").put("MFUserType", type));
        }
        for (LoginHandlers.Account a : LoginHandlers.accounts.values()) {
            if (type == 2 && following.getOrDefault(a.userId, Collections.emptyList()).contains((int) reader)) {
                all.add(new JSONObject().put("SubscribeUserId", a.userId).put("NickName", a.name).put("RecommendReason", "")
                        .put("RealImageUrl", "").put("MFUserType", 2));
            }
        }
        return ok(new JSONObject().put("TwitterFollowList", new JSONArray(StubServer.page(all, req, "PageIndex", "PageSize", 20))));
    }

    /** fType 1: the signed-in reader follows subUserId, 2 unfollows. */
    static byte[] follow(StubServer.Request req) throws Exception {
        int type = req.intParam("fType", 0);
        Integer user = req.intParam("subUserId", -1);
        if (UiHandlers.userId(req) == 0) return fail(-1, "not signed in");
        List<Integer> following = V3Handlers.following.computeIfAbsent(UiHandlers.userId(req), k -> Collections.synchronizedList(new ArrayList<>()));
        if (type == 1) {
            if (!following.contains(user)) following.add(user);
        } else if (type == 2) {
            following.remove(user);
        } else {
            return fail(-1, "bad fType");
        }
        return ok(new JSONObject());
    }

    /** A weibo post: content, bookids, source; kept with its sender (the signed-in reader, 0 for none). */
    static byte[] addWeibo(StubServer.Request req) throws Exception {
        String content = req.param("content", "");
        if (content.trim().isEmpty()) return fail(-1, "empty");
        weibos.add(new JSONObject().put("Id", nextWeiboId++).put("UserId", UiHandlers.userId(req)).put("content", content).put("bookids", req.param("bookids", ""))
                .put("source", req.param("source", "")).put("CreateDate", System.currentTimeMillis()));
        return ok(new JSONObject().put("Message", "sent"));
    }

    static Object[] user(String id) {
        for (Object[] u : USERS) {
            if (String.valueOf(u[0]).equals(id)) return u;
        }
        return null;
    }

    /**
     * userid: a follow list user's profile (102, the author, with the store's books of that writer),
     * or, for any other id, that reader's own (named as the account); fans are 1 while the user is followed.
     */
    static byte[] userBaseInfo(StubServer.Request req) throws Exception {
        String id = req.param("userid", "");
        if (id.isEmpty() || id.equals("null")) return fail(-1, "no such user");
        Object[] u = user(id);
        JSONObject out = new JSONObject().put("NickName", u == null ? UiHandlers.nickName(id) : u[1]).put("RealImageUrl", "")
                .put("UserGround", "").put("MFUserType", 0)
                .put("FansCountInfo", new JSONObject().put("BefollowCnt", u == null ? 0 : followers((Integer) u[0])));
        if (u != null && (Integer) u[0] == 102) {
            JSONArray books = new JSONArray();
            for (JSONObject book : store) {
                if (book.optString("AuthorName").equals(u[1])) books.put(new JSONObject().put("BookId", book.getInt("BookId"))
                        .put("BookName", book.getString("BookName")).put("ImageUrl", ""));
            }
            out.put("MFUserType", 1).put("AuthorId", "102").put("AuthorDesc", u[2]).put("BookCount", books.length()).put("MFBookInfo", books);
        }
        return ok(out);
    }

    /** How many readers follow the user. */
    static int followers(int id) {
        int n = 0;
        synchronized (following) {
            for (List<Integer> l : following.values()) n += l.contains(id) ? 1 : 0;
        }
        return n;
    }

    /** userid, PageIndex (from 1), PageSize: that user's posts (a reader's own: those the reader sent), newest first. */
    static byte[] userTwitter(StubServer.Request req) throws Exception {
        String id = req.param("userid", "");
        Object[] u = user(id);
        List<JSONObject> held = u == null ? weibos : userPosts.getOrDefault((Integer) u[0], Collections.emptyList());
        List<JSONObject> all = new ArrayList<>();
        synchronized (held) {
            for (JSONObject p : held) if (u != null || String.valueOf(p.opt("UserId")).equals(id)) all.add(p);
        }
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (JSONObject p : StubServer.page(all, req, "PageIndex", "PageSize", 20)) {
            list.put(new JSONObject().put("Type", 0).put("Id", p.getInt("Id")).put("UserId", u == null ? id : String.valueOf(u[0]))
                    .put("NickName", u == null ? UiHandlers.nickName(id) : u[1]).put("RealImageUrl", "").put("Content", p.getString("content"))
                    .put("CreateDate", String.valueOf(p.optLong("CreateDate")))
                    .put("ReviewCount", weiboReplies.getOrDefault(p.getInt("Id"), Collections.emptyList()).size()));
        }
        return ok(new JSONObject().put("UserTwitterList", list));
    }

    /**
     * A weibo post (tid): otype 3 its details and replies, oType 1 (form) the signed-in reader's
     * reply (content), listed from then on.
     */
    static byte[] weibo(StubServer.Request req) throws Exception {
        int tid = req.intParam("tid", -1);
        JSONObject post = null;
        Object owner = null;
        synchronized (userPosts) {
            for (Map.Entry<Integer, List<JSONObject>> e : userPosts.entrySet()) {
                for (JSONObject p : e.getValue()) if (p.getInt("Id") == tid) { post = p; owner = e.getKey(); }
            }
        }
        synchronized (weibos) {
            for (JSONObject p : weibos) if (p.getInt("Id") == tid) { post = p; owner = p.opt("UserId"); }
        }
        if (post == null) return fail(-1, "no such post");
        List<JSONObject> replies = weiboReplies.computeIfAbsent(tid, k -> Collections.synchronizedList(new ArrayList<>()));
        if (req.intParam("oType", req.intParam("otype", 0)) == 1) {
            String content = req.param("content", "").trim();
            long user = UiHandlers.userId(req);
            if (content.isEmpty() || user == 0) return fail(-1, user == 0 ? "not signed in" : "empty reply");
            replies.add(new JSONObject().put("NickName", UiHandlers.nickName(user)).put("RealImageUrl", "").put("Content", content)
                    .put("CreateDate", String.valueOf(System.currentTimeMillis())));
            return ok(new JSONObject().put("Message", "replied"));
        }
        Object[] u = owner == null ? null : user(String.valueOf(owner));
        JSONObject info = new JSONObject().put("Type", 0).put("Id", tid).put("UserId", owner == null ? "" : String.valueOf(owner))
                .put("NickName", u == null ? UiHandlers.nickName(owner) : u[1]).put("RealImageUrl", "").put("Content", post.getString("content"))
                .put("CreateDate", String.valueOf(post.optLong("CreateDate"))).put("ReviewCount", replies.size()).put("ReferBookList", new JSONArray());
        JSONArray list = new JSONArray();
        synchronized (replies) {
            for (JSONObject r : replies) list.put(r);
        }
        return ok(new JSONObject().put("TwitterInfo", info).put("TwitterReplyList", list));
    }

    /**
     * actionType (1 a month bag, 2 its extension), buytype (the bag's volumes): the signed-in
     * reader's bag holds that many volumes from then on, a new one for 30 days; the volumes added
     * are paid from the balance at 100 points each; too low a balance answers -1.
     */
    static byte[] unitAction(StubServer.Request req) throws Exception {
        long user = UiHandlers.userId(req);
        int type = req.intParam("buytype", 0);
        int action = req.intParam("actionType", 0);
        if (user == 0) return fail(-1, "not signed in");
        JSONObject bag = bags.computeIfAbsent(user, k -> new JSONObject());
        synchronized (bag) {
            int added = action == 2 ? type - bag.optInt("CurrBagCnt") : type;
            int price = added * 100;
            if (action == 2 && !bag.has("ExpiredTime")) return fail(-1, "no month bag to extend");
            if (added <= 0 || !UiHandlers.spend(user, price, (action == 2 ? "Month bag extension: " : "Month bag: ") + added + " volumes")) return fail(-1, "balance too low");
            unitActions.add(new JSONObject().put("UserId", user).put("ActionType", action).put("BuyType", type).put("Price", price));
            bag.put("CurrBagCnt", bag.optInt("CurrBagCnt") + added).put("AvailableBag", bag.optInt("AvailableBag") + added)
                    .put("ExpiredTime", action == 2 ? bag.getLong("ExpiredTime") : System.currentTimeMillis() + 30 * 86400000L);
        }
        return ok(new JSONObject().put("Message", "").put("Balance", UiHandlers.balance(user)));
    }

    /** The volumes (units) of the request's store book (BookId or bookId), or null. */
    static JSONArray units(StubServer.Request req) {
        JSONObject book = storeBook(req.intParam("BookId", req.intParam("bookId", -1)));
        return book == null ? null : book.optJSONArray("Units");
    }

    /** A store book's buy info (UiHandlers' from the book's record), with the bags on offer and the reader's bag (if any). */
    static byte[] unitBuyInfo(StubServer.Request req) throws Exception {
        JSONArray buy = new JSONArray();
        JSONArray upgrade = new JSONArray();
        long user = UiHandlers.userId(req);
        JSONObject bag = bags.get(user);
        int held = bag == null ? 0 : bag.getInt("CurrBagCnt");
        for (int amount : new int[] {3, 10, 30}) {
            buy.put(new JSONObject().put("TypeId", amount).put("Amount", amount).put("Price", amount * 100));
            upgrade.put(new JSONObject().put("TypeId", amount).put("AddAmount", Math.max(0, amount - held)).put("Amount", amount).put("Price", Math.max(0, amount - held) * 100));
        }
        return ok(new JSONObject(new String(UiHandlers.buyInfo(req), "UTF-8")).putOpt("UserUnitBag", bag == null ? null : new JSONObject(bag.toString()))
                .put("UserUnitBagBuyTypeList", buy).put("UserUnitBagUpgradeTypeList", upgrade));
    }

    /** BookId: the store book's volumes, those the signed-in reader rented marked (BuyType 1). */
    static byte[] unitList(StubServer.Request req) throws Exception {
        JSONArray units = units(req);
        if (units == null) return fail(-1, "no volumes");
        JSONArray data = new JSONArray();
        for (int i = 0; i < units.length(); i++) {
            JSONObject u = units.getJSONObject(i);
            String key = UiHandlers.userId(req) + "/" + req.intParam("BookId", -1) + "/" + u.getInt("UnitId");
            data.put(new JSONObject(u.toString()).put("BuyType", rented.contains(key) ? 1 : 0).put("IsChecked", 0));
        }
        return ok(new JSONObject().put("Data", data));
    }

    /**
     * bookId, unitids (comma separated): rents the volumes out of the signed-in reader's bag, one a
     * volume; buytype 2 buys them at their PriceBuy from the reader's balance.
     */
    static byte[] rentUnits(StubServer.Request req) throws Exception {
        long user = UiHandlers.userId(req);
        String[] ids = req.param("unitids", "").split(",");
        if (req.intParam("buytype", 1) == 2) return buyUnits(req, user, ids);
        JSONObject bag = bags.get(user);
        if (user == 0 || bag == null) return fail(-1, "no month bag");
        JSONArray data = new JSONArray();
        synchronized (bag) {
            if (units(req) == null || ids[0].isEmpty() || bag.getInt("AvailableBag") < ids.length) return fail(-1, "the month bag is too small");
            bag.put("AvailableBag", bag.getInt("AvailableBag") - ids.length);
            for (String id : ids) {
                rented.add(user + "/" + req.intParam("bookId", -1) + "/" + id.trim());
                data.put(new JSONObject().put("UnitId", Integer.parseInt(id.trim())).put("ChapterIds", new JSONArray()).put("ExpiredTime", bag.getLong("ExpiredTime")));
            }
        }
        return ok(new JSONObject().put("Message", "").put("Data", data));
    }

    /** Buys the store book's volumes of ids for the sum of their PriceBuy, taken from the reader's balance if it covers it. */
    static byte[] buyUnits(StubServer.Request req, long user, String[] ids) throws Exception {
        JSONArray units = units(req);
        JSONArray data = new JSONArray();
        int price = 0;
        for (int i = 0; units != null && i < units.length(); i++) {
            JSONObject u = units.getJSONObject(i);
            if (!java.util.Arrays.asList(ids).contains(u.optString("UnitId")) || !u.has("PriceBuy")) continue;
            price += u.getInt("PriceBuy");
            data.put(new JSONObject().put("UnitId", u.getInt("UnitId")).put("ChapterIds", new JSONArray()));
        }
        if (user == 0) return fail(-1, "not signed in");
        if (data.length() == 0) return fail(-1, "no volume to buy");
        if (!UiHandlers.spend(user, price, storeBook(req.intParam("bookId", -1)).getString("BookName") + ": " + data.length() + " volumes")) return fail(-1, "balance too low");
        return ok(new JSONObject().put("Message", "").put("Data", data));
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

    /** An SMS order's page (order: its OrderId): the order and its goods' price, unpaid. */
    static byte[] smsPayPage(StubServer.Request req) throws Exception {
        synchronized (smsOrders) {
            for (JSONObject o : smsOrders) {
                if (!o.optString("OrderId").equals(req.param("order", ""))) continue;
                for (Object[] g : GOODS) {
                    if (g[0].equals(o.getString("GoodsId"))) return UiHandlers.payPage(o.getString("OrderId"), (String) g[2]);
                }
            }
        }
        return UiHandlers.payPage(null, null);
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
