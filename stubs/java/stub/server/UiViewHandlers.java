/*
 * Stand-in server endpoints of the ui-view part (util/ApiUrls): the book store's search, which
 * finds the stand-in books (stubs/data/core/books.json, read by CoreHandlers) by name or author a
 * page of ten at a time, its hot words (or, with t, its most searched books), made from those
 * books; and the store's front page (GetRecommend), laid out per site type (boys' / girls') in
 * stubs/data/ui-view/store.json: banners, groups of books, channels and tags. A review written on
 * a book's forum page (AddBookNotice) joins that book's reviews, which V3Handlers lists. The
 * feedback forum (bbs mobileapi.ashx): a feedback post that UiHandlers keeps, with the replies
 * signed-in readers added to it (addpost), kept in memory, each under its writer's name. The nickname panel's check
 * and change (IsCanModifyNickName, ModifyNickName): a name no other reader has becomes the
 * signed-in reader's nickname. The avatar's check and upload (GetHeadImage, SetHeadImage): the
 * picture sent becomes the signed-in reader's.
 */
package stub.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UiViewHandlers {
    /** Books in one page of search results. */
    public static final int PAGE_SIZE = 10;

    private UiViewHandlers() {
    }

    public static void register(StubServer s) {
        s.on("/api/SearchBooksRmt.ashx", UiViewHandlers::search);
        s.on("/BookStoreAPI/GetSearchTops.ashx", UiViewHandlers::hotWords);
        s.on("/BookStoreAPI/GetRecommend.ashx", UiViewHandlers::frontPage);
        s.on("/api/AddBookNotice.ashx", UiViewHandlers::addReview);
        s.on("/api/IsCanModifyNickName.ashx", r -> nickname(r, false));
        s.on("/api/ModifyNickName.ashx", r -> nickname(r, true));
        s.on("/ajax/mobileapi.ashx", UiViewHandlers::forum);
        s.on("/api/GetHeadImage.ashx", r -> headImage(r, false));
        s.on("/api/SetHeadImage.ashx", r -> headImage(r, true));
    }

    /** The replies added to each feedback post (by its postId), oldest first. */
    static final java.util.Map<Integer, java.util.List<JSONObject>> forumPosts = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * ajaxmethod getreviewandpostlist, rid: {"result":{"review":{..},"posts":[..]}} for the feedback
     * post rid and its replies; addpost, ForumId, Content (form): the signed-in reader's reply to that
     * post. An unknown post or an empty reply answers success -1.
     */
    static byte[] forum(StubServer.Request req) throws Exception {
        boolean add = "addpost".equals(req.param("ajaxmethod", ""));
        int rid = add ? req.intParam("ForumId", -1) : req.intParam("rid", -1);
        UiHandlers.Feedback post = null;
        synchronized (UiHandlers.feedback) {
            for (UiHandlers.Feedback f : UiHandlers.feedback) if (f.postId == rid) post = f;
        }
        String content = req.param("Content", "").trim();
        long user = ComicHandlers.userId(req);
        if (post == null || add && (content.isEmpty() || user == 0)) {
            return StubServer.text(new JSONObject().put("success", -1).put("result", post == null ? "no such post" : user == 0 ? "not signed in" : "empty post").toString());
        }
        java.util.List<JSONObject> replies = forumPosts.computeIfAbsent(rid, k -> java.util.Collections.synchronizedList(new java.util.ArrayList<>()));
        if (add) {
            replies.add(new JSONObject().put("id", rid * 1000 + replies.size() + 1).put("content", content)
                    .put("creatorname", UiHandlers.nickName(user)).put("createtime", System.currentTimeMillis()));
            return StubServer.text(new JSONObject().put("success", 1).put("result", "ok").toString());
        }
        JSONObject review = new JSONObject().put("id", post.postId).put("content", post.content)
                .put("creatorname", UiHandlers.nickName(post.userId)).put("createtime", post.createTime);
        JSONArray posts;
        synchronized (replies) {
            posts = new JSONArray(replies);
        }
        return StubServer.text(new JSONObject().put("result", new JSONObject().put("review", review).put("posts", posts)).toString());
    }

    /** The nicknames readers chose (ModifyNickName), by user id; GetUserInfo shows them. */
    static final java.util.Map<Long, String> nickNames = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * nc: whether the signed-in reader may take that nickname (IsCanModifyNickName), or takes it
     * (ModifyNickName, with change); Result -1 when no one is signed in, the name is empty or
     * another reader has it.
     */
    static byte[] nickname(StubServer.Request req, boolean change) throws Exception {
        long user = UiHandlers.userId(req);
        String name = req.param("nc", "").trim();
        boolean taken = false;
        for (LoginHandlers.Account a : LoginHandlers.accounts.values()) {
            taken |= a.userId != user && name.equals(nickNames.getOrDefault(a.userId, a.name));
        }
        if (user == 0 || name.isEmpty() || taken) {
            return StubServer.text(new JSONObject().put("Result", -1).put("Message", user == 0 ? "sign in first" : name.isEmpty() ? "empty nickname" : "nickname taken").toString());
        }
        if (change) nickNames.put(user, name);
        return StubServer.text(new JSONObject().put("Result", 0).put("Message", "ok").toString());
    }

    /** The pictures readers uploaded as their avatars (SetHeadImage), by user id. */
    public static final java.util.Map<Long, byte[]> headImages = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Whether the signed-in reader may change the avatar (GetHeadImage), or the picture sent (image,
     * Base64, form) becomes it (SetHeadImage, with upload); Result -1 when no one is signed in or
     * the upload has no picture.
     */
    static byte[] headImage(StubServer.Request req, boolean upload) throws Exception {
        long user = UiHandlers.userId(req);
        byte[] picture = java.util.Base64.getDecoder().decode(req.param("image", ""));
        if (user == 0 || upload && picture.length == 0) {
            return StubServer.text(new JSONObject().put("Result", -1).put("Message", user == 0 ? "sign in first" : "no picture").toString());
        }
        if (upload) headImages.put(user, picture);
        return StubServer.text(new JSONObject().put("Result", 0).put("Message", upload ? "Avatar changed" : "ok").toString());
    }

    /**
     * BookId, title, content (form): the signed-in reader's review, listed first from then on;
     * Result -2 when no one is signed in, -1 for an empty review.
     */
    static byte[] addReview(StubServer.Request req) throws Exception {
        long user = ComicHandlers.userId(req);
        String title = req.param("title", "").trim();
        String body = req.param("content", "").trim();
        if (user == 0) {
            return StubServer.text(new JSONObject().put("Result", -2).put("Message", "sign in first").toString());
        }
        if (body.isEmpty()) {
            return StubServer.text(new JSONObject().put("Result", -1).put("Message", "empty review").toString());
        }
        java.util.List<JSONObject> reviews = V3Handlers.reviews.computeIfAbsent(req.intParam("BookId", -1),
                k -> java.util.Collections.synchronizedList(new java.util.ArrayList<>()));
        int id = 1;
        for (java.util.List<JSONObject> list : V3Handlers.reviews.values()) {
            synchronized (list) {
                for (JSONObject r : list) id = Math.max(id, r.getInt("Id") + 1);
            }
        }
        reviews.add(0, new JSONObject().put("Id", id).put("Subject", title).put("Body", body).put("UserName", UiHandlers.nickName(user))
                .put("PostDate", System.currentTimeMillis()).put("From", "QDReader").put("VoteYes", 0).put("VoteAgainst", 0)
                .put("Color", "").put("UserHeadIcon", ""));
        return StubServer.text(new JSONObject().put("Result", 0).put("Message", "ok").toString());
    }

    /** The store layout of store.json for the site type sid (0 boys, 1 girls); null for another. */
    static JSONObject site(String sid) throws Exception {
        return sites().optJSONObject(sid);
    }

    /** The store layouts of store.json, by site type. */
    static JSONObject sites() throws Exception {
        File file = new File(System.getProperty("stub.data", "stubs/data"), "ui-view/store.json");
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getJSONObject("sites");
    }

    /** One stand-in book as the store's lists carry it. */
    static JSONObject entry(int bookId) throws Exception {
        JSONObject book = CoreHandlers.books.get(bookId);
        return new JSONObject().put("BookId", bookId).put("BookName", book.optString("BookName"))
                .put("AuthorName", book.optString("Author")).put("CategoryName", book.optString("CategoryName", ""))
                .put("Description", book.optString("Description", "")).put("BookStatus", book.optString("BookStatus"));
    }

    /**
     * {"Result":0,"Data":{"CoverBookList":[..],"RecommendList":[..],"CategoryList":[..],"SearchTops":[..]}};
     * an unknown sid answers Result -1.
     */
    static byte[] frontPage(StubServer.Request req) throws Exception {
        JSONObject site = site(req.param("sid", "0"));
        if (site == null) {
            return StubServer.text(new JSONObject().put("Result", -1).put("Message", "no such site").toString());
        }
        JSONArray covers = new JSONArray();
        JSONArray banners = site.getJSONArray("banners");
        for (int i = 0; i < banners.length(); i++) {
            JSONObject b = banners.getJSONObject(i);
            covers.put(b.getInt("BookId") > 0 ? entry(b.getInt("BookId")) : b);
        }
        JSONArray recommend = new JSONArray();
        JSONArray groups = site.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            JSONArray ids = g.getJSONArray("Books");
            for (int j = 0; j < ids.length(); j++) {
                recommend.put(entry(ids.getInt(j)).put("GroupId", g.getInt("GroupId")).put("GroupName", g.getString("GroupName"))
                        .put("OrderIdEx", j + 1).put("IsShowCover", 1).put("From", "store"));
            }
        }
        JSONArray tags = new JSONArray();
        for (int i = 0; i < site.getJSONArray("tags").length(); i++) {
            tags.put(new JSONObject().put("Label", site.getJSONArray("tags").getString(i)));
        }
        JSONObject data = new JSONObject().put("CoverBookList", covers).put("RecommendList", recommend)
                .put("CategoryList", site.getJSONArray("categories")).put("SearchTops", tags);
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /**
     * {"Result":0,"Data":{"ListSearchBooks":[..],"SearchFilterResult":[..],"FilterInfo":[..]}}; page p
     * from 0; with status, only the books of that status.
     */
    static byte[] search(StubServer.Request req) throws Exception {
        String key = req.param("key", "").trim().toLowerCase();
        int page = Math.max(0, req.intParam("p", 0));
        String status = req.param("status", "");
        JSONArray found = new JSONArray();
        java.util.Map<String, Integer> statuses = new java.util.LinkedHashMap<>();
        statuses.put("Serial", 0);
        statuses.put("Finished", 0);
        int match = 0;
        for (JSONObject book : CoreHandlers.books.values()) {
            String name = book.optString("BookName");
            String author = book.optString("Author");
            if (key.length() == 0 || !(name.toLowerCase().contains(key) || author.toLowerCase().contains(key))) {
                continue;
            }
            statuses.merge(book.optString("BookStatus"), 1, Integer::sum);
            if (status.length() > 0 && !status.equals(book.optString("BookStatus"))) {
                continue;
            }
            if (match++ / PAGE_SIZE != page) {
                continue;
            }
            JSONArray chapters = book.optJSONArray("Chapters");
            JSONObject last = chapters == null || chapters.length() == 0 ? new JSONObject()
                    : chapters.getJSONObject(chapters.length() - 1);
            found.put(new JSONObject()
                    .put("BookId", book.getInt("BookId"))
                    .put("BookName", name)
                    .put("AuthorName", author)
                    .put("BookStatus", book.optString("BookStatus"))
                    .put("CategoryName", book.optString("CategoryName", ""))
                    .put("Description", book.optString("Description", ""))
                    .put("LastUpdateChapterID", last.optInt("c"))
                    .put("LastUpdateChapterName", last.optString("n"))
                    .put("LastChapterUpdateTime", last.optLong("t"))
                    .put("EnableBookUnitBuy", 0)
                    .put("EnableBookUnitLease", 0));
        }
        JSONArray sorts = new JSONArray()
                .put(new JSONObject().put("SearchName", "Relevance").put("ParaValue", "0"))
                .put(new JSONObject().put("SearchName", "Newest").put("ParaValue", "1"));
        // The filter screen's sections: the sort (ranker, kept apart by the app) and the status
        // of the books the key found, each with its count; a chosen status comes back as &status=.
        JSONArray byStatus = new JSONArray();
        for (java.util.Map.Entry<String, Integer> e : statuses.entrySet()) {
            byStatus.put(new JSONObject().put("SearchName", e.getKey()).put("ParaValue", e.getKey())
                    .put("ResultCount", String.valueOf(e.getValue())));
        }
        JSONArray filters = new JSONArray()
                .put(new JSONObject().put("ParaName", "ranker").put("Title", "Sort").put("SearchFilterResult", sorts))
                .put(new JSONObject().put("ParaName", "status").put("Title", "Status").put("SearchFilterResult", byStatus));
        JSONObject data = new JSONObject().put("ListSearchBooks", found).put("SearchFilterResult", sorts)
                .put("FilterInfo", filters);
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /**
     * {"Result":0,"Data":[{"LabelName":..},..]}: the stand-in books' names as hot words; with t (the
     * search's fallback after a keyword found nothing) the most searched books themselves.
     */
    static byte[] hotWords(StubServer.Request req) throws Exception {
        JSONArray words = new JSONArray();
        for (JSONObject book : CoreHandlers.books.values()) {
            words.put(req.params.containsKey("t") ? entry(book.getInt("BookId"))
                    : new JSONObject().put("LabelName", book.optString("BookName")));
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", words).toString());
    }
}
