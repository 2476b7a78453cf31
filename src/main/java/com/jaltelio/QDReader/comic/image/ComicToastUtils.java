/*
 * Shows a message as a short Android toast for the given context.
 */
package com.jaltelio.QDReader.comic.image;

import android.content.Context;
import android.widget.Toast;

public final class ComicToastUtils {
	public static void showToast(Context context, String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

}
