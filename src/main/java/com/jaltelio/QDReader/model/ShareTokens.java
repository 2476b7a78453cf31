/*
 * Holds each token string beside its expiry number; the longs default to zero and the strings to
 * null.
 */
package com.jaltelio.QDReader.model;

/**
 * A user's Sina and Tencent share tokens and their expiry times, as stored in the user table.
 */
public final class ShareTokens {
	public long sinaOverdueTime;
	public String tencentToken;
	public long tencentOverdueTime;
	public String sinaToken;
}
