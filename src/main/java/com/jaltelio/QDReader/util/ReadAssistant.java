/*
 * Builds character substitution maps from the asset GBKEncode.txt. Its text is split at the first
 * '|', and the character at each position of the first part maps to the character at the same
 * position of the second part in forwardMap, and back in reverseMap. convert rewrites a string
 * through forwardMap only and leaves unmapped characters as they are.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;

import java.util.HashMap;

public final class ReadAssistant
{

    private String second;
    private String first;
    public HashMap forwardMap;
    public HashMap reverseMap;
    private Context context;

    public ReadAssistant(Context context1)
    {
        second = "";
        first = "";
        forwardMap = new HashMap();
        reverseMap = new HashMap();
        context = context1;
        load();
    }

    private void load()
    {
        // The asset bytes are decoded with the platform default charset; without a '|',
        // substring(0, -1) throws.
        String s = new String(AssetReader.readAsset(context, "GBKEncode.txt"));
        second = s.substring(1 + s.indexOf("|"));
        first = s.substring(0, s.indexOf("|"));
        int i = second.length();
        // The loop runs over the second part's length, so the first part must be at least that
        // long; for a repeated character, the pairing from its last occurrence wins.
        for(int j = 0; j < i; j++)
        {
            forwardMap.put(Character.valueOf(first.charAt(j)), Character.valueOf(second.charAt(j)));
            reverseMap.put(Character.valueOf(second.charAt(j)), Character.valueOf(first.charAt(j)));
        }

    }

    public final String convert(String s)
    {
        int i = s.length();
        char chars[] = s.toCharArray();
        // Characters are looked up one char at a time, so a surrogate pair is never mapped as a
        // single character.
        for(int j = 0; j < i; j++)
        {
            Character character = new Character(chars[j]);
            if(forwardMap.containsKey(character))
                chars[j] = ((Character)forwardMap.get(character)).charValue();
        }

        return String.valueOf(chars);
    }
}
