/*
 * Callback with a single no-argument hook, called when an operation completes.
 */
package com.jaltelio.QDReader.message;

public interface MsgVoidCallback {
    public abstract void onComplete();
}
