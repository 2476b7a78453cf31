/*
 * Copies a tapped label's text into the owner's edit box, replacing whatever was there before.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

final class LabelClickListener implements View.OnClickListener {

    final InteractionYxView owner;

    LabelClickListener(InteractionYxView param) {
        this.owner = param;
    }

    @Override
    public final void onClick(View v) {
        TextView view = (TextView) v;
        owner.editText.setText(view.getText());
    }
}
