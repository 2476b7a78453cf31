/*
 * Turns a link into an action: it opens screens, starts downloads, stores a setting, adds a book
 * to the shelf, or returns an int code for the caller. handleUri checks a few fixed forms first,
 * then dispatches qdreader links (any letter case) by host and android-app links on the app's own
 * host. Activity starts go through ensureNewTask so they also work from a non-Activity Context.
 * Codes other than -1 ask the caller to act; -1 means handled here, ignored, or failed.
 */
package com.jaltelio.QDReader.message;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.SettingsStore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("NewApi")
public final class UrlRouter {

    // 链接中附带的标记参数，打开网页前会被去掉
    private static final String QDKEY_TYPE = "QDKEY=YOUR_QDKEY";
	
    /**
     * Codes other than -1 come only from fixed string and segment-count checks below; errors
     * caught in the qdreader branch end at -1.
     */
    public static int handleUri(Context context, Uri uri) {
        if (uri == null) {
            return -1;
        }

        if (uri.toString().equals("GoBack")) {
            return 13;
        }

        // 纯网址的情况
        if (uri.toString().startsWith("http://")) {
            // Handed to any app that handles ACTION_VIEW, not to the in-app browser; only the
            // lowercase prefix matches.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ensureNewTask(context, intent);
            context.startActivity(intent);
            return -1;
        }

        // 大小写不敏感
        if (uri.getScheme().equalsIgnoreCase("qdreader")) {
            String domain = uri.getHost();
            // Any exception in these handlers, such as a non-numeric id from parseInt or a missing
            // path segment, is caught below and ends in -1.
            try {
                if ("ShowBook".equals(domain)) {
                    Intent intent = new Intent();
                    intent.setClass(context, ShowBookActivity.class);
                    intent.putExtra("QDBookId", Integer.parseInt(uri.getPathSegments().get(0)));

                    ensureNewTask(context, intent);
                    context.startActivity(intent);
                } else if ("OpenBook".equals(domain)) {
                    Intent intent = new Intent();

                    List<String> segments = uri.getPathSegments();
                    intent.setClass(context, TextReadActivity.class);
                    intent.putExtra("QDBookId", Integer.parseInt(uri.getPathSegments().get(0)));
                    // A chapter id is added only with exactly two segments; three or more open the
                    // book without one.
                    if (segments.size() == 2) {
                        intent.putExtra("ChapterId", Integer.parseInt(uri.getPathSegments().get(1)));
                    }

                    ensureNewTask(context, intent);
                    context.startActivity(intent);
                } else if ("ClientNofity".equals(domain)) {
                    // qdreader://ClientNofity/BeginnersGuideLogin200
                    if (uri.getPathSegments().size() == 0) {
                        return -1;
                    }

                    if ("BeginnersGuideLogin200".equals(uri.getPathSegments().get(0))) {
                        if (!(context instanceof BaseApplication)) {
                            context.getApplicationContext();
                        }
                        // Appends to the stored value on every call, so repeated links keep
                        // lengthening it.
                        String old = SettingsStore.getString("SettingForNewMission","");
                        SettingsStore.putString("SettingForNewMission", old + "money");
                        context.sendBroadcast(new Intent("ACTION_NEW_TASK_LOGIN_SUCCESS"));
                    }
                } else if ("Mcms".equals(domain)) {
                    // Needs two or more segments but compares only the first; other values fall
                    // through to -1.
                    if (uri.getPathSegments().size() >= 2) {
                        String secondTag = uri.getPathSegments().get(0);
                        if ("DaShang".equals(secondTag)) {
                            return 11;
                        } else if ("YuePiao".equals(secondTag)) {
                            return 12;
                        }
                    }
                } else if ("DownloadBook".equals(domain)) {
                    // One segment downloads the whole book; otherwise segments 0 and 1 give book
                    // and chapter ids, and zero segments throw at get(0) and are caught.
                    if (uri.getPathSegments().size() == 1) {
                        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
                        intent.setClass(context, DownloadService.class);
                        intent.putExtra("QDBookId", Integer.parseInt(uri.getPathSegments().get(0)));
                        intent.putExtra("BookName", "");
                        intent.putExtra("DownloadType", 0);
                        context.startService(intent);
                    } else {
                        ChapterItem chapter = new ChapterItem();
                        chapter.bookId = Integer.parseInt(uri.getPathSegments().get(0));
                        // The application object supplies the user id stored on the chapter.
                        BaseApplication app = (context instanceof BaseApplication) ? (BaseApplication) context
                                : (BaseApplication) context.getApplicationContext();
                        chapter.userId = app.getQdUserId();
                        chapter.chapterId = Integer.parseInt(uri.getPathSegments().get(1));
                        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTER_SINGLE");
                        intent.setClass(context, DownloadService.class);
                        intent.putExtra("QDBookId", Integer.parseInt(uri.getPathSegments().get(0)));
                        intent.putExtra("Chapter", chapter);
                        context.startService(intent);
                    }
                } else if ("UpdateSetting".equals(domain)) {
                    context = context.getApplicationContext();
                    SettingsStore.putString(uri.getQueryParameter("S.Key"),
                            uri.getQueryParameter("S.Value"));
                } else if ("UserCenter".equals(domain)) {
                    if (uri.getPathSegments().size() == 0) {
                        return -1;
                    }

                    if ("Recharge".equals(uri.getPathSegments().get(0))) {
                        return 21;
                    }
                } else if ("UpdateQDApk".equals(domain)) {
                    if (uri.getPathSegments().size() == 2) {
                        return 14;
                    }
                } else if ("UpdateBook".equals(domain)) {
                    if (uri.getPathSegments().size() == 2) {
                        return 15;
                    }
                } else if ("AddBookshelf".equals(domain)) {
                    return addBookToShelf(context, uri);
                } else if (domain.startsWith("com.jaltelio")) {
                    return startComponentFromUri(context, uri);
                } else if (uri.getHost().contains(".")) {
                    String formatUri = uri.toString();
                    // Strips the QDKEY_TYPE parameter. With other parameters present it handles
                    // the marker after ?, at the end, or followed by &; e.g. ?K&x=1 becomes ?x=1
                    // and ?x=1&K becomes ?x=1, K being the marker. With no other parameter
                    // everything after the first ? is cut; if no case matches the text is kept.
                    if (uri.toString().contains(QDKEY_TYPE)) {
                        if (uri.toString().contains("&")) {
                            if (uri.toString().endsWith("?" + QDKEY_TYPE)) {
                                formatUri = uri.toString().replace("?" + QDKEY_TYPE,
                                        "");
                            } else if (uri.toString().endsWith("&" + QDKEY_TYPE)) {
                                formatUri = uri.toString()
                                        .replace("&" + QDKEY_TYPE, "");
                            } else if (uri.toString().contains("?" + QDKEY_TYPE)) {
                                formatUri = uri.toString().replace(QDKEY_TYPE + "&",
                                        "");
                            } else if (uri.toString().contains(QDKEY_TYPE + "&")) {
                                formatUri = uri.toString().replace(QDKEY_TYPE + "&",
                                        "");
                            }
                        } else {
                            String[] arrayUri = uri.toString().split("\\?");
                            formatUri = arrayUri[0];
                        }
                    }

                    String scheme = "http://";
                    formatUri = formatUri.replace("QDReader://", scheme).replace("qdreader://", scheme);
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("Url", formatUri);
                    ensureNewTask(context, intent);
                    context.startActivity(intent);
                    return -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (uri.getScheme().equalsIgnoreCase("android-app")) {
            // Form book/{bookId}[/{chapterId}]; this branch is outside the qdreader try, so bad
            // numbers are caught here.
            if ("com.jaltelio.QDReader".equals(uri.getHost())) {

                Intent intent = new Intent();

                List<String> segments = uri.getPathSegments();
                if (segments.size() <= 0) {
                    return -1;
                }

                if ("book".equals(segments.get(0))) {
                    intent.setClass(context, TextReadActivity.class);
                    try {
                        if (segments.size() >= 2) {
                            intent.putExtra("QDBookId", Integer.parseInt(uri.getPathSegments().get(1)));
                        } else {
                            return -1;
                        }
                        if (segments.size() == 3) {
                            intent.putExtra("ChapterId", Integer.parseInt(uri.getPathSegments().get(2)));
                        }
                    } catch (NumberFormatException e) {
                        return -1;
                    }

                    ensureNewTask(context, intent);
                    context.startActivity(intent);
                }

            }
        }

        return -1;
    }

    /**
     * The id from segment 0 is parsed first, so a bad link throws to handleUri's catch. The
     * history entry is always deleted; a shelf row is inserted, with an optional download, only
     * when this user has no book with that id.
     */
    private static int addBookToShelf(Context context, Uri uri) {
        // qdreader://AddBookshelf/{bookId}?BookName=...&Author=...&From=...&Download=1
        int bookId = Integer.parseInt(uri.getPathSegments().get(0));

        BaseApplication app = BaseApplication.getInstance();

        // 先查询数据库里面这本书是否存在，如果存在则不允许添加
        BookEntity book = BookDao.getBook(bookId,
                app.getQdUserId());

        BookDao.deleteHistoryBook(bookId);
        if(book == null){
            // 只有在书籍没有添加过的时候才会重新添加
            
            book = new BookEntity();
            book.positionThree = bookId;
            book.bookName = uri.getQueryParameter("BookName");
            book.lastReadTime = System.currentTimeMillis();
            book.type = "qd";
            book.categoryId = 1;
            book.status = -1;
            book.shelfStatus = 1;
            // Example: id 1234 gives the book directory followed by 1234.qd.
            book.filePath = new StringBuilder(String.valueOf(app.getDataHelper().getBookDir())).append(bookId).append(".qd").toString();
            book.qdUserId = app.getQdUserId();
            book.author = uri.getQueryParameter("Author");
            book.fromSource = uri.getQueryParameter("From");
            book.lastChapterId = 0;
            book.note = "";
            // Replaces the timestamp set above, so the stored lastReadTime is 0.
            book.lastReadTime = 0;
            
            BookDao.insertBook(book);
            
            String download = uri.getQueryParameter("Download");
            if ("1".equals(download)) {
                Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
                intent.setClass(context, DownloadService.class);
                intent.putExtra("QDBookId", bookId);
                intent.putExtra("BookName", "");
                intent.putExtra("DownloadType",
                        0);                // 启动下载服务
                context.startService(intent);
            }
            
            // A failure here is printed and ignored; the inserted row stays.
            try {
                BookDao.recordBookChanges(new int[]{bookId}, app.getQdUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity Context;
     * setFlags replaces flags already set.
     */
    private static void ensureNewTask(Context context, Intent intent) {

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return;
        }


    }

    /**
     * The host is the full class name inside the app's package; path segments are ignored. Each
     * key P.name becomes extra name: I, L or B in any case give int, long or boolean, other
     * prefixes a string, e.g. I.Tab=0 adds int Tab 0. Keys without a dot are skipped, and a bad
     * number throws to handleUri's catch.
     */
    private static int startComponentFromUri(Context context, Uri uri) {
        // uri =
        // qdreader://com.jaltelio.QDReader.ui.BookDetailActivity/biiiiid?Tab=0
        Intent intent = new Intent();

        intent.setClassName(context, uri.getHost());

        Set<String> keys = getQueryParameterNames(uri);
        for(String key : keys) {
            String[] parts = key.split("\\.");
            if (parts.length > 1) {
                if ("I".equalsIgnoreCase(parts[0])) {
                    intent.putExtra(parts[1], Integer.valueOf(uri.getQueryParameter(key)));
                } else if ("L".equalsIgnoreCase(parts[0])) {
                    intent.putExtra(parts[1], Long.valueOf(uri.getQueryParameter(key)));
                } else if ("B".equalsIgnoreCase(parts[0])) {
                    intent.putExtra(parts[1], Boolean.parseBoolean(uri.getQueryParameter(key)));
                } else {
                    intent.putExtra(parts[1], uri.getQueryParameter(key));
                }
            }
        }

        ensureNewTask(context, intent);
        context.startActivity(intent);
        return -1;
    }

    /**
     * Returns decoded keys in first-seen order without duplicates, unmodifiable; opaque URIs throw
     * and a missing query gives an empty set.
     */
    private static Set getQueryParameterNames(Uri uri) {
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        } else {
            String query = uri.getEncodedQuery();
            Set keys;
            if (query == null) {
                keys = Collections.emptySet();
            } else {
                keys = new LinkedHashSet();
                int start = 0;

                do {
                    // The character with code 38 ends a pair; with none, the pair runs to the end
                    // of the query.
                    int next = query.indexOf(38, start);
                    if (next == -1) {
                        next = query.length();
                    }

                    // The character with code 61 ends the key only inside this pair; otherwise the
                    // whole pair is the key.
                    int separator = query.indexOf(61, start);
                    if (separator > next || separator == -1) {
                        separator = next;
                    }

                    String key = query.substring(start, separator);
                    keys.add(Uri.decode(key));
                    // A query ending with the pair separator adds no empty key, because the loop
                    // stops once start reaches the length.
                    start = next + 1;
                } while (start < query.length());

                keys = Collections.unmodifiableSet(keys);
            }

            return keys;
        }
    }
}
