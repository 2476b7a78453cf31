/*
 * A LinearLayout that keeps the BaseActivity and BooksThumbView it was built with. It allocates
 * clipBounds once, and its dispatchDraw only delegates to LinearLayout.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BooksThumbView;

public final class OverlayLinearLayout
  extends LinearLayout
{
  BaseActivity activity;
  Rect clipBounds = new Rect();
  BooksThumbView panel;
  
  public OverlayLinearLayout(Context context, BooksThumbView booksThumbView)
  {
    super(context);
    // The context must be a BaseActivity, or this cast throws ClassCastException.
    this.activity = ((BaseActivity)context);
    this.panel = booksThumbView;
  }
  
  @Override
  protected final void dispatchDraw(Canvas canvas)
  {
    super.dispatchDraw(canvas);
  }
}
