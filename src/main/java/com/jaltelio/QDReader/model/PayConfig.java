/*
 * Two public string fields that stay null until assigned, with no checks here.
 */
package com.jaltelio.QDReader.model;

// The Alipay merchant settings that come with the server config (see AdManager.getPayConfig).
public class PayConfig {
	public String partner;
	public String seller;
}
