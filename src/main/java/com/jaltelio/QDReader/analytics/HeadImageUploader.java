/*
 * Calls the head-image endpoint in two modes: checkUploadFile sends an empty form with a=g, and
 * uploadHeadImage sends a multipart request with a=c, the given fields and the file. Both return
 * null when offline or when the request or parse throws. Only a parsed reply is logged, because
 * the catch returns before the log line.
 */
package com.jaltelio.QDReader.analytics;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public final class HeadImageUploader
{
	BaseActivity activity;

	public HeadImageUploader(BaseActivity activity) 
	{
		this.activity = activity;
	}
	public final JSONObject checkUploadFile() 
	{
		String url = new StringBuilder(String.valueOf(ApiUrls.headImageUrl)).append("?a=g").toString();
		JSONObject localObject = null;
	    if (HttpHelper.isNetworkAvailable(this.activity)) 
	    {
	        try 
	        {
	        	ArrayList<NameValuePair> test = new ArrayList<NameValuePair>();
	        	// The form is empty; only the a=g query selects this action.
	        	String resultStr =HttpHelper.post(this.activity, url,test);
	        	localObject = new JSONObject(resultStr);
	        } 
	        catch (Exception paramString) 
	        {
	        	paramString.printStackTrace();
	        	return localObject;
	        } 
	        Logger.log("checkUploadFile--->>"+ localObject);
		}
	    return localObject;
	}
	
	public final JSONObject uploadHeadImage(ArrayList<NameValuePair> nv, String file) 
	{
		String url = new StringBuilder(String.valueOf(ApiUrls.headImageUrl)).append("?a=c").toString();
		JSONObject localObject = null;
	    if (HttpHelper.isNetworkAvailable(this.activity)) 
	    {
	        try 
	        {
	        	// nv holds the extra form fields and file is handed to postMultipart as the file
	        	// to send.
	        	String resultStr =HttpHelper.postMultipart(this.activity, url, nv, file);
	        	localObject = new JSONObject(resultStr);
	        } 
	        catch (Exception paramString) 
	        {
	        	paramString.printStackTrace();
	        	return localObject;
	        } 
	        Logger.log("uploadHeadImage--->>"+ localObject);
		}
	    return localObject;
	}
	
	
}
