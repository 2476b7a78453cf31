/*
 * Untitled dialog that lists price options. PriceListAdapter renders the items, and
 * PriceSelectItemClickListener reports the chosen position to the listener given to setListener,
 * then cancels. Any touch that no child view consumes dismisses the dialog. setItems and the
 * public items field replace the list the adapter reads.
 */
package com.jaltelio.QDReader.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ListView;

import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

public final class PriceSelectDialog extends Dialog {

    // Instance field
    public Context context;
    public List items;
    private ListView listView;
    private OnPriceSelectedListener listener;
    private PriceListAdapter adapter;

    /*
     * Field body init
     */
    {
        // The initializer runs before the constructor body, so the adapter exists from the start
        // and this empty list is then replaced by the one passed in.
        items = new ArrayList();
        adapter = new PriceListAdapter(this);
    }

    /*
     * Constructor
     */
    public PriceSelectDialog(Context context, List items) {
        super(context);
        this.context = context;
        this.items = items;
    }

    /*
     * Extracted property accessors
     */
    // Synthetic method to access private field
    static OnPriceSelectedListener getListener(PriceSelectDialog dialog) {
        // Static accessor that lets PriceSelectItemClickListener read the private listener.
        return dialog.listener;
    }

    /*
     *
     * Override methods for Dialog
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, otherwise Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.check_game_chargedialog_layout);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PriceSelectItemClickListener(this));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the dialog itself rather than the list closes it, and the base
        // handling still runs afterwards.
        dismiss();
        return super.onTouchEvent(event);
    }

    /**
     * Set items list of dialog
     *
     * @param items
     */
    public final void setItems(List items) {
        // Swaps the list the adapter reads, since the adapter takes items from this field on every
        // call; no change notification is sent here.
        this.items = items;
    }

    /*
     *
     * Methods for PriceSelectDialog
     */
    public final void setListener(OnPriceSelectedListener listener) {
        this.listener = listener;
    }
}
