/*
 * Two-button callback for dialogs, one method per negative and positive choice.
 */
package com.jaltelio.QDReader.ui.widget;

public interface DialogActionCallback
{

    public abstract void onNegativeClick();

    public abstract void onPositiveClick();
}
