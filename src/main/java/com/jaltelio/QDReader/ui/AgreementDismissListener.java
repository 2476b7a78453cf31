/*
 * Consumes the Back key by returning true, so it does not close the dialog; every other key
 * returns false and passes on.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class AgreementDismissListener implements DialogInterface.OnKeyListener {
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
