/*
 * Marks a five-minute span (300000 ms) that starts at the given time; the owning message adapter
 * is kept with it.
 */
package com.jaltelio.QDReader.message;

final class MsgTimeWindow {

    private long         endTime;
    public long          startTime;
    final MessageAdapter owner;

    public MsgTimeWindow(MessageAdapter messageadapter, long l) {
        owner = messageadapter;
        startTime = l;
        endTime = (long) 300000 + l;
    }

    public final boolean isWithin(long l) {
        // Both ends are exclusive: with start 0, times 1 to 299999 are inside, while 0 and 300000
        // are not.
        return l < endTime && l > startTime;
    }
}
