/*
 * The constructor reads the CHM file through ChmExtractor and indexes its directory entries by
 * lower-cased name. It builds the contents from the first .hhc entry and flattens them into pages.
 * Only when the contents name no page does every .htm or .html entry become a page, in directory
 * order. getEntry, getPageUrl and indexOfPage then answer a viewer from that index and list.
 */
package com.jaltelio.QDReader.chm.core;

import com.jaltelio.QDReader.ui.BaseApplication;

import org.apache.tika.parser.microsoft.chm.ChmExtractor;
import org.apache.tika.parser.microsoft.chm.DirectoryListingEntry;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a CHM book (through Tika's CHM extractor): its entries by path, its table of contents and
 * the reading order of its pages, which is the order of the contents, else of the html entries.
 * currentPage is the page a reader opens first.
 */
public final class ChmReader {
    /**
     * Public and settable. The constructor sets it to the first page, or "/" when there is none,
     * and getPageUrl returns it for out-of-range positions.
     */
    public String currentPage;

    private final ChmExtractor extractor;
    /**
     * Keys are lower-cased so lookups ignore case: "/Index.HTM" and "/index.htm" reach the same
     * entry.
     */
    private final HashMap entries = new HashMap();
    /**
     * Page paths in reading order; paths taken from the contents are never repeated.
     */
    private final ArrayList pages = new ArrayList();
    private TocItem toc;

    public ChmReader(String path, BaseApplication app) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            // Any failure while parsing becomes an IOException naming the path, and the stream is
            // closed either way.
            extractor = new ChmExtractor(in);
        } catch (Exception e) {
            throw new IOException("not a chm file: " + path, e);
        } finally {
            in.close();
        }
        List list = extractor.getChmDirList().getDirectoryListingEntryList();
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            DirectoryListingEntry entry = (DirectoryListingEntry) iterator.next();
            entries.put(entry.getName().toLowerCase(), entry);
        }
        // The contents must exist before collectPages walks them.
        TocItem root = getToc();
        collectPages(root);
        if (pages.isEmpty()) {
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                String name = ((DirectoryListingEntry) iterator.next()).getName();
                String lower = name.toLowerCase();
                // The fallback keeps the entry's original case and the directory listing's order.
                if (lower.endsWith(".htm") || lower.endsWith(".html")) {
                    pages.add(name);
                }
            }
        }
        currentPage = pages.isEmpty() ? "/" : (String) pages.get(0);
    }

    /** The bytes of the entry at path ("/a/b.htm"), or null when the book has none. */
    public byte[] getEntry(String path) {
        DirectoryListingEntry entry = (DirectoryListingEntry) entries.get(path.toLowerCase());
        if (entry == null) {
            return null;
        }
        try {
            // Extraction errors also give null, so a damaged entry looks the same as a missing
            // one.
            return extractor.extractChmEntry(entry);
        } catch (Exception e) {
            return null;
        }
    }

    /** The path of the page at pos in reading order; the first page for a position out of range. */
    public String getPageUrl(int pos) {
        if (pos < 0 || pos >= pages.size()) {
            return currentPage;
        }
        return (String) pages.get(pos);
    }

    /** The position of the page in reading order, or 0 when it is not one of the pages. */
    public int indexOfPage(String path) {
        for (int i = 0; i < pages.size(); i++) {
            // Compared ignoring case, so a link written in another case still finds its page.
            if (((String) pages.get(i)).equalsIgnoreCase(path)) {
                return i;
            }
        }
        return 0;
    }

    /** The book's table of contents, read from its .hhc file; a root with no children if none. */
    public TocItem getToc() {
        if (toc != null) {
            return toc;
        }
        toc = new TocItem();
        toc.title = "";
        toc.path = "/";
        // Keys are already lower case, so any case of the .hhc extension matches. Only the first
        // one found is read, in HashMap order when there are several.
        for (Iterator iterator = entries.keySet().iterator(); iterator.hasNext();) {
            String name = (String) iterator.next();
            if (name.endsWith(".hhc")) {
                byte[] data = getEntry(name);
                if (data != null) {
                    parseSitemap(decode(data), toc);
                }
                // Breaks even when the data is null, so an unreadable .hhc leaves the root empty
                // rather than trying another.
                break;
            }
        }
        return toc;
    }

    /**
     * Depth-first, parents before children: Ch1 (a.htm) with child Sec1 (b.htm), then Ch2 (c.htm),
     * gives a, b, c. Items with no path still have their children walked.
     */
    private void collectPages(TocItem item) {
        for (Iterator iterator = item.children.iterator(); iterator.hasNext();) {
            TocItem child = (TocItem) iterator.next();
            if (child.path != null && !pages.contains(child.path)) {
                pages.add(child.path);
            }
            collectPages(child);
        }
    }

    private static String decode(byte[] data) {
        try {
            // Decoded as GBK; if that charset is unsupported, the platform default is used.
            return new String(data, "GBK");
        } catch (Exception e) {
            return new String(data);
        }
    }

    /**
     * Matches <ul>, </ul>, or a text/sitemap object whose body is group 1, ignoring case and
     * across lines.
     */
    private static final Pattern TOKEN = Pattern.compile(
            "(?is)<ul>|</ul>|<object[^>]*text/sitemap[^>]*>(.*?)</object>");
    /**
     * Group 1 is "name" or "local" and group 2 the value; only double-quoted values are read.
     */
    private static final Pattern PARAM = Pattern.compile(
            "(?is)<param\\s+name=\"(name|local)\"\\s+value=\"([^\"]*)\"");

    /** Sitemap objects become items; each <ul> nests the items after it under the last one. */
    private static void parseSitemap(String text, TocItem root) {
        ArrayList stack = new ArrayList();
        TocItem parent = root;
        TocItem last = root;
        Matcher m = TOKEN.matcher(text);
        boolean first = true;
        while (m.find()) {
            String token = m.group(0).toLowerCase();
            if (token.equals("<ul>")) {
                // The first <ul> opens the top level, which is the root itself, so it is skipped.
                if (first) {
                    first = false;
                    continue;
                }
                stack.add(parent);
                // Items after this <ul> become children of the last item added, so A, <ul>, B,
                // </ul>, C puts B under A and C beside A.
                parent = last;
            } else if (token.equals("</ul>")) {
                if (!stack.isEmpty()) {
                    // An unmatched </ul> is ignored and leaves the parent as it is.
                    parent = (TocItem) stack.remove(stack.size() - 1);
                }
            } else {
                TocItem item = new TocItem();
                Matcher p = PARAM.matcher(m.group(1));
                while (p.find()) {
                    if (p.group(1).equalsIgnoreCase("name")) {
                        item.title = p.group(2);
                    } else {
                        String local = p.group(2);
                        // Paths are made absolute: "html/ch1.htm" becomes "/html/ch1.htm".
                        item.path = local.startsWith("/") ? local : "/" + local;
                    }
                }
                // An object without a name param is dropped with its path and cannot become the
                // parent of a following <ul>.
                if (item.title != null) {
                    parent.children.add(item);
                    last = item;
                }
            }
        }
    }
}
