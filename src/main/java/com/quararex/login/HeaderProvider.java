/*
 * Base for the builders of a request's device header. A caller must call init first, because it
 * fills the protected fields that a subclass's buildHeader reads. LoginHttpClient makes a new
 * AgentHeaderProvider for each request and calls init and buildHeader in that order. putHeader is
 * the common way to add a field.
 */
package com.quararex.login;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives the header a sign-in request carries about the app and the phone; init fills in the
 * app's ids for the library, buildHeader makes the header.
 */
public abstract class HeaderProvider {
    protected String appId;
    protected String channel;
    protected String productId;
    protected String buildTag;
    protected String deviceToken;

    /** Takes the app's ids from its manifest settings and this phone's token for the library. */
    public final HeaderProvider init(Context context) {
        appId = PhoneInfo.getAppId(context);
        channel = PhoneInfo.getChannelId(context);
        productId = PhoneInfo.getProductId(context);
        // Build.TAGS comes from the system image the phone runs, not from the app.
        buildTag = Build.TAGS;
        deviceToken = TokenProvider.getToken(context);
        return this;
    }

    /** The header, or null when this phone gives too little to make one. */
    public abstract JSONObject buildHeader(Context context);

    /** Puts a value in the header, leaving out empty ones. */
    protected final void putHeader(JSONObject header, String key, Object value) throws JSONException {
        // Null values and zero-length strings are skipped, so the header never holds an empty key;
        // whitespace-only strings are kept.
        if (value == null || (value instanceof String && ((String) value).length() == 0)) return;
        header.put(key, value);
    }
}
