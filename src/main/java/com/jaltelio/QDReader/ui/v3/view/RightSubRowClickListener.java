/*
 * Handles taps on a whole option row: takes the RightSubViewHolder from the row's tag, parses the
 * row index stored on its name view, and passes it to RightSubAdapter.selectChild.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class RightSubRowClickListener
    implements View.OnClickListener
{

    public final void onClick(View view)
    {
        RightSubViewHolder viewHolder;
        int index;
        viewHolder = (RightSubViewHolder)view.getTag();
        index = Integer.valueOf((String)viewHolder.nameView.getTag()).intValue();
        RightSubAdapter.selectChild(owner, index);

    }

    RightSubRowClickListener(RightSubAdapter subAdapter)
    {
        owner = subAdapter;
    }

    final RightSubAdapter owner;


}
