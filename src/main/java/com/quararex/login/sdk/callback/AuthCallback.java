/*
 * Four result callbacks for one password sign-in. Each extra-step callback comes with a guid, and
 * only onLoginComplete carries a ticket.
 */
package com.quararex.login.sdk.callback;

/**
 * What a password sign-in reports back: done (ticket on success), or the extra step the
 * sign-in service asks for: a security card, a dynamic key, or a picture code.
 */
public interface AuthCallback {
    void onLoginComplete(int code, String message, String ticket);

    void onCardCallBack(int code, String message, String guid, String[] cardPositions);

    void onKeyCallBack(int code, String message, String guid, String challenge);

    void onVerifyCode(int code, String message, String guid, String codeUrl);
}
