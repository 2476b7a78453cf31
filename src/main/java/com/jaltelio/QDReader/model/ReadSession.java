/*
 * Plain holder for a count, flag, status and start, end and update times.
 */
package com.jaltelio.QDReader.model;

public final class ReadSession {
	public int count;
	public long endTime;
	public int flag;
	public long startTime;
	public int status;
	public long updateTime;
}
