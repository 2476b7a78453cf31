/*
 * Stand-in server endpoints of the comic part: a comic book's chapter list (for the reader's
 * directory and the downloaded-comics screen), what buying its chapters costs against the
 * signed-in reader's balance (the balances UiHandlers keeps, which start at zero), the list of its
 * unbought chapters to choose from, each chapter's cover thumbnail, and a chapter's content:
 * its page list (GetCartoonChapterContent) and each page (GetCartoonChapterImages, the WebP files
 * of stubs/data/comic/), both encoded with the content decoder stand-in (crypto.ByteKeyDecoder)
 * keyed by book, chapter, user (0 for free chapters) and the key the app sends (i); paid chapters
 * only once bought. Paths the comic shares with other parts (GetChapterList.ashx) answer comics
 * here and pass other books on.
 */
package stub.server;

import crypto.ByteKeyDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class ComicHandlers {

    /** One chapter of a comic: free (vip 0) or paid (vip 1, at price). */
    public static final class Chapter {
        public final int id;
        public final String name;
        public final int vip;
        public final int price;

        Chapter(int id, String name, int vip, int price) {
            this.id = id;
            this.name = name;
            this.vip = vip;
            this.price = price;
        }
    }

    /** One comic book and its chapters in reading order. */
    public static final class Comic {
        public final int bookId;
        public final String name;
        public final String author;
        /** Its status as the server words it (连载中: still coming out; FINISHED: finished). */
        public final String status;
        public final List<Chapter> chapters = new ArrayList<>();

        Comic(int bookId, String name, String author, String status) {
            this.bookId = bookId;
            this.name = name;
            this.author = author;
            this.status = status;
        }
    }

    /** "bookId/chapterId/userId" of the paid chapters bought. */
    public static final Set<String> bought = Collections.synchronizedSet(new HashSet<>());

    /** Pages (by name, e.g. c3000011p2) kept broken: only the first half of their WebP file is sent. */
    public static final Set<String> brokenPages = Collections.synchronizedSet(new HashSet<>());

    /** The pages of every chapter: stubs/data/comic/page1.webp ... page3.webp, 48x64 each. */
    static final int PAGES = 3;

    /** The comics the server keeps, by book id. */
    public static final Map<Integer, Comic> comics = new LinkedHashMap<>();
    /** A finished comic's status: the words the app's pages compare it with (its string yijing_wanben). */
    static final String FINISHED = "Yijing wanben";

    static {
        Comic comic = new Comic(300001, "Stand-in Comic", "Comic Author", "连载中");
        comic.chapters.add(new Chapter(3000011, "Chapter 1", 0, 0));
        comic.chapters.add(new Chapter(3000012, "Chapter 2", 0, 0));
        comic.chapters.add(new Chapter(3000013, "Chapter 3", 1, 12));
        comics.put(comic.bookId, comic);
        comic = new Comic(300002, "Finished Stand-in Comic", "Comic Author", FINISHED);
        comic.chapters.add(new Chapter(3000021, "Chapter 1", 0, 0));
        comic.chapters.add(new Chapter(3000022, "Chapter 2", 1, 12));
        comics.put(comic.bookId, comic);
    }

    private ComicHandlers() {
    }

    public static void register(StubServer s) {
        final StubServer.Handler shared = s.handler("/api/GetChapterList.ashx");
        s.on("/api/GetChapterList.ashx", req -> {
            Comic comic = comics.get(req.intParam("BookId", 0));
            if (comic == null) {
                if (shared != null) return shared.handle(req);
                return StubServer.text("{\"ret\":-1,\"Result\":-1,\"Message\":\"no such book\"}");
            }
            return req.params.containsKey("PageIndex") ? buyChapterList(comic, req) : chapterList(comic);
        });
        // the comic's unbought chapters, as BookChapterManager asks them (ComicBookClient.fetchBookInfo)
        final StubServer.Handler sharedInfo = s.handler("/BookStoreAPI/GetBookInfo.ashx");
        s.on("/BookStoreAPI/GetBookInfo.ashx", req -> {
            Comic comic = comics.get(req.intParam("BookId", 0));
            if (comic != null && req.params.containsKey("PageIndex")) return buyChapterList(comic, req);
            if (sharedInfo != null) return sharedInfo.handle(req);
            return StubServer.text("{\"Result\":-1,\"Message\":\"no such book\"}");
        });
        s.on("/Cartoon/GetCartoonBuyInfo.ashx", ComicHandlers::buyInfo);
        s.on("/Cartoon/GetCartoonChapterContent.ashx", ComicHandlers::chapterContent);
        s.on("/Cartoon/GetCartoonChapterImages.ashx", ComicHandlers::chapterImage);
        final StubServer.Handler sharedBuy = s.handler("/api/IGetVipContentMutil.ashx");
        s.on("/api/IGetVipContentMutil.ashx", req -> {
            Comic comic = comics.get(req.intParam("bookId", 0));
            if (comic == null && sharedBuy != null) return sharedBuy.handle(req);
            return buyChapters(comic, req);
        });
        for (Comic comic : comics.values()) {
            for (Chapter chapter : comic.chapters) {
                final int bookId = comic.bookId;
                final int chapterId = chapter.id;
                s.on("/CartoonBook/" + bookId + "/" + chapterId + "/b" + bookId + "c" + chapterId + ".jpg",
                        req -> thumbnail(bookId, chapterId));
            }
        }
    }

    /** The chapter list as ComicBookClient reads it: "ret" 0, the book's fields, Chapters and Volumes. */
    static byte[] chapterList(Comic comic) throws Exception {
        JSONArray chapters = new JSONArray();
        Chapter last = comic.chapters.get(comic.chapters.size() - 1);
        Chapter lastVip = null;
        long time = 1700000000000L;
        for (Chapter c : comic.chapters) {
            if (c.vip == 1) lastVip = c;
            chapters.put(new JSONObject().put("c", c.id).put("n", c.name).put("v", c.vip).put("p", c.price)
                    .put("t", time + c.id).put("w", 0).put("vc", "").put("ui", 0).put("pn", 0).put("ccs", 0.2));
        }
        JSONObject out = new JSONObject()
                .put("ret", 0).put("BookId", comic.bookId).put("BookName", comic.name).put("Author", comic.author)
                .put("BookStatus", comic.status).put("LastChapterId", last.id).put("LastChapterName", last.name)
                .put("LastChapterTime", time + last.id)
                .put("LastVipChapterId", lastVip == null ? 0 : lastVip.id)
                .put("LastVipChapterName", lastVip == null ? "" : lastVip.name)
                .put("LastVipChapterTime", lastVip == null ? 0 : time + lastVip.id)
                .put("SignStatus", "").put("IscanPraise", 0).put("EnableBookUnitLease", 0).put("EnableBookUnitBuy", 0)
                .put("Chapters", chapters)
                .put("Volumes", new JSONArray().put(new JSONObject().put("VolumeCode", "").put("VolumeName", "正文")));
        return StubServer.text(out.toString());
    }

    /** What buying costs: the reader's balance (UiHandlers', starting at zero), no automatic buying. */
    static byte[] buyInfo(StubServer.Request req) throws Exception {
        Comic comic = comics.get(req.intParam("BookId", 0));
        JSONObject out = new JSONObject();
        if (comic == null) {
            out.put("Result", -1).put("Message", "no such comic");
        } else {
            out.put("Result", 0).put("Message", "").put("Balance", UiHandlers.balance(userId(req))).put("IsAutoBuy", 0).put("UnitId", 0);
        }
        return StubServer.text(out.toString());
    }

    /** Buys the comic's ChapterList chapters from the reader's balance (UiHandlers'), if it covers their price. */
    static byte[] buyChapters(Comic comic, StubServer.Request req) throws Exception {
        JSONObject out = new JSONObject();
        if (comic == null) return StubServer.text(out.put("Result", -1).put("Message", "no such comic").toString());
        String ids = "," + req.param("ChapterList", req.param("chapterid", "")) + ",";
        int price = 0;
        List<String> names = new ArrayList<>();
        for (Chapter c : comic.chapters) {
            if (c.vip == 1 && ids.contains("," + c.id + ",")) {
                price += c.price;
                names.add(c.name);
            }
        }
        long user = userId(req);
        if (price == 0) {
            out.put("Result", -1).put("Message", "no chapter");
        } else if (!UiHandlers.spend(user, price, comic.name + ": " + String.join(", ", names))) {
            out.put("Result", -1).put("Message", "balance too low").put("Balance", UiHandlers.balance(user)).put("Price", price);
        } else {
            for (Chapter c : comic.chapters) {
                if (c.vip == 1 && ids.contains("," + c.id + ",")) bought.add(comic.bookId + "/" + c.id + "/" + user);
            }
            out.put("Result", 0).put("Message", "").put("Balance", UiHandlers.balance(user)).put("Price", price);
        }
        return StubServer.text(out.toString());
    }

    /**
     * The paid chapters not bought yet to choose from, from the asked chapter on (BackSize more before it), 20 a
     * page (PageIndex from 1); the asked chapter comes checked.
     */
    static byte[] buyChapterList(Comic comic, StubServer.Request req) throws Exception {
        int chapterId = req.intParam("ChapterId", 0);
        int back = Math.max(0, req.intParam("BackSize", 0));
        List<Chapter> paid = new ArrayList<>();
        int start = 0;
        for (Chapter c : comic.chapters) {
            if (c.vip != 1 || bought.contains(comic.bookId + "/" + c.id + "/" + userId(req))) continue;
            if (c.id == chapterId) start = paid.size();
            paid.add(c);
        }
        start = Math.max(0, start - back);
        JSONArray list = new JSONArray();
        int total = 0;
        for (Chapter c : StubServer.page(paid.subList(start, paid.size()), req, "PageIndex", null, 20)) {
            total += c.price;
            list.put(new JSONObject().put("ChapterId", c.id).put("ChapterName", c.name).put("Price", c.price)
                    .put("NormalPrice", c.price).put("AddPrice", 0).put("IsChecked", c.id == chapterId ? 1 : 0));
        }
        JSONObject out = new JSONObject().put("Result", 0).put("WholeSale", 0).put("TotalPrice", total)
                .put("IsQin", 0).put("Chapter", list);
        return StubServer.text(out.toString());
    }

    /** A small JPEG cover for a chapter, its colour taken from the chapter id. */
    static byte[] thumbnail(int bookId, int chapterId) throws Exception {
        BufferedImage image = new BufferedImage(24, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color((chapterId * 73) & 0xFF, (chapterId * 151) & 0xFF, (bookId * 37) & 0xFF));
        g.fillRect(0, 0, 24, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The signed-in user, from the cmfuToken cookie the app server hands out and holds (see LoginHandlers), else 0. */
    static long userId(StubServer.Request req) {
        return UiHandlers.userId(req);
    }

    /** The chapter asked for, or null when the comic or chapter is unknown. */
    static Chapter chapter(Comic comic, int chapterId) {
        if (comic != null) {
            for (Chapter c : comic.chapters) if (c.id == chapterId) return c;
        }
        return null;
    }

    /** What a chapter's content is encoded for: 0 for free chapters, the buyer for bought ones, -1 if not bought. */
    static long owner(Comic comic, Chapter chapter, StubServer.Request req) {
        if (chapter.vip == 0) return 0;
        long user = userId(req);
        return bought.contains(comic.bookId + "/" + chapter.id + "/" + user) ? user : -1;
    }

    /** A parameter the app URL-encodes itself before the form encodes it again. */
    static String twice(StubServer.Request req, String name) throws Exception {
        return URLDecoder.decode(req.param(name, ""), "UTF-8");
    }

    /**
     * bookId, chapterIds, i: [chapterId][length][the chapter's page list as JSON, encoded],
     * little-endian, as ComicFileDecoder.decodeByChapter reads it; a Result -1 JSON when the
     * chapter is unknown or not bought.
     */
    static byte[] chapterContent(StubServer.Request req) throws Exception {
        Comic comic = comics.get(req.intParam("bookId", 0));
        Chapter chapter = chapter(comic, req.intParam("chapterIds", 0));
        long user = chapter == null ? -1 : owner(comic, chapter, req);
        if (user < 0) return StubServer.text("{\"Result\":-1,\"Message\":\"not bought\"}");
        JSONArray items = new JSONArray();
        for (int n = 1; n <= PAGES; n++) {
            items.put(new JSONObject().put("PicName", "c" + chapter.id + "p" + n).put("PicExt", ".webp").put("PicInfo", "")
                    .put("ReaderOrder", n).put("SourceWidth", 48).put("SourceHeight", 64).put("PosList", new JSONArray()));
        }
        JSONObject json = new JSONObject().put("BookId", comic.bookId).put("BookType", "comic").put("ChapterId", chapter.id)
                .put("IsColor", true).put("IsSplit", false).put("PicCount", PAGES).put("PicQuality", 1).put("ComicItemList", items);
        byte[] content = ByteKeyDecoder.encode(comic.bookId, chapter.id, json.toString().getBytes(StandardCharsets.UTF_8), user, twice(req, "i"));
        return ByteBuffer.allocate(8 + content.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(chapter.id).putInt(content.length).put(content).array();
    }

    /**
     * bookId, chapterId, i, imagenames: [chapterId][0][length][name, encoded][length][WebP page,
     * encoded], little-endian, as ComicFileDecoder.decodeByName reads it; nothing for an unknown
     * page or a chapter not bought; a broken page (brokenPages) cut short.
     */
    static byte[] chapterImage(StubServer.Request req) throws Exception {
        Comic comic = comics.get(req.intParam("bookId", 0));
        Chapter chapter = chapter(comic, req.intParam("chapterId", 0));
        String name = twice(req, "imagenames");
        Matcher page = Pattern.compile("c(\\d+)p(\\d+)").matcher(name);
        long user = chapter == null ? -1 : owner(comic, chapter, req);
        if (user < 0 || !page.matches() || Integer.parseInt(page.group(1)) != chapter.id) return new byte[0];
        File file = new File(System.getProperty("stub.data", "stubs/data"), "comic/page" + page.group(2) + ".webp");
        if (!file.isFile()) return new byte[0];
        String key = twice(req, "i");
        byte[] encodedName = ByteKeyDecoder.encode(comic.bookId, chapter.id, name.getBytes(StandardCharsets.UTF_8), user, key);
        byte[] webp = Files.readAllBytes(file.toPath());
        if (brokenPages.contains(name)) webp = java.util.Arrays.copyOf(webp, webp.length / 2);
        byte[] image = ByteKeyDecoder.encode(comic.bookId, chapter.id, webp, user, key);
        return ByteBuffer.allocate(16 + encodedName.length + image.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(chapter.id).putInt(0).putInt(encodedName.length).put(encodedName).putInt(image.length).put(image).array();
    }
}
