/*
 * Counts retries and keeps the last code and response.
 */
package com.quararex.login;

public final class RetryState {

	private int count;
	private int code;
	private String resp;

	public RetryState() {
		resp = "";
		count = 0;
	}

	/**
	 * True while count is below 5; count starts at 0 and changes only through setCount, e.g. after
	 * setCount(5) this returns false.
	 */
	public final boolean canRetry() {
		return count < 5;
	}

	public final String getResp() {
		return resp;
	}

	public final void setCount(int i) {
		count = i;
	}

	public final int getCode() {
		return code;
	}

	public final void setCode(int i) {
		code = i;
	}

	public final void setResp(String s) {
		resp = s;
	}
}
