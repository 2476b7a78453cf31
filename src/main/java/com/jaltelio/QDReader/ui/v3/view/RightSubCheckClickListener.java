/*
 * Handles taps on an option's check icon: parses the row index from the icon's String tag and
 * passes it to RightSubAdapter.selectChild.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class RightSubCheckClickListener
    implements View.OnClickListener
{

    RightSubCheckClickListener(RightSubAdapter subAdapter)
    {
        owner = subAdapter;
    }

    public final void onClick(View view)
    {
        int  index;
        index = Integer.valueOf((String)view.getTag()).intValue();

        RightSubAdapter.selectChild(owner, index);
    }

    final RightSubAdapter owner;
}
