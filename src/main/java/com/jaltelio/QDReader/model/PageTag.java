/*
 * Marks a labelled row and column position, tied to the TextPaginator that created it.
 */
package com.jaltelio.QDReader.model;

public final class PageTag
{
    public int columnIndex;
    public String label;
    public int rowIndex;
    final TextPaginator owner;

    public PageTag(TextPaginator paginator)
    {
        owner = paginator;
    }
}
