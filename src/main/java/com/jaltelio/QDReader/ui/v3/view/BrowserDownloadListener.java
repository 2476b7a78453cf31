/*
 * Hands the download URL from the web view to an ACTION_VIEW intent started from the browser's
 * activity. The user agent, content disposition, MIME type and length are not used.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the in-app browser is handed to the system, which opens it with the app
 * registered for the URL.
 */
final class BrowserDownloadListener implements DownloadListener {
    final BrowserView owner;

    /**
     * The byte argument is not used.
     */
    BrowserDownloadListener(BrowserView owner, byte ignored) {
        this.owner = owner;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        owner.activity.startActivity(intent);
    }
}
