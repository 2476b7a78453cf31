/*
 * Stand-in server endpoints of the ui-view part (util/ApiUrls): the book store's search, which
 * finds the stand-in books (stubs/data/core/books.json, read by CoreHandlers) by name or author a
 * page of ten at a time, and its hot words, made from those books' names.
 */
package stub.server;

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
    }

    /** {"Result":0,"Data":{"ListSearchBooks":[..],"SearchFilterResult":[..]}}; page p from 0. */
    static byte[] search(StubServer.Request req) throws Exception {
        String key = req.param("key", "").trim().toLowerCase();
        int page = Math.max(0, req.intParam("p", 0));
        JSONArray found = new JSONArray();
        int match = 0;
        for (JSONObject book : CoreHandlers.books.values()) {
            String name = book.optString("BookName");
            String author = book.optString("Author");
            if (key.length() == 0 || !(name.toLowerCase().contains(key) || author.toLowerCase().contains(key))) {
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
        JSONObject data = new JSONObject().put("ListSearchBooks", found).put("SearchFilterResult", sorts);
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /** {"Result":0,"Data":[{"LabelName":..},..]}: the stand-in books' names. */
    static byte[] hotWords(StubServer.Request req) throws Exception {
        JSONArray words = new JSONArray();
        for (JSONObject book : CoreHandlers.books.values()) {
            words.put(new JSONObject().put("LabelName", book.optString("BookName")));
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", words).toString());
    }
}
