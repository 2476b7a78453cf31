/*
 * Plain holder for the child views of one recommendation row. It mirrors BookItemViewHolder's set
 * of views under shorter names, so an adapter can look them up once and keep them on the row's
 * tag.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RecommendItemViewHolder {
  public TextView     name;
  public TextView     desc;
  public TextView     category;
  public TextView     author;
  public View         addShelf;
  public ImageView    addIcon;
  public TextView     unitSaleCount;
  public TextView     unitCount;
  public View         menuRead;
  public ImageView    hui;
  public LinearLayout menu;
  public TextView     time;
  public TextView     wordCount;
  public LinearLayout lastLayout;
  public ImageView    cover;
  public TextView     extra;
}
