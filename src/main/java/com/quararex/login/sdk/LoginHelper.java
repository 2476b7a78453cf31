/*
 * Wraps the library's setup and its automatic sign-in. init must run first: it prepares the
 * message state and logging, then starts a CommandManager. All three login methods go through
 * autoLogin unchanged. autoLogin reports at once when AccountDao holds no session key; otherwise
 * it starts a PtLoginTask whose AuthCallback results are mapped onto the LoginListener.
 */
package com.quararex.login.sdk;

import android.content.Context;

import com.quararex.login.AccountDao;
import com.quararex.login.CommandManager;
import com.quararex.login.PhoneInfo;
import com.quararex.login.PtLoginService;
import com.quararex.login.PtLoginTask;
import com.quararex.login.core.ErrorMessages;
import com.quararex.login.sdk.callback.AuthCallback;
import com.quararex.login.sdk.callback.LoginListener;

/**
 * The library's entry for the app's automatic sign-in: with the session kept from the last
 * sign-in (AccountDao) it signs in again without asking; without one it reports -10801005.
 * fastLogin, pwdLogin and login differ only in which kind of sign-in the app last used.
 */
public final class LoginHelper {

    public static void init(Context context) {
        ErrorMessages.init(context);
        PhoneInfo.initLog(context);
        // The CommandManager is started and not kept, so each init call starts another one.
        new CommandManager(context).start();
    }

    public static void fastLogin(LoginListener listener, Context context) {
        autoLogin(listener, context);
    }

    public static void pwdLogin(LoginListener listener, Context context) {
        autoLogin(listener, context);
    }

    public static void login(LoginListener listener, Context context) {
        autoLogin(listener, context);
    }

    public static String getMessage(int code) {
        return ErrorMessages.getMessage(code);
    }

    private static void autoLogin(final LoginListener listener, Context context) {
        // The account is read before the session check, so even the failure report carries it.
        final String account = AccountDao.getAccountId(context);
        if (AccountDao.getSessionKey(context) == null) {
            // Without a session key, the result goes back at once on the calling thread and no
            // task starts.
            listener.onLoginResult(-10801005, getMessage(-10801005), account, null);
            return;
        }
        // Adapts the four AuthCallback results to the one LoginListener method. Only
        // onLoginComplete passes a ticket. The extra-step callbacks report their code and message
        // with a null ticket, and their guid and step data are dropped.
        AuthCallback callback = new AuthCallback() {
            public void onLoginComplete(int code, String message, String ticket) {
                listener.onLoginResult(code, message, account, ticket);
            }

            public void onCardCallBack(int code, String message, String guid, String[] cardPositions) {
                listener.onLoginResult(code, message, account, null);
            }

            public void onKeyCallBack(int code, String message, String guid, String challenge) {
                listener.onLoginResult(code, message, account, null);
            }

            public void onVerifyCode(int code, String message, String guid, String codeUrl) {
                listener.onLoginResult(code, message, account, null);
            }
        };
        new PtLoginTask(context, callback, false, false, new PtLoginService((String) null, (String) null, context, null)).execute(new String[0]);
    }
}
