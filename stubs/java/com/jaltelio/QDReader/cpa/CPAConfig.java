/*
 * Stand-in for the promoted-apps (CPA) ad SDK's configuration, which can't be had: the channel
 * the offer wall is asked for and the tracking id its events carry. Plain values: no channel, no
 * tracking, so the wall is asked for without them.
 */
package com.jaltelio.QDReader.cpa;

public final class CPAConfig {
    /** The channel id of the offer wall; empty: none. */
    public static String adImageUrl = "";
    /** The tracking id sent with the wall's events; empty: none. */
    public static String pendingTask = "";

    private CPAConfig() {
    }
}
