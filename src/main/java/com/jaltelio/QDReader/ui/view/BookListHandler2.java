/*
 * Handles messages carrying loaded recommendation data, on the looper of the thread that created
 * it. It copies four JSON arrays into the owning recommend view, then has the view refresh its
 * book list and gallery. Only messages with what 0 are acted on, and any other message is ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class BookListHandler2 extends Handler
{

    final BookStoreRecommendView2 owner;

    BookListHandler2(BookStoreRecommendView2 bookstorerecommendview2)
    {
        super();
        owner = bookstorerecommendview2;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 0:
            JSONObject jsonobject = (JSONObject)message.obj;
            if (jsonobject != null)
            {
                try
                {
                    // A null object or a nonzero Result changes nothing. If a key is missing, the
                    // arrays assigned before the exception stay set, and the exception is only
                    // printed.
                    if (jsonobject.getInt("Result") == 0)
                    {
                        owner.galleryJson = jsonobject.getJSONObject("Data").getJSONArray("CoverBookList");
                        owner.groupJson = jsonobject.getJSONObject("Data").getJSONArray("RecommendList");
                        owner.recommendList = jsonobject.getJSONObject("Data").getJSONArray("CategoryList");
                        owner.featuredJson = jsonobject.getJSONObject("Data").getJSONArray("SearchTops");
                        // Both refreshes run only after all four arrays are assigned, with the
                        // list first and the gallery second.
                        BookStoreRecommendView2.updateBookList(owner);
                        BookStoreRecommendView2.updateGallery(owner);
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            break;

        default:
            break;
        }
    }
}
