/*
 * Builds an alert dialog whose content comes from one inflated layout. Each setter finds a child
 * view in that layout, fills it, makes it VISIBLE and returns this, so calls can be chained. Parts
 * that are never set stay as the layout leaves them. Button and list setters attach click
 * listeners that are handed this object, and the cancel listener dismisses through the public
 * dialog field. show() must come after the setters, because it checks which views became visible
 * before it shows the dialog.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

public final class CustomAlertDialog {
    /**
     * Public so package listeners such as CancelClickListener can report and dismiss through it;
     * it is created in the constructor.
     */
    public BottomAlertDialog dialog;
    private Context context;
    private View contentView;
    /**
     * The dialog is created first and handed this builder; the layout is inflated with no parent,
     * so its root layout params are not applied at inflation time.
     */
    public CustomAlertDialog(Context context) {
        this.context = context;
        dialog = new BottomAlertDialog(this, context);

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.v5_qd_alertdialog, null);
    }

    /**
     * Package-level static accessors for the private context and the inflated content view.
     */
    static Context getContext(CustomAlertDialog dialog) {
        return dialog.context;
    }

    static View getContentView(CustomAlertDialog dialog) {
        return dialog.contentView;
    }

    public final CustomAlertDialog setTitle(int resId) {
        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText(resId);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public final CustomAlertDialog setTitle(CharSequence text) {
        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Fills the description with a fixed string resource; ScrollingMovementMethod lets long text
     * scroll inside the TextView.
     */
    public final CustomAlertDialog setDefaultDesc() {
        TextView desc = (TextView) contentView.findViewById(R.id.desc);
        desc.setMovementMethod(new ScrollingMovementMethod());
        desc.setText(R.string.chuantong_goumai_fangshi);
        desc.setVisibility(View.VISIBLE);
        return this;
    }

    public final CustomAlertDialog setDesc(CharSequence text) {
        TextView desc = (TextView) contentView.findViewById(R.id.desc);
        desc.setMovementMethod(new ScrollingMovementMethod());
        desc.setText(text);
        desc.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The int and CharSequence overloads install different listener classes; each call replaces
     * the sure view's previous click listener.
     */
    public final CustomAlertDialog setPositiveButton(int value, final DialogInterface.OnClickListener listener) {
        TextView sure = (TextView) contentView.findViewById(R.id.sure);
        sure.setText(value);
        sure.setVisibility(View.VISIBLE);
        sure.setOnClickListener(new SureIntClickListener(this, listener));
        return this;
    }

    public final CustomAlertDialog setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        TextView sure = (TextView) contentView.findViewById(R.id.sure);
        sure.setText(text);
        sure.setVisibility(View.VISIBLE);
        sure.setOnClickListener(new DialogButtonClickListener(this, listener));
        return this;
    }

    /**
     * The int overload uses CancelClickListener, which reports BUTTON_NEGATIVE to a non-null
     * listener and then dismisses; the CharSequence overload uses NegativeButtonClickListener
     * instead.
     */
    public final CustomAlertDialog setNegativeButton(int value, DialogInterface.OnClickListener listener) {
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        cancel.setText(value);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new CancelClickListener(this, listener));
        return this;
    }

    public final CustomAlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        cancel.setText(text);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new NegativeButtonClickListener(this, listener));
        return this;
    }

    /**
     * This overload always labels the neutral button with the chongzhi_set string resource.
     */
    public final CustomAlertDialog setNeutralButton(DialogInterface.OnClickListener listener) {
        TextView recharge = (TextView) contentView.findViewById(R.id.Neutral);
        recharge.setText(R.string.chongzhi_set);
        recharge.setVisibility(View.VISIBLE);
        recharge.setOnClickListener(new NeutralButtonClickListener(this, listener));
        return this;
    }

    public final CustomAlertDialog setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        TextView neutral = (TextView) contentView.findViewById(R.id.Neutral);
        neutral.setText(text);
        neutral.setVisibility(View.VISIBLE);
        neutral.setOnClickListener(new NeutralTextClickListener(this, listener));
        return this;
    }

    public final CustomAlertDialog setNotCancelable() {
        dialog.setCancelable(false);
        return this;
    }

    public final CustomAlertDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
        return this;
    }

    /**
     * Plain list: checkedPosition -1 marks no row as checked and multiChoice is false. items must
     * be non-null, because its length is read.
     */
    public final CustomAlertDialog setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        ChoiceListAdapter adapter = new ChoiceListAdapter(this, (byte) 0);
        adapter.checkedPosition = -1;
        adapter.items = items;
        adapter.multiChoice = false;

        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        // For more than five items the height is fixed from dp2px: at density 2.0, dp2px gives
        // (int)(45*2+0.5)=90, so the height is 90*5+10=460 px. The cast needs the list's parent to
        // give it LinearLayout params.
        if (items.length > 5) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.height = dp2px(context) * 5 + 10;         // show at most five rows
            listView.setLayoutParams(layoutParams);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DialogItemClickListener(this, listener));
        listView.setVisibility(View.VISIBLE);
        return this;
    }
    /**
     * Same setup as the CharSequence[] overload, except that taps go to ListItemClickListener.
     */
    public final CustomAlertDialog setItems(String[] items, DialogInterface.OnClickListener listener) {
        ChoiceListAdapter adapter = new ChoiceListAdapter(this, (byte) 0);
        adapter.checkedPosition = -1;
        adapter.items = items;
        adapter.multiChoice = false;

        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        if (items.length > 5) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.height = dp2px(context) * 5 + 10;         // show at most five rows
            listView.setLayoutParams(layoutParams);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListItemClickListener(this, listener));
        listView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Loads the items from a text-array resource and makes checkedItem the adapter's checked row,
     * with multiChoice set to true. Taps go to DialogItemClickListener2, which is also given the
     * adapter.
     */
    public final CustomAlertDialog setSingleChoiceItems(int resId, int checkedItem, DialogInterface.OnClickListener listener) {
        CharSequence[] items = context.getResources().getTextArray(resId);
        ChoiceListAdapter adapter = new ChoiceListAdapter(this, (byte) 0);
        adapter.checkedPosition = checkedItem;
        adapter.items = items;
        adapter.multiChoice = true;

        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        if (items.length > 5) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.height = dp2px(context) * 5 + 10;         // show at most five rows
            listView.setLayoutParams(layoutParams);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DialogItemClickListener2(this, adapter, listener));
        listView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Same setup for a caller-supplied array; taps go to DialogItemSelectListener with the
     * adapter.
     */
    public final CustomAlertDialog setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        ChoiceListAdapter adapter = new ChoiceListAdapter(this, (byte) 0);
        adapter.checkedPosition = checkedItem;
        adapter.items = items;
        adapter.multiChoice = true;

        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        if (items.length > 5) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.height = dp2px(context) * 5 + 10;         // show at most five rows
            listView.setLayoutParams(layoutParams);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DialogItemSelectListener(this, adapter, listener));
        listView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Takes no dp argument and always converts a fixed 45 dp row height to pixels, adding 0.5 to
     * round to the nearest pixel: density 1.5 gives (int)(67.5+0.5)=68.
     */
    private static int dp2px(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (45 * scale + 0.5f);
    }

    /**
     * Each call appends another child to the custom_view container, so repeated calls stack views;
     * each child fills the width and wraps its height.
     */
    public final CustomAlertDialog setCustomView(View customView) {
        ViewGroup viewGroup = (ViewGroup) contentView.findViewById(R.id.custom_view);
        viewGroup.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewGroup.setVisibility(View.VISIBLE);
        return this;
    }

    public final CustomAlertDialog show() {
        TextView desc = (TextView) contentView.findViewById(R.id.desc);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        // The topmargin view is shown only when a description is visible and the title is still
        // GONE, which can only happen when setTitle was never called, since setTitle makes the
        // title VISIBLE.
        if (desc.getVisibility() == View.VISIBLE
                && title.getVisibility() == View.GONE) {
            contentView.findViewById(R.id.topmargin).setVisibility(View.VISIBLE);
        }
        dialog.show();
        return this;
    }

    /**
     * Only touches outside the dialog stop cancelling it; unlike setNotCancelable, the back key
     * still cancels.
     */
    public final void disableCancelOnOutside() {
        dialog.setCanceledOnTouchOutside(false);
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Any exception from dismissing is printed and swallowed, so it never reaches the caller.
     */
    public final void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
