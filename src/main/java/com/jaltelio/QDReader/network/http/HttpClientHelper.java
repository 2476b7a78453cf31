/*
 * Sends GET and form POST requests and returns each response body as one string. Every request
 * goes through createClient, which applies 30 s timeouts, the app's user agent and the proxy that
 * getProxy picks from the active mobile APN. It also goes through createGet or createPost, which
 * attach the shared cookie and the encrypted QDInfo header. The execute paths peek at the body to
 * decide whether to unzip it, copy any cmfuToken cookie into the WebView store through
 * syncCookies, and join the body lines. doGet also writes responses marked public to a per-url
 * cache file holding the expiry time and the body.
 */
package com.jaltelio.QDReader.network.http;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jaltelio.QDReader.util.CryptoUtil;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.util.Base64Encoder;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader.util.CookieHelper;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpProtocolParams;

/**
 * Static HTTP helpers that share one client setup: timeouts, user agent, carrier proxy, cookie and
 * QDInfo headers, optional gzip, and a response cache for GET.
 */
public final class HttpClientHelper
{
	/**
	 * Set once per class load by the static block below; together the three strings form a
	 * multipart boundary and its opening and closing delimiter lines.
	 */
	private static final String BOUNDARY;
	private static final String BOUNDARY_LINE;
	private static final String BOUNDARY_END;

	// multipart boundary built from the current time
	static
	{
		StringBuffer sbBoundary = new StringBuffer();
		// The loop runs 11 times and picks each character from the current time plus the loop
		// count, so the boundary differs between process starts.
		for (int count = 1; count < 12; count++)
		{
			// Adding count gives each of the 11 steps a different value even when the clock has
			// not moved, so the characters do not all come from one number.
			long t = System.currentTimeMillis() + count;
			// For example, t = 28 gives 28 % 3 == 1 and 28 % 26 == 2, which picks 'C', while t =
			// 29 gives remainder 2 and 29 % 26 == 3, which picks 'd'.
			if (t % 3 == 0)
			{
				sbBoundary.append((char) t % 9);
			} else if (t % 3 == 1)
			{
				sbBoundary.append((char) (t % 26 + 'A'));
			} else
			{
				sbBoundary.append((char) (t % 26 + 'a'));
			}
		}
		BOUNDARY = sbBoundary.toString();
		// Following the multipart format, each part starts after '--' plus the boundary, and the
		// body ends with the boundary wrapped in '--' on both sides.
		BOUNDARY_LINE = "--" + BOUNDARY;
		BOUNDARY_END = "--" + BOUNDARY + "--";
	}

	/**
	 * Any failure while querying connectivity counts as no network.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		boolean flag = false;
		boolean result = false;
		try
		{
			ConnectivityManager connectivitymanager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = connectivitymanager
					.getActiveNetworkInfo();
			// A missing active network and one that reports itself unavailable both give false.
			if (networkinfo != null && networkinfo.isAvailable())
				flag = true;
			else
				flag = false;
			result = flag;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * True only when an active, available network has the Wi-Fi type.
	 */
	public static boolean isWifi(Context context)
	{
		boolean result = false;
		// The second lookup repeats the null and availability checks because the active network
		// can change between the two reads.
		if (isNetworkAvailable(context))
		{
			boolean flag = false;
			ConnectivityManager localConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = localConnectivityManager
					.getActiveNetworkInfo();
			if ((networkinfo != null) && (networkinfo.isAvailable()))
			{
				int i = networkinfo.getType();
				if (i == ConnectivityManager.TYPE_WIFI)
					flag = true;
				else
					flag = false;
				result = flag;
			}
		}
		return result;
	}

	// WAP access points of mobile carriers need an explicit proxy
	private static HttpHost getProxy(Context context)
	{
		// A null result means a direct connection. It stays null on every path that does not set a
		// proxy, including any exception.
		HttpHost result = null;
		try
		{
			ConnectivityManager localConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo localNetworkInfo = localConnectivityManager
					.getActiveNetworkInfo();
			if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable()))
			{
				String typeName = localNetworkInfo.getTypeName();
				String extraInfo = localNetworkInfo.getExtraInfo();
				HttpHost proxy = null;
				// Only mobile networks can get a proxy. Wi-Fi and all other types return null.
				if (typeName.equalsIgnoreCase("MOBILE"))
				{
					if (extraInfo != null)
					{
						// These three prefixes are compared after lowercasing, but the '#777' test
						// below is case-sensitive.
						if ((extraInfo.toLowerCase().startsWith("cmwap"))
								|| (extraInfo.toLowerCase().startsWith("uniwap"))
								|| (extraInfo.toLowerCase().startsWith("3gwap")))
						{
							proxy = new HttpHost("10.0.0.172", 80);
							result = proxy;
						} else
						{
							Uri uri;
							// For this APN prefix the proxy depends on the user field of the
							// preferred APN row. An empty user, or a user matching none of the wap
							// prefixes, means no proxy.
							if (extraInfo.startsWith("#777"))
							{
								// Reads the preferred APN row from the telephony provider; the
								// user column of that row decides the proxy.
								uri = Uri
										.parse("content://telephony/carriers/preferapn");
								Cursor cursor = context.getContentResolver()
										.query(uri, null, null, null, null);
								// An empty cursor skips the lookup and falls through to return
								// null.
								if (cursor.getCount() > 0)
								{
									cursor.moveToFirst();
									String user = cursor.getString(cursor
											.getColumnIndex("user"));
									if (user == null || user.equals(""))
									{
										return result;
									}

									// 'ctwap' is matched case-sensitively and 'wap' after
									// lowercasing, and both choose the same proxy host. The
									// 'ctnet' and 'card' branches return null, just like an
									// unmatched user.
									if (user.startsWith("ctwap"))
									{
										proxy = new HttpHost("10.0.0.200", 80);
										result = proxy;
									} else if (user.toLowerCase().startsWith(
											"wap"))
									{
										proxy = new HttpHost("10.0.0.200", 80);
										result = proxy;
									} else if (user.startsWith("ctnet"))
									{
										return result;
									} else if (user.toLowerCase().startsWith(
											"card"))
									{
										return result;
									}
									return result;
								}
							}
						}

					}
				} else if ((typeName.equalsIgnoreCase("WIFI"))
						|| (typeName.equalsIgnoreCase("WI FI")))
				{
					return result;
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Both connect and read wait at most 30000 ms, which is 30 s. A proxy is set only when
	 * getProxy finds one for the current mobile APN.
	 */
	private static DefaultHttpClient createClient(Context context)
	{
		// A new client is built for every request, so the proxy always follows the network that is
		// active at call time. Both timeouts are in milliseconds.
		DefaultHttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.connection.timeout", 30000);
		httpclient.getParams().setParameter("http.socket.timeout", 30000);
		try
		{
			// If the application object is not a BaseApplication, the cast fails and the library's
			// default user agent is kept.
			BaseApplication myApplication = (BaseApplication) context
					.getApplicationContext();
			HttpProtocolParams.setUserAgent(httpclient.getParams(),
					myApplication.userAgent);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		HttpHost proxy = getProxy(context);
		if (proxy != null)
		{
			httpclient.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		return httpclient;
	}

	/**
	 * The cookie header is added only when a non-empty cookie exists. A failure while building
	 * QDInfo still returns the request, just without that header.
	 */
	private static HttpGet createGet(String url, Context context)
	{
		// The cookie comes from CookieHelper, the same source that createPost and getCookie read.
		HttpGet httpget = new HttpGet(url);
		String strCookie = CookieHelper.getCookie();
		if ((strCookie != null) && (strCookie.length() > 0))
		{
			httpget.addHeader("Cookie", strCookie);
		}

		try
		{
			// Everything below depends on this cast. If it fails, the request carries only the
			// cookie header.
			BaseApplication myApplication = (BaseApplication) context
					.getApplicationContext();
			if (myApplication.isGZipEnabled())
			{
				httpget.addHeader("Accept-Encoding", "gzip");
			}

			// The flag is 1, or 1 + 32 + 8 + 1 = 42 when books are bundled.
			int flag = 1;
			if (myApplication.isBooksBundled())
			{
				flag = flag + 32 + 8 + 1;
			}

			// Eleven fields are joined by '|', and the last one is always 3. The field order must
			// match buildQDInfo.
			String qdInfo = myApplication.imei + "|"
					+ myApplication.versionName + '|'
					+ myApplication.configFlag + '|'
					+ myApplication.extraFlag + '|' + myApplication.source + '|'
					+ myApplication.osVersion + '|' + flag + '|'
					+ myApplication.deviceModel + "|" + myApplication.versionCode
					+ "|" + myApplication.channel + '|' + 3;
			// If encryption throws, the header is still sent with an empty value.
			String encryptQDInfo = "";
			try
			{
				// Uses the same fixed key string as buildQDInfo; keep the two in step so that GET
				// and POST send matching headers.
				encryptQDInfo = CryptoUtil.encrypt(qdInfo, "YOUR_16_BYTE_KEY");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			httpget.addHeader("QDInfo", encryptQDInfo);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return httpget;
	}

	/**
	 * Builds the same encrypted QDInfo as createGet, for callers outside this class.
	 */
	public static String buildQDInfo(Context context)
	{
		// Unlike createGet, this method does not catch a failed cast, so the exception reaches the
		// caller; createPost wraps the call in its own catch.
		BaseApplication myApplication = (BaseApplication) context
				.getApplicationContext();
		int flag = 1;
		if (myApplication.isBooksBundled())
		{
			flag = flag + 32 + 8 + 1;
		}

		String qdInfo = myApplication.imei + "|" + myApplication.versionName
				+ '|' + myApplication.configFlag + '|' + myApplication.extraFlag
				+ '|' + myApplication.source + '|' + myApplication.osVersion
				+ '|' + flag + '|' + myApplication.deviceModel + "|"
				+ myApplication.versionCode + "|" + myApplication.channel + '|'
				+ 3;
		// An encryption failure returns the empty string, never null.
		String encryptQDInfo = "";
		try
		{
			encryptQDInfo = CryptoUtil.encrypt(qdInfo, "YOUR_16_BYTE_KEY");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return encryptQDInfo;
	}

	public static String getCookie()
	{
		return CookieHelper.getCookie();
	}

	/**
	 * Headers are added in the order cookie, gzip request, QDInfo. If one step throws, the headers
	 * added before it stay and the later ones inside the try are skipped.
	 */
	private static HttpPost createPost(String url, Context context)
	{

		HttpPost httpPost = new HttpPost(url);
		try
		{
			String strCookie = CookieHelper.getCookie();
			if ((strCookie != null) && (strCookie.length() > 0))
			{
				httpPost.addHeader("Cookie", strCookie);
			}

			BaseApplication localQDReaderApplication = (BaseApplication) context
					.getApplicationContext();
			if (localQDReaderApplication.isGZipEnabled())
			{
				httpPost.addHeader("Accept-Encoding", "gzip");
			}
			httpPost.addHeader("QDInfo", buildQDInfo(context));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		httpPost.addHeader("Accept-Encoding", "gzip");
		return httpPost;
	}

	/**
	 * A null list returns "" without sending anything. An empty list still posts an empty form.
	 */
	public static String postForm(Context context, String url,
			ArrayList<NameValuePair> nvps)
	{
		String postResult = "";
		if (nvps == null)
		{
			return postResult;
		}
		try
		{
			// The form is encoded as UTF-8; an UnsupportedEncodingException leaves the result as
			// the empty string.
			HttpEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
			HttpPost httpPost = createPost(url, context);
			httpPost.setEntity(entity);
			// The url is passed again only for the log lines, since the request already holds it.
			// A null from executePost, meaning a non-200 status, is returned to the caller
			// unchanged.
			String result = executePost(context, url, httpPost);
			postResult = result;
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return postResult;
	}

	/**
	 * A non-200 status returns null. An exception during the request returns "", so callers can
	 * tell the two apart.
	 */
	private static String executePost(Context context, String url,
			HttpPost httpPost)
	{
		HttpClient httpclient = createClient(context);
		String result = "";
		HttpResponse httpResponse = null;
		try
		{
			// The Expect: 100-continue handshake is turned off, so the body is sent with the
			// headers in one go.
			httpPost.getParams().setBooleanParameter(
					CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
			httpResponse = httpclient.execute(httpPost);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			if (responseCode == HttpStatus.SC_OK)
			{
				HttpEntity entity = httpResponse.getEntity();
				// content keeps the raw stream so that the catch below can fall back to it if
				// wrapping fails.
				InputStream content = entity.getContent();
				InputStream in = content;
				try
				{
					if (entity.getContentEncoding() != null
							&& entity.getContentEncoding().getValue()
									.contains("gzip"))
					{
						// unzip only when the body starts with the gzip magic number
						in = new BufferedInputStream(in);
						// mark(2) lets the two peeked bytes be read again after reset, so the
						// stream still starts at byte 0.
						in.mark(2);
						byte[] head = new byte[2];
						// read returns -1 for an empty body, and the check below then keeps the
						// plain stream.
						int result1 = in.read(head);
						in.reset();
						// For example, the bytes 0x1f and 0x8b give 0x1f8b, the gzip magic number.
						// A body labelled gzip that lacks it is read as plain text.
						int s = readShortBE(head);
						if (result1 != -1 && s == 0x1f8b)
						{
							Logger.log("HttpTask use GZIPInputStream," + url);
							in = new GZIPInputStream(in);
						} else
						{
							Logger.log("HttpTask not use GZIPInputStream,"
									+ url);
						}

					} else
					{
						Logger.log("HttpTask not use GZIPInputStream," + url);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					in = content;
				}

				// Cookies are copied after the gzip check and before the body is read. A failure
				// inside syncCookies is caught there and does not stop the read.
				syncCookies(httpResponse);
				StringBuilder sb = new StringBuilder();
				// Uses the charset parameter of Content-Type, or UTF-8 when there is none.
				Charset charset = Charset.forName(getCharset(entity));
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in, charset));
				// readLine drops line breaks, so a multi-line body comes back joined with no
				// separators.
				String line = reader.readLine();
				while (line != null)
				{
					sb.append(line);
					line = reader.readLine();
				}

				in.close();
				result = sb.toString();
				Logger.log("请求:" + url + ",结果:" + result);
			} else
			{
				Logger.log("结果:responseCode != 200," + responseCode + "," + url);
				// Returns before the body is read, so cookies are not synced for non-200
				// responses.
				return null;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A null entity, or a header that cannot be parsed, falls back to UTF-8.
	 */
	private static String getCharset(HttpEntity entity)
	{
		// For example, 'text/html; charset=GBK' yields GBK, while a plain 'text/html' keeps UTF-8.
		String charset = "UTF-8";
		try
		{
			if (entity == null)
			{
				throw new IllegalArgumentException(
						"HTTP entity may not be null");
			} else
			{
				if (entity.getContentType() != null)
				{
					HeaderElement values[] = entity.getContentType()
							.getElements();
					// Only the first element of the header is read; a charset on a later element
					// is ignored.
					if (values.length > 0)
					{
						NameValuePair param = values[0]
								.getParameterByName("charset");
						if (param != null)
						{
							charset = param.getValue();
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return charset;
	}

	/**
	 * A null or empty charsetName means UTF-8. Cookies are synced before the body is read. Returns
	 * null on a non-200 status, and null after an exception.
	 */
	public static String doGet(Context context, String url, String charsetName)
	{
		String result = null;
		HttpClient httpclient = createClient(context);
		HttpGet httpget = createGet(url, context);
		HttpResponse httpResponse = null;
		try
		{
			httpResponse = httpclient.execute(httpget);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			if (responseCode == HttpStatus.SC_OK)
			{
				// Unlike executePost, cookies are synced here before the gzip check.
				syncCookies(httpResponse);
				HttpEntity entity = httpResponse.getEntity();
				InputStream content = entity.getContent();
				InputStream in = content;
				try
				{
					// Same gzip probe as executePost, but without the log lines.
					if (entity.getContentEncoding() != null
							&& entity.getContentEncoding().getValue()
									.contains("gzip"))
					{
						in = new BufferedInputStream(in);
						in.mark(2);
						byte[] head = new byte[2];
						int result1 = in.read(head);
						in.reset();
						int s = readShortBE(head);
						if (result1 != -1 && s == 0x1f8b)
						{
							in = new GZIPInputStream(in);
						}

					}
				} catch (Exception e)
				{
					e.printStackTrace();
					in = content;
				}
				StringBuilder sb = new StringBuilder();

				// The Content-Type charset is not read here; only charsetName, or UTF-8 when it is
				// empty, decides the decoding.
				Charset charset;
				if (charsetName != null && charsetName.length() != 0)
				{
					charset = Charset.forName(charsetName);
				} else
				{
					charset = Charset.forName("UTF-8");
				}
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in, charset));
				String line = reader.readLine();

				while (line != null)
				{
					sb.append(line);
					line = reader.readLine();
				}

				in.close();
				result = sb.toString();
				// Only the first Cache-Control header is checked, and it must be exactly "public".
				// Any other value means the response is not cached.
				Header[] headers = httpResponse.getHeaders("Cache-Control");

				if (headers != null && headers.length > 0)
				{
					// For example, 'public, max-age=60' does not equal 'public', so such a
					// response is not cached.
					String cacheControl = headers[0].getValue();

					// public responses are cached as "<expiry millis>,<response>"
					if ("public".equals(cacheControl))
					{
						headers = httpResponse.getHeaders("Expires");

						if (headers != null && headers.length > 0)
						{
							// Expires must be an English RFC 1123 style date. A date that does not
							// parse skips caching without affecting the result.
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"EEE, dd MMM yyyy HH:mm:ss zzz",
									Locale.ENGLISH);
							Date date;
							try
							{
								date = dateFormat.parse(headers[0]
										.getValue());
								// For example, an expiry of 1700000000000 ms stores
								// "1700000000000,<body>". RequestTask reads this same layout
								// back.
								String cacheContent = date.getTime() + "," + result;
								// The name depends only on the url, so every request for the same
								// url maps to the same cache file.
								File file = new File(cacheFileName(url));
								if (!file.exists())
								{
									file.createNewFile();
								}

								AssetReader.writeText(file, cacheContent);

							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}

				Logger.log("请求:" + url + ",结果:" + result);
			} else
			{
				Logger.log("结果:responseCode != 200," + responseCode + "," + url);
				return null;
			}
		} catch (SocketTimeoutException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The url is encoded and each '/' is replaced with '_', so it cannot add directory levels to
	 * the name.
	 */
	public static String cacheFileName(String url)
	{
		// No separator is added between the cache directory and the encoded name. url.getBytes
		// uses the platform default charset.
		return BaseApplication.getInstance().getDataHelper().getHttpCacheDir()
				+ Base64Encoder.encode(url.getBytes()).replace("/", "_");
	}

	/**
	 * The high byte keeps its sign, and the low byte is masked to 0..255.
	 */
	private static int readShortBE(byte[] bts)
	{
		// For example, head = {0x1f, (byte) 0x8b}: 0x1f << 8 is 0x1f00, and bts[1] is -117 until
		// masking turns it into 0x8b, so the result is 0x1f8b. Without the mask, sign extension
		// would set every high bit.
		return (bts[0] << 8 | bts[1] & 0xff);
	}

	// copies the cmfuToken cookie of a response into the WebView cookie store
	private static void syncCookies(HttpResponse response)
	{
		try
		{
			// Every ';' part of every Set-Cookie header is checked, so a cmfuToken part is found
			// wherever it sits in the header.
			Header[] headers = response.getHeaders("Set-Cookie");
			if (headers != null)
			{
				for (int i = 0; i < headers.length; i++)
				{
					String value = headers[i].getValue();
					String[] temp = value.split(";");
					for (int i2 = 0; i2 < temp.length; i2++)
					{
						// For example, 'cmfuToken=abc; path=/' splits into 'cmfuToken=abc' and '
						// path=/', and the first part gives key cmfuToken and value abc.
						String[] temp1 = temp[i2].split("=");
						// Only the text between the first and second '=' becomes the value. A part
						// without '=' gets an empty value.
						if (temp1 != null)
						{
							final String key = temp1[0].trim();
							String value1 = "";
							if (temp1.length > 1)
							{
								value1 = temp1[1].trim();
							}

							if (key.equalsIgnoreCase("cmfuToken"))
							{
								CookieManager cookieManager = CookieManager
										.getInstance();
								// Cookie acceptance is switched on before writing, so the
								// setCookie call below is not refused.
								cookieManager.setAcceptCookie(true);
								try
								{
									String oldCookie = cookieManager
											.getCookie("reader.example");
									int count = TimeFormatter.count(oldCookie,
											"cmfuToken");
									// When the store already holds two or more cmfuToken entries,
									// every WebView cookie is cleared before the new token is
									// written.
									if (count >= 2)
									{
										cookieManager.removeAllCookie();
									}
								} catch (Exception e)
								{
									e.printStackTrace();
								}
								// The leading dot in the domain attribute makes the cookie apply
								// to subdomains as well.
								String newCookie = "cmfuToken=" + value1
										+ "; domain=.reader.example";
								cookieManager.setCookie("reader.example",
										newCookie);
								// CookieSyncManager.getInstance throws unless createInstance was
								// called first. The outer catch then takes that exception, which
								// also stops the scan of any remaining headers.
								CookieSyncManager.getInstance().sync();
								Logger.logInfo("写入cmfuToken");
							}
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
