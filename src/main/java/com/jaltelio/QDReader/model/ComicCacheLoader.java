/*
 * Syncs a comic book's chapter catalogue from the server into local storage for the current user.
 * It first checks the stored book record, claiming it if it has no owner and refusing it if
 * another user owns it, then picks the chapter id to load from: the stored last chapter id, or 0
 * for a full load. After ComicBookClient loads the list, only chapters not already in
 * ChapterDatabase are inserted, followed by units and volumes. The stored book record is then
 * refreshed with the new chapter metadata and cover, and the comma-joined unit ids are saved.
 * Parsing happens only after loadChapterList succeeds.
 */
package com.jaltelio.QDReader.model;

import com.jaltelio.QDReader.analytics.ComicBookClient;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.ChapterDatabase;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public final class ComicCacheLoader {

    // returns 0 on success, -2 on failure, -3 if the stored book belongs to another user
    public static int cacheChapters(int bookId, BaseApplication app) {
        int result = 0;
        ComicBookClient loader1 = new ComicBookClient(app, bookId);
        long userId = app.getQdUserId();
        BookEntity book = BookDao.getBook(bookId, userId);
        int lastChapterId = 0;
        if (book != null) {
            // A stored book with no owner (id 0 or below) is given to the current user and saved
            // first, so it then passes the ownership check below.
            if (book.qdUserId <= 0) {
                book.qdUserId = userId;
                BookDao.updateBook(book);
            }
            lastChapterId = book.lastChapterId;
            if (book.qdUserId != userId) {
                return -3;
            } else if (book.status != 0) {
                lastChapterId = 0;
            }
        }
        ChapterDatabase db = ChapterDatabase.getInstance(bookId);
        new HashMap();
        HashMap oldChapters2 = db.getChapterItems();
        // An empty local chapter table also forces a load from chapter 0, even if the book record
        // has a last chapter id.
        if (oldChapters2 == null || oldChapters2.size() == 0) {
            lastChapterId = 0;
        }
        // On failure nothing else is written; only the owner update made above may already have
        // been saved.
        if (!loader1.loadChapterList(lastChapterId)) {
            return -2;
        }
        try {
            // book1 is inserted only when there was no stored record; an existing record is
            // instead updated later through book2, so its local fields are kept.
            BookEntity book1 = loader1.toBookEntity();
            book1.qdUserId = userId;
            if (book == null) {
                BookDao.insertBook(book1);
            }
            ComicChapter chapters[] = loader1.parseChapters();
            if (chapters != null) {
                ArrayList newChapters = new ArrayList();
                ArrayList units;
                for (int i = 0; i < chapters.length; i++) {
                    // Chapters are matched by chapterId against the local map. For example, if
                    // local keys are 1 and 2 and the server returns 1, 2 and 3, only chapter 3 is
                    // inserted and newChapters.size() is 1.
                    if (oldChapters2 == null || !oldChapters2.containsKey(chapters[i].chapterId)) {
                        newChapters.add(chapters[i]);
                    }
                }

                if (newChapters.size() > 0) {
                    db.insertChapters(newChapters);
                }
                units = loader1.parseUnits();
                // A null unit list gives -2, but the chapters inserted above stay in the database.
                if (units != null) {
                    if (units.size() > 0) {
                        db.insertUnits(units);
                    }
                    ArrayList images = loader1.parseVolumes();
                    if (images == null) {
                        result = -2;
                    } else {
                        if (images.size() > 0) {
                            db.insertVolumes(images);
                        }
                        // The cover path is the image directory followed by the book id and
                        // ".jpg", for example bookId 42 gives "<imageDir>42.jpg". Because of the
                        // short-circuit, downloadCover is called only when that file is absent.
                        String imagePath = (new StringBuilder(String.valueOf(app.getDataHelper().getImageDir()))).append(bookId).append(".jpg").toString();
                        File imageFile = new File(imagePath);
                        // The record is read again so that a book inserted just above is found as
                        // well; a null result here gives -2.
                        BookEntity book2 = BookDao.getBook(bookId, userId);
                        if (book2 == null) {
                            result = -2;
                        } else {
                            if (imageFile.exists() || loader1.downloadCover()) {
                                book2.cover = imagePath;
                            }
                            book2.status = 0;
                            book2.lastSyncTime = System.currentTimeMillis();
                            book2.bookStatus = book1.bookStatus;
                            book2.localLastChapterId = book1.localLastChapterId;
                            book2.localLastChapterName = book1.localLastChapterName;
                            book2.localLastChapterTime = book1.localLastChapterTime;
                            book2.localLastVipChapterId = book1.localLastVipChapterId;
                            book2.localLastVipChapterName = book1.localLastVipChapterName;
                            book2.localLastVipChapterTime = book1.localLastVipChapterTime;
                            // The unread count grows only when it is already positive. With 3
                            // unread and 2 new chapters it becomes 5, but a count of 0 stays 0.
                            if (book2.unReadChapter > 0) {
                                book2.unReadChapter = book2.unReadChapter + newChapters.size();
                            }
                            // The last chapter is whichever id is larger, free or VIP, together
                            // with its time. With 120 and 118 it takes 120; when the two are equal
                            // the VIP pair is used.
                            if (book1.localLastChapterId > book1.localLastVipChapterId) {
                                book2.lastChapterId = book1.localLastChapterId;
                                book2.lastChapterTime = book1.localLastChapterTime;
                            } else {
                                book2.lastChapterId = book1.localLastVipChapterId;
                                book2.lastChapterTime = book1.localLastVipChapterTime;
                            }
                            book2.signStatusText = book1.signStatusText;
                            book2.iscanPraise = book1.iscanPraise;
                            book2.enableBookUnitBuy = book1.enableBookUnitBuy;
                            book2.enableBookUnitLease = book1.enableBookUnitLease;
                            // bookFlag is copied from the server only when the stored record has
                            // none set.
                            if (book2.bookFlag == 0) {
                                book2.bookFlag = book1.bookFlag;
                            }
                            BookDao.updateBook(book2);
                            int indexes[] = loader1.fetchUnitIds();
                            StringBuffer indexBuffer = new StringBuffer();
                            String indexStr = "";
                            // Ids 5, 7 and 9 build "5,7,9," and the substring drops the trailing
                            // comma, giving "5,7,9". A null or empty array leaves "", which is
                            // still saved.
                            if (indexes != null && indexes.length > 0) {
                                for (int i = 0; i < indexes.length; i++) {
                                    indexBuffer.append((new StringBuilder(String.valueOf(indexes[i]))).append(",").toString());
                                }

                                indexStr = indexBuffer.toString().substring(0, indexBuffer.length() - 1);
                            }
                            BookDao.saveBuyedChapter(bookId, indexStr, userId);
                        }
                    }
                } else {
                    result = -2;
                }
            } else {
                result = -2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = -2;
        }

        return result;
    }

}
