/*
 * Registers a receiver for the library's status broadcasts, then starts the library and its
 * start-up check. When the check reports passed (100) or failed (-1), the receiver unregisters
 * itself and starts three sign-ins. A silent sign-in and a renewal of the kept session run side by
 * side, and the sign-in with the screen starts only from the renewal's result. Printed turns every
 * LoginCallback report into one line prefixed with the attempt's name, so a full run prints three
 * lines, whatever their order.
 */
package com.quararex.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quararex.login.ad.OpenApi;
import com.quararex.login.ad.callback.LoginCallback;
import com.quararex.login.sdk.helper.SessionRefreshCallback;

import java.util.function.Consumer;

/**
 * The README's example of the login library's entry points, as a caller writes it: start the
 * library, then sign in without a screen and with one, printing each result. LoginJobsTest's
 * callerSignsInThroughTheEntryPoints runs it against the stand-in.
 */
final class LoginExample {

    static void signIn(final Context context, final Consumer<String> print) {
        // Registered before initSdk and refresh below, so it is already listening when the status
        // they cause is broadcast.
        context.registerReceiver(new BroadcastReceiver() {   // the library tells its state as it changes
            @Override
            public void onReceive(final Context c, Intent intent) {
                // A missing extra reads as 0 and, like any state other than 100 or -1, leaves the
                // receiver registered to wait for the next broadcast.
                int state = intent.getIntExtra("state", 0);
                if (state != 100 && state != -1) return;   // its start-up check passed (100) or failed (-1)
                // Unregistering here makes the chain run once per call of signIn; the test calls
                // signIn twice, and each call registers its own receiver.
                c.unregisterReceiver(this);
                OpenApi.loginSilently(new Printed("silently", print), c);   // only ways that need no screen
                // loginWithUi is started only inside this callback, so the screen's line always
                // follows the refresh line, while the silent line may come before or after both.
                new SessionRefreshTask(c, new SessionRefreshCallback() {            // silently: the kept session renewed
                    @Override
                    public void onResult(int code, String message, String session) {
                        print.accept("session refresh: " + code + " " + message + " " + session);
                        OpenApi.loginWithUi(new Printed("with the screen", print), c);
                    }
                }, AccountDao.getAccountId(c)).execute();
            }
        }, new IntentFilter(LoginState.ACTION_STATUS));
        OpenApi.initSdk(context);   // takes up the account and session the library kept
        OpenApi.refresh(context);   // runs its start-up check (InitTask)
    }

    /** Prints what a sign-in reports. */
    static final class Printed implements LoginCallback {
        private final String name;
        private final Consumer<String> print;

        Printed(String name, Consumer<String> print) {
            this.name = name;
            this.print = print;
        }

        /**
         * A report through notifyResult is printed as "not started" with its code and message; the
         * ticket is not printed.
         */
        public void notifyResult(int code, String message, String ticket) {
            print.accept(name + ": not started " + code + " " + message);
        }

        public void onLoginComplete(int code, String message, String ticket) {
            print.accept(name + ": " + code + " " + message + " " + ticket);
        }

        public void onCardCallBack(int code, String message, String guid, String[] positions) {
            print.accept(name + ": card asked " + code + " " + message);
        }

        public void onKeyCallBack(int code, String message, String guid, String challenge) {
            print.accept(name + ": key asked " + code + " " + message);
        }

        public void onVerifyCode(int code, String message, String guid, String url) {
            print.accept(name + ": code asked " + code + " " + message);
        }
    }
}
