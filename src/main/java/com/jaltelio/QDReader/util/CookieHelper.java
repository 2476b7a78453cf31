/*
 * Returns the cookie string that the WebView cookie store holds for the reader host, and seeds the
 * store from a saved token when it has none. When the store returns null and settings hold a
 * token, it writes a cmfuToken cookie, syncs, and reads the store again. Any exception from the
 * outer steps yields an empty string, while a missing cookie with no saved token yields null.
 */
package com.jaltelio.QDReader.util;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jaltelio.QDReader.dao.SettingsStore;

public final class CookieHelper
{

    public static String getCookie()
    {
        String cookie;
        try
        {
            cookie = CookieManager.getInstance().getCookie("reader.example");
            if(cookie == null)
            {
                // The setting is read with a null default, so an unset token skips seeding and the
                // method returns the null cookie as is.
                String token = SettingsStore.getString("SettingCmfuToken", null);
                if(token != null)
                {
                    CookieManager cookiemanager = CookieManager.getInstance();
                    try
                    {
                        // Drop all cookies when the token cookie is already duplicated
                        if(TimeFormatter.countOccurrences(cookiemanager.getCookie("reader.example"), "cmfuToken") >= 2)
                            cookiemanager.removeAllCookie();
                    }
                    catch(Exception exception1)
                    {
                        exception1.printStackTrace();
                    }
                    // The leading dot on the domain attribute makes the cookie apply to subdomains
                    // of the host as well.
                    String value = (new StringBuilder()).append("cmfuToken=").append(token).append("; domain=.reader.example").toString();
                    CookieManager.getInstance().setCookie("reader.example", value);
                    // CookieSyncManager.getInstance throws IllegalStateException if no instance
                    // was created beforehand; the outer catch then turns that into an empty
                    // result.
                    CookieSyncManager.getInstance().sync();
                    cookie = CookieManager.getInstance().getCookie("reader.example");
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            // Failures return an empty string, while an absent cookie without a token returns
            // null, so callers can see either value for no cookie.
            cookie = "";
        }
        return cookie;
    }

    public CookieHelper()
    {
    }
}
