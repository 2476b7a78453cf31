/*
 * Abstract RelativeLayout whose subclasses build their content in initLayout, with width 480 and
 * height 800 available in protected fields.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class FixedSizeLayout extends RelativeLayout {
    protected int defaultHeight = 800;
    protected int defaultWidth = 480;

    public abstract void initLayout();

    public FixedSizeLayout(Context context) {
        super(context);
    }
}
