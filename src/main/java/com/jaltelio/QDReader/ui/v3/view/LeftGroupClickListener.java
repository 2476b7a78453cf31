/*
 * Handles taps on the left list: stores the tapped group's name (its index string) as
 * selectedGroupId, redraws the left list, then reloads the right list.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.ChapterGroup;

final class LeftGroupClickListener
    implements AdapterView.OnItemClickListener
{

    LeftGroupClickListener(FilterPanelView panelView)
    {
        owner = panelView;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        owner.selectedGroupId = ((ChapterGroup)owner.groups.get(i)).getGroupName();
        owner.leftAdapter.notifyDataSetChanged();
        FilterPanelView.reloadRightItems(owner);
    }

    final FilterPanelView owner;


}
