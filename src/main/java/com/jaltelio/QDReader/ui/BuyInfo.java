/*
 * Immutable pair of final fields, built on the posting side and unpacked once by
 * ChapterTaskHandler, which passes both on with the message's arg1.
 */
package com.jaltelio.QDReader.ui;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * What a batch-chapter task hands BitmapHelper's handler (message 1000011): the server's buy info
 * and the chapters it was asked for.
 */
final class BuyInfo {
    final JSONObject json;
    final ArrayList list;

    BuyInfo(JSONObject json, ArrayList list) {
        this.json = json;
        this.list = list;
    }
}
