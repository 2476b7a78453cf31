package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the child views of one recommendation row so they can be reused without repeated lookups.
 */
public final class RecommendItemViewHolder {
  public TextView     nameText;
  public TextView     descriptionText;
  public TextView     tagText;
  public TextView     priceText;
  public View         dividerView;
  public ImageView    arrowImage;
  public TextView     scoreText;
  public TextView     numberText;
  public View         lineView;
  public ImageView    iconImage;
  public LinearLayout contentLayout;
  public TextView     dateText;
  public TextView     subText;
  public LinearLayout bottomLayout;
  public ImageView    coverImage;
  public TextView     extraText;
}
