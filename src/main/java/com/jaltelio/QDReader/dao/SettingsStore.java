package com.jaltelio.QDReader.dao;

import android.content.ContentValues;

import com.jaltelio.QDReader.dao.database.DatabaseManager;
import com.jaltelio.QDReader.model.SettingItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

//局部DB操作 放到这类的方法里
public final class SettingsStore {
	
	static Map cache = Collections.synchronizedMap(new HashMap());
	
    public static synchronized String getString(String key, String defaultValue) {
    	// A missing setting caches the default, so later calls return the first default given even
    	// if another is passed. Locked with putString: a value put while the row is read is kept.
    	if(!cache.containsKey(key)){
    		SettingItem item = AppDao.getSetting(key);
    		if(item ==null) 
    			cache.put(key, defaultValue);	
    		else
    			cache.put(key, item.value);
    	}
		return (String) cache.get(key);
    }    
    
    public static synchronized void putString(String key,String value) {
    	// Cache is updated before the database insert, so readers see the new value even if the
    	// insert fails.
    	cache.put(key, value);
        ContentValues values = new ContentValues();
        values.put("Key", key);
        values.put("Value", value);
        DatabaseManager.getInstance().replace("setting", values);
    }
    
    
    public static void clear(){
    	// Only empties the memory cache; stored rows remain and are read again on next access.
    	cache.clear();
    }
    
    
    
}
