package com.jaltelio.QDReader.sweep;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

/**
 * The scan screen the find page opens ("sweep"): it asks the user to point the camera at a book's
 * code. The device's camera is outside the app, so the screen holds only its prompt.
 */
public class SweepActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView prompt = new TextView(this);
		prompt.setText(R.string.sweep_prompt);
		setContentView(prompt);
	}
}
