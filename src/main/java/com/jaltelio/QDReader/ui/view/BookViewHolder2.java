/*
 * Holds references to the views of one book list row so listeners can reach them without looking
 * each up again; ButtonClickListener reads its contentLayout, and ItemClickListener finds holders
 * as keys in the adapter's holder-to-position map.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.widget.QDCircleProgressBar;

final class BookViewHolder2 {
    public QDCircleProgressBar downloadProgress;
    public TextView bookName;
    public ImageView bookListIcon;
    public ImageView bookIcon;
    public TextView bookPercent;
    public CheckBox checkBox;
    public ImageView bookNewIcon;
    public TextView bookAuthor;
    public TextView bookLatest;
    public RelativeLayout buttonLayout;
    public TextView bookDescription;
    /**
     * Expandable panel that both click listeners slide open or shut; its isShown() state decides
     * which way a toggle goes.
     */
    public LinearLayout contentLayout;
    public TextView menuDownload;
    public TextView menuInteraction;
    public View menuDelete;
    public TextView menuBuy;
    public ImageButton menuMore;
    public RelativeLayout itemLayout;
    public TextView bookInfo;
    public TextView addShelf;
    public TextView bookFrom;

    private BookViewHolder2() {
    }

    /**
     * Package-level constructor; the byte argument is ignored and it only delegates to the private
     * no-argument one.
     */
    BookViewHolder2(byte b) {
        this();
    }
}
