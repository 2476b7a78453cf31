/*
 * Exercises the local library and the SQLite store under it. BookManager imports a text file and
 * deletes books, BookDatabase keeps a store per book id for chapters and their text, and BookDao
 * holds books and bookmarks. The content provider answers at the package's authority over the same
 * tables. Each test writes real files into the app's files folder and reads results back through
 * the same classes; Robolectric gives each test a new application and storage.
 */
package com.jaltelio.QDReader.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ReaderSettings;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Part core's local library: books, chapters, bookmarks and settings kept in the app's SQLite
 * database through the dao classes and DBContentProvider, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreDataTest {
    private BaseApplication app;

    @Before
    public void setUp() {
        // Taken before each test because writeBook and the provider test need the application's
        // folders and resolver.
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    private String writeBook(String name, String text) throws Exception {
        // The file goes into the app's private files folder; the name without its extension
        // becomes the book name, so "Harbour Lights.txt" gives "Harbour Lights".
        File f = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The bytes are written as UTF-8 explicitly, so the file's content does not depend on
            // the JVM's default charset.
            out.write(text.getBytes("UTF-8"));
        }
        return f.getPath();
    }

    private static ChapterItem chapter(int id, String name, int vip) {
        ChapterItem c = new ChapterItem();
        c.chapterId = id;
        c.chapterName = name;
        c.isVip = vip;
        c.volumeCode = "v1";
        return c;
    }

    @Test
    public void bookWithChaptersAndBookmarkIsStoredAndReadBack() throws Exception {
        // A local txt file goes on the shelf.
        String path = writeBook("Harbour Lights.txt", "Chapter 1\nThe boat came in.\n");
        BookEntity book = BookManager.importBook(path, 0);
        assertNotNull(book);
        // A positive id shows the book got a row in the database.
        assertTrue(book.bookId > 0);
        assertEquals("Harbour Lights", book.bookName);
        assertEquals("txt", book.type);

        // Its chapters and their contents go into the book's own store.
        BookDatabase chapters = BookDatabase.getInstance(book.bookId);
        ArrayList<ChapterItem> list = new ArrayList<ChapterItem>();
        list.add(chapter(2, "The Pier", 1));
        list.add(chapter(1, "The Boat", 0));
        chapters.saveChapters(list);
        chapters.saveChapterContent(1, "The boat came in.");
        // After this call, chapter 1 reads back with isDownloaded 1.
        chapters.resetDownloadState(1, 1);

        ArrayList stored = chapters.getAllChapters();
        assertEquals(2, stored.size());
        // The chapters were saved with id 2 first, so the order read back comes from the store,
        // not from the order of insertion.
        ChapterItem first = (ChapterItem) stored.get(0);
        assertEquals(1, first.chapterId);          // free chapters before VIP ones
        assertEquals(1, first.isDownloaded);
        assertEquals("The boat came in.", chapters.getChapterContent(1));

        // A bookmark in the book.
        ReaderSettings mark = new ReaderSettings();
        mark.textColor = book.bookId;              // the bookmark's BookId
        mark.fontName = "The boat came in.";       // its description
        mark.fontSize = 12;                        // its position
        mark.updateTime = 1000L;
        assertTrue(BookDao.insertBookmark(mark));
        ArrayList marks = BookDao.getBookmarks(book.bookId);
        assertEquals(1, marks.size());
        assertEquals("The boat came in.", ((ReaderSettings) marks.get(0)).fontName);
        assertEquals(12, ((ReaderSettings) marks.get(0)).fontSize);

        // Removing the book takes its bookmarks with it.
        ArrayList<BookEntity> gone = new ArrayList<BookEntity>();
        gone.add(book);
        // deleteBooks takes a list, so several books can be removed in one call.
        BookManager.deleteBooks(gone);
        assertNull(BookDao.findBookByFilePath(path));
        // Bookmarks are matched by book id, and none remain for the removed book.
        assertEquals(0, BookDao.countBookmarks(book.bookId));
    }

    @Test
    public void aBookIsOnTheShelfOnceAndChaptersKeepTheirFirstCopy() throws Exception {
        String path = writeBook("Twice.txt", "text");
        BookEntity a = BookManager.importBook(path, 0);
        BookEntity b = BookManager.importBook(path, 0);
        // Importing the same path twice gives the same id, so the path alone identifies a local
        // book.
        assertEquals(a.bookId, b.bookId);

        // A server book is stored once per user.
        BookEntity qd = new BookEntity();
        qd.positionThree = 9001;
        qd.qdUserId = app.getUserId();
        qd.type = "qd";
        qd.bookName = "Night Train";
        assertTrue(BookDao.insertBook(qd));
        // The second insert of the same book for the same user is refused and returns false,
        // rather than adding a copy.
        assertFalse(BookDao.insertBook(qd));

        BookDatabase db = BookDatabase.getInstance(a.bookId);
        ArrayList<ChapterItem> list = new ArrayList<ChapterItem>();
        list.add(chapter(5, "First name", 0));
        db.saveChapters(list);
        // The second save has the same id but a new name; the first name remains, so saving does
        // not replace an existing chapter.
        list.set(0, chapter(5, "Second name", 0));
        db.saveChapters(list);
        assertEquals("First name", ((ChapterItem) db.getAllChapters().get(0)).chapterName);
        // Content for a chapter that was never saved reads as null, not as an empty string.
        assertNull(db.getChapterContent(6));
    }

    /** The provider the manifest declares, at the app's content address (as MainGroupActivity uses it). */
    @Test
    public void theProviderKeepsRowsOfTheAppsTables() {
        String authority = app.getPackageName();
        ContentResolver resolver = app.getContentResolver();
        // The path segment after the authority names the table, here bookmark.
        Uri marks = Uri.parse("content://" + authority + "/bookmark");

        ContentValues v = new ContentValues();
        v.put("BookId", 7);
        v.put("Description", "At the lighthouse");
        v.put("Position", 40);
        Uri added = resolver.insert(marks, v);
        assertNotNull(added);

        v.put("Description", "Past the lighthouse");
        // update returns the number of rows changed: the single bookmark with BookId 7.
        assertEquals(1, resolver.update(marks, v, "BookId=?", new String[] { "7" }));
        Cursor c = resolver.query(marks, null, "BookId=?", new String[] { "7" }, null);
        assertTrue(c.moveToFirst());
        assertEquals("Past the lighthouse", c.getString(c.getColumnIndex("Description")));
        c.close();

        // "execsql" runs its selection as SQL; a bad statement is dropped, not thrown.
        Uri exec = Uri.parse("content://" + authority + "/execsql");
        // The call returns 0 even though the statement deletes a row, so the query below is what
        // shows that it ran.
        assertEquals(0, resolver.delete(exec, "delete from bookmark where BookId=7", null));
        assertEquals(0, resolver.delete(exec, "delete from no_such_table", null));
        c = resolver.query(marks, null, "BookId=?", new String[] { "7" }, null);
        assertEquals(0, c.getCount());
        c.close();
    }
}
