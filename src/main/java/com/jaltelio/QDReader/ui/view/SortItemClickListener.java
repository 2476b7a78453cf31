/*
 * Applies the sort chosen in the order popup. The picked index selects a name from orderNames to
 * display and a value from orderValues to store.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.IndexSelectListener;

final class SortItemClickListener implements IndexSelectListener {
    final FilterClickListener fi;
    SortItemClickListener(FilterClickListener filterclicklistener) {
        fi = filterclicklistener;
    }
    @Override
    public final void onIndexSelected(int index) {
        FilterView.updateOrderText(FilterClickListener.getFilterBar(fi), FilterClickListener.getFilterBar(fi).orderNames[index] );
        // searchValue is set before search() runs, so the new search uses the chosen order.
        FilterClickListener.getFilterBar(fi).searchValue = FilterClickListener.getFilterBar(fi).orderValues[index];
        FilterClickListener.getFilterBar(fi).search();
  }}
