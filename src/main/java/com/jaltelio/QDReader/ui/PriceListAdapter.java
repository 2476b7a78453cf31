/*
 * Feeds PriceSelectDialog's list. Each row shows the name of the PriceItem at that position, and
 * the dialog's items field is read afresh on every call.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

final class PriceListAdapter extends BaseAdapter {
    // Constructor
    PriceListAdapter(PriceSelectDialog priceSelectDialog) {
        super();
        dialog = priceSelectDialog;
    }

    // Instance field
    final PriceSelectDialog dialog;

    // Callback from class android.widget.BaseAdapter
    @Override
    public final int getCount() {
        return dialog.items.size();
    }

    // Callback from class android.widget.BaseAdapter
    @Override
    public final Object getItem(int position) {
        // Returns the position, not the PriceItem; item clicks are also passed on as positions.
        return position;
    }

    // Callback from class android.widget.BaseAdapter
    @Override
    public final long getItemId(int position) {
        return position;
    }

    // Callback from class android.widget.BaseAdapter
    @Override
    public final View getView(int position, View contentView, ViewGroup viewgroup) {
        View view;
        // Each row's tag is the row itself, so a recycled row comes back unchanged and only its
        // price text is rewritten.
        if (contentView != null) {
            view = (View) contentView.getTag();
        } else {
            // The dialog's context is cast to Activity to get its inflater, so the dialog must be
            // created with an Activity context. Passing the parent with attachToRoot false applies
            // the list's layout params without adding the row to it.
            view = ((Activity) dialog.context).getLayoutInflater().inflate(R.layout.game_checkcharge_dialog_item, viewgroup, false);
            view.setTag(view);
        }
        ((TextView) view.findViewById(R.id.priceName)).setText(((PriceItem) dialog.items.get(position)).getPriceName());
        return view;
    }
}
