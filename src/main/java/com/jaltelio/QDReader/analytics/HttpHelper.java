/*
 * Performs the app's HTTP traffic over two stacks: static helpers built on the Apache
 * DefaultHttpClient, and instance methods that use HttpURLConnection with the system proxy. A
 * static request is set up by createHttpClient (30 s timeouts, user agent, and a WAP proxy chosen
 * by getProxyHost) and by buildGet or buildPost (Cookie header, optional gzip header, encrypted
 * QDInfo header). It is then executed, and the body is gunzipped when Content-Encoding mentions
 * gzip and the body starts with the gzip magic bytes. Set-Cookie headers go to syncCookies, which
 * copies only the cmfuToken value into the WebView cookie store. Network errors are caught,
 * printed and turned into null, empty or false results instead of being thrown. Instance methods
 * need the constructor's Context and call setupProxy before each connection.
 */
package com.jaltelio.QDReader.analytics;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jaltelio.QDReader.alipay.StreamUtil;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.CookieHelper;
import com.jaltelio.QDReader.util.CryptoUtil;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.util.TimeFormatter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpProtocolParams;

public final class HttpHelper {

  /**
   * These two timeouts apply only to the HttpURLConnection paths (postData and fetchToFile); the
   * static Apache-client helpers get their own 30000 ms values in createHttpClient.
   */
  private int connectTimeout = 30000;
  private int readTimeout = 30000;
  /**
   * Set by setupProxy when the active network is mobile and a system proxy host exists. Nothing
   * assigns null back, so a proxy chosen once stays in use for later calls on this instance.
   */
  Proxy proxy = null;
  /**
   * Read by setupProxy; the static methods take their own Context argument instead.
   */
  Context context;
  
  /**
   * Multipart boundary, built once when the class loads and shared by every multipart upload;
   * postMultipart's Content-Type header and the part separators must use this same value.
   */
  private static final String BOUNDARY;
  private static final String BOUNDARY_START;
  private static final String BOUNDARY_END;
  static{
	  // temp grows by one on each of the 11 passes, so temp%3 cycles and the boundary rotates
	  // through a digit, an upper-case letter and a lower-case letter in order, starting wherever
	  // the clock happens to fall.
	  StringBuffer sb = new StringBuffer();
	  for(int i=1; i<12; i++){
		  long temp = System.currentTimeMillis() + i;
		  if(temp%3 == 0){
			  // The cast binds before the modulo, so (char)temp % 9 is an int from 0 to 8, and
			  // append(int) adds it as a single digit character.
			  sb.append((char)temp%9);
		  }else if(temp%3 == 1){
			  // Worked example: temp%3 == 1 and temp%26 == 2 give 2 + 65 = 'C'; the next branch
			  // maps the same remainder range onto 'a'..'z'.
			  sb.append((char)(temp%26 + 65));
		  }else{
			  sb.append((char)(temp%26 + 97));
		  }
	  }
	  BOUNDARY = sb.toString();  
	  // Every part begins with "--" plus the boundary, and the body closes with the same string
	  // followed by a trailing "--".
	  BOUNDARY_START = "--" + BOUNDARY;  
	  BOUNDARY_END = "--" + BOUNDARY + "--";  
  }  

  /**
   * The stored context is used only by setupProxy, which the instance methods call.
   */
  public HttpHelper(Context context2)
  {
	this.context = context2;
  }
  
  public static boolean isNetworkAvailable(Context context){
	boolean result = false;
	// Any exception, such as a missing connectivity service, leaves the result false, so callers
	// see "no network" rather than an error.
	try {
		//判断网络是否连通
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isAvailable())
			result = true;
	} catch (Exception e) {
		e.printStackTrace();
	}
	return result;
  }
  
  public static boolean isWifi(Context context){
	// Returns true only when the active network is available and its type is TYPE_WIFI; a mobile
	// or other connection returns false.
	if(!isNetworkAvailable(context)) return false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		//如果当前没有连上网络则返回
		if (!(ni != null && ni.isAvailable()))
			return false;
		//判断当前的网络类型
		if(ni.getType()==ConnectivityManager.TYPE_WIFI)
		{
			return true;
		}
	return false;
  }
  
  /**获取当前联网的描述信息*/
  public static String getNetworkDescription(Context context){
	String des = "";
	if(!isNetworkAvailable(context)) return des;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		//如果当前没有连上网络则返回
		if (!(ni != null && ni.isAvailable()))
			return des;
		// Joins the type name and the extra info with a dash. A null extra info is concatenated as
		// the text "null", giving for example "MOBILE-null".
		des = ni.getTypeName()+"-"+ni.getExtraInfo();
	return des;
  }
  
  /**
   * Returns the HTTP proxy for old WAP-style mobile access points, or null for Wi-Fi, for ordinary
   * mobile APNs, when there is no network or when anything throws. createHttpClient installs the
   * result as the default route.
   */
  private static HttpHost getProxyHost(Context context){
	HttpHost httpHost = null;
	try {
		//判断网络是否连通
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		//如果当前没有连上网络则返回
		if (!(ni != null && ni.isAvailable()))
			return httpHost;

		String typeName = ni.getTypeName();
		String extraInfo = ni.getExtraInfo();
		if (typeName.equalsIgnoreCase("MOBILE")) {
			// Only mobile connections whose extra info (the APN name) is present can get a proxy;
			// a mobile connection with null extra info falls through and returns null.
			if (extraInfo != null) {
				// WAP接入点需要走代理
				if (extraInfo.toLowerCase().startsWith("cmwap")
						|| extraInfo.toLowerCase().startsWith("uniwap")
						|| extraInfo.toLowerCase().startsWith("3gwap")) {
					// A fixed gateway on port 80 is used for the three WAP APN name prefixes; the
					// prefix match is case-insensitive because both sides are lower-cased.
					httpHost = new HttpHost("10.0.0.172", 80);
				} else if (extraInfo.startsWith("#777")) {
					// 从首选APN的用户名判断是否为WAP接入
					Uri uri = Uri
							.parse("content://telephony/carriers/preferapn");
					// The preferred-APN row is read to decide from its user name whether this
					// access point needs the gateway. A null cursor throws inside the try, and the
					// method then returns null.
					Cursor cursor = context.getContentResolver().query(uri,
							null, null, null, null);
					// Only the first row is examined. User names starting with "ctwap", or with
					// "wap" in any case, pick the gateway; other prefixes leave no proxy.
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						String user = cursor.getString(cursor
								.getColumnIndex("user"));
						if (user != null && !user.equals("")) {
							if (user.startsWith("ctwap")) {
								httpHost = new HttpHost("10.0.0.200", 80);
							} else if (user.toLowerCase().startsWith("wap")) {
								httpHost = new HttpHost("10.0.0.200", 80);
							} else if (user.startsWith("ctnet")) {
								// Returning null here is the same as falling through with no
								// proxy; the "card" branch below does the same.
								return null;
							} else if (user.toLowerCase().startsWith("card")) {
								return null;
							}
						}
					}
				}
			}
		} else if (typeName.equalsIgnoreCase("WIFI")
				|| typeName.equalsIgnoreCase("WI FI")) {
			// Wi-Fi never uses a proxy, whichever spelling of the type name the platform reports.
			return null;
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	return httpHost;
  }

  /**
   * Every static request builds a fresh client: connect and socket timeouts of 30000 ms, the app's
   * user agent and, when getProxyHost finds one, a default proxy route.
   */
  public static DefaultHttpClient createHttpClient(Context context)
  {
	DefaultHttpClient httpClient = new DefaultHttpClient();
	httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
	httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
	try{
		// If the application object is not a BaseApplication, the cast throws, the exception is
		// printed, and the client is still returned without a custom user agent.
		BaseApplication baseApplication = (BaseApplication)context.getApplicationContext();
	  	HttpProtocolParams.setUserAgent(httpClient.getParams(), baseApplication.userAgent);
    }catch(Exception ex){
    	ex.printStackTrace();
    }
	
	//读取代理配置，设置代理
	HttpHost httpHost = getProxyHost(context);
	// A null host leaves the client connecting directly.
	if(httpHost != null){
		httpClient.getParams().setParameter("http.route.default-proxy",httpHost);
	}
	return httpClient;
  }
  
  /**
   * Builds a GET with the stored cookies, an optional gzip Accept-Encoding header and the
   * encrypted QDInfo header. Callers pass acceptGzip as false when they read raw bytes (getBytes).
   */
  public static HttpGet buildGet(String url,Context context,boolean acceptGzip){
	HttpGet get = new HttpGet(url);
	
	//增加cookie信息
    String cookies = CookieHelper.getCookie();
	// An empty or null cookie string sends no Cookie header at all.
	if (cookies != null && cookies.length()>0)
		get.addHeader("Cookie", cookies);
	
    //增加QDInfo信息
    try{
    	  // If the cast fails, the exception is caught below, and the request goes out with no
    	  // gzip header and no QDInfo header, only the cookie.
    	  BaseApplication baseApplication = (BaseApplication)context.getApplicationContext();
		  //判断是否使用gzip
	      if(acceptGzip && baseApplication.isGZipEnabled())
	    	  get.addHeader("Accept-Encoding", "gzip");
		  // The bundled flag is sent as 1 normally, or as 42 when isBooksBundled() is true.
		  int booksBundled = 1;
		  if(baseApplication.isBooksBundled())
			  booksBundled = 42;
	      // Eleven pipe-separated fields, ending with the literal 3; the server side depends on
	      // this field order, so insert or remove fields only at matching positions.
	      String QDInfo = String.valueOf(baseApplication.imei) 
				+"|"+ baseApplication.versionName 
				+"|"+ baseApplication.configFlag 
				+"|"+ baseApplication.extraFlag 
				+"|"+ baseApplication.source 
				+"|"+ baseApplication.osVersion 
				+"|"+ booksBundled 
				+"|"+ baseApplication.deviceModel
				+"|"+ baseApplication.versionCode 
				+"|"+ baseApplication.channel 
				+"|" + 3;
    	  try {
				// If encryption throws, the header is still added, but with an empty value.
				QDInfo = CryptoUtil.encrypt(QDInfo, "YOUR_QDINFO_KEY_");
			} catch (Exception e) {
				QDInfo = "";
				e.printStackTrace();
			}
	      get.addHeader("QDInfo", QDInfo);   
    }catch(Exception ex){
    	ex.printStackTrace();
    }
    return get;
  }
  
  /**
   * Same headers as buildGet, but the cookie lookup is inside the try block, so a failing
   * CookieHelper also drops the other headers.
   */
  private static HttpPost buildPost(String url,Context context,boolean acceptGzip){
	HttpPost post = new HttpPost(url);
    try {
    	//增加cookie信息
    	String cookies = CookieHelper.getCookie();
		if (cookies != null && cookies.length()>0)
			post.addHeader("Cookie", cookies);
	    //增加QDInfo信息
    	BaseApplication baseApplication = (BaseApplication)context.getApplicationContext();
		  //判断是否使用gzip
    	if(acceptGzip && baseApplication.isGZipEnabled())
	    	post.addHeader("Accept-Encoding", "gzip");
	    int booksBundled = 1;
	    if(baseApplication.isBooksBundled())
	    	booksBundled = 42;
	    String QDInfo = String.valueOf(baseApplication.imei) 
			+"|"+ baseApplication.versionName 
			+"|"+ baseApplication.configFlag 
			+"|"+ baseApplication.extraFlag 
			+"|"+ baseApplication.source 
			+"|"+ baseApplication.osVersion 
			+"|"+ booksBundled 
			+"|"+ baseApplication.deviceModel
			+"|"+ baseApplication.versionCode 
			+"|"+ baseApplication.channel 
			+"|" + 3;
		try {
			QDInfo = CryptoUtil.encrypt(QDInfo, "YOUR_QDINFO_KEY_");
		} catch (Exception e) {
			QDInfo = "";
			e.printStackTrace();
		}
	    post.addHeader("QDInfo", QDInfo);   
    }catch(Exception ex){
    	ex.printStackTrace();
    }
	// Unlike the check above, this adds Accept-Encoding whenever gzip is requested, regardless of
	// isGZipEnabled(). When both conditions hold, the header appears twice.
	if(acceptGzip)
    	post.addHeader("Accept-Encoding", "gzip");
    return post;
  }
  
  /**
   * Decodes the body as UTF-8 and ignores any charset the server declares.
   */
  public static String getString(Context context,String url)
  {
	return getString(context, url,"UTF-8");
  }
  
  /**
   * URL-encodes the NameValuePair list as UTF-8 and posts it through executePost. Returns "" for
   * null params or an encoding error, null for a non-200 status, and otherwise the body.
   */
  public static String postForm(Context context,String url,ArrayList formParams)
  {
	String result = "";
	if(formParams == null) return result;
	try
	{
	  UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formParams, "UTF-8");
	  HttpPost post = buildPost(url,context,true);
	  post.setEntity(entity);
	  // The entity must be attached before executePost, which sends the request as it is at that
	  // point.
	  result = executePost(context,url,post);
	}catch(UnsupportedEncodingException e){
	  e.printStackTrace();
	}
	return result;
  }
  
  /**
   * Runs a ResponseHandler's request off the UI thread: posts its form fields to the URL, then
   * hands the answer (null when the request failed) to the handler on its own thread.
   */
  public static void request(final String url, final android.os.Handler handler)
  {
	// The handler must be a ResponseHandler; any other Handler makes this cast throw on the
	// caller's thread before any work starts.
	final com.jaltelio.QDReader.dao.ResponseHandler request = (com.jaltelio.QDReader.dao.ResponseHandler) handler;
	new Thread(new Runnable() {
		public void run() {
			// The blocking network call runs on a new thread, once per request. Depending on how
			// postForm ends, the result may be "" or null.
			final String result = postForm(BaseApplication.getInstance(), url, request.buildParams());
			// request.post queues the callback on the handler's Looper, so handleResponse runs on
			// the thread that owns the handler, not on the worker thread.
			request.post(new Runnable() {
				public void run() {
					request.handleResponse(result);
				}
			});
		}
	}).start();
  }

  /** Posts the form fields (any list of NameValuePair), as postForm does. */
  public static String post(Context context,String url,java.util.List formParams)
  {
	// The list is copied into an ArrayList because postForm takes one; a null list stays null, so
	// postForm returns "".
	return postForm(context,url,formParams == null ? null : new ArrayList(formParams));
  }

  /** Posts the text as the request body (UTF-8). */
  public static String postText(Context context,String url,String text)
  {
	// A null text becomes an empty body, so the request is still sent.
	return postBytes(context,url,text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-8")));
  }

  /**
   * Sends the form fields and one file as multipart/form-data. Without a file path, or with no
   * fields, it falls back to a URL-encoded postForm, and the file is then not sent.
   */
  public static String postMultipart(Context context,String url,ArrayList formParams,String attachmentPath) 
  { 
	//无附件则调用postForm提交
	if(TextUtils.isEmpty(attachmentPath) || formParams == null || formParams.size() <= 0){
   		// With null formParams this reaches postForm, which returns "" without sending anything.
   		return postForm(context,url,formParams);
	}
	
	String result = "";
	// The whole body, including the file contents, is assembled in memory before sending, so large
	// attachments use memory in proportion to their size.
	ByteArrayOutputStream out = new ByteArrayOutputStream();  
	HttpPost post = buildPost(url,context,true);
	try 
	{  
	  //写form参数
	  writeFormParts(out, formParams);
	  
	  // setHeader replaces any Content-Type, and the boundary here must match the one written by
	  // writeFormParts and writeFilePart.
	  post.setHeader( "Content-Type", "multipart/form-data; boundary=" + BOUNDARY );  
	  //写文件内容
	  writeFilePart(out,attachmentPath);
	  
	  // An IOException from reading the file skips the send, and the method returns "".
	  post.setEntity(new ByteArrayEntity(out.toByteArray()));
	  result = executePost(context,url,post);
	} catch (IOException e) {
	  e.printStackTrace();
	} finally{
	  try {
		out.close();
	  } catch (IOException e) {
		e.printStackTrace();
	  } 
	}
	return result;
  }
 
  /**
   * Sends the raw bytes as the body with the same headers as a form post. Returns null only when
   * building or attaching the entity throws; otherwise it returns what executePost returns.
   */
  public static String postBytes(Context context,String url,byte[] bytes)
  { 
	String result = null;
	try
	{
	 HttpPost post = buildPost(url,context,true);
     post.setEntity(new ByteArrayEntity(bytes));
     result = executePost(context,url,post);
	}catch(Exception e){
	  e.printStackTrace();
    }
	return result;
  }
  
  /**
   * Runs the post and returns the decoded body for status 200, null for any other status, and ""
   * when an exception is thrown before a status is read.
   */
  private static String executePost(Context context,String url,HttpPost post)
  {
	DefaultHttpClient httpClient = createHttpClient(context);
	String result = "";
    try{
      // Turning off Expect: 100-continue makes the client send the body at once instead of first
      // waiting for the server's interim reply.
      post.getParams().setBooleanParameter("http.protocol.expect-continue", false);
      HttpResponse response = httpClient.execute(post);
      int statusCode = response.getStatusLine().getStatusCode();
      if(statusCode == HttpStatus.SC_OK)
      {
    	HttpEntity httpEntity = response.getEntity();
		InputStream inputStream = httpEntity.getContent();
		try{
			// Decompression is attempted only when the Content-Encoding value contains "gzip".
			// Even then, the first two bytes must match, so a mislabelled plain body is read as it
			// is.
			if(httpEntity.getContentEncoding() != null && httpEntity.getContentEncoding().getValue().contains("gzip")){
				BufferedInputStream bis = new BufferedInputStream(inputStream);
				// mark(2) and reset() let the two peeked bytes be read again, so GZIPInputStream
				// or the plain reader still sees the stream from its first byte.
				bis.mark(2);
				// 取前两个字节
				byte[] header = new byte[2];
				int result1 = bis.read(header);
				// reset输入流到开始位置
				bis.reset();
				// 判断是否是GZIP格式
				int headerData = readUnsignedShort(header);
			    // Worked example: the bytes 0x1f, 0x8b combine to 0x1f8b, the gzip magic number. A
			    // body of fewer than two bytes leaves the rest of the header at 0 and fails the
			    // test.
			    if (result1 != -1 && headerData == 0x1f8b) {
			    	//是gzip流
			    	Logger.log("HttpTask use GZIPInputStream," + url);
			        inputStream = new GZIPInputStream(bis);
			    }else {
			    	//不是gzip流
			    	Logger.log("HttpTask not use GZIPInputStream," + url);
			        inputStream = bis;
			    }
			}else{
				//不是gzip流
				Logger.log("HttpTask not use GZIPInputStream," + url);
			}
		}catch(Exception e2){
			e2.printStackTrace();
		}
		// The cookies are stored before the body is read, so cmfuToken is saved even if reading
		// the body then fails.
		syncCookies(response);
		
		StringBuilder builder = new StringBuilder();
		// Uses the charset from Content-Type when there is one, UTF-8 otherwise; an unknown
		// charset name throws here and is caught below.
		Charset charset = Charset.forName(getCharset(httpEntity));
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset)); 
        // readLine drops line terminators, so a multi-line response comes back joined into one
        // line.
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        	builder.append(line);
        }
        inputStream.close();
        result=builder.toString();
      	Logger.log("请求:"+url+",结果:"+result);
		return result;
      }else {
    	Logger.log("结果:responseCode != "+HttpStatus.SC_OK+","+statusCode+","+url);
    	result = null;
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }
	return result;
  }
  
  /**
   * Posts the form and returns the raw response body as bytes, gunzipped when needed, or null when
   * anything throws, including a null formParams list.
   */
  public static byte[] postFormBytes(Context context,String url,ArrayList formParams)
  { 
	DefaultHttpClient httpClient = createHttpClient(context);
	  
	// Accept-Encoding is not sent from buildPost here, but a gzip-encoded reply is still detected
	// and decoded below.
	HttpPost post = buildPost(url,context,false);
   	try
   	{
   	  UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formParams, "UTF-8");
      post.setEntity(entity);
      post.getParams().setBooleanParameter("http.protocol.expect-continue", false);
      // The status code is not checked, so the body of an error response is returned like a
      // successful one.
      HttpResponse response = httpClient.execute(post);
      HttpEntity httpEntity = response.getEntity();
	  InputStream inputStream = httpEntity.getContent();
	  try{
		  if(httpEntity.getContentEncoding() != null && httpEntity.getContentEncoding().getValue().contains("gzip")){
				BufferedInputStream bis = new BufferedInputStream(inputStream);
				bis.mark(2);
				// 取前两个字节
				byte[] header = new byte[2];
				int result1 = bis.read(header);
				// reset输入流到开始位置
				bis.reset();
				// 判断是否是GZIP格式
				int headerData = readUnsignedShort(header);
			    if (result1 != -1 && headerData == 0x1f8b) {
			    	//是gzip流
			    	Logger.log("HttpTask use GZIPInputStream," + url);
			        inputStream = new GZIPInputStream(bis);
			    }else {
			    	//不是gzip流
			    	Logger.log("HttpTask not use GZIPInputStream," + url);
			        inputStream = bis;
			    }
			}else{
				//不是gzip流
				Logger.log("HttpTask not use GZIPInputStream," + url);
			}
	  }catch(Exception e2){
		  e2.printStackTrace();
	  }
	  
	  syncCookies(response);
	  ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	  // The body is copied in 8 KB chunks into a growing in-memory buffer until read returns -1.
	  byte[] data = new byte[8192];
	  int len = 0;
	  while ((len = inputStream.read(data)) != -1) {
        outStream.write(data, 0, len);
      }
	  data = outStream.toByteArray();
	  inputStream.close();
      outStream.close();
      return data;
   	}catch(Exception ex){
      ex.printStackTrace();
    }
	return null;
  }
  
  /**
   * Example: "text/html; charset=ISO-8859-1" yields "ISO-8859-1". A missing header or a missing
   * parameter yields UTF-8, and a null entity is turned into an exception that is caught, which
   * also yields UTF-8.
   */
  private static String getCharset(HttpEntity entity){
	String charset="UTF-8";
	try
	{
      if (entity == null) {
    	throw new IllegalArgumentException("HTTP entity may not be null");
      }
      if (entity.getContentType() != null) {
    	HeaderElement values[] = entity.getContentType().getElements();
    	if (values.length > 0) {
    	  NameValuePair param = values[0].getParameterByName("charset");
    	  if (param != null) {
    		charset=param.getValue();
    	  }
    	}
      }
	}catch(Exception ex)
    {
	   ex.printStackTrace();
    }
	return charset;
  }
  
  /**
   * Saves the body whatever its type; the four-argument form can reject HTML error pages.
   */
  public static boolean downloadFile(Context context,String url, String saveFilePath)
  {
	return downloadFile(context, url, saveFilePath, true);
  }
  
  /**
   * Returns true only when a 200 response with a non-empty body has been written to saveFilePath.
   * A non-200 status, an HTML reply when downloadAll is false, a zero Content-Length or an
   * exception give false.
   */
  public static boolean downloadFile(Context context,String url, String saveFilePath, boolean downloadAll) {
	boolean result = false;
	DefaultHttpClient httpClient = createHttpClient(context);
	HttpGet get = buildGet(url,context,true);
    try {
      HttpResponse response = httpClient.execute(get);
      if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
    	return false;
      }else{
    	//非强制下载的情况下，判断是否是下载错误页
    	if(!downloadAll && response.containsHeader("Content-Type")){
    		boolean isErrorPage = false;
                if (response.getHeaders("Content-Type") != null && response.getHeaders("Content-Type").length > 0) {
                    Header prop = response.getHeaders("Content-Type")[0];
                    // The substring "htm" matches types such as text/html, which this method
                    // treats as an error page instead of the requested file.
                    if (prop.getValue().contains("htm")) {
                    	isErrorPage = true;
                    }
                }
            if(isErrorPage) return false;
    	}
      }
      // Cookies are stored only for responses that passed the status and error-page checks.
      syncCookies(response);
      HttpEntity httpEntity = response.getEntity();
      if(httpEntity != null){
    	InputStream inputStream = httpEntity.getContent();
    	// A Content-Length of 0 returns false without creating the file. An unknown length (-1) is
    	// still downloaded.
    	if(inputStream != null && httpEntity.getContentLength()!=0)
    	{
          try{
			if(httpEntity.getContentEncoding() != null && httpEntity.getContentEncoding().getValue().contains("gzip")){
				BufferedInputStream bis = new BufferedInputStream(inputStream);
				bis.mark(2);
				// 取前两个字节
				byte[] header = new byte[2];
				int result1 = bis.read(header);
				// reset输入流到开始位置
				bis.reset();
				// 判断是否是GZIP格式
				int headerData = readUnsignedShort(header);
			    if (result1 != -1 && headerData == 0x1f8b) {
			    	//是gzip流
			    	Logger.log("HttpTask use GZIPInputStream," + url);
			        inputStream = new GZIPInputStream(bis);
			    }else {
			    	//不是gzip流
			    	Logger.log("HttpTask not use GZIPInputStream," + url);
			        inputStream = bis;
			    }
			}else{
				//不是gzip流
				Logger.log("HttpTask not use GZIPInputStream," + url);
			}
    	  }catch(Exception ex){
			  ex.printStackTrace();
			  // Unlike the other readers, a failure while probing for gzip aborts the download
			  // instead of carrying on with the raw stream.
			  return false;
		  }
          
          // An existing file at this path is overwritten; a partly written file stays behind if
          // the copy throws, and the method then returns false.
          File saveFile = new File(saveFilePath);
          FileOutputStream outStream = new FileOutputStream(saveFile);
          
          byte[] data = new byte[1024];
          int len = 0;
          while ((len = inputStream.read(data)) > 0) {
            outStream.write(data, 0, len);
          }
          outStream.close();
          inputStream.close();
          result = true;
    	}
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
  
  /**
   * Returns the body decoded with the given encoding (UTF-8 when it is null or empty), or null for
   * a non-200 status or any exception.
   */
  public static String getString(Context context,String url,String encoding)
  {
	String result = null;
	DefaultHttpClient httpClient = createHttpClient(context);
    HttpGet get = buildGet(url,context,true);
	try {
	  HttpResponse response = httpClient.execute(get);
	  int statusCode = response.getStatusLine().getStatusCode();
      // A non-200 status is only logged, and the method returns null without storing cookies.
      if (statusCode != HttpStatus.SC_OK) {
        Logger.log("结果:responseCode != "+HttpStatus.SC_OK+","+statusCode+","+url);
      }else
      {
    	syncCookies(response);
    	HttpEntity httpEntity = response.getEntity();
    	InputStream inputStream = httpEntity.getContent();
    	
    	try{
			if(httpEntity.getContentEncoding() != null && httpEntity.getContentEncoding().getValue().contains("gzip")){
				BufferedInputStream bis = new BufferedInputStream(inputStream);
				bis.mark(2);
				// 取前两个字节
				byte[] header = new byte[2];
				int result1 = bis.read(header);
				// reset输入流到开始位置
				bis.reset();
				// 判断是否是GZIP格式
				int headerData = readUnsignedShort(header);
			    if (result1 != -1 && headerData == 0x1f8b) {
			    	//是gzip流
			    	inputStream = new GZIPInputStream(bis);
			    }else {
			    	//不是gzip流
			        inputStream = bis;
			    }
			}
    	}catch(Exception e2){
			e2.printStackTrace();
		}
		
        StringBuilder builder = new StringBuilder();
        Charset targetCharset = null;
        
        // An unknown encoding name makes Charset.forName throw, which the catch below turns into
        // null.
        if(encoding == null || encoding.length()==0){
        	targetCharset = Charset.forName("UTF-8");
        }
        else{
        	targetCharset = Charset.forName(encoding);
        }
        // The caller's encoding always wins; a charset declared by the server is ignored here.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, targetCharset)); 
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        	builder.append(line);
        }
        inputStream.close();
        return builder.toString();
      }
	}catch (SocketTimeoutException e1) {
	  e1.printStackTrace();
    }catch(Exception ex){
      ex.printStackTrace();
    }
	return result;
  }
  
  /**
   * Returns the raw body for a 200 response, or null for any other status or an exception.
   */
  public static byte[] getBytes(Context context,String url)
  {
	byte[] result = null;
	DefaultHttpClient httpClient = createHttpClient(context);
    // No gzip Accept-Encoding is sent, but a gzip-encoded reply is still decoded below.
    HttpGet get = buildGet(url,context,false);
	try {
	  HttpResponse response = httpClient.execute(get);
	  int statusCode = response.getStatusLine().getStatusCode();
      if (statusCode != HttpStatus.SC_OK) {
        Logger.log("结果:responseCode != "+HttpStatus.SC_OK+","+statusCode+","+url);
      }else
      {
    	syncCookies(response);
    	HttpEntity httpEntity = response.getEntity();
    	InputStream inputStream = httpEntity.getContent();
    	
    	try{
			if(httpEntity.getContentEncoding() != null && httpEntity.getContentEncoding().getValue().contains("gzip")){
				BufferedInputStream bis = new BufferedInputStream(inputStream);
				bis.mark(2);
				// 取前两个字节
				byte[] header = new byte[2];
				int result1 = bis.read(header);
				// reset输入流到开始位置
				bis.reset();
				// 判断是否是GZIP格式
				int headerData = readUnsignedShort(header);
			    if (result1 != -1 && headerData == 0x1f8b) {
			    	//是gzip流
			    	Logger.log("HttpTask use GZIPInputStream," + url);
			        inputStream = new GZIPInputStream(bis);
			    }else {
			    	//不是gzip流
			    	Logger.log("HttpTask not use GZIPInputStream," + url);
			        inputStream = bis;
			    }
			}else{
				//不是gzip流
				Logger.log("HttpTask not use GZIPInputStream," + url);
			}
    	}catch(Exception e2){
			e2.printStackTrace();
		}
		
    	ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        // Reads in 1 KB chunks until read returns 0 or -1.
        while ((len = inputStream.read(data)) > 0) {
          outStream.write(data, 0, len);
        }
        result = outStream.toByteArray();
        inputStream.close();
        outStream.close();
	  }
	}catch (SocketTimeoutException e1) {
	  e1.printStackTrace();
    }catch(Exception ex){
      ex.printStackTrace();
    }
	return result;
  }
  /**
   * Combines two bytes big-endian; the second byte is masked so 0x8b counts as 139, not -117. A
   * first byte at or above 0x80 is sign-extended, so the result is negative and never equals
   * 0x1f8b.
   */
  private static int readUnsignedShort(byte[] header) {
	// 获取头字节的数值，处理负数
	int headerInt = header[1] & 0xFF | header[0] << 8;
	return headerInt;
  }
  
  /**
   * Chooses the system HTTP proxy only on mobile networks with a default proxy host; with no
   * network, a non-mobile network or no host, the proxy field keeps whatever value it already had.
   */
  private void setupProxy(){
	Context context = this.context;
	ConnectivityManager cm = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo ni = cm.getActiveNetworkInfo();
	//如果当前没有连上网络则返回
	if(!(ni != null && ni.isAvailable()))
	 return;
	
	// 仅移动网络使用系统代理
	if(ni.getType() != ConnectivityManager.TYPE_MOBILE)
	  return;
	
	// The host and port come from android.net.Proxy, not from the APN table that getProxyHost
	// reads.
	String proxyHost = android.net.Proxy.getDefaultHost();
	int proxyPort = android.net.Proxy.getDefaultPort();
	if(proxyHost!=null)
	{
	  InetSocketAddress sa = new InetSocketAddress(proxyHost, proxyPort);
	  proxy = new Proxy(Proxy.Type.HTTP, sa);
	}
  }
  
  /**
   * Wraps the JSON text in a single form field, "requestData", URL-encodes it as UTF-8 and returns
   * the response body, or null on any IOException.
   */
  public final String postData(String postJsonData,String URL){
		  setupProxy();
		  
		  ArrayList pairs = new ArrayList();
		  // The server receives the JSON only through this field name; the JSON itself is
		  // URL-encoded, not sent as a JSON body.
		  pairs.add(new BasicNameValuePair("requestData", postJsonData));

		  HttpURLConnection conn = null;
		  String result = null;
		  try {
		    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "utf-8");
		    URL reqUrl = new URL(URL);
		    if(proxy!=null)
		    {
		      conn = (HttpURLConnection) reqUrl.openConnection(proxy);
		    }else{
		      conn = (HttpURLConnection) reqUrl.openConnection();
		    }
		    // Both timeouts are in milliseconds, 30000 by default.
		    conn.setConnectTimeout(connectTimeout);
		    conn.setReadTimeout(readTimeout);
		    // Asking for output makes HttpURLConnection send a POST instead of a GET.
		    conn.setDoOutput(true);
		    
		    conn.addRequestProperty("Content-type","application/x-www-form-urlencoded;charset=utf-8");
		    conn.connect();
		    OutputStream output = conn.getOutputStream();
		    entity.writeTo(output);
		    output.flush();
		    // getInputStream throws for error statuses, so an error response ends in the catch and
		    // the method returns null.
		    result = StreamUtil.readStream(conn.getInputStream());
		  } catch (IOException e) {
		    e.printStackTrace();
		  } finally {
		    // The connection is disconnected whether the request succeeded or failed.
		    if(conn != null) conn.disconnect();
		  }
		  return result;
	}
  
  /**
   * Downloads the URL into pathAndFilename and returns true once the copy completes. Returns false
   * on any IOException, including an error status, which makes getInputStream throw.
   */
  public final boolean fetchToFile(String URL,String pathAndFilename)
  {
	setupProxy();
	
	try
    {
      URL reqUrl = new URL(URL); 
	  HttpURLConnection conn;
	  if(proxy!=null)
	  {
	    conn = (HttpURLConnection)reqUrl.openConnection(proxy);
	  }else{
	    conn = (HttpURLConnection)reqUrl.openConnection();
      }
      conn.setConnectTimeout(connectTimeout);
      conn.setReadTimeout(readTimeout);
      conn.setDoInput(true);
      conn.connect();
      
      InputStream is = conn.getInputStream();
      File myTempFile = new File(pathAndFilename);
      // createNewFile only creates the file if it is missing; the stream below then truncates any
      // existing content.
      myTempFile.createNewFile();
      
      FileOutputStream fos = new FileOutputStream(myTempFile);
	  byte[] data = new byte[1024];
      int readCount = 0;
      while((readCount = is.read(data)) > 0)
      {
        fos.write(data,0,readCount);
      }
      fos.close();
      is.close();
      return true;
    }catch (IOException e) { 
      e.printStackTrace(); 
    } 
    return false;
  }
  
  /**
   * Scans every Set-Cookie header and, for a cmfuToken attribute, rewrites that token in the
   * WebView CookieManager; all other cookies in the response are ignored.
   */
  public static void syncCookies(HttpResponse response){
	  try{
		Header[] headers = response.getHeaders("Set-Cookie");
		if(headers != null){
		  for(int i=0; i<headers.length; i++){
			// Example: "cmfuToken=abc; path=/" splits into "cmfuToken=abc" and " path=/". Only the
			// first pair has the cmfuToken name, giving the value "abc".
			String[] pair1s = headers[i].getValue().split(";");
			  for(int j=0; j<pair1s.length; j++){
				String[] pair2s = pair1s[j].split("=");
				if(pair2s != null){
					String cookieName = pair2s[0].trim();
					String cookieValue = "";
					// Splitting on "=" keeps only the text up to a second "=", so "cmfuToken=a=b"
					// stores "a". A name with no "=" gets an empty value.
					if(pair2s.length > 1){
					  cookieValue = pair2s[1].trim();
					}
					
					if(cookieName.equalsIgnoreCase("cmfuToken")){
						//cookie中只保存一个cmfuToken字段
						CookieManager manager = CookieManager.getInstance();
						manager.setAcceptCookie(true);
						
						try {
							String oldCookie = manager.getCookie("reader.example");
							int count = TimeFormatter.countOccurrences(oldCookie, "cmfuToken");
							
							// When the stored cookie string has two or more cmfuToken entries,
							// every cookie in the WebView store is cleared, not just that token,
							// before the new one is written.
							if(count >= 2){
								manager.removeAllCookie();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The leading dot in the domain attribute lets the cookie apply to
						// subdomains of the host as well.
						String newCookie = "cmfuToken="+cookieValue+"; domain="+".reader.example";
						manager.setCookie("reader.example",newCookie);
	
						// sync() flushes the change to the persistent WebView cookie store.
						CookieSyncManager.getInstance().sync();
						Logger.logInfo("写入cmfuToken");
					}
				}
			  }
		  }
		}
	  }catch(Exception ex){
	    ex.printStackTrace();
	  }
  }
  
  /**
   * Writes one part per NameValuePair: the boundary line, a content-disposition header with the
   * name, a blank line, then the value and CRLF. Each list element must be a NameValuePair, or the
   * cast throws.
   */
  private static void writeFormParts(OutputStream out,ArrayList formParams) throws IOException {
		  for(int i=0; i<formParams.size(); i++){
       	    NameValuePair pair = (NameValuePair)formParams.get(i);
			//写form参数
			final String paramName = pair.getName(); 
			final StringBuilder formSB = new StringBuilder(10);
			formSB.setLength(0);
			formSB.append(BOUNDARY_START).append("\r\n");
			formSB.append("content-disposition: form-data; name=\"").append(paramName).append("\"\r\n\r\n");
			formSB.append(pair.getValue()).append("\r\n");
			// getBytes() uses the platform default charset, which on Android is UTF-8.
			final byte[] formParts  = formSB.toString().getBytes();
			out.write(formParts);
		  }
    }
  
  /**
   * Appends the file as a part named "pic" with a fixed image/jpg content type, then writes the
   * closing boundary, so it must be written after all form parts. A null path writes nothing.
   */
  private static void writeFilePart(OutputStream out,String attachmentPath) throws IOException {
	  FileInputStream fs = null;  
	  try {
		if(attachmentPath != null){
			final StringBuilder sb = new StringBuilder(); 
			sb.append(BOUNDARY_START).append("\r\n"); 
			// The filename attribute carries the full local path exactly as given, not just the
			// file's name.
			sb.append("Content-Disposition: form-data; name=\"pic\"; filename=\"").append(attachmentPath).append("\"\r\n"); 
			sb.append("Content-Type: ").append("image/jpg").append("\r\n\r\n");
			final byte[] headers = sb.toString().getBytes();
			out.write(headers);
			//写文件内容
			fs = new FileInputStream(attachmentPath);  
			// The file is copied in 50 KB chunks until read returns -1; the finally block closes
			// it even when a write throws.
			final byte[] buf = new byte[50 * 1024];  
			for (int readLen = -1; (readLen = fs.read(buf)) != -1;){
				out.write(buf, 0, readLen);  
			}
			// CRLF ends the file data, then another CRLF and the end boundary close the whole
			// multipart body.
			out.write("\r\n".getBytes());  
			out.write(("\r\n" + BOUNDARY_END).getBytes());  
		}
	  }finally{
		if (fs != null){
		  fs.close();  
		}
	  }
    }
 
}
