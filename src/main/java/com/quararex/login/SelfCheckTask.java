/*
 * Holds the arguments of one AutoTestSender.sendRequest call, so that the call can be made later
 * on whatever thread runs this Runnable; nothing is sent until run is called.
 */
package com.quararex.login;

import org.json.JSONObject;

/**
 * Sends one self-check step (AutoTestSender) off the caller's thread.
 */
final class SelfCheckTask implements Runnable {
    private final String action;
    private final String stepName;
    private final boolean needUI;
    private final JSONObject json;

    SelfCheckTask(String action, String stepName, boolean needUI, JSONObject json) {
        this.action = action;
        this.stepName = stepName;
        this.needUI = needUI;
        this.json = json;
    }

    @Override
    public void run() {
        AutoTestSender.sendRequest(action, stepName, needUI, json);
    }
}
