/*
 * Stand-in for the camera code-scan screen that the find page's scan button opens (the scanning
 * library and the device's camera can't be had): it shows only the prompt to point the camera at a
 * book's code, and scans nothing.
 */
package com.jaltelio.QDReader.sweep;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

public class SweepActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView prompt = new TextView(this);
		prompt.setText(R.string.sweep_prompt);
		setContentView(prompt);
	}
}
