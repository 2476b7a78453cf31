/*
 * Fetches a book's data over HTTP on the calling thread and turns the responses into app model
 * objects. loadChapterList stores the parsed response in bookJson, and toBookEntity,
 * parseChapters, parseVolumes and parseUnits all read from that stored object. So calling any of
 * them before a load has stored a response fails with a NullPointerException. fetchBookInfo,
 * fetchUnitIds and downloadCover each make their own request and leave bookJson untouched. Each
 * request first checks network availability and returns null or false when there is none.
 */
package com.jaltelio.QDReader.analytics;

import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterUnit;
import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动漫的书籍帮助类，它并不是采用异步的方式，而是同步请求
 */
public final class ComicBookClient {
    public BaseApplication application;
    public int bookId;
    /**
     * Last chapter-list response. It is null until a load parses one, and is replaced on each load
     * whose body parses as JSON, even when its ret field is nonzero.
     */
    JSONObject bookJson;

    public ComicBookClient(BaseApplication context, int bookId) {
        this.bookId = bookId;
        application = context;
    }

    /**
     * 获取书籍信息 return JSONObject object
     */
    public final JSONObject fetchBookInfo() {
        // Stays null when the network is down, the fetch returns null or the body isn't valid
        // JSON, so callers must check for null.
        JSONObject jsonObject = null;
        if (!HttpHelper.isNetworkAvailable(application)) {
        } else {
            // Only the book id varies; the page, chapter and back-size parameters are always sent
            // as zeros.
            String url = ApiUrls.bookInfoUrl + "?BookId=" + bookId
                    + "&PageIndex=0&ChapterId=0&BackSize=0";
            String result = null;
            try {
                result = HttpHelper.getString(application, url);
                if (result != null) {
                    jsonObject = new JSONObject(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * 获取各个章节目录信息
     * 
     * @return true if load chapters with success
     */
    public final boolean loadChapterList(int chapterId) {
        boolean success;
        // Example: bookId 123 and chapterId 0 give chapterListUrl followed by
        // ?version=2&BookId=123&ChapterId=0, with no timestamp.
        String url = ApiUrls.chapterListUrl + "?version=2&BookId=" + bookId
                + "&ChapterId=" + chapterId;
        // A positive chapterId appends the current time, so each such request has a distinct URL.
        if (chapterId > 0) {
            url += "&t=" + System.currentTimeMillis();
        }
        Logger.debug("下载章节列表的URL:" + url);
        if (!HttpHelper.isNetworkAvailable(application)) {
            success = false;
        } else {
            String result = null;
            try {
                result = HttpHelper.getString(application, url);
                // bookJson is replaced before ret is checked, so a response with a nonzero ret
                // still becomes the data the parse methods read.
                bookJson = new JSONObject(result);
                Logger.debug("下载章节列表返回的数据:" + bookJson);
                // Success needs ret to be present, to be an Integer and to equal 0; a missing key
                // or another type throws and is caught below as a failure.
                success = 0 == ((Integer) bookJson.get("ret")).intValue();
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    /**
     * 返回bookEntity
     */
    public final BookEntity toBookEntity() throws JSONException {
        // Precondition: a load must have stored bookJson. Every required key read with getInt,
        // getString or getLong throws JSONException if absent.
        BookEntity book = new BookEntity();
        // positionThree takes the id from the response, while the file path below uses the bookId
        // field.
        book.positionThree = bookJson.getInt("BookId");
        book.bookName = bookJson.getString("BookName");
        book.categoryId = 1;
        // Example: bookId 123 gives the book directory followed by 123.qd.
        book.filePath = application.getDataHelper().getBookDir()
                + bookId
                + ".qd";
        book.type = "qd";
        book.lastReadTime = System.currentTimeMillis();
        book.author = bookJson.getString("Author");
        book.bookStatus = bookJson.getString("BookStatus");
        book.localLastChapterId = bookJson.getInt("LastChapterId");
        book.localLastChapterName = bookJson.getString("LastChapterName");
        book.localLastChapterTime = bookJson.getLong("LastChapterTime");
        book.localLastVipChapterId = bookJson.getInt("LastVipChapterId");
        book.localLastVipChapterName = bookJson.getString("LastVipChapterName");
        book.localLastVipChapterTime = bookJson
                .getLong("LastVipChapterTime");
        book.signStatusText = bookJson
                .getString("SignStatus");
        book.iscanPraise = bookJson.getInt("IscanPraise");
        book.enableBookUnitLease = bookJson
                .getInt("EnableBookUnitLease");
        book.enableBookUnitBuy = bookJson
                .getInt("EnableBookUnitBuy");

        // From and RpId are optional; when they are absent the entity keeps its default values.
        if (bookJson.has("From")) {
            book.fromSource = bookJson.optString("From");
        }
        if (bookJson.has("RpId")) {
            book.rpId = bookJson.optInt("RpId");
        }
        return book;
    }
    
    /**
     * 获取UnitIds
     */
    public final int[] fetchUnitIds() {
        String result = "";
        String url = "";
        int[] unitIds = null;

        if (HttpHelper.isNetworkAvailable(application)) {
            String[] temp = null;
            try {
                url = ApiUrls.unitIdsUrl + "?BookId="
                        + bookId;
                result = HttpHelper.getString(application, url);
                // A null or empty body leaves unitIds null.
                if (result != null && result.length() != 0) {
                    // Parse the string to unitIds array
                    if (result != null && result.length() > 0) {
                        // Example: the body 12,34,56 splits into three parts and yields {12, 34,
                        // 56}.
                        temp = result.split(","); 
                        unitIds = new int[temp.length];
                        for (int i = 0; i < temp.length; i++) {
                            unitIds[i] = Integer.parseInt(temp[i]);
                        }
                    } else {
                        unitIds = null;
                    }
                    // Fetch unit ids successfully
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return unitIds;
    }
    
    /**
     * 图书封面数据
     */
    public final Boolean downloadCover() {
        boolean success;

        if (!HttpHelper.isNetworkAvailable(application)) {
            success = false;
        } else {
            String url = "";
            try {
                // Ids of 50000000 and above use the cover API with a bookid query; smaller ids use
                // a fixed image path built from the id twice.
                if (bookId >= 50000000) {
                    url = ApiUrls.coverUrl + "bookid=" + bookId;
                } else {
                    url = "http://images.example/books/" + bookId + "/"
                            + bookId + ".jpg";
                }
                HttpResponse resp = ((HttpClient) HttpHelper.createHttpClient(application))
                        .execute(
                                HttpHelper.buildGet(url, application, false));
                int respCode = resp.getStatusLine().getStatusCode();
                // Any status other than 200 returns false at once, before cookies are synced or a
                // file is created.
                if (respCode == 200) {
                    success = true;
                } else {
                    return false;
                }
                HttpHelper.syncCookies(resp);
                HttpEntity entity = resp.getEntity();
                if (entity != null) {
                    InputStream ins = entity.getContent();
                    // The cover is saved as the cover directory followed by bookId.jpg, replacing
                    // an earlier file of that name.
                    File file = new File(application.getDataHelper()
                            .getCoverDir()
                            + bookId + ".jpg");
                    FileOutputStream fos = new FileOutputStream(file);
                    int bufferSize = 64 * 1024;
                    byte[] buffer = new byte[bufferSize];
                    int length = -1;
                    // Copies in 64 KB chunks until read reports the end of the stream.
                    while ((length = ins.read(buffer)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                    fos.close();
                    ins.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }

        }
        // True only when the status was 200 and nothing threw; a response with no entity still
        // counts as success without writing a file.
        return success;
    }
    
    /**
     * 解析所有的章节
     */
    public final ComicChapter[] parseChapters() throws JSONException{
        // Throws JSONException when Chapters is absent; unlike volumes and units there is no empty
        // fallback.
        JSONArray chaptersJSON = bookJson.getJSONArray("Chapters");
        ComicChapter[] chapters = new ComicChapter[chaptersJSON.length()];
        for (int i = 0; i < chaptersJSON.length(); i++) {
            JSONObject chapterJSON = (JSONObject) chaptersJSON.opt(i);
            ComicChapter chapter = new ComicChapter();
            // Each chapter object must carry every short key read here; one missing key aborts the
            // whole parse with JSONException.
            chapter.chapterId = chapterJSON.getInt("c");
            chapter.chapterName = chapterJSON.getString("n");
            chapter.vip = chapterJSON.getInt("v");
            chapter.price = chapterJSON.getInt("p");
            chapter.updateTime = chapterJSON.getLong("t");
            chapter.wordsCount = chapterJSON.getInt("w");

            chapter.volumeCode = chapterJSON.getString("vc");
            chapter.unitId = chapterJSON.getLong("ui");
            chapter.praiseCount = chapterJSON.getInt("pn");
            // ccs is read as a double and narrowed to float.
            chapter.size = (float) (chapterJSON.getDouble("ccs"));

            chapters[i] = chapter;
        }
        return chapters;
    }
    
    /**
     * 解析所有的volume卷
     * 只有 bookJson.has("Volumes") 的时候才去解析数据
     */
    public final ArrayList parseVolumes() throws JSONException {
        ArrayList<VolumeInfo> volumes = null;
        // A missing Volumes key gives an empty list, never null, so callers can iterate it
        // directly.
        if (bookJson.has("Volumes")) {
            JSONArray volumesJSON = bookJson.getJSONArray("Volumes");
            volumes = new ArrayList();
            
            for (int i = 0; i < volumesJSON.length(); i++) {
                JSONObject volumeJSON = (JSONObject) volumesJSON.opt(i);
                VolumeInfo volume = new VolumeInfo();
                volume.volumeCode = volumeJSON.getString("VolumeCode");
                volume.volumeName = volumeJSON.getString("VolumeName");
                volumes.add(volume);
            }
        }
        else {
            volumes = new ArrayList();
        }
        return volumes;
    }
    
    /**
     * 解析所有的Unit
     */
    public final ArrayList parseUnits() throws JSONException {
        ArrayList<ChapterUnit> units = null;
        // The optJSONArray check also sends a Units value that isn't an array, such as JSON null,
        // to the empty-list branch instead of throwing.
        if (bookJson.has("Units") && bookJson.optJSONArray("Units") != null) {
            JSONArray unitsJSON = bookJson.getJSONArray("Units");
            units = new ArrayList<ChapterUnit>();
            
            for (int i = 0; i < unitsJSON.length(); i++) {
                JSONObject unitJSON = (JSONObject) unitsJSON.opt(i);
                ChapterUnit unit = new ChapterUnit();
                unit.unitId = unitJSON.getLong("UnitId");
                unit.unitName = unitJSON.getString("UnitName");
                unit.wordsCount = unitJSON.getInt("WordsCount");
                units.add(unit);
            }
        }
        else {
            units = new ArrayList();
        }
        return units;
    }
}
