/*
 * Click handler that passes the dialog, the stored JSONObject and the entered text to
 * InputDialog.submit.
 */
package com.jaltelio.QDReader.util;

import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;

final class SubmitClickListener implements View.OnClickListener {
    final InputDialog dialog;
    private final EditText editText;
    private final JSONObject json;

    SubmitClickListener(InputDialog dialog, EditText editText, JSONObject json) {
        this.dialog = dialog;
        this.editText = editText;
        this.json = json;
    }

    @Override
    public final void onClick(View v) {
        String text = "";
        // With no EditText, the submitted text is an empty string.
        if (editText != null) {
            text = editText.getText().toString();
        }
        InputDialog.submit(dialog, json, text);
    }
}
