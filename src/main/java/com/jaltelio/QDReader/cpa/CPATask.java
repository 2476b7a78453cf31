/*
 * Plain mutable record of one promoted-app install: AppDao fills only packageName and status from
 * the CPAItem table, the open report reads signature, and the download worker and handler use url,
 * appName, taskId and notification.
 */
package com.jaltelio.QDReader.cpa;

/**
 * A promoted app the user was sent to install: its package, the state of the install and, while
 * it is pending, when it started and the signature the report carries.
 */
public class CPATask {
	public String packageName;
	public int status;
	public String signature;
	public long startTime;
	public int versionCode;
	/** For the download: where the package comes from, the app's name and price, the notification. */
	public String url;
	public String appName;
	public String price;
	public int taskId;
	public android.app.Notification notification;
}
