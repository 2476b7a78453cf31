/*
 * Toggles the clicked row's position in the owning activity's selectedItems and mirrors the new
 * state on the row's check box, which it reaches through the row view's tag, so that tag must be
 * an AutoBuyItemHolder.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;

final class AutoBuyItemClickListener implements AdapterView.OnItemClickListener {
    final AutoBuyActivity activity;

    AutoBuyItemClickListener(AutoBuyActivity ownerref) {
        this.activity = ownerref;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        AutoBuyItemHolder holder = (AutoBuyItemHolder) view.getTag();
        if (this.activity.selectedItems.contains(position)) {
            // Boxing the position makes remove match it by value rather than treat it as an index,
            // which matters if selectedItems is a list.
            this.activity.selectedItems.remove(Integer.valueOf(position));
            holder.checkBox.setChecked(false);
            return;
        }
        this.activity.selectedItems.add(Integer.valueOf(position));
        holder.checkBox.setChecked(true);
    }
}
