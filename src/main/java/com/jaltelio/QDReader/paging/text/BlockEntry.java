/*
 * Immutable value pair fixed in the constructor; the getters return the stored offset and length
 * unchanged, and nothing checks that either is non-negative.
 */
package com.jaltelio.QDReader.paging.text;

/**
 * Where one compressed content segment of a UMD book lies in the file: its offset and length.
 */
public final class BlockEntry {
    private final long offset;
    private final long length;

    public BlockEntry(long offset, long length) {
        this.offset = offset;
        this.length = length;
    }

    public final long getOffset() {
        return offset;
    }

    public final long getLength() {
        return length;
    }
}
