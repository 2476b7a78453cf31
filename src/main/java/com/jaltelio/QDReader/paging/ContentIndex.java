/*
 * Mutable pair of an index and a position tied to a PageProvider host; copy and clone both return
 * a new instance with the same host and values.
 */
package com.jaltelio.QDReader.paging;

final class ContentIndex {

    final PageProvider host;
    public int index;
    public int position;

    public ContentIndex(PageProvider host, int index, int position) {
        this.host = host;
        this.index = index;
        this.position = position;
    }

    public final ContentIndex copy() {
        return new ContentIndex(this.host, this.index, this.position);
    }

    @Override
    public final String toString() {
        return (new StringBuilder("ContentIndex==")).append(this.index).append(",Position=").append(this.position).toString();
    }

    /**
     * Delegates to copy instead of Object.clone, so no Cloneable check runs and no
     * CloneNotSupportedException can occur.
     */
    @Override
    public final Object clone() {
        return this.copy();
    }
}
