/*
 * Key and value are public strings that stay null until a caller assigns them.
 */
package com.jaltelio.QDReader.model;

// One row of the setting table: Key and Value.
public class SettingItem {
	public String key;
	public String value;
}
