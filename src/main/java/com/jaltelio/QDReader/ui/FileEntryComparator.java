/*
 * Orders entries by likes, lowest first, and breaks ties by the time text compared without regard
 * to case.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.model.CommentItem;

import java.util.Comparator;

final class FileEntryComparator implements Comparator {

    private FileEntryComparator(FileBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only makes the private one reachable from
     * within the package.
     */
    FileEntryComparator(FileBrowserActivity activity, byte b) {
        this(activity);
    }

    // Instance field
    final FileBrowserActivity activity;

    @Override
    public final int compare(Object o1, Object o2) {
        CommentItem item1 = (CommentItem) o1;
        CommentItem item2 = (CommentItem) o2;
        // Example: likes 0 against 2 gives -2, so the first entry sorts earlier. With equal likes,
        // "b" and "A" are compared as "b" and "a", so "A" comes first. Entries with likes 0 or 1,
        // which FileListAdapter draws as folders, land ahead of those with likes 2 or more.
        return item1.likes == item2.likes ? item1.time.toLowerCase().compareTo(item2.time.toLowerCase()) : item1.likes - item2.likes;
    }
}
