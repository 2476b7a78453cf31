/*
 * Listener with a single no-argument onChanged notification.
 */
package com.jaltelio.QDReader.message;

public abstract interface MsgUpdateCallback
{
  public abstract void onChanged();
}
