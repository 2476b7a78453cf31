package com.jaltelio.QDReader.ui;

/**
 * Kept by each BitmapHelper as its consumer of loaded images; the helper's callers reach it
 * through the public field.
 */
public final class BitmapConsumer {
}
