/*
 * Stand-in server endpoints of the comic part: a comic book's chapter list (for the reader's
 * directory and the downloaded-comics screen), what buying its chapters costs against the
 * reader's balance (the same balance UiHandlers keeps, which starts at zero), the list of its
 * unbought chapters to choose from, and each chapter's cover thumbnail. Paths the comic shares
 * with other parts (GetChapterList.ashx) answer comics here and pass other books on.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        public final List<Chapter> chapters = new ArrayList<>();

        Comic(int bookId, String name, String author) {
            this.bookId = bookId;
            this.name = name;
            this.author = author;
        }
    }

    /** The comics the server keeps, by book id. */
    public static final Map<Integer, Comic> comics = new LinkedHashMap<>();

    static {
        Comic comic = new Comic(300001, "Stand-in Comic", "Comic Author");
        comic.chapters.add(new Chapter(3000011, "Chapter 1", 0, 0));
        comic.chapters.add(new Chapter(3000012, "Chapter 2", 1, 12));
        comic.chapters.add(new Chapter(3000013, "Chapter 3", 1, 12));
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
        s.on("/Cartoon/GetCartoonBuyInfo.ashx", ComicHandlers::buyInfo);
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
                .put("BookStatus", "连载中").put("LastChapterId", last.id).put("LastChapterName", last.name)
                .put("LastChapterTime", time + last.id)
                .put("LastVipChapterId", lastVip == null ? 0 : lastVip.id)
                .put("LastVipChapterName", lastVip == null ? "" : lastVip.name)
                .put("LastVipChapterTime", lastVip == null ? 0 : time + lastVip.id)
                .put("SignStatus", "").put("IscanPraise", 0).put("EnableBookUnitLease", 0).put("EnableBookUnitBuy", 0)
                .put("Chapters", chapters)
                .put("Volumes", new JSONArray().put(new JSONObject().put("VolumeCode", "").put("VolumeName", "正文")));
        return StubServer.text(out.toString());
    }

    /** What buying costs: the balance (UiHandlers.balance, starting at zero), no automatic buying. */
    static byte[] buyInfo(StubServer.Request req) throws Exception {
        Comic comic = comics.get(req.intParam("BookId", 0));
        JSONObject out = new JSONObject();
        if (comic == null) {
            out.put("Result", -1).put("Message", "no such comic");
        } else {
            out.put("Result", 0).put("Message", "").put("Balance", UiHandlers.balance).put("IsAutoBuy", 0).put("UnitId", 0);
        }
        return StubServer.text(out.toString());
    }

    /** Buys the comic's ChapterList chapters from the balance (UiHandlers.balance), if it covers their price. */
    static byte[] buyChapters(Comic comic, StubServer.Request req) throws Exception {
        JSONObject out = new JSONObject();
        if (comic == null) return StubServer.text(out.put("Result", -1).put("Message", "no such comic").toString());
        String ids = "," + req.param("ChapterList", req.param("chapterid", "")) + ",";
        int price = 0;
        for (Chapter c : comic.chapters) {
            if (c.vip == 1 && ids.contains("," + c.id + ",")) price += c.price;
        }
        synchronized (UiHandlers.class) {
            if (price == 0) {
                out.put("Result", -1).put("Message", "no chapter");
            } else if (UiHandlers.balance < price) {
                out.put("Result", -1).put("Message", "balance too low").put("Balance", UiHandlers.balance).put("Price", price);
            } else {
                UiHandlers.balance -= price;
                out.put("Result", 0).put("Message", "").put("Balance", UiHandlers.balance).put("Price", price);
            }
        }
        return StubServer.text(out.toString());
    }

    /**
     * The paid chapters to choose from, from the asked chapter on (BackSize more before it), 20 a
     * page (PageIndex from 1); the asked chapter comes checked.
     */
    static byte[] buyChapterList(Comic comic, StubServer.Request req) throws Exception {
        int chapterId = req.intParam("ChapterId", 0);
        int page = Math.max(1, req.intParam("PageIndex", 1));
        int back = Math.max(0, req.intParam("BackSize", 0));
        List<Chapter> paid = new ArrayList<>();
        int start = 0;
        for (Chapter c : comic.chapters) {
            if (c.vip != 1) continue;
            if (c.id == chapterId) start = paid.size();
            paid.add(c);
        }
        start = Math.max(0, start - back);
        JSONArray list = new JSONArray();
        int total = 0;
        for (int i = start + (page - 1) * 20; i < Math.min(paid.size(), start + page * 20); i++) {
            Chapter c = paid.get(i);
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
}
