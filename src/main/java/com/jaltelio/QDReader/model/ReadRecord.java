package com.jaltelio.QDReader.model;

/**
 * Plain holder of a key/value pair with start and end times.
 */
public final class ReadRecord {
	public long sinaOverdueTime;
	public String tencentToken;
	public long tencentOverdueTime;
	public String sinaToken;
}
