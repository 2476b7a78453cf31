package com.jaltelio.QDReader.sign;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

/**
 * Seven-column grid sized to its content, meant to sit inside a scrolling parent; the context must
 * be a BaseActivity.
 */
public final class CalendarGridView extends GridView
{
  private BaseActivity activity;

  public CalendarGridView(Context paramContext)
  {
    super(paramContext);
    this.activity = ((BaseActivity)paramContext);
    setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    setNumColumns(7);
    setGravity(16);
    setVerticalSpacing(1);
    setHorizontalSpacing(1);
    setBackgroundColor(getResources().getColor(R.color.calendar_background));
    Display display = this.activity.getWindowManager().getDefaultDisplay();
    // Column width is the integer share of the screen width; with 1080 pixels, 1080 / 7 = 154 and
    // 154 * 7 = 1078, leaving 2.
    int i = display.getWidth() / 7;
    // center the seven columns by splitting the leftover width
    setPadding((display.getWidth() - i * 7) / 2, 0, 0, 0);
  }

  /**
   * The height spec is AT_MOST with the largest size a spec can carry, so every row is measured.
   */
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // expand to full content height so the grid does not scroll on its own
    super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, -2147483648));
  }
}
