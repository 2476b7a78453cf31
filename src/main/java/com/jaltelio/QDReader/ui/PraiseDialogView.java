/*
 * Builds the content view of the praise dialog. The constructor inflates the praise layout and
 * fills this LinearLayout with it. It then wires the checkbox to a PraiseCheckListener and the
 * help button to a PraiseHelpClickListener, and both listeners receive this view. Nothing is
 * loaded or refreshed after construction, so the three child fields are set once the constructor
 * returns.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C90.R;

public final class PraiseDialogView extends LinearLayout {
    //~ Instance fields ////////////////////////////////////////////////////////

    /**
     * Context casted.
     */
    TextReadActivity activity;

    LinearLayout.LayoutParams params;

    CheckBox checkBox;

    /**
     * Used to show text.
     */
    TextView praiseText;

    /**
     * Help button.
     */
    ImageView helpButton;

    LayoutInflater inflater;

    /**
     * Root view.
     */
    public LinearLayout rootView;

    private View.OnClickListener helpClickListener = new PraiseHelpClickListener(this);

    //~ Constructors ///////////////////////////////////////////////////////////

    /**
     * 收到赞弹出框
     *
     * @param context
     *            Outer instance.
     */
    public PraiseDialogView(final Context context) {
        super(context);
        // The cast requires the context to be a TextReadActivity; any other context throws
        // ClassCastException before any view is built.
        this.activity = (TextReadActivity) context;
        this.inflater = LayoutInflater.from(activity);
        // The layout is inflated with a null parent, so its root layout params are dropped and
        // replaced by the MATCH_PARENT params added below.
        this.rootView = (LinearLayout) inflater.inflate(R.layout.praise_dialog_layout, null);

        this.params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        addView(rootView, params);

        this.praiseText = (TextView) rootView.findViewById(R.id.notification_praise);
        this.checkBox = (CheckBox) rootView.findViewById(R.id.praise_dialog_checkbox);
        this.helpButton = (ImageView) rootView.findViewById(R.id.praise_dialog_help_btn);

        this.checkBox.setOnCheckedChangeListener(new PraiseCheckListener(this));
        this.helpButton.setOnClickListener(helpClickListener);
    }
}
