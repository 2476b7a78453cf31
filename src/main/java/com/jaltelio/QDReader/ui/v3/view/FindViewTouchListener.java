/*
 * Opens the book store search when a touch on the attached view ends.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

final class FindViewTouchListener
    implements View.OnTouchListener
{
    final BookStoreFindView fragment;

    FindViewTouchListener(BookStoreFindView findView)
    {
        fragment = findView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        int action = event.getAction();
        // Action 1 is MotionEvent.ACTION_UP. Other actions return false and are not consumed; only
        // the release is consumed and opens search.
        if (action != 1)
        {
            return false;
        } else
        {
            BookStoreFindView.openBookStoreSearch(fragment);
            return true;
        }
    }
}
