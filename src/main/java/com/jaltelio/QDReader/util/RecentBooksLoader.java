package com.jaltelio.QDReader.util;

import android.content.Context;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;

/**
 * The recommended books the server last sent for the bookshelf, cached as a JSON array in the
 * app's files (RecommendBooks.json); null while none is cached.
 */
public final class RecentBooksLoader {
	public static final String CACHE_FILE = "RecommendBooks.json";
	final Context context;

	public RecentBooksLoader(Context context) {
		this.context = context;
	}

	public final JSONArray loadArray() {
		File file = new File(context.getFilesDir(), CACHE_FILE);
		if (!file.exists())
			return null;
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int off = 0;
				for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; )
					off += n;
				return new JSONArray(new String(data, 0, off, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
