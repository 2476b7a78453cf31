package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltelio.QDReader.paging.epub.DirectoryAdapter;
import com.jaltelio.QDReader.paging.epub.EpubBook;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Part core's jobs: paging a book's chapters (epub), and the error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String CONTAINER = "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
            + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>";

    private static String opf(String spineRef) {
        return "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" version=\"2.0\">"
                + "<metadata><dc:title>River Songs</dc:title><dc:creator>Lu Ming</dc:creator><meta name=\"cover\" content=\"cover\"/></metadata>"
                + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                + "<item id=\"c1\" href=\"text/c1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"c2\" href=\"text/c2.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"cover\" href=\"images/cover.png\" media-type=\"image/png\"/></manifest>"
                + "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"" + spineRef + "\"/></spine></package>";
    }

    private static final String NCX = "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap>"
            + "<navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>One: The Ferry</text></navLabel><content src=\"text/c1.xhtml\"/></navPoint>"
            + "<navPoint id=\"n2\" playOrder=\"2\"><navLabel><text>Two: The Bridge</text></navLabel><content src=\"text/c2.xhtml#start\"/></navPoint>"
            + "</navMap></ncx>";

    private static String chapter(String title, String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><!DOCTYPE html><html><head><title>" + title
                + "</title><style>p{margin:0}</style></head><body><h2>" + title + "</h2><p>" + body + "</p></body></html>";
    }

    private File epub(String spineRef, boolean withContainer) throws Exception {
        File f = tmp.newFile("book.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            if (withContainer) put(zip, "META-INF/container.xml", CONTAINER);
            put(zip, "OEBPS/content.opf", opf(spineRef));
            put(zip, "OEBPS/toc.ncx", NCX);
            put(zip, "OEBPS/text/c1.xhtml", chapter("One: The Ferry", "The ferry left at dawn."));
            put(zip, "OEBPS/text/c2.xhtml", chapter("Two: The Bridge", "By noon the bridge was in sight."));
            put(zip, "OEBPS/images/cover.png", "png");
        }
        return f;
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** An epub's table of contents and a chapter's text, as the reader opens them. */
    @Test
    @Config(application = android.app.Application.class)
    public void epubBookGivesItsChaptersAndAChaptersText() throws Exception {
        EpubBook book = new EpubBook(epub("c2", true).getPath());
        ArrayList toc = book.load();

        assertEquals("River Songs", book.title);
        assertEquals("Lu Ming", book.author);
        assertEquals(2, toc.size());
        DirectoryAdapter second = (DirectoryAdapter) toc.get(1);
        assertEquals("Two: The Bridge", second.text);
        assertEquals("text/c2.xhtml", second.src);
        assertEquals(2, book.spine.size());

        String text = book.readEntryText(second.src);
        assertTrue(text, text.contains("By noon the bridge was in sight."));
        assertTrue(text, !text.contains("<style") && !text.contains("<?xml") && !text.contains("<head"));
        assertTrue(book.getImage(null) != null);
    }

    /** A book without container.xml, or whose spine names an item the manifest lacks, doesn't open. */
    @Test
    @Config(application = android.app.Application.class)
    public void brokenEpubGivesNoChapters() throws Exception {
        assertNull(new EpubBook(epub("c2", false).getPath()).load());
        tmp.delete();
        tmp.create();
        assertNull(new EpubBook(epub("missing", true).getPath()).load());
    }
}
