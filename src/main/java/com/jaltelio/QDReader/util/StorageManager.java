package com.jaltelio.QDReader.util;

import android.content.Context;

import java.io.File;

/**
 * Picks the app's storage root at start: the external files folder when there is one, else the
 * internal files folder, and makes sure it exists.
 */
public final class StorageManager {
    private File root;

    public final void init(Context context) {
        root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        if (!root.exists()) {
            root.mkdirs();
        }
    }

    public final File getRoot() {
        return root;
    }
}
