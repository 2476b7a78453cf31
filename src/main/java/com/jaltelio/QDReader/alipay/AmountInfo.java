/*
 * Plain holder with private fields and accessors. OtherAmountWatcher.choose fills all three: for
 * example, 5 yuan gives a fee of "5" and a body and subject that begin with 500.
 */
package com.jaltelio.QDReader.alipay;

/**
 * The chosen top-up: its subject and body texts for the order and the fee in yuan.
 */
final class AmountInfo {
	private String body;
	private String subject;
	private String totalFee;

	public final String getBody() {
		return body;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	public final String getSubject() {
		return subject;
	}

	public final void setSubject(String subject) {
		this.subject = subject;
	}

	public final String getTotalFee() {
		return totalFee;
	}

	public final void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
}
