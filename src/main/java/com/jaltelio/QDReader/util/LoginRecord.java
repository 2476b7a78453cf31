package com.jaltelio.QDReader.util;

/**
 * A stored record of a user's book: its content (for bought chapters, their ids joined by ",")
 * and the time it was saved (see AppDao.getBuyedChapter).
 */
public final class LoginRecord {
	public Object content;
	public long time;

	public LoginRecord(String content, long time) {
		this.content = content;
		this.time = time;
	}
}
