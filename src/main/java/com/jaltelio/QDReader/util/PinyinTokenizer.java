package com.jaltelio.QDReader.util;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits text into WordEntry tokens: a Chinese character becomes a type 2 token whose pinyin is
 * the first letter of its (first) reading; any other character a type 1 token of itself.
 */
public final class PinyinTokenizer {

	private static final PinyinTokenizer instance = new PinyinTokenizer();

	public static PinyinTokenizer getInstance() {
		return instance;
	}

	public List tokenize(String str) {
		List<WordEntry> tokens = new ArrayList<WordEntry>();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String[] readings = c > 128 ? PinyinHelper.toHanyuPinyinStringArray(c) : null;
			if (readings != null && readings.length > 0) {
				tokens.add(new WordEntry(2, String.valueOf(c), readings[0].substring(0, 1)));
			} else {
				tokens.add(new WordEntry(1, String.valueOf(c), String.valueOf(c)));
			}
		}
		return tokens;
	}
}
