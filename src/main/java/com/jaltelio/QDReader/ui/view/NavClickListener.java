/*
 * Routes taps on four bookstore navigation buttons to category screens. Each button passes a fixed
 * CCID from 0 to 3 and a display name from string resources. It also writes its own value into the
 * app's pendingCount before starting the activity. The first three buttons open
 * BookStore_SiteType_Activity, the comic button opens BookStore_Comic_Activity, and any other view
 * id does nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.BookStore_Comic_Activity;
import com.jaltelio.QDReader.ui.v3.BookStore_SiteType_Activity;
import com.jaltelio.QDReader_C90.R;

final class NavClickListener
    implements android.view.View.OnClickListener
{
    final BookStoreRecommendView2 owner;

    NavClickListener(BookStoreRecommendView2 bookstorerecommendview2)
    {
        owner = bookstorerecommendview2;
    }

    @Override
    public final void onClick(View view)
    {
        // Dispatches on the clicked view's id, so a single listener instance can serve all four
        // buttons.
        switch(view.getId())
        {
        case R.id.bookstore_recommend_nav_main:
        {
            Intent intent = new Intent(owner.activity, BookStore_SiteType_Activity.class);
            intent.putExtra("CCID", 0);
            intent.putExtra("Name", BookStoreRecommendView2.getResourceString(owner, R.string.nansheng));
            // In each branch pendingCount is written before startActivity, so it already holds the
            // new value when the next screen starts.
            owner.activity.app.pendingCount = 205;
            owner.activity.startActivity(intent);
            break;
        }
        case R.id.bookstore_recommend_nav_mm:
        {
            Intent intent = new Intent(owner.activity, BookStore_SiteType_Activity.class);
            intent.putExtra("CCID", 1);
            intent.putExtra("Name", BookStoreRecommendView2.getResourceString(owner, R.string.nvsheng));
            owner.activity.app.pendingCount = 207;
            owner.activity.startActivity(intent);
            break;
        }
        case R.id.bookstore_recommend_nav_wx:
        {
            Intent intent = new Intent(owner.activity, BookStore_SiteType_Activity.class);
            intent.putExtra("CCID", 2);
            intent.putExtra("Name", BookStoreRecommendView2.getResourceString(owner, R.string.chuban));
            owner.activity.app.pendingCount = 209;
            owner.activity.startActivity(intent);
            break;
        }
        case R.id.bookstore_recommend_nav_comic:
        {
            // Only this branch targets the comic activity, but it passes CCID and Name in the same
            // form as the others.
            Intent intent = new Intent(owner.activity, BookStore_Comic_Activity.class);
            intent.putExtra("CCID", 3);
            intent.putExtra("Name", BookStoreRecommendView2.getResourceString(owner, R.string.manhua));
            owner.activity.app.pendingCount = 211;
            owner.activity.startActivity(intent);
            break;
        }
        default:
            break;
        }
    }
}
