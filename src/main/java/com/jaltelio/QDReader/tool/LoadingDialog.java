/*
 * A progress dialog whose content comes from a custom layout: showMessage stores the text and
 * shows the dialog, and onCreate, which runs when it is first shown, copies a non-empty stored
 * message into the layout's text view. Showing and dismissing are both skipped while the owning
 * Activity is finishing, so the dialog is never attached to or removed from a window that is being
 * torn down.
 */
package com.jaltelio.QDReader.tool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

public final class LoadingDialog extends ProgressDialog {
    private Context context;
    private String message;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The byte argument only selects this constructor, which applies the loadingDialog style.
     */
    public LoadingDialog(Context context, byte b) {
        super(context, R.style.loadingDialog);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        this.messageView = (TextView) findViewById(R.id.loadingTextView);
        if (!this.message.equals("")) {
            this.messageView.setText(this.message);
        }
    }

    public final void showMessage(String message) {
        this.message = message;
        setCanceledOnTouchOutside(false);
        if (((!(this.context instanceof Activity)) || !((Activity) this.context).isFinishing()) && !isShowing()) {
            show();
        }
    }

    @Override
    public final void dismiss() {
        if (!(this.context instanceof Activity) || !((Activity) this.context).isFinishing()) {
            super.dismiss();
        }
    }

}
