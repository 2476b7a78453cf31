/*
 * Stand-in server endpoints of the v3-view part (util/ApiUrls BookMarkAPI): each signed-in reader's
 * cloud bookmarks. Adding one stores it under its book and its reader; the list answers with the
 * reader's bookmarks of the book that the app does not hold yet (by the ids it sends) and the ids
 * it holds that the server no longer has for that reader; deleting removes the reader's own.
 * Data lives in memory for the server's life. And the book's last page
 * (ShowBookLastPageActivity, at the end of a book): its info (GetLastPageInfo) and its details with
 * the books of its channel (GetBookInfo with preview=1; other asks go on to UiHandlers), made from the store's books (V3Handlers) and the book
 * the app bundles (stubs/data/v3-view/books.json), with the tips and month tickets the interaction page took (UiHandlers.votes).
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class V3ViewHandlers {

    /** One cloud bookmark as the app uploaded it, and the reader who did. */
    public static final class Mark {
        public final long id;
        public final long userId;
        public final long chapterId;
        public final long position;
        public final int type;
        public final String description;
        public final String chapterName;
        public final long uploadTime;

        Mark(long id, long userId, long chapterId, long position, int type, String description, String chapterName, long uploadTime) {
            this.id = id;
            this.userId = userId;
            this.chapterId = chapterId;
            this.position = position;
            this.type = type;
            this.description = description;
            this.chapterName = chapterName;
            this.uploadTime = uploadTime;
        }

        JSONObject toJson() throws Exception {
            return new JSONObject().put("BookMarkId", id).put("ChapterId", chapterId).put("Position", position)
                    .put("MarkType", type).put("WordsDesc", description).put("ChapterName", chapterName)
                    .put("UploadTime", uploadTime).put("CreateDate", uploadTime).put("AreaId", "");
        }
    }

    /** Bookmarks by book id, oldest first. */
    public static final Map<Integer, List<Mark>> marks = new ConcurrentHashMap<>();
    private static long nextId = 1;

    private V3ViewHandlers() {
    }

    public static void register(StubServer s) {
        s.on("/BookMarkAPI/AddBookMark.ashx", V3ViewHandlers::add);
        s.on("/BookMarkAPI/GetBookMarkList.ashx", V3ViewHandlers::list);
        s.on("/BookMarkAPI/DelBookMark.ashx", V3ViewHandlers::delete);
        s.on("/BookStoreAPI/GetLastPageInfo.ashx", req -> lastPage(req.intParam("bookid", 0), false));
        // the last page asks with preview=1; the interaction page's ask goes on to UiHandlers
        final StubServer.Handler bookInfo = s.handler("/BookStoreAPI/GetBookInfo.ashx");
        s.on("/BookStoreAPI/GetBookInfo.ashx", req -> req.params.containsKey("preview") || bookInfo == null
                ? lastPage(req.intParam("BookId", 0), true) : bookInfo.handle(req));
    }

    /** Books the server holds besides the store's: the one the app bundles (stubs/data/v3-view/books.json). */
    static final List<JSONObject> held = new ArrayList<>();

    /** The store's book of that id, or one of the held books, or null. */
    static JSONObject book(int bookId) throws Exception {
        JSONObject book = V3Handlers.storeBook(bookId);
        if (book != null) return book;
        synchronized (held) {
            if (held.isEmpty()) {
                java.io.File data = new java.io.File(System.getProperty("stub.data", "stubs/data"), "v3-view/books.json");
                JSONArray list = new JSONObject(new String(java.nio.file.Files.readAllBytes(data.toPath()), "UTF-8")).getJSONArray("books");
                for (int i = 0; i < list.length(); i++) held.add(list.getJSONObject(i));
            }
            for (JSONObject b : held) {
                if (b.getInt("BookId") == bookId) return b;
            }
        }
        return null;
    }

    /**
     * A book's last-page info: its name, author, category and status, and, for a book the
     * interaction page takes votes for (CoreHandlers'), the readers who tipped it this week and
     * today and its month tickets this month and today (UiHandlers.votes); withList, as
     * GetBookInfo: under Data with up to four store books of its channel, as the book page lists them.
     */
    static byte[] lastPage(int bookId, boolean withList) throws Exception {
        JSONObject book = book(bookId);
        if (book == null) return V3Handlers.fail(-1, "no such book");
        boolean votable = CoreHandlers.books.containsKey(bookId);
        java.util.Calendar day = GameHandlers.startOfToday(), week = GameHandlers.startOfToday(), month = GameHandlers.startOfToday();
        week.set(java.util.Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
        month.set(java.util.Calendar.DAY_OF_MONTH, 1);
        JSONObject info = new JSONObject().put("BookId", bookId).put("BookName", book.getString("BookName"))
                .put("AuthorName", book.getString("AuthorName")).put("CategoryName", book.getString("CategoryName"))
                .put("ChannelName", book.getString("CategoryName")).put("BookStatus", book.getString("BookStatus"))
                .put("ImageStatus", 0).put("IsVip", 0).put("HasDaShang", votable).put("HasMonthTicket", votable)
                .put("DaShangWeek", votes(bookId, "ds", week)).put("DaShangToday", votes(bookId, "ds", day))
                .put("MonthTicketTotal", votes(bookId, "yp", month)).put("MonthTicketToday", votes(bookId, "yp", day));
        if (!withList) return V3Handlers.ok(info);
        JSONArray related = new JSONArray();
        for (JSONObject b : V3Handlers.store) {
            if (b.getInt("BookId") != bookId && b.getInt("ChannelId") == book.getInt("ChannelId") && related.length() < 4) {
                related.put(new JSONObject(b.toString()).put("GroupId", 1).put("GroupName", "Readers also read")
                        .put("OrderIdEx", related.length() + 1));
            }
        }
        return V3Handlers.ok(new JSONObject().put("Data", info.put("RecommendList", related)));
    }

    /** The book's votes of that action since the time: each reader once for tips (ds), each ticket for the rest. */
    static long votes(int bookId, String action, java.util.Calendar since) {
        synchronized (UiHandlers.votes) {
            return UiHandlers.votes.stream().filter(v -> v.optInt("BookId") == bookId && action.equals(v.optString("action"))
                    && v.optLong("Time") >= since.getTimeInMillis()).map(v -> "ds".equals(action) ? (Object) v.optLong("User") : v).distinct().count();
        }
    }

    static List<Mark> of(int bookId) {
        return marks.computeIfAbsent(bookId, k -> new ArrayList<>());
    }

    static Set<Long> ids(String csv) {
        Set<Long> out = new HashSet<>();
        for (String part : csv.split(",")) {
            try {
                out.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException e) {
                // empty or not a number: no id
            }
        }
        return out;
    }

    static byte[] add(StubServer.Request req) throws Exception {
        int bookId = req.intParam("bookid", 0);
        long user = UiHandlers.userId(req);
        if (bookId <= 0 || user == 0) {
            return StubServer.text(new JSONObject().put("Result", -1).put("Message", user == 0 ? "not signed in" : "no book").toString());
        }
        Mark mark;
        synchronized (V3ViewHandlers.class) {
            mark = new Mark(nextId++, user, Long.parseLong(req.param("chapterid", "0")), Long.parseLong(req.param("position", "0")),
                    req.intParam("marktype", 2), req.param("wordsdesc", ""), req.param("chaptername", ""),
                    Long.parseLong(req.param("uploadtime", String.valueOf(System.currentTimeMillis()))));
            of(bookId).add(mark);
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("BookMarkId", mark.id).toString());
    }

    static byte[] list(StubServer.Request req) throws Exception {
        int bookId = req.intParam("bookid", 0);
        long user = UiHandlers.userId(req);
        if (user == 0) return StubServer.text(new JSONObject().put("Result", -1).put("Message", "not signed in").toString());
        Set<Long> held = ids(req.param("bookmarkid", ""));
        List<Mark> book = of(bookId);
        JSONArray fresh = new JSONArray();
        StringBuilder gone = new StringBuilder();
        synchronized (V3ViewHandlers.class) {
            book.removeIf(m -> m.userId == user && ids(req.param("delebmid", "")).contains(m.id));
            Set<Long> server = new HashSet<>();
            for (Mark m : book) {
                if (m.userId != user) continue;
                server.add(m.id);
                if (!held.contains(m.id)) fresh.put(m.toJson());
            }
            for (Long id : held) {
                if (!server.contains(id)) gone.append(gone.length() == 0 ? "" : ",").append(id);
            }
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("CurrentTime", System.currentTimeMillis())
                .put("NewBookMarkList", fresh).put("DeleBookMarkId", gone.toString()).toString());
    }

    static byte[] delete(StubServer.Request req) throws Exception {
        Set<Long> gone = ids(req.param("delebmid", ""));
        long user = UiHandlers.userId(req);
        if (user == 0) return StubServer.text(new JSONObject().put("Result", -1).put("Message", "not signed in").toString());
        synchronized (V3ViewHandlers.class) {
            for (List<Mark> book : marks.values()) book.removeIf(m -> m.userId == user && gone.contains(m.id));
        }
        return StubServer.text(new JSONObject().put("Result", 0).toString());
    }
}
