/*
 * Removes a filter item when its remove control is tapped. It reads the item's position from the
 * view's String tag, drops the item's tag and the item itself from the owner's filter state,
 * rebinds the adapter and starts a new query. The list that is edited depends on the owner's
 * activity: FilterActivity edits filterOptions or categoryOptions by its isYuncheng flag, and
 * AllFinishedBookActivity edits selection.filterItems. When the edited list becomes empty, the
 * owner's callback gets onEmpty. Any other activity type gets no action.
 */
package com.jaltelio.QDReader.ui.widget;

import android.view.View;

import com.jaltelio.QDReader.model.BookDetail;
import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader.ui.v3.FilterActivity;

final class ItemRemoveClickListener implements View.OnClickListener {
    final FilterPopupAdapter host;

    ItemRemoveClickListener(FilterPopupAdapter adapter) {
        host = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be a String of digits, and a null or non-numeric tag throws
        // NumberFormatException. For example, tag "2" gives index 2, the third item of the bound
        // list.
        int index = Integer.valueOf((String) v.getTag()).intValue();
        if (FilterPopupAdapter.getOwner(host).activity instanceof FilterActivity) {
            if (((FilterActivity) FilterPopupAdapter.getOwner(host).activity).isYuncheng == 0) {
                BookDetail b = ((BookDetail) FilterPopupAdapter.getOwner(host).filter.filterOptions.get(index));
                FilterPopupAdapter.getOwner(host).filter.removeTag(b.introduction);
                FilterPopupView.applyFilterItem(FilterPopupAdapter.getOwner(host), b);
                // remove(int) deletes by position and shifts later items down. The item was
                // already read at this index for removeTag and applyFilterItem, so those steps
                // must run first.
                FilterPopupAdapter.getOwner(host).filter.filterOptions.remove(index);
                // Rebinding with the shortened list before notifyDataSetChanged keeps the
                // displayed rows in step with the filter state.
                FilterPopupAdapter.getOwner(host).setItems(FilterPopupAdapter.getOwner(host).filter.filterOptions);
                host.notifyDataSetChanged();
                FilterPopupAdapter.getOwner(host).filter.search();
                FilterPopupAdapter.getOwner(host).filter.refreshSelectedLabel();
                // Checked after removal, so deleting the last remaining item fires onEmpty once
                // for that click.
                if (FilterPopupAdapter.getOwner(host).filter.filterOptions.size() == 0) {
                    FilterPopupAdapter.getOwner(host).callback.onEmpty();
                }
            } else {
                // A non-zero isYuncheng edits categoryOptions instead. This branch calls search
                // but not refreshSelectedLabel.
                BookDetail b = ((BookDetail) FilterPopupAdapter.getOwner(host).filter.categoryOptions.get(index));
                FilterPopupAdapter.getOwner(host).filter.removeTag(b.introduction);
                FilterPopupView.applyFilterItem(FilterPopupAdapter.getOwner(host), b);
                FilterPopupAdapter.getOwner(host).filter.categoryOptions.remove(index);
                FilterPopupAdapter.getOwner(host).setItems(FilterPopupAdapter.getOwner(host).filter.categoryOptions);
                host.notifyDataSetChanged();
                FilterPopupAdapter.getOwner(host).filter.search();
                if (FilterPopupAdapter.getOwner(host).filter.categoryOptions.size() == 0) {
                    FilterPopupAdapter.getOwner(host).callback.onEmpty();
                }
            }
        } else if (FilterPopupAdapter.getOwner(host).activity instanceof AllFinishedBookActivity) {
            // Same steps on the selection's own list. After rebinding, the activity updates its
            // filter text and requestFilterResult re-queries.
            BookDetail b = ((BookDetail) FilterPopupAdapter.getOwner(host).selection.filterItems.get(index));
            FilterPopupAdapter.getOwner(host).selection.removeTag(b.introduction);
            FilterPopupView.applyFilterItem(FilterPopupAdapter.getOwner(host), b);
            FilterPopupAdapter.getOwner(host).selection.filterItems.remove(index);
            FilterPopupAdapter.getOwner(host).setItems(FilterPopupAdapter.getOwner(host).selection.filterItems);
            host.notifyDataSetChanged();
            ((AllFinishedBookActivity) FilterPopupAdapter.getOwner(host).activity).updateFilterText();
            FilterPopupAdapter.getOwner(host).selection.requestFilterResult();
            if (FilterPopupAdapter.getOwner(host).selection.filterItems.size() == 0) {
                FilterPopupAdapter.getOwner(host).callback.onEmpty();
            }
        }
    }
}
