/*
 * Accepts files last modified more than two days ago, that is 172800000 ms, for filtering a
 * directory listing.
 */
package com.jaltelio.QDReader.analytics;

import java.io.File;
import java.io.FileFilter;

final class OldFileFilter implements FileFilter {
    OldFileFilter() {
    }

    // 接受最后修改时间早于两天前的文件
    @Override
    public final boolean accept(File file) {
        // A file that does not exist reports lastModified 0 and is therefore accepted.
        return file.lastModified() + 172800000L < System.currentTimeMillis();
    }
}
