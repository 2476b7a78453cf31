/*
 * Plain data holder for one table-of-contents entry, with public fields set directly by whoever
 * builds the tree.
 */
package com.jaltelio.QDReader.chm.core;

import java.util.ArrayList;

/**
 * One entry of a CHM book's table of contents (its .hhc sitemap): the title, the page path inside
 * the book (starting with "/") and the entries nested under it.
 */
public final class TocItem {
    public String title;
    public String path;
    public ArrayList children = new ArrayList();
}
