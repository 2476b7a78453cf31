/*
 * Caches the child views of one book row: BookListAdapter fills it when it inflates a row, stores
 * it as the row's tag, and reads it back when that row is recycled.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class BookItemViewHolder {
  public TextView     nameView;
  public TextView     authorView;
  public ImageView    addView;
  public TextView     descView;
  public LinearLayout lastLayout;
  public TextView     unitCountView;
  public TextView     wordCountView;
  public View         addShelfView;
  public ImageView    huiView;
  public LinearLayout menuLayout;
  public TextView     unitSaleCountView;
  public TextView     timeView;
  public View         readView;
  public ImageView    coverView;
  public TextView     extraView;
}
