/*
 * Static helpers for the payment code. readStream copies an InputStream into memory in 4 KB reads,
 * decodes it as UTF-8 and always closes the stream. showAlert shows a titled dialog with a single
 * OK button.
 */
package com.jaltelio.QDReader.alipay;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers of the payment code: a stream read whole into text, and an alert with one button.
 */
public final class StreamUtil {

	/** Reads the stream to its end as UTF-8 text and closes it; null when reading fails. */
	public static String readStream(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			// The copy ends on the first read that returns 0 or -1, and every byte read before
			// that is kept.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void showAlert(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
