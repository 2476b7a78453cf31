/*
 * Static helper that runs an Action through its execute method on the calling thread.
 */
package com.jaltelio.QDReader.util;

public final class ActionRunner {
    /**
     * Does nothing when action is null.
     */
    public static void runAction(Action action) {
        if (action != null) {
            action.execute();
        }
    }
}
