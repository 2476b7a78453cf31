/*
 * Replaces WebView's default JavaScript alert and confirm with the app's own dialog. The dialog
 * cannot be cancelled, so the page's JsResult is always settled through a button. Returning true
 * from each handler tells WebView that the client owns the dialog, and the page's script waits
 * until confirm or cancel is called.
 */
package com.jaltelio.QDReader.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

/**
 * Chrome client of the app's web pages (the in-app browser, the HTML reader): a page's JavaScript
 * alert and confirm are shown as the app's own dialogs, not cancelable, each answering the page's
 * JsResult.
 */
public class JsDialogChromeClient extends WebChromeClient {
    protected final Context context;

    public JsDialogChromeClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setDesc(message);
        dialog.setTitle(context.getString(R.string.tishi));
        // Without this, dismissing by back or outside touch would leave the JsResult unanswered
        // and the page's script stuck.
        dialog.setNotCancelable();
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Answers the page before closing the dialog; the alert's only answer is confirm.
                result.confirm();
                d.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setDesc(message);
        // Confirm uses a different title string from alert and offers two buttons.
        dialog.setTitle(context.getString(R.string.queren));
        dialog.setNotCancelable();
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // OK makes the page's confirm() return true.
                result.confirm();
                d.dismiss();
            }
        });
        dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Cancel makes the page's confirm() return false.
                result.cancel();
                d.dismiss();
            }
        });
        dialog.show();
        return true;
    }
}
