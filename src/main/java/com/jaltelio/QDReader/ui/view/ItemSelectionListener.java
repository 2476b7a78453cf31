/*
 * Receives the index of the shelf page that has just been selected.
 */
package com.jaltelio.QDReader.ui.view;

public interface ItemSelectionListener {

    void onItemSelected(int i);
}
