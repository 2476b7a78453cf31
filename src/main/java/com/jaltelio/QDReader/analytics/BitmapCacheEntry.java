/*
 * Holds one bitmap and its string key for a BitmapLoader. The fields are reached only through
 * static accessors, and equality depends on the key alone.
 */
package com.jaltelio.QDReader.analytics;

import android.graphics.Bitmap;

final class BitmapCacheEntry {
	private Bitmap bitmap;
	private String key;
	final BitmapLoader owner;

	private BitmapCacheEntry(BitmapLoader owner) {
		this.owner = owner;
	}

	BitmapCacheEntry(BitmapLoader owner, byte unused) {
		this(owner);
	}

	static String getKey(BitmapCacheEntry entry) {
		return entry.key;
	}

	static void setKey(BitmapCacheEntry entry, String key) {
		entry.key = key;
	}

	static Bitmap getBitmap(BitmapCacheEntry entry) {
		return entry.bitmap;
	}

	static void setBitmap(BitmapCacheEntry entry, Bitmap bitmap) {
		entry.bitmap = bitmap;
	}

	@Override
	public boolean equals(Object other) {
		// The argument must be a BitmapCacheEntry and this entry's key must be set. Bitmaps play
		// no part in the comparison.
		BitmapCacheEntry entry = (BitmapCacheEntry) other;
		return this.key.equals(entry.key);
	}
}
