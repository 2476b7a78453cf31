/*
 * Plain holder filled through its setters; getStatus, getMessage and getActivationCode return the
 * result, msg and data fields as set, or null if they were never set.
 */
package com.jaltelio.QDReader.Game.download;

/**
 * The server's answer to a gift bag claim: its result code ("0" the code was handed out, "2" it
 * was not), its message, and the activation code (the data).
 */
public class ActivationResult {
	public String result;
	public String msg;
	public String data;

	public void setResult(String result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getStatus() {
		return result;
	}

	public String getMessage() {
		return msg;
	}

	public String getActivationCode() {
		return data;
	}
}
