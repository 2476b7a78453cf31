/*
 * Holds one book's id, name and type, tied to its activity.
 */
package com.jaltelio.QDReader.message;

final class BookItem {
    long bookId;
    String bookName;
    String bookType;
    final MsgActivity activity;
    
    BookItem(final MsgActivity activity) {
        this.activity = activity;
    }
}
