/*
 * Holds one table-of-contents entry in four public mutable strings; playOrder stays text and is
 * never parsed here.
 */
package com.jaltelio.QDReader.paging.epub;

/**
 * One entry of an epub's table of contents (an NCX navPoint): its id, play order, title and the
 * content file it opens (without the fragment).
 */
public final class NavPoint {
    public String id;
    public String playOrder;
    public String text;
    public String src;
}
