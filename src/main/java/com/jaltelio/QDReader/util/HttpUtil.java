/*
 * Network helpers: an HTTP GET that returns the response entity only on status 200, a wrapper that
 * reads that entity as text and turns failures into null, and a connectivity check.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpUtil {
    /**
     * A new DefaultHttpClient is built on each call. A non-200 status gives null, while connection
     * and protocol errors propagate as IOException.
     */
    public static HttpEntity fetchEntity(String url) throws IOException {
        HttpClient httpClient = new DefaultHttpClient();

        StringBuilder uri = new StringBuilder(url);

        HttpGet httpGet = new HttpGet(uri.toString());
        HttpResponse response;
        HttpEntity entity;

        response = httpClient.execute(httpGet);

        if (response.getStatusLine().getStatusCode() == 200) {
            entity = response.getEntity();
        } else {
            entity = null;
        }
        return entity;
    }

    /** The body of a GET to url as text, or null when it fails or isn't HTTP 200. */
    public static String getString(Context context, String url) {
        try {
            HttpEntity entity = fetchEntity(url);
            // UTF-8 is the fallback charset when the entity's content type names none.
            return entity == null ? null : org.apache.http.util.EntityUtils.toString(entity, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** True when the device has a usable network connection. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both count as unavailable.
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.isAvailable();
    }
}
