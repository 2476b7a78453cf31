/*
 * Converts text to lowercase pinyin without tones, and checks for characters that take more than
 * one GBK byte. getInitials joins the pinyin of tokens of type 2 from PinyinTokenizer. getPinyin
 * maps each char through pinyin4j. Each method memoizes its result per input string in its own
 * static HashMap.
 */
package com.jaltelio.QDReader.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinUtil {
    /**
     * Holds getInitials results, keyed by the input string; getPinyin keeps its own cache.
     */
    public final static HashMap cache = new HashMap();
    private final static HashMap pinyinCache = new HashMap();
    /**
     * The static block sets lowercase output with tones dropped before any getPinyin call uses it.
     */
    private static final HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
    static
    {
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Decoding the GBK bytes as ISO8859_1 yields one char per byte, so the length grows only when
     * some char takes more than one byte. One Han character plus one ASCII letter gives 3 against
     * 2, so the result is true.
     */
    public static boolean containsChinese(String str) {
        String tmp = null;
        try {
            tmp = new String(str.getBytes("GBK"), "ISO8859_1");
        } catch (UnsupportedEncodingException e) {
        }
        return str.length() != tmp.length();
    }

    public static String getInitials(String str) {
        // Null and empty input return an empty string without touching the cache.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (!cache.containsKey(str)) {
            List l = PinyinTokenizer.getInstance().tokenize(str);
            StringBuilder ret = new StringBuilder();
            WordEntry tmp;
            for (Object aL : l) {
                tmp = (WordEntry) aL;

                // Only tokens of type 2 contribute; every other token is dropped.
                if (tmp.type == 2) {
                    ret.append(tmp.pinyin.toLowerCase());
                }
            }
            String res = ret.toString();
            cache.put(str, res);

            return res;
        }

        return (String) cache.get(str);
    }

    public static String getPinyin(String str) {
        if (!pinyinCache.containsKey(str)) {
            char[] chars = str.toCharArray();
            String py = "";
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < chars.length; i++) {
                // Chars above 128 take their first pinyin reading only, and those with no reading
                // add nothing. Other chars are copied as they are, so a Han character followed by
                // "1" gives its pinyin plus "1".
                if (chars[i] > 128) {
                    try {
                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(chars[i], outputFormat);
                        if (temp != null)
                            if (temp.length > 0) {
                                sb.append(temp[0]);
                            }
                    } catch (BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace();
                    }
                } else {
                    sb.append(chars[i]);
                }
            }

            py = sb.toString();
            pinyinCache.put(str, py);

            return py;
        }

        return (String) pinyinCache.get(str);
    }
}
