package com.jaltelio.QDReader.ui;

/**
 * Receives the position of the chosen row in the dialog's list.
 */
public interface OnPriceSelectedListener {

    // Callback from interface OnPriceSelectedListener
    public abstract void onItemSelected(int i);
}
