/*
 * Holds the views of one book row for adapters to fill: cover, title and text fields, header and
 * footer layouts, shelf button, tag panel and ad view. Only the tag layout is private, and code
 * outside the class reaches it through the static getter and setter.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.widget.PredicateLayout;

final class BookViewHolder
{
    public TextView countView;
    public TextView extraView;
    public TextView groupTitleView;
    public TextView nameView;
    public RelativeLayout recommendTitleLayout;
  public TextView authorView;
  public View buttonView;
  public TextView chapterView;
  public LinearLayout footer;
  public RelativeLayout headerLayout;
  private PredicateLayout tagsLayout;
  public TextView titleView;

  /**
   * Both static accessors take the holder as an argument, so other classes can read and replace
   * its private tagsLayout.
   */
  static PredicateLayout getTagsLayout(BookViewHolder paramBookViewHolder)
  {
    return paramBookViewHolder.tagsLayout;
  }

  static void setTagsLayout(BookViewHolder paramBookViewHolder, PredicateLayout paramPredicateLayout)
  {
    paramBookViewHolder.tagsLayout = paramPredicateLayout;
  }

  public ImageView arrowView;
  public View shelfButton;
  public TextView shelfText;
  public AdView adView;

  public ImageView coverView;

  public LinearLayout tagsContainer;
  public TextView descView;
  public TextView loadMoreView;
  public TextView timeView;
  public TextView infoView;
  public TextView labelView;
  public TextView summaryView;
}
