/*
 * Single-method callback interface; implementers supply onAdClick, which takes and returns
 * nothing.
 */
package com.jaltelio.QDReader.callback;

public interface AdClickListener {
    public void onAdClick();
}
