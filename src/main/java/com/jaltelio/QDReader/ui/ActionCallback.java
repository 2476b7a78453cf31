/*
 * Callback notified after the book update-notification setting is set or cancelled.
 */
package com.jaltelio.QDReader.ui;

public interface ActionCallback
{
	public void onSet();
	public void onCancel();
}
