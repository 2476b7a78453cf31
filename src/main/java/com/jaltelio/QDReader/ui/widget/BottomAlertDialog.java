/*
 * Dialog that takes its content view from a CustomAlertDialog builder and shows it as a full-width
 * panel anchored to the bottom of the screen, with its own background and animation.
 */
package com.jaltelio.QDReader.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import com.jaltelio.QDReader_C90.R;

public final class BottomAlertDialog extends AlertDialog
{

    protected BottomAlertDialog(CustomAlertDialog customalertdialog, Context context)
    {
        super(context);
        builder = customalertdialog;
    }

    public final void show()
    {
        // The window changes come after super.show(), because AlertDialog installs its own layout
        // while showing; setting the content earlier would be replaced.
        super.show();
        getWindow().setContentView(CustomAlertDialog.getContentView(builder));
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the panel spans the screen width; gravity 80 is Gravity.BOTTOM.
        layoutparams.width = -1;
        getWindow().setAttributes(layoutparams);
        getWindow().setGravity(80);
        getWindow().setBackgroundDrawable(null);
        getWindow().setWindowAnimations(R.style.dialog_show_anim);
        // Clears FLAG_ALT_FOCUSABLE_IM, which AlertDialog sets when it finds no text field, so
        // editable fields in the custom view can take keyboard input.
        getWindow().clearFlags(0x20000);
    }

    final CustomAlertDialog builder;
}
