/*
 * Each verify call looks up HttpsURLConnection's current default verifier and returns its answer
 * for the host name and session. A default replaced later through setDefaultHostnameVerifier is
 * the one used.
 */
package com.jaltelio.QDReader.analytics;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates to the platform default verifier, so host checking is the same as for a plain
 * HttpsURLConnection.
 */
final class PlatformHostnameVerifier implements HostnameVerifier
{
	final HttpHelper httpHelper;

	PlatformHostnameVerifier(HttpHelper paramHttpHelper)
	{
		this.httpHelper = paramHttpHelper;
	}

	@Override
	public final boolean verify(String paramString, SSLSession paramSSLSession)
	{
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(paramString, paramSSLSession);
	}
}
