/*
 * Callback for a color picker: it reports a chosen color as an int, or a cancellation.
 */
package com.jaltelio.QDReader.ui;

public interface ColorPickListener
{
    public void onColorPicked(int color);
    public void onCancel();
}
