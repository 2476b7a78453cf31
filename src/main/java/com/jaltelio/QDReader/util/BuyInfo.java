package com.jaltelio.QDReader.util;

/**
 * Two values handed on together from a background request: a signed order's content and its
 * sign.
 */
public final class BuyInfo {
	public Object content;
	public Object sign;

	public BuyInfo(Object content, Object sign) {
		this.content = content;
		this.sign = sign;
	}
}
