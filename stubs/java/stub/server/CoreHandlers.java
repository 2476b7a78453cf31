/*
 * Stand-in server endpoints of part core: a book's chapter list and its chapters' content, which
 * DownloadService (DownloadTask, ChapterDownloadQueue) fetches into the chapter cache. The books
 * are kept in stubs/data/core/books.json (-Dstub.data sets the data folder). Free chapters are
 * served as text files on the file host (/Author<n>/<bookId>/<chapterId>.txt, as
 * ChapterCacheHelper.getChapterUrl builds them); VIP chapters only once bought (markBought), in
 * the cached .qd form: [len][header][len][content], little-endian lengths, the content encoded
 * with the content decoder stand-in (crypto.ByteKeyDecoder) keyed by book, chapter, user and the
 * key the app sends (i). The server config (AD/GetConf.ashx, read by AdManager, MainGroupActivity
 * and DailyWorksService) is kept in stubs/data/core/conf.json; its active-code offer
 * (MActiveCode20131223, Type 2: enter the code) goes only to a signed-in reader (a cmfuToken cookie
 * the app server handed out and still holds, see LoginHandlers). A book's preview
 * (api/GetBookPreview.ashx, which BaseActivity.openBook asks for a book not on the shelf) is made
 * from the store's record of it and its kept chapters.
 */
package stub.server;

import crypto.ByteKeyDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CoreHandlers {
    /** The books, by id, as read from books.json. */
    static final Map<Integer, JSONObject> books = new LinkedHashMap<>();
    /** "bookId/chapterId/userId" of the VIP chapters bought. */
    static final Set<String> bought = Collections.synchronizedSet(new HashSet<>());

    private CoreHandlers() {
    }

    public static void register(StubServer s) throws Exception {
        File data = new File(System.getProperty("stub.data", "stubs/data"), "core/books.json");
        JSONArray list = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getJSONArray("books");
        for (int i = 0; i < list.length(); i++) {
            JSONObject book = list.getJSONObject(i);
            books.put(book.getInt("BookId"), book);
        }
        s.on(path("chapterListUrl", "/api/GetChapterList.ashx"), CoreHandlers::chapterList);
        s.on(path("VIP_CONTENT_URL", "/api/IGetVipContent.ashx"), CoreHandlers::vipContent);
        s.on(path("bookPreviewUrl", "/api/GetBookPreview.ashx"), CoreHandlers::preview);
        File conf = new File(data.getParentFile(), "conf.json");
        s.on(path("AD_CONF_URL", "/AD/GetConf.ashx"), req -> config(conf, req));
        for (JSONObject book : books.values()) {
            int bookId = book.getInt("BookId");
            JSONArray chapters = book.getJSONArray("Chapters");
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject chapter = chapters.getJSONObject(i);
                if (chapter.getInt("v") == 0) {
                    byte[] text = chapter.getString("text").getBytes(Charset.forName("GB2312"));
                    s.on("/Author" + (bookId % 8 + 1) + "/" + bookId + "/" + chapter.getInt("c") + ".txt", req -> text);
                }
            }
        }
    }

    /** A VIP chapter bought by a user: its content is served from then on. */
    public static void markBought(int bookId, int chapterId, long userId) {
        bought.add(bookId + "/" + chapterId + "/" + userId);
    }

    /** The path of the URL that util.ApiUrls holds under that name, else the fallback. */
    static String path(String field, String fallback) {
        try {
            Object url = Class.forName("com.jaltelio.QDReader.util.ApiUrls").getField(field).get(null);
            return new URL((String) url).getPath();
        } catch (Exception | LinkageError e) {
            return fallback;
        }
    }

    /**
     * BookId; timeStamp gives only the chapters updated after it. A store book that books.json
     * doesn't hold answers from its record (storeChapters). ret 0, or -1 for no such book.
     */
    static byte[] chapterList(StubServer.Request req) throws Exception {
        JSONObject book = books.containsKey(req.intParam("BookId", -1)) ? books.get(req.intParam("BookId", -1))
                : storeChapters(V3Handlers.storeBook(req.intParam("BookId", -1)));
        JSONObject out = new JSONObject();
        if (book == null) {
            out.put("ret", -1);
            out.put("msg", "no such book");
            return StubServer.text(out.toString());
        }
        long since = Long.parseLong(req.param("timeStamp", "0"));
        JSONArray chapters = new JSONArray();
        JSONArray all = book.getJSONArray("Chapters");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.getLong("t") <= since) continue;
            JSONObject item = new JSONObject();
            for (String key : new String[] {"c", "n", "v", "p", "t", "w", "vc"}) {
                item.put(key, c.get(key));
            }
            item.put("ui", 0);
            item.put("pn", i / 20);
            chapters.put(item);
        }
        out.put("ret", 0);
        out.put("BookId", book.getInt("BookId"));
        out.put("BookName", book.getString("BookName"));
        out.put("Chapters", chapters);
        out.put("Volumes", book.getJSONArray("Volumes"));
        out.put("Units", new JSONArray());
        return StubServer.text(out.toString());
    }

    /**
     * A store book's record in books.json's form: its own chapters, else its last chapter (free),
     * each of the record's update time, in no volume; null for a book the store doesn't hold.
     */
    static JSONObject storeChapters(JSONObject record) throws Exception {
        if (record == null) return null;
        JSONArray own = record.has("Chapters") ? record.getJSONArray("Chapters") : new JSONArray().put(new JSONObject()
                .put("c", record.getInt("LastUpdateChapterID")).put("n", record.getString("LastUpdateChapterName")).put("v", 0).put("p", 0));
        JSONArray chapters = new JSONArray();
        for (int i = 0; i < own.length(); i++) {
            chapters.put(new JSONObject(own.getJSONObject(i).toString()).put("t", record.getLong("LastChapterUpdateTime")).put("w", 0).put("vc", ""));
        }
        return new JSONObject().put("BookId", record.getInt("BookId")).put("BookName", record.getString("BookName"))
                .put("Chapters", chapters).put("Volumes", new JSONArray());
    }

    /**
     * BookId: the book's name, writer, status and its last free and VIP chapters, as BookPreviewTask
     * stores them (Data); Result -1 for a book the store doesn't hold.
     */
    static byte[] preview(StubServer.Request req) throws Exception {
        int bookId = req.intParam("BookId", -1);
        JSONObject book = V3Handlers.storeBook(bookId);
        if (book == null) return StubServer.text(new JSONObject().put("Result", -1).put("Message", "no such book").toString());
        JSONObject data = new JSONObject().put("BookId", bookId).put("BookName", book.getString("BookName"))
                .put("AuthorName", book.optString("AuthorName")).put("BookStatus", book.optString("BookStatus"))
                .put("LastChapterId", book.optInt("LastUpdateChapterID")).put("LastChapterName", book.optString("LastUpdateChapterName"))
                .put("LastChapterTime", book.optLong("LastChapterUpdateTime"));
        JSONArray chapters = books.containsKey(bookId) ? books.get(bookId).getJSONArray("Chapters") : new JSONArray();
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject c = chapters.getJSONObject(i);
            String last = c.getInt("v") == 1 ? "LastVipChapter" : "LastChapter";
            data.put(last + "Id", c.getInt("c")).put(last + "Name", c.getString("n")).put(last + "Time", c.getLong("t"));
        }
        return StubServer.text(new JSONObject().put("Result", 0).put("Data", data).toString());
    }

    /** The kept config; the active-code offer only when the request carries a sign-in. */
    static byte[] config(File conf, StubServer.Request req) throws Exception {
        JSONObject out = new JSONObject(new String(Files.readAllBytes(conf.toPath()), StandardCharsets.UTF_8));
        if (LoginHandlers.signedIn(req) == null) out.remove("MActiveCode20131223");
        return StubServer.text(out.toString());
    }

    /** b (book), c (chapter), i (the app's key); the user is 0 unless QDUserId is sent. */
    static byte[] vipContent(StubServer.Request req) throws Exception {
        int bookId = req.intParam("b", -1);
        int chapterId = req.intParam("c", -1);
        long userId = Long.parseLong(req.param("QDUserId", "0"));
        JSONObject chapter = findChapter(bookId, chapterId);
        if (chapter == null || chapter.getInt("v") != 1 || !bought.contains(bookId + "/" + chapterId + "/" + userId)) {
            return new byte[0];
        }
        byte[] content = ByteKeyDecoder.encode(bookId, chapterId, chapter.getString("text").getBytes(StandardCharsets.UTF_8), userId, req.param("i", ""));
        ByteBuffer out = ByteBuffer.allocate(8 + content.length).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(0);
        out.putInt(content.length).put(content);
        return out.array();
    }

    static JSONObject findChapter(int bookId, int chapterId) throws Exception {
        JSONObject book = books.get(bookId);
        if (book == null) return null;
        JSONArray all = book.getJSONArray("Chapters");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("c") == chapterId) return all.getJSONObject(i);
        }
        return null;
    }
}
