/*
 * Acts as a forwarding entry point: it retargets the incoming intent to MainGroupActivity, so its
 * extras and data carry over, starts it, and finishes itself. digest wraps Digests.digest and
 * returns null when the named algorithm is unavailable.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.util.Digests;

import java.security.NoSuchAlgorithmException;

public class MainActivity extends BaseActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent startIntent = getIntent();
		startIntent.setClass(MainActivity.this, MainGroupActivity.class);
		startActivity(startIntent);

		MainActivity.this.finish();
	}

	public static String digest(String digestType, String digestString) {
		try {
			return Digests.digest(digestType, digestString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return null;
	}
}
