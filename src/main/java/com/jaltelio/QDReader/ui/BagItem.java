/*
 * Mutable record with no logic; the ExtendBagActivity passed in is kept for the item's lifetime,
 * while the other fields are set and read outside this class.
 */
package com.jaltelio.QDReader.ui;

import org.json.JSONObject;

/**
 * One bag size of the extend-bag grid: the server's entry, its size in volumes (type), whether it
 * is already owned (selected) and, when not, its price in yuan (position).
 */
final class BagItem {
    final ExtendBagActivity activity;
    JSONObject items;
    int type;
    boolean selected;
    int position;

    BagItem(ExtendBagActivity activity, byte unused) {
        this.activity = activity;
    }
}
