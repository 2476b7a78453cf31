/*
 * Returns the stored "device_token". When none is stored, or the stored value is empty, it
 * generates one with IdGenerator and stores it, so later calls get the same value.
 */
package com.quararex.login;

import android.content.Context;

/**
 * The token a text-message sign-in is asked with: this phone's id for the library, made once and
 * kept.
 */
public final class TokenProvider {

    public static String getToken(Context context) {
        String token = AccountDao.getString(context, "device_token");
        if (StringUtil.isEmpty(token)) {
            token = IdGenerator.generateId(context);
            AccountDao.putString(context, "device_token", token, true);
        }
        return token;
    }
}
