package com.jaltelio.QDReader.message;

/**
 * What a tapped link in a message does: a phone number is called, an address opened.
 */
public interface MsgCallback {
    public abstract void onCall(String number);
    public abstract void onOpenUrl(String url);
}
