/*
 * ChapterTaskHandler calls onSuccess and onProgress with a message's arg2, and onComplete with its
 * arg1.
 */
package com.jaltelio.QDReader.ui;

/**
 * Told by BitmapHelper how buying or downloading a book's chapters goes: a chapter done, the
 * progress, and the end of the whole batch.
 */
public interface ChapterPurchaseCallback {
    void onSuccess(int value);

    void onProgress(int value);

    void onComplete(int value);
}
