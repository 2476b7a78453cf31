/*
 * Builds a layout in code holding one color picker, whose picks go to a TestColorPickListener that
 * also gets the container.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.widget.QDColorPickerView;

public class TestActivity extends BaseActivity {
    private QDColorPickerView colorPicker;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        LinearLayout ll = new LinearLayout(this);
        // -1 is MATCH_PARENT for the width; the height is a fixed 300 pixels.
        ll.setLayoutParams(new ViewGroup.LayoutParams(-1, 300));

        colorPicker = new QDColorPickerView(this, true);
        colorPicker.setListener(new TestColorPickListener(this, ll));
        ll.addView(colorPicker);
        setContentView(ll);
    }
}
