/*
 * Captures the fields of one page report so the report can run as a Runnable on another thread or
 * executor. run passes them unchanged, in the same order, to UserTracker.doReport along with the
 * owning tracker. Because every field is final, the task reports exactly the values it was built
 * with.
 */
package com.jaltelio.QDReader.analytics;

final class HttpRequestTask implements Runnable {
	private final String referrer;
	private final String pageTitle;
	private final String pagePathName;
	private final String pageQueryString;
	private final String pageUrl;
	private final String topPageUrl;
	final UserTracker owner;
	
	HttpRequestTask(UserTracker owner,String referrer,
			String pageTitle,String pagePathName,
			String pageQueryString,String pageUrl,String topPageUrl) {
		this.owner = owner;
		this.referrer = referrer;
		this.pageTitle = pageTitle;
		this.pagePathName = pagePathName;
		this.pageQueryString = pageQueryString;
		this.pageUrl = pageUrl;
		this.topPageUrl = topPageUrl;
	}

	@Override
	public final void run() {
		UserTracker.doReport(this.owner,this.referrer,
				this.pageTitle,this.pagePathName,
				this.pageQueryString,this.pageUrl,this.topPageUrl);
	}
}
