/*
 * Handles taps on the left group list: it stores the tapped group's index string as the selection,
 * redraws the left list, and then rebuilds the right one.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.ChapterGroup;

final class FilterItemClickListener implements AdapterView.OnItemClickListener
{

    final FilterView2 filterView;

    FilterItemClickListener(FilterView2 filterview1)
    {
        filterView = filterview1;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Position i indexes groups directly, and getGroupName holds that index as a string, such
        // as "2".
        filterView.selectedGroupId = ((ChapterGroup)filterView.groups.get(i)).getGroupName();
        filterView.leftAdapter.notifyDataSetChanged();
        FilterView2.refreshRightListOf(filterView);
    }
}
