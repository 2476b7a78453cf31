/*
 * Holds a numeric result code and a response text, where code 0 counts as success.
 */
package com.quararex.login;

public final class CodeResult {

	private int code;
	private String resp;

	/**
	 * resp stays the empty string when only a code is given, so getResp does not return null after
	 * this constructor.
	 */
	public CodeResult(int i) {
		code = 0;
		resp = "";
		code = i;
	}

	public CodeResult(int i, String s) {
		code = 0;
		resp = "";
		code = i;
		resp = s;
	}

	public final boolean isSuccess() {
		return code == 0;
	}

	public final String getResp() {
		return resp;
	}

	public final int getCode() {
		return code;
	}

	@Override
	public final String toString() {
		return (new StringBuilder()).append("code[").append(code).append(
				"],resp[").append(resp).append("]").toString();
	}
}
