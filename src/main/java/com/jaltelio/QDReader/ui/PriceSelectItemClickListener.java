/*
 * Turns a tap on a price row into a call to the dialog's OnPriceSelectedListener with the row
 * position, then cancels the dialog.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;

final class PriceSelectItemClickListener implements AdapterView.OnItemClickListener {

    // Constructor
    PriceSelectItemClickListener(PriceSelectDialog priceSelectDialog) {
        super();
        dialog = priceSelectDialog;
    }

    // Instance field
    final PriceSelectDialog dialog;

    // Callback from interface AdapterView.OnItemClickListener
    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // With no listener set, the tap is ignored and the dialog stays open.
        if (PriceSelectDialog.getListener(dialog) != null) {
            PriceSelectDialog.getListener(dialog).onItemSelected(position);
            dialog.cancel();
        }
    }
}
