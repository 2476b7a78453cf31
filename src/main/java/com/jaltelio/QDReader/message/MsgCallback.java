package com.jaltelio.QDReader.message;

/**
 * Receives the result text on success or the error text on failure.
 */
public interface MsgCallback {
    public abstract void onSuccess(String result);
    public abstract void onError(String error);
}
