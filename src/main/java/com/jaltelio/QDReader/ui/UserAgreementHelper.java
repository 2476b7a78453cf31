package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Context;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 只是作为一个帮助类!!!
 */
public final class UserAgreementHelper {
    //~ Methods ////////////////////////////////////////////////////////////////

    public static void showUserAgreement(final Context context) {
        // A dialog needs a live Activity window, so any other context, or an Activity that is
        // finishing, returns without showing anything.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        final CustomAlertDialog dialog = new CustomAlertDialog(context);

        dialog.setTitle(context.getString(R.string.yonghuxieyi));

        final StringBuffer buffer = new StringBuffer();

        try {
            final InputStreamReader input = new InputStreamReader(context.getResources().getAssets()
                    .open("copyright.txt"));
            final BufferedReader reader = new BufferedReader(input);
            String line = "";

            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with CRLF. A read failure is only logged, and the dialog
                // shows whatever text was read, possibly none.
                buffer.append(line + "\r\n");
            }

            reader.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setDesc(buffer.toString());
        dialog.setOnKeyListener(new AgreementDismissListener());
        dialog.setPositiveButton(context.getString(R.string.queren), null);
        dialog.show();
    }
}
