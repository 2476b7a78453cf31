/*
 * Holds one filter entry's sort type, label and value, tied to the FilterView that owns it.
 */
package com.jaltelio.QDReader.ui.view;

final class FilterInfo {
    final FilterView filterBar;

    private FilterInfo(FilterView filterView) {
         filterBar = filterView;
    }

    FilterInfo(FilterView filterView, byte unused) {
        this(filterView);
    }
    public int sortType;
    public String label;
    public String value;
}
