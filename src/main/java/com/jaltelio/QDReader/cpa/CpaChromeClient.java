/*
 * Replaces the WebView's default JavaScript alert and confirm boxes with non-cancelable
 * CustomAlertDialogs and hands the page's JsResult to the button listeners. Returning true from
 * each callback tells the WebView the app will answer the dialog, so the page's script waits for
 * that answer.
 */
package com.jaltelio.QDReader.cpa;

import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

public class CpaChromeClient extends WebChromeClient
{
    final CPAActivity activity;
    /**
     * Used to build the dialogs, while activity supplies the strings; CPAActivity passes itself
     * for both.
     */
    private Context context;

    public CpaChromeClient(CPAActivity cpaActivity, Context context)
    {
        this.activity = cpaActivity;
        this.context = context;
    }

    public boolean onJsAlert(WebView view, String url, String msg, JsResult result)
    {
        CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.context);
        localCustomAlertDialog.setDesc(msg);
        localCustomAlertDialog.setTitle(this.activity.getResources().getString(R.string.tishi));
        // Back or a touch outside cannot close the dialog, so it closes only through its button,
        // whose listener holds the JsResult.
        localCustomAlertDialog.setNotCancelable();
        localCustomAlertDialog.setPositiveButton(android.R.string.ok, new AlertOkListener(this, result));
        // Only in the alert is a failure of show caught and printed; onJsConfirm lets it
        // propagate.
        try
        {
            localCustomAlertDialog.show();
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return true;
    }

    public boolean onJsConfirm(WebView view, String url, String msg, JsResult result)
    {
        CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.context);
        localCustomAlertDialog.setDesc(msg);
        localCustomAlertDialog.setTitle(this.activity.getResources().getString(R.string.queren));
        localCustomAlertDialog.setNotCancelable();
        localCustomAlertDialog.setPositiveButton(android.R.string.ok, new ConfirmOkListener(this, result));
        localCustomAlertDialog.setNegativeButton(android.R.string.cancel, new ConfirmCancelListener(this, result));
        localCustomAlertDialog.show();
        return true;
    }
}
