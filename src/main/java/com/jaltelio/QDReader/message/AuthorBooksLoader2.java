/*
 * Fetches an author's books as JSON on whichever thread runs it and appends one BookItem per entry
 * to the activity's book list. Afterwards it sends message 2 to the activity's handler.
 */
package com.jaltelio.QDReader.message;

import com.jaltelio.QDReader.util.ApiUrls;

import org.json.JSONArray;

final class AuthorBooksLoader2 implements Runnable {
    final MsgActivity activity;
    private final long authorId;
    
    AuthorBooksLoader2(final MsgActivity activity, final long id) {
        this.activity = activity;
        this.authorId = id;
    }
    
    @Override
    public final void run() {
        try {
        	// The request fixes type=1 and reads the "Data" array. If that array is absent,
        	// optJSONArray yields null, the length call throws, and the catch below absorbs it
        	// with no items added.
        	final JSONArray jarray = MsgActivity.getHttpUtil(this.activity).fetchJson(ApiUrls.AUTHOR_BOOKS_URL + "?AuthorId=" + this.authorId + "&type=" + 0x1, "UTF-8").optJSONArray("Data");
            for (int i = 0, len = jarray.length(); i < len; ++i) {
            	final BookItem item = new BookItem(this.activity);
                item.bookId = jarray.getJSONObject(i).optLong("BookId");
                item.bookName = jarray.getJSONObject(i).optString("BookName");
                // Every item built here gets the type "yp".
                item.bookType = "yp";
                MsgActivity.getBookList(this.activity).add(item);
            }
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        // This runs after the catch, so the handler is notified even when fetching or parsing
        // failed.
        MsgActivity.getHandler(this.activity).sendEmptyMessage(0x2);
    }
}
