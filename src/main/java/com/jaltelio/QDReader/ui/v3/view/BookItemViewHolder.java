package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the child views of one book list row so they can be reused without repeated lookups.
 */
public final class BookItemViewHolder {
  public TextView     nameText;
  public TextView     authorText;
  /**
   * BookListView attaches the per-row menu click listener to this view.
   */
  public ImageView    arrowImage;
  public TextView     descriptionText;
  public LinearLayout bottomLayout;
  public TextView     statusText;
  public TextView     countText;
  public View         lineView;
  public ImageView    iconImage;
  public LinearLayout contentLayout;
  public TextView     scoreText;
  public TextView     dateText;
  public View         divider;
  public ImageView    coverImage;
  public TextView     extraText;
}
