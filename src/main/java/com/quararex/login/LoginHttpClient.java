/*
 * Makes one blocking HTTP POST per call and turns every outcome into a CodeResult, so it must run
 * off the main thread. The connection check, a non-200 status and any exception each become an
 * error code. Only a 200 reply carries its body, decoded with the same charset as the request.
 * getNetworkErrorCode and isConnected separate "offline" from "the call failed", and the catch
 * block uses them too.
 */
package com.quararex.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a form to the sign-in service and gives back its reply: code 0 with the body, or the
 * error code of what went wrong on the way.
 */
public final class LoginHttpClient {
    /**
     * The value is in milliseconds and applies to both connecting and reading, so one call can
     * wait about 40 seconds before it fails.
     */
    private static final int TIMEOUT = 20000;

    /** POSTs body (form fields, in the given charset) to url; host names the service it is for. */
    public static CodeResult post(Context context, String host, String url, String body, String charset) {
        // The check runs before any connection is opened; a null context skips it and counts as
        // connected.
        if (!isConnected(context)) {
            return new CodeResult(-10801019);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            // the device header (AgentHeaderProvider) goes with each request, when the phone gives one
            org.json.JSONObject header = context == null ? null : new AgentHeaderProvider().init(context).buildHeader(context);
            if (header != null) {
                connection.setRequestProperty("X-Agent-Header", android.util.Base64.encodeToString(
                        header.toString().getBytes("UTF-8"), android.util.Base64.NO_WRAP));
            }
            // A null body is sent as zero bytes; an unknown charset name throws and ends in the
            // catch block.
            byte[] bytes = body == null ? new byte[0] : body.getBytes(charset);
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
            int status = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, returns -10801003 with the
            // status in the message, for example "HTTP 500".
            if (status != HttpURLConnection.HTTP_OK) {
                return new CodeResult(-10801003, "HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
            in.close();
            return new CodeResult(0, new String(buffer.toByteArray(), charset));
        } catch (Exception e) {
            Logger.log("LoginHttpClient", "post " + url, e);
            // The code is chosen after the failure, so a connection lost during the call reports
            // -10801019 rather than -10801003.
            return new CodeResult(getNetworkErrorCode(context));
        } finally {
            // The connection is closed on every path, including the early returns and the
            // exception path.
            if (connection != null) connection.disconnect();
        }
    }

    /** -10801019 when the phone has no connection, -10801003 when it has one but the call failed. */
    public static int getNetworkErrorCode(Context context) {
        return isConnected(context) ? -10801003 : -10801019;
    }

    static boolean isConnected(Context context) {
        // Without a context there is nothing to check, so the phone is taken to be connected.
        if (context == null) return true;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
