/*
 * Holds one row's text, image and layout views. It has no behaviour, so whoever creates it fills
 * the fields and reads them back.
 */
package com.jaltelio.QDReader.ui.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final  class BookRankViewHolder {
    public TextView nickname;
    public ImageView avatar;
    public TextView top;
    public TextView content;
    public TextView replyCount;
    public ImageView bookCover;
    public TextView sendTime;
    public TextView aboutBook;
    public TextView bookName;
    public RelativeLayout bookLayout;
    public LinearLayout containerLayout;
}
