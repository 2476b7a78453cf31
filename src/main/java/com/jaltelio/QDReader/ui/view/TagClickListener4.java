/*
 * Handles a tap by parsing the view's tag as an integer index and passing it with the view to
 * owner.showBookMenu.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class TagClickListener4
    implements android.view.View.OnClickListener
{
    final BookStoreRecommendView2 owner;

    TagClickListener4(BookStoreRecommendView2 bookstorerecommendview2)
    {
        owner = bookstorerecommendview2;
    }

    @Override
    public final void onClick(View view)
    {
        // A tag that is not an integer string throws NumberFormatException.
        int index = Integer.valueOf(view.getTag().toString()).intValue();
        owner.showBookMenu(view, index);
    }
}
