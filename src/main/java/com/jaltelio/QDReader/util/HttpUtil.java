package com.jaltelio.QDReader.util;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpUtil {
    /**
     * Returns the entity only for HTTP 200, else null; network errors raise IOException. A new
     * client is made per call.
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
}
