/*
 * Callback contract TtsManager drives; each method is a notification that returns nothing to the
 * manager.
 */
package com.jaltelio.QDReader.tts;

/**
 * The reading screen as TtsManager sees it: a message to show (onError), the engine is ready to
 * read (onStart), a text has been read and the next may follow (onComplete).
 */
public interface TtsUiCallback {
    void onError(String message);

    void onStart();

    void onComplete();
}
