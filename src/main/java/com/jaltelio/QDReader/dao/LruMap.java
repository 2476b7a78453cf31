/*
 * Access-ordered map that holds at most 40 entries; a put that reaches 41 drops the least recently
 * accessed one.
 */
package com.jaltelio.QDReader.dao;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("serial")
final class LruMap extends LinkedHashMap{
	
	LruMap() {
        super(40, 0.75f, true);        
    }
    
    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        return size() >  40;
    }
    
}
