/*
 * Mutable holder for one token: an int type, its text and its pinyin, all in public fields.
 */
package com.jaltelio.QDReader.util;

public final class WordEntry {
    public int type;
    public String text;
    public String pinyin;

    public WordEntry() {
    }

    public WordEntry(int type, String text, String pinyin) {
        super();
        this.type = type;
        this.text = text;
        this.pinyin = pinyin;
    }
}
