/*
 * A TimerTask that runs on the Timer's thread and acts only while SmsSender.isPending holds for
 * its sender, so a report that has already arrived stops nothing.
 */
package com.quararex.login;

import java.util.TimerTask;

/**
 * Runs five seconds after the sign-in text went out: when no sent report came by then, the
 * sender stops waiting for one.
 */
final class SmsTimeoutTask extends TimerTask {
    private final SmsSender sender;

    SmsTimeoutTask(SmsSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        if (SmsSender.isPending(sender)) {
            Logger.logInfo("SmsSender", "no sent report in time");
            SmsSender.stopWaiting(sender);
        }
    }
}
